/*
 * Keeps the game's persistent timers, each stored as an encoded record in a file named from its
 * timer id, and guards them against the device clock being set ahead. init starts a network time
 * query on a background thread, schedules a repeating alarm, runs the local clock check and the
 * periodic server checks, then makes sure the life, event and roulette timers exist. The local
 * check (checkLocalDiff) and the network check each compare a current clock offset with one saved
 * in timer 3 or timer 4. On a large enough jump they push timer origins later through updateTimer.
 * localAdjustMillis and globalAdjustMillis are set under the class lock so that once one path has
 * shifted, the other does not. onTick refills lives in the running game from the in-memory life
 * timestamp, while performBackgroundChecksSync does similar work with its own profile objects and
 * posts notifications.
 */
package data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import app.FairLock;
import app.FileSlots;
import app.InputHandler;
import b.a.a.a.a.a_2;
import b.a.a.a.a.d;
import com.b.a.j;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;
import game.text.Messages;
import game.text.StringDecoder;
import java.net.InetAddress;

public class TimeManager {
	
	/**
	 * Encoded constants. decodeMillis turns each into milliseconds by reading an int of seconds.
	 * valueTag and periodicTag are decoded the same way, but they serve as markers inside stored
	 * records.
	 */
	public static final byte[] goldLevelPeriod = { 4, 3, 7, 5, 29, 31, 43, 41 };
	public static final byte[] eventPeriod = { 4, 3, 7, 5, 24, -69, -27, 27 };
	public static final byte[] roulettePeriod = { 4, 3, 8, 7, -21, -73, -21, 97 };
	public static final byte[] lifePeriod = { 4, 3, 7, 5, 28, 19, 63, -123 };
	public static final byte[] versionPeriod = { 4, 3, 8, 7, -21, -73, -21, 97 };
	public static final byte[] statisticsPeriod = { 4, 3, 8, 7, -21, -73, -21, 97 };
	public static final byte[] personalSalePeriod = { 4, 3, 7, 5, -94, -55, 108, 2 };
	public static final byte[] pricelistPeriod = { 4, 3, 8, 7, -21, -73, -21, 97 };
	public static final byte[] topsPeriod = { 4, 3, 7, 5, -94, -55, 108, 2 };
	public static final byte[] alarmInterval = { 4, 3, 7, 5, 15, 11, -105, 109 };
	public static final byte[] secondaryAlarmInterval = { 4, 3, 7, 5, 56, 61, 99, 73 };
	public static final byte[] errorThreshold = { 4, 3, 7, 5, 15, 11, -39, -29 };
	public static final byte[] writeThreshold = { 4, 3, 7, 5, 12, 7, -9, -59 };
	public static final byte[] statisticsTimerPeriod = { 4, 3, 7, 5, 56, 61, 99, 73 };
	public static final byte[] timerEightPeriod = { 4, 3, 7, 5, 24, -69, -27, 27 };
	public static final byte[] timer9Period = { 4, 3, 16, 13, -18, 29, -21, 97 };
	public static final byte[] timer10Period = { 4, 3, 58, 53, -53, -23, 21, 11 };
	public static final byte[] personalSaleTimerPeriod = { 4, 3, 8, 7, -21, -73, -21, 97 };
	public static final byte[] valueTag = { 4, 3, 7, 5, 12, 7, -85, 127 };
	public static final byte[] periodicTag = { 4, 3, 7, 5, 15, 11, -14, -91 };
	/**
	 * Amounts in milliseconds by which the local and the network check shifted the timers. Each
	 * check reads the other's field under the class lock and skips its own shift once that field
	 * is non-zero.
	 */
	public static long localAdjustMillis = 0L;
	public static long globalAdjustMillis = 0L;
	/**
	 * Life timer origin, cached in memory as encoded whole seconds. processLifeTimer reads this
	 * copy instead of the file. createLifeTimer, updateTimer and processLifeTimer refresh it when
	 * they restart or shift timer 0.
	 */
	public static byte[] lifeTimestampBytes = null;
	/**
	 * Set by processLifeTimer; it is 0 once a refill period has passed.
	 */
	public static int lifeSecondsLeft = 0;
	/**
	 * Cached network offset in seconds, plus the seconds since that offset was written. Both are
	 * replaced together under cacheLock and decoded only when the encoding is 8 bytes long.
	 */
	public static byte[] networkTimeBytes = null;
	public static byte[] networkOffsetBytes = null;
	/**
	 * Filled with two decoded host names on the first sync.
	 */
	public static String[] timeServers = null;
	private static FairLock cacheLock = new FairLock();

	// Storage key of a timer id; gold level timers share one prefix
	private static String timerKey(int timer) {
		// Unknown ids yield null. Ids 100 to 140 append the id to a shared prefix, so id 105 gives
		// the prefix followed by "105".
		String result = null;
		switch (timer) {
		case 0:
			result = StringDecoder.getString(467);
			break;
		case 1:
			result = StringDecoder.getString(468);
			break;
		case 2:
			result = StringDecoder.getString(469);
			break;
		case 3:
			result = StringDecoder.getString(470);
			break;
		case 4:
			result = StringDecoder.getString(471);
			break;
		case 5:
			result = StringDecoder.getString(482);
			break;
		case 6:
			result = StringDecoder.getString(472);
			break;
		case 7:
			result = StringDecoder.getString(473);
			break;
		case 8:
			result = StringDecoder.getString(474);
			break;
		case 9:
			result = StringDecoder.getString(483);
			break;
		case 10:
			result = StringDecoder.getString(537);
			break;
		case 11:
			result = StringDecoder.getString(484);
			break;
		case 12:
			result = StringDecoder.getString(476);
			break;
		default:
			if (timer >= 100 && timer <= 140) {
				result = StringDecoder.getString(475) + timer;
			}
		}
		return result;
	}

	/**
	 * The local clock check runs before the server checks and before the life timer is read, so
	 * any shift it applies is already in the stored records. The network query runs on its own
	 * thread and may shift the same timers later. A missing life record (Long.MAX_VALUE) creates a
	 * fresh one; otherwise its origin is cached for onTick. Event (8) and roulette (6) timers are
	 * restarted from now whenever validateTimer does not report 9.
	 */
	public static void init(Context context) {
		firstRun = true;
		startNetworkSync();
		scheduleRepeatingAlarm(context);
		checkLocalDiff(false);
		performUpdateCheck();
		performVersionCheck();
		performPricelistCheck();
		performTopsCheck();
		long lifeTimestamp = readTimerOrigin(0);
		if (lifeTimestamp == 9223372036854775807L) {
			createLifeTimer();
		} else {
			storeLifeTimestamp(lifeTimestamp);
		}
		if (validateTimer(8) != 9) {
			storeTimerPeriod(8, System.currentTimeMillis(), decodeMillis(eventPeriod));
		}
		if (validateTimer(6) != 9) {
			storeTimerPeriod(6, System.currentTimeMillis(), decodeMillis(roulettePeriod));
		}
	}

	private static void storeLifeTimestamp(long timestamp) {
		// Stores whole seconds in the int encoding, so readLifeTimestamp gives the origin rounded
		// down: 1,700,000,000,999 ms comes back as 1,700,000,000,000.
		lifeTimestampBytes = CryptoUtils.encodeInt((int) (timestamp / 1000L));
	}

	private static long readLifeTimestamp() {
		return decodeMillis(lifeTimestampBytes);
	}

	/**
	 * A -1 from decodeInt passes through as -1. Any other int is treated as seconds and widened
	 * before multiplying, so 3600 becomes 3,600,000 ms without int overflow.
	 */
	public static long decodeMillis(byte[] bytes) {
		long result = -1L;
		int kSec = CryptoUtils.decodeInt(bytes);
		if (kSec != -1) {
			result = kSec * 1000L;
		}
		return result;
	}

	public static void checkTime() {
		checkLocalDiff(false);
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	/**
	 * freezedDiff is wall-clock time minus time since boot, which is the wall-clock moment of
	 * boot. It stays fixed while the clock runs normally and grows by X when the clock is set X
	 * ahead. It also changes across a reboot, because elapsedRealtime restarts at zero. Returns
	 * the shift applied in the errorThreshold branch, otherwise 0.
	 */
	public static long checkLocalDiff(boolean isService) {
		FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local"));
		long currentTime = System.currentTimeMillis();
		long runRealtime = SystemClock.elapsedRealtime();
		long freezedDiff = currentTime - runRealtime;
		long localAdjusted = 0L;
		// The marker file is consumed on each check. Whether it existed is passed to updateTimer
		// as fireOnSelf.
		boolean markerFileFound = FileSlots.fileExists(CryptoUtils.fileNameFor(StringDecoder.getString(540)), 0x10);
		if (markerFileFound) {
			FileSlots.deleteFile(CryptoUtils.fileNameFor(StringDecoder.getString(540)), 0x10);
		}
		FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local") + " time: " + (int) (currentTime / 1000L)
				+ " run: " + (int) (runRealtime / 1000L) + " diff: " + (int) (freezedDiff / 1000L));
		long storedDiff = readTimer(3, null);
		// A missing stored diff (Long.MAX_VALUE) or a diff that did not grow skips all shifting.
		// Example: stored 1,000,000,000,000 and current 1,000,007,200,000 give a 7,200,000 ms
		// jump. Its branch is chosen by testing errorThreshold first and writeThreshold second.
		if (storedDiff != 9223372036854775807L && freezedDiff > storedDiff) {
			FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local") + "  WARNING: local diff is "
					+ (freezedDiff - storedDiff) + " greater than stored...");
			if (decodeMillis(errorThreshold) < decodeMillis(writeThreshold)) {
				FileSlots.logError("Time Manager: wrong parameters, ERROR_THRESHOLD must be > than WRITE_THRESHOLD!");
			}
			if (freezedDiff - storedDiff >= decodeMillis(errorThreshold)) {
				// Life, roulette, event and gold timers 100 to 139 get their origins pushed later
				// by the jump, so the forward clock change does not bring their expiry closer.
				localAdjusted = freezedDiff - storedDiff;
				synchronized (TimeManager.class) {
				if (globalAdjustMillis == 0L) {
					FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local")
							+ " adjusting life, roulette, ad, gold... " + localAdjusted);
					localAdjustMillis = localAdjusted;
					updateTimer(0, localAdjusted, markerFileFound);
					updateTimer(6, localAdjusted, markerFileFound);
					updateTimer(8, localAdjusted, markerFileFound);
					for (int i = 0; i < 40; ++i) {
						updateTimer(i + 100, localAdjusted, markerFileFound);
					}
				} else {
					FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local")
							+ " adjusting life, roulette, ad, gold..." + localAdjusted + " but already global adjusted");
				}
				}
			} else if (freezedDiff - storedDiff >= decodeMillis(writeThreshold)) {
				// only the life timer is shifted here, the returned adjustment stays 0
				long lifeAdjust = freezedDiff - storedDiff;
				// Only the life timer moves here, but localAdjustMillis is still set, which blocks
				// a later network shift.
				synchronized (TimeManager.class) {
				if (globalAdjustMillis == 0L) {
					localAdjustMillis = lifeAdjust;
					FileSlots.logDebug("TIMER_DBG checkLocalDiff  " + (isService ? "service" : "local")
							+ " life timer adjusting to " + lifeAdjust);
					updateTimer(0, lifeAdjust, markerFileFound);
				} else {
					FileSlots.logDebug("TIMER_DBG checkLocalDiff  " + (isService ? "service" : "local")
							+ " life timer adjusting to " + lifeAdjust + " but already global adjusted");
				}
				}
			}
		}
		// This also saves when the stored diff is missing, because subtracting Long.MAX_VALUE
		// makes the difference huge. Drifts within writeThreshold are not written. After a shift
		// the new diff is saved, so the next check compares against it.
		if (Math.abs(freezedDiff - storedDiff) > decodeMillis(writeThreshold)) {
			FileSlots.logDebug("TIMER_DBG checkLocalDiff " + (isService ? "service" : "local") + " saving...");
			storeTimer(3, freezedDiff);
		}
		return localAdjusted;
	}

	/**
	 * Type 2 is ELAPSED_REALTIME_WAKEUP and 0x8000000 is FLAG_UPDATE_CURRENT. Cancelling the
	 * matching broadcast first replaces any earlier schedule. The first alarm fires one interval
	 * from now.
	 */
	public static void scheduleRepeatingAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, TimeAlarmReceiver.class), 0x8000000);
		alarmManager.cancel(alarmIntent);
		alarmManager.setRepeating(2, SystemClock.elapsedRealtime() + decodeMillis(alarmInterval), decodeMillis(alarmInterval),
				alarmIntent);
	}

	/**
	 * Uses the same request code and intent as scheduleRepeatingAlarm, so it replaces that
	 * schedule instead of adding a second one. Whichever method ran last decides the interval.
	 */
	public static void scheduleSecondaryAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, TimeAlarmReceiver.class), 0x8000000);
		alarmManager.cancel(alarmIntent);
		alarmManager.setRepeating(2, SystemClock.elapsedRealtime() + decodeMillis(secondaryAlarmInterval),
				decodeMillis(secondaryAlarmInterval), alarmIntent);
	}

	/**
	 * Seconds since the cached network offset was stored, or -1 when nothing is cached.
	 * storeNetworkTime resets it to 0.
	 */
	public static int getCachedSeconds() {
		int result = -1;
		if (networkOffsetBytes != null) {
			cacheLock.acquire();
			if (networkOffsetBytes.length == 8) {
				result = CryptoUtils.decodeInt(networkOffsetBytes);
			}
			cacheLock.release();
		}
		return result;
	}

	/**
	 * Starts from the device clock in seconds and, when a network offset is known, subtracts it to
	 * estimate network time. For example, 1,700,003,600 minus an offset of 3,600 gives
	 * 1,700,000,000. A result of zero or less keeps the device value. The first call fills the
	 * cache from timer 4.
	 */
	public static int getNetworkSeconds() {
		int result = (int) (FileSlots.timeMillis() / 1000L);
		if (networkTimeBytes == null) {
			long[] store = new long[1];
			long rawTimestamp = readTimer(4, store);
			if (rawTimestamp != 9223372036854775807L) {
				long now = FileSlots.timeMillis();
				int rawSeconds = (int) (rawTimestamp / 1000L);
				cacheLock.acquire();
				networkTimeBytes = CryptoUtils.encodeInt(rawSeconds);
				// store[0] is Long.MAX_VALUE when readTimer found an untagged record, so no write
				// time is known. A write time later than now means the clock went back after the
				// write; in that case the cached values and timer 4 are dropped.
				if (store[0] == 9223372036854775807L) {
					networkOffsetBytes = CryptoUtils.encodeInt(86401);
				} else if (store[0] > now) {
					networkTimeBytes = null;
					networkOffsetBytes = null;
					try {
						resetTimer(4);
					} catch (Throwable e) {
					}
				} else {
					networkOffsetBytes = CryptoUtils.encodeInt((int) ((now - store[0]) / 1000L));
				}
				cacheLock.release();
			}
		}
		if (networkTimeBytes != null) {
			cacheLock.acquire();
			if (networkTimeBytes.length == 8) {
				int seconds = result - CryptoUtils.decodeInt(networkTimeBytes);
				if (seconds > 0) {
					result = seconds;
				}
			}
			cacheLock.release();
		}
		return result;
	}

    // Asks the time servers for the current time and shifts the timers when the device clock was moved ahead
    private static boolean startNetworkSync() {
        // Returns true once the query thread is started, not when the query succeeds; results
        // arrive asynchronously.
        if (!DataStore.isNetworkAvailable(GameState.activity)) {
             return false;
        }
        new Thread(new Runnable() {
            public void run() {
                if (timeServers == null) {
                    timeServers = new String[]{StringDecoder.getString(465), StringDecoder.getString(466)};
                }
                a_2 timeInfo = new a_2();
                boolean error = false;
                d timeResult = null;
                int i = 0;
                // Servers are tried in order and the loop stops at the first reply. error stays
                // true only when every server failed, and then nothing is stored.
                while (i < timeServers.length) {
                    error = false;
                    try {
                        timeResult = timeInfo.a(InetAddress.getByName(timeServers[i]));
                    } catch (Throwable th) {
                        error = true;
                    }
                    if (error) {
                        i++;
                    } else {
                        break;
                    }
                }
                if (!error) {
                    // Device clock minus the time taken from the reply. Like freezedDiff in
                    // checkLocalDiff, it grows by X when the device clock is set X ahead.
                    long currentGlobalDiff = FileSlots.timeMillis() - timeResult.b().k().b();
                    long storedDiff = TimeManager.readTimer(4, null);
                    if (!(storedDiff == 9223372036854775807L || currentGlobalDiff <= storedDiff)) {
                        // Shifts only on a growth of at least errorThreshold, and only when the
                        // local check has not already shifted, so one jump is not applied twice.
                        if (currentGlobalDiff - storedDiff >= TimeManager.decodeMillis(TimeManager.errorThreshold)) {
                            synchronized (TimeManager.class) {
                            if (TimeManager.localAdjustMillis == 0) {
                                TimeManager.globalAdjustMillis = currentGlobalDiff - storedDiff;
                                FileSlots.logDebug("TIMER_DBG TimeIntentService WARNING: global diff is " + (currentGlobalDiff - storedDiff) + " greater than stored, adjusting...");
                                TimeManager.updateTimer(0, currentGlobalDiff - storedDiff, false);
                                TimeManager.updateTimer(6, currentGlobalDiff - storedDiff, false);
                                TimeManager.updateTimer(8, currentGlobalDiff - storedDiff, false);
                                int i2 = 0;
                                while (i2 < 40) {
                                    TimeManager.updateTimer((100 + i2), currentGlobalDiff - storedDiff, false);
                                    i2++;
                                }
                            } else {
                                FileSlots.logDebug("TIMER_DBG TimeIntentService WARNING: global diff is " + (currentGlobalDiff - storedDiff) + " greater than stored... but local check already adjusted");
                            }
                            }
                        }
                    }
                    // Stored after every successful reply, including when the offset shrank, so
                    // the next comparison starts from this value.
                    TimeManager.storeNetworkTime(currentGlobalDiff);
                }
            }
        }).start();
        return true;
    }

	/**
	 * Caches whole seconds with an age of 0 under cacheLock, then persists the full millisecond
	 * value in timer 4.
	 */
	public static void storeNetworkTime(long diffValue) {
		int kSeconds = (int) (diffValue / 1000L);
		cacheLock.acquire();
		networkTimeBytes = CryptoUtils.encodeInt(kSeconds);
		networkOffsetBytes = CryptoUtils.encodeInt(0);
		cacheLock.release();
		storeTimer(4, diffValue);
		FileSlots.logDebug("TIMER_DBG getCurrentNetworkTime global diff stored: " + diffValue + " (" + diffValue / 3600000L + "h)");
	}

	// Value record layout: value, value tag, write time, random padding
	public static void storeTimer(int timer, long value) {
		// Length varies between 32 and 63 bytes; readTimer needs at least 24 bytes to accept the
		// tag and write time.
		byte[] data = new byte[(int) (32.0 * Math.random()) + 32];
		CryptoUtils.putLong(value, data, 0);
		CryptoUtils.putLong(decodeMillis(valueTag), data, 8);
		CryptoUtils.putLong(FileSlots.timeMillis(), data, 16);
		String fileId = CryptoUtils.fileNameFor(timerKey(timer));
		EngineUtils.writeFile(CryptoUtils.encodeBytes(data), fileId, false);
	}

	/**
	 * Reads offset 0 as the value, so it suits records from storeTimer, not the tagged records
	 * from writeTimerRecord. Returns Long.MAX_VALUE when the file or decoded data is missing. When
	 * store is given, an untagged or short record is rewritten in the current layout and store[0]
	 * gets Long.MAX_VALUE; otherwise store[0] gets the write time.
	 */
	public static long readTimer(int timer, long[] store) {
		long result = Long.MAX_VALUE;
		String fileId = CryptoUtils.fileNameFor(timerKey(timer));
		byte[] fileData = EngineUtils.readFile(fileId, 0x10);
		if (fileData != null) {
			byte[] data = CryptoUtils.decodeBytes(fileData);
			if (data != null && data.length >= 8) {
				result = CryptoUtils.getLong(data, 0);
				if (store != null && store.length > 0) {
					if (data.length < 24 || CryptoUtils.getLong(data, 8) != decodeMillis(valueTag)) {
						storeTimer(timer, result);
						store[0] = Long.MAX_VALUE;
					} else {
						store[0] = CryptoUtils.getLong(data, 16);
					}
				}
			}
		}
		return result;
	}

	public static void resetTimer(int timerId) {
		clearTimer(timerId);
	}

	/**
	 * Returns the long after the tag for tagged records and the first long for untagged ones. Data
	 * under 16 bytes or a missing file gives Long.MAX_VALUE.
	 */
	private static long readTimerOrigin(int timerId) {
		long result = Long.MAX_VALUE;
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		byte[] fileData = EngineUtils.readFile(fileId, 0x10);
		if (fileData != null) {
			byte[] data = CryptoUtils.decodeBytes(fileData);
			if (data != null && data.length >= 16) {
				result = CryptoUtils.getLong(data, 0);
				if (result == decodeMillis(valueTag) || result == decodeMillis(periodicTag)) {
					result = CryptoUtils.getLong(data, 8);
				}
			}
		}
		return result;
	}

	/**
	 * Returns 7 when the file is missing, 8 for short, undecodable or non-positive data, and 9
	 * when both origin and period are positive. Tagged records need 32 bytes; a shorter one keeps
	 * period at 0 and reads as bad. Untagged records hold origin at offset 0 and period at offset
	 * 8.
	 */
	public static int validateTimer(int timerId) {
		long origin = 0L;
		long period = 0L;
		int result = 8;
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		byte[] fileData = EngineUtils.readFile(fileId, 0x10);
		if (fileData != null) {
			byte[] data = CryptoUtils.decodeBytes(fileData);
			if (data != null && data.length >= 16) {
				long marker = CryptoUtils.getLong(data, 0);
				origin = marker;
				if (marker == decodeMillis(periodicTag)) {
					if (data.length >= 32) {
						origin = CryptoUtils.getLong(data, 8);
						period = CryptoUtils.getLong(data, 16);
						CryptoUtils.getLong(data, 24);
						CryptoUtils.getLong(data, 32);
					}
				} else if (marker == decodeMillis(valueTag)) {
					if (data.length >= 32) {
						origin = CryptoUtils.getLong(data, 8);
						period = CryptoUtils.getLong(data, 16);
						CryptoUtils.getLong(data, 24);
					}
				} else {
					period = CryptoUtils.getLong(data, 8);
				}
				if (origin <= 0L || period <= 0L) {
					FileSlots.logError("isTimerEncryptedValid " + timerId + " bad read data error: origin = " + origin + ", period = " + period);
				} else {
					result = 9;
				}
			} else {
				FileSlots.logError("checkTimerEncrypted " + timerId + " wrong len read data error");
			}
		} else {
			result = 7;
		}
		return result;
	}

	/**
	 * Starts a fresh timer with fired count 0 and remaining -1, which writeTimerRecord replaces
	 * with the full period.
	 */
	public static void storeTimerPeriod(int timerId, long origin, long period) {
		writeTimerRecord(timerId, origin, period, 0L, -1L);
	}

	// Timer record layout: periodic tag, origin, period, fired count, remaining time, random padding
	private static void writeTimerRecord(int timerId, long origin, long period, long fired, long remaining) {
		// Length varies between 40 and 71 bytes, enough for the 40 bytes updateTimer requires of
		// tagged records.
		byte[] data = new byte[(int) (32.0 * Math.random()) + 40];
		CryptoUtils.putLong(decodeMillis(periodicTag), data, 0);
		CryptoUtils.putLong(origin, data, 8);
		CryptoUtils.putLong(period, data, 16);
		CryptoUtils.putLong(fired, data, 24);
		CryptoUtils.putLong(remaining < 0L ? period : remaining, data, 32);
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		EngineUtils.writeFile(CryptoUtils.encodeBytes(data), fileId, false);
	}

	/**
	 * Nothing happens when the file is absent, so repeated calls are no-ops.
	 */
	public static void clearTimer(int timerId) {
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		if (FileSlots.fileExists(fileId, 0x10)) {
			FileSlots.deleteFile(fileId, 0x10);
		}
	}

	/**
	 * Same as checkTimerDetailed, without the remaining-time and status outputs.
	 */
	public static int checkTimer(int timerId, boolean expireOnPassed, boolean fireFirst) {
		return checkTimerDetailed(timerId, expireOnPassed, fireFirst, null, null);
	}

	/**
	 * Returns the number of whole periods since the origin, 0 after a corrupt record was repaired or removed,
	 * or -1 when the record is missing or shorter than 16 bytes. result[0] gets a status: 1
	 * running, 2 first expiry, 3 or 5 expiry already reported, 4 new periods since the last
	 * report, 6 origin in the future, 7 missing, 8 bad data. remaining[0] is set only while the
	 * timer is still running.
	 */
	public static int checkTimerDetailed(int timerId, boolean expireOnPassed, boolean fireFirst, long[] remaining, int[] result) {
		// Starting at -1 makes a missing or too-short record return -1.
		int status = -1;
		long origin = 0L;
		long period = 0L;
		long fired = 0L;
		int expectedTimer = -1;
		if (remaining != null) {
			remaining[0] = 0L;
		}
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		byte[] fileData = EngineUtils.readFile(fileId, 0x10);
		if (fileData != null) {
			byte[] data = CryptoUtils.decodeBytes(fileData);
			if (data != null && data.length >= 16) {
				long marker = CryptoUtils.getLong(data, 0);
				origin = marker;
				if (marker == decodeMillis(periodicTag)) {
					if (data.length >= 32) {
						origin = CryptoUtils.getLong(data, 8);
						period = CryptoUtils.getLong(data, 16);
						fired = CryptoUtils.getLong(data, 24);
						CryptoUtils.getLong(data, 32);
					}
				} else if (marker == decodeMillis(valueTag)) {
					if (data.length >= 32) {
						origin = CryptoUtils.getLong(data, 8);
						period = CryptoUtils.getLong(data, 16);
						fired = CryptoUtils.getLong(data, 24);
					}
				} else {
					period = CryptoUtils.getLong(data, 8);
				}
				// A corrupt record is replaced by a fresh timer from now when the id has a default
				// period, and deleted otherwise. The call then returns 0 with status 8.
				if (origin <= 0L || period <= 0L) {
					long fallbackPeriod = defaultPeriod(timerId);
					if (fallbackPeriod > 0L) {
						storeTimerPeriod(timerId, System.currentTimeMillis(), fallbackPeriod);
					} else {
						clearTimer(timerId);
					}
					expectedTimer = 0;
					status = 8;
					FileSlots.logError("checkTimerEncrypted " + timerId + " bad read data error: origin = " + origin + ", period = " + period);
				} else {
					long now = System.currentTimeMillis();
					// Worked example: origin 1,000,000, period 60,000 and now 1,150,000 give 2
					// whole periods and mod 30,000. A now exactly at origin + period still counts
					// as running, with 0 remaining.
					if (now > origin + period) {
						long mod = (now - origin) % period;
						expectedTimer = (int) ((now - origin) / period);
						if (fired == 0L) {
							if (expectedTimer > 0) {
								status = 2;
							} else {
								status = 1;
							}
						} else if (expectedTimer > fired) {
							status = 4;
						} else if (fired == 1L) {
							status = 3;
						} else {
							status = 5;
						}
						// Restart path. With fireFirst the origin moves back by mod, here to
						// 1,120,000, which keeps it on the period grid; without it the origin is
						// now. Either way shifting + period lies after now, so the remaining value
						// passed is negative and the record gets the full period.
						if (!expireOnPassed) {
							long shifting = now;
							if (fireFirst) {
								shifting = now - mod;
							}
							writeTimerRecord(timerId, shifting, period, 0L, now - (shifting + period));
						} else {
							// Keep path: the origin stays, the fired count becomes 2 and remaining
							// becomes period - mod, 30,000 in the example. Later calls keep
							// returning a count of at least 2 until the timer is written anew, so
							// only the status separates a first report from a repeat.
							writeTimerRecord(timerId, origin, period, expectedTimer, period - mod);
						}
					} else {
						expectedTimer = 0;
						if (remaining != null) {
							remaining[0] = origin + period - now;
						}
						// An origin later than now, as after the clock is set back, restarts the
						// timer from now with status 6.
						if (origin > now) {
							storeTimerPeriod(timerId, now, period);
							status = 6;
						} else {
							// Records the current remaining time, which updateTimer reads back
							// when fireOnSelf is set.
							writeTimerRecord(timerId, origin, period, fired, origin + period - now);
							status = 1;
						}
					}
				}
			} else {
				status = 8;
				FileSlots.logError("checkTimerEncrypted " + timerId + " wrong len read data error");
			}
		} else {
			status = 7;
		}
		if (result != null && result.length >= 1) {
			result[0] = status;
		}
		return expectedTimer;
	}

	/**
	 * Default period in milliseconds per id. Ids without one get 0, and checkTimerDetailed deletes
	 * a corrupt record for such ids instead of restarting it.
	 */
	private static long defaultPeriod(int timer) {
		long result = 0L;
		if (timer == 0) {
			result = decodeMillis(lifePeriod);
		}
		if (timer == 10) {
			result = decodeMillis(statisticsPeriod);
		}
		if (timer == 11) {
			result = decodeMillis(personalSalePeriod);
		}
		if (timer == 6) {
			result = decodeMillis(roulettePeriod);
		}
		if (timer == 8) {
			result = decodeMillis(eventPeriod);
		}
		if (timer == 12) {			
			result = decodeMillis(personalSaleTimerPeriod);
		}
		if (timer >= 100 && timer <= 140) {
			result = decodeMillis(goldLevelPeriod);
		}
		return result;
	}

	/**
	 * Pushes a timer's origin later by elapsedMillis. Returns false for a non-positive amount, and
	 * in the shifting path when the record is missing or shorter than 16 bytes.
	 */
	public static boolean updateTimer(int timerId, long elapsedMillis, boolean fireOnSelf) {
		boolean result = false;
		if (elapsedMillis <= 0L) {
			return false;
		}
		String fileId = CryptoUtils.fileNameFor(timerKey(timerId));
		byte[] fileData = EngineUtils.readFile(fileId, 0x10);
		long defaultPeriod = defaultPeriod(timerId);
		// A jump longer than the whole default period restarts the timer from now instead of
		// shifting it. Ids 0, 6 and 8 are recreated even without a file; other ids only when a
		// file exists. Ids whose default period is 0 take this path for any positive amount.
		if (elapsedMillis > defaultPeriod) {
			long now = System.currentTimeMillis();
			if (fileData != null || timerId == 0 || timerId == 6
					|| timerId == 8) {
				storeTimerPeriod(timerId, now, defaultPeriod);
				EngineUtils.readFile(fileId, 0x10);
			}
			if (timerId == 0) {
				storeLifeTimestamp(now);
			}
			result = true;
		} else if (fileData != null) {
			byte[] data = CryptoUtils.decodeBytes(fileData);
			if (data != null && data.length >= 16) {
				long marker = CryptoUtils.getLong(data, 0);
				long origin = marker;
				long period = 0L;
				long fired = 0L;
				long checked = 0L;
				// The tagged layout needs 40 bytes, so that the stored remaining time at offset 32
				// can be read into checked. The value-tag layout uses its offset 16 for both
				// period and checked.
				if (marker == decodeMillis(periodicTag)) {
					if (data.length >= 40) {
						origin = CryptoUtils.getLong(data, 8);
						period = CryptoUtils.getLong(data, 16);
						fired = CryptoUtils.getLong(data, 24);
						checked = CryptoUtils.getLong(data, 32);
					}
				} else if (marker == decodeMillis(valueTag)) {
					if (data.length >= 32) {
						origin = CryptoUtils.getLong(data, 8);
						checked = CryptoUtils.getLong(data, 16);
						fired = CryptoUtils.getLong(data, 24);
						period = checked;
					}
				} else {
					period = CryptoUtils.getLong(data, 8);
				}
				long now = System.currentTimeMillis();
				if (origin <= 0L || period <= 0L) {
					storeTimerPeriod(timerId, now, defaultPeriod);
					if (timerId == 0) {
						storeLifeTimestamp(now);
					}
				} else {
					// fireOnSelf picks the earlier of two origins: the plain shift, and the origin
					// that would leave the stored remaining time still to run. Without it, origin
					// 1,000,000, period 60,000, now 1,030,000 and elapsed 20,000 give origin
					// 1,020,000 and 50,000 ms remaining.
					long shifted = origin + elapsedMillis;
					if (fireOnSelf) {
						shifted = MathUtil.minLong(checked + now - period, origin + elapsedMillis);
					}
					origin = shifted;
					long remainingMillis = period + origin - now;
					// An origin beyond now would leave more than a full period. Clamping restarts
					// the timer from now with exactly one period.
					if (remainingMillis > period) {
						remainingMillis = period;
						origin = now;
					}
					writeTimerRecord(timerId, origin, period, fired, remainingMillis);
					if (timerId == 0) {
						storeLifeTimestamp(origin);
					}
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Refreshes when timer 10 is missing or has run out. Because the check keeps the origin, the
	 * refresh repeats on each init until timer 10 is written again.
	 */
	private static boolean performVersionCheck() {
		boolean result = false;
		FileSlots.logDebug("TIMER_DBG performVersionCheck");
		int timerAlarm = checkTimer(10, true, false);
		if (timerAlarm == -1 || timerAlarm > 0) {
			FileSlots.logDebug("TIMER_DBG performVersionCheck alarmed");
			DataStore.getInstance().startRefresh(GameState.activity, false);
			result = true;
		}
		return result;
	}

	private static boolean performUpdateCheck() {
		boolean result = true;
		FileSlots.logDebug("TIMER_DBG performVersionCheck");
		// While this file exists, timer 11 is neither checked nor advanced, and the lock it
		// stands for is in force again.
		if (FileSlots.fileExists(CryptoUtils.fileNameFor(StringDecoder.getString(587)),
				0x10)) {
			GameState.hasPurchased = true;
		} else {
			// The method returns true when the marker file exists or timer 11 is missing or
			// expired, and false only while timer 11 is still running.
			int timerAlarm = checkTimer(11, true, false);
			if (timerAlarm == -1 || timerAlarm > 0) {
				FileSlots.logDebug("TIMER_DBG performVersionCheck alarmed");
				DataStore.getInstance().startCheck();
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * A missing timer is created here and reports false, so the first expiry comes one full period
	 * later. A record under 16 bytes also gives -1 and is then overwritten.
	 */
	public static boolean isStatisticsTimerExpired() {
		boolean result = false;
		int timerAlarm = checkTimer(9, true, false);
		if (timerAlarm == -1) {
			storeTimerPeriod(9, System.currentTimeMillis(), decodeMillis(statisticsTimerPeriod));
			FileSlots.logDebug("TIMER_DBG isStatisticsTimerExpired timer inited");
		} else if (timerAlarm > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Unlike the statistics check, a missing timer counts as expired and is not created here.
	 */
	public static boolean isVersionTimerExpired() {
		boolean result = true;
		int timerAlarm = checkTimer(10, true, false);
		if (timerAlarm == -1) {
			FileSlots.logDebug("TIMER_DBG isVersionTimerExpired - no timer!");
		} else if (timerAlarm <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Same rule as isVersionTimerExpired, applied to timer 12.
	 */
	public static boolean isPersonalSaleTimerExpired() {
		boolean result = true;
		int timerAlarm = checkTimer(12, true, false);
		if (timerAlarm == -1) {
			FileSlots.logDebug("TIMER_DBG isPersonalSaleTimerExpired - no timer!");
		} else if (timerAlarm <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Also refreshes when GameState.stats is empty, even while timer 5 is still running.
	 */
	private static boolean performPricelistCheck() {
		boolean result = false;
		FileSlots.logDebug("TIMER_DBG performPricelistCheck");
		int timerAlarm = checkTimer(5, true, false);
		if (timerAlarm == -1 || timerAlarm > 0 || GameState.stats.size() == 0) {
			FileSlots.logDebug("TIMER_DBG performPricelistCheck alarmed");
			DataStore.getInstance().requestRefresh();
			result = true;
		}
		return result;
	}

	/**
	 * Also updates when GameState.store is empty, even while timer 2 is still running.
	 */
	private static boolean performTopsCheck() {
		boolean result = false;
		FileSlots.logDebug("TIMER_DBG performTopsCheck");
		int timerAlarm = checkTimer(2, true, false);
		if (timerAlarm == -1 || timerAlarm > 0 || GameState.store.size() == 0) {
			FileSlots.logDebug("TIMER_DBG performTopsCheck alarmed");
			DataStore.getInstance().requestUpdate();
			result = true;
		}
		return result;
	}

	/**
	 * Returns the whole life periods elapsed since the cached origin, 0 while running, or -1 when
	 * the cached origin decodes to a negative value. Example: period 1,800,000 and 4,000,000
	 * elapsed give 2 and mod 400,000. The origin moves to now - 400,000, so the partial period
	 * carries over.
	 */
	private static int processLifeTimer() {
		int result = 0;
		long origin = readLifeTimestamp();
		if (origin < 0L) {
			result = -1;
		} else {
			long period = decodeMillis(lifePeriod);
			long now = System.currentTimeMillis();
			if (now > origin + period) {
				long mod = (now - origin) % period;
				result = (int) ((now - origin) / period);
				long shifting = System.currentTimeMillis() - mod;
				storeTimerPeriod(0, shifting, period);
				storeLifeTimestamp(shifting);
				lifeSecondsLeft = 0;
			} else {
				// A future origin restarts the timer from now, which keeps lifeSecondsLeft within
				// one period.
				if (origin > now) {
					storeTimerPeriod(0, now, period);
					storeLifeTimestamp(now);
					origin = now;
				}
				lifeSecondsLeft = (int) ((origin + period - now) / 1000L);
			}
		}
		return result;
	}

	public static int getLifeSecondsLeft() {
		return lifeSecondsLeft;
	}

	/**
	 * Writes both the record and the in-memory copy, keeping processLifeTimer in step with the
	 * file.
	 */
	protected static void createLifeTimer() {
		long now = System.currentTimeMillis();
		storeTimerPeriod(0, now, decodeMillis(lifePeriod));
		storeLifeTimestamp(now);
	}

	public static void createRouletteTimer() {
		storeTimerPeriod(6, System.currentTimeMillis(), decodeMillis(roulettePeriod));
	}

	public static void createStatisticsTimer() {
		storeTimerPeriod(8, System.currentTimeMillis(), decodeMillis(eventPeriod));
	}

	/**
	 * Accepts levels below 40, giving ids 100 to 139, the same range the adjustment and background
	 * loops cover.
	 */
	public static void resetGoldLevelTimer(int level) {
		if (level >= 40) {
			FileSlots.logError("resetAndLaunchGoldLevelTimer n >= ID_TIMER_GOLD_LEVELS_COUNT");
		} else {
			storeTimerPeriod(100 + level, System.currentTimeMillis(),
					decodeMillis(goldLevelPeriod));
		}
	}

	/**
	 * Seconds accumulated since the last life check.
	 */
	private static float tickAccumulator = 0.0F;
	private static boolean firstRun = true;
	/**
	 * Return codes of addLife: 0 when there is nothing to add, -1 when lives are already full, -2
	 * for a profile without a name.
	 */
	private static int zeroValue = 0;
	private static int notFullValue = -1;
	private static int blockedValue = -2;

	/**
	 * Runs at most once a second while resumed and once a minute otherwise. processLifeTimer runs
	 * before the full-lives test, so periods that pass while lives are full still realign the
	 * timer and are not added later.
	 */
	public static void onTick(float delta) {
		if (!main.running || GameState.activity == null) {
			return;
		}
		if (GameState.profile == null || GameState.profile.isNameEmpty()) {
			return;
		}
		tickAccumulator += delta;
		float interval = 1.0F;
		if (!main.resumed) {
			interval = 60.0F;
		}
		if (tickAccumulator < interval) {
			return;
		}
		tickAccumulator = 0.0F;
		int refillLives = processLifeTimer();
		if (firstRun) {
			firstRun = false;
		}
		if (GameState.profile.getBitValue(0) >= CryptoUtils.decodeInt(ProfileStore2.levelLimits)) {
			return;
		}
		if (refillLives == -1) {
			FileSlots.logDebug("TIMER_DBG processLifeTimer create");
			createLifeTimer();
			return;
		}
		int added = addLife(GameState.profile, GameState.saves, refillLives);
		if (added > 0) {
			// addLife returns the new total, so equality with the limit means lives just became
			// full. The notification is posted only while the game is not resumed.
			if (!main.resumed && added == CryptoUtils.decodeInt(ProfileStore2.levelLimits)) {
				NotificationHelper notifications = new NotificationHelper(GameState.activity, GameState.profile.hasFlag(2),
						GameState.saves.loadKeys(), GameState.message);
				j conn = j.y();
				conn.a(StringDecoder.getString(309), Integer.valueOf(110));
				notifications.notify(Messages.getText(119), Messages.getText(120), conn, 110);
				Billing.trackEvent(110, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
			}
			InputHandler.instance.pushSimpleEvent(18, 240);
		}
	}

	/**
	 * Returns the new total, not the number added: 3 lives plus 4 with a limit of 5 stores and
	 * returns 5. The total is capped at the limit.
	 */
	private static int addLife(ProfileStore2 profile, ProfileStore saves, int amountToAdd) {
		if (amountToAdd <= 0) {
			return zeroValue;
		}
		FileSlots.logDebug("TIMER_DBG addLife amount = " + amountToAdd);
		if (profile.isNameEmpty()) {
			return blockedValue;
		}
		int lifesAdded = notFullValue;
		int lifesAtEntry = profile.getBitValue(0);
		int recordLevel = CryptoUtils.decodeInt(ProfileStore2.levelLimits);
		boolean isAdd = true;
		int oldAmount = lifesAtEntry;
		if (oldAmount >= recordLevel) {
			isAdd = false;
		} else {
			int newAmount = oldAmount + amountToAdd;
			if (newAmount > recordLevel) {
				newAmount = recordLevel;
			}
			if (oldAmount >= newAmount) {
				isAdd = false;
			}
			amountToAdd = newAmount;
		}
		if (isAdd) {
			profile.setPageByte(0, amountToAdd);
			saves.save(profile);
			lifesAdded = amountToAdd;
			FileSlots.logDebug("TIMER_DBG addLife added, result: " + lifesAdded);
		} else {
			FileSlots.logDebug("TIMER_DBG addLife already full");
		}
		return lifesAdded;
	}

	/**
	 * Alias of onTick.
	 */
	public static void tick(float delta) {
		onTick(delta);
	}

	/**
	 * Background variant of the timer checks. It builds its own profile and save objects from
	 * device identifiers instead of using GameState, and it stops early when no save keys exist.
	 */
	public static void performBackgroundChecksSync(Context context) {
		checkLocalDiff(true);
		String appKey = FileSlots.readKey();
		String deviceId = EngineUtils.getDeviceId(context);
		String packageName = context.getPackageName();
		String versionString = EngineUtils.getVersionName(context);
		int versionCode = EngineUtils.getVersionCode(context);

		ProfileStore2 profile = new ProfileStore2();
		ProfileStore saves = new ProfileStore(deviceId, packageName, appKey);
		if (!saves.loadState(profile)) {
			profile.setStateByte(2, (byte) Messages.getLanguageCode());
			saves.saveState(profile);
		}
		byte[] saveBlob = saves.loadKeys();
		if (saveBlob == null) {
			return;
		}

		boolean hasRoulette = profile.hasFlag(5);
		boolean lifeNotifications = profile.hasFlag(0);
		boolean canShowNotifications = profile.hasFlag(2);
		byte locale = profile.getStateByte(2);
		Messages.setLanguage(locale);

		boolean rouletteFired = false;
		boolean versionExpired;
		boolean statsExpired;
		int goldTimerId = -1;

		// The life timer is checked with restart on expiry and grid alignment, so the elapsed
		// periods are consumed here.
		int refillLives = checkTimer(0, false, true);
		if (refillLives == -1) {
			FileSlots.logDebug("TIMER_DBG performBackgroundChecksSync create ID_TIMER_LIFE");
			createLifeTimer();
		}
		if (hasRoulette) {
			long[] rouletteTimerStore = new long[1];
			int[] rouletteTimerAnswer = new int[1];
			// Roulette and gold timers keep their origin on expiry. For roulette only status 2 or
			// 4 counts as a new event, so repeats (3, 5) stay silent.
			int rouletteChance = checkTimerDetailed(6, true, false, rouletteTimerStore, rouletteTimerAnswer);
			if (rouletteChance == -1) {
				FileSlots.logDebug("TIMER_DBG performBackgroundChecksSync create ID_TIMER_ROULETTE");
				createRouletteTimer();
			}
			if (rouletteChance > 0) {
				if (rouletteTimerAnswer[0] == 2 || rouletteTimerAnswer[0] == 4) {
					rouletteFired = true;
				}
			}
			long[] goldLevelTimerStore = new long[1];
			int[] goldLevelTimerAnswer = new int[1];
			// Every gold timer is checked and written back, but only the first one with status 2
			// is remembered.
			for (int i = 0; i < 40; i++) {
				int goldChance = checkTimerDetailed(100 + i, true, false, goldLevelTimerStore, goldLevelTimerAnswer);
				if (goldChance > 0 && goldLevelTimerAnswer[0] == 2 && goldTimerId == -1) {
					goldTimerId = i;
				}
			}
		}
		if (rouletteFired) {
			FileSlots.logDebug("TIMER_DBG TimeIntentService: Roulette fired");
		}
		if (goldTimerId != -1) {
			FileSlots.logDebug("TIMER_DBG TimeIntentService: At least gold level #" + goldTimerId + " fired");
		}
		if (refillLives > 0) {
			FileSlots.logDebug("TIMER_DBG TimeIntentService: Life timer fired: " + refillLives);
		}
		// Both checks run even when nothing else fired; a missing version timer counts as expired.
		versionExpired = isVersionTimerExpired();
		statsExpired = isStatisticsTimerExpired();
		// Loading the full profile and setting up billing and the data store happen only when at
		// least one check fired.
		if (refillLives > 0 || rouletteFired || goldTimerId != -1 || versionExpired || statsExpired) {
			KeyLoader events = new KeyLoader();
			PageStore pageStore = new PageStore();
			pageStore.open(packageName, versionString, deviceId);
			events.initialize(packageName, versionString, deviceId);
			pageStore.update(events.getKey2());
			saves.loadProfileWith(profile, pageStore, context);
			if (!profile.isNameEmpty()) {
				boolean refillLifes = false;
				boolean fireRoulette = false;
				boolean fireGoldLevel = false;
				NotificationHelper notificationHelper = null;
				int coins = profile.getProfileValue(4);
				int lifes = profile.getProfileValue(2);
				Billing.start(context, saves.getFirstProfileName(), appKey, false, profile.getProfileValue(9), profile.getLevels());
				Billing.setVersion(pageStore.getVersion());
				DataStore.initAll(packageName, versionString, versionCode, appKey, deviceId, profile, saves,
						null, events, null);
				DataStore.initSsl();
				DataStore.getInstance().setServerUrl(StringDecoder.getString(488));
				DataStore.getInstance().setSessionToken(StringDecoder.getString(489));
				EngineUtils.initContext(context);
				CryptoUtils.setKeyMaterial(EngineUtils.contextData, EngineUtils.contextInfo);
				ProfileStore2.updateLimits(false, DataStore.getInstance());
				// Lives are added only while under the limit. Reaching the limit reschedules the
				// alarm with the secondary interval. When flag 0 is set, a notice is also posted.
				if (refillLives > 0 && profile.getBitValue(0) < CryptoUtils.decodeInt(ProfileStore2.levelLimits)) {
					int reallyAdded = addLife(profile, saves, refillLives);
					if (reallyAdded > 0) {
						FileSlots.logDebug("TIMER_DBG TimeIntentService: Lifes added: " + refillLives + ", actual amount: " + reallyAdded
								+ " lifes");
						if (reallyAdded == CryptoUtils.decodeInt(ProfileStore2.levelLimits) || reallyAdded == notFullValue) {
							scheduleSecondaryAlarm(context);
							if (lifeNotifications && reallyAdded != notFullValue) {
								refillLifes = true;
							}
						}
					}
				}
				// The roulette notice also needs lifes, profile value 2, to be at least 25.
				if (hasRoulette && rouletteFired && lifes >= 25) {
					fireRoulette = true;
				}
				if (hasRoulette && goldTimerId != -1) {
					fireGoldLevel = true;
				}
				if (refillLifes || fireRoulette || fireGoldLevel) {
					boolean notificationsAllowed = canShowNotifications;
					notificationHelper = new NotificationHelper(context, notificationsAllowed, saveBlob, appKey);
					if (refillLifes) {
						j conn = j.y();
						conn.a(StringDecoder.getString(309), Integer.valueOf(110));
						notificationHelper.notify(Messages.getText(119), Messages.getText(120), conn, 110);
						Billing.trackEvent(110, coins, lifes);
					}
					if (fireRoulette) {
						j conn = j.y();
						conn.a(StringDecoder.getString(309), Integer.valueOf(111));
						notificationHelper.notify(Messages.getText(130), Messages.getText(131), conn, 111);
						Billing.trackEvent(111, coins, lifes);
					}
					if (fireGoldLevel) {
						j conn = j.y();
						conn.a(StringDecoder.getString(309), Integer.valueOf(112));
						// The gold extra carries goldTimerId + 10000, so gold timer index 3 sends
						// 10003.
						conn.a(StringDecoder.getString(432), Integer.valueOf(goldTimerId + 10000));
						notificationHelper.notify(Messages.getText(132), Messages.getText(133), conn, 112);
						Billing.trackEvent(112, coins, lifes);
					}
				}
				// Statistics are sent only when Billing reports enough data for the current extra
				// setting.
				if (statsExpired && Billing.hasEnoughData(profile.isExtraEnabled())) {
					FileSlots.logDebug("TIMER_DBG TimeIntentService: it is time and enough data to send stat. Sending...");
					DataStore.getInstance().waitForSend(context);
				}
				if (versionExpired) {
					FileSlots.logDebug("TIMER_DBG TimeIntentService: it is time to check new version. Checking...");
					DataStore.getInstance().refreshProfile(context);
					String[] vCheck = DataStore.getInstance().getUpdateInfo(locale);
					if (vCheck != null) {
						int vStatus = DataStore.getInstance().getLatestVersion();
						String altPackage = DataStore.getInstance().getUpdatePackage();
						// version of the other package when one is named, else of this app
						int lastVersion = EngineUtils.parseVersion(altPackage != null && altPackage.length() > 0
								&& !altPackage.equals(context.getPackageName())
										? EngineUtils.getPackageVersionName(context, altPackage)
										: EngineUtils.getVersionName(context));
						FileSlots.logDebug("TIMER_DBG TimeIntentService: got new version info: " + vStatus);
						NotificationHelper nHelper = notificationHelper;
						if (notificationHelper == null) {
							boolean notificationsAllowed = canShowNotifications;
							nHelper = new NotificationHelper(context, notificationsAllowed, saveBlob, appKey);
						}
						j conn2 = j.y();
						conn2.a(StringDecoder.getString(485), Integer.valueOf(-1));
						conn2.a(StringDecoder.getString(309), Integer.valueOf(106));
						// The package extra is added only when the server version is newer than
						// the installed one.
						if (vStatus > lastVersion) {
							conn2.a(StringDecoder.getString(427),
									new StringBuilder(String.valueOf(StringDecoder.getString(538))).append(altPackage != null && altPackage.length() > 0 ? altPackage : context.getPackageName()).toString());
						}
						// The package argument is passed only when the versions are equal and the
						// other package differs from this one and is installed; otherwise it is
						// null.
						boolean versionMatch = vStatus == lastVersion;
						nHelper.buildAndPost(vCheck[1], vCheck[0], conn2, 106, true, true, true,
								versionMatch && altPackage != null && !altPackage.equals(context.getPackageName())
										&& EngineUtils.isPackageInstalled(altPackage, context) ? altPackage : null);
						if (vStatus > lastVersion) {
							j conn3 = j.y();
							conn3.a(StringDecoder.getString(485), Integer.valueOf(-1));
							conn3.a(StringDecoder.getString(424), vCheck[1]);
							conn3.a(StringDecoder.getString(309), Integer.valueOf(107));
							conn3.a(StringDecoder.getString(426), Integer.valueOf(vStatus));
							conn3.a(StringDecoder.getString(539), Integer.valueOf(lastVersion));
							if (altPackage != null && altPackage.length() > 0) {
								conn3.a(StringDecoder.getString(227), altPackage);
							}
							conn3.a(StringDecoder.getString(427),
									new StringBuilder(String.valueOf(StringDecoder.getString(538))).append(altPackage != null && altPackage.length() > 0 ? altPackage : context.getPackageName()).toString());
							// For a newer version, the full details are serialised and written to
							// a file named from two decoded strings.
							byte[] connBytes = conn3.v();
							String connFileId = CryptoUtils.fileNameFor(new StringBuilder(String.valueOf(StringDecoder.getString(58))).append(StringDecoder.getString(542))
									.toString());
							EngineUtils.writeFile(connBytes, connFileId, false);
						}
					}
				}
			}
		}
	}

}
