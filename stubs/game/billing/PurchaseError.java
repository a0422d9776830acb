// Stand-in for the result of a call to the app store's billing service (outside code: the store
// is not rebuilt here). Codes follow the store's public response codes; 0 is success.
package game.billing;

public class PurchaseError {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int SERVICE_UNAVAILABLE = 2;
	public static final int BILLING_UNAVAILABLE = 3;
	public static final int ITEM_UNAVAILABLE = 4;
	public static final int DEVELOPER_ERROR = 5;
	public static final int ERROR = 6;
	public static final int ITEM_ALREADY_OWNED = 7;
	public static final int ITEM_NOT_OWNED = 8;

	private final int code;
	private final String message;

	public PurchaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	/** True when the call succeeded. */
	public boolean needsRefresh() {
		return code == OK;
	}

	/** True when the call failed or was cancelled. */
	public boolean isCancelled() {
		return code != OK;
	}

	@Override
	public String toString() {
		return message + " (" + code + ")";
	}
}
