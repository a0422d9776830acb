/*
 * A countdown gem whose sprite frame shows a counter that starts at 8. Each onCleared call while
 * the gem is not stunned lowers the counter and flashes the gem. At 0 the gem flies to a scorer
 * slot, or off the bottom of the screen if there is none, and is removed from the board. activate
 * only calls onFinished.
 */
package game.jewellustjrn;

import game.engine.Node;
import game.engine.SpriteManager;

public class CountdownSkill extends Effect
{

  @Override
  public void onSpawn(Gem gem)
  {
    gem.ready = false;
    
    int sprite_index = gem.getSpriteId();
    
    // slot holds both the counter and the sprite frame it shows.
    gem.slot = 8;
    
    SpriteManager.setFrame(sprite_index, gem.slot);
  }
  
  @Override
  public void onCleared(Gem gem)
  {
    // A stunned gem does not count down.
    if (gem.stunTurns <= 0)
    {
      gem.slot -= 1;
      
      int sprite_index = gem.getSpriteId();

      SpriteManager.setFrame(gem.getSpriteId(), gem.slot);
      
      SpriteManager.setColorRgba(sprite_index, 1.0F, 1.0F, 1.0F, 1.0F);
      
      SpriteManager.setScaleUniform(sprite_index, 1.0F);
      
      float k = 1.5F;
      
      SpriteManager.setEffect(sprite_index, k, k, k, 1.0F, 0.5F, 7);
      
      SpriteManager.animateScale(sprite_index, 1.2F, 1.2F, 1.0F, 0.5F, 4);
      
      // counter ran out: the gem flies off and leaves the board
      if (gem.slot <= 0)
      {
        // A result of -1 means no slot was found, so the gem falls to designHeight instead.
        int cell = StarRating.scorer.findSlot(7, 0);
        if (cell != -1)
        {
          Node node = Viewport.panel.getSlotSprite(cell);
          float f = node.getTranslateX();
          float f1 = node.getTranslateY();
          // The gem moves to the target over 0.6 before removal.
          gem.setPositionState(f, f1, 3, 0.6F);
        }
        else
        {
          gem.setPositionState(gem.getView().getPosX(), Viewport.designHeight, 3, 0.6F);
        }
        
        Board.removeTileAt(gem);
      }
    }
  }
  
  @Override
  public boolean activate(Gem gem)
  {
    gem.onFinished();
    return true;
  }
}
