/*
 * Runs a hammer power that, once active, pauses the board and shows masks over the tiles that can
 * be picked. A touch on a pickable cell flies the hammer sprite there. updateGlow then advances
 * hits from 1 (flying) to 2 (swing animation). When the swing ends it activates the cell, collects
 * the win and clears progress, unless the target has become invalid. At count 3 a finished hit may
 * refill the charge at once.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.InputEvent;
import game.engine.MathUtil;
import game.engine.SpriteManager;

/**
 * Hammer stage: lets the player pick a tile and smashes it.
 */
public class HammerStage extends Reel {
    /**
     * The picked board index, or -1. It is rechecked when the swing ends, since the tile may have
     * changed meanwhile.
     */
    private int targetCell = -1;
    private int effectHandle = -1;

    private static final int[] frameIds = {75, 122};

    public HammerStage() {
        this.pulseSprite = MosaicLoader.loader.loadMosaic(122);
        effectHandle = MosaicLoader.loader.loadMosaic(145);
        // hits is the hammer's phase: 0 waiting for a pick, 1 flying to the cell, 2 swinging.
        hits = 0;
    }

    @Override
    public final int getSymbol() {
        return 1;
    }

    @Override
    public void setPosition(final float x, final float y) {
        setPositions(frameIds, x, y);
    }

    @Override
    public final void advance(float delta) {
        super.advance(delta);
        drawBar(77, progress / maxProgress);
    }

    @Override
    public float getScaleLimit() {
        float r = 1.0F;
        switch (count) {
            case 1:
                r = 1.5F;
                break;
            case 2:
            case 3:
                r = 2.0F;
                break;
        }
        return r;
    }

    /**
     * Masks of type 2 mark every pickable cell, and one of type 3 marks the stage itself, so the
     * player can see both targets and where to cancel.
     */
    public void drawBoard() {
        BoardOverlay.instance.hide();
        BoardOverlay.instance.placeMasks();
        for (int i = 0; i < 81; i++)
            if (isCellSelectable(i))
                BoardOverlay.instance.placeMask(2, Board.cellX(i), Board.cellY(i), 90.0F, 90.0F);
        BoardOverlay.instance.placeMask(3, getX(), getY(), 200.0F, 200.0F);
        BoardOverlay.instance.stop();
        BoardOverlay.instance.setVisible(true);
    }

    @Override
    public boolean setActive(boolean s) {
        if (!super.setActive(s)) return false;
        // Any switch on or off restarts the phase at 0, so an interrupted swing never resumes.
        hits = 0;
        if (active) {
            Board.pause();
            drawBoard();
        } else {
            Board.resume();
            SpriteManager.visible[pulseSprite] = true;
        }
        BoardOverlay.instance.setVisible(s);
        return true;
    }

    /**
     * The checks run in order: a stunned tile is pickable even when locked. Otherwise a locked
     * tile is refused, and any other tile qualifies if its subtype is nonzero or it is a blocker.
     */
    private final boolean isCellSelectable(int cell) {
        if (cell == -1 || Board.getTileByIndex(cell) == null) return false;
        if (Board.getTileByIndex(cell).stunTurns > 0) return true;
        if (Board.getTileByIndex(cell).isLocked()) return false;
        return Board.getTileByIndex(cell).getSubtype() != 0 || Board.getTileByIndex(cell).isBlocker();
    }

    @Override
    public boolean canHandle(final InputEvent ev) {
        // While active, every event returns true, so input is taken from the board for as long as
        // the hammer waits or swings.
        if (!active) return false;
        switch (ev.type) {
            case 1:
                // Only the first valid press counts; once hits leaves 0, further presses are
                // ignored.
                if (hits != 0) break;
                targetCell = Board.cellIndexAt(ev.x, ev.y);
                if (isCellSelectable(targetCell)) {
                    SpriteManager.setPosition(effectHandle, getX(), getY());
                    SpriteManager.setPositionAnimated(effectHandle, Board.cellX(targetCell), Board.cellY(targetCell), 0.0F, 1.0F, 1);
                    hits = 1;
                    SpriteManager.visible[pulseSprite] = false;
                    BoardOverlay.instance.setVisible(false);
                }
                if (hits == 0) updateHover(true, ev.x, ev.y);
                break;
            case 2:
                // A release that updateHover reports as true, while no cell has been picked, turns
                // the stage off without smashing anything.
                if (hits == 0 && updateHover(false, ev.x, ev.y))
                    setActive(false);
                break;
        }
        return true;
    }

    @Override
    public void updateGlow(float delta) {
        super.updateGlow(delta);
        if (state != -1) updatePulse(delta);
        MosaicLoader.loader.updateFrames(delta, frameIds);
        if (!this.active) return;
        SpriteManager.setAngle(effectHandle, delta);
        switch (hits) {
            case 1:
                if (!SpriteManager.isPlaying(effectHandle)) {
                    hits = 2;
                    SpriteManager.playAnimation(effectHandle, 1, 1, 0.0F, 0, -1);
                }
                break;
            case 2:
                if (SpriteManager.isAnimationDone(effectHandle)) {
                    // Smashing is skipped if the tile is gone or is a chain tile. The stage still
                    // turns off, but progress is kept.
                    if (targetCell == -1 || Board.getTileByIndex(targetCell) == null || Board.isChainTile(targetCell)) {
                        setActive(false);
                        return;
                    }
                    Board.activateCell(targetCell, true, false);
                    SoundPlayer.instance.playSound(R.raw.cg_hammer);
                    // Turning off first resumes the board and shows the pulse sprite again;
                    // progress is then reset to zero.
                    setActive(false);
                    collectWin();
                    resetAndAdvance(0.0F);
                    hits = 0;
                    // Only at count 3: when random exceeds 0.45, the charge is refilled at once
                    // and a collect effect plays at the stage.
                    if (count == 3 && MathUtil.random() > 0.45F) {
                        resetAndAdvance(maxProgress);
                        SoundPlayer.instance.playSound(R.raw.cg_mos_collect);
                        int x = ParticleManager.instance.spawnEffect(4);
                        if (x != -1) ParticleManager.instance.setPosition(x, getX(), getY(), 0.0F);
                        ParticleManager.instance.startNow(x);
                    }
                }
        }
    }

    @Override
    public void onStop(int what) {
        switch (what) {
            case 0:
                MosaicLoader.loader.releaseFrames(frameIds, 0);
                // The idle pulse is drawn only before a pick, and the hammer sprite only after
                // one.
                if (state != -1 && hits == 0) stopPulse();
                if (hits != 0) SpriteManager.drawSprite(effectHandle);
                SpriteManager.drawSprite(glowSprite);
                break;
            default:
                break;
        }
    }
}
