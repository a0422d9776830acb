/*
 * Callback for a batch consume: every consumed item whose status is 2 is moved to status 3, event
 * 11 is sent when no item was moved, and the item list is then uploaded on a new thread.
 */
package data;

import java.util.List;

import game.billing.Channel;
import game.billing.PurchaseError;
import game.billing.PurchaseRecord;

class DataStore$17 implements Channel {
	final DataStore dataStore;

	DataStore$17(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void onConsumeMultiFinished(List<PurchaseRecord> list, List<PurchaseError> list2) {
		boolean updated = false;
		for (int i = 0; i < list.size(); i++) {
			PendingPurchase dataItem = this.dataStore
					.findItem(list.get(i).getItemId());
			// Records and errors are paired by index, so records past the end of the error list
			// are never marked; only errors whose needsRefresh returns true count.
			if (i < list2.size() && list.get(i) != null && list2.get(i).needsRefresh()
					&& dataItem.status == 2) {
				this.dataStore.setItemField(list.get(i).getItemId(), 3);
				updated = true;
			}
		}
		if (!updated) {
			this.dataStore.sendEvent(11);
		}
		new Thread(new DataStore$17$1(this)).start();
	}
}
