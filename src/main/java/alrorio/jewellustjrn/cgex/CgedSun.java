/*
 * Runs up to four GoalView suns and forwards bursts, moves and frame updates to each active one.
 * The goal is met when every active sun's fillRatio reaches 1, and the progress is their average
 * fill.
 */
package alrorio.jewellustjrn.cgex;

import game.jewellustjrn.Gem;
import game.text.Messages;

public class CgedSun extends TutorialStep
{
	private GoalView[] mSuns = new GoalView[4];
	private int sunsCount = 0;
		
	public void init()
	{
		for(int i=0; i<mSuns.length; i++)
			mSuns[i] = new GoalView();
	}
	
	public void deinit() 		
	{
		for(int i=0; i<mSuns.length; i++)
			mSuns[i] = null;
	}

	protected void initSun(int sunIdx, int[] gfxSunArray, int[] gfxTarget, int gfxRing, int gfxVisualPart, int timeModulation, boolean running)
	{
		// The active count is the last initialized index plus one, so suns must be set up from
		// index 0 upward; a later call with a lower index shrinks the count.
		sunsCount = sunIdx + 1;
		mSuns[sunIdx].setupSprites(gfxSunArray, gfxTarget, gfxRing, gfxVisualPart, timeModulation);
		mSuns[sunIdx].running = running;
	}
	
	public String goalGetDesc()
	{
		return Messages.getString(233);
	}

	public void onPrerenderGf()
	{
		for(int i=0; i<sunsCount; i++)
			mSuns[i].draw();
	}

	public boolean isGoalAchieved()
	{
		for(int i=0; i<sunsCount; i++)
		{
			if(mSuns[i].fillRatio < 1.0f)
				return false;
		}
		
		return true;
	}
	
	public float statGetGoalCompletedPercent()
	{
		float s = 0;
		for(int i=0; i<sunsCount; i++)
			s += mSuns[i].fillRatio;
		// Averages the fill ratios; with no suns initialized this is 0/0, which gives NaN.
		return s / sunsCount;
	}
	
	public boolean onKrBurst(int gfx, Gem gem)
	{
		boolean result = false;
		// Uses |= rather than ||, so every sun receives the burst even after one has reported
		// true.
		for(int i=0; i<sunsCount; i++)
			result |= mSuns[i].onKrBurst(gfx, gem);
		return result;
	}
	
	public void onMovePerformed()
	{
		for(int i=0; i<sunsCount; i++)
			mSuns[i].rotate();
	}	
	
	public void process(float dt)
	{
		for(int i=0; i<sunsCount; i++)
			mSuns[i].pulse(dt);
	}
}
