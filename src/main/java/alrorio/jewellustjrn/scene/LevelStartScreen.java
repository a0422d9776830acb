/*
 * Shows a stage's start panel and drives it through setup, per-frame animation and input. setup
 * picks phase 2 when state level 3 is current and phase 1 otherwise. In phase 1 it shows a cursor
 * cloned from the crystal level. In phase 2 it shows the stage reward for ids of 10000 or more, or
 * else the stored rating with staggered star reveals. onUpdate pulses that cursor and the level
 * slot sprites, and onFinishShow draws the cursor and item 29 on top in phase 1. Input code 19
 * records the stage in the map level and switches to state level 2 after half a second.
 * cursorSprite is created in setup and deleted in setup or 0.6 s after hiding starts.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;
import app.InputEvent;
import data.ProfileStore2;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.MapLevel;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StageUtil;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class LevelStartScreen extends GuiSet
{
	/**
	 * rowStarSlots and medalSlots are walked together with one index, so they must keep equal
	 * lengths, and showRating needs the rating level from StageUtil to be at most 3.
	 */
	public static final int[] rowStarSlots = { 12, 13, 14 };
	public static final int[] medalSlots = { 4, 5, 6 };	
	public static final int[] levelSlots = { 31, 32, 41, 34, 35, 30, 40, 38, 33, 37, 39, 36 };
	
	/**
	 * Sound resource played when star i appears, indexed in step with rowStarSlots.
	 */
	private static final int [] starSprites = { R.raw.cgwin_star0, R.raw.cgwin_star1, R.raw.cgwin_star2 };
	
	// state
	public int phase = 0;
	/**
	 * Holds the setup param; an id of 10000 or more marks a bonus stage.
	 */
	int levelId = -1;
	private boolean isBonusLevel = false;
	public int cursorSprite = -1;
	
	
	@Override
	public void onInit() 
	{
		super.onInit();
	}

	
	@Override
	public void activate() 
	{
		super.activate();
	}

	
	@Override
	public void afterLoad() 
	{
		// Starting position of sprite 0, half a design width to the left at y 600, set before the
		// intro runs.
		SpriteManager.setPosition(sprite(0), (float) (-Viewport.designWidth / 2), 600);
		playIntro(new int[] {19, 21, 11, 11});
	}

	
	@Override
	protected boolean onInput(InputEvent in) 
	{
		// The back key is turned into an item-19 event with x -1, so it takes the same path as the
		// item press below, which only reacts when x is -1.
		if (in.type == 8)
		{
			switch (in.code)
			{
				case 4:
				{
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					
					InputEvent e = new InputEvent();
					e.type = 20;
					e.code = 19;
					e.x = -1;
					
					// The recursive call already passes the synthetic event to onEvent, so
					// returning here keeps the raw key event away from it.
					onInput(e);
				} return true; 
			}
		}
		
		if (in.type == 20 && in.x == -1)
		{
			switch (in.code)
			{
				case 11: 
				{
					GuiSetManager.get().show(16);
				}
				break;
				
				case 19:
				{
					GuiSetManager.get().hide(9);
					final MapLevel mapLevel = (MapLevel) GameState.stateManager.getLevel((byte) 2);
					
					// The selection is set at once, but the pending stage and the level change
					// wait for the timer.
					mapLevel.setSelectedLevel(this.levelId);
					
					GameState.timer.schedule(this, new Runnable()
					{
						@Override
						public void run()
						{							
							// With state level 4 current, the id is mapped to a gold mission index
							// and stays unset when the mapping gives -1; otherwise the raw id is
							// used.
							if (GameState.stateManager.getCurrentLevel() == 4)
							{								
								int stage = StageUtil.toGoldMissionIndex(levelId);
								
								if (stage != -1)
									mapLevel.setPendingLevel(stage);
							}
							else
							{
								mapLevel.setPendingLevel(levelId);
							}

							GameState.stateManager.changeLevel((byte) 2);
							
						}
					}, 0.5f);
				}
				break;				
			}
		}
		
		// Every event that gets this far reaches onEvent, including those handled above.
		onEvent(in);
		return true;
	}

	
	@Override
	protected void onFinishShow() 
	{
		if (this.phase == 1)
		{
			if (this.cursorSprite != -1)
			{
				SpriteManager.drawSprite(cursorSprite);
				
				// Item 29 stays hidden (setup hides it) and is only made visible for this one
				// draw, right after the cursor.
				int l29 = sprite(29);
				SpriteManager.visible[l29] = true;
				SpriteManager.drawSprite(l29);
				SpriteManager.visible[l29] = false;
			}
		}
	}

	
	@Override
	protected void onUpdate(float tickSec) 
	{		
		if (cursorSprite != -1)
		{
			// Three rates over elapsed: the cursor scale pulses between 0.96 and 1.04, sprite 7
			// turns at 1 rad/s and item 29 turns back at the same rate.
			float cTime = this.elapsed * 10;
			float t = this.elapsed * 1.0f;
			float l = this.elapsed * 3.0f;
			
			SpriteManager.setUniformScale(cursorSprite, 1 + 0.04f * MathUtil.sin(cTime));
			
			SpriteManager.setRotation(sprite(7), t);
			
			int l29 = sprite(29);
			
			float lsin = MathUtil.sin(l);
			// lcos stays within -1..1, so alpha is capped to 0.85..1 and the scale runs 0.7..1.1.
			float lcos = MathUtil.cos(l * 4.0f) * lsin;
			SpriteManager.setRotation(l29, -t);
			SpriteManager.alpha[l29] = MathUtil.minFloat(1 + 0.15f * lcos, 1);
			SpriteManager.setUniformScale(l29, 0.9f + 0.2f * lcos);
		}
		
		int[] slots = levelSlots;
		float elapsed = this.elapsed;
		
		for (int i = 0; i < slots.length; i++)
		{			
			// v runs from 1.0 to 2.0, and the index shifts the phase so slots flicker out of step;
			// for example, at elapsed 0 slot 0 gets 1.5.
			float v = 1.5f + MathUtil.sin(i + 13.0f * elapsed) * 0.5f;		
			SpriteManager.setColor(sprite(slots[i]), v, v, v, 1);
		}
	}
	
	
	@Override
	protected void setup(int param) 
	{
		// Drops any cursor left from an earlier showing before the state is rebuilt.
		SpriteManager.deleteSprite(cursorSprite);
		cursorSprite = -1;
				
		this.phase = GameState.stateManager.getCurrentLevel() == 3 ? 2 : 1;
		this.levelId = param;
		this.isBonusLevel = this.levelId >= 10000;

		showCenterText(sprite(0));		
		getRasterText(20).setTextAndUpdate(Messages.get(209));
		
		group(53).visible = false;
		group(42).visible = false;
		group(46).visible = false;
		group(50).visible = false;
		// All reward groups and the frame group 23 are hidden first, so only what the branches
		// below choose is shown.
		getGroup(23).visible = false;
		
		
		for (int i = 0; i < rowStarSlots.length; i++)
		{
			setItemVisible(rowStarSlots[i], false);
			setItemVisible(medalSlots[i], false);
		}
		
		setItemVisible(8, false);
		setItemVisible(9, false);
		setItemVisible(10, false);
		setItemVisible(4, false);
		setItemVisible(5, false);
		setItemVisible(6, false);
		setItemVisible(7, false);

		setItemVisible(29, false);

		SpriteManager.visible[sprite(16)] = false;
		SpriteManager.visible[sprite(15)] = false;
		SpriteManager.visible[sprite(17)] = false;
		counter(18).visible = false;
		
		if (this.phase == 1)
		{
			setItemVisible(7, true);
			
			CrystalLevel crystal = (CrystalLevel) GameState.stateManager.getLevel((byte) 4);
			
			// The clone copies the crystal level's sprite 6 and its current frame, and is attached
			// at the origin of item 1; item 29 then rides on it, offset by -16 in y.
			this.cursorSprite = SpriteManager.cloneSprite(crystal.getSprite(6));
			SpriteManager.setFrame(this.cursorSprite, SpriteManager.getFrame(crystal.getSprite(6)));
			SpriteManager.setParent(cursorSprite, this.sprite(1));
			SpriteManager.setPosition(cursorSprite, 0, 0);			
			
			SpriteManager.setParent(sprite(29), cursorSprite);
			SpriteManager.setPosition(sprite(29), 0, -16);
		}
		else if (this.isBonusLevel)
		{
			// reward[0] is the type and reward[1] the value. The tests are not exclusive, so if
			// several match, the last group chosen is the one made visible.
			int[] reward = StageUtil.getStageReward(this.levelId);
			
			if (reward != null)
			{
				int rewardType = reward[0];
				int rewardValue = reward[1];
				
				SpriteGroup display = null;
				
				if (rewardType == 80)
				{
					display = group(53);
					
					counter(55).setMode(1);
					counter(55).setValue(rewardValue);					
				}
				
				if (rewardType == 0)
				{
					display = group(42);

					SpriteManager.setFrame(display.spriteAt(display.getFlag(1003)), rewardValue);
				}
				
				if (ProfileStore2.isExtendedType(rewardType))
				{
					display = group(46);
							
					SpriteManager.setFrame(display.spriteAt(display.getFlag(1002)), rewardValue);	
					SpriteManager.setFrame(display.spriteAt(display.getFlag(1001)), ProfileStore2.fromExtendedType(rewardType) - 1);
				}
				
				if (ProfileStore2.isStandardType(rewardType))
				{
					display = group(50);
					
					SpriteManager.setFrame(display.spriteAt(display.getFlag(1002)), rewardValue);	
					SpriteManager.setFrame(display.spriteAt(display.getFlag(1001)), ProfileStore2.fromStandardType(rewardType) - 1);
				}		

				display.visible = true;
				
				getGroup(23).visible = true;
				
				// Moves the chosen group's scene node onto the position of group 23's node, so
				// each reward type sits in the same frame.
				NodeStore.setPosition(display.getScene().getIndex(), NodeStore.posX[getGroup(23).getScene().getIndex()], NodeStore.posY[getGroup(23).getScene().getIndex()], 0);
			}
		}
		else
		{
			showRating();
		}
		
		scheduleSequence(0, new int[] {19, 22, 11}, 0.25f);
	}

	
	@Override
	protected void onStartHide() 
	{
		scheduleEffects(sprite(0));
		
		// The cursor lives on for 0.6 s into the hide, then it is deleted and reset to -1 so
		// onUpdate and onFinishShow skip it.
		GameState.timer.schedule(this, new Runnable()
		{
			@Override
			public void run()
			{
				SpriteManager.deleteSprite(cursorSprite);
				cursorSprite = -1;
			}
		}, 0.6f);
		
	}

	
	private void showRating()
	{		
		// The rating is read from profile key levelId + 28; for example, stage 5 reads key 33.
		int rating = GameState.profile.getProfileValue(levelId + 28);
		
		SpriteManager.visible[sprite(16)] = true;
		SpriteManager.visible[sprite(15)] = true;
		SpriteManager.visible[sprite(17)] = true;
		counter(18).visible = true;
		
		counter(18).setText("" + rating);
		
		final int ln = StageUtil.getRatingLevel(levelId, rating);
		
		setItemVisible(8, true);
		setItemVisible(9, true);
		setItemVisible(10, true);
		
		for (int i = 0; i < ln; i++)
		{
			final int starSlot = sprite(rowStarSlots[i]);
			final int medalSlot = sprite(medalSlots[i]);
			final int texId = starSprites[i];
			
			// Star i is revealed after 0.375*(i+1) s, which gives 0.375, 0.75 and 1.125 s for
			// three stars; the final locals carry each index's sprites into its runnable.
			GameState.timer.schedule(this, new Runnable()
			{
				@Override
				public void run()
				{
					SpriteManager.visible[starSlot] = true;
					SpriteManager.visible[medalSlot] = true;

					SpriteManager.setUniformScale(starSlot, 1);
					
					SpriteManager.scaleTo(starSlot, 1.2f, 1.2f, 1.0f, 0.5f, 7);
					SpriteManager.setColor(starSlot, 1.0f, 1.0f, 1.0f, 1.0f);
					SpriteManager.fadeTo(starSlot, 1.8f, 1.8f, 1.0f, 1.0f, 0.5f, 4);
					
					spawnSparkle(starSlot);
					
					SoundPlayer.instance.playSound(texId);
				}
				
			}, 0.375f * (i + 1));
		}
	}	

	
	private void spawnSparkle(int s)
	{
		// spawnEffect returns -1 when no effect is available, and then parent and position are
		// left unset.
		int pp = ParticleManager.instance.spawnEffect(4);
		
		if (pp != -1)
		{
			NodeStore.setParent(ParticleManager.instance.getHandle(pp), NodeStore.getParent(s));
			ParticleManager.instance.setPosition(pp, NodeStore.posX[s], NodeStore.posY[s], 1);
		}
		ParticleManager.instance.startNow(pp);	
	}
}
