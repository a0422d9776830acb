/*
 * Each test boots the game through GameBoot.start, which does the work only while no level is
 * registered under id 3, so once per sandbox. Before every test, the shared statics
 * (LevelScreen.instance, GameState.settings and profile, StarRating.scorer) are saved and replaced
 * by fresh values, and the @After puts the saved ones back. The setup also clears the cells,
 * resumes the board, resets GameStats and makes a new LevelScreen. Steps that would go on to show
 * a scene run through untilItShowsAScene, and the test checks only what they changed before that
 * point.
 */
package game.jewellustjrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import alrorio.jewellustjrn.cgex.GoalController;
import data.PageStore;
import data.ProfileStore2;
import host.DisplaySurface;

/**
 * A round of a level in the started game: the move and time limits, the +move/+time gems, progress,
 * the result and the loss rules, the unfinished-round marker and the freeze bonus. A level itself never
 * loads here (its scene, cg_storage.bin and the level records are not shipped), and nor do the GUI
 * sets (GuiSetManager starts only once the intro's scenes load), so the round is driven through
 * LevelScreen's own entries, and the result and loss steps end where they show their dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
public class LevelRoundTest {
	/**
	 * registered is the booted game's LevelScreen.instance, put back after each test.
	 */
	private LevelScreen screen, registered;
	private PageStore settings;
	private ProfileStore2 profile;
	private PlayState scorer;

	@Before
	public void round() throws Exception {
		GameBoot.start();
		registered = LevelScreen.instance;
		settings = GameState.settings;
		profile = GameState.profile;
		scorer = StarRating.scorer;
		// A fresh profile and scorer keep lives, best scores and goals written by one test out of
		// the next.
		GameState.profile = new ProfileStore2();
		StarRating.scorer = new PlayState();
		Arrays.fill(Board.cells, null);
		Board.resume();
		GameStats.reset();
		screen = new LevelScreen();
	}

	@After
	public void restore() {
		LevelScreen.instance = registered;
		GameState.settings = settings;
		GameState.profile = profile;
		StarRating.scorer = scorer;
	}

	@Test
	public void aLevelTakesItsModeLimitGoalsAndStarCutoffsFromItsRecord() {
		// Time mode, 90 s, collect 30 gems of colour 4, clear the plates; colours 1-4; stars at 60%, 45% and 90%.
		GameState.settings = new LevelRecords().block(5, 0, 2, 90, 2, 30, 4, 4, 0, 0, 2500, 0b1111, 904560, 0, 7, 50, 25);
		// These are the record fields as the assertions read them: [1] mode 2, [2] the limit 90,
		// [3..5] first goal 2 starting at 30 with colour 4, [6] second goal 4, [9] full-star score
		// 2500, [10] colour mask 0b1111. [11] 904560 is split two decimal digits at a time from
		// the low end into 0.60, 0.45 and 0.90, [13] is bonus 7, and [15] 25 becomes specialChance
		// 0.25.
		StarRating.scorer.levelId = LevelScreen.levelIndex = 5;
		try {
			GameBoot.untilItShowsAScene(screen::resetLevel); // the HUD is next
			assertEquals(2, StarRating.scorer.mode);
			assertEquals(90, StarRating.scorer.maxValue, 0);
			assertEquals(90, StarRating.scorer.timeLeft, 0);
			assertEquals("the full-star score", 2500, StarRating.scorer.maxScore);
			assertEquals(2, StarRating.scorer.getSlotId(0));
			assertEquals(30, StarRating.scorer.getSlotStart(0));
			assertEquals("the colour to collect", 4, StarRating.scorer.getSlotValue(0));
			assertEquals(4, StarRating.scorer.getSlotId(1));
			assertEquals(7, StarRating.scorer.bonusPercent);
			assertEquals(0.60f, StarRating.starFactors[0], 1e-6);
			assertEquals(0.45f, StarRating.starFactors[1], 1e-6);
			assertEquals("the HUD's third mark", 0.90f, StarRating.starFactors[2], 1e-6);
			assertTrue(TileBoard.isAllowed(4));
			assertFalse(TileBoard.isAllowed(5));
			assertEquals(0.25f, TileBoard.specialChance, 1e-6);
			assertEquals("no goal script for level 5", "undefined goal", GoalController.getDescription());
		} finally {
			// resetLevel overwrote the shared starFactors array from the record; copying
			// STAR_FACTORS back restores the defaults for later tests, even if an assertion
			// failed.
			System.arraycopy(StarRating.STAR_FACTORS, 0, StarRating.starFactors, 0, 3);
		}
	}

	@Test
	public void eachSwapCostsAMoveAndTheBoardStopsAtZero() {
		StarRating.scorer.mode = 1;
		StarRating.scorer.moves = 2;
		// In move mode each committed swap takes one move: 2 → 1 → 0.
		Board.commitScore();
		Board.commitScore();
		assertEquals(0, StarRating.scorer.moves);
		assertTrue(StarRating.scorer.isFinished());
		assertFalse(Board.isPaused());
		// A swap at zero does not go below zero but pauses the board. GameStats.moves still counts
		// all three calls.
		Board.commitScore();
		assertEquals(0, StarRating.scorer.moves);
		assertTrue(Board.isPaused());
		assertEquals(3, GameStats.moves);

		StarRating.scorer = new PlayState();
		StarRating.scorer.mode = 2;
		StarRating.scorer.timeLeft = 30;
		// A fresh scorer and screen, since the countdown flag is read from the screen and a new
		// one starts with it off.
		screen = new LevelScreen();
		assertFalse(screen.isCountdownActive());
		Board.commitScore();
		assertTrue("the first swap starts the clock", screen.isCountdownActive());
		// In time mode a swap leaves the move count at 0.
		assertEquals(0, StarRating.scorer.moves);
	}

	@Test
	public void matchedPlusGemsGiveAMoveOrFiveSecondsUpToTheLimit() {
		Gem plus = new Gem();
		plus.kind = 0x5010; // a crystal: plain gems would also score, which needs the boosters' sprites
		plus.effect = 1;
		StarRating.scorer.mode = 1;
		StarRating.scorer.moves = 3;
		// The arguments are the cell index (40 is (4,4)) and the matched piece. Effect 1 adds one
		// move in move mode: 3 → 4.
		screen.onCellMatch(40, plus);
		assertEquals(4, StarRating.scorer.moves);

		StarRating.scorer.mode = 2;
		StarRating.scorer.maxValue = 30;
		StarRating.scorer.timeLeft = 10;
		screen.onCellMatch(40, plus);
		assertEquals(15, StarRating.scorer.timeLeft, 0);
		StarRating.scorer.timeLeft = 28;
		// 28 + 5 would be 33, so the time is capped at maxValue 30.
		screen.onCellMatch(40, plus);
		assertEquals(30, StarRating.scorer.timeLeft, 0);
		// Without the effect nothing is added. krTotal still counts all four matches, and the move
		// count from move mode stays 4.
		plus.effect = 0;
		screen.onCellMatch(40, plus);
		assertEquals(30, StarRating.scorer.timeLeft, 0);
		assertEquals(4, StarRating.scorer.moves);
		assertEquals(4, GameStats.krTotal);
	}

	@Test
	public void progressAveragesTheGoalsAndTheLimitLeft() {
		StarRating.scorer.setSlot(0, 1, 1000, 0); // score 1000
		StarRating.scorer.setSlotEnd(0, 250);
		StarRating.scorer.setSlot(1, 5, 4, 0); // four stones of five hits
		Gem stone = new Gem();
		stone.kind = 0x3010;
		stone.slot = 5;
		Board.cells[10] = stone;
		// Score goal 250 of 1000 is 0.25; the stone goal starting at 4, with the single stone
		// placed at cell 10, counts as 0.75; the average is 0.5.
		assertEquals((0.25f + 0.75f) / 2, LevelScreen.computeProgress(), 1e-6);

		StarRating.scorer.setSlot(1, 2, 30, 4); // thirty gems of colour 4
		StarRating.scorer.setSlotEnd(1, 15);
		// Thirty to collect with 15 reached gives 0.5, so the average becomes 0.375.
		assertEquals((0.25f + 0.5f) / 2, LevelScreen.computeProgress(), 1e-6);

		StarRating.scorer.mode = 1;
		StarRating.scorer.maxValue = 20;
		StarRating.scorer.moves = 6;
		// In move mode the level fraction is the moves left over the limit: 6 / 20 = 0.3.
		assertEquals(0.3f, LevelScreen.computeLevelFraction(), 1e-6);
	}

	@Test
	public void aWinSavesTheBestScoreOrMarksTheGoldStageOnItsCrystalLevel() {
		GameState.settings = new LevelRecords().gold(10005, 0, 1, 20, 6, 1, 3, 0, 0, 0, 50, 0, 80, 0, 12);
		GameState.profile.setValue(2, 5);
		GameState.profile.setValue(3, 1000);
		GameState.profile.setLevelValue(5, 120);
		int plays = GameState.profile.getProfileValue(4);
		StarRating.scorer.levelId = 5;
		StarRating.scorer.score = 300;
		// recordResult stops where its result dialog would show; every profile write checked below
		// happens before that point.
		GameBoot.untilItShowsAScene(screen::recordResult);
		assertEquals("the next level opens", 6, GameState.profile.getProfileValue(2));
		// Level values come back through getProfileValue at offset 28, so level 5's best is entry
		// 33.
		assertEquals(300, GameState.profile.getProfileValue(5 + 28));
		// The total at entry 3 is kept as the sum of bests: 1000 - 120 + 300 = 1180.
		assertEquals("the total of best scores", 1180, GameState.profile.getProfileValue(3));
		assertEquals(plays + 1, GameState.profile.getProfileValue(4));

		// A lower score keeps the best of 300 and does not move the opened level again.
		StarRating.scorer.score = 200;
		GameBoot.untilItShowsAScene(screen::recordResult);
		assertEquals(300, GameState.profile.getProfileValue(5 + 28));
		assertEquals(6, GameState.profile.getProfileValue(2));

		int coins = GameState.profile.readHeader();
		// Gold stage 10005 links to crystal level 12 through record field 13, so its win is
		// written to level 12's entry as 100. The 50 coins of field 9 go to the header.
		GameState.profile.setLevelValue(12, -10001);
		StarRating.scorer.levelId = 10005;
		GameBoot.untilItShowsAScene(screen::recordResult);
		assertEquals(100, GameState.profile.getProfileValue(12 + 28));
		assertEquals("the stage's reward: 50 coins", coins + 50, GameState.profile.readHeader());
		// The play count rises on each of the three recordResult calls.
		assertEquals(plays + 3, GameState.profile.getProfileValue(4));
	}

	@Test
	public void quittingBeforeAnyMoveCostsNoLifeButAfterAMoveItDoes() {
		GameState.profile.setPageByte(0, 3);
		StarRating.scorer.levelId = 5;
		StarRating.scorer.mode = 1;
		StarRating.scorer.moves = 10;
		// With no committed swap, the lives set through setPageByte(0, 3) read back unchanged
		// through getBitValue(0).
		GameBoot.untilItShowsAScene(() -> screen.doLoss(3, 0));
		assertEquals(3, GameState.profile.getBitValue(0));

		// One committed swap makes the same loss cost a life: 3 → 2.
		Board.commitScore();
		GameBoot.untilItShowsAScene(() -> screen.doLoss(3, 0));
		assertEquals(2, GameState.profile.getBitValue(0));
	}

	@Test
	public void aRoundEndClearsItsMarkerAndTheFreezeBonus() {
		// The marker is static on LevelScreen and the bonus lives on Board, so both outlive the
		// screen object that ends the round.
		LevelScreen.saveConfirmMarker();
		assertTrue(LevelScreen.hasConfirmMarker());
		Board.showBonus();
		assertTrue(Board.isBonusActive());
		screen.endRound(false);
		assertEquals(1, screen.getState());
		assertFalse(LevelScreen.hasConfirmMarker());
		assertFalse(Board.isBonusActive());
		Board.showBonus();
		assertFalse("no freeze once the round is over", Board.isBonusActive());
	}

	@Test
	public void aContinueIsOfferedOnlyOnLongerPlainLevelsForPlayersFarOnOrOutOfLives() {
		StarRating.scorer.levelId = 5;
		StarRating.scorer.mode = 1;
		StarRating.scorer.maxValue = 20;
		// Profile value 2 is the level reached, which a win moves from 5 to 6 above, and page byte
		// 0 is the lives count. Here 8 qualifies and 3 does not, unless lives drop to 1.
		GameState.profile.setValue(2, 8);
		GameState.profile.setPageByte(0, 4);
		assertTrue(screen.canContinue());
		GameState.profile.setValue(2, 3);
		assertFalse(screen.canContinue());
		GameState.profile.setPageByte(0, 1);
		assertTrue(screen.canContinue());
		// A limit of 3 is too short in move mode, yet the same limit passes in time mode, and a
		// gold id is refused even then.
		StarRating.scorer.maxValue = 3;
		assertFalse(screen.canContinue());
		StarRating.scorer.mode = 2;
		assertTrue(screen.canContinue());
		StarRating.scorer.levelId = 10005;
		assertFalse(screen.canContinue());
	}
}
