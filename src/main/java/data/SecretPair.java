/*
 * Holds two strings masked with a key from EngineUtils.generateKey, so their plain bytes exist
 * only briefly during construction and during each read. Each getter unmasks the stored array in
 * place, decodes it and masks it again. This works only if generateKey(true) returns the same key
 * on every call.
 */
package data;

import game.engine.EngineUtils;

public class SecretPair {
	private byte[] first;
	private byte[] second;

	public SecretPair(String firstValue, String secondValue) {
		byte[] key = EngineUtils.generateKey(true);
		byte[] tmp;
		
		tmp = CryptoUtils.stringToBytes(firstValue);
		CryptoUtils.mask(tmp, key);
		this.first = tmp;
		
		tmp = CryptoUtils.stringToBytes(secondValue);
		CryptoUtils.mask(tmp, key);
		this.second = tmp;
	}

	// Values stay masked in memory and are unmasked only while being read
	String getFirst() {
		byte[] key = EngineUtils.generateKey(true);
		CryptoUtils.unmask(first, key);
		String result = CryptoUtils.decodeString(first);
		// Re-masking restores the stored array. Without it the value would stay in plain form, and
		// the next read would unmask it a second time.
		CryptoUtils.mask(first, key);
		return result;
	}

	String getSecond() {
		byte[] key = EngineUtils.generateKey(true);
		CryptoUtils.unmask(second, key);
		String result = CryptoUtils.decodeString(second);
		CryptoUtils.mask(second, key);
		return result;
	}
}
