/*
 * Loads two key arrays from a file named after keyName. The public key used to RSA-decrypt that
 * file is itself decrypted from keyData, using key material derived from the password and salt.
 * Call initialize before the getters, which return null until a call succeeds; a failed call keeps
 * the earlier keys.
 */
package data;

import java.security.PublicKey;

import game.engine.EngineUtils;
import game.text.StringDecoder;

public class KeyLoader {
    // Encrypted public key bytes
    private static byte[] keyData = new byte[]{ /* ENCRYPTED_PUBLIC_KEY_PLACEHOLDER */ };
    String keyName = "";
    private String salt = "";
    private String password = "";

    /**
     * Both keys are set together from one decryptKeys result.
     */
    private byte[] key1 = null;
    private byte[] key2 = null;

    /**
     * The game server's public key (X.509 bytes); null until initialize has succeeded once.
     */
    public byte[] getKey1() {
        return key1;
    }

    public byte[] getKey2() {
        return key2;
    }

    private PublicKey loadPublicKey() {
        // Depends on the password and salt fields, so initialize must assign them before
        // decryptKeys runs.
        CipherKeyPair k = CryptoUtils.deriveKeyPair(password, salt);
        return CryptoUtils.toPublicKey(CryptoUtils.decrypt(keyData, k.key, k.iv));
    }

    public boolean initialize(String password, String keyName, String salt) {
        boolean result = true;
        this.keyName = keyName;
        this.password = password;
        this.salt = salt;
        String keys = CryptoUtils.fileNameFor(StringDecoder.getString(452) + this.keyName);

        byte[][] res = decryptKeys(keys);
        if (res != null) {
            key1 = res[0];
            key2 = res[1];
        } else result = false;

        return result;
    }

    private byte[][] decryptKeys(String encryptedPairText) {
        byte[][] result = null;
        // A null read skips every later step and returns null.
        byte[] decrypted = EngineUtils.readFile(encryptedPairText, 16);

        if (decrypted != null) {
            // The encode step below uses bytes of the file name, not the file contents.
            byte[] src = CryptoUtils.toBytes(encryptedPairText);

            byte[] encryptedRaw = CryptoUtils.rsaDecrypt(decrypted, loadPublicKey());

            if (encryptedRaw != null) {
                CryptoUtils.encode(encryptedRaw, src, encryptedRaw.length, 3, 7);

                byte[] unpackedBlob = CryptoUtils.unwrap(encryptedRaw, 0, encryptedRaw.length);

                // If unwrap returns null, result stays null and initialize reports false.
                if (unpackedBlob != null) {
                    byte[] k1 = CryptoUtils.extractKey1(unpackedBlob);

                    byte[] k2 = CryptoUtils.extractKey2(unpackedBlob, null, null, null);

                    // Index 0 becomes key1 and index 1 becomes key2.
                    result = new byte[][]{k1, k2};
                }
            }
        }
        return result;
    }
}
