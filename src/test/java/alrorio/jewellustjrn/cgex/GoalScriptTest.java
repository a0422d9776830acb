package alrorio.jewellustjrn.cgex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.jewellustjrn.PlayState;
import game.jewellustjrn.StarRating;
import game.text.Messages;

/**
 * Goal scripts: loading by level index and the treasure goal's progress. The scripts' sprites
 * live in each level's scene file (not shipped), so only what runs before them is tested here.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalScriptTest {

	@After
	public void noGoal() {
		GoalController.loadGoal(1);
	}

	@Test
	public void aLevelsGoalScriptIsFoundByItsIndex() {
		StarRating.scorer = new PlayState();
		GoalController.loadGoal(10014); // gold stages use five digits: Cgm10014
		assertEquals(Messages.getString(232), GoalController.getDescription());
		assertEquals("its time limit", 300, StarRating.scorer.maxValue, 0);
		assertFalse(GoalController.isAchieved());
		GoalController.release();
		assertEquals("undefined goal", GoalController.getDescription());

		for (int level : new int[] {1, 665}) { // no script; Cgm0665_reserved is not one
			GoalController.loadGoal(level);
			assertEquals("undefined goal", GoalController.getDescription());
			assertFalse(GoalController.isAchieved());
			assertEquals(1.0f, GoalController.getCompletedPercent(), 0);
		}
	}

	private static TutorialPointer rod(int left, int right) {
		TutorialPointer rod = new TutorialPointer();
		rod.fromTo[0] = 30;
		rod.fromTo[1] = 75;
		rod.counts[0] = left;
		rod.counts[1] = right;
		return rod;
	}

	@Test
	public void theTreasureReportsTheShareOfDisksBroken() {
		Cgm10004 treasure = new Cgm10004();
		treasure.mRods = new TutorialPointer[] {rod(4, 4), rod(2, 0)};
		assertFalse("no rod ends on cell 40", treasure.onKrBurst(40, null));
		assertEquals("ten of sixteen disks left", 1 - 10 / 16f, treasure.statGetGoalCompletedPercent(), 1e-6);
		assertFalse(treasure.isGoalAchieved());

		treasure.mRods = new TutorialPointer[] {rod(0, 0), rod(0, 0)};
		treasure.onKrBurst(40, null);
		assertEquals(1f, treasure.statGetGoalCompletedPercent(), 0);
		assertTrue(treasure.isGoalAchieved());
	}
}
