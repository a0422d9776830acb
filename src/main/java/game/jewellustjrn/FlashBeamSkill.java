/*
 * A power that clears the gem's row, its column and both diagonals through it, and plays effect
 * group 135 centred on the gem. updateEffect keeps the four beam parts placed against the board's
 * centre cell (4,4).
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.SpriteGroup;

public class FlashBeamSkill extends Effect
{
    @Override
    public boolean activate(Gem gem)
    {
        SpriteGroup spriteGroup = MosaicLoader.acquire(MosaicLoader.loader.getGroup(135), 135);
        float f = Board.columnX(gem.column);
        float f1 = Board.rowY(gem.row);
        
        spriteGroup.getScene().setPosition(f, f1, 0.0F);
        
        gem.layer = spriteGroup;
        
        spriteGroup.getAnimator().playFile("cgeff_sb1", 1, 1, 0.0F);
        
        int column = gem.column;
        int row = gem.row;
        
        // row, column and both diagonals through the gem
        for (int i = 0; i < 9; i++)
        {
            Board.tapCell(i, row);
            Board.tapCell(column, i);
            Board.tapCell(i, (row - column) + i);
            Board.tapCell(i, (row + column) - i);
        }
        
        SoundPlayer.instance.playWithLimit(R.raw.cg_sb1);
        
        return true;
    }
    
    @Override
    public void updateEffect(Gem gem, float f)
    {
        super.updateEffect(gem, f);
        
        if (gem.layer != null)
        {
            // f1 and f2 are the offsets from the gem to the board's centre cell (4,4).
            float f1 = Board.columnX(4) - gem.getView().getPosX();
            float f2 = Board.rowY(4) - gem.getView().getPosY();
            float f3 = Board.columnAt(gem.getView().getPosX());
            float f4 = Board.rowAt(gem.getView().getPosY());
            SpriteGroup spriteGroup = gem.layer;
            int num1 = spriteGroup.getFlag(201);
            int num2 = spriteGroup.getFlag(202);
            int num3 = spriteGroup.getFlag(203);
            int num4 = spriteGroup.getFlag(204);
            
            spriteGroup.setPartPosition(num1, f1, 0.0F, 0.0F);
            spriteGroup.setPartPosition(num2, 0.0F, f2, 0.0F);
            
            // The cell difference is scaled by 84. For a gem at column 2, row 5, this gives
            // 84*(2-3) = -84 here and 84*(2-5) = -252 below.
            float f5 = 84.0F * (f3 - (8.0F - f4));
            
            spriteGroup.setPartPosition(num3, f1 + f5, f2, 0.0F);
            
            f5 = 84.0F * (f3 - f4);
            
            spriteGroup.setPartPosition(num4, f1 + f5, f2, 0.0F);
        }
    }
}
