/*
 * Background check of a region-scoped file against the checksum cipherHelper holds. It reads a
 * 16-byte .crc companion from storage; when no checksum is held or the two differ, it fetches the
 * full file and saves it locally. Outcomes are sent as events: 248 when a read fails, 247 when the
 * file is replaced and 250 when the checksums match. connected3 is reset to false on every exit
 * path.
 */
package data;

import java.util.Arrays;

import game.engine.EngineUtils;
import game.text.StringDecoder;

class DataStore$11 implements Runnable {
	final DataStore dataStore;

	DataStore$11(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void run() {
		byte[] readStoredFile = DataStore.readStoredFile(new StringBuilder(String.valueOf(this.dataStore.region))
				.append((char) 47).append(CryptoUtils.fileNameFor(StringDecoder.getString(453))).append(".crc")
				.toString(), StringDecoder.getString(435));
		// The companion must be exactly 16 bytes; a missing file or one of any other length aborts
		// before the timer is touched.
		if (readStoredFile == null || readStoredFile.length != 16) {
			this.dataStore.sendEvent(248);
			this.dataStore.connected3 = false;
			return;
		}
		byte[] checksum = this.dataStore.cipherHelper.getChecksum();
		if (checksum == null || !Arrays.equals(checksum, readStoredFile)) {
			byte[] readStoredFile2 = DataStore.readStoredFile(
					new StringBuilder(String.valueOf(this.dataStore.region)).append((char) 47)
							.append(CryptoUtils.fileNameFor(StringDecoder.getString(453))).toString(),
					StringDecoder.getString(435));
			if (readStoredFile2 == null) {
				this.dataStore.sendEvent(248);
				this.dataStore.connected3 = false;
				return;
			}
			EngineUtils.saveFile(readStoredFile2, CryptoUtils.fileNameFor(StringDecoder.getString(453)), false);
			this.dataStore.sendEvent(247);
		} else {
			this.dataStore.sendEvent(250);
		}
		// Records the current time and the decoded pricelist period in timer slot 5; both failure
		// paths return earlier, so slot 5 is updated only after a match or a replacement.
		TimeManager.storeTimerPeriod(5, System.currentTimeMillis(), TimeManager.decodeMillis(TimeManager.pricelistPeriod));
		this.dataStore.connected3 = false;
	}
}
