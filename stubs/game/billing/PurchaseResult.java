// Stand-in for the answer of a store query: product details and owned purchases (outside code).
package game.billing;

import java.util.ArrayList;
import java.util.List;

public class PurchaseResult {
	private final List<PurchaseRecord> records = new ArrayList<>();

	void addRecord(PurchaseRecord record) {
		records.add(record);
	}

	/** The stand-in store knows no product's details. */
	public OwnedItem getItem(String sku) {
		return null;
	}

	public List<PurchaseRecord> getRecords() {
		return records;
	}
}
