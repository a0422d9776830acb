/*
 * Tests the data layer after DataFixture.start has run the activity's data start, so all five
 * tests begin from the same singletons in GameState and DataStore. Each test then drives one path:
 * saving and loading under a refused or granted licence, server checks that end in failure codes,
 * and coin or item purchases whose answers are fed in by hand and whose result codes are collected
 * with DataFixture.serverCodes. The purchase tests show that nothing is credited: the coins read
 * from the profile header equal those before, and the limits still decode to 5.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.billing.BillingClient;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;
import game.text.StringDecoder;

/** The data layer as the game activity starts it: licence session, server checks, store purchases. */
@RunWith(RobolectricTestRunner.class)
public class DataStartTest {

	@Test
	public void refusedLicenceLeavesTheProfileUnsavedAndUnloaded() {
		main act = DataFixture.start();
		ProfileStore2 profile = GameState.profile;
		// Coins are set to 40 before the refused calls, so the last assertion can show they come
		// through unchanged.
		profile.writeHeader(40);
		// A snapshot of the files directory; comparing it afterwards shows that neither save nor
		// load created a file.
		List<String> before = Arrays.asList(act.getFilesDir().list());

		assertNull(GameState.saves.getFirstProfileName());
		assertFalse(GameState.saves.save(profile));
		assertFalse(GameState.saves.loadProfile(profile));
		assertEquals(before, Arrays.asList(act.getFilesDir().list()));
		assertEquals("", profile.getProfileName());
		assertEquals(40, profile.readHeader());
	}

	@Test
	public void grantedLicenceLetsAFreshNamedProfileBuildItsSave() {
		DataFixture.start();
		EngineBootstrap.engineHandler.allow(0, "user-4711"); // what the licence server's allow sets
		ProfileStore2 profile = GameState.profile;
		profile.setProfileName("Anna"); // as the main menu's name entry sets it

		assertNotNull(GameState.saves.buildProfileBytes(profile, true));
		// Its file names are hidden strings, which read "" here, so the write fails and the save says so.
		assertFalse(GameState.saves.saveProfile(profile));
	}

	@Test
	public void failedServerChecksEndInTheirFailureEvents() throws Exception {
		DataFixture.start();
		// Waits for 248 only: serverCodes returns as soon as it appears, or after 15 s with
		// whatever codes came, which the next assertion prints as its message.
		List<Integer> codes = DataFixture.serverCodes(248);

		assertTrue(codes.toString(), codes.contains(248)); // pricelist not downloaded
		// With the pricelist missing, the stats list stays empty and the catalogue has no groups
		// to build.
		assertEquals(0, GameState.stats.size());
		assertFalse(GameState.cache.hasGroups());
	}

	@Test
	public void unpaidCoinPurchaseFailsAndCreditsNothing() throws Exception {
		DataFixture.start();
		DataStore store = DataStore.getInstance();
		String sku = StringDecoder.getString(418) + 1;
		int coins = GameState.profile.readHeader();

		// The returned value is ignored; the test only waits for the code 101 that follows.
		store.isKnownKey(sku);
		assertTrue(DataFixture.serverCodes(101).contains(101)); // no payload from the server
		// The callback is built from this store and sku so that it acts on them, and running it on
		// the test thread leads to code 104.
		new DataStore$21$1(new DataStore$21(store, sku), sku, "payload").run(); // the store's own answer
		assertTrue(DataFixture.serverCodes(104).contains(104)); // billing unavailable

		assertEquals(coins, GameState.profile.readHeader());
		assertTrue(store.getItems().isEmpty());
		// Recomputing the limits from the store after the failed purchase still gives 5.
		ProfileStore2.updateLimits(false, store);
		assertEquals(5, CryptoUtils.decodeInt(ProfileStore2.levelLimits));
	}

	@Test
	public void paidAnswerThatTheServerCannotVerifyCreditsNothing() throws Exception {
		DataFixture.start();
		DataStore store = DataStore.getInstance();
		String sku = StringDecoder.getString(509) + 2; // the life extender
		int coins = GameState.profile.readHeader();
		// Makes the billing answer report a paid purchase; the finally block switches it back so
		// later tests see an unpaid answer again.
		BillingClient.answerPaidForTest(true);
		try {
			new DataStore$21$1(new DataStore$21(store, sku), sku, "payload").run();
			assertTrue(DataFixture.serverCodes(103).contains(103));
			assertEquals("the server's payload is kept for the verify request", "payload",
					store.getItems().get(0).payload);

			assertEquals(coins, GameState.profile.readHeader());
			assertFalse(store.owns(sku));
			assertFalse(store.isSecondaryEnabled());
			// The key bytes still decode to 5, the same value the unpaid path leaves.
			assertEquals(5, CryptoUtils.decodeInt(store.getKeyBytes()));
		} finally {
			BillingClient.answerPaidForTest(false);
			// Drops the kept item so the store's items start empty for the next test.
			store.clearItems();
		}
	}
}
