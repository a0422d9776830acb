/*
 * Runs a goal where rods carry disks on two sides, and a burst on a side's linked cell strips that
 * side's last remaining disk. initRods builds one TutorialPointer per parameter row. breakRod
 * routes each burst to doDiskRemove, which hides the disk, spawns particles and advances the rod's
 * state. process updates every rod each frame before the leafProcess hook, and subclasses can call
 * leafProcessSeffSunduk for flare and chest-jump effects.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.ParticleManager;
import game.text.Messages;

public class CgedPrisonedTreasure extends TutorialStep
{
	protected static float DISKS_STRIDE = 9;

	private boolean mAllChainsBroken = false;
	private float mCompletedPercent = 0;
	private float mFlareTimer = 0;
	
	protected float mSpeffTimer1 = 0;
	protected String strSundukJumpAnimTrack = "cg11_sunduk_jump";
	
	protected TutorialPointer[] mRods = null;
	
	@Override public void onRestartGame() { }
	@Override public boolean onKrBurst(int gfx, Gem gem) 	{ return breakRod(gfx); }
	@Override public boolean isGoalAchieved() 				{ return mAllChainsBroken; }
	@Override public float statGetGoalCompletedPercent()	{ return mCompletedPercent; }
	@Override public String goalGetDesc() 					{ return Messages.getString(232); }
	
	@Override
	public void process(float dt)
	{
		for(int i=0; i<mRods.length; i++)
			mRods[i].update(dt);
		leafProcess(dt);
	}
	
	protected void leafProcess(float dt)
	{
		
	}
	

	protected void leafProcessSeffSunduk(float dt, int[] sprites, int spriteGaSunduk)
	{
		mFlareTimer += dt;
		for(int i=0; i<sprites.length; i++)
		{
			int spriteId = LevelScreen.instance.getSpriteIndex(sprites[i]);
			if(spriteId == -1)
				continue;
			
			// Gives each sprite its own phase and speed: i=0 gives 0.7, and i=1 gives (12 % 11) *
			// 0.1 = 0.1.
			float phaseOffset = ((i*5 + 7) % 11) * 0.1f;
			// Negative sine values clamp to zero, so each flare is dark for roughly half its
			// cycle.
			SpriteManager.alpha[spriteId] = MathUtil.maxFloat(MathUtil.sin(i + (4.0f + phaseOffset) * mFlareTimer), 0);
			SpriteManager.rotAxisY[spriteId] = mFlareTimer * 0.4f;
		}
		
		SpriteGroup effectSeff = LevelScreen.instance.getSpriteGroup(spriteGaSunduk);
		effectSeff.update(dt);
		
		mSpeffTimer1 -= dt;
		// The next jump is 4 s plus up to 5 times random(), except in level state 1, where it
		// repeats every 1.2 s.
		if(!(mSpeffTimer1 > 0))
		{
			mSpeffTimer1 = (MathUtil.random() * 5.0f) + 4.0f;
			if(LevelScreen.instance.getState() == 1)
				mSpeffTimer1 = 1.2f;
			effectSeff.getAnimator().playFile(strSundukJumpAnimTrack, 1, 1, 0.0f);
		}
	}
	
	@Override public boolean handle(InputEvent inputEvent) { return false; }		
	
	/**
	 * Each row holds two values passed first to setup, then the rod sprite at index 2, then n left
	 * disks and n right disks; a row of length 11 gives n = 4, with left disks at 3..6 and right
	 * disks at 7..10.
	 */
	protected void initRods(int[][] paramRods)
	{
		int rodsCount = paramRods.length;
		mRods = new TutorialPointer[rodsCount];
		
		for(int i=0; i<rodsCount; i++)
		{
			int diskCount = (paramRods[i].length - 3) / 2;			
			int[][] diskSprites = new int[2][diskCount];
			for(int j=0; j<2; j++) // -- each of 2 rod's sides: 0 is left part, 1 is right part
			{
				for(int k=0; k<diskCount; k++)
				{
					diskSprites[j][k] = getSprite(paramRods[i][diskCount*j + 3 + k]);
				}
			}
			
			int rodSprite = getSprite(paramRods[i][2]);
			mRods[i] = new TutorialPointer();
			mRods[i].setup(paramRods[i][0], paramRods[i][1], rodSprite, diskSprites[0], diskSprites[1]);
		}
	}

	protected boolean breakRod(int gfx)
	{ 
		int rodsTotalValue = 0;
		boolean result = false;
		
		// After a removal, the method returns true at the first rod from there on that still has
		// disks, so the completion fields are only recomputed when the loop runs to the end.
		for(int i=0; i<mRods.length; i++)
		{
			if(!result)
			{
				for(int j=0; j<2; j++)
				{
					if(mRods[i].fromTo[j] == gfx && mRods[i].counts[j] != 0)
					{
						doDiskRemove(mRods[i], j);
						result = true;
					}
				}
			}
			
			int leftDisks = (mRods[i].counts[0] + mRods[i].counts[1]);
			if(leftDisks > 0)
			{
				rodsTotalValue += leftDisks;
				if(result)
					return true;
			}
		}
		
		// Completed share at 8 disks per rod. For example, 2 rods with 4 disks left gives
		// 1 - 4/16 = 0.75.
		mCompletedPercent = 1.0f - (float)rodsTotalValue / (float)(mRods.length * 8);
		mAllChainsBroken = (rodsTotalValue == 0);
		return result;
	}	
	
	private void doDiskRemove(TutorialPointer rod, int part)
	{
		int[] sprites = rod.spriteGroups[part];
		// counts holds the disks left per side, so the highest remaining index is removed first.
		int diskSprite = rod.counts[part] - 1;
		if(diskSprite < 0)
			return;
		
		SpriteManager.visible[sprites[diskSprite]] = false;
		rod.counts[part]--;
		
		int effectId = ParticleManager.instance.spawnEffect(8);
		if(effectId != -1)
			ParticleManager.instance.setPosition(effectId, NodeStore.getTranslateX(sprites[diskSprite]), NodeStore.getTranslateY(sprites[diskSprite]), 0);
		ParticleManager.instance.startNow(effectId);
		
		rod.applyPositions();
		// State 2 marks a rod with both sides empty, and state 1 a rod with one side empty.
		if(rod.counts[0] + rod.counts[1] == 0)
			rod.setState(2);
		else if(rod.counts[0] == 0 || rod.counts[1] == 0)
			rod.setState(1);
	}
	

			
}
