/*
 * A power that clears three rows centred on the gem's row and plays effect group 94 at column 4 of
 * that row. gem.angle holds the horizontal offset from the group to the gem's column, and
 * updateEffect applies it to beam part 201.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.SpriteGroup;

public class HorizontalBeamSkill extends Effect
{
    @Override
    public boolean activate(Gem gem)
    {
        SpriteGroup spriteGroup = MosaicLoader.acquire(MosaicLoader.loader.getGroup(94), 94);
        float f = Board.rowY(gem.row);
        
        spriteGroup.getScene().setPosition(Board.columnX(4), f, 0.0F);
        
        gem.layer = spriteGroup;
        gem.angle = Board.columnX(gem.column) - spriteGroup.getScene().getPosX();
        
        spriteGroup.getAnimator().playFile("cgeff_sb2", 1, 1, 0.0F);
        
        int row = gem.row;
        
        // Rows row-1 to row+1 across all nine columns; an edge row passes -1 or 9 to tapCell.
        for (int i = 0; i < 9; i++)
        {
            Board.tapCell(i, row - 1);
            Board.tapCell(i, row);
            Board.tapCell(i, row + 1);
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
            SpriteGroup spriteGroup = gem.layer;
            int num = spriteGroup.getFlag(201);
            
            // The offset is reapplied on every update so the beam part stays over the gem's
            // column.
            spriteGroup.setPartPosition(num, gem.angle, 0.0F, 0.0F);
        }
    }
}
