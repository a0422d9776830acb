/*
 * Callbacks that EventDispatcher invokes, one per event id. The dispatcher holds implementations
 * only weakly, so callers must keep their own reference.
 */
package data;

public interface DispatchListener {
	public void onStart();
	public void onResult(int status);
	public void onStop();
	public void onError(int error);
	public void onRefresh();
	public void onPurchase(int encodedSecondary);
	public void onConsume(int status);
	public void onReset();
	public void onDismiss();
	public void onRetry(int code);
	public void onSendComplete(int code);
	public void onFailure(int code);
}
