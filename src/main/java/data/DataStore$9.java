/*
 * Background download of a region-scoped file that saves it locally and records the outcome in
 * mode instead of sending an event: 247 when the file is saved, 248 when the read returns null.
 * ready2 is cleared on both paths.
 */
package data;

import game.engine.EngineUtils;
import game.text.StringDecoder;

class DataStore$9 implements Runnable {
	final DataStore dataStore;

	DataStore$9(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void run() {
		byte[] readStoredFile = DataStore
				.readStoredFile(new StringBuilder(String.valueOf(this.dataStore.region)).append((char) 47)
						.append(CryptoUtils.fileNameFor(StringDecoder.getString(453))).toString(),
						StringDecoder.getString(435));
		if (readStoredFile == null) {
			this.dataStore.mode = 248;
			this.dataStore.ready2 = false;
			return;
		}
		EngineUtils.saveFile(readStoredFile,
				CryptoUtils.fileNameFor(StringDecoder.getString(453)), false);
		this.dataStore.mode = 247;
		this.dataStore.ready2 = false;
	}
}
