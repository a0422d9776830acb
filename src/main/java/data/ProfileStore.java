/*
 * Keeps a list of up to ten profile names and the encrypted save files tied to them, writing most
 * blocks twice: once under a bare file name and once under a shared saves directory prefix (the
 * mirror). Every block carries a digest prefix. A random base key is created once, kept in two
 * copies and reconciled by loadKeys, and every key derivation uses it. The constructor runs
 * syncProfiles, which loads the name list from both copies; addProfileName and saveProfileList
 * write it back. Profile records are built by buildProfileBytes and decoded by readProfileBytes.
 * loadProfileWith tries the primary, mirror, backup and exported copies in that order and merges
 * better values from the later ones.
 */
package data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.FileSlots;
import com.b.a.j;
import com.b.a.z;
import game.engine.ArrayUtils;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.Messages;
import game.text.StringDecoder;

public class ProfileStore
{
	/**
	 * Number of random bytes drawn in generateKeys before they are passed to
	 * CryptoUtils.encodeKey.
	 */
	public static final int KEY_SIZE = 32;
	/**
	 * Block size handed to every EngineUtils read and write, together with the slot.
	 */
	public static final int BLOCK_SIZE = 1500;
	/**
	 * Index 0 is the newest name added by addProfileName, and the name saveState derives its key
	 * from. Stays null until a list is parsed or a name is added.
	 */
	public String profileNames[] = null;
	/**
	 * Set only by the constructor, together with keyName and keySalt, and passed into every key
	 * derivation.
	 */
	private String secret = null;
	private String keyName = null;
	private String keySalt = null;
	/**
	 * These are slot arguments for writeBlock and readBlock. Several hold the same value, so, for
	 * example, PROFILE1_SLOT and PROFILE_SPC1_SLOT address the same slot.
	 */
	private static final int KEY1_SLOT = 16;
	private static final int KEY2_SLOT = 32;
	private static final int PROFILE1_SLOT = 16;
	private static final int PROFILE2_SLOT = 32;
	private static final int PROFILE_SPC1_SLOT = 16;
	private static final int STATE_SLOT = 16;
	
	public static boolean writeBlock(String filename, byte[] data, int offset, int length, int slot)
	{
		return EngineUtils.writeFile(filename, data, offset, length, slot, BLOCK_SIZE);
	}
	
	private static byte[] readBlock(String filename, int slot)
	{
		return EngineUtils.readFile(filename, slot, BLOCK_SIZE);
	}
	
	/**
	 * Despite its name, this deletes the file in the given slot; clearSaves uses it for that.
	 */
	public static void logMessage(String filename, int slot)
	{
		FileSlots.deleteFile(filename, slot);
	}
	
	/**
	 * Block layout is [digest][data], which readWithChecksum expects. For example, a 32-byte
	 * digest and 100 data bytes give a 132-byte block.
	 */
	public static boolean writeWithChecksum(byte[] data, String filename, int slot)
	{
		byte[] checksum = CryptoUtils.digest(data, 0, data.length);
		byte[] dataAll = new byte[checksum.length + data.length];
		System.arraycopy(checksum, 0, dataAll, 0, checksum.length);
		System.arraycopy(data, 0, dataAll, checksum.length, data.length);
		return writeBlock(filename, dataAll, 0, dataAll.length, slot);
	}
	
	public static byte[] readWithChecksum(String filename, int slot)
	{
		byte[] data = null;
		MessageDigest digest = null;
		try
		{
			// The algorithm name comes from the decoded string table and must produce the same
			// digest as CryptoUtils.digest, or every comparison below fails.
			digest = MessageDigest.getInstance(StringDecoder.getString(269));
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		data = readBlock(filename, slot);
		// A block no longer than a digest has no payload and is treated like a missing file.
		if (data == null || data.length <= digest.getDigestLength())
		{
			return null;
		}
		// Only the payload after the stored digest is hashed, so the result can be compared with
		// the prefix.
		digest.update(data, digest.getDigestLength(), data.length - digest.getDigestLength());
		byte[] digestComputed = digest.digest();
		byte[] digestRead = new byte[digest.getDigestLength()];
		System.arraycopy(data, 0, digestRead, 0, digestRead.length);
		// A corrupt or truncated block returns null, exactly as a missing file does, so callers
		// cannot tell the two apart.
		if (!Arrays.equals(digestComputed, digestRead))
		{
			return null;
		}
		byte[] output = new byte[data.length - digestComputed.length];
		System.arraycopy(data, digestComputed.length, output, 0, data.length - digestComputed.length);
		return output;
	}
	
	/**
	 * Keeps instances from being made without the key material the other methods need.
	 */
	private ProfileStore()
	{
	}
	
	public ProfileStore(String secret, String keyName, String keySalt)
	{
		this.secret = secret;
		this.keySalt = keySalt;
		this.keyName = keyName;
		// Runs at construction, so the first instance on a fresh install generates and writes the
		// keys.
		syncProfiles();
	}
	
	/**
	 * Adds a name after a case-insensitive duplicate check and puts it first in the list. Example:
	 * ["Ann"] plus "bob" gives ["bob","Ann"], and adding "ANN" then returns false with no change.
	 * The list is saved only when it changed.
	 */
	public boolean addProfileName(String name)
	{
		boolean modified = false;
		if (name == null || name.length() == 0)
		{
			modified = false;
		}
		else
		{
			if (profileNames == null || profileNames.length == 0)
			{
				profileNames = new String[1];
				profileNames[0] = name;
				modified = true;
			}
			else
			{
				boolean uniq = true;
				for (int i = 0; i < profileNames.length; i++)
				{
					if (profileNames[i] != null && profileNames[i].equalsIgnoreCase(name))
					{
						uniq = false;
						break;
					}
				}
				if (uniq)
				{
					String newProfileNames[] = new String[profileNames.length + 1];
					newProfileNames[0] = name;
					for (int i = 0; i < profileNames.length; i++)
					{
						newProfileNames[i + 1] = profileNames[i];
					}
					profileNames = newProfileNames;
					
					modified = true;
				}
			}
			if (modified)
			{
				saveProfileList();
			}
		}
		return modified;
	}
	
	/**
	 * Encodes fresh random bytes and writes the same encoded key to both the primary and the
	 * mirror location.
	 */
	public void generateKeys()
	{
		SecureRandom rand = new SecureRandom();
		byte rk[] = new byte[KEY_SIZE];
		rand.nextBytes(rk);
		byte basek[] = CryptoUtils.encodeKey(rk);
		
		writeWithChecksum(basek, CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY1_SLOT);
		writeWithChecksum(basek, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY2_SLOT);
	}
	
	/**
	 * The mirror copy takes priority. If both copies read but differ, the primary is overwritten
	 * with the mirror. If only the primary survives, it is copied to the mirror. If only the
	 * mirror survives, it is returned and the primary is not rewritten. Returns null when neither
	 * copy passes the checksum.
	 */
	public byte[] loadKeys()
	{
		boolean repair = false;
		byte basek1[] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY1_SLOT);
		byte basek2[] = readWithChecksum("ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY2_SLOT);
		if (basek1 != null && basek2 != null)
		{
			if (basek1.length != basek2.length || !CryptoUtils.regionMatches(basek1, 0, basek2, 0, basek1.length))
			{
				writeWithChecksum(basek2, CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY1_SLOT);
			}
		}
		if (basek2 == null && basek1 != null)
		{
			basek2 = basek1;
			repair = true;
		}
		byte basek[] = null;
		if (basek2 != null)
		{
			basek = basek2;
			if (repair)
			{
				writeWithChecksum(basek, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(384)), KEY2_SLOT);
			}
			byte k[] = CryptoUtils.decodeKey(basek);
			return k;
		}
		return null;
	}
	
	/**
	 * Before writing, names already in the mirror file are merged in through a non-legacy parse,
	 * which appends unseen names, so names written by another copy are kept.
	 */
	public boolean saveProfileList()
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		boolean ok = true;
		// Keys are created on demand, so a missing key never blocks saving the list.
		byte basek[] = loadKeys();
		if (basek == null)
		{
			generateKeys();
			basek = loadKeys();
		}
		byte currentData[] = readWithChecksum("ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE2_SLOT);
		if (currentData != null)
		{
			CipherKeyPair cki = CryptoUtils.deriveKey(StringDecoder.getString(590), secret, basek, keySalt);
			byte currentRaw[] = CryptoUtils.decrypt(currentData, cki.key, cki.iv);
			// Decryption tries one derived key, then a second. If both fail, currentRaw stays
			// null, parseProfileList returns false and the in-memory list is used unchanged.
			if (currentRaw == null)
			{
				cki = CryptoUtils.deriveKey(StringDecoder.getString(412), secret, basek, keySalt);
				currentRaw = CryptoUtils.decrypt(currentData, cki.key, cki.iv);
			}
			parseProfileList(currentRaw, false);
		}
		CipherKeyPair cki = CryptoUtils.deriveKey(keyName, secret, basek, keySalt);
		int totalLen = 1;
		// Capped at 10 to match parseProfileList's range check. Names past the tenth stay in
		// memory but are not written.
		int count = Math.min(profileNames.length, 10);
		for (int i = 0; i < count; i++)
		{
			totalLen += profileNames[i].length();
			totalLen += 1;
		}
		byte profileData[] = new byte[totalLen];
		// Format: a count byte, then for each name a length byte and its bytes. Example:
		// ["bob","Ann"] with one byte per character gives totalLen 1+4+4=9 and the bytes
		// [2,3,b,o,b,3,A,n,n].
		profileData[0] = (byte) count;
		int offset = 1;
		for (int i = 0; i < count; i++)
		{
			byte pd[] = CryptoUtils.stringToBytes(profileNames[i]);
			profileData[offset++] = (byte) pd.length;
			System.arraycopy(pd, 0, profileData, offset, pd.length);
			offset += pd.length;
		}
		byte result[] = CryptoUtils.encrypt(profileData, cki.key, cki.iv);
		// Both copies get the same ciphertext. The method returns true whenever a non-empty list
		// reached this point.
		writeWithChecksum(result, CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE1_SLOT);
		writeWithChecksum(result, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE2_SLOT);
		return ok;
	}
	
	public String getFirstProfileName()
	{
		if (profileNames == null || profileNames.length <= 0)
		{
			return null;
		}
		return profileNames[0];
	}
	
	/**
	 * The primary copy is parsed as legacy, which replaces the list, and then the mirror is parsed
	 * non-legacy, which appends new names. A missing mirror is first restored from the primary.
	 * When the primary is missing or unparseable but the mirror parses, the list is re-saved so
	 * the primary is rebuilt. Returns true if either copy parsed.
	 */
	public boolean syncProfiles()
	{
		byte basek[] = loadKeys();
		if (basek == null)
		{
			generateKeys();
			basek = loadKeys();
		}
		byte data1[] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE1_SLOT);
		byte data2[] = readWithChecksum("ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE2_SLOT);
		boolean r1 = false;
		boolean r2 = false;
		if (data1 != null)
		{
			if (data2 == null)
			{
				writeWithChecksum(data1, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(391)), PROFILE2_SLOT);
			}
			CipherKeyPair cki = CryptoUtils.deriveKey(StringDecoder.getString(590), secret, basek, keySalt);
			byte raw[] = CryptoUtils.decrypt(data1, cki.key, cki.iv);
			if (raw == null)
			{
				cki = CryptoUtils.deriveKey(StringDecoder.getString(412), secret, basek, keySalt);
				raw = CryptoUtils.decrypt(data1, cki.key, cki.iv);
			}
			r1 = parseProfileList(raw, true);
		}
		if (data2 != null)
		{
			CipherKeyPair cki = CryptoUtils.deriveKey(StringDecoder.getString(590), secret, basek, keySalt);
			byte raw[] = CryptoUtils.decrypt(data2, cki.key, cki.iv);
			if (raw == null)
			{
				cki = CryptoUtils.deriveKey(StringDecoder.getString(412), secret, basek, keySalt);
				raw = CryptoUtils.decrypt(data2, cki.key, cki.iv);
			}
			r2 = parseProfileList(raw, false);
		}
		if ((data1 == null || !r1) && data2 != null && r2)
		{
			saveProfileList();
		}
		return r1 || r2;
	}
	
	/**
	 * Returns false for null data, a count outside 1..10 (count is a signed byte, so values of 128
	 * and up read as negative), truncated entries, or a non-legacy merge that adds nothing.
	 */
	public boolean parseProfileList(byte[] data, boolean legacy)
	{
		if (data == null)
		{
			return false;
		}
		int offset = 0;
		byte count = data[offset];
		if (count <= 0 || count > 10)
		{
			return false;
		}
		offset++;
		String uniqnames[] = new String[count];
		int rr = 0;
		for (int i = 0; i < count; i++)
		{
			// Running out of data stops the loop early; rr then falls short of count and the parse
			// fails.
			if (offset >= data.length)
			{
				break;
			}
			byte len = data[offset];
			offset++;
			if (len > data.length - offset)
			{
				break;
			}
			String n = CryptoUtils.bytesToString(data, offset, len);
			uniqnames[i] = n;
			offset += len;
			rr++;
		}
		if (count != rr)
		{
			return false;
		}
		// A legacy parse, or an empty current list, takes the parsed names as they are.
		if (!legacy && profileNames != null && profileNames.length != 0)
		{
			int nn = 0;
			for (int i = 0; i < uniqnames.length; i++)
			{
				boolean uniq = true;
				for (int j = 0; j < profileNames.length; j++)
				{
					if (profileNames[j].equalsIgnoreCase(uniqnames[i]))
					{
						uniq = false;
						break;
					}
				}
				if (uniq)
				{
					nn++;
				}
			}
			// Data that parsed but only repeats known names still returns false, so syncProfiles
			// treats that mirror as not contributing.
			if (nn == 0)
			{
				return false;
			}
			// Two passes over the parsed names: the first counts new ones to size the array, the
			// second appends them after the existing names in order. Example: ["bob"] merged with
			// ["Bob","Cy"] gives ["bob","Cy"].
			String totalProfileNames[] = new String[profileNames.length + nn];
			for (int i = 0; i < profileNames.length; i++)
			{
				totalProfileNames[i] = profileNames[i];
			}
			int poffs = profileNames.length;
			for (int i = 0; i < uniqnames.length; i++)
			{
				boolean uniq = true;
				for (int j = 0; j < profileNames.length; j++)
				{
					if (profileNames[j].equalsIgnoreCase(uniqnames[i]))
					{
						uniq = false;
						break;
					}
				}
				if (uniq)
				{
					totalProfileNames[poffs] = uniqnames[i];
					poffs++;
				}
			}
			profileNames = totalProfileNames;
		}
		else
		{
			profileNames = uniqnames;
		}
		return true;
	}
	
	// encrypts the state data with the first profile name's key, keeping the previous file as a backup
	public boolean saveState(ProfileStore2 profile)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		// The key depends on the first profile name, so after a new name is added, loadState must
		// try every name to decrypt older files.
		CipherKeyPair cki = CryptoUtils.deriveProfileKey(keyName, secret, profileNames[0], StringDecoder.getString(58));
		byte example[] = profile.getStateData();
		byte profileData[] = CryptoUtils.encrypt(example, cki.key, cki.iv);
		// Only one backup generation is kept; each save replaces the backup with the previous
		// primary.
		byte oldData[] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(58)), STATE_SLOT);
		if (oldData != null)
		{
			writeWithChecksum(oldData, CryptoUtils.fileNameFor(StringDecoder.getString(58) + StringDecoder.getString(398)), STATE_SLOT);
		}
		return writeWithChecksum(profileData, CryptoUtils.fileNameFor(StringDecoder.getString(58)), STATE_SLOT);
	}
	
	// reads the state data, falling back to the backup file
	public boolean loadState(ProfileStore2 profile)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		byte profileData[] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(58)), STATE_SLOT);
		boolean backup = false;
		if (profileData == null)
		{
			// The backup is read only when the primary is missing or fails its checksum.
			profileData = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(58) + StringDecoder.getString(398)), STATE_SLOT);
			backup = true;
		}
		if (profileData != null)
		{
			CipherKeyPair cki = null;
			byte profileRaw[] = null;
			int i = 0;
			int offset = 0;
			// Tries each profile name in list order until one decrypts, because the file may have
			// been written when a different name was first.
			while (profileRaw == null && i < profileNames.length)
			{
				cki = CryptoUtils.deriveProfileKey(keyName, secret, profileNames[i], StringDecoder.getString(58));
				profileRaw = CryptoUtils.decrypt(profileData, cki.key, cki.iv);
				i++;
			}
			// Bytes past the expected state length are ignored; shorter data fails the load.
			if (profileRaw != null && profileRaw.length >= profile.getStateLength())
			{
				profile.setStateData(profileRaw, offset, profile.getStateLength());
				offset += profile.getStateLength();
				if (backup)
				{
					// A state recovered from the backup is written back under the primary name.
					writeWithChecksum(profileData, CryptoUtils.fileNameFor(StringDecoder.getString(58)), STATE_SLOT);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Calls setupDefaults on the profile first. Layout: a name length byte, the name bytes, a
	 * 2-byte version, a 2-byte grid value, the profile data, page data and header data, then the
	 * serialized entries if any.
	 */
	public byte[] buildProfileBytes(ProfileStore2 profile, boolean addFavs)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return null;
		}
		if (profile.getProfileName() == null || profile.getProfileName().length() == 0)
		{
			return null;
		}
		profile.setupDefaults();
		// Index 1 and index 2 each select their own string entry; any other index uses the
		// default.
		int profileSlot = 385;
		switch (profile.getIndex())
		{
			case 1:
				profileSlot = 386;
				break;
			case 2:
				profileSlot = 387;
				break;
			default:
				break;
		}
		CipherKeyPair cki = null;
		// With addFavs the key is tied to the first profile name; otherwise it is tied to
		// FileSlots.rootPath.
		if (addFavs)
		{
			cki = CryptoUtils.deriveProfileKey(keyName, secret, profileNames[0], StringDecoder.getString(profileSlot));
		}
		else
		{
			cki = CryptoUtils.deriveProfileKey(keyName, secret, FileSlots.rootPath, StringDecoder.getString(profileSlot));
		}
		byte profileEntries[] = null;
		ProfileSlot entries[] = profile.getEntries();
		if (entries.length > 0)
		{
			j entriesc = j.x();
			for (int i = 0; i < entries.length; i++)
			{
				// Null entries are skipped. profileEntries is set only when at least one entry was
				// added.
				if (entries[i] != null)
				{
					j datac = j.y();
					datac.a(StringDecoder.getString(229), Integer.valueOf(entries[i].timestamp));
					datac.a(StringDecoder.getString(392), Integer.valueOf(entries[i].version));
					datac.a(StringDecoder.getString(393), Integer.valueOf(entries[i].header));
					datac.a(StringDecoder.getString(394), entries[i].name);
					datac.a(StringDecoder.getString(395), entries[i].data);
					entriesc.e(datac);
				}
			}
			if (entriesc.j() > 0)
			{
				profileEntries = entriesc.v();
			}
		}
		byte nameBytes[] = CryptoUtils.stringToBytes(profile.getProfileName());
		byte versionBytes[] = new byte[2];
		CryptoUtils.writeShort((short) profile.getVersion(), versionBytes, 0);
		byte gridBytes[] = new byte[2];
		// readProfileBytes derives the profile data length from this stored value: (700+28)*4*2+20
		// = 5844 bytes.
		CryptoUtils.writeShort((short) 700, gridBytes, 0);
		byte profileData[] = CryptoUtils.concat(new byte[][] { new byte[] { (byte) nameBytes.length }, nameBytes, versionBytes, gridBytes,
				profile.getProfileData(), profile.getPageData(), profile.getHeaderData(), profileEntries });
		byte result[] = CryptoUtils.encrypt(profileData, cki.key, cki.iv);
		return result;
	}
	
	/** Saves the profile's values and its state (flags, language). */
	public boolean save(ProfileStore2 profile)
	{
		// The non-short-circuit & makes the state save run even when the profile save fails.
		return saveProfile(profile) & saveState(profile);
	}

	public boolean saveProfile(ProfileStore2 profile)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		if (profile.getProfileName() == null || profile.getProfileName().length() == 0)
		{
			return false;
		}
		// Only used to pick the file names here; buildProfileBytes makes the same choice for its
		// key.
		int profileSlot = 385;
		switch (profile.getIndex())
		{
			case 1:
				profileSlot = 386;
				break;
			case 2:
				profileSlot = 387;
				break;
			default:
				break;
		}
		byte result[] = buildProfileBytes(profile, true);
		if (result == null)
		{
			return false;
		}
		long millis = FileSlots.timeMillis();
		// The previous primary is kept as a single backup before being overwritten.
		byte oldData[] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot)), PROFILE_SPC1_SLOT);
		if (oldData != null)
		{
			writeWithChecksum(oldData, CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot) + StringDecoder.getString(398)), PROFILE_SPC1_SLOT);
		}
		boolean ok = writeWithChecksum(result, CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot)), PROFILE_SPC1_SLOT);
		// With |=, the result is true if either the primary or the mirror write succeeded.
		ok |= writeWithChecksum(result, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot)), PROFILE2_SLOT);
		millis = FileSlots.timeMillis() - millis;
		FileSlots.logDebug("During save profile elapsed: " + millis + "ms");
		return ok;
	}
	
	/**
	 * error[0] is optional: it is set only when the array is non-null and non-empty. The returned
	 * string is either the written file's path or a message text.
	 */
	public String exportProfile(ProfileStore2 profile, boolean error[])
	{
		if (error != null && error.length > 0)
		{
			error[0] = false;
		}
		if (profileNames == null || profileNames.length == 0)
		{
			if (error != null && error.length > 0)
			{
				error[0] = true;
			}
			return Messages.getText(303) + " " + Messages.getText(311);
		}
		// The name list is saved first, so the keys and list exist before the profile is
		// encrypted.
		saveProfileList();
		if (profile.getProfileName() == null || profile.getProfileName().length() == 0)
		{
			if (error != null && error.length > 0)
			{
				error[0] = true;
			}
			return Messages.getText(302);
		}
		byte result[] = buildProfileBytes(profile, true);
		if (result == null)
		{
			if (error != null && error.length > 0)
			{
				error[0] = true;
			}
			return Messages.getText(304);
		}
		// Adds the same digest prefix writeWithChecksum uses, giving the exported file the layout
		// readWithChecksum checks.
		byte checksum[] = CryptoUtils.digest(result, 0, result.length);
		byte dataAll[] = new byte[checksum.length + result.length];
		System.arraycopy(checksum, 0, dataAll, 0, checksum.length);
		System.arraycopy(result, 0, dataAll, checksum.length, result.length);
		String messageResult = Messages.getText(298);
		String saveLocs[] = FileSlots.getStorageDirs(GameState.activity);
		boolean saved = false;
		// Tries each storage directory in turn until a write and close both succeed. The message
		// reflects the last attempt.
		for (int l = 0; l < saveLocs.length; l++)
		{
			File file = new File(saveLocs[l] + File.separator + "ExampleStudio/");
			File newFile = new File(file, "jewellust.profile.bkp");
			try
			{
				file.mkdirs();
			}
			catch (Exception e)
			{
			}
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(newFile, false);
			}
			catch (Exception e)
			{
				messageResult = Messages.getText(299) + e.getMessage();
				if (error != null && error.length > 0)
				{
					error[0] = true;
				}
			}
			if (fos != null)
			{
				try
				{
					fos.write(dataAll, 0, dataAll.length);
					fos.flush();
					saved = true;
					messageResult = newFile.getAbsolutePath();
				}
				catch (Exception e)
				{
					messageResult = Messages.getText(300) + e.getMessage();
					if (error != null && error.length > 0)
					{
						error[0] = true;
					}
				}
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					messageResult = Messages.getText(301) + e.getMessage();
					if (error != null && error.length > 0)
					{
						error[0] = true;
					}
					// A failed close counts as a failed save, so the next directory is tried.
					saved = false;
				}
			}
			if (saved)
			{
				break;
			}
		}
		if (!saved)
		{
			if (error != null && error.length > 0)
			{
				error[0] = true;
			}
		}
		return messageResult;
	}
	
	/**
	 * Deletes the selected profile and state files and their backups in both the primary and
	 * mirror locations, then clears GameState.profile and exits the app.
	 */
	public void clearSaves()
	{
		List<String> visited = new ArrayList<String>();
		int profileSlots[] = new int[] { 385, 386, 387 };
		// only the first profile's files are removed
		for (int i = 0; i < 1; i++)
		{
			visited.add(CryptoUtils.fileNameFor(StringDecoder.getString(profileSlots[i])));
			visited.add(CryptoUtils.fileNameFor(StringDecoder.getString(profileSlots[i]) + StringDecoder.getString(398)));
		}
		visited.add(CryptoUtils.fileNameFor(StringDecoder.getString(58)));
		visited.add(CryptoUtils.fileNameFor(StringDecoder.getString(58) + StringDecoder.getString(398)));
		for (int i = 0; i < visited.size(); i++)
		{
			logMessage(visited.get(i), PROFILE1_SLOT);
			logMessage("ExampleStudio/saves/JewellustJourney/" + visited.get(i), PROFILE2_SLOT);
		}
		GameState.profile = null;
		EngineUtils.exitApp();
	}
	
	public boolean loadProfile(ProfileStore2 profile)
	{
		return loadProfileWith(profile, GameState.settings, GameState.activity);
	}
	
	/**
	 * Refuses to load into a profile that already has a name. Candidates are tried in order:
	 * primary, mirror, backup, exported file. The first that decodes to a non-empty name is
	 * loaded, and the later ones are decoded into fresh objects and offered to importBetterValues.
	 */
	public boolean loadProfileWith(ProfileStore2 profile, PageStore settings, Context currentActivity)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		if (!profile.isNameEmpty())
		{
			FileSlots.log(1, "JOURNEY", "Already loaded, denying to load profile: at: " + EngineUtils.stackInfo(1, 5, true));
			return false;
		}
		int profileSlot = 385;
		switch (profile.getIndex())
		{
			case 1:
				profileSlot = 386;
				break;
			case 2:
				profileSlot = 387;
				break;
			default:
				break;
		}
		byte profiles[][] = new byte[4][];
		profiles[0] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot)), PROFILE1_SLOT);
		profiles[1] = readWithChecksum("ExampleStudio/saves/JewellustJourney/" + CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot)), PROFILE2_SLOT);
		profiles[2] = readWithChecksum(CryptoUtils.fileNameFor(StringDecoder.getString(profileSlot) + StringDecoder.getString(398)), PROFILE_SPC1_SLOT);
		profiles[3] = readWithChecksum("ExampleStudio/jewellust.profile.bkp", 32);
		// Only a missing primary triggers the rewrite below; a primary that is present but fails
		// to decode does not.
		boolean refObject = profiles[0] == null;
		int i = 0;
		while (i < profiles.length)
		{
			if (profiles[i] == null)
			{
				i++;
				continue;
			}
			readProfileBytes(profile, profileSlot, profiles[i]);
			if (!profile.isNameEmpty())
			{
				break;
			}
			i++;
			continue;
		}
		// No candidate produced a name, so the load fails.
		if (i >= profiles.length)
		{
			i = -1;
		}
		boolean refImported = false;
		if (i != -1)
		{
			if (settings != null)
			{
				// Only candidates after the loaded one are considered. Example: if the mirror
				// loads (i=1), two fresh objects are built from the backup and the exported copy.
				// A null candidate makes readProfileBytes return false, and the nameless object is
				// skipped.
				ProfileStore2 profile2[] = new ProfileStore2[profiles.length - i - 1];
				for (int k = 0; k < profile2.length; k++)
				{
					profile2[k] = new ProfileStore2();
					readProfileBytes(profile2[k], profileSlot, profiles[i + 1 + k]);
				}
				for (int k = 0; k < profile2.length; k++)
				{
					if (!profile2[k].isNameEmpty())
					{
						if (profile.importBetterValues(profile2[k], settings))
						{
							refImported = true;
							continue;
						}
					}
					continue;
				}
				profile.postProcessValues(settings, refImported, currentActivity);
			}
			// A loaded profile whose primary file was missing is saved again, which rebuilds the
			// primary copy.
			if (refObject)
			{
				profile.disableAutoMode();
				saveProfile(profile);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Decryption tries every profile name under one derived key name, then all of them again under
	 * a second. The profile is left untouched when both fail or the data is shorter than page plus
	 * header plus 33 bytes.
	 */
	private boolean readProfileBytes(ProfileStore2 profile, int profileSlot, byte[] profileData)
	{
		if (profileNames == null || profileNames.length == 0)
		{
			return false;
		}
		if (profileData == null)
		{
			return false;
		}
		CipherKeyPair cki = null;
		byte profileRaw[] = null;
		int i = 0;
		int offset = 0;
		while (profileRaw == null && i < profileNames.length)
		{
			cki = CryptoUtils.deriveProfileKey(StringDecoder.getString(590), secret, profileNames[i], StringDecoder.getString(profileSlot));
			profileRaw = CryptoUtils.decrypt(profileData, cki.key, cki.iv);
			i++;
		}
		if (profileRaw == null)
		{
			i = 0;
			while (profileRaw == null && i < profileNames.length)
			{
				cki = CryptoUtils.deriveProfileKey(StringDecoder.getString(412), secret, profileNames[i], StringDecoder.getString(profileSlot));
				profileRaw = CryptoUtils.decrypt(profileData, cki.key, cki.iv);
				i++;
			}
		}
		if (profileRaw == null)
		{
			return false;
		}
		int expectedLen = profile.getPageDataLength() + 33 + profile.getHeaderLength();
		if (profileRaw.length < expectedLen)
		{
			return false;
		}
		// The length byte is signed, and the version and grid fields are 2-byte shorts read at
		// fixed offsets after the name.
		int len = profileRaw[offset];
		offset++;
		String profileName = CryptoUtils.bytesToString(profileRaw, offset, len);
		profile.setProfileName(profileName);
		offset += len;
		int version = CryptoUtils.readShort(profileRaw, offset);
		profile.setVersion(version);
		offset += 2;
		// the profile data length follows from the stored grid value
		int dataLen = (CryptoUtils.readShort(profileRaw, offset) + 28) * 4 * 2 + 20;
		offset += 2;
		// A failed import clears the name, so callers see the profile as not loaded.
		if (!profile.importProfileData(profileRaw, offset, dataLen))
		{
			profile.setProfileName("");
			return false;
		}
		else
		{
			offset += dataLen;
			profile.setPageData(profileRaw, offset, profile.getPageDataLength());
			offset += profile.getPageDataLength();
			profile.setHeaderData(profileRaw, offset, profile.getHeaderLength());
			offset += profile.getHeaderLength();
			// Anything after the header is the serialized entry list. Parse failures are ignored,
			// and existing entries are cleared only when an array was actually parsed.
			if (offset < profileRaw.length)
			{
				byte profileEntries[] = new byte[profileRaw.length - offset];
				System.arraycopy(profileRaw, offset, profileEntries, 0, profileEntries.length);
				// parse entries
				j entriesc = null;
				try
				{
					entriesc = j.a(profileEntries);
				}
				catch (Exception e)
				{
				}
				if (entriesc != null && entriesc.c() == z.Array)
				{
					profile.clearEntries(profile.getIndex());
					for (int i2 = 0; i2 < entriesc.j(); i2++)
					{
						j datac = null;
						try
						{
							datac = entriesc.d(i2);
						}
						catch (Exception e)
						{
						}
						if (datac != null && datac.c() == z.Map)
						{
							try
							{
								// An entry missing a field or holding the wrong type throws here
								// and is skipped alone; the rest still load.
								profile.addUniqueEntry(datac.a(StringDecoder.getString(229)).t(), datac.a(StringDecoder.getString(392)).t(),
										datac.a(StringDecoder.getString(393)).t(), datac.a(StringDecoder.getString(394)).u(),
										datac.a(StringDecoder.getString(395)).u());
							}
							catch (Exception e)
							{
							}
						}
					}
				}
			}
			return true;
		}
	}
}
