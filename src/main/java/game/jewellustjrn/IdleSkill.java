/*
 * An inert gem: it is ready but cannot be swapped, loops its animation from a random starting
 * frame, and its activate returns false. When removed, it hands its cell to a LevelScreen slot,
 * leaves the board, switches to kind 1 and is released.
 */
package game.jewellustjrn;

import game.engine.MathUtil;
import game.engine.SpriteManager;

public class IdleSkill extends Effect {

  @Override
  public void onSpawn(Gem gem) {
    gem.ready = true;
    gem.swappable = false;
    
    int sprite_index = gem.getSpriteId();
    
    SpriteManager.playAnimation(sprite_index, -1, 0, 15.0F, 0, -1);
    
    // A random start frame from randomInt(6) keeps neighbouring idle gems out of step.
    SpriteManager.setFrame(sprite_index, MathUtil.randomInt(6));
  }
  
  @Override
  public void updateEffect(Gem gem, float time) {
	  super.updateEffect(gem, time);
  }

  @Override
  public boolean activate(Gem gem) {
    return false;
  }
  
  @Override
  public void onRemove(Gem gem)
  {
	LevelScreen.instance.useSlotForCell(gem);
	  
    Board.removeTileAt(gem);
    gem.kind = 1;
    gem.release();
  }
}
