/*
 * Holds the game's global state in static fields: the boot screen, engine, level manager, timer,
 * activity and view, timing values, run flags, the profile and other data stores, and the
 * exception handlers. init resets these for a new activity and keeps the activity passed in, and
 * the setters fill in engine parts as they are created. The pause, resume and exit helpers act on
 * the view and activity only when those are set. shutdown restores the saved default exception
 * handler, stops the bootstrap session, clears the same fields and halts the process.
 */
package game.jewellustjrn;

import android.app.ProgressDialog;

import app.FileSlots;
import game.engine.DelayedCaller;
import game.engine.EngineUtils;
import game.engine.GameView;
import game.engine.LevelManager;
import game.engine.Screen;
import game.text.Messages;

public class GameState {

    public static BootScreen screen = null;
    public static Screen engine = null;
    public static LevelManager stateManager = null;
    public static DelayedCaller timer = null;
    public static main activity = null;
    public static GameView gameView = null;
    public static float elapsed = 0.0F;
    public static float smoothing = 0.3F;
    public static long startTime = 0L;
    public static long lastTime = 0L;
    public static float accumulator = 0.0F;
    public static boolean paused = false;
    public static boolean resumed = false;
    public static boolean ready = true;
    public static boolean running = false;
    public static String message = "";
    public static boolean loaded = false;
    public static data.ProfileStore2 profile = null;
    public static data.ProfileStore saves = null;
    public static data.Achievements store = null;
    public static data.KeyLoader achievements = null;
    public static data.PageStore settings = null;
    public static data.Options stats = null;
    public static data.ItemCatalog cache = null;
    public static data.SyncManager inventory = null;
    public static boolean sfxEnabled = false;
    public static boolean tutorialDone = false;
    public static boolean adsEnabled = false;
    /**
     * Handler that shutdown puts back as the JVM default; init and shutdown both clear it.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
    public static Thread.UncaughtExceptionHandler  crashHandler= null;
    public static ProgressDialog loadingDialog = null;
    public static int targetFps = 30;

    public static boolean busy = false;
    public static boolean wasPaused = false;
    public static boolean canRender = true;
    /** Set while a scene of its own holds the screen: keys and touches are not handled then. */
    public static boolean sceneFlag = false;

    public static int frameIndex = 0;

    public GameState() {
    }   public static void pauseGame() {
        // Needs both the view and its game; after init or shutdown gameView is null and the call
        // does nothing.
        if (gameView != null && gameView.getGame() != null) {
            gameView.getGame().pause();
        }
    }

    public static void clearState() {
    }

    /**
     * Called after GameManager.renderGame has drawn the fade of a level switch; the fade and its
     * tip text are complete with that draw, so there is nothing more to put on top.
     */
    public static void drawFadeOverlay() {
    }

    public static void resumeGame() {
        if (gameView != null && gameView.getGame() != null) {
            gameView.getGame().resume();
        }
    }  public static void exitGame() {
        // The redraw is requested before the activity finishes, and each step is skipped when its
        // object is null.
        if (gameView != null) {
            gameView.requestRedraw();
        }

        if (activity != null) {
            activity.finish();
        }
    }

    public static void resetTimer() {
        startTime = FileSlots.timeMillis() + 0L;
        lastTime = startTime;
        elapsed = 0.0F;
    }

    /**
     * Resets state for a new run with values that differ from the field defaults: smoothing 0.2
     * instead of 0.3, targetFps 25 instead of 30, and ready and canRender false instead of true.
     * running becomes true and the language is set to index 0.
     */
    public static void init(main mainActivity) {
        hasPurchased = false;
        loaded = false;
        data.EngineBootstrap.session = null;
        loadingDialog = null;
        defaultExceptionHandler = null;
        running = true;
        screen = null;
        engine = null;
        stateManager = null;
        timer = null;
        activity = mainActivity;
        gameView = null;
        elapsed = 0.0F;
        smoothing = 0.2F;
        startTime = 0L;
        lastTime = 0L;
        accumulator = 0.0F;
        tutorialDone = false;
        adsEnabled = false;
        targetFps = 25;
        frameIndex = 0;
        Messages.setLanguage(0);
        paused = false;
        resumed = false;
        ready = false;
        wasPaused = false;

        canRender = false;

        busy = false;
    }

    public static void shutdown() {
        // Logs caller stack information before tearing down.
        FileSlots.logDebug("Doing deinit at " + EngineUtils.stackInfo(1, 6, true));
        // The handler is restored only when one was saved, and a failure while setting it is
        // ignored so teardown continues.
        if (defaultExceptionHandler != null) {
            try {
                Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
            } catch (Exception ignored) {
            }
        }

        if (data.EngineBootstrap.session != null) {
            data.EngineBootstrap.session.stop();
        }

        data.EngineBootstrap.session = null;
        loaded = false;
        loadingDialog = null;
        defaultExceptionHandler = null;
        running = false;
        screen = null;
        engine = null;
        stateManager = null;
        timer = null;
        activity = null;
        gameView = null;
        elapsed = 0.0F;
        smoothing = 0.9F;
        startTime = 0L;
        lastTime = 0L;
        accumulator = 0.0F;
        paused = false;
        resumed = false;
        ready = false;
        tutorialDone = false;
        adsEnabled = false;

        // Runtime.halt ends the process at once with status 0 without running shutdown hooks, so
        // nothing runs after this line.
        Runtime.getRuntime().halt(0);
    }

    public static void setEngine(Screen newEngine) {
        engine = newEngine;
    }

    public static void setTimer(DelayedCaller newTimer) {
        timer = newTimer;
    }

    public static void setScreen(BootScreen newScreen) {
        screen = newScreen;
    }

    public static void setStateManager(LevelManager newStateManager) {
        stateManager = newStateManager;
    }

    public static void setGameView(GameView newGameView) {
        gameView = newGameView;
    }



    /**
     * Read by the main menu: when true, the play and name-entry flows update the mode button
     * instead of opening the map.
     */
    public static boolean hasPurchased = false ;

}
