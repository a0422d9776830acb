package alrorio.jewellustjrn.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import game.engine.LevelManager;
import game.engine.TweenPool;
import game.jewellustjrn.GameBoot;
import game.jewellustjrn.GameState;
import game.jewellustjrn.IntroScreen;
import host.DisplaySurface;

/**
 * The screen rules that run without their engine scenes: the GUI set table, the refusals of
 * GuiSetManager and LevelManager that the screen edges rest on, and the rate prompt's eligibility.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
public class ScreensTest {
	@Test
	public void guiSetsAreRegisteredInTheOrderTheScreensIndexThem() throws Exception {
		GameBoot.start();
		GuiSetManager.create();
		GuiSetManager sets = GuiSetManager.get();
		Class<?>[] table = { OptionsScene.class, LivesShopScene.class, ShopScreen.class, ShopScreen2.class,
				UpgradeScreen.class, LevelSelectScreen.class, LevelInfoScene.class, ResultScreen.class,
				MessageScene.class, LevelStartScreen.class, TutorialScene.class, RestoreCodeScreen.class,
				HelpGuiSet.class, StageScreen.class, RateAppScene.class, LevelSelectScene.class, StoreScene.class,
				InfoScene.class, ItemBoughtGuiSet.class, StageInfoScreen.class, ProductShopScene.class,
				InviteGuiSet.class };
		for (int i = 0; i < table.length; i++) {
			// 9 is the win panel: the levels show it as 9 after a win and it hides itself as 9.
			assertSame("GUI set " + i, table[i], sets.getGuiSet(i).getClass());
		}
	}

	@Test
	public void guiSetManagerRefusesWhatItCannotShowOrHide() throws Exception {
		GameBoot.start();
		GuiSetManager.create();
		GuiSetManager sets = GuiSetManager.get();
		assertFalse(sets.show(-1));
		assertFalse(sets.showWithDelay(1000, 0));
		assertFalse(sets.hide(1000));
		// A set that is not shown can't be hidden.
		assertFalse(sets.hide(9));
		// A set still on the stack while its exit runs is not shown again until it has left.
		sets.pushStack(5);
		try {
			assertFalse(sets.showNow(5, 0));
			assertFalse(sets.showWithDelay(5, 0));
			assertFalse(sets.getGuiSet(5).isVisible());
		} finally {
			sets.removeFromStack(5);
		}
	}

	@Test
	public void aHiddenSetsLateRemovalLeavesTheSetsStillShown() throws Exception {
		GameBoot.start();
		GuiSetManager.create();
		GuiSetManager sets = GuiSetManager.get();
		sets.removeFromStack(3); // its hide's timed removal, after the stack was emptied
		sets.pushStack(8);
		sets.pushStack(5);
		sets.removeFromStack(7); // after other sets took the stack
		try {
			assertFalse("5 is still on the stack", sets.showNow(5, 0));
			assertFalse("8 is still on the stack", sets.showNow(8, 0));
		} finally {
			sets.removeFromStack(5);
			sets.removeFromStack(8);
		}
	}

	@Test
	public void levelSwitchToTheCurrentOrAnUnknownLevelIsRefusedWithoutAFade() throws Exception {
		GameBoot.start();
		LevelManager levels = GameState.stateManager;
		TweenPool.stopTween(levels.slot); // the tween table is shared with earlier tests in this sandbox
		assertEquals(0, levels.getCurrentLevel());
		levels.changeLevel((byte) 0);        // already the current level
		levels.changeLevel((byte) 5);        // no level registered there
		levels.switchLevel((byte) 6, true);  // out of range, even when forced
		assertFalse(TweenPool.isTweening(levels.slot));
		GameState.timer.update(2.0F);
		assertEquals(0, levels.getCurrentLevel());
		assertTrue(levels.getLevel((byte) 0) instanceof IntroScreen);
	}

	@Test
	public void ratePromptWaitsForFiveLaunchesTwoDaysAndTwelveMissions() throws Exception {
		GameBoot.start();
		SharedPreferences prefs = GameState.activity.getSharedPreferences("rateappplease", Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		int missions = GameState.profile.getProfileValue(2);
		GameState.profile.setValue(2, 12);
		try {
			long day = 86400000L;
			for (int launch = 1; launch <= 5; launch++) {
				RateAppScene.onStart();
				assertEquals(launch, prefs.getLong("launch_count", 0));
				assertEquals("launch " + launch, launch == 5, RateAppScene.onStop());
				if (launch == 1) {
					// The first launch was three days ago.
					prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * day).commit();
				}
			}
			// Twelve missions must be reached; tryShowRate shows nothing before.
			GameState.profile.setValue(2, 11);
			assertFalse(RateAppScene.onStop());
			assertFalse(RateAppScene.tryShowRate());
			GameState.profile.setValue(2, 12);
			// Two days must have passed since the first launch.
			prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - day).commit();
			RateAppScene.onStart();
			assertFalse(RateAppScene.onStop());
			// "Don't remind me" stops the count and the prompt for good.
			prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * day).putBoolean("dontshowagain", true).commit();
			RateAppScene.onStart();
			assertEquals(6, prefs.getLong("launch_count", 0));
			assertFalse(RateAppScene.onStop());
		} finally {
			GameState.profile.setValue(2, missions);
			prefs.edit().clear().commit();
		}
	}
}
