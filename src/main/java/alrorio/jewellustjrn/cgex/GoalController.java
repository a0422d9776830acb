/*
 * Runs each level's goal logic through one goal object that is loaded by reflection and held in a
 * static field, next to the shared LevelEffects and TutorialManager hooks. loadGoal must run
 * before the other calls. The other entry points forward to the goal only when one was loaded, and
 * return fixed defaults when none was. release clears the goal, so a later level starts with none.
 */
package alrorio.jewellustjrn.cgex;

import java.util.Locale;

import app.InputEvent;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.StageUtil;

public class GoalController
{
	private static TutorialStep goal = null;
	public static void loadGoal (int levelIndex) {
		String goalName = null;
		// Non-gold stages pad the index to four digits and gold stages to five, so level 7 names
		// Cgm0007 or Cgm00007.
		if (!StageUtil.isGoldStage(levelIndex)) goalName = String.format(Locale.ENGLISH, "alrorio.jewellustjrn.cgex.Cgm%04d", levelIndex);
		else goalName = String.format(Locale.ENGLISH, "alrorio.jewellustjrn.cgex.Cgm%05d", levelIndex);
		goal = null;
		Object obj = null;
		// A missing class, a missing no-argument constructor or a failing constructor is
		// swallowed, which leaves goal null.
		try {
			Class<?> cls = Class.forName(goalName);
			Object inst = cls.getConstructor().newInstance();
			obj = inst;
		}
		catch (Exception ex) {
		}
		if (obj instanceof TutorialStep) {
			goal = (TutorialStep)obj;
			goal.init();
		}
	}
	public static void release () {
		LevelEffects.releaseAll();
		if (goal != null) {	
			goal.deinit();
			goal = null;
		}
	}
	public static void updateGoal (float dt) {
		LevelEffects.updateAll(dt);
		if (goal != null) goal.process(dt);
	}
	public static void drawGoal (int num, int left) {
		LevelEffects.onSlotEvent(num, left);
		if (goal != null) goal.draw(num, left);
	}
	public static boolean handleEvent (InputEvent ev) {
		// TutorialManager sees the event first, and when it consumes the event the goal never sees
		// it.
		if (TutorialManager.handleInput(ev)) return true;
		return goal != null ? goal.handle(ev) : false;
	}
	public static boolean isAchieved () {
		return goal == null ? false : goal.isGoalAchieved();
	}
	public static String getDescription () {
		return goal == null ? "undefined goal" : goal.goalGetDesc();
	}
	public static float getCompletedPercent () {
		// With no goal loaded, the level reports itself as fully complete.
		return goal == null ? 1.0f : goal.statGetGoalCompletedPercent();
	}
	public static boolean isBusy () {
		return goal == null ? false : goal.isBuzy();
	}
	public static void restartGame () {
		TutorialManager.showStep(LevelScreen.levelIndex);
		LevelEffects.startAll();
		if (goal != null) goal.onRestartGame();
	}
	public static void endGame (boolean success) {
		if (goal != null) goal.onEndGame(success);
	}
	public static boolean onKrBurst (int sprite, Gem krGem) {
		LevelEffects.onEvent(sprite, krGem);
		return goal == null ? false : goal.onKrBurst(sprite, krGem);
	}
	public static void onMovePerformed () {
		LevelEffects.drawOverlays();
		if (goal != null) goal.onMovePerformed();
	}
	public static void onCollectKr (int amount) {
		if (goal != null) goal.onCollectKr(amount);
	}
	public static void onPrerender () {
		if (goal != null) goal.onPrerenderGf();
	}
}
