/*
 * Each test installs its own LevelRecords as GameState.settings, and the @Before puts a fresh
 * ProfileStore2 into GameState.profile. Both statics are saved first and restored after, so other
 * test classes see them unchanged. Profile writes such as level and slot values are the only other
 * input, and each assertion reads back a derived rating, icon list, link or count.
 */
package game.jewellustjrn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.PageStore;
import data.ProfileStore2;
import game.text.Messages;

/**
 * StageUtil's mission rules (rating stars, mission icons and texts, the gold and crystal link,
 * completion) and StarRating's booster-upgrade economy, over level records given by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class StageRulesTest {
	private PageStore settings;
	private ProfileStore2 profile;

	@Before
	public void records() {
		settings = GameState.settings;
		profile = GameState.profile;
		GameState.profile = new ProfileStore2();
	}

	@After
	public void restore() {
		GameState.settings = settings;
		GameState.profile = profile;
	}

	@Test
	public void ratingStarsUseTheLevelsPackedCutoffsOrTheDefaults() {
		GameState.settings = new LevelRecords()
				.block(5, 0, 1, 30, 1, 500, 0, 0, 0, 0, 1000, 0x1F, 907050)
				.block(6, 0, 2, 60, 1, 500, 0, 0, 0, 0, 1000, 0x1F, 0)
				.block(7, 0, 10, 12, 0, 0, 0, 0, 0, 0, 1000);
		// 907050 splits into 50, 70 and 90 percent of the full-star score 1000. So 499 is below
		// every cut, 699 reaches only 500, and 700 and 900 reach the second and third cuts.
		assertEquals(0, StageUtil.getRatingLevel(5, 499));
		assertEquals(1, StageUtil.getRatingLevel(5, 699));
		assertEquals(2, StageUtil.getRatingLevel(5, 700));
		assertEquals(3, StageUtil.getRatingLevel(5, 900));
		// Level 6 packs no cutoffs (0), so the defaults apply: 399 earns no star, 750 earns two
		// and 1000 earns three.
		assertEquals(0, StageUtil.getRatingLevel(6, 399));
		assertEquals(2, StageUtil.getRatingLevel(6, 750));
		assertEquals(3, StageUtil.getRatingLevel(6, 1000));
		// Field 1 is 10 for level 7, the same value the crystal level 12 carries in the gold-link
		// test.
		assertEquals("crystal stages give no stars", 0, StageUtil.getRatingLevel(7, 5000));
		assertEquals("gold stages give no stars", 0, StageUtil.getRatingLevel(10005, 5000));
		assertEquals(0, StageUtil.getRatingLevel(5, 0));
	}

	@Test
	public void eachGoalScriptMissionShowsItsOwnIconAndText() {
		// Mission 0: the sun script (type 6, subtype 1); mission 1: the amulet script (type 6, subtype 4).
		GameState.settings = new LevelRecords().block(8, 0, 1, 25, 6, 1, 1, 6, 1, 4);
		assertArrayEquals(new int[] {1, 6, 9}, StageUtil.getStageIcons(8));
		// info receives the mode (1), the two missions' types (6, 6) and their subtypes (1, 4).
		// The texts for missions 0 and 1 come back at indices 1 and 2.
		int[] info = new int[5];
		String[] texts = StageUtil.getStageInfo(8, info);
		assertEquals(Messages.getString(233), texts[1]);
		assertEquals(Messages.getString(366), texts[2]);
		assertArrayEquals(new int[] {1, 6, 6, 1, 4}, info);
	}

	@Test
	public void aGoldStageIsTrackedOnItsLinkedCrystalLevel() {
		GameState.settings = new LevelRecords()
				.gold(10005, 0, 1, 20, 6, 1, 3, 0, 0, 0, 50, 0, 80, 0, 12)
				.gold(10006, 0, 1, 20, 6, 1, 3, 0, 0, 0, 50, 0, 80, 0, 9999)
				.block(12, 0, 10, 8);
		assertEquals(12, StageUtil.toCrystalLevel(10005));
		// 10006 names 9999 in field 13, which has no crystal record here, so the link gives -1.
		assertEquals(-1, StageUtil.toCrystalLevel(10006));
		assertEquals("the crystal-to-gold lookup knows no gold ids", -1, StageUtil.toGoldMissionIndex(10005));
		// The reward pairs field 11 (80) with field 9 (50).
		assertArrayEquals(new int[] {80, 50}, StageUtil.getStageReward(10005));

		// Gold-stage progress lives on the crystal level's entry: -10002 reads as the third try,
		// not done, and 100 as done. The crystal level then counts as done too.
		GameState.profile.setLevelValue(12, -10002);
		assertFalse(StageUtil.isStageComplete(10005));
		assertEquals("third try", 3, StageUtil.getStageUnlockLevel(10005));
		GameState.profile.setLevelValue(12, 100);
		assertTrue(StageUtil.isStageComplete(10005));
		assertTrue("a crystal level counts as done with its gold stage", StageUtil.isStageComplete(12));
		GameState.profile.setLevelValue(12, -3);
		assertFalse(StageUtil.isStageComplete(12));
		assertEquals(3, StageUtil.getStageUnlockLevel(12));

		// A plain level stores failures as a negative value (-2 gives 2), while a positive score
		// such as 730 counts as complete.
		GameState.profile.setLevelValue(4, -2);
		assertFalse(StageUtil.isStageComplete(4));
		assertEquals("failures of a plain level", 2, StageUtil.getStageUnlockLevel(4));
		GameState.profile.setLevelValue(4, 730);
		assertTrue(StageUtil.isStageComplete(4));
	}

	@Test
	public void starsFromCompletedSpecialLevelsPayForBoosterUpgrades() {
		GameState.settings = new LevelRecords()
				.block(3, 0, 1, 20, 6, 1, 2)
				.block(9, 0, 1, 20, 6, 1, 2)
				.block(11, 0, 1, 20, 2, 10, 3);
		GameState.profile.setLevelValue(3, 420);
		GameState.profile.setLevelValue(9, -1);
		GameState.profile.setLevelValue(11, 300);
		// Only level 3 counts: it has a script goal (type 6) and a positive value. Level 9 has the
		// same goal but -1, and level 11's goal is type 2.
		assertEquals(1, StarRating.countCollectedStars());

		GameState.profile.setSlotValue(1, 2); // hammer at upgrade 2
		GameState.profile.setSlotValue(3, 3); // beetle fully upgraded
		assertEquals((2 + 3) + (2 + 4 + 4), StarRating.sumStarTargets());
		assertEquals("next: the hammer's third star", 4, StarRating.minNextStarTarget());
	}
}
