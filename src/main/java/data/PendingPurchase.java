package data;

/**
 * A local record of one store purchase, kept until the game server has confirmed it. Status: 2
 * verified consumable not yet consumed, 3 consumed, 5 verified non-consumable.
 */
public class PendingPurchase {
	public String sku;
	public String orderId;
	public String token;
	public String payload;
	public int timeSec;
	public int status;

	public PendingPurchase(String sku, String orderId, String token, String payload, int timeSec, int status) {
		this.sku = sku;
		this.orderId = orderId;
		this.token = token;
		this.payload = payload;
		this.timeSec = timeSec;
		this.status = status;
	}
}
