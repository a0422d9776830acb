/*
 * Billing error listener: when the result's needsRefresh returns true and a billing client exists,
 * it calls queryOwned with argument false.
 */
package data;

import game.billing.ErrorListener;
import game.billing.PurchaseError;

class DataStore$3 implements ErrorListener {
	final DataStore dataStore;

	DataStore$3(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void onResult(PurchaseError error) {
		if (error.needsRefresh())
			if (this.dataStore.billingClient != null)
				this.dataStore.queryOwned(false);
	}
}
