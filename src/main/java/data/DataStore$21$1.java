/*
 * UI-thread step of a purchase: it starts the billing purchase flow for the SKU with request code
 * 10003, the store's listener and the payload decoded from the server reply. On any exception it
 * hides progress, logs the error and sends event 106.
 */
package data;

import app.DialogHelper;
import game.jewellustjrn.GameState;

class DataStore$21$1 implements Runnable {
	private final String devPayload;
	private final String sku;
	final DataStore$21 outer;

	DataStore$21$1(DataStore$21 outer, String str, String str2) {
		this.outer = outer;
		this.sku = str;
		this.devPayload = str2;
	}

	@Override
	public void run() {
		try {
			this.outer.dataStore.billingClient.purchaseItem(GameState.activity, this.sku, 10003,
					this.outer.dataStore.listener, this.devPayload);
		} catch (Exception e) {
			DialogHelper.hideProgress();
			DataStore.logError(e);
			this.outer.dataStore.sendEvent(106);
		}
	}
}
