/*
 * Keeps one shared camera, the design-space layout derived for it, and one GameBoard and one Hud.
 * initView fits an 800 × 1200 design to the screen once and records the design size, centring
 * offsets and screen size for later reads. updateAll and updatePanel drive the board and HUD.
 */
package game.jewellustjrn;

import game.engine.Camera;
import game.engine.Config;

// Shared rendering model and viewport state.
public class Viewport {

    public static Camera view = null;

    public static int designWidth = 800;
    public static int designHeight = 1200;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static GameBoard panel = new GameBoard();
    public static Hud overlay = new Hud();
    private static int lastWidth = 0;
    private static int lastHeight = 0;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    public static void initView() {
        // The null check makes setup run only once, so later calls keep the sizes from the first
        // call.
        if (view == null) {
            view = Camera.createCamera(0);
            view.getTarget().setType(2);
            view.setBounds(0.0f, Config.viewWidth, 0.0f, Config.viewHeight, 2048.0f, -2048.0f);
            final int cw = Config.viewWidth;
            final int ch = Config.viewHeight;
            screenWidth = cw;
            screenHeight = ch;
            final float ASPECT_RATIO_TRIGGER = 0.6666667f;
            final float HEIGHT_IN_PIXELS_DESIGN = 1200.0f;

            // Design aspect (800 / 1200) relative to the screen aspect
            final float OFFSET_FROM_DESIGN_ASPECT = ASPECT_RATIO_TRIGGER / (cw / (float) ch);
            final float scaleF;

            // A ratio above 1 means the screen is narrower than 2:3, so the width fits 800 and the
            // height grows: 1080 × 1920 gives 1.185, scale 1.35 and design height 1422. Otherwise
            // the height fits 1200 and the width grows: 1920 × 1080 gives 0.375, scale 0.9 and
            // design width 2133.
            if(OFFSET_FROM_DESIGN_ASPECT > 1.0f) {
                scaleF = cw / 800.0f;

                designWidth = 800;

                designHeight = (int) (OFFSET_FROM_DESIGN_ASPECT * HEIGHT_IN_PIXELS_DESIGN);
            } else {
                scaleF = ch / HEIGHT_IN_PIXELS_DESIGN;

                designWidth = (int) (800 / OFFSET_FROM_DESIGN_ASPECT);

                designHeight = (int) HEIGHT_IN_PIXELS_DESIGN;
            }

            view.getTarget().setScaleX(scaleF);
            view.getTarget().setScaleY(scaleF);

            // Half of the extra design space goes on each side to centre the 800 × 1200 area; a
            // width of 2133 gives offsetX 666, applied to the target as 666 × 0.9.
            offsetX = (designWidth - 800) / 2;
            view.getTarget().setPosX(offsetX * scaleF);
            offsetY = (designHeight - (int) HEIGHT_IN_PIXELS_DESIGN) / 2;
            view.getTarget().setPosY(offsetY * scaleF);

            view.updateProjection();
            view.updateScreenMatrix();
        }
    }

    public static void ensureViewReady(){
        initView();
    }

    /**
     * Returns 0 until initView has run.
     */
    public static int getScreenWidth(){
        return screenWidth;
    }


    public static int getScreenHeight(){
        return screenHeight;
    }

    public static void updateAll(){
        panel.build();
        panel.refresh();
        overlay.enter();
    }

    public static void updatePanel(){
        panel.resetHandles();
    }

}
