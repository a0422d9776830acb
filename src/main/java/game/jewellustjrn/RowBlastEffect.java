/*
 * Borrows the same pooled beam group as the column blast, places it at column 0 of the gem's row
 * with no Y rotation, taps all nine cells of that row and plays a sound. False means the pool had
 * no free slot.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.SpriteGroup;

public class RowBlastEffect extends Effect {

    @Override
    public boolean activate(Gem tile) {
        boolean result = false;

        SpriteGroup group = MosaicLoader.acquire(MosaicLoader.loader.getGroup(141), 141);
        tile.layer = group;

        if (tile.layer != null) {
            group.getScene().setPosition(Board.columnX(0), Board.rowY(tile.row), 0);
            group.getAnimator().playFile("cgeff_b1", 1, 1, 0);
            group.getScene().setRotAxisY(0);

            int row = tile.row;

            for (int i = 0; i < 9; i++) {
                Board.tapCell(i, row);
            }

            SoundPlayer.instance.playWithLimit(R.raw.cg_bkr1);
            result = true;
        }

        return result;
    }
}
