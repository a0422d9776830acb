// Stand-in for the answer of a store query: product details and owned purchases (outside code).
package game.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseResult {
	private final Map<String, OwnedItem> details = new HashMap<>();
	private final List<PurchaseRecord> records = new ArrayList<>();

	void addItem(OwnedItem item) {
		details.put(item.getSku(), item);
	}

	void addRecord(PurchaseRecord record) {
		records.add(record);
	}

	public OwnedItem getItem(String sku) {
		return details.get(sku);
	}

	public List<PurchaseRecord> getRecords() {
		return records;
	}
}
