/*
 * Tests the timers of TimeManager with the hidden periods swapped for known ones around each test:
 * periods() encodes 3600 and 1800 seconds into the shared arrays, and hiddenPeriods() copies the
 * saved bytes back. check wraps checkTimerDetailed, returning the time left in milliseconds and
 * filling a status code. The tests trace a timer's start, reporting an expiry once, clock moves in
 * both directions, and the life refill up to the cap, with status values 1, 2, 5 and 6 as the
 * outcomes the assertions pin.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.InputHandler;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

/**
 * The timers. Their periods are hidden constants that this build does not decode, so each test
 * gives the period it needs in their place (an hour for gold levels, 30 minutes for a life).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeManagerTest {
	private static final long HOUR = 3600000L;
	/**
	 * Cloned when the test object is made, before periods() overwrites the shared arrays, so
	 * hiddenPeriods can restore them.
	 */
	private final byte[] goldPeriod = TimeManager.goldLevelPeriod.clone();
	private final byte[] lifePeriod = TimeManager.lifePeriod.clone();

	@Before
	public void periods() {
		DataFixture.objects();
		// Only the first 8 bytes are copied, the length the encoded period takes.
		System.arraycopy(CryptoUtils.encodeInt(3600), 0, TimeManager.goldLevelPeriod, 0, 8);
		System.arraycopy(CryptoUtils.encodeInt(1800), 0, TimeManager.lifePeriod, 0, 8);
	}

	@After
	public void hiddenPeriods() {
		System.arraycopy(goldPeriod, 0, TimeManager.goldLevelPeriod, 0, 8);
		System.arraycopy(lifePeriod, 0, TimeManager.lifePeriod, 0, 8);
	}

	private static long[] check(int timer, int[] status) {
		long[] left = new long[1];
		// A one-element array receives the remaining time.
		TimeManager.checkTimerDetailed(timer, true, false, left, status);
		return left;
	}

	@Test
	public void goldLevelTimerRunsAndReportsEachExpiryOnce() {
		int[] status = new int[1];
		TimeManager.resetGoldLevelTimer(5);
		long left = check(105, status)[0];
		assertEquals(1, status[0]);
		// Just started, so the time left lies within 5 s below an hour, allowing for time passing
		// between the calls.
		assertTrue(left > HOUR - 5000 && left <= HOUR);

		// The start moved 2.5 hours back with an hour period, so the timer has run out.
		TimeManager.storeTimerPeriod(105, System.currentTimeMillis() - 5 * HOUR / 2, HOUR);
		assertEquals(2, TimeManager.checkTimerDetailed(105, true, false, null, status));
		assertEquals(2, status[0]); // first expiry: the background check posts its notice
		TimeManager.checkTimerDetailed(105, true, false, null, status);
		assertEquals(5, status[0]); // already reported
		assertEquals(-1, TimeManager.checkTimer(139, true, false)); // never started
	}

	@Test
	public void clockChangesDoNotShortenTimers() {
		int[] status = new int[1];
		long now = System.currentTimeMillis();
		TimeManager.storeTimerPeriod(106, now + HOUR, HOUR); // clock moved back
		check(106, status);
		assertEquals(6, status[0]);
		// After the backward jump the timer starts over with nearly the whole hour left, not more.
		assertTrue(check(106, status)[0] > HOUR - 5000);

		TimeManager.storeTimerPeriod(107, now - 50 * 60000L, HOUR); // 10 minutes left
		TimeManager.updateTimer(107, 30 * 60000L, false); // clock moved ahead by 30 minutes
		// 10 minutes left plus the 30 credited back gives 40 minutes.
		long left = check(107, status)[0];
		assertTrue(left > 40 * 60000L - 5000 && left <= 40 * 60000L);
		TimeManager.updateTimer(107, 2 * HOUR, false); // a jump past a whole period restarts it
		// A 2-hour jump is longer than the 1-hour period, so the timer starts over near a full
		// hour.
		assertTrue(check(107, status)[0] > HOUR - 5000);
	}

	@Test
	public void livesRefillUpToTheCapWhileTheGameRuns() {
		boolean running = main.running, resumed = main.resumed;
		// Marked running and resumed, as during play; both flags are restored in finally.
		main.running = true;
		main.resumed = true;
		try {
			ProfileStore2.updateLimits(false, DataStore.getInstance());
			GameState.profile.setProfileName("Ann");
			GameState.profile.setPageByte(0, 1);
			int now = (int) (System.currentTimeMillis() / 1000L);
			// The last life stamp is set 3 periods and a minute back, so 3 lives are due, taking 1
			// to 4.
			TimeManager.lifeTimestampBytes = CryptoUtils.encodeInt(now - 3 * 1800 - 60);
			TimeManager.tick(1f);
			assertEquals(4, GameState.profile.getBitValue(0));
			// 240 is the last result code the refill posted.
			assertEquals(240, lastServerCode());

			// Another 3 periods are due, but lives stop at 5, the limit updateLimits set.
			TimeManager.lifeTimestampBytes = CryptoUtils.encodeInt(now - 3 * 1800 - 60);
			TimeManager.tick(1f);
			assertEquals(5, GameState.profile.getBitValue(0)); // capped
		} finally {
			main.running = running;
			main.resumed = resumed;
		}
	}

	/**
	 * Scans all buffered events and keeps the last one of type 18, or -1 if there is none.
	 */
	private static int lastServerCode() {
		InputHandler.instance.fillEventBuffer();
		int code = -1;
		for (int i = 0; i < InputHandler.instance.getEventCount(); i++) {
			if (InputHandler.instance.getEvent(i).type == 18) {
				code = InputHandler.instance.getEvent(i).code;
			}
		}
		return code;
	}
}
