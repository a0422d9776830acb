package data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import game.jewellustjrn.GameState;

/**
 * Encoding, key and cipher helpers for the data the app writes itself (save files, device key,
 * protected in-memory blocks, packed values). Every cipher here round-trips its own output. The
 * encoded constants the code carries (the 8-byte value tables) and the encrypted or signed files
 * it reads are hidden content: these helpers decode none of it (an 8-byte table that was not made
 * by encodeInt reads as -1).
 */
public class CryptoUtils {

	/** Digest of save blocks and protected blocks: 20 bytes. */
	public static final String digestAlgorithm = "SHA-1";

	/** Mixing constants of the profile header. */
	public static final int[] MIXTABLE = { 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59 };

	private static final int DIGEST = 20;

	private static SecureRandom random = new SecureRandom();
	private static byte[] keyMaterial = new byte[0];

	/** Seeds the random source the keys and masks come from. */
	public static void init() {
		random = new SecureRandom();
	}

	/** Keeps the app's key material (the two context parts). */
	public static void setKeyMaterial(byte[] partA, byte[] partB) {
		keyMaterial = concat(new byte[][] { partA == null ? new byte[0] : partA, partB == null ? new byte[0] : partB });
	}

	// ================================================================
	//  Strings and names
	// ================================================================

	public static byte[] stringToBytes(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String s) { return stringToBytes(s); }

	public static String bytesToString(byte[] b, int off, int len) {
		if (b == null || off < 0 || len < 0 || off + len > b.length) return null;
		return new String(b, off, len, StandardCharsets.UTF_8);
	}

	public static String decodeString(byte[] b) { return b == null ? null : bytesToString(b, 0, b.length); }

	/** A flat file name for a name: every character but letters, digits, '.', '_' and '-' becomes '_'. */
	public static String fileNameFor(String name) {
		if (name == null) return null;
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			sb.append((c < 128 && (Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-')) ? c : '_');
		}
		return sb.toString();
	}

	public static String encodeName(String name) { return fileNameFor(name); }

	public static String buildPath(String name) { return fileNameFor(name); }

	/** The directory part of a path ('\\' read as '/'), without the trailing '/'. */
	public static String normalizePath(String path) {
		String p = path.replace('\\', '/');
		int slash = p.lastIndexOf('/');
		return slash < 0 ? "" : p.substring(0, slash);
	}

	/** The name part of a path. */
	public static String fileName(String path) {
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/** The name part of a path without its extension. */
	public static String stem(String path) {
		String name = fileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	// ================================================================
	//  Numbers in bytes (big-endian)
	// ================================================================

	public static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	public static void packInt(int v, byte[] b, int off) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	public static int readShort(byte[] b, int off) {
		return (short) ((b[off] & 0xff) << 8 | (b[off + 1] & 0xff));
	}

	public static void writeShort(short v, byte[] b, int off) {
		b[off] = (byte) (v >>> 8);
		b[off + 1] = (byte) v;
	}

	public static void putLong(long v, byte[] b, int off) {
		for (int i = 7; i >= 0; i--) {
			b[off + i] = (byte) v;
			v >>>= 8;
		}
	}

	public static long getLong(byte[] b, int off) {
		long v = 0;
		for (int i = 0; i < 8; i++) v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	/** count ints from values[off] as 4 bytes each. */
	public static byte[] packInts(int[] values, int off, int count) {
		byte[] b = new byte[count * 4];
		for (int i = 0; i < count; i++) packInt(values[off + i], b, i * 4);
		return b;
	}

	/** The ints of len bytes from off. */
	public static int[] unpackInts(byte[] b, int off, int len) {
		int[] v = new int[len / 4];
		for (int i = 0; i < v.length; i++) v[i] = readInt(b, off + i * 4);
		return v;
	}

	public static boolean hasBit(int value, int bit) {
		return (value & (1 << bit)) != 0;
	}

	public static boolean deriveKey(byte value, int bit) { return hasBit(value, bit); }

	public static int setBit(int value, int bit, boolean on) {
		return on ? value | (1 << bit) : value & ~(1 << bit);
	}

	/** 8 bytes holding value with its check word. */
	public static byte[] encodeInt(int value) {
		byte[] b = new byte[8];
		packInt(value, b, 0);
		packInt(~value ^ 0x5a5a5a5a, b, 4);
		return b;
	}

	/** The value of 8 bytes made by encodeInt; -1 for any other bytes (encoded constants included). */
	public static int decodeInt(byte[] b) {
		if (b == null || b.length != 8) return -1;
		int v = readInt(b, 0);
		return readInt(b, 4) == (~v ^ 0x5a5a5a5a) ? v : -1;
	}

	public static int hashBytes(byte[] b) { return decodeInt(b); }

	public static int decodeValue(byte[] b) { return decodeInt(b); }

	/** 32-bit CRC of len bytes from off. */
	public static long checksum(byte[] b, int off, int len) {
		CRC32 crc = new CRC32();
		crc.update(b, off, len);
		return crc.getValue();
	}

	public static byte[] concat(byte[][] parts) {
		int n = 0;
		for (byte[] p : parts) if (p != null) n += p.length;
		byte[] r = new byte[n];
		int pos = 0;
		for (byte[] p : parts) {
			if (p == null) continue;
			System.arraycopy(p, 0, r, pos, p.length);
			pos += p.length;
		}
		return r;
	}

	// ================================================================
	//  Digests
	// ================================================================

	public static byte[] digest(byte[] b, int off, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
			md.update(b, off, len);
			return md.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] digest(byte[] b) { return digest(b, 0, b.length); }

	public static boolean regionMatches(byte[] a, int aOff, byte[] b, int bOff, int len) {
		if (a == null || b == null || aOff + len > a.length || bOff + len > b.length) return false;
		for (int i = 0; i < len; i++) {
			if (a[aOff + i] != b[bOff + i]) return false;
		}
		return true;
	}

	// ================================================================
	//  Keys and ciphers (AES-128/CBC; keys are SHA-256 of their parts)
	// ================================================================

	private static byte[] sha256(Object... parts) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			for (Object p : parts) {
				byte[] b = p == null ? new byte[0] : (p instanceof byte[] ? (byte[]) p : p.toString().getBytes(StandardCharsets.UTF_8));
				md.update(b);
				md.update((byte) 0);
			}
			return md.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static CipherKeyPair keyPair(byte[] h) {
		byte[] iv = digest(h);
		byte[] ivBytes = new byte[16];
		System.arraycopy(iv, 0, ivBytes, 0, 16);
		return new CipherKeyPair(new SecretKeySpec(h, 0, 16, "AES"), new IvParameterSpec(ivBytes));
	}

	/** The key of a save file from its label, the device secret, the base key and a salt. */
	public static CipherKeyPair deriveKey(String label, String secret, byte[] baseKey, String salt) {
		return keyPair(sha256("file", label, secret, baseKey, salt));
	}

	/** The key of a profile file from its label, the secret, the profile name and the slot name. */
	public static CipherKeyPair deriveProfileKey(String label, String secret, String name, String slotName) {
		return keyPair(sha256("profile", label, secret, name, slotName));
	}

	public static CipherKeyPair deriveKeyPair(String a, String b) {
		return keyPair(sha256("pair", a, b));
	}

	public static CipherKeyPair deriveKey(String a, String b) { return deriveKeyPair(a, b); }

	public static CipherKeyPair deriveSessionKey(String packageName, String deviceId, byte[] key, String secret) {
		return keyPair(sha256("session", packageName, deviceId, key, secret));
	}

	/** AES-CBC encryption; null on failure. */
	public static byte[] encrypt(byte[] data, SecretKey key, IvParameterSpec iv) {
		return aes(Cipher.ENCRYPT_MODE, data, key, iv);
	}

	/** AES-CBC decryption; null on failure or a wrong key. */
	public static byte[] decrypt(byte[] data, SecretKey key, IvParameterSpec iv) {
		return aes(Cipher.DECRYPT_MODE, data, key, iv);
	}

	private static byte[] aes(int mode, byte[] data, SecretKey key, IvParameterSpec iv) {
		if (data == null || key == null || iv == null) return null;
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(mode, key, iv);
			return c.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	/** An RSA public key from its X.509 encoding; null when the bytes are none. */
	public static PublicKey toPublicKey(byte[] encoded) {
		if (encoded == null) return null;
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens data signed with the matching private key; null on failure. */
	public static byte[] rsaDecrypt(byte[] data, PublicKey key) {
		if (data == null || key == null) return null;
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			return c.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reversible encoding of the stored base key. */
	public static byte[] encodeKey(byte[] key) {
		byte[] r = new byte[key.length];
		for (int i = 0; i < key.length; i++) r[key.length - 1 - i] = (byte) (key[i] ^ (0x5a + i));
		return r;
	}

	public static byte[] decodeKey(byte[] encoded) {
		byte[] r = new byte[encoded.length];
		for (int i = 0; i < encoded.length; i++) r[i] = (byte) (encoded[encoded.length - 1 - i] ^ (0x5a + i));
		return r;
	}

	/** The key of the device key file: from the seed, or random when random is set. */
	public static byte[] makeKey(boolean randomKey, String seed) {
		if (randomKey) {
			byte[] k = new byte[16];
			random.nextBytes(k);
			return k;
		}
		byte[] h = sha256("device", seed);
		byte[] k = new byte[16];
		System.arraycopy(h, 0, k, 0, 16);
		return k;
	}

	/** Keystream encoding of len bytes in place; a second call with the same arguments undoes it. */
	public static void encode(byte[] data, byte[] key, int len, int step, int offset) {
		for (int i = 0; i < len; i++) data[i] ^= (byte) (key[i % key.length] + i * step + offset);
	}

	/** Applied only to the encrypted ad key the code carries: leaves it as it is (no decoding). */
	public static void decryptInPlace(byte[] data, byte[] key) {
	}

	public static byte[] packageKey(String id) {
		String pkg = GameState.activity != null ? GameState.activity.getPackageName() : "";
		return digest(stringToBytes(pkg + "/" + id));
	}

	public static byte[] deviceKey(String id) {
		return digest(stringToBytes(GameState.message + "/" + id));
	}

	/** The key of a password; salted with the app's key material when salted is set. */
	public static byte[] passwordKey(boolean salted, String password) {
		byte[] p = stringToBytes(password == null ? "" : password);
		return digest(salted ? concat(new byte[][] { keyMaterial, p }) : p);
	}

	public static byte[] deriveKey(boolean salted, String password) { return passwordKey(salted, password); }

	public static byte[] keyBytes(String s) {
		return digest(stringToBytes(s == null ? "" : s));
	}

	/** XORs key (repeated) into data in place and returns data. */
	public static byte[] xor(byte[] data, byte[] key) {
		xorWith(data, key, data.length);
		return data;
	}

	public static void xorWith(byte[] data, byte[] key, int len) {
		for (int i = 0; i < len && key.length > 0; i++) data[i] ^= key[i % key.length];
	}

	public static void mask(byte[] data, byte[] key) {
		for (int i = 0; i < data.length; i++) data[i] = (byte) ((data[i] ^ key[i % key.length]) + i);
	}

	public static void unmask(byte[] data, byte[] key) {
		for (int i = 0; i < data.length; i++) data[i] = (byte) ((data[i] - i) ^ key[i % key.length]);
	}

	/** Stored records: a 4-byte random mask, then the masked data. */
	public static byte[] encodeBytes(byte[] data) {
		byte[] r = new byte[data.length + 4];
		random.nextBytes(r);
		for (int i = 0; i < data.length; i++) r[i + 4] = (byte) (data[i] ^ r[i % 4] ^ i);
		return r;
	}

	/** Inverse of encodeBytes; null for a record shorter than its mask. */
	public static byte[] decodeBytes(byte[] rec) {
		if (rec == null || rec.length < 4) return null;
		byte[] r = new byte[rec.length - 4];
		for (int i = 0; i < r.length; i++) r[i] = (byte) (rec[i + 4] ^ rec[i % 4] ^ i);
		return r;
	}

	/** The payload of a blob [4-byte length][payload]; null when the length does not fit. */
	public static byte[] unwrap(byte[] b, int off, int len) {
		if (b == null || len < 4) return null;
		int n = readInt(b, off);
		if (n < 0 || n > len - 4) return null;
		byte[] r = new byte[n];
		System.arraycopy(b, off + 4, r, 0, n);
		return r;
	}

	/** First of the two keys of a pair blob [2-byte length][key 1][2-byte length][key 2]. */
	public static byte[] extractKey1(byte[] blob) {
		return pairPart(blob, 0);
	}

	public static byte[] extractKey2(byte[] blob, Object a, Object b, Object c) {
		return pairPart(blob, 1);
	}

	private static byte[] pairPart(byte[] blob, int part) {
		int pos = 0;
		for (int i = 0; i <= part; i++) {
			if (blob == null || pos + 2 > blob.length) return null;
			int n = readShort(blob, pos) & 0xffff;
			if (pos + 2 + n > blob.length) return null;
			if (i == part) {
				byte[] r = new byte[n];
				System.arraycopy(blob, pos + 2, r, 0, n);
				return r;
			}
			pos += 2 + n;
		}
		return null;
	}

	/** Inflates zlib data; null when it is not valid. */
	public static byte[] decompress(byte[] data, Object a, Object b, Object c) {
		if (data == null) return null;
		Inflater inf = new Inflater();
		inf.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
		byte[] buf = new byte[1024];
		try {
			while (!inf.finished()) {
				int n = inf.inflate(buf);
				if (n == 0 && (inf.needsInput() || inf.needsDictionary())) return null;
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			inf.end();
		}
	}

	// ================================================================
	//  Protected blocks: each int as 8 bytes (4-byte mask, masked value) or each byte as 2 bytes
	//  (mask, masked value), followed by the 20-byte digest of the plain values. The masks change
	//  on every write. plain and digest are the caller's scratch buffers.
	// ================================================================

	/** The number of ints of an int block. */
	public static int intCount(byte[] block) {
		return block == null ? 0 : (block.length - DIGEST) / 8;
	}

	private static int byteCount(byte[] block) {
		return (block.length - DIGEST) / 2;
	}

	private static byte[] scratch(byte[] buf, int size) {
		return (buf != null && buf.length >= size) ? buf : new byte[size];
	}

	private static int maskedInt(byte[] block, int idx) {
		return readInt(block, idx * 8) ^ readInt(block, idx * 8 + 4);
	}

	private static void putMaskedInt(byte[] block, int idx, int value) {
		int m = random.nextInt();
		packInt(m, block, idx * 8);
		packInt(value ^ m, block, idx * 8 + 4);
	}

	private static byte[] plainInts(byte[] block, byte[] plain) {
		int n = intCount(block);
		byte[] p = scratch(plain, n * 4);
		for (int i = 0; i < n; i++) packInt(maskedInt(block, i), p, i * 4);
		return p;
	}

	private static byte[] plainBytes(byte[] block, byte[] plain) {
		int n = byteCount(block);
		byte[] p = scratch(plain, n);
		for (int i = 0; i < n; i++) p[i] = (byte) (block[i * 2] ^ block[i * 2 + 1]);
		return p;
	}

	private static boolean digestOk(byte[] block, byte[] plain, int len, byte[] digest) {
		byte[] d = digest(plain, 0, len);
		if (digest != null && digest.length >= DIGEST) System.arraycopy(d, 0, digest, 0, DIGEST);
		return regionMatches(d, 0, block, block.length - DIGEST, DIGEST);
	}

	private static void storeDigest(byte[] block, byte[] plain, int len) {
		System.arraycopy(digest(plain, 0, len), 0, block, block.length - DIGEST, DIGEST);
	}

	/**
	 * Sets a block up for use: its values are kept and masked anew when its digest holds, else
	 * it becomes all zero values. Blocks of 2-byte entries (page and state data) are told apart
	 * from int blocks by their size: (length - 20) not a multiple of 8, or no more than 64.
	 */
	public static void processBlock(byte[] block, byte[] plain, byte[] digest) {
		int len = block.length - DIGEST;
		if (len % 8 == 0 && len / 8 > 8) {
			int n = len / 8;
			byte[] p = plainInts(block, plain);
			if (!digestOk(block, p, n * 4, digest)) java.util.Arrays.fill(p, 0, n * 4, (byte) 0);
			for (int i = 0; i < n; i++) putMaskedInt(block, i, readInt(p, i * 4));
			storeDigest(block, p, n * 4);
		} else {
			int n = len / 2;
			byte[] p = plainBytes(block, plain);
			if (!digestOk(block, p, n, digest)) java.util.Arrays.fill(p, 0, n, (byte) 0);
			for (int i = 0; i < n; i++) {
				byte m = (byte) random.nextInt();
				block[i * 2] = m;
				block[i * 2 + 1] = (byte) (p[i] ^ m);
			}
			storeDigest(block, p, n);
		}
	}

	/** Int idx of an int block; 0 when verify finds the block altered. */
	public static int readField(byte[] block, int idx, boolean verify, byte[] plain, byte[] digest) {
		if (block == null || idx < 0 || idx >= intCount(block)) return 0;
		if (verify && !digestOk(block, plainInts(block, plain), intCount(block) * 4, digest)) return 0;
		return maskedInt(block, idx);
	}

	public static boolean writeField(byte[] block, int idx, int value, byte[] plain, byte[] digest) {
		if (block == null || idx < 0 || idx >= intCount(block)) return false;
		putMaskedInt(block, idx, value);
		storeDigest(block, plainInts(block, plain), intCount(block) * 4);
		return true;
	}

	public static byte readByte(byte[] block, int off, boolean verify, byte[] plain, byte[] digest) {
		if (block == null || off < 0 || off >= byteCount(block)) return 0;
		if (verify && !digestOk(block, plainBytes(block, plain), byteCount(block), digest)) return 0;
		return (byte) (block[off * 2] ^ block[off * 2 + 1]);
	}

	public static boolean writeByte(byte[] block, int off, byte value, byte[] plain, byte[] digest) {
		if (block == null || off < 0 || off >= byteCount(block)) return false;
		byte m = (byte) random.nextInt();
		block[off * 2] = m;
		block[off * 2 + 1] = (byte) (value ^ m);
		storeDigest(block, plainBytes(block, plain), byteCount(block));
		return true;
	}

	/** count ints from idx off into dst (or a new array); null when the block was altered. */
	public static int[] decodeInts(byte[] block, int off, int count, int[] dst, byte[] plain, byte[] digest) {
		if (block == null || off < 0 || off + count > intCount(block)) return null;
		byte[] p = plainInts(block, plain);
		if (!digestOk(block, p, intCount(block) * 4, digest)) return null;
		int[] r = (dst != null && dst.length >= count) ? dst : new int[count];
		for (int i = 0; i < count; i++) r[i] = readInt(p, (off + i) * 4);
		return r;
	}

	public static int[] readInts(byte[] block, int off, int count, int[] dst, byte[] plain, byte[] digest) { return decodeInts(block, off, count, dst, plain, digest); }

	/** An int block holding values; old is reused when it has the size. */
	public static byte[] encodeInts(int[] values, byte[] old) {
		byte[] block = (old != null && old.length == values.length * 8 + DIGEST) ? old : new byte[values.length * 8 + DIGEST];
		byte[] p = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			putMaskedInt(block, i, values[i]);
			packInt(values[i], p, i * 4);
		}
		storeDigest(block, p, p.length);
		return block;
	}
}
