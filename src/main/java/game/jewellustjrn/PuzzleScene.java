/*
 * A board weapon that, once armed, masks the board except its own icon and the occupied cells,
 * waits for a tap on a gem, then over one second clears every gem of that gem's subtype. state
 * moves from 0 (inactive) to 1 (waiting for a target) to 2 (blasting), and setActive(false)
 * returns it to 0 and hides the overlay. onTouch picks the subtype, startBlast highlights the
 * matching gems, and update animates and clears them in a staggered order.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.InputEvent;
import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;

public class PuzzleScene extends WeaponBase {
    
    private int state = 0;
    private int colorGroup = 0;
    private float time = 0;
    /**
     * One flag per cell of the 81-cell board, set once a cell has been activated so it is cleared
     * only once per blast.
     */
    private boolean[] cleared = new boolean[81];

    public PuzzleScene() {
        super.init(3, 8, 46);
    }

    @Override
    public void setActive(boolean input) {
        super.setActive(input);

        // While a bonus is active the weapon does not arm; state stays 0 even though input is
        // true.
        if (!Board.isBonusActive() && input) {
            Board.setGravity(false);
            drawBoard();

            state = 1;
        }
        else {
            state = 0;
        }

        BoardOverlay.instance.setVisible(input);
    }

    @Override
    public boolean onTouch(InputEvent event) {
        int i;

        if (!super.onTouch(event)) {

            switch (event.type) {
                case 1:
                    // Taps during a blast are ignored; a tap on the weapon's own sprite disarms
                    // it, and taps on empty cells or subtype-0 gems do nothing.
                    if (state != 2) {
                        if (hitTest(event.x, event.y)) {
                            setActive(false);
                        }
                        else {
                            i = Board.cellIndexAt(event.x, event.y);

                            if (i != -1) {
                                int color = cellColor(i);
                                if (color != 0) {
                                    colorGroup = color;
                                    startBlast(i);
                                }
                            }
                        }
                    }
                    break;
            }
        }

        return true;
    }

    @Override
    public void update(float elapsed) {
        super.update(elapsed);

        switch (state) {
            case 2:
                time += elapsed;
                // The squash factor oscillates with cos(20*time), stretching X while shrinking Y
                // by the same factor around a base scale that grows from 0.92 to 1.02.
                float t = MathUtil.cos(time * 20);

                for (int i = 0; i < 81; i++) {
                    Gem tile = Board.getTileByIndex(i);

                    if (tile != null && tile.getSubtype() == colorGroup && !cleared[i]) {
                        float pulse = 0.92f + time * 0.1f;
                        NodeStore.setScaleXY(tile.getSpriteId(), pulse * (1.0f + 0.1f * t), pulse / (1.0f + 0.1f * t));

                        // A cell clears once (1 + i*0.01) * time reaches 1, so cell 80 goes at
                        // about 0.56 s and cell 0 exactly at 1 s, the same frame the weapon
                        // disarms.
                        float duration = 1 + i * 0.01f;

                        if (duration * time >= 1) {
                            SpriteManager.alpha[tile.getView().getIndex()] = 1;
                            Board.activateCell(i, true, true);
                            cleared[i] = true;
                        }
                    }
                }

                if (time >= 1) {
                    setActive(false);
                }

                break;
        }
    }

    private void startBlast(int index) {
        int i;

        switch (state) {
            case 1:

                release();
                BoardOverlay.instance.setVisible(false);

                state = 2;
                ArrayUtils.fillBooleans(cleared, false);
                time = 0;

                for (i = 0; i < 81; i++) {
                    Gem tile = Board.getTileByIndex(i);

                    if (tile != null && tile.getSubtype() == colorGroup) {
                        tile.setHighlight(true);
                    }
                }

                SoundPlayer.instance.playSound(R.raw.cg_wpn3);
                break;
        }
    }

    @Override
    public void setMode(int val) {
        super.setMode(val);
    }

    private void drawBoard() {
        BoardOverlay.instance.hide();
        BoardOverlay.instance.placeMasks();

        // The weapon icon gets a 120-unit window, and each occupied cell gets an 84-unit window.
        BoardOverlay.instance.placeMask(2, getSprite().getX(), getSprite().getY(), 120, 120);

        for (int i = 0; i < 81; i++) {
            if (cellColor(i) != 0) {
                BoardOverlay.instance.placeMask(2, Board.cellX(i), Board.cellY(i), 84, 84);
            }
        }

        BoardOverlay.instance.stop();
    }

    private int cellColor(int index) {
        Gem tile = Board.getTileByIndex(index);
        return tile == null ? 0 : tile.getSubtype();
    }

}
