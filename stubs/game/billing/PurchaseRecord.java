// Stand-in for one purchase as the app store's billing service reports it (outside code).
package game.billing;

public class PurchaseRecord {
	private final String sku;
	private final String orderId;
	private final String token;
	private final long timeMillis;
	private final String payload;

	public PurchaseRecord(String sku, String orderId, String token, long timeMillis, String payload) {
		this.sku = sku;
		this.orderId = orderId;
		this.token = token;
		this.timeMillis = timeMillis;
		this.payload = payload;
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

	/** The developer payload given to the purchase. */
	public String getPayload() {
		return payload;
	}
}
