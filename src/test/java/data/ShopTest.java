/*
 * Tests the coin shop on the singletons DataFixture.objects makes, with GameState.stats replaced
 * by a fixed pricelist read in records of four values. Loading the catalogue groups the records by
 * group id; purchases then take coins from the profile header and return a count or a negative
 * code. Further tests clamp item counts at their caps, show that award code 243 credits no coins
 * here, and check that one purchase result dispatched to two listeners reaches both but is counted
 * once.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.jewellustjrn.GameState;

/** The coin shop: pricelist groups, coin purchases, item counts, the coin award, purchase results. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/** A pricelist as the server hands it out: records of group, product, price, quantity. */
	private static Options pricelist(final int... values) {
		// Overrides only what the catalogue reads: size and get over the given array, with prepare
		// left empty.
		return new Options() {
			@Override public void prepare() { }
			@Override public int size() { return values.length; }
			@Override public int get(int i) { return values[i]; }
		};
	}

	@Test
	public void catalogueGroupsThePricelistAndSellsPacksForCoins() {
		DataFixture.objects();
		// Four records: group 83 product 1 for 50 coins, group 83 product 3 for 120 given twice,
		// and group 84 product 7 for 25 with quantity 0.
		GameState.stats = pricelist(83, 1, 50, 1, 83, 3, 120, 1, 83, 3, 120, 1, 84, 7, 25, 0);
		GameState.profile.writeHeader(200);
		ItemCatalog shop = GameState.cache;

		shop.loadGroups();
		assertEquals(2, shop.findGroup(83).entries.size()); // the repeated record is dropped
		assertEquals(25, shop.findGroup(84).entries.get(0).price);
		assertNull(shop.findGroup(85));

		// Buying product 3 returns 3 and takes its 120 coins: 200 - 120 leaves 80.
		assertEquals(3, shop.purchase(83, 3, false, false));
		assertEquals(80, GameState.profile.readHeader());
		assertEquals(-2, shop.purchase(83, 2, false, false)); // no such pack
		assertEquals(-4, shop.purchase(83, 2, false, true)); // 2 x 50 coins, 80 held
		assertEquals(80, GameState.profile.readHeader());
	}

	@Test
	public void itemCountsStayWithinTheirCaps() {
		DataFixture.objects();
		ItemCatalog shop = GameState.cache;

		// A delta of 12 on item 6 is accepted but clamped at 9; the next single add returns false
		// because the item is already full.
		assertTrue(shop.applyItemDelta(6, 12, true));
		assertEquals(9, GameState.profile.getBitValue(6)); // shop booster cap
		assertFalse(shop.applyItemDelta(6, 1, true));
		// Added with false, item 3 stops at 127 instead of reaching 200.
		shop.applyItemDelta(3, 200, false);
		assertEquals(127, GameState.profile.getBitValue(3));
		// Item 80 adds to the coins in the header, which start at 0 on this fresh profile.
		shop.applyItemDelta(80, 30, false);
		assertEquals(30, GameState.profile.readHeader());
		GameState.profile.setPageByte(0, 2);
		// useOne takes one life from 2 and returns 1, the lives left.
		assertEquals(1, shop.useOne());
		assertEquals(1, GameState.profile.getBitValue(0));
	}

	@Test
	public void rewardedVideoCoinsNeedTheAwardKey() {
		DataFixture.objects();
		GameState.stats = pricelist(84, 1, 25, 0);
		GameState.cache.loadGroups();
		AdManager.init();

		// Code 243 arrives with both arguments 0, and the coins stay 0, so this path credits
		// nothing without the award key.
		EventDispatcher.getInstance().handleServerCode(243, 0, 0);
		assertEquals(0, GameState.profile.readHeader());
	}

	@Test
	public void aPurchaseResultIsLoggedOnceWhateverTheListeners() {
		DataFixture.objects();
		final List<Integer> heard = new ArrayList<>();
		DispatchListener a = listener(heard), b = listener(heard);
		EventDispatcher.getInstance().addListener(a);
		EventDispatcher.getInstance().addListener(b);
		// The count is read first because earlier logging may already have added to it; only the
		// difference is checked.
		int logged = Billing.count();
		try {
			// One dispatch with result 104 reaches both listeners yet adds only one to the count.
			EventDispatcher.getInstance().dispatchEvent(8, 104);
			assertEquals(2, heard.size());
			assertEquals(logged + 1, Billing.count());
		} finally {
			// Both listeners are removed in finally so they do not stay on the dispatcher after
			// the test.
			EventDispatcher.getInstance().removeListener(a);
			EventDispatcher.getInstance().removeListener(b);
		}
	}

	private static DispatchListener listener(final List<Integer> heard) {
		return new DispatchListener() {
			@Override public void onStart() { }
			@Override public void onResult(int status) { }
			@Override public void onStop() { }
			@Override public void onError(int error) { }
			@Override public void onRefresh() { }
			// Only onPurchase records anything; every other callback is left empty.
			@Override public void onPurchase(int code) { heard.add(code); }
			@Override public void onConsume(int status) { }
			@Override public void onReset() { }
			@Override public void onDismiss() { }
			@Override public void onRetry(int code) { }
			@Override public void onSendComplete(int code) { }
			@Override public void onFailure(int code) { }
		};
	}
}
