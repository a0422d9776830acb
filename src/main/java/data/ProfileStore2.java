package data;

import android.content.Context;

import app.FairLock;
import app.FileSlots;
import app.InputHandler;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ModuleManager;
import game.jewellustjrn.StageUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Holds one profile's values, page bytes, header, state bytes and named entries in encoded byte
 * arrays, each guarded by its own lock.
 */
public class ProfileStore2 {
	/**
	 * Page byte 0 is checked against the hash of these bytes, and updateLimits replaces them.
	 */
	public static byte[] levelLimits = {4, 3, 7, 5, 12, 7, 34, 29};

	private FairLock profileLock = null;
	private FairLock pageLock = null;
	private FairLock headerLock = null;
	private FairLock stateLock = null;
	private FairLock entryLock = null;

	/**
	 * Hold name (and ID) of the currently selected profile.
	 */
	private String profileName = "";
	/**
	 * Hold version of currently selected profile.
	 */
	private int version = 0;
	/**
	 * Array of user profiles.
	 */
	private byte[][] profiles = new byte[1][5844];
	private byte[][] pageData = new byte[1][84];
	private byte[][] headerData = new byte[1][12];
	private byte[] stateData = new byte[36];
	/**
	 * Entries of each profile.
	 */
	private ProfileSlot[][] entries = new ProfileSlot[1][0];

	private byte[][] keyData = new byte[1][20];
	private byte[] workBuffer = new byte[2912];
	private byte[] tempBuffer = new byte[32];
	private byte[] saltBuffer = new byte[8];
	private byte[] digestA = new byte[20];
	private byte[] digestB = new byte[20];
	private byte[] digestC = new byte[20];
	/**
	 * Selected profile slot. Every array holds a single slot.
	 */
	private int index = 0;
	protected SecureRandom random = null;
	protected MessageDigest digest = null;

	private static final int[] thresholdTable = {
		4030, 1448069323,
		4040, 1448148877,
		4050, 1448153674,
		4060, 1448244284,
		4070, 1448412748,
		4080, 1448562724,
		4090, 1449170944,
		4100, 1449783945,
		4110, 1449968002,
		4120, 1450914289,
		4140, 1450939555,
		4150, 1451419291,
		4160, 1452713235,
		4170, 1454106029,
		4180, 1454160227,
		4190, 1454498996,
		4200, 1455047071,
		4210, 1455208999,
	};

	public ProfileStore2() {
		initialize();
	}

	public static boolean isExtendedType(int type){
		return type == 5 || type == 6 || type == 7;
	}
	public static boolean isStandardType(int type){
		return type == 1 || type == 2 || type == 8;
	}
	public static boolean isZeroType(int type){
		return type == 0;
	}
	/**
	 * The to and from mappings are inverses over 1 to 3 and give -1 for anything else. For
	 * example, 3 maps to extended type 7 and to standard type 8.
	 */
	public static int toExtendedType(int type){
		switch(type){
		case 1:return 5;
		case 2:return 6;
		case 3:return 7;
		}
		return -1;
	}
	public static int toStandardType(int type){
		switch(type){
		case 1:return 1;
		case 2:return 2;
		case 3:return 8;
		}
		return -1;
	}
	public static int fromExtendedType(int type){
		switch(type){
		case 5:return 1;
		case 6:return 2;
		case 7:return 3;
		}
		return -1;
	}
	public static int fromStandardType(int type){
		switch(type){
		case 1:return 1;
		case 2:return 2;
		case 8:return 3;
		}
		return -1;
	}

	/**
	 * Passes 0 to 8 through unchanged and maps every other value to -1.
	 */
	public static int validateLevel(int value){
		switch(value){
		case 0:return 0;
		case 1:return 1;
		case 2:return 2;
		case 3:return 3;
		case 4:return 4;
		case 5:return 5;
		case 6:return 6;
		case 7:return 7;
		case 8:return 8;
		}
		return -1;
	}
	public static int validateIndex(int value){
		switch(value){
		case 0:return 0;
		case 1:return 1;
		case 2:return 2;
		case 3:return 3;
		case 4:return 4;
		case 5:return 5;
		case 6:return 6;
		case 7:return 7;
		case 8:return 8;
		}
		return -1;
	}

	/**
	 * Get name of the current profile.
	 * @return empty string if no name is set
	 */
	public String getProfileName() {
		return profileName;
	}
	/**
	 * Set or change the profile name.
	 */
	public void setProfileName(String value) {
		profileName = value;
	}
	/**
	 * Get the profile version.
	 */
	public int getVersion() {
		return version;
	}
	/**
	 * Set or change the profile version.
	 */
	public void setVersion(int value) {
		version = value;
	}

	public void storeIntPair(int[] values){
		// The low bytes of the two values go into bits 31-24 and 23-16 of value 8, and the low 16
		// bits are cleared. For example, {3, 7} stores 0x03070000.
		int raw = (values[0] & 0xFF) << 24 | (values[1] & 0xFF) << 16;
		setValue(8, (int)(raw & 0xFFFFFFFFL));
	}
	public int[] loadIntPair(int[] values){
		if(values == null){
			values = new int[2];
		}
		long raw = getProfileValue(8);
		values[0] = (byte)((raw & 0xFF000000L) >> 24);
		values[1] = (byte)((raw & 0x00FF0000L) >> 16);
		return values;
	}

	/**
	 * Get a copy of the current profile data.
	 */
	public byte[] getProfileData() {
		profileLock.acquire();
		byte[] ret = new byte[profiles[index].length];
		System.arraycopy(profiles[index], 0, ret, 0, ret.length);
		profileLock.release();
		return ret;
	}

	/**
	 * Get length of current profile page data.
	 * @return valid length
	 */
	protected int getPageDataLength() {
		pageLock.acquire();
		int ret = pageData[index].length;
		pageLock.release();
		return ret;
	}

	/**
	 * Get a copy of the current profile page.
	 */
	public byte[] getPageData() {
		pageLock.acquire();
		byte[] ret = new byte[pageData[index].length];
		System.arraycopy(pageData[index], 0, ret, 0, ret.length);
		pageLock.release();
		return ret;
	}

	/**
	 * Get a copy of the current profile header.
	 */
	public byte[] getHeaderData() {
		headerLock.acquire();
		byte[] ret = new byte[headerData[index].length];
		System.arraycopy(headerData[index], 0, ret, 0, ret.length);
		headerLock.release();
		return ret;
	}

	/**
	 * Get length of current profile header data.
	 * @return valid length
	 */
	protected int getHeaderLength() {
		return headerData[index].length;
	}

	/**
	 * Get a copy of the state data.
	 */
	protected byte[] getStateData() {
		stateLock.acquire();
		byte[] ret = new byte[stateData.length];
		System.arraycopy(stateData, 0, ret, 0, ret.length);
		stateLock.release();
		return ret;
	}

	/**
	 * Get length of state data.
	 * @return valid length
	 */
	protected int getStateLength() {
		return stateData.length;
	}

	/**
	 * Get number of entries.
	 * @return not negative
	 */
	protected int getEntryCount() {
		entryLock.acquire();
		int ret = entries[index].length;
		entryLock.release();
		return ret;
	}

	/**
	 * Get a copy of the list of entries.
	 */
	protected ProfileSlot[] getEntries() {
		entryLock.acquire();
		ProfileSlot[] ret = new ProfileSlot[entries[index].length];
		for(int i = 0; i < entries[index].length; i++){
			ret[i] = new ProfileSlot(
				entries[index][i].timestamp, entries[index][i].version, entries[index][i].header,
				entries[index][i].name, entries[index][i].data);
		}
		entryLock.release();
		return ret;
	}

	/**
	 * Set data of the current profile and its levels from the given array.
	 */
	protected boolean importProfileData(byte[] data,
			int offset, int length) {
		boolean ret = false;
		byte[] decoded = null;
		// The array is used directly only when it is exactly the requested slice. Otherwise it is
		// copied, with zeros left wherever offset plus i runs past the end.
		if(data.length == length && offset == 0) {
			decoded = data;
		}else {
			decoded = new byte[length];
			for(int i = 0; i < decoded.length; i++) {
				if(i+offset < data.length) {
					decoded[i] = data[i+offset];
				}
			}
		}
		profileLock.acquire();
		int[] incoming = CryptoUtils.decodeInts(decoded, 0, CryptoUtils.intCount(decoded), null, workBuffer, digestB);
		int[] current = CryptoUtils.decodeInts(profiles[index], 0, CryptoUtils.intCount(profiles[index]), null, workBuffer, digestB);
		profileLock.release();
		if(incoming == null) {
			FileSlots.logDebug("importProfileData ERROR importProfileData: incoming is null at "+EngineUtils.describeCode(1, 6, true));
		}else if(current == null) {
			FileSlots.logDebug("importProfileData ERROR importProfileData: cur profile is null at "+EngineUtils.describeCode(1, 6, true));
		}else if(incoming.length < 28) {
			FileSlots.logDebug("importProfileData ERROR importProfileData: wrong incoming size at "+EngineUtils.describeCode(1, 6, true));
		}else {
			int toCopy = 728;
			if(incoming.length != toCopy) {
				if(incoming.length > toCopy) {
					FileSlots.logDebug("Profile with more than current levels, using only first 700");
				}
				if(incoming.length < toCopy) {
					FileSlots.logDebug("Profile with less than current levels, leave the rest as is ("+(toCopy-incoming.length)+")");
				}
			}
			// The first 728 ints are replaced. When incoming is shorter, the remaining ints keep
			// their current values.
			for(int q = 0; q < toCopy; q++) {
				if(q < incoming.length) {
					current[q] = incoming[q];
				}
			}
			profileLock.acquire();
			profiles[index] = CryptoUtils.encodeInts(current, profiles[index]);
			profileLock.release();
			ret = true;
		}
		return ret;
	}
	/**
	 * Set data of the current profile and its levels, updating values from the given array.
	 */
	protected boolean importBetterValues(ProfileStore2 reference, PageStore store) {
		boolean ret = false;
		if(!isNameEmpty() && !reference.isNameEmpty()) {
			// Reads the reference's slot at this store's index.
			profileLock.acquire();
			int[] incoming = CryptoUtils.decodeInts(reference.profiles[index], 0, CryptoUtils.intCount(reference.profiles[index]), null, workBuffer, digestB);
			profileLock.release();
			if(incoming == null) {
				FileSlots.logError("importBetterValuesFromReferenceData ERROR: incoming profile ints is null at "+EngineUtils.describeCode(1, 6, true));
			}else {
				profileLock.acquire();
				int[] current = CryptoUtils.decodeInts(profiles[index], 0, CryptoUtils.intCount(profiles[index]), null, workBuffer, digestB);
				profileLock.release();
				if(current == null) {
					FileSlots.logError("importBetterValuesFromReferenceData ERROR: cur profile ints is null at "+EngineUtils.describeCode(1, 6, true));
				}else {
					// Ints below 28 are profile values, so a shorter array has no stage data to
					// merge.
					int counter = 28;
					if(incoming.length >= counter) {
						boolean change = false;
						// A merge only ever increases int 2.
						if(incoming[2]>current[2]) {
							current[2] = incoming[2];
							change = true;
						}
						for(int q = counter; q < 728; q++) {
							boolean replace = false;
							// Per-stage merge rule: crystal stages take the higher stage kind. For
							// other stages, an empty stage takes any non-zero incoming value, and
							// a filled one takes only a larger positive value.
							if(StageUtil.isCrystalStageWith(q-counter, store)) {
								replace = StageUtil.getStageKind(incoming[q]) > StageUtil.getStageKind(current[q]) ? true : false;
							}else {
								if(current[q] == 0) {
									replace = incoming[q] != 0 ?  true : false;
								}else {
									replace = incoming[q] > 0 && incoming[q] > current[q] ? true : false;
								}
							}
							if(replace) {
								current[q] = incoming[q];
								change = true;
							}
						}
						// The data is written back even when nothing changed. The return value
						// reports whether anything did.
						profileLock.acquire();
						profiles[index] = CryptoUtils.encodeInts(current, profiles[index]);
						profileLock.release();
						ret = change;
					}else {
						FileSlots.logError("importBetterValuesFromReferenceData ERROR: wrong incoming size at "+EngineUtils.describeCode(1, 6, true));
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Update profile and its levels to make sure any possible implied progress is represented.
	 */
	protected boolean postProcessValues(PageStore store, boolean fromBackup, Context context) {
		boolean ret = false;
		if(!isNameEmpty()) {
			profileLock.acquire();
			int[] current = CryptoUtils.decodeInts(profiles[index], 0, CryptoUtils.intCount(profiles[index]), null, workBuffer, digestB);
			profileLock.release();
			if(current == null) {
				FileSlots.logDebug("postProcessValues ERROR: cur profile is null at "+EngineUtils.describeCode(1, 6, true));
			}else {
				int versionOffset = 2;
				int stageOffset = 28;
				int version = current[versionOffset];
				int highestIndex = 0;
				// Stage values occupy ints 28 to 727, giving 700 stages. highestIndex ends as the
				// zero-based position of the last non-zero one.
				for(int q = stageOffset; q < 728; q++) {
					if(current[q] != 0) {
						highestIndex = q-stageOffset;
					}
				}
				int log = 0;
				// Fill gaps below the highest used stage
				for(int q = stageOffset; q < highestIndex+stageOffset; q++) {
					int stage = q-stageOffset;
					// Any inactive stage below the highest used one is filled: crystal stages get
					// 1, other stages get a score from StageUtil.
					if(!StageUtil.isStageActive(stage,current[q],store)) {
						if(StageUtil.isCrystalStageWith(stage,store)) {
							current[q] = 1;
						}else {
							current[q] = StageUtil.getStageScore(stage,MathUtil.randomInt(3)+1,store);
						}
						log = 1;
					}
				}
				// Sum values of all non-crystal stages
				int finalCount = 0;
				// Uses <= so the highest used stage is included. Only positive values are added.
				for(int q = stageOffset; q <= highestIndex+stageOffset; q++) {
					if(!StageUtil.isCrystalStageWith(q-stageOffset,store) && current[q] > 0) {
						finalCount += current[q];
					}
				}
				// If the highest stage is itself active, the stored count points one past it. The
				// count is then capped at 700.
				if(StageUtil.isStageActive(highestIndex,current[highestIndex+stageOffset],store)) {
					highestIndex++;
				}
				if(highestIndex > 700) {
					highestIndex = 700;
				}
				int topDays = current[1];
				// Only values from 700 to 9999 are clamped. For example, 750 becomes 699, while
				// 12000 is kept.
				if(topDays >= 700 && topDays < 10000) {
					topDays = 699;
				}
				current[versionOffset] = highestIndex;
				current[1] = topDays;
				current[3] = finalCount;
				profileLock.acquire();
				profiles[index] = CryptoUtils.encodeInts(current, profiles[index]);
				profileLock.release();
				ret = log == 1;
				// Unlocks run only on restore or when gaps were filled. A type is enabled once
				// topDays exceeds its threshold by more than one; a threshold of 10 needs 12.
				if(fromBackup || log == 1){
					//
					// Enable extended and standard types whose thresholds are passed
					//
					for(int q = 1; q <= 3; q++) {
						if(topDays > ModuleManager.unlockThresholds[q]+1) {
							int type = validateIndex(toExtendedType(q));
							if(!hasFeature(type)) {
								addFeature(type);
							}
						}
					}
					for(int q = 1; q <= 3; q++) {
						if(topDays > ModuleManager.unlockThresholds[q]+1) {
							int type = validateIndex(toStandardType(q));
							if(!hasFeature(type)) {
								addFeature(type);
							}
						}
					}
					// Value 11 increases by one on each run of this block.
					setValue(11, getProfileValue(11)+1);
				}
				//
				// Store country code, and fill value 13 from the signup date if it is not set
				//
				if(context != null) {
					loadCountryCode(context);
					// Value 13 is filled only while it is still zero and value 5 holds a positive
					// signup time.
					if(getProfileValue(13) == 0) {
						int signupDate = getProfileValue(5);
						if(signupDate > 0) {
							int countryCode = EngineUtils.getVersionCode(context);
							int previousPeriod = thresholdTable[0];
							// thresholdTable holds (code, threshold) pairs in ascending threshold
							// order, and the code of the last threshold not above signupDate wins.
							// Past the last threshold the install's version code is kept. Below the
							// first threshold the first code, 4030, is used.
							if(signupDate <= thresholdTable[thresholdTable.length-1]) {
								countryCode = -1;
								for(int q = 0; q < thresholdTable.length/2; q++) {
									if(signupDate >= thresholdTable[q*2+1]) {
										countryCode = thresholdTable[q*2+0];
									}
								}
								if(countryCode == -1) {
									countryCode = previousPeriod;
								}
							}
							setValue(13, countryCode);
						}
					}
				}
			}
		}
		return ret;
	}
	
	public String getCountryCode() {
		String result = null;
		int value = getProfileValue(14);
		if(value>0){
			byte[] data = new byte[4];
			// Mirrors loadCountryCode, which keeps the two characters in bytes 2 and 3. Returns
			// null while value 14 is unset.
			CryptoUtils.packInt(value, data, 0);
			result = CryptoUtils.bytesToString(data, 2, 2);
		}
		return result;
	}
	/**
	 * Store the device country code if none is stored yet.
	 */
	public boolean loadCountryCode(Context context) {
		// Returns true only when a code was newly stored. An existing value 14, or a code that is
		// not exactly two characters, gives false.
		boolean ret = true;
		int signupDate = getProfileValue(14);
		if(signupDate == 0){
			String countryCode = EngineUtils.countryCode(context);
			if(countryCode != null && countryCode.length() == 2){
				byte[] data = CryptoUtils.stringToBytes(countryCode);
				if(data != null){
					byte[] padded = new byte[4];
					padded[2] = data[0];
					padded[3] = data[1];
					int countryIndex = CryptoUtils.readInt(padded, 0);
					setValue(14, countryIndex);
					return ret;
				}
			}
		}
		return false;
	}
	public void enforceLimit(int value) {
		// Pushes event 18 whenever value is below the hash of levelLimits.
		if(value < CryptoUtils.hashBytes(levelLimits)) {
			InputHandler.instance.pushSimpleEvent(18, 0x00f2);
		}
	}


	/**
	 * Replace data of the current page with the given array.
	 */
	public boolean setPageData(byte[] data,
			int offset, int length) {
		boolean ret = false;
		if(data.length-offset >= length && length == 84) {
			pageLock.acquire();
			System.arraycopy(data, offset, pageData[index], 0, length);
			pageLock.release();
			ret = true;
		}
		return ret;
	}

	/**
	 * Replace header of the current profile with given array.
	 */
	public boolean setHeaderData(byte[] data,
			int offset, int length) {
		boolean ret = false;
		if(data.length-offset >= length && length == 12) {
			headerLock.acquire();
			System.arraycopy(data, offset, headerData[index], 0, length);
			headerLock.release();
			ret = true;
		}
		return ret;
	}

	/**
	 * Replace state data with given array.
	 */
	protected boolean setStateData(byte[] data,
			int offset, int length) {
		boolean ret = false;
		if(data.length-offset >= length && length == 36) {
			stateLock.acquire();
			System.arraycopy(data, offset, stateData, 0, length);
			// State byte 0 holds the selected profile, so loading state also reselects it.
			index = getStateByte(0);
			stateLock.release();
			ret = true;
		}
		return ret;
	}

	/**
	 * Change the current profile; out of range values select the first one.
	 */
	public boolean selectProfile(int value) {
		if(index != value) {
			// Only slot 0 exists, so any other value also selects slot 0.
			if(value >= 0 && value < 1) {
				index = value;
			}else {
				index = 0;
			}
			// Saves the selection in state byte 0, which setStateData reads back.
			setStateByte(0, (byte)index);
		}
		return false;
	}

	/** 
	 * Get current profile ID.
	 * @return valid profile index
	 */
	public int getIndex() {
		return index;
	}

	public void clearEntries(int index) {
		entryLock.acquire();
		entries[index] = new ProfileSlot[0];
		entryLock.release();
	}

	/**
	 * Set up profile data at the given slot.
	 */
	public void initProfile(int index) {
		initProfileData(index, false);
	}
	
	public void initProfileData(int index, boolean clear){
		profileLock.acquire();
		if(clear) {
			// Clearing swaps in zeroed profile and work arrays before processBlock sets them up.
			profiles[index] = new byte[5844];
			workBuffer = new byte[2912];
		}
		CryptoUtils.processBlock(profiles[index], workBuffer, digestB);
		profileLock.release();
	}

	/**
	 * Set up page data at the given slot.
	 */
	public void initPageData(int index) {
		pageLock.acquire();
		CryptoUtils.processBlock(pageData[index], tempBuffer, digestA);
		pageLock.release();
	}

	/**
	 * Set up state data and its default flags.
	 */
	public void initState() {
		stateLock.acquire();
		CryptoUtils.processBlock(stateData, saltBuffer, digestC);
		setFlag(0, true);
		setFlag(1, true);
		setFlag(2, true);
		setFlag(3, true);
		setFlag(5, true);
		stateLock.release();
	}

	/**
	 * Fill header at the given slot with a fresh random value.
	 */
	public void initHeader(int index) {
		headerLock.acquire();
		fillHeader(headerData[index]);
		headerLock.release();
	}

	protected void fillHeader(byte[] header) {
		// Produces the layout encodeHeader would produce for a count of zero, so a new header
		// reads back as 0.
		random.nextBytes(header);
		int ka = CryptoUtils.MIXTABLE[(header[0]*header[0]) % CryptoUtils.MIXTABLE.length];
		int kb = CryptoUtils.MIXTABLE[(header[2]*header[2]) % CryptoUtils.MIXTABLE.length];
		for(int q = 0; q < 4; q++) {
			header[1+q*2] = 0;
		}
		long h = CryptoUtils.checksum(header, 0, 8);
		for(int q = 0; q < 4; q++) {
			header[1+q*2] = 0;
			header[1+q*2] ^= header[0+q*2];
			header[1+q*2] += (q+ka)*kb-q;
		}
		header[8] =  (byte)((h & 0xFF000000L) >> 24);
		header[9] =  (byte)((h & 0x00FF0000L) >> 16);
		header[10] = (byte)((h & 0x0000FF00L) >>  8);
		header[11] = (byte) (h & 0x000000FFL);
	}
	
	/**
	 * levelLimits is static, so replacing it affects every instance. The timer starts only when
	 * alert is set and the new hash is higher.
	 */
	public static void updateLimits(boolean alert, DataStore store) {
		int oldHash = CryptoUtils.hashBytes(levelLimits);
		levelLimits = store.getKeyBytes();
		if(oldHash < CryptoUtils.hashBytes(levelLimits) && alert) {
			TimeManager.createLifeTimer();
		}
	}

	/**
	 * Get whether given feature flag is set to true.
	 */
	public boolean hasFeature(int value) {
		// Feature bits live in value 6, with the type number as the bit index.
		return CryptoUtils.hasBit(getProfileValue(6), value);
	}

	/**
	 * Set given feature flag to true.
	 */
	public void addFeature(int value) {
		setValue(6, CryptoUtils.setBit(getProfileValue(6), value, true));
	}
	
	public void clearFeatures() {
		setValue(6, 0);
	}

	/**
	 * Get 2-bit value for given slot (1 to 16).
	 */
	public int getSlotValue(int value) {
		int ret = 0;
		value -= 1;
		if(value >= 16 || value < 0) {
			ret = -1;
		}else {
			// Value 7 packs sixteen 2-bit slots, and slot n uses bits 2(n-1) and 2(n-1)+1; slot 3
			// uses bits 4 and 5. Out-of-range slots give -1.
			int raw = getProfileValue(7);
			int offset = value*2;
			for(int q = 0; q < 2; q++) {
				ret = CryptoUtils.setBit(ret, q, CryptoUtils.hasBit(raw, offset+q));
			}
		}
		return ret;
	}
	/**
	 * Set 2-bit value for given slot (1 to 16).
	 */
	public int setSlotValue(int slot, int value) {
		slot -= 1;
		if(slot >= 16 || slot < 0) {
			value = -1;
		}else {
			// Only 0 to 3 fit in two bits. The return value is the stored value, or -1 when
			// nothing was written.
			if(value >= 4 || value < 0) {
				value = -1;
			}else {
				int raw = getProfileValue(7);
				int offset = slot*2;
				for(int q = 0; q < 2; q++) {
					raw = CryptoUtils.setBit(raw, offset+q, CryptoUtils.hasBit(value, q));
				}
				setValue(7, raw);
			}
		}
		return value;
	}
	/**
	 * Set all slot values to zero.
	 */
	public void clearSlots() {
		setValue(7, 0);
	}

	/**
	 * Turn auto mode on for the current profile.
	 */
	public void enableAutoMode() {
		setValue(0, CryptoUtils.setBit(getProfileValue(0), 0, true));
	}

	/**
	 * Turn auto mode off for the current profile.
	 */
	public void disableAutoMode() {
		setValue(0, CryptoUtils.setBit(getProfileValue(0), 0, false));
	}

	/**
	 * Get whether auto mode is on for this profile.
	 */
	public boolean isAutoMode() {
		return CryptoUtils.hasBit(getProfileValue(0), 0);
	}

	/**
	 * Set the extra flag in page byte 31.
	 */
	public void enableExtra() {
		setPageByte(31, CryptoUtils.setBit(getBitValue(31), 0, true));
	}

	/**
	 * Get the extra flag from page byte 31.
	 */
	public boolean isExtraEnabled() {
		return CryptoUtils.hasBit(getBitValue(31), 0);
	}

	/**
	 * Get byte value from given storage at given offset.
	 */
	public int getBitValue(int offset) {
		int value = 0;
		// For offset 5, a positive primary value from DataStore overrides the stored page byte.
		if(offset == 5){
			int check = DataStore.getInstance().getPrimaryValue();
			if(check>0){
				return check;
			}
		}
		value = readRawValue(offset);
		return value;
	}

	protected int readRawValue(int offset) {
		int value;
		pageLock.acquire();
		value = CryptoUtils.readByte(pageData[index], offset, false, tempBuffer, digestA);
		// Maps the signed byte to the range 0 to 255.
		if(value < 0) {
			value += 256;
		}
		pageLock.release();
		return value;
	}

	protected void setupDefaults() {
		// Only set up once, while no time is stored yet
		if(getProfileValue(5) == 0) {
			setValue(5, TimeManager.getNetworkSeconds());
			if(GameState.activity != null)
				setValue(13, EngineUtils.getVersionCode(GameState.activity));
			// setPageByte rejects values outside 0 to 255, so a hash outside that range leaves
			// byte 0 unchanged.
			setPageByte(0, CryptoUtils.hashBytes(levelLimits));
		}
	}
	
	public boolean isNameEmpty() {
		return getProfileName().length() == 0;
	}
	/**
	 * Set integer value in current profile at given destination to new value.
	 */
	public boolean setValue(int destination, int value) {
		profileLock.acquire();
		boolean ret = CryptoUtils.writeField(profiles[index], destination, value, workBuffer, digestB);
		profileLock.release();
		return ret;
	}
	
	/**
	 * Set integer value in the current profile at the given level location to the new value.
	 */
	public boolean setLevelValue(int destination, int value) {
		boolean ret = false;
		if(destination < 0) {
			ret = false;
		}else {
			profileLock.acquire();
			// Level slots start at int 28, after the profile values.
			ret = CryptoUtils.writeField(profiles[index], destination+28, value, workBuffer, digestB);
			profileLock.release();
		}
		return ret;
	}

	/**
	 * Get integer value in current profile at given destination.
	 */
	public int getProfileValue(int destination) {
		profileLock.acquire();
		int result = CryptoUtils.readField(profiles[index], destination, true, workBuffer, digestB);
		profileLock.release();
		return result;
	}

	/**
	 * Retrieve all integer values of the current profile.
	 * @return decoded values, or null if decoding fails
	 */
	public int[] getLevels() {
		profileLock.acquire();
		int count = CryptoUtils.intCount(profiles[index]);
		int[] result = CryptoUtils.decodeInts(profiles[index], 0, count, null, workBuffer, digestB);
		profileLock.release();
		return result;
	}

	/**
	 * Set page byte at given offset.
	 * @param offset is non-negative under current limit
	 * @param value is in range 0 to 255
	 */
	public boolean setPageByte(int offset, int value) {
		boolean ret = false;
		if(value < 0 || value > 255) {
			ret = false;
		}else {
			pageLock.acquire();
			int ref = 0;
			// The old value of byte 0 must be read before it is overwritten, because the limit
			// check below needs it.
			if(offset == 0) {
				ref = CryptoUtils.readByte(pageData[index], offset, false, tempBuffer, digestA);
				if(ref < 0) {
					ref += 256;
				}
			}
			CryptoUtils.writeByte(pageData[index], offset, (byte)(value & 0xFF), tempBuffer, digestA);
			if(offset == 0) {
				int w = CryptoUtils.hashBytes(levelLimits);
				// Fires only on a downward crossing, from at or above the hash of levelLimits to
				// below it. A value that stays below does nothing.
				if(ref >= w && value < w) {
					enforceLimit(value);
				}
			}
			pageLock.release();
			ret = true;
		}
		return ret;
	}

	/**
	 * Decode the value stored in the current header.
	 * Automatically reform data on error.
	 */
	public int readHeader() {
		int count = 0;
		headerLock.acquire();
		count = decodeHeader(headerData[index]);
		headerLock.release();
		return count;
	}

	/**
	 * Encode header with integer value.
	 * @param count is non-negative
	 */
	public boolean writeHeader(int count) {
		headerLock.acquire();
		encodeHeader(count, headerData[index]);
		headerLock.release();
		return true;
	}

	/**
	 * Get whether given state flag is set.
	 */
	public boolean hasFlag(int value) {
		return CryptoUtils.hasBit(getStateByte(1), value);
	}
	/**
	 * Set given state flag to given state.
	 */
	public boolean setFlag(int value, boolean state) {
		boolean ret = true;
		byte raw = getStateByte(1);
		// Returns false without writing when the flag already has the requested state.
		if(CryptoUtils.hasBit(raw, value) == state) {
			ret = false;
		}else {
			setStateByte(1, (byte)CryptoUtils.setBit(raw, value, state));
		}
		return ret;
	}

	/** State flag 4: the question of a differing server profile is settled. */
	public boolean isPendingCleared() {
		return hasFlag(4);
	}

	public void clearPending() {
		setFlag(4, true);
	}

	/** A new profile send opens the question again. */
	public void markPending() {
		setFlag(4, false);
	}

	/** State flag 6: the first store purchase was logged. */
	public boolean isSynced() {
		return hasFlag(6);
	}

	public void markSynced() {
		setFlag(6, true);
	}

	/**
	 * Set state byte at given offset.
	 * @param offset is non-negative under current limit
	 * @param data is the byte to store
	 */
	public boolean setStateByte(int offset, byte data) {
		stateLock.acquire();
		boolean ret = CryptoUtils.writeByte(stateData, offset, data, saltBuffer, digestC);
		stateLock.release();
		return ret;
	}

	public byte getStateByte(int offset) {
		byte ret = 0;
		stateLock.acquire();
		ret = CryptoUtils.readByte(stateData, offset, true, saltBuffer, digestC);
		stateLock.release();
		return ret;
	}

	/**
	 * Store given count and random key after encoding.
	 */
	protected void encodeHeader(int count, byte[] header) {
		// Even bytes 0, 2, 4 and 6 stay random and serve as the key. The count is stored
		// big-endian in the odd bytes; for example, 0x01020304 puts 1, 2, 3 and 4 in bytes 1, 3, 5
		// and 7.
		random.nextBytes(header);

		long x = count;

		header[1] = (byte)((x & 0xFF000000L) >> 24);
		header[3] = (byte)((x & 0x00FF0000L) >> 16);
		header[5] = (byte)((x & 0x0000FF00L) >>  8);
		header[7] = (byte) (x & 0x000000FFL);

		// The checksum covers plain bytes 0 to 7 before mixing, so decodeHeader must unmix before
		// it can compare.
		long h = CryptoUtils.checksum(header, 0, 8);

		header[8] =  (byte)((h & 0xFF000000L) >> 24);
		header[9] =  (byte)((h & 0x00FF0000L) >> 16);
		header[10] = (byte)((h & 0x0000FF00L) >>  8);
		header[11] = (byte) (h & 0x000000FFL);

		// Keys are read after the checksum, but they come only from bytes 0 and 2, which the mix
		// below never changes.
		int ka = CryptoUtils.MIXTABLE[(header[0]*header[0]) % CryptoUtils.MIXTABLE.length];
		int kb = CryptoUtils.MIXTABLE[(header[2]*header[2]) % CryptoUtils.MIXTABLE.length];

		for(int q = 0; q < 4; q++) {
			header[1+q*2] ^= header[0+q*2];
			header[1+q*2] += (q+ka)*kb-q;
		}
	}

	/**
	 * Get integer value encoded in given array.
	 * @param data is of non-zero length
	 * @return zero on error
	 */
	protected int decodeHeader(byte[] data) {
		// Undoes the mix from encodeHeader in reverse order: subtract first, then XOR. The mix
		// changes only odd bytes, so keys taken from bytes 0 and 2 match those used when encoding.
		// Squaring keeps the table index non-negative even for negative bytes; for example, -128
		// gives 16384.
		int ka = CryptoUtils.MIXTABLE[(data[0]*data[0]) % CryptoUtils.MIXTABLE.length];
		int kb = CryptoUtils.MIXTABLE[(data[2]*data[2]) % CryptoUtils.MIXTABLE.length];
		for(int q = 0; q < 4; q++) {
			// Compound assignment on a byte wraps modulo 256, so this exactly reverses the += in
			// encodeHeader.
			data[1+q*2] -= (q+ka)*kb-q;
			data[1+q*2] ^= data[0+q*2];
		}

		long highCode =  (data[1] & 0x000000FFL);
		long midHighCode = (data[3] & 0x000000FFL);
		long midLowCode = (data[5] & 0x000000FFL);
		long lowCode = (data[7] & 0x000000FFL);
		long count = ((highCode << 24) | (midHighCode << 16) | (midLowCode << 8) | (lowCode)) & 0xFFFFFFFFL;

		long received = (((data[8] & 0x000000FFL) << 24) |((data[9] & 0x000000FFL) << 16) |((data[10] & 0x000000FFL) << 8) |(data[11] & 0x000000FFL)) & 0xFFFFFFFFL;
		long h = CryptoUtils.checksum(data, 0, 8);

		// On a checksum mismatch the header is rebuilt in place as an encoded zero count, so later
		// reads return 0 instead of failing again.
		if(h != received) {
			count = 0;
			for(int q = 0; q < 4; q++) {
				data[1+q*2] = 0;
			}
			h = CryptoUtils.checksum(data, 0, 8);
			data[8] =  (byte)((h & 0xFF000000L) >> 24);
			data[9] =  (byte)((h & 0x00FF0000L) >> 16);
			data[10] = (byte)((h & 0x0000FF00L) >>  8);
			data[11] = (byte) (h & 0x000000FFL);
		}

		// The array was unmixed in place, and re-mixing leaves it stored in encoded form. Without
		// this the plain count would stay in the header.
		for(int q = 0; q < 4; q++) {
			data[1+q*2] ^= data[0+q*2];
			data[1+q*2] += (q+ka)*kb-q;
		}

		return (int)(count & 0xFFFFFFFF);
	}

	/**
	 * Add entry with given values, stamped with the current time and header value.
	 * @return false on failure or if an entry with the same name exists
	 */
	public boolean addEntry(int version, String error, String message) {
		return addUniqueEntry((int) ((System.currentTimeMillis() / 1000)),
			version, readHeader(), error, message);
	}

	/**
	 * Add entry with given values.
	 * Requires non-null, non-empty name and data.
	 * @return false on failure or if an entry with the same name exists
	 */
	public boolean addUniqueEntry(int seconds, int version, int header, String error, String message) {
		boolean ret = false;
		if(error == null || error.length() == 0 || message == null || message.length() == 0) {
			ret = false;
		}else {
			entryLock.acquire();
			if(entries[index].length != 0){
				boolean replace = false;
				// Names are compared ignoring case, and null slots are skipped.
				for(int q = 0; q < entries[index].length; q++) {
					if(entries[index][q] != null) {
						if(entries[index][q].name.equalsIgnoreCase(error)){
							replace = true;
							break;
						}
					}
				}
				// Reject duplicates
				if(replace){
					// The lock must be released before this early return.
					entryLock.release();
					return ret;
				}else {
					ProfileSlot[] expanded = new ProfileSlot[entries[index].length+1];
					for(int q = 0; q < entries[index].length; q++) {
						expanded[q] = entries[index][q];
					}
					expanded[entries[index].length] = new ProfileSlot(
						seconds, version, header, error, message);
					entries[index] = expanded;
				}
			}else {
				entries[index] = new ProfileSlot[1];
				entries[index][0] = new ProfileSlot(
					seconds, version, header, error, message);
			}
			entryLock.release();
			ret = true;
		}
		return ret;
	}

	public ProfileSlot findEntry(String message) {
		ProfileSlot ret = null;
		entryLock.acquire();
		// Returns a copy of the first entry whose name equals message, ignoring case, or null if
		// there is none.
		for(int q = 0; q < entries[index].length; q++) {
			if(entries[index][q] != null
			&& entries[index][q].name.equalsIgnoreCase(message)) {
				ret = new ProfileSlot(
					entries[index][q].timestamp, entries[index][q].version, entries[index][q].header,
					entries[index][q].name, entries[index][q].data);
				break;
			}
		}
		entryLock.release();
		return ret;
	}

	public ProfileSlot searchEntry(String message) {
		ProfileSlot ret = null;
		entryLock.acquire();
		for(int q = 0; q < entries[index].length; q++) {
			if(entries[index][q] != null
			&& entries[index][q].name.toLowerCase(Locale.ENGLISH).contains(message.toLowerCase(Locale.ENGLISH))) {
				ret = new ProfileSlot(
					entries[index][q].timestamp, entries[index][q].version, entries[index][q].header,
					entries[index][q].name, entries[index][q].data);
				break;
			}
		}
		entryLock.release();
		return ret;
	}

	private void initialize() {
		// Locks are created first because every init method below acquires them. random must exist
		// before initHeader uses it.
		profileLock = new FairLock();
		pageLock = new FairLock();
		headerLock = new FairLock();
		stateLock = new FairLock();
		entryLock = new FairLock();
		random = new SecureRandom();
		try{
			// digest stays null if the algorithm is unavailable.
			digest = MessageDigest.getInstance(CryptoUtils.digestAlgorithm);
		}catch(NoSuchAlgorithmException e){
		}
		initState();
		for(int q = 0; q < 1; q++) {
			initProfile(q);
			initPageData(q);
			initHeader(q);
			clearEntries(q);
		}
	}
}
