/*
 * Configures one ankh level on top of CgedAnkh and adds a tutorial hint that shows how locks move.
 * init hands the eight-slot sprite tables and the cell-to-slot link list to initAnkh, then clones
 * the four lock sprites as half-transparent copies kept in spLockDemo. onRestartGame dims the
 * board except the ankh gem and the four linked cells, then opens hint 33. While the scene is
 * ready and onStop() is true, process slides each copy between its lock and its rail and draw
 * paints it; once onStop() turns false, process deletes the copies. Both methods test
 * spLockDemo[0] != -1 before touching the copies.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.LevelScreen;

public class Cgm0190 extends CgedAnkh {
    public static final int SP_ALKHLP01 = 135;
    public static final int SP_ALKHLP02 = 136;
    public static final int SP_ALKHLP03 = 137;
    public static final int SP_ALKHLP04 = 138;
    public static final int SP_ALKHLP05 = 139;
    public static final int SP_ALKHLP06 = 140;
    public static final int SP_ALKHLP07 = 141;
    public static final int SP_ALKHLP08 = 142;
    public static final int SP_ANKH_BG = 129;
    public static final int SP_FLARE_YELLOW = 184;
    public static final int SP_GEAR_B01 = 167;
    public static final int SP_GEAR_B02 = 168;
    public static final int SP_GEAR_B03 = 169;
    public static final int SP_GEAR_B04 = 170;
    public static final int SP_GEAR_B05 = 171;
    public static final int SP_GEAR_B06 = 172;
    public static final int SP_GEAR_B07 = 173;
    public static final int SP_GEAR_B08 = 174;
    public static final int SP_GEAR_S001 = 159;
    public static final int SP_GEAR_S002 = 160;
    public static final int SP_GEAR_S003 = 161;
    public static final int SP_GEAR_S004 = 162;
    public static final int SP_GEAR_S005 = 163;
    public static final int SP_GEAR_S006 = 164;
    public static final int SP_GEAR_S007 = 165;
    public static final int SP_GEAR_S008 = 166;
    public static final int SP_GEM_ANKH = 179;
    public static final int SP_LK01 = 180;
    public static final int SP_LK03 = 181;
    public static final int SP_LK05 = 182;
    public static final int SP_LK07 = 183;
    public static final int SP_RAIL01 = 175;
    public static final int SP_RAIL03 = 176;
    public static final int SP_RAIL05 = 177;
    public static final int SP_RAIL07 = 178;
    /**
     * The value 33 is the same hint id that onRestartGame passes as a literal to canPlay and
     * openLevelAt.
     */
    private static final int TUT_HINT_ID = 33;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    /**
     * Twelve entries: the eight small gears plus 168, 170, 172 and 174, the SP_GEAR_B02, B04, B06
     * and B08 ids. These are the big gears for slots 1, 3, 5 and 7, whose SPA_GEARS_BIG entries
     * are -1.
     */
    private static final int[] SPA_GEARS_SMALL = {159, 160, 168, 161, 162, 170, 163, 164, 172, 165, 166, 174};
    /**
     * 0xffffffff is the int -1 and marks a slot with no sprite; these tables are indexed by slot 0
     * to 7, and here only slots 0, 2, 4 and 6 are filled.
     */
    private static final int[] SPA_GEARS_BIG = {167, 0xffffffff, 169, 0xffffffff, 171, 0xffffffff, 173, 0xffffffff};
    private static final int[] SPA_RAILS = {175, 0xffffffff, 176, 0xffffffff, 177, 0xffffffff, 178, 0xffffffff};
    private static final int[] SPA_LOCKS = {180, 0xffffffff, 181, 0xffffffff, 182, 0xffffffff, 183, 0xffffffff};
    private static final int[] SPA_LOCKPOS_HELPERS = {135, 0xffffffff, 137, 0xffffffff, 139, 0xffffffff, 141, 0xffffffff};
    /**
     * Pairs of board cell and slot index: cells 42, 58, 38 and 22 link to slots 0, 2, 4 and 6,
     * exactly the slots that have a lock.
     */
    private static final int[] CELLS_LINKS = {
        42, 0,
        58, 2,
        38, 4,
        22, 6
    };

    /**
     * Copy i follows the lock and rail of slot i * 2, so the four copies cover slots 0, 2, 4 and
     * 6.
     */
    private int[] spLockDemo = new int[4];

    @Override
    public void onRestartGame() {
        // Nothing is dimmed when the hint cannot be played. The check repeats the hint's own
        // arguments, as in the sun levels.
        if (!LevelScene.getInstance().canPlay(33, 100, -1))
            return;
        BoardOverlay.instance.hide();
        BoardOverlay.instance.placeMasks();
        // The gem itself is hidden, and a 260 by 260 kind-3 mask takes its place at its translated
        // x and y.
        SpriteManager.visible[this.getSprite(179)] = false;
        BoardOverlay.instance.placeMask(3, SpriteManager.getTranslateX(this.getSprite(179)), SpriteManager.getTranslateY(this.getSprite(179)), 260.0F, 260.0F);
        // Only the even entries of CELLS_LINKS are cells, so the loop runs length / 2 = 4 times
        // and puts a 90 by 90 kind-2 mask on cells 42, 58, 38 and 22.
        for (int i = 0; i < CELLS_LINKS.length / 2; i++) {
            BoardOverlay.instance.placeMask(2, Board.cellX(CELLS_LINKS[i * 2]), Board.cellY(CELLS_LINKS[i * 2]), 90F, 90F);
        }
        BoardOverlay.instance.stop();
        BoardOverlay.instance.setVisible(true);
        // The pending position is cell 40 plus 300 on x and 540 on y, and the hint opens 336 less
        // on y than cell 40, with the same 33, 100, -1 arguments the canPlay check used.
        LevelScene.getInstance().setPendingPos(Board.cellX(40) + 300F, Board.cellY(40) + 540F, false, false);
        LevelScene.getInstance().openLevelAt(33, Board.cellX(40), Board.cellY(40) - 336F, 100, -1);
    }

    @Override
    public void init() {
        super.init();
        this.initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
                SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);

        for (int i = 0; i < this.spLockDemo.length; i++) {
            // Copy i is cloned from SPA_LOCKS[i * 2], the ids 180, 181, 182 and 183; stepping by
            // two skips the -1 entries of the odd slots, and alpha 0.5 draws each copy half
            // transparent.
            this.spLockDemo[i] = SpriteManager.cloneSprite(getSprite(SPA_LOCKS[i * 2]));
            SpriteManager.alpha[this.spLockDemo[i]] = 0.5F;
        }
    }

    @Override
    public void process(float dt) {
        super.process(dt);

        // If the scene is not ready but onStop() is true, neither branch acts and the copies are
        // kept.
        if (LevelScene.getInstance().isReady() && LevelScene.getInstance().onStop()) {
            if (this.spLockDemo[0] != -1) {
                // Slide each demo lock back and forth between its lock and rail positions
                for (int i = 0; i < this.spLockDemo.length; i++) {
                    // 0.5 + 1.5 * sin is clamped to 0..1, so q rests at 1 while the sine is at
                    // least 1/3, rests at 0 while it is at most -1/3, and moves only in between;
                    // for a sine of 0, q = 0.5. The 0.3 phase per index staggers the copies.
                    float q = MathUtil.clampFloat(0.5F + 1.5F * MathUtil.sin(mTimerFlare * 1.5F + (float) i * 0.3F), 0F, 1F);
                    // Positions are read from NodeStore and written to SpriteManager: q = 1 puts
                    // the copy on its lock, q = 0 on its rail, and q = 0.5 halfway between.
                    SpriteManager.posX[this.spLockDemo[i]] = NodeStore.posX[getSprite(SPA_LOCKS[i * 2])] * q + NodeStore.posX[getSprite(SPA_RAILS[i * 2])] * (1F - q);
                    SpriteManager.posY[this.spLockDemo[i]] = NodeStore.posY[getSprite(SPA_LOCKS[i * 2])] * q + NodeStore.posY[getSprite(SPA_RAILS[i * 2])] * (1F - q);
                }
            }
        } else if (this.spLockDemo[0] != -1 && !LevelScene.getInstance().onStop()) {
            // The copies are removed once the hint text is gone.
            SpriteManager.deleteAll(this.spLockDemo);
        }
    }

    @Override
    public void draw(int layer, int part) {
        super.draw(layer, part);
        // The copies are drawn after super.draw, only on layer 0 part 1, and only while the scene
        // is ready and the copies still exist.
        if (LevelScene.getInstance().isReady() && layer == 0 && this.spLockDemo[0] != -1) {
            if (part == 1) {
                for (int i = 0; i < this.spLockDemo.length; i++) {
                    SpriteManager.drawSprite(this.spLockDemo[i]);
                }
            }
        }
    }
}
