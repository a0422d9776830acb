/*
 * A power that clears three columns centred on the gem's column and plays effect group 94 at row 4
 * of that column. gem.angle holds the vertical offset from the group to the gem's row, and
 * updateEffect applies it to beam part 201.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.SpriteGroup;

public class VerticalBeamSkill extends Effect
{
    @Override
    public boolean activate(Gem gem)
    {
        SpriteGroup spriteGroup = MosaicLoader.acquire(MosaicLoader.loader.getGroup(94), 94);
        float f = Board.columnX(gem.column);
        float f1 = Board.rowY(4);
        
        spriteGroup.getScene().setPosition(f, f1, 0.0F);
        
        gem.layer = spriteGroup;
        
        gem.angle = Board.rowY(gem.row) - spriteGroup.getScene().getPosY();

        spriteGroup.getAnimator().playFile("cgeff_sb3", 1, 1, 0.0F);
        int column = gem.column;
        
        // Columns column-1 to column+1 across all nine rows; an edge column passes -1 or 9 to
        // tapCell.
        for (int i = 0; i < 9; i++)
        {
            Board.tapCell(column - 1, i);
            Board.tapCell(column + 0, i);
            Board.tapCell(column + 1, i);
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
            
            // The offset is reapplied on every update so the beam part stays level with the gem's
            // row.
            spriteGroup.setPartPosition(num, 0.0F, gem.angle, 0.0F);
        }
    }
}
