/*
 * Background upload after a multi-item consume: it encodes and uploads the store's items, sends
 * event -2 on success or 14 on failure, then clears the running flag.
 */
package data;

import java.util.List;

class DataStore$17$1 implements Runnable {
	final DataStore$17 outer;

	DataStore$17$1(DataStore$17 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		List itemsWithChecksum = this.outer.dataStore.getItems();
		byte[] encodeSelfSigned = this.outer.dataStore.encodeSelfSigned(itemsWithChecksum);
		if (this.outer.dataStore.uploadItems(encodeSelfSigned)) {
			this.outer.dataStore.sendEvent(-2);
		} else {
			this.outer.dataStore.sendEvent(14);
		}
		this.outer.dataStore.running = false;
	}
}
