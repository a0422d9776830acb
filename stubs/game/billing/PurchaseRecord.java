// Stand-in for one purchase as the app store's billing service reports it (outside code).
package game.billing;

public class PurchaseRecord {
	private final String sku;
	private final String orderId;
	private final String token;
	private final long timeMillis;

	public PurchaseRecord(String sku, String orderId, String token, long timeMillis) {
		this.sku = sku;
		this.orderId = orderId;
		this.token = token;
		this.timeMillis = timeMillis;
	}

	public String getSku() {
		return sku;
	}

	/** The order id. */
	public String getItemId() {
		return orderId;
	}

	public String getToken() {
		return token;
	}

	public long getTimeMillis() {
		return timeMillis;
	}
}
