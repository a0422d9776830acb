/*
 * A gem that, every 6 counted clears, converts an eligible gem into a spell gem. chooseSpell picks
 * a spell code, kept in dragPhase, and clones its marker sprite hidden at scale 0.2. onCleared
 * counts in slot while the level state is 0 and grows the marker. At 6, castAtRandomCell flies the
 * marker to a target; after 0.4 a callback activates that cell, spawns a tile of the chosen code
 * and picks the next spell.
 */
package game.jewellustjrn;

import game.engine.MathUtil;
import game.engine.SpriteManager;

public class SpawnSkill extends Effect
{
	
  /**
   * Parallel arrays: the spell code at index i uses marker sprite asset spellSprites[i].
   */
  private static final int[] spellCodes = { 8208, 8224, 8240 };
  private static final int[] spellSprites = { 68, 20, 21 };
  
  @Override
  public void onSpawn(Gem gem)
  {
    gem.ready = false;
    gem.slot = 0;
    
    chooseSpell(gem);
    
    SpriteManager.playAnimation(gem.getSpriteId(), -1, 0, -1.0F, 0, -1);
    
  }
  
  @Override
  public void onCleared(Gem gem)
  {
    // Steps are only counted while the level state is 0.
    if (LevelScreen.instance.getState() == 0)
    {
      gem.slot += 1;
      if (gem.slot >= 6)
      {
        gem.slot = 0;
        
        castAtRandomCell(gem);
      }
      else
      {
    	SpriteManager.setSpritePosition(gem.glowSprite, gem.getView().getPosX(), gem.getView().getPosY());
    	
        // the marker grows with each counted step
        float counter_scale_element = 0.35F;
        // The scale grows linearly from 0.35 toward 1, e.g. slot 3 gives 0.35 + 0.5*0.65 = 0.675;
        // slots 1 to 5 span about 0.46 to 0.89.
        float k = counter_scale_element + gem.slot / 6.0F * (1.0F - counter_scale_element);
        
        SpriteManager.animateScale(gem.glowSprite, k, k, 1.0F, 0.3F, 5);
        
        int sprite_index = gem.glowSprite;
        SpriteManager.setEffect(sprite_index, 1.0F, 1.0F, 1.0F, k, 0.3F, 0);
      }
    }
  }
  
  final void chooseSpell(Gem gem)
  {
    int index1 = TileBoard.pickTileOfKind(2, 0);
    
    int index2 = -1;
    for (int i = 0; i < spellCodes.length; i++) 
    	if (spellCodes[i] == index1) {
    		index2 = i;
    		break;
    }
    
    // If the picked kind is not one of the three spell codes, a random spell is used.
    if (index2 == -1)
    	index2 = MathUtil.randomInt(spellCodes.length);
     
    int k = spellCodes[index2];
    gem.dragPhase = k;
    
    int i = spellSprites[index2];
    
    
    int sprite_index1 = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(i));
    
    gem.glowSprite = sprite_index1;
    
    SpriteManager.setScaleUniform(sprite_index1, 0.2F);
    
    // Alpha 0 keeps the marker invisible until onCleared scales and shows it.
    SpriteManager.setColorRgba(sprite_index1, 1.0F, 1.0F, 1.0F, 0.0F);
        
    SpriteManager.playAnimation(sprite_index1, -1, 0, -1.0F, 0, -1);
        
  }
  
  private void castAtRandomCell(Gem gem)
  {
    int cell = MathUtil.randomInt(81);
    int cell2 = -1;
    
    // The scan wraps from a random start to the first occupied, non-chain cell whose gem is
    // missing, or is plain: not a powerup, not frozen, nonzero subtype and not stunned.
    for (int i = 0; i < 81; i++)
    {
      int cell1 = (cell + i) % 81;
      if (Board.isOccupied(cell1))
      {
        if (Board.isChainTile(cell1)) {
          continue;
        }
        Gem target = Board.getTileByIndex(cell1);
        if ((target == null) || (
          (!target.isPowerup()) && (!target.isFrozen()) && (target.getSubtype() != 0) && (target.stunTurns == 0)))
        {
          cell2 = cell1;
          break;
        }
      }
    }
    
    // With no target, slot is already 0 and the marker stays, so counting starts over.
    if (cell2 != -1)
    {
      float f = Board.cellX(cell2);
      float f1 = Board.cellY(cell2);
      
      SpriteManager.animatePosition(gem.glowSprite, f, f1, 0.0F, 0.4F, 2);
      
      SpriteManager.animateRotation(gem.glowSprite, 6.2831855F, 0.4F, 2);
      
      // The board stays paused until the scheduled callback resumes it.
      Board.pause();
      
      final Gem captured = gem;
      final int target = cell2;
      // The 0.4 delay matches the 0.4 flight and spin of the marker.
      GameState.timer.schedule(this, new Runnable()
      {
        
		@Override
		public void run()
        {
		  SpriteManager.deleteSprite(captured.glowSprite);
          
          Board.activateCell(target, true, true);
          
          Gem gem = Board.spawnTile(captured.dragPhase, target, 0);
          Board.playBonusSound(gem);
          // A fresh marker is created for the next round after the old one was deleted.
          SpawnSkill.this.chooseSpell(captured);
          Board.resume();
        }
      }, 0.4F);
    }
  }
}
