package data;

import java.security.MessageDigest;

import app.FairLock;
import app.FileSlots;
import game.text.StringDecoder;

/**
 * The pricelist the game server hands out: a flat list of ints, read by ItemCatalog as records of
 * four. The file holds the ints as 4 bytes each, most significant byte first, as the server sends
 * it; its 16-byte MD5 digest is compared with the server's checksum file.
 */
public class Options {
	private final FairLock lock = new FairLock();
	private int[] values = null;
	private byte[] checksum = null;

	/** Reads the pricelist file; an absent or short file leaves an empty list. */
	public boolean load() {
		byte[] data = FileSlots.readFile(CryptoUtils.fileNameFor(StringDecoder.getString(453)), 16);
		int[] read = new int[data == null ? 0 : data.length / 4];
		for (int i = 0; i < read.length; i++) {
			read[i] = ((data[i * 4] & 0xFF) << 24) | ((data[i * 4 + 1] & 0xFF) << 16)
					| ((data[i * 4 + 2] & 0xFF) << 8) | (data[i * 4 + 3] & 0xFF);
		}
		lock.acquire();
		values = read;
		checksum = digest(data);
		lock.release();
		return read.length > 0;
	}

	/** Loads the list if it was not loaded yet. */
	public void prepare() {
		if (values == null) {
			load();
		}
	}

	public int size() {
		prepare();
		return values.length;
	}

	public int get(int index) {
		prepare();
		lock.acquire();
		int v = index >= 0 && index < values.length ? values[index] : 0;
		lock.release();
		return v;
	}

	/** The MD5 digest of the pricelist file, or null when there is no file. */
	public byte[] getChecksum() {
		prepare();
		return checksum;
	}

	static byte[] digest(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			return null;
		}
	}
}
