package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.FairLock;
import app.FileSlots;
import game.text.StringDecoder;

/**
 * The leaderboards ("tops") the game server hands out, one table per level. The file, saved by
 * DataStore after it unwrapped the download, is a CBOR array with one item per level:
 * [levelId, player's best score, player's place, [[name, score, progress, version], ...]], the
 * records in rank order. Its 16-byte MD5 digest is compared with the server's checksum file.
 */
public class Achievements {
	private final FairLock lock = new FairLock();
	private byte[] data = null;
	private byte[] checksum = null;
	private Map<Integer, com.b.a.j> levels = null;

	/** Reads the file again and drops what was parsed from the old one. */
	public void load() {
		loadAll();
		resetAll();
	}

	/** Reads the whole tops file and its digest. */
	public void loadAll() {
		byte[] read = FileSlots.readFile(CryptoUtils.fileNameFor(StringDecoder.getString(584)), 16);
		lock.acquire();
		data = read;
		checksum = Options.digest(read);
		lock.release();
	}

	/** Drops the parsed tables; the next question parses the loaded file again. */
	public void resetAll() {
		lock.acquire();
		levels = null;
		lock.release();
	}

	/** The number of levels that have a table. */
	public int size() {
		lock.acquire();
		int n = parsed().size();
		lock.release();
		return n;
	}

	public byte[] getChecksum() {
		return checksum;
	}

	/** The records of a level in rank order (a new list each call), or null when it has none. */
	public List<AdSettings> getRecords(int levelId) {
		List<AdSettings> list = null;
		lock.acquire();
		com.b.a.j level = parsed().get(Integer.valueOf(levelId));
		if (level != null && level.j() > 3 && level.d(3).c() == com.b.a.z.Array) {
			com.b.a.j rows = level.d(3);
			list = new ArrayList<>();
			for (int i = 0; i < rows.j(); i++) {
				try {
					com.b.a.j row = rows.d(i);
					AdSettings rec = new AdSettings();
					rec.step = i + 1;
					rec.label = row.d(0).u();
					rec.maxValue = row.d(1).t();
					rec.count = row.d(2).t();
					rec.minValue = row.d(3).t();
					list.add(rec);
				} catch (Exception e) {
					FileSlots.logDebug("Tops record skipped: " + e);
				}
			}
		}
		lock.release();
		return list;
	}

	/** The player's best score (height) and place (depth) on a level, or null when unknown. */
	public Dimensions getLevelDimensions(int levelId) {
		Dimensions dims = null;
		lock.acquire();
		com.b.a.j level = parsed().get(Integer.valueOf(levelId));
		try {
			if (level != null && level.d(2).t() > 0) {
				dims = new Dimensions();
				dims.width = levelId;
				dims.height = level.d(1).t();
				dims.depth = level.d(2).t();
			}
		} catch (Exception e) {
			dims = null;
		}
		lock.release();
		return dims;
	}

	private Map<Integer, com.b.a.j> parsed() {
		if (levels == null) {
			levels = new HashMap<>();
			if (data != null && data.length > 0) {
				try {
					com.b.a.j all = com.b.a.j.a(data);
					for (int i = 0; all.c() == com.b.a.z.Array && i < all.j(); i++) {
						com.b.a.j level = all.d(i);
						if (level.c() == com.b.a.z.Array && level.j() > 2) {
							levels.put(Integer.valueOf(level.d(0).t()), level);
						}
					}
				} catch (Exception e) {
					FileSlots.logDebug("Tops file unreadable: " + e);
				}
			}
		}
		return levels;
	}
}
