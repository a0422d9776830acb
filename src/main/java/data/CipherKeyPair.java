package data;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** Secret key and IV for encoding and decoding */
public class CipherKeyPair {
	public SecretKey key;
	public IvParameterSpec iv;
	/**
	 * Plain holder pairing a key with its IV; both public fields stay reassignable.
	 */
	public CipherKeyPair(SecretKey secretKey, IvParameterSpec ivSpec){
		this.key = secretKey;
		this.iv = ivSpec;
	}
}
