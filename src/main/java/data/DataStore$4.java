/*
 * Background update download: it sends lastEtag with argument 8, decrypts the reply and applies it
 * with EngineUtils.applyUpdate. The result is sent as event 251 when there is no reply, 252 when
 * decryption returns null and 255 once the update is applied, and paused is cleared on every exit.
 */
package data;

import game.engine.EngineUtils;

class DataStore$4 implements Runnable {
	private final byte[] lastEtag;
	final DataStore dataStore;

	DataStore$4(DataStore dataStore, byte[] bArr) {
		this.dataStore = dataStore;
		this.lastEtag = bArr;
	}

	@Override
	public void run() {
		byte[] sendBytes = this.dataStore.sendBytes(this.lastEtag, 8);
		if (sendBytes == null) {
			this.dataStore.sendEvent(251);
			this.dataStore.paused = false;
			return;
		}
		byte[] decryptReply = this.dataStore.decryptReply(sendBytes);
		if (decryptReply == null) {
			this.dataStore.sendEvent(252);
			this.dataStore.paused = false;
			return;
		}
		EngineUtils.applyUpdate(decryptReply);
		this.dataStore.sendEvent(255);
		this.dataStore.paused = false;
	}
}
