/*
 * Borrows a pooled beam group, places it at row 0 of the gem's column turned a quarter turn about
 * Y, taps all nine cells of that column and plays a sound. It returns false without any effect
 * when the pool has no free slot.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.SpriteGroup;

public class ColumnBlastEffect extends Effect {

    @Override
    public boolean activate(Gem tile) {
        boolean result = false;

        SpriteGroup group = MosaicLoader.acquire(MosaicLoader.loader.getGroup(141), 141);
        tile.layer = group;

        if (tile.layer != null) {
            group.getScene().setPosition(Board.columnX(tile.column), Board.rowY(0), 0);
            group.getScene().setRotAxisY(1.5707964F);
            group.getAnimator().playFile("cgeff_b1", 1, 1, 0);

            int col = tile.column;

            for (int i = 0; i < 9; i++) {
                Board.tapCell(col, i);
            }

            SoundPlayer.instance.playWithLimit(R.raw.cg_bkr2);
            result = true;
        }

        return result;
    }

}
