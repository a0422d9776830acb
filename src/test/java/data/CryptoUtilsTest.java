/*
 * Round-trip tests of CryptoUtils: each encoding reads back to its input, keys derived from the
 * same four strings agree, and a wrong key or malformed bytes give null or -1 rather than
 * throwing.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** CryptoUtils on the data the app writes itself: each encoding reads back, a wrong key reads nothing. */
public class CryptoUtilsTest {
	private static final byte[] PLAIN = "36 bytes of state, or a profile....".getBytes(StandardCharsets.UTF_8);

	@Test
	public void saveFileEncodingsReadBack() {
		byte[] baseKey = new byte[32];
		baseKey[7] = 9;
		assertArrayEquals(baseKey, CryptoUtils.decodeKey(CryptoUtils.encodeKey(baseKey)));

		CipherKeyPair key = CryptoUtils.deriveProfileKey("pkg", "device", "licence-id", "slot");
		byte[] sealed = CryptoUtils.encrypt(PLAIN, key.key, key.iv);
		assertArrayEquals(PLAIN, CryptoUtils.decrypt(sealed, key.key, key.iv));
		// The derivation depends only on its four strings: a second derivation decrypts what the
		// first sealed.
		CipherKeyPair same = CryptoUtils.deriveProfileKey("pkg", "device", "licence-id", "slot");
		assertArrayEquals(PLAIN, CryptoUtils.decrypt(sealed, same.key, same.iv));

		assertArrayEquals(PLAIN, CryptoUtils.decodeBytes(CryptoUtils.encodeBytes(PLAIN))); // timer records
		byte[] text = PLAIN.clone();
		byte[] deviceKey = CryptoUtils.makeKey(false, "seed");
		// Applying encode twice with the same key, length and the two numbers restores the text,
		// so one routine both encodes and decodes.
		CryptoUtils.encode(text, deviceKey, text.length, 313, 521);
		CryptoUtils.encode(text, deviceKey, text.length, 313, 521);
		assertArrayEquals(PLAIN, text); // the stored device key
		assertEquals(-70000, CryptoUtils.decodeInt(CryptoUtils.encodeInt(-70000)));
	}

	@Test
	public void wrongKeysAndForeignBytesReadAsNothing() {
		CipherKeyPair key = CryptoUtils.deriveProfileKey("pkg", "device", "licence-id", "slot");
		// Only the third string differs from key.
		CipherKeyPair other = CryptoUtils.deriveProfileKey("pkg", "device", "other-id", "slot");
		byte[] sealed = CryptoUtils.encrypt(PLAIN, key.key, key.iv);
		assertNull(CryptoUtils.decrypt(sealed, other.key, other.iv)); // the next licence id is tried

		assertEquals(-1, CryptoUtils.decodeInt(new byte[] { 4, 3, 7, 5, 12, 7, 34, 29 })); // hidden constant
		assertNull(CryptoUtils.decodeBytes(new byte[3]));
		// The first four bytes give the payload length; 9 runs past the six-byte buffer, while 2
		// yields the two bytes after the header.
		assertNull(CryptoUtils.unwrap(new byte[] { 0, 0, 0, 9, 1, 2 }, 0, 6)); // length past the end
		assertArrayEquals(new byte[] { 1, 2 }, CryptoUtils.unwrap(new byte[] { 0, 0, 0, 2, 1, 2 }, 0, 6));
	}
}
