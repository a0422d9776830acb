/*
 * Background first step of a purchase: it shows progress, builds a request from the SKU, encrypts
 * and sends it, decodes the reply into a payload string, and hands that payload to DataStore$21$1
 * on the UI thread. Event 101 covers a missing reply or canHandleCode(2) returning true; event 102
 * covers a reply that decodes to null. Both of these paths hide progress.
 */
package data;

import app.DialogHelper;
import game.jewellustjrn.GameState;
import game.text.Messages;

class DataStore$21 implements Runnable {
	private final String sku;
	final DataStore dataStore;

	DataStore$21(DataStore dataStore, String str) {
		this.dataStore = dataStore;
		this.sku = str;
	}

	@Override
	public void run() {
		DialogHelper.showProgress(Messages.getMessage(123), 20.0f);
		byte[] encodeBasicRequest = this.dataStore.encodeBasicRequest(this.sku);
		byte[] encryptWithPublicKey = this.dataStore.encryptWithPublicKey(encodeBasicRequest);
		byte[] sendBytes = this.dataStore.sendBytes(encryptWithPublicKey, 1);
		if (sendBytes == null || this.dataStore.canHandleCode(2)) {
			this.dataStore.sendEvent(101);
			DialogHelper.hideProgress();
			return;
		}
		String decodeText = this.dataStore.decodeText(sendBytes);
		if (decodeText == null) {
			this.dataStore.sendEvent(102);
			DialogHelper.hideProgress();
			return;
		}
		GameState.activity
				.runOnUiThread(new DataStore$21$1(this, this.sku, decodeText));
	}
}
