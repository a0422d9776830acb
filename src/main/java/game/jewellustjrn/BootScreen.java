/*
 * Boots the game. enter sets up scaling, the viewport, particles, the game manager, the board,
 * effects and sound, and exit builds the overlay, the gui sets and the level scene. initGame runs
 * enter, registers the five level screens under ids 0 to 4 and picks the first one. On a resumed
 * game exit runs at once and level 3 opens. Otherwise level 0, the intro, is shown first, and the
 * intro calls GameState.screen.exit later. The ready flag turns true inside initGame, after enter.
 */
package game.jewellustjrn;

import app.FileSlots;
import game.engine.Config;
import game.engine.GameManager;
import game.engine.MathUtil;
import alrorio.jewellustjrn.scene.GuiSetManager;

public class BootScreen {
    /**
     * Each row is width, height and uiScale. A row matches on the exact width and a height within
     * a third of the row's height, and because the loop keeps going, a later matching row
     * overrides an earlier one.
     */
    private static final float[][] resolutionTable = {{854.0F, 480.0F, 0.44444445F}, {800.0F, 480.0F, 1.0F}, {960.0F, 540.0F, 1.125F}, {1024.0F, 600.0F, 1.25F}, {1280.0F, 720.0F, 1.5F}, {1280.0F, 800.0F, 1.5F}, {1920.0F, 1080.0F, 1.0F}};

    private boolean ready = false;

    public BootScreen() {
    }

    /**
     * Sets Config.baseScale to screen height over 480 and takes Config.uiScale from the table,
     * falling back to that same ratio. Example: 1280x720 matches both 1280 rows (|720 - 800| = 80
     * < 266), giving 1.5.
     */
    private static void applyUiScale() {
        Config.uiScale = 1.0F;
        Config. baseScale = (float) Config.screenHeight / 480.0F;
        float matchedScale = 0.0F;

        for (int index = 0; index < resolutionTable.length; ++index) {
            float[] entry = resolutionTable[index];
            int width = (int) entry[0];
            int height = (int) entry[1];
            if (Config.screenWidth == width && MathUtil.absInt(Config.screenHeight - height) < height / 3) {
                matchedScale = entry[2];
            }
        }

        Config.uiScale = matchedScale == 0.0F ? (float) Config.screenHeight / 480.0F : matchedScale;
        // Large scales are damped: 3.0 becomes 1.2 + 1.2 = 2.4, while 2.2 gives 2.08, which is
        // below 2.1 and is raised to 2.0.
        if (Config.uiScale > 2.0F) {
            Config.uiScale = 1.2F + Config.uiScale * 0.4F;
            if (Config.uiScale < 2.1F) {
                Config.uiScale = 2.0F;
            }
        }

        FileSlots.logDebug("->->-> Gm.UISCALE=" + Config. baseScale);
    }

    /**
     * Orientation 1 resizes the screen to the viewport size and sets default star level 2; any
     * other value sets 0.
     */
    private void applyOrientation() {
        switch (Config.orientation) {
            case 1:
                Config.screen.setSize(Viewport.getScreenWidth(), Viewport.getScreenHeight());
                StarRating.defaultLevel = 2;
                break;
            default:
                StarRating.defaultLevel = 0;
        }

    }

    public void enter() {
        GameState.stateManager.acquireSlot();
        GameState.activity.installCrashHandler(false);
        applyUiScale();
        Viewport.initView();
        ParticleManager.initialize();
        GameManager.init();

        applyOrientation();
        TileBoard.init();
        EffectFactory.registerEffects();
        SoundPlayer.init();
        SoundPlayer.instance.setEnabled(GameState.profile.hasFlag(2), GameState.profile.hasFlag(3), true);
    }

    public void exit() {
        BoardOverlay.init();
        GuiSetManager.create();

        LevelScene.initialize();
    }

    public boolean isReady() {
        return this.ready;
    }

    public void initGame() {
        this.enter();
        if (GameState.resumed) {
            this.exit();
            this.ready = true;
            GameState.stateManager.registerLevel((byte) 0, new IntroScreen());
            GameState.stateManager.registerLevel((byte) 3, new LevelScreen());
            GameState.stateManager.registerLevel((byte) 1, new MainMenuScreen());
            GameState.stateManager.registerLevel((byte) 2, new MapLevel());
            GameState.stateManager.registerLevel((byte) 4, new CrystalLevel());
            GameState.stateManager.changeLevel((byte) 3);
        } else {
            this.ready = true;
            GameState.stateManager.registerLevel((byte) 0, new IntroScreen());
            GameState.stateManager.registerLevel((byte) 3, new LevelScreen());
            GameState.stateManager.registerLevel((byte) 1, new MainMenuScreen());
            GameState.stateManager.registerLevel((byte) 2, new MapLevel());
            GameState.stateManager.registerLevel((byte) 4, new CrystalLevel());
            GameState.stateManager.animated = false;
            GameState.stateManager.setCurrentLevel((byte) 0);
        }

    }
}
