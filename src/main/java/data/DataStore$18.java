/*
 * Batch consume callback: when at least one non-null record is paired by index with an error whose
 * needsRefresh returns true, event -2 is sent from a new thread; otherwise nothing is sent.
 */
package data;

import java.util.List;

import game.billing.Channel;
import game.billing.PurchaseError;
import game.billing.PurchaseRecord;

class DataStore$18 implements Channel {
	final DataStore dataStore;

	DataStore$18(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void onConsumeMultiFinished(List<PurchaseRecord> list, List<PurchaseError> list2) {
		int i = 0;
		boolean consumed = false;
		while (i < list.size()) {
			if (i < list2.size() && list.get(i) != null && list2.get(i).needsRefresh()) {
				list.get(i).getSku();
				consumed = true;
			}
			i++;
		}
		if (consumed) {
			new Thread(new DataStore$18$1(this)).start();
		}
	}
}
