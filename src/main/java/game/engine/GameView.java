/*
 * Bridges the Android surface to the game loop. The constructor builds a GameLoop that starts
 * inactive and a Handler that routes messages to handleGameMessage; initHolder later activates the
 * loop. Window focus, surface destruction and resumeGame switch the loop's running flag on and
 * off. Key and touch events reach the loop unless it is paused or GameState marks an ad or scene
 * as showing. Static helpers read and write a one-byte start flag through EngineUtils.
 */
package game.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import app.FileSlots;
import app.InputHandler;
import data.EngineBootstrap;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

/**
 * The main game surface view. Forwards focus, size, key and touch events
 * to the game loop.
 */
public class GameView extends GmSurfaceView implements SurfaceHolder.Callback
{
    public static boolean paused;
    public static int keyState;
    public static int touchState;
    private GameLoop game;
    private SurfaceHolder holder;
    /**
     * Created in the constructor. The anonymous Handler gives no explicit Looper, so its messages
     * are delivered on the thread that constructed the view.
     */
    public Handler handler;
    
    public GameView(final Context context) {
        super(context);
        this.game = null;
        this.holder = null;
        this.handler = null;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.holder = this.getHolder();
        this.game = null;
        this.createHandler();
        (this.game = new GameLoop(this.holder, GameState.activity)).active = false;
        MathUtil.initTables();
    }
    
    private void createHandler() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                GameView.this.handleGameMessage(message);
            }
        };
    }
    
    /**
     * Only arg1 is read. 5000 starts an engine session, and 2000 pauses the game, clears sceneFlag
     * and exits. Any other value does nothing.
     */
    public void handleGameMessage(final Message message) {
        if (message.arg1 == 5000) {
            EngineBootstrap.startSession();
        }
        if (message.arg1 == 2000) {
            GameState.pauseGame();
            GameState.sceneFlag = false;
            GameState.exitGame();
        }
    }

    /** Starts the render thread, then sets the game loop as its scene. */
    @Override
    public void startRenderThread() {
        super.startRenderThread();
        this.setScene(this.game);
    }
    
    public void initHolder() {
        if (this.game != null) {
            this.game.active = true;
        }
    }
    
    public GameLoop getGame() {
        return this.game;
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.game != null) {
            // Losing focus stops the loop from running and regaining it restarts it. resumeGame
            // and surfaceDestroyed write the same flag.
            if (!hasFocus) {
                this.game.running = false;
                FileSlots.logDebug(">>>>>>Window is NOT visible");
            }
            else {
                this.game.running = true;
                FileSlots.logDebug(">>>>>>Window is VISIBLE");
            }
        }
    }
    
    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only the first size change fills Config. Later calls skip straight to repositioning the
        // level sprites.
        if (!GameState.loaded) {
            GameState.loaded = true;
            Config.screenWidth = width;
            Config.screenHeight = height;
            // With sfxEnabled the view size is fixed, so for an 800x480 screen offsetX is (800 -
            // 480) / 2 = 160 and offsetY is (480 - 320) / 2 = 80.
            if (GameState.sfxEnabled) {
                // fixed 480x320 view centred on the screen
                Config.viewWidth = 480;
                Config.viewHeight = 320;
                Config.offsetX = (width - Config.viewWidth) / 2;
                Config.offsetY = (height - Config.viewHeight) / 2;
            }
            else {
                // Otherwise the view covers the whole screen with no offset, and
                // ScreenMetrics.updateScreenScale runs after Config is filled.
                Config.offsetY = 0;
                Config.offsetX = 0;
                Config.viewWidth = Config.screenWidth;
                Config.viewHeight = Config.screenHeight;
                ScreenMetrics.updateScreenScale();
            }
        }
        // Runs on every size change, but GameManager.updateLevelPositions does nothing until the
        // common level file has loaded.
        GameManager.updateLevelPositions();
    }
    
    public void resumeGame() {
        if (this.game != null) {
            this.game.running = true;
        }
    }
    
    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        if (this.game != null) {
            this.game.running = false;
        }
    }

    /** Forwards a refresh request to the render thread, if there is one. */
    public void requestRedraw() {
        if (this.getRenderThread() != null) {
            this.getRenderThread().refresh();
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean b = true;
        // Keycodes 58, 57, 5, 25 and 24 return false, so they are reported as not consumed and
        // never reach the loop.
        if (keyCode != 58 && keyCode != 57 && keyCode != 5 && keyCode != 25 && keyCode != 24) {
            // 82 is forwarded even while the loop is paused and returns true whatever the loop
            // answers. 4 returns true without reaching the loop.
            if (keyCode == 82) {
                this.game.onKeyDown(keyCode, event);
            }
            else if (keyCode != 4) {
                // Other keys reach the loop only when it exists and is not paused. The loop's
                // answer becomes the result; otherwise the result is false.
                b = ((this.game == null) ? false : ((this.game == null || !this.game.isPaused()) ? this.game.onKeyDown(keyCode, event) : false));
            }
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        boolean b = true;
        // On key up, 82 opens the activity's options menu and returns true.
        if (keyCode == 82) {
            GameState.activity.openOptionsMenu();
        }
        else if (keyCode != 5 && keyCode != 25 && keyCode != 24 && keyCode != 58 && keyCode != 57) {
            if (this.game == null) {
                b = false;
            }
            else if (keyCode == 4) {
                // 4 returns true in every case. With no scene or ad flag set, it resumes a paused
                // loop or else passes the key on; otherwise it is ignored.
                if (!GameState.sceneFlag && !GameState.adsEnabled && this.game != null) {
                    if (this.game.isPaused()) {
                        this.game.resume();
                    }
                    else {
                        this.game.onKeyUp(keyCode, event);
                    }
                }
            }
            else {
                b = this.game.onKeyUp(keyCode, event);
            }
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    @TargetApi(12)
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // Every path returns false, so generic motion events are never consumed here.
        if (this.game != null && !GameState.adsEnabled && !GameState.sceneFlag) {
            if (this.game != null) {
                if (this.game.isPaused()) {
                    return false;
                }
            }
        }
        return false;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touches return false while there is no loop, while the ad or scene flag is set, or while
        // the loop is paused.
        if (this.game == null || GameState.adsEnabled || GameState.sceneFlag || (this.game != null && this.game.isPaused())) {
            return false;
        }
        InputHandler.instance.onTouchEvent(event);
        try {
            // After handing the event to InputHandler, the calling thread sleeps for
            // GameState.targetFps milliseconds before returning true.
            Thread.sleep(GameState.targetFps);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Only a readBytes result of 0 uses the byte that was read. Any other result yields 0.
     */
    public static int getStartRepFlag() {
        byte flag = 0;
        final byte[] buffer = new byte[1];
        switch (EngineUtils.readBytes("_startrep" + EngineUtils.getKeySuffix(), buffer)) {
            case 0: {
                flag = buffer[0];
                break;
            }
            default:
                break;
        }
        return flag;
    }
    
    /**
     * Stores the flag as a single byte under the same key that getStartRepFlag reads.
     */
    public static void setStartRepFlag(final byte b) {
        final byte[] array = { b };
        EngineUtils.writeBlock("_startrep" + EngineUtils.getKeySuffix(), array, 0, 1, 16);
    }
    
    /**
     * model starts as StringDecoder string 261 and is then replaced by the Build field named by
     * string 262, read by reflection. Any reflection failure leaves the default in place.
     */
    public static void checkDevice() {
        final Build build = new Build();
        String model = StringDecoder.getString(261);
        final String version = EngineUtils.getVersionString();
        try {
            model = (String) Build.class.getField(StringDecoder.getString(262)).get(build);
        }
        catch (Exception ex) {}
        if (model.equals("MB200") && version.lastIndexOf("091111") == -1) {
            version.lastIndexOf("1.3.18");
        }
    }
}
