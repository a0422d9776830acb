/*
 * Background job run after a single consume: it encodes the store's current items, uploads them,
 * sends event -1 on success or 115 on failure, then hides the progress dialog.
 */
package data;

import java.util.List;

import app.DialogHelper;

class DataStore$10$1 implements Runnable {
	final DataStore$10 outer;

	DataStore$10$1(DataStore$10 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		List itemsWithChecksum = this.outer.dataStore.getItems();
		byte[] encodeSelfSigned = this.outer.dataStore.encodeSelfSigned(itemsWithChecksum);
		if (this.outer.dataStore.uploadItems(encodeSelfSigned)) {
			this.outer.dataStore.sendEvent(-1);
		} else {
			this.outer.dataStore.sendEvent(115);
		}
		DialogHelper.hideProgress();
	}
}
