/*
 * Tests how a profile survives the round trip its store makes, and how changes to its protected
 * blocks are caught. reload copies the profile data and then the page, header and state blocks at
 * 84, 12 and 36 bytes into a fresh profile, and fails the test if any setter returns false. The
 * other tests flip single bits to show that a changed block is refused or its coins dropped, that
 * entries are unique by order id regardless of case and need a sku, and that lowering lives from
 * the cap posts one timer event.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.InputHandler;
import game.jewellustjrn.GameState;

/** The profile as ProfileStore writes and reads it, and the checks on its protected blocks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStore2Test {

	/** What ProfileStore's save and load pass between two profiles, without the file. */
	private static ProfileStore2 reload(ProfileStore2 saved) {
		ProfileStore2 loaded = new ProfileStore2();
		byte[] data = saved.getProfileData();
		// Profile data goes in first, then the fixed-size blocks; each length is the size that
		// block's setter accepts.
		assertTrue(loaded.importProfileData(data, 0, data.length));
		assertTrue(loaded.setPageData(saved.getPageData(), 0, 84));
		assertTrue(loaded.setHeaderData(saved.getHeaderData(), 0, 12));
		assertTrue(loaded.setStateData(saved.getStateData(), 0, 36));
		return loaded;
	}

	@Test
	public void profileRoundTripKeepsCoinsLivesProgressAndOptions() {
		DataFixture.objects();
		ProfileStore2 profile = GameState.profile;
		profile.writeHeader(1234); // coins
		profile.setPageByte(0, 3); // lives
		profile.setValue(2, 57); // progress
		profile.setLevelValue(56, 9000);
		profile.setFlag(0, false); // life notices off
		profile.setStateByte(2, (byte) 2); // language

		ProfileStore2 loaded = reload(profile);
		assertEquals(1234, loaded.readHeader());
		assertEquals(3, loaded.getBitValue(0));
		assertEquals(57, loaded.getProfileValue(2));
		// Level values come back with an offset of 28, so level 56 sits at index 84 of getLevels.
		assertEquals(9000, loaded.getLevels()[56 + 28]);
		assertFalse(loaded.hasFlag(0));
		// Flag 2 was never set by the test, so true here is its starting value, carried through
		// the reload.
		assertTrue(loaded.hasFlag(2));
		assertEquals(2, loaded.getStateByte(2));
	}

	@Test
	public void alteredBlocksAreNotTrusted() {
		ProfileStore2 profile = new ProfileStore2();
		profile.setValue(2, 57);
		profile.writeHeader(500);
		// The index assumes 8 bytes per value: value 2 spans bytes 16 to 23, and a bit of byte 21
		// is flipped.
		byte[] data = profile.getProfileData();
		data[8 * 2 + 5] ^= 1; // a bit of value 2
		assertFalse(new ProfileStore2().importProfileData(data, 0, data.length));

		byte[] header = profile.getHeaderData();
		header[3] ^= 4;
		ProfileStore2 other = new ProfileStore2();
		other.setHeaderData(header, 0, 12);
		assertEquals(0, other.readHeader()); // coins of an altered header are dropped
		// A second read also gives 0, so the dropped coins do not come back on a later read.
		assertEquals(0, other.readHeader());
	}

	@Test
	public void restoredEntriesKeepTheirOwnTimeAndHeader() {
		ProfileStore2 profile = new ProfileStore2();
		assertTrue(profile.addUniqueEntry(1000, 1, 70, "order-1", "sku-1"));
		assertTrue(profile.addUniqueEntry(2000, 5, 80, "order-2", "sku-2"));
		// Refused though its order id differs from order-2 only in case, so the match ignores
		// case.
		assertFalse(profile.addUniqueEntry(3000, 5, 90, "ORDER-2", "sku-3"));
		// Refused for its empty sku even with a new order id.
		assertFalse(profile.addUniqueEntry(3000, 5, 90, "order-3", ""));

		ProfileSlot second = profile.findEntry("order-2");
		assertEquals(2000, second.timestamp);
		assertEquals(80, second.header);
		// Only the two accepted entries are kept.
		assertEquals(2, profile.getEntries().length);
	}

	@Test
	public void losingTheLastFullLifeStartsTheLifeTimer() {
		DataFixture.objects();
		ProfileStore2.updateLimits(false, DataStore.getInstance());
		ProfileStore2 profile = GameState.profile;
		profile.setPageByte(0, 5);
		profile.setPageByte(0, 4);
		profile.setPageByte(0, 3);
		// Moves the queued events into the buffer that getEvent reads, so the loop below can count
		// them.
		InputHandler.instance.fillEventBuffer();
		int timerStarts = 0;
		for (int i = 0; i < InputHandler.instance.getEventCount(); i++) {
			timerStarts += InputHandler.instance.getEvent(i).code == 242 ? 1 : 0;
		}
		assertEquals(1, timerStarts); // only the step below the cap
		// The limits stay the encoded 5 that updateLimits set, which is the cap the steps from 5
		// to 3 are measured against.
		assertArrayEquals(CryptoUtils.encodeInt(5), ProfileStore2.levelLimits);
	}
}
