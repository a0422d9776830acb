/*
 * Plays a pooled blast animation centred on the activated gem, taps every cell of the 3x3 square
 * around it, plays a sound and always reports success.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.SpriteGroup;

public class AreaBlastEffect extends Effect {

    @Override
    public boolean activate(Gem tile) {
        SpriteGroup group = MosaicLoader.acquire(MosaicLoader.loader.getGroup(90), 90);
        group.getScene().setPosition(Board.columnX(tile.column), Board.rowY(tile.row), 0);
        group.getAnimator().playFile("cgeff_b3", 1, 1, 0);

        tile.layer = group;

        // Neighbours past the board edge are passed to Board.tapCell too, e.g. column -1 for a gem
        // in column 0.
        for (int col = tile.column - 1; col <= tile.column + 1; col++) {
            for (int row = tile.row - 1; row <= tile.row + 1; row ++) {
                Board.tapCell(col, row);
            }
        }

        SoundPlayer.instance.playWithLimit(R.raw.cg_bkr3);
        return true;
    }
}
