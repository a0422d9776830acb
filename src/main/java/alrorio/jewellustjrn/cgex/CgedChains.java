/*
 * Runs a chains goal: chain sprites sit in up to eight sectors, and each chain is tied to a board
 * cell. A burst on that cell hides one visible chain, spawns particles and shakes a medal.
 * setChains builds the cell-to-sector map and the totals. doHitCell hides a chain and calls
 * updateSectorVals, which recounts that sector and mCurChains. processMedal damps the shake and
 * tilts every remaining chain toward the medal's offset, and the goal is met when mCurChains
 * reaches zero.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.engine.ArrayUtils;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Gem;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.StarRating;
import game.text.Messages;

public class CgedChains extends TutorialStep
{
	protected final static int SECTORS_NUM = 8;
	
	/**
	 * Holds the number of visible chains per sector and bounds the sector count to SECTORS_NUM.
	 */
	protected int[] mSectorVals = new int[SECTORS_NUM];
	/**
	 * Each sector row holds flat pairs of (cell gfx, chain sprite gfx); null rows are skipped
	 * everywhere.
	 */
	protected int[][] mCps = null;
	/**
	 * Maps a cell gfx from 0 to 80 to its sector, or -1; a cell listed in two sectors keeps the
	 * last one.
	 */
	protected int[] mGfSectorPtr = new int[81];
	protected int mTotChains = 0;
	protected int mCurChains = 0;
	protected int mSpMedal = -1;
		
	private float 	mIamp = 0;
	private float	mIarg = 0;
	private float	mItimer = 0; 
	
	public boolean isGoalAchieved()					{ return (mCurChains == 0); }	
	public String goalGetDesc()						{ return Messages.getString(234); }
	public float statGetGoalCompletedPercent()		
	{ 
		// For example, 10 chains with 4 left gives 0.6; with no chains it gives 0 rather than
		// dividing by zero.
		return mTotChains == 0 ? 0.0f : (float)(mTotChains - mCurChains) / (float)(mTotChains);
	}
	
	public void process(float dt)			{ processMedal(dt); }
	
	public void draw(int group, int layer)
	{
		if(group == 0 && layer == 1)
		{
			if(isGoalAchieved())
			{			
				SpriteManager.visible[mSpMedal] = true;
				SpriteManager.drawSprite(mSpMedal);
				SpriteManager.visible[mSpMedal] = false;
			}
		}
	}
	
	public boolean handle(InputEvent inputEvent)			{ return false; }
	public void onMovePerformed()							{ }
	public void onRestartGame()								{ leafReset(); }
	
	public void onEndGame(boolean playerWon)
	{
		if(playerWon)
		{
			NodeStore.setPositionAnimated(mSpMedal, 0, -80, 0, 0.4f, 3);
			NodeStore.setRotationAnimated(mSpMedal, 4.0f, 1.4f, 0);			
			// The medal first rises for 0.4 s, and the scheduled step then sends it down to y 500
			// with an effect.
			GameState.timer.schedule(this, new Runnable() {
				public void run() {
					NodeStore.setPositionAnimated(mSpMedal, 0, 500, 0, 1.0f, 2);
					SpriteManager.setEffect(mSpMedal, 1.0f, 1.0f, 1.0f, 0, 1.0f, 3);
				}
			}, 0.4f);
		}
	}
	
	public boolean onKrBurst(int gfx, Gem gem)
	{
		return doHitCell(gfx);
	}
	
	protected void setChains(int gfxMedal, int[][] chainsParams)
	{
		mSpMedal = getSprite(gfxMedal);
		SpriteManager.visible[mSpMedal] = true;
		SpriteManager.setColorRgba(mSpMedal, 1, 1, 1, 1);
		SpriteManager.setPositionXY(mSpMedal, 0, 0);
		
		// The -1 fill marks cells without chains, so doHitCell can reject them.
		ArrayUtils.fillInts(mGfSectorPtr, -1);
		mCps = chainsParams;
		for(int i=0; i<mCps.length; i++)
		{
			if(mCps[i] == null)
				continue;
			
			int chainsInSector = mCps[i].length / 2;
			for(int j=0; j<chainsInSector; j++)
			{
				int gfx = mCps[i][j*2 + 0];
				int sprite = mCps[i][j*2 + 1];
				mGfSectorPtr[gfx] = i;
				int spriteId = getSprite(sprite);
				SpriteManager.visible[spriteId] = true;
				SpriteManager.rotAxisY[spriteId] = 0;
			}
		}
		
		// Counting runs after every chain has been made visible, so mTotChains equals the number
		// of listed pairs whose sprites are visible.
		ArrayUtils.fillInts(mSectorVals, 0);
		mTotChains = 0;
		for(int i=0; i<mCps.length; i++)
		{
			if(mCps[i] == null)
				continue;
			
			updateSectorVals(i);
			mTotChains += mSectorVals[i];
		}
		
		mItimer = 0;
		
		int starsCount = GameState.profile.getProfileValue(2);
		if(starsCount > StarRating.scorer.levelId)
			SpriteManager.blendFlag[mSpMedal] = 5;
	}
	
	protected void updateSectorVals(int index)
	{
		if(mCps[index] == null)
			return;
		
		int chainsInSector = mCps[index].length / 2;
		mSectorVals[index] = 0;
		
		for(int i=0; i<chainsInSector; i++)
		{
			int sprite = mCps[index][i*2 + 1];
			boolean visible = SpriteManager.visible[getSprite(sprite)];
			if(visible)
				mSectorVals[index]++;
		}
		
		// Recomputed over all sectors on every call, so it stays correct whichever sector changed.
		mCurChains = 0;
		for(int i=0; i<mSectorVals.length; i++)
			mCurChains += mSectorVals[i];		
	}
	
	protected boolean doHitCell(int gfx)
	{
		boolean hit = false;
		int ptrOfs = mGfSectorPtr[gfx]; 
		// Rejects cells outside any sector, sectors with nothing left and null rows before the
		// pair scan.
		if(ptrOfs == -1 || mSectorVals[ptrOfs] == 0 || mCps[ptrOfs] == null)
			return false;
		
		int chainsInSector = mCps[ptrOfs].length / 2;
		// At most one chain is hidden per burst: the first visible chain linked to this cell.
		for(int i=0; i<chainsInSector; i++)
		{
			int linkGfx = mCps[ptrOfs][i*2 + 0];
			int chainGfx = mCps[ptrOfs][i*2 + 1];
			if(linkGfx != gfx)
				continue;
			
			int spriteId = getSprite(chainGfx);
			if(SpriteManager.visible[spriteId])
			{
				SpriteManager.visible[spriteId] = false;
				
				int effectId = ParticleManager.instance.spawnEffect(7);
				if(effectId != -1)
					ParticleManager.instance.setPosition(effectId, SpriteManager.getTranslateX(spriteId), SpriteManager.getTranslateY(spriteId), 0);
				ParticleManager.instance.startNow(effectId);
				
				medalAddImpulse();
				hit = true;
				break;
			}
		}
		
		// Recounts even when nothing was hit, which keeps mCurChains in step with sprite
		// visibility.
		updateSectorVals(ptrOfs);
		return hit;
	}
	

	// setup
	@Override
	public void init()			{ leafReset(); }
	public void leafReset()		{ }
	
	// medal 
	protected void medalAddImpulse()
	{
		mIamp = 8.0f;
		
		SpriteManager.setTint(mSpMedal, 1.0f);
		SpriteManager.setEffect(mSpMedal, 2.0f, 1.5f, 1.0f, 1.0f, 0.5f, 4);
	}
	
	/**
	 * A hit sets the amplitude to 8, and it decays by 7 per second, so the shake lasts about 1.14
	 * s.
	 */
	protected void processMedal(float dt)
	{
		SpriteManager.setAngle(mSpMedal, dt);
		if(isGoalAchieved())
			return;
		
		mItimer += dt;
		if(mIamp > 0 && !isGoalAchieved())
		{
			mIarg += 11.0f * dt;
			mIamp -= 7.0f * dt;
			if(mIamp < 0)
				mIamp = 0;
			NodeStore.setPositionXY(mSpMedal, mIamp * MathUtil.sin(mIarg), mIamp * MathUtil.cos(mIarg + mItimer));
		}
		else
			mIarg = 0;
		
		// Positions are taken relative to the medal's parent, whose origin acts as the pivot for
		// the chain tilt.
		int medalOwner = NodeStore.getParent(mSpMedal);		
		float px = NodeStore.posX[medalOwner];
		float py = NodeStore.posY[medalOwner];		
		float medalX = NodeStore.posX[mSpMedal];
		float medalY = NodeStore.posY[mSpMedal];		
		float lenMedal = GlMath.length2D(medalX, medalY);

		for(int i=0; i<mCps.length; i++)
		{
			if(mCps[i] == null)
				continue;
			
			int chainsInSector = mCps[i].length / 2;
			for(int j=0; j<chainsInSector; j++)
			{
				int chainGfx = mCps[i][j*2 + 0];
				int chainSprite = getSprite(mCps[i][j*2 + 1]);
				if(SpriteManager.visible[chainSprite] == false)
					continue;
				
				float fromToX = NodeStore.posX[chainSprite] - px;
				float fromToY = NodeStore.posY[chainSprite] - py;
				
				float a = GlMath.length2D(fromToX, fromToY);
				float b = GlMath.length2D(fromToX - medalX, fromToY - medalY);
				float rz = (fromToY * medalX) - (fromToX * medalY);
				// By the law of cosines, this is the cosine of the angle at the pivot between the
				// chain and the medal-offset chain position; clamping to [0,1] keeps acos between
				// 0 and π/2.
				float cosAB = (a*a + b*b - lenMedal*lenMedal) / (2.0f * a * b);
				if(cosAB < 0.0f)
					cosAB = 0;
				if(cosAB > 1.0f)
					cosAB = 1.0f;
				float angle = MathUtil.acos(cosAB);
				// The sign of rz, a 2D cross product of the chain direction and the medal offset,
				// picks which way the chain tilts.
				SpriteManager.setRotationY(chainSprite, angle * 1.2f * MathUtil.signFloat(rz));
			}
		}		
	}
}
