/*
 * Static star bookkeeping for three groups, each holding per-star target numbers and matching item
 * ids, read through 1-based group numbers. The sum and minimum helpers combine those targets with
 * the earned-star counts that the profile stores per group. countCollectedStars scans the saved
 * level records and counts the levels that pass both the bonus-stage and active checks. A shared
 * PlayState is kept here as scorer.
 */
package game.jewellustjrn;

import game.engine.ArrayUtils;

public class StarRating
{
	public static float[] starFactors = new float[]{0.4f, 0.75f, 1.0f};
	public static final float[] STAR_FACTORS = new float[]{0.4f, 0.75f, 1.0f};
	
	public static int  defaultLevel = 2;
	
	public static final byte[] keyTableA = new byte[]{4, 3, 7, 5, 12, 7, 61, 1};
	public static final byte[] keyTableB = new byte[]{4, 3, 7, 5, 15, 11, -39, -29};
	public static final byte[] keyTableC = new byte[]{4, 3, 7, 5, 12, 7, 121, 11};
	
	public static PlayState scorer = new PlayState();
	
	private static int[][] starTargets = new int[][]
	{
		new int[]{2, 3, 4},
		new int[]{5, 5},
		new int[]{2, 4, 4},
	};

	private static int[][] starItems = new int[][]
	{
		new int[]{239, 240, 241},
		new int[]{242, 243},
		new int[]{244, 245, 246},
	};


	public static int getStarTarget(int group, int star)
	{
		// group is 1-based and star 0-based; group 2 has only two stars, so star 2 there throws
		// ArrayIndexOutOfBoundsException.
		return starTargets[group - 1][star];
	}

	public static int getStarItem(int group, int star)
	{
		return starItems[group - 1][star];
	}

	public static int countCollectedStars()
	{
		int counter = 0;
		int[] progress = GameState.profile.getLevels();
		int[] data = GameState.settings.readAll();
		int[] buffer = new int[16];

		int i = 0;
		int max = 700;
		while (i < max)
		{
			int step = 1;
			int size = 16;
			// Each level record takes 16 ints in the level data
			int offset = i * 16;
			ArrayUtils.copyInts(data, offset, buffer, 0, size);

			int threshold = progress[i + 28];
			boolean completed = StageUtil.isStageActive(i, threshold, GameState.settings);

			// Only ints 3 and 5 of the copied record feed the bonus-stage check.
			int row = buffer[3];
			int col = buffer[5];
			boolean passed = StageUtil.isBonusStage(i, row, col);

			if (passed)
			{
				int bonus = 0;
				if (completed)
				{
					bonus = 1;
				}
				counter += bonus;
			}

			i += step;
		}

		return counter;
	}

	public static int sumStarTargets()
	{
		int total = 0;
		int group = 0;
		int maxGroups = starTargets.length;

		while (group < maxGroups)
		{
			int stars = GameState.profile.getSlotValue(group + 1);
			// Adds only the earned stars' targets, capped at the group length: with 2 stars in
			// group 1 the total gains 2 + 3 = 5.
			int limit = Math.min(starTargets[group].length, stars);
			int j = 0;

			while (j < limit)
			{
				int value = starTargets[group][j];
				total += value;
				j++;
			}

			group++;
		}

		return total;
	}

	public static int minNextStarTarget()
	{
		// Stays Integer.MAX_VALUE when every group has all its stars earned.
		int lowest = Integer.MAX_VALUE;
		int groupIndex = 0;
		int groupCount = starTargets.length;

		while (groupIndex < groupCount)
		{
			int earnedStars = GameState.profile.getSlotValue(groupIndex + 1);
			int starCount = starTargets[groupIndex].length;

			if (earnedStars < starCount)
			{
				int nextTarget = starTargets[groupIndex][earnedStars];
				if (nextTarget < lowest)
				{
					lowest = nextTarget;
				}
			}

			groupIndex++;
		}

		return lowest;
	}

	public static int minFirstStarTarget()
	{
		int minimum = Integer.MAX_VALUE;
		int groupIndex = 0;
		int groupCount = starTargets.length;

		while (groupIndex < groupCount)
		{
			int firstTarget = starTargets[groupIndex][0];
			if (firstTarget < minimum)
			{
				minimum = firstTarget;
			}
			groupIndex++;
		}

		return minimum;
	}
}
