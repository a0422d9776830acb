/*
 * Billing event listener that passes every finished-purchase callback, with its error and record
 * unchanged, to the owning DataStore's startPurchase.
 */
package data;

import game.billing.EventListener;
import game.billing.PurchaseError;
import game.billing.PurchaseRecord;

class DataStore$1 implements EventListener {
	final DataStore dataStore;

	DataStore$1(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void onPurchaseFinished(PurchaseError error, PurchaseRecord record) {
		this.dataStore.startPurchase(error, record);
	}
}
