/*
 * Three Robolectric tests on work that runs outside the game loop, each starting from the objects
 * DataFixture.objects() sets up. The first schedules and fires the repeating alarm with FileSlots'
 * context cleared, waits for every thread the firing started, and fails on any exception those
 * threads threw. The second posts notifications and checks that GameState.hasPurchased holds back
 * one notice and the ads while a notice sent through buildAndPost is still posted. The third
 * restarts Billing to show that recorded events are still counted after dispose and start.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.FileSlots;
import com.b.a.j;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

/** Jobs that run beside the game: the alarm's background checks, notifications, the analytics store. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	@Test
	public void alarmRunsTheBackgroundChecksInAProcessThatWasNotStartedByTheGame() throws Exception {
		main act = DataFixture.objects();
		TimeManager.scheduleRepeatingAlarm(act);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm's pending intent must target TimeAlarmReceiver, which the fire below then
		// runs.
		assertEquals(TimeAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// The alarm wakes the app's process after the game was gone: nothing has set up the files.
		Field context = FileSlots.class.getDeclaredField("context");
		// The field is static, so it is read and set with a null target.
		context.setAccessible(true);
		context.set(null, null);
		final List<Throwable> failures = new ArrayList<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on the receiver's background thread would not fail this test by
		// themselves, so a default handler collects them for the final assert.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
		try {
			// Only threads that did not exist before the fire are joined.
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			alarms.fireAlarm(alarm);
			// Idling the main looper lets the broadcast reach the receiver.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(t)) {
					t.join(15000); // the receiver's own thread
				}
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			// The files are set up again for the tests that follow in this sandbox.
			FileSlots.init(act);
		}
		assertTrue(failures.toString(), failures.isEmpty());
	}

	@Test
	public void noticesArePostedAndTheServerLockSilencesStoreNoticesAndAds() {
		main act = DataFixture.objects();
		NotificationManager manager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationHelper notices = new NotificationHelper(act, true, new byte[32], GameState.message);
		j payload = j.y();
		payload.a("type", Integer.valueOf(110));
		GameState.profile.setValue(2, 40);

		notices.notify("Lives are full", "Lives", payload, 110);
		Notification posted = shadowOf(manager).getNotification(110);
		assertNotNull(posted);
		assertEquals("Lives are full", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Before a purchase, ads may be shown.
		assertTrue(AdManager.canShowAds(false));

		NotificationHelper.cancelAll(act);
		GameState.hasPurchased = true;
		try {
			notices.notify("Roulette ready", "Roulette", payload, 111);
			notices.buildAndPost("Version 2", "Update", payload, 106, true, true, true, null);
			// With the purchase flag set, notify posts nothing for 111, while buildAndPost still
			// posts 106.
			assertNull(shadowOf(manager).getNotification(111));
			assertNotNull(shadowOf(manager).getNotification(106));
			assertFalse(AdManager.canShowAds(false));
		} finally {
			GameState.hasPurchased = false;
		}
	}

	@Test
	public void analyticsRecordsOutliveTheStore() {
		main act = DataFixture.objects();
		Billing.start(act, "user", GameState.message, true, 0, null);
		Billing.dispose();
		Billing.start(act, "user", GameState.message, true, 0, null);
		// kept is whatever count the store holds before this test adds its two records.
		int kept = Billing.count();
		try {
			Billing.trackPurchase(83, 3, 12, 100, 5, 120);
			Billing.logPurchase(104, "1", 100, 5);
			assertTrue(Billing.hasEnoughData(true)); // a premium profile sends every record
			Billing.dispose();
			Billing.start(act, "user", GameState.message, true, 0, null);
			// A dispose and a fresh start still count both records.
			assertEquals(kept + 2, Billing.count());
			assertTrue(Billing.hasPurchases());
		} finally {
			Billing.dispose();
		}
	}
}
