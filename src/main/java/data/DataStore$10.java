/*
 * Callback for a single consume: a cancelled error sends 116 and hides progress; otherwise an item
 * at status 2 moves to status 3 and the item list is uploaded on a new thread.
 */
package data;

import app.DialogHelper;
import game.billing.Parser;
import game.billing.PurchaseError;
import game.billing.PurchaseRecord;

class DataStore$10 implements Parser {
	final DataStore dataStore;

	DataStore$10(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void onConsumeFinished(PurchaseRecord record, PurchaseError error) {
		if (error.isCancelled()) {
			this.dataStore.sendEvent(116);
			DialogHelper.hideProgress();
			return;
		}
		if (this.dataStore.findItem(record.getItemId()).status == 2) {
			this.dataStore.setItemField(record.getItemId(), 3);
		}
		// Progress stays open here; DataStore$10$1 hides it once the upload finishes.
		new Thread(new DataStore$10$1(this)).start();
	}
}
