/*
 * Background sync of a region-scoped file that is guarded by a 16-byte .crc companion. When the
 * companion differs from encoder's checksum, or no checksum is held, the full file is downloaded,
 * unwrapped, encoded with a key derived from appSecret and saved locally. Events report the
 * outcome: 231 when either read fails, 230 after a save, 234 when unwrapping returns null and 235
 * when the checksums match. checking is cleared on every exit, and timer slot 2 is restarted on
 * every path except the two read failures.
 */
package data;

import java.util.Arrays;

import game.engine.EngineUtils;
import game.text.StringDecoder;

class DataStore$13 implements Runnable {
	final DataStore dataStore;

	DataStore$13(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void run() {
		byte[] readStoredFile = DataStore.readStoredFile(
				new StringBuilder(String.valueOf(this.dataStore.region)).append((char) 47)
						.append(CryptoUtils.fileNameFor(StringDecoder.getString(584))).append(".crc").toString(),
				StringDecoder.getString(435));
		// A missing companion, or one that is not exactly 16 bytes, ends the run with event 231
		// and leaves timer slot 2 unchanged.
		if (readStoredFile == null || readStoredFile.length != 16) {
			this.dataStore.sendEvent(231);
			this.dataStore.checking = false;
			return;
		}
		byte[] checksum = this.dataStore.encoder.getChecksum();
		if (checksum == null || !Arrays.equals(checksum, readStoredFile)) {
			byte[] readStoredFile2 = DataStore.readStoredFile(new StringBuilder(
					String.valueOf(this.dataStore.region)).append((char) 47)
					.append(CryptoUtils.fileNameFor(StringDecoder.getString(584))).toString(),
					StringDecoder.getString(435));
			if (readStoredFile2 == null) {
				this.dataStore.sendEvent(231);
				this.dataStore.checking = false;
				return;
			}
			// A null result skips the save and sends 234, yet execution still reaches the timer
			// update below.
			byte[] unwrapData = CryptoUtils.unwrap(readStoredFile2, 0, readStoredFile2.length);
			if (unwrapData != null) {
				CryptoUtils.encode(unwrapData,
						CryptoUtils.deriveKey(true,
								this.dataStore.appSecret),
						unwrapData.length, 1, 3);
				EngineUtils.saveFile(unwrapData, CryptoUtils.fileNameFor(
						StringDecoder.getString(584)), false);
				this.dataStore.sendEvent(230);
			} else {
				this.dataStore.sendEvent(234);
			}
		} else {
			this.dataStore.sendEvent(235);
		}
		TimeManager.storeTimerPeriod(2, System.currentTimeMillis(),
				TimeManager.decodeMillis(TimeManager.topsPeriod));
		this.dataStore.checking = false;
	}
}
