package alrorio.jewellustjrn.cgex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.InputHandler;
import data.ProfileStore2;
import game.jewellustjrn.GameBoot;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.PlayState;
import game.jewellustjrn.StarRating;
import host.DisplaySurface;

/**
 * The tutorial step of a level (re)start unlocks spells and boosters at their levels. Each step
 * then opens its hint in the tutorial text box, whose scene (tut.bin) is not shipped, and the
 * booster step fills the new booster, whose sprites come from the storage scene (not shipped).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
public class TutorialStepsTest {

	private LevelScreen registered;
	private ProfileStore2 profile;
	private PlayState scorer;

	@Before
	public void started() throws Exception {
		GameBoot.start();
		registered = LevelScreen.instance;
		profile = GameState.profile;
		scorer = StarRating.scorer;
		new LevelScreen();
		GameState.profile = new ProfileStore2();
		StarRating.scorer = new PlayState();
	}

	@After
	public void restore() {
		LevelScreen.instance = registered;
		GameState.profile = profile;
		StarRating.scorer = scorer;
	}

	@Test
	public void spellsAndBoostersUnlockAtTheirLevels() {
		InputHandler.instance.clearQueue();
		GameBoot.untilItShowsAScene(() -> TutorialManager.showStep(10));
		assertTrue("the swapper spell", GameState.profile.hasFeature(2));
		assertFalse(GameState.profile.hasFeature(1));
		assertEquals("three charges", 3, GameState.profile.getBitValue(2));
		InputHandler.instance.fillEventBuffer();
		assertEquals(1, InputHandler.instance.getEventCount());
		assertEquals(18, InputHandler.instance.getEvent(0).type);
		assertEquals("item unlocked", 241, InputHandler.instance.getEvent(0).code);
		TutorialManager.showStep(10); // a replay unlocks nothing and shows no hint
		assertEquals(3, GameState.profile.getBitValue(2));

		GameBoot.untilItShowsAScene(() -> TutorialManager.showStep(15));
		assertTrue("the hammer booster", GameState.profile.hasFeature(5));
		assertEquals("goes into the first booster slot", 1, StarRating.scorer.stars[0]);
		assertArrayEquals(new int[] {1, 0}, GameState.profile.loadIntPair(new int[2]));

		GameBoot.untilItShowsAScene(() -> TutorialManager.showStep(14));
		assertFalse(GameState.profile.hasFeature(6));
	}
}
