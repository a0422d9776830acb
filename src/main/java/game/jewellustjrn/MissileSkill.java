/*
 * On activation, looks for a gem whose kind has bit 0x4000 set and launches a missile sprite
 * (asset 7) at it with speed 1200, pausing the board with gravity off. updateEffect is a state
 * machine on gem.slot. At 10 the missile is on its first leg; on arrival it steps once along the
 * board's horizontal and vertical step and switches to a count of 3. After that, each arrival on
 * an occupied cell activates that cell and lowers the count. The board is restored and the sprite
 * deleted at 0 or when the missile leaves the board; glowSprite -1 means no missile.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.MathUtil;
import game.engine.SpriteManager;

public class MissileSkill extends Effect
{
    @Override
    public boolean activate(Gem gem)
    {
        // The scan starts at a random cell and does not break, so cell ends as the last match in
        // wrapped order.
        int j = MathUtil.randomInt(81);
        int cell = -1;
        
        for (int i = 0; i < 81; i++)
        {
            int _cell = (j + i) % 81;
            Gem target = Board.getTileByIndex(_cell);
            
            if ((target != null) && ((target.kind & 0x4000) != 0))
            	cell = _cell;
        }
        
        // With no match, nothing is launched, though activation still returns true.
        if (cell != -1)
        {
        	int sprite_index = MosaicLoader.loader.getSpriteIndex(7);
        	
        	gem.glowSprite = createSprite(sprite_index, cell, 1200.0F, 
                                      gem.getView().getPosX(), 
                                      gem.getView().getPosY(), 1);
            // 10 marks the first leg, before any hit is counted.
            gem.slot = 10;
            Board.pause();
            Board.setGravity(false);
            SoundPlayer.instance.playSound(R.raw.cg_bkr6);
        }
        
        return true;
    }
    
    @Override
    public void updateEffect(Gem gem, float f)
    {
        super.updateEffect(gem, f);
        
        // -1 means no missile is active.
        if (gem.glowSprite != -1)
            switch (gem.slot)
            {
                case 10:
                    if (!SpriteManager.isAnimating(gem.glowSprite))
                    {
                    	int sprite_index = gem.glowSprite;
                        
                        float f1 = SpriteManager.posX[sprite_index];
                        float f2 = SpriteManager.posY[sprite_index];
                        
                        SpriteManager.animateScale(sprite_index, 1.4F, 1.4F, 1.0F, 0.2F, 7);
                        
                        // Each leg moves 84 per unit of the board's current horizontal and
                        // vertical step.
                        float deltaX = 84.0F * Board.horizontalStep();
                        float deltaY = 84.0F * Board.verticalStep();

                        SpriteManager.animatePosition(sprite_index, f1 + deltaX, f2 + deltaY, 1.0F, 0.2F, 2);
                        
                        // Three more occupied cells can be hit after the first leg.
                        gem.slot = 3;
                    }
                    break;
                default:
                	int sprite_index = gem.glowSprite;
                    if (!SpriteManager.isAnimating(sprite_index))
                    {
                        boolean flag = true;
                        float f1 = SpriteManager.posX[sprite_index];
                        float f2 = SpriteManager.posY[sprite_index];
                        
                        // cellIndexAt returns -1 once the missile is off the board.
                        int cell = Board.cellIndexAt(f1, f2);
                        
                        if (cell != -1)
                        {
                            if (Board.getTileByIndex(cell) != null)
                            {
                                // Only occupied cells lower the count, so empty cells are crossed
                                // for free; from 3, the missile stops after its third occupied
                                // cell.
                                Board.activateCell(cell, true, false);
                                gem.slot--;
                            }
                            if (gem.slot > 0)
                            {
                                SpriteManager.animateScale(sprite_index, 1.2F, 1.2F, 1.0F, 0.2F, 7);
                                
                                float deltaX = 84.0F * Board.horizontalStep();
                                float deltaY = 84.0F * Board.verticalStep();
                                
                                SpriteManager.animatePosition(sprite_index, f1 + deltaX, f2 + deltaY, 1.0F, 0.2F, 2);
                                flag = false;
                            }
                        }
                        else
                        {
                        	// Off the board, the sprite is hidden, then deleted below because flag
                        	// stays true.
                        	SpriteManager.visible[sprite_index] = false;
                        }
                        
                        // flag is true when the missile left the board or the count reached 0; the
                        // board is then resumed.
                        if (flag)
                        {
                            Board.resume();
                            Board.setGravity(true);
                            SpriteManager.deleteSprite(sprite_index);
                            gem.glowSprite = -1;
                        }
                    }
                    break;
            }
    }
}
