/*
 * Android SurfaceView that passes surface creation, destruction, resizing, window focus, pause and
 * resume to a GlRenderThread it creates itself. startRenderThread has to run before the surface is
 * created, before setScene is called and before the view is detached, because those paths use
 * renderThread without a null check. The static findConfig initializes an EGL display and gathers
 * candidate configs: ES 2.0 window configs when DeviceUtils.isGles2() is true, every config
 * otherwise. It then asks selectBestConfig to score them, and that method also writes a text line
 * per config into DeviceUtils.configDescriptions and a default choice into
 * DeviceUtils.selectedConfigIndex.
 */
package game.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import app.FairLock;
import app.FileSlots;
import game.jewellustjrn.GameState;

public class GmSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    // Attribute lists: depth 0 or 16, caveat none or don't-care (-1)
    private static final int[][] attribSets = {
            {
                    EGL10.EGL_DEPTH_SIZE,
                    0,
                    EGL10.EGL_CONFIG_CAVEAT,
                    EGL10.EGL_NONE,
                    EGL10.EGL_NONE
            },
            {
                    EGL10.EGL_DEPTH_SIZE,
                    16,
                    EGL10.EGL_CONFIG_CAVEAT,
                    EGL10.EGL_NONE,
                    EGL10.EGL_NONE
            },
            {
                    EGL10.EGL_DEPTH_SIZE,
                    0,
                    EGL10.EGL_CONFIG_CAVEAT,
                    -1,
                    EGL10.EGL_NONE
            },
            {
                    EGL10.EGL_DEPTH_SIZE,
                    16,
                    EGL10.EGL_CONFIG_CAVEAT,
                    -1,
                    EGL10.EGL_NONE
            },
    };

    /**
     * Holds the candidate list from the most recent findConfig call; it is static, so every
     * instance shares it.
     */
    private static EGLConfig[] configList = null;
    /**
     * One-element out-parameter reused by every getConfigAttrib query, so no array is allocated
     * per attribute read.
     */
    private static int[] tmpValue = new int[1];
    private static boolean logEnabled = false;

    /**
     * One-permit semaphore, so at most one holder can have it at a time.
     */
    static final Semaphore surfaceLock = new Semaphore(1);
    static EGLConfig chosenConfig = null;


    /**
     * Returns null when the driver reports no configs; otherwise it returns whatever
     * selectBestConfig picks, which can also be null.
     */
    static EGLConfig findConfig(EGL10 egl, EGLDisplay display, boolean useDepthBuffer) {
        FileSlots.log(0,"GmEngine","find GL cfg started...");

        EGLConfig config = null;

        int[] version = new int[2];
        // The display must be initialized before its configs can be queried; version receives the
        // major and minor EGL version.
        egl.eglInitialize(display, version);

        int depthBits = useDepthBuffer ? 16 : 0;

        int[] num_config = new int[1];
        if (DeviceUtils.isGles2()) {
            int[] attributesList = new int[]{EGL10.EGL_RENDERABLE_TYPE, 4, // OpenGL ES 2.0 bit
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE};

            // Two-pass query: the first call passes a null array only to learn how many configs
            // match, then the array is sized and filled by the second call.
            egl.eglChooseConfig(display, attributesList, null, 0, num_config);
            int size_config = num_config[0];
            if (size_config <= 0)
                return config;
            configList = new EGLConfig[size_config];
            egl.eglChooseConfig(display, attributesList, configList, size_config, num_config);
        } else {
            // The non-ES2 path lists every config on the display, with no attribute filtering.
            egl.eglGetConfigs(display, null, 0, num_config);
            int size_config = num_config[0];
            if (size_config <= 0)
                return config;
            configList = new EGLConfig[size_config];
            egl.eglGetConfigs(display, configList, size_config, num_config);
        }

        config = selectBestConfig(egl, display, depthBits, configList);

        FileSlots.log(0,"GmEngine","find GL cfg done!");

        return config;
    }


    /**
     * Lower totalWrong wins. It is the distance of red, green and blue from 5/6/5 under strict
     * match, or 8/8/8 otherwise, plus a quarter of the alpha, depth difference and stencil bits,
     * using integer division. Example: non-strict, r8 g8 b8 a8 d16 s8 with desiredDepthBits 0
     * scores (8+16+8)/4 = 8, while r8 g8 b8 a0 d0 s0 scores 0. Because the comparison is strict,
     * ties keep the earlier config.
     */
    public static EGLConfig selectBestConfig(EGL10 egl, EGLDisplay display, int desiredDepthBits, EGLConfig[] configList) {

        int bestConfigIndex = -1;
        EGLConfig configToUse = null;
        int bestScore = 10000;

        // The array is replaced on every call and gets one entry per candidate, labelled from 1.
        DeviceUtils.configDescriptions=new String[configList.length];

        int s;
        for (s = 0; s < configList.length; s++) {
            EGLConfig config = configList[s];
            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // If the caveat cannot be read it defaults to EGL_SLOW_CONFIG, so the config is
            // handled like a slow one.
            int caveat = getConfigAttrib(egl, display, config, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_SLOW_CONFIG);

            DeviceUtils.configDescriptions[s]=""+(s+1)+". r"+r+"g"+g+"b"+b+"a"+a+" D"+d+" S"+stencil;

            // compute score
            int totalWrong;
            if(DeviceUtils.useStrictMatch) {
                totalWrong = Math.abs(r - 5) + Math.abs(g - 6) + Math.abs(b - 5)
                        + (Math.abs(a - 0) + Math.abs(d - desiredDepthBits) + Math.abs(stencil - 0)) / 4;
            } else {
                totalWrong = Math.abs(r - 8) + Math.abs(g - 8) + Math.abs(b - 8)
                        + (Math.abs(a - 0) + Math.abs(d - desiredDepthBits) + Math.abs(stencil - 0)) / 4;
            }

            // The 100-point penalty applies only while GameState.busy. When not busy, slow configs
            // are rejected outright by the acceptance test below.
            if(caveat==EGL10.EGL_SLOW_CONFIG) {
                if(GameState.busy) {
                    // slow configs get a penalty
                    totalWrong += 100;
                }
            }

                // A config is accepted only if it beats the best score and its caveat is none, -1,
                // or slow while busy. Any other caveat is never chosen. If nothing qualifies, the
                // method returns null and bestConfigIndex stays -1.
                if (totalWrong < bestScore && (  (caveat==EGL10.EGL_SLOW_CONFIG && GameState.busy) || (caveat==EGL10.EGL_NONE) || (caveat==-1)  )   ) {
                    bestScore = totalWrong;
                    bestConfigIndex = s;
                    configToUse = config;
                }

        }

        // The stored index is replaced only when it is unset (-1) or out of range for this list,
        // so an earlier in-range choice is kept. It can be set to -1 here.
        if (DeviceUtils.selectedConfigIndex == -1 || DeviceUtils.selectedConfigIndex >= configList.length)
            DeviceUtils.selectedConfigIndex = bestConfigIndex;

        return configToUse;
    }

    /**
     * Falls back to defaultValue when eglGetConfigAttrib reports failure.
     */
    private static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        if (egl.eglGetConfigAttrib(display, config, attribute, tmpValue)) {
            return tmpValue[0];
        }
        return defaultValue;
    }

    FairLock gameHelper = new FairLock();

    boolean surfaceReady = true;
    SurfaceHolder holder = null;

    public GmSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public GmSurfaceView(Context context) {
        super(context);
        initHolder();
    }


    /**
     * Removing the callback before adding it keeps this view registered once on its holder.
     */
    private void initHolder() {
        holder = this.getHolder();
        holder.removeCallback(this);
        holder.addCallback(this);
    }

    boolean active = true;

    private GlRenderThread renderThread = null;

    public GlRenderThread getRenderThread() {
        return renderThread;
    }

    /**
     * Requires startRenderThread to have run already, because renderThread is used without a null
     * check here.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        renderThread.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(renderThread != null) {
            renderThread.onSurfaceDestroyed();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(renderThread != null) {
            // The new surface size is forwarded only; the format argument is ignored.
            renderThread.setSize(width, height);
        }
    }

    public void resumeRendering() {
        if(renderThread != null) {
            renderThread.activate();
        }
    }

    public void pauseRendering() {
        if(renderThread != null) {
            renderThread.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (renderThread != null) {
            renderThread.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Needs a started render thread; the listener is set on that thread object.
     */
    public void setScene(GameLoop listener) {
        renderThread.setListener(listener);
    }

    /**
     * Each call creates and starts a new thread and replaces the reference, leaving any earlier
     * thread running on its own.
     */
    public void startRenderThread() {
        renderThread = new GlRenderThread(this);
        renderThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        EngineUtils.log("onDetachedFromWindow():");
        super.onDetachedFromWindow();

        // Asks the render thread to exit once the view leaves the window; this assumes
        // startRenderThread has run.
        renderThread.requestExit();
    }

}
