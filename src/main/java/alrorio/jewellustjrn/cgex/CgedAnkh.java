/*
 * Runs a goal with up to eight locks, where bursting a linked board cell toggles a lock between
 * closed and open, and a gem is revealed once all are open. initAnkh reads the sprites and records
 * the closed and open positions of each used slot. onKrBurst maps a burst cell through mCellLink
 * to a slot, and changeLockState animates that lock and marks it changed. On the next process
 * call, analyzeLocks turns the marks into the percentage, sounds and a reel event, and starts the
 * gem animation once the goal is met.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.SoundPlayer;
import game.text.Messages;

public class CgedAnkh extends TutorialStep
{
	/**
	 * Bit flags, so analyzeLocks can OR every slot's change together and play at most one lock
	 * sound and one unlock sound per frame.
	 */
	protected final static int LCS_UNCHANGED	= 0;
	protected final static int LCS_WASLOCKED	= 0x01;
	protected final static int LCS_WASUNLOCKED	= 0x02;	
	protected final static int LOCKS_NUM		= 8;
	
	protected int	mSpGem = -1;
	protected int	mSpFlare = -1;
	protected int[]	mSpaLocks = new int[LOCKS_NUM];
	protected int[]	mSpaGearsBig = new int[LOCKS_NUM];
	protected int[]	mSpaRails = new int[LOCKS_NUM];
	protected int[]	mSpaGearsSmall = null;
	/**
	 * Flat pairs of (burst cell gfx, lock slot index); one cell may list several slots.
	 */
	protected int[]	mCellLink = null;
	/**
	 * Holds x,y pairs indexed by slot*2: the closed position comes from the target sprite, the
	 * open position from the rail sprite.
	 */
	protected float[] mPosLockOn = new float[LOCKS_NUM * 2];
	protected float[] mPosLockOff = new float[LOCKS_NUM * 2];

	protected int	paramLocksTotal = 0;
	protected float	totalPercent = 0;
	/**
	 * True means closed; unused slots stay false from init, so they never block isGoalAchieved.
	 */
	protected boolean[] mLockStates = new boolean[LOCKS_NUM];

	protected float	mTimerFlare = 0;
	private float	mArgGears = 0;
	
	private boolean mLocksChanged = false;
	/**
	 * Records which slots changed since the last analyzeLocks; a slot marked here ignores further
	 * bursts until analyzeLocks clears it.
	 */
	protected int[]	mLockChangedState = new int[LOCKS_NUM];

	
	public void init()
	{
		ArrayUtils.fillBooleans(mLockStates, false);
		ArrayUtils.fillInts(mLockChangedState, LCS_UNCHANGED);
		ArrayUtils.fillInts(mSpaLocks, -1);
		totalPercent = 0;
	}

	public void deinit()
	{
	}
	
	/**
	 * Expects init to have run, so that unused slots keep -1 in mSpaLocks; a locks entry of -1
	 * leaves that slot unused, and every array is read by slot index up to LOCKS_NUM.
	 */
	public void initAnkh(int[] cellLink, int[] locks, int[] rails, int[] gearsBig, int[] gearsSmall, int[] spLockTarget, int gem, int flare, int gemPos)
	{
		mCellLink = cellLink;
		paramLocksTotal = 0;
		
		if(gearsSmall != null)
		{
			mSpaGearsSmall = new int[gearsSmall.length];
			for(int i=0; i<gearsSmall.length; i++)
				mSpaGearsSmall[i] = getSprite(gearsSmall[i]);
		}		
		
		for(int i=0; i<LOCKS_NUM; i++)
		{
			if(locks[i] == -1)
				continue;
			
			paramLocksTotal++;
			
			mSpaLocks[i] = getSprite(locks[i]);
			mSpaGearsBig[i] = getSprite(gearsBig[i]);
			mSpaRails[i] = getSprite(rails[i]);
			
			mLockStates[i] = true;
			mPosLockOn[i*2 + 0] = SpriteManager.posX[getSprite(spLockTarget[i])];
			mPosLockOn[i*2 + 1] = SpriteManager.posY[getSprite(spLockTarget[i])];
			
			mPosLockOff[i*2 + 0] = SpriteManager.posX[mSpaRails[i]];
			mPosLockOff[i*2 + 1] = SpriteManager.posY[mSpaRails[i]];
			
			SpriteManager.posX[mSpaLocks[i]] = mPosLockOn[i*2 + 0];
			SpriteManager.posY[mSpaLocks[i]] = mPosLockOn[i*2 + 1];
		}
		
		mSpGem = getSprite(gem);
		mSpFlare = getSprite(flare);
		SpriteManager.setScaleUniform(mSpFlare, 1.0f);
		
		NodeStore.copyPosition(mSpGem, getSprite(gemPos));
	}
	
	public String goalGetDesc()
	{
		return Messages.getString(366);
	}

	public void onPrerenderGf()
	{
	}

	public boolean isGoalAchieved()
	{
		for(int i=0; i<mLockStates.length; i++)
		{
			if(mLockStates[i] == true)
				return false;
		}
		return true;
	}

	public float statGetGoalCompletedPercent()
	{
		return totalPercent;
	}
	
	private void changeLockState(int index)
	{
		// Unused slots have no sprites to animate, so their state is left alone.
		if(mSpaLocks[index] == -1)
			return;
		
		mLockStates[index] = !mLockStates[index];
		mLockChangedState[index] = mLockStates[index] ? LCS_WASLOCKED : LCS_WASUNLOCKED;
		mLocksChanged = true;

		float[] posLockTo = mLockStates[index] ? mPosLockOn : mPosLockOff;
		// unlocked gears turn by a third of a full circle
		float angleLockTo = mLockStates[index] ? 0 : 2.0943952f;
		SpriteManager.setPositionAnimated(mSpaLocks[index], posLockTo[index*2 + 0], posLockTo[index*2 + 1],
				0, 0.3f, 1);
		
		SpriteManager.setRotationAnimated(mSpaGearsBig[index], angleLockTo, 0.3f, 1);
	}
	
	private void analyzeLocks()
	{
		int lockedCount = 0;
		for(int i=0; i<LOCKS_NUM; i++)
		{
			if(mSpaLocks[i] == -1)
				continue;
			
			if(!mLockStates[i])
				lockedCount++;
		}

		// Counts slots whose state is false, so with 3 of 4 used locks open the result is 0.75;
		// when no locks are used, 0/0 gives NaN, and the check below replaces it with 1.
		totalPercent = (float)lockedCount / (float)paramLocksTotal;
		if(lockedCount >= paramLocksTotal)
			totalPercent = 1.0f;
		
		int stateFlags = 0;
		for(int i=0; i<LOCKS_NUM; i++)
			stateFlags |= mLockChangedState[i];
		
		if((stateFlags & LCS_WASLOCKED) != 0)
			SoundPlayer.instance.playSound(R.raw.cgex_alock);
		
		if((stateFlags & LCS_WASUNLOCKED) != 0)
			SoundPlayer.instance.playSound(R.raw.cgex_aunlock);
				
		// Clearing the marks lets the next frame's bursts toggle the same locks again.
		mLocksChanged = false;
		ArrayUtils.fillInts(mLockChangedState, LCS_UNCHANGED);
		LevelScreen.instance.onCollectReelEvent();
		
		if(isGoalAchieved())
		{
			SpriteManager.setPositionAnimated(mSpGem, Board.columnX(4), Board.rowY(0), 0, 1.0f, 3);
			SpriteManager.setScaleAnimated(mSpGem, 1.2f, 1.2f, 0, 1.0f, 4);
			SpriteManager.setScaleAnimated(mSpFlare, 3.0f, 3.0f, 1.0f, 1.0f, 0);
		}		
	}

	public boolean onKrBurst(int gfx, Gem gem)
	{
		// Once every lock is open, bursts no longer move locks; the method returns false in every
		// case.
		if(totalPercent == 1.0f)
			return false;
		
		for(int i=0; i<mCellLink.length / 2; i++)
		{
			if(mCellLink[i*2 + 0] == gfx)
			{
				// Only the first listed slot for this cell that has not changed this frame is
				// toggled.
				if(mLockChangedState[mCellLink[i*2 + 1]] == LCS_UNCHANGED)
				{
					changeLockState(mCellLink[i*2 + 1]);
					return false;
				}
			}
		}
		return false;
	}

	public void onMovePerformed()
	{
	}

	public void process(float dt)
	{
		mTimerFlare += dt;
		// The sine sum lies in [-2,2], so the first factor lies in [0,2]; after the completion
		// factor and the 0.5, peak alpha is 0.2 with no locks open and 1.0 with all open.
		SpriteManager.alpha[mSpFlare] = (1.0f + 0.5f * (MathUtil.sin(4 * mTimerFlare) + MathUtil.sin(4 * mTimerFlare * 2.7f))) * 
				(0.2f + 0.8f * totalPercent) * 0.5f;
		
		for(int i=0; i<LOCKS_NUM; i++)
		{
			if(mSpaLocks[i] != -1)
			{
				SpriteManager.setAngle(mSpaLocks[i], dt);
				SpriteManager.setAngle(mSpaGearsBig[i], dt);
			}
		}
		
		SpriteManager.setAngle(mSpFlare, dt);
		SpriteManager.setAngle(mSpGem, dt);

		mArgGears += dt;
		// Wraps the angle back by one full turn, so it stays in the range 0 to 2π.
		if(mArgGears > 6.2831855f)
			mArgGears -= 6.2831855f;
		
		if(mSpaGearsSmall != null)
		{
			for(int i=0; i<mSpaGearsSmall.length; i++)
			{
				// (i % 2) - 0.5 is -0.5 for even and +0.5 for odd indices, so neighbouring small
				// gears get opposite signs.
				SpriteManager.rotAxisY[mSpaGearsSmall[i]] = mArgGears * MathUtil.signFloat((i % 2) - 0.5f);
			}
		}
		
		// Runs before the goal check below, so the frame that opens the last lock also starts the
		// gem pulse.
		if(mLocksChanged)
			analyzeLocks();
		
		if(isGoalAchieved())
		{
			float scale = 1.1f + (MathUtil.sin(mTimerFlare * 3) * 0.1f);
			SpriteManager.setScaleUniform(mSpGem, scale);			
		}
	}

	public void draw(int group, int layer)
	{
		// The gem is forced visible only around its own draw call in group 0, layer 1, so it shows
		// there and nowhere else.
		if(!isGoalAchieved())
			return;
		
		if(group == 0 && layer == 1)
		{
			SpriteManager.visible[mSpGem] = true;
			SpriteManager.drawSprite(mSpGem);
			SpriteManager.drawSprite(mSpFlare);
			SpriteManager.visible[mSpGem] = false;
		}
	}
}
