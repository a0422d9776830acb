// Stand-in for a product's details as the app store's billing service reports them (outside code).
package game.billing;

public class OwnedItem {
	private final String sku;
	private final String title;
	private final String description;
	private final String price;
	private final long priceMicros;
	private final String currency;

	public OwnedItem(String sku, String title, String description, String price, long priceMicros, String currency) {
		this.sku = sku;
		this.title = title;
		this.description = description;
		this.price = price;
		this.priceMicros = priceMicros;
		this.currency = currency;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public long getPriceMicros() {
		return priceMicros;
	}

	/** The price's currency code. */
	public String getQuantity() {
		return currency;
	}
}
