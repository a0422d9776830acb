/*
 * Background fetch of a region-scoped file. When the read yields exactly 16 bytes, the bytes are
 * saved locally, event 421 is sent and GameState.hasPurchased is set; otherwise event 424 is sent.
 * On both paths timer slot 11 is restarted with the personal-sale period and checking is cleared.
 */
package data;

import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

class DataStore$12 implements Runnable {
	final DataStore dataStore;

	DataStore$12(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void run() {
		byte[] readStoredFile = DataStore
				.readStoredFile(new StringBuilder(String.valueOf(this.dataStore.region)).append((char) 47)
						.append(CryptoUtils.fileNameFor(StringDecoder.getString(587))).toString(),
						StringDecoder.getString(435));
		if (readStoredFile == null || readStoredFile.length != 16) {
			this.dataStore.sendEvent(424);
		} else {
			EngineUtils.saveFile(readStoredFile,
					CryptoUtils.fileNameFor(StringDecoder.getString(587)), false);
			this.dataStore.sendEvent(421);
			GameState.hasPurchased = true;
		}
		TimeManager.storeTimerPeriod(11, System.currentTimeMillis(),
				TimeManager.decodeMillis(TimeManager.personalSalePeriod));
		this.dataStore.checking = false;
	}
}
