/*
 * Runs a kraken power that, when active, turns off board gravity, pauses the board and sends a
 * clone of the pulse sprite to a random breakable tile. In phase 1, each time the clone lands on a
 * breakable cell, breakCell activates that cell and jumps to a random breakable neighbour. This
 * continues until five cells are broken or no neighbour is left. respawnAt then spawns a tile of
 * the last broken kind and clears progress. In phase 2 the clone arcs, spins, shrinks and drifts
 * sideways, and the stage deactivates, which restores gravity and resumes the board.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.MathUtil;
import game.engine.SpriteManager;

/**
 * Kraken stage: hops across the board breaking up to five tiles, then leaves a new tile of the last broken kind.
 */
public class KrakenStage extends Reel {
    private static final int[] frameIds = {72, 110};
    /**
     * 1 while hopping between tiles, 2 during the exit arc.
     */
    private int phase = 0;
    private int hitsLeft = 0;
    private int handle = -1;
    /**
     * The clone's current heading, kept so each new hop turns from where the last one ended.
     */
    private float angle = 0.0f;
    private float timer = 0.0f;

    public KrakenStage() {
        this.pulseSprite = MosaicLoader.loader.loadMosaic(110);
        SpriteManager.visible[this.pulseSprite] = false;
        // Frame 0 is the uncharged look; advance shows frame state + 1.
        SpriteManager.setFrame(MosaicLoader.loader.loadMosaic(73), 0);
    }

    @Override
    public final int getSymbol() {
        return 3;
    }

    @Override
    public void setPosition(float x, float y) {
        setPositions(frameIds, x, y);
    }

    @Override
    public float getScaleLimit() {
        switch (count) {
            case 1:
                return 1.25f;
            case 2:
                return 1.5f;
            case 3:
                return 2.0f;
            default:
                return 1.0f;
        }
    }

    @Override
    public final void advance(float delta) {
        super.advance(delta);
        drawBar(74, progress / maxProgress);
        SpriteManager.visible[this.pulseSprite] = (state != -1);
        // The bar node is enabled only once state leaves -1.
        MosaicLoader.loader.setNodeEnabled(74, !(state == -1));
        SpriteManager.setFrame(MosaicLoader.loader.loadMosaic(73), state + 1);
    }

    @Override
    public boolean setActive(boolean s) {
        if (!super.setActive(s))
            return false;
        timer = 0.0f;
        if (active) {
            int best = -1;
            // The scan starts at a random cell and wraps round all 81. best keeps the last
            // qualifying cell found, which is not always the first.
            int r = MathUtil.randomInt(81);
            for (int i = 0; i < 81; i++) {
                int idx = (i + r) % 81;
                Gem gem = Board.getTileByIndex(idx);
                if (gem != null && gem.getSubtype() != 0) {
                    if (gem.isPowerup() || gem.isFrozen())
                        continue;
                    best = idx;
                }
            }
            // Gravity stays off for the whole hop sequence and is switched back on only by
            // deactivation.
            Board.setGravity(false);
            Board.pause();
            phase = 1;
            hitsLeft = 5;
            handle = SpriteManager.cloneSprite(pulseSprite);
            SpriteManager.setParent(handle, -1);
            SpriteManager.setPosition(handle, getX(), getY());
            SpriteManager.setColorRgba(handle, 1.0f, 1.0f, 1.0f, 1.0f);
            SpriteManager.setBrightness(handle, 1.0f);
            angle = 0.0f;
            moveTo(best, 0.6f);
            SpriteManager.setScaleAnimated(handle, 1.4f, 1.4f, 1.0f, 0.5f, 4);
            collectWin();
        } else {
            SpriteManager.deleteSprite(handle);
            handle = -1;
            Board.setGravity(true);
            Board.resume();
        }
        return true;
    }

    @Override
    public void updateGlow(float delta) {
        super.updateGlow(delta);
        if (state != -1)
            updatePulse(delta);
        MosaicLoader.loader.updateFrames(delta, frameIds);
        if (handle != -1)
            SpriteManager.setAngle(handle, delta);
        if (!active)
            return;
        switch (phase) {
            case 1:
                // While no animation runs, the clone rocks about its heading by up to ±0.15 at a
                // rate of 24 per unit of time.
                if (!SpriteManager.isAnimating(handle)) {
                    timer += delta;
                    float t = MathUtil.sin(timer * 24.0F) * 0.15F;
                    SpriteManager.setRotationY(handle, t + angle);
                }
                if (SpriteManager.isMoving(handle))
                    break;
                int cell = Board.cellIndexAt(SpriteManager.posX[handle], SpriteManager.posY[handle]);
                // Landing off the board or on a tile that cannot be broken ends the hops early,
                // with no respawn.
                if (cell == -1) {
                    startMove();
                    break;
                }
                Gem tile = Board.getTileByIndex(cell);
                if (tile == null || tile.getSubtype() == 0 || tile.isPowerup() || tile.isFrozen()) {
                    startMove();
                    break;
                }
                breakCell(cell);
                break;
            case 2:
                timer += delta;
                float t1 = timer - 0.4F;
                // The offset is added every frame. It is zero at timer 0 and 0.8, reaches -144 at
                // 0.4, and turns positive after 0.8.
                SpriteManager.posY[handle] += 900.0F * -(0.16000001F - t1 * t1);
                // The exit ends when the one-unit sideways move set up by startMove stops.
                if (SpriteManager.isMoving(handle))
                    break;
                setActive(false);
                break;
        }
    }

    private void startMove() {
        phase = 2;
        timer = 0.0F;
        float offset = SpriteManager.posX[handle];
        // Drifts right by a random share of up to three times 84, starting from the current x.
        float a = 84.0F * MathUtil.random() * 3.0F + offset;
        SpriteManager.setPositionAnimated(handle, a, SpriteManager.posY[handle], 0.0F, 1.0F, 0);
        SpriteManager.setRotationAnimated(handle, 20.0F, 1.0F, 0);
        SpriteManager.setEffect(handle, 1.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0);
        SpriteManager.setScaleAnimated(handle, 0.7F, 0.7F, 1.0F, 1.0F, 0);
    }

    private void breakCell(int index) {
        Gem tile = Board.getTileByIndex(index);
        // kind is read before activateCell acts on the tile, so the respawn can still use it.
        int kind = tile.kind;
        timer = 0.0F;
        Board.activateCell(index, true, true);
        hitsLeft--;
        // With hitsLeft starting at 5, the fifth break triggers the respawn.
        if (hitsLeft <= 0) {
            respawnAt(index, kind);
            return;
        }
        SoundPlayer.instance.playSound(R.raw.cg_krbreak1);
        int dest = -1;
        // The four directions are tried from a random start, and the first breakable neighbour
        // wins; if none exists, the kraken respawns at once.
        int r = MathUtil.randomInt(4);
        for (int i = 0; i < 4; i++) {
            Gem neighbor = Board.neighborOf(index, (i + r) % 4);
            if (neighbor == null || neighbor.getSubtype() == 0 || neighbor.isPowerup() || neighbor.isFrozen()) continue;
            dest = neighbor.getIndex();
            break;
        }
        if (dest != -1)
            moveTo(dest, 0.4F);
        else
            respawnAt(index, kind);
    }

    private void respawnAt(int cell, int kind) {
        Gem id = Board.spawnTile(TileBoard.pickTileOfKind(2, kind), cell, 0);
        Board.playBonusSound(id);
        // Progress clears as soon as the new tile is placed, and the exit then starts.
        resetAndAdvance(0.0F);
        startMove();
    }

    private void moveTo(int cell, float time) {
        float x = Board.cellX(cell);
        float y = Board.cellY(cell);
        // The added π/2 offsets the heading from the polar angle of the move. A value above 2π is
        // wrapped back.
        float target = MathUtil.polarAngle(x - SpriteManager.posX[handle], y - SpriteManager.posY[handle]) + (float) (Math.PI / 2);
        if (target > 2.0F * (float) Math.PI)
            target -= 2.0F * (float) Math.PI;
        float diff = target - angle;
        // take the shorter way round
        if (MathUtil.absFloat(diff) > (float) Math.PI)
            angle += MathUtil.signFloat(diff) * 2.0F * (float) Math.PI;
        SpriteManager.setRotationY(handle, angle);
        SpriteManager.setPositionAnimated(handle, x, y, 0.0F, time, 0);
        // The turn takes 0.3 of the move time, so the kraken faces its target well before it
        // arrives.
        SpriteManager.setRotationAnimated(handle, target, 0.3F * time, 1);
        angle = target;
    }

    @Override
    public void onStop(int what) {
        switch (what) {
            case 0:
                MosaicLoader.loader.releaseFrames(frameIds, 0);
                if (state != -1)
                    stopPulse();
                if (handle != -1)
                    SpriteManager.drawSprite(handle);
                SpriteManager.drawSprite(glowSprite);
                break;
            default:
                break;
        }
    }
}
