// Stand-in for the billing service's "setup finished" callback (outside code).
package game.billing;

public interface ErrorListener {
	void onResult(PurchaseError error);
}
