/*
 * Runs drawing on its own thread and picks an OpenGL loop or a canvas loop from RenderMode.mode
 * while it holds GmSurfaceView.surfaceLock. UI-side callbacks only set flags (active, hasFocus,
 * surfaceValid, the size and surfaceView.surfaceReady), and each loop reads them once per pass.
 * canRender combines those flags to decide whether a pass sleeps. A pass that may draw first
 * rebuilds the surface or resizes the renderer or painter as the flags ask, then draws through
 * RenderMode.renderer. Exceptions from a loop are reported, then passed to the saved default
 * handler or shown as an error.
 */
package game.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import app.FileSlots;
import data.CrashReporter;
import game.jewellustjrn.GameState;

class GlRenderThread extends Thread {

    /**
     * Cleared at the start of each pass of run, so the outer loop runs once unless something sets
     * it again.
     */
    private boolean running = true;

    /**
     * Set by activate and cleared by pause; while true, canRender reports suspend and no frame is
     * drawn.
     */
    private boolean active = false;
    private boolean hasFocus = false;
    private boolean surfaceValid = false;
    /**
     * Set when swapBuffers fails; on the next pass the GL context is finished and then restarted.
     */
    private boolean paused = false;

    private int width = 0;
    private int height = 0;

    private GameLoop listener = null;

    private EglHelper eglHelper = null;

    final GmSurfaceView surfaceView;

    /**
     * Time of the last pass that was not suspended, or the last pass after the tutorial; the
     * five-minute halt is measured from it.
     */
    private long lastTickTime = 0;
    public int frameCount = 0;
    public int pausedCount = 0;

    /**
     * Counts swap failures in a row and resets on any successful swap.
     */
    private int failCount = 0;

    GlRenderThread(GmSurfaceView container2) {
        super();
        GameState.running = true;
        surfaceView = container2;

        // surfaceReady is set under the helper lock, so the first pass of either loop sizes the
        // renderer or painter.
        surfaceView.gameHelper.acquire();
        try {
            width = 0;
            height = 0;
            surfaceView.surfaceReady = true;
        } finally {
            surfaceView.gameHelper.release();
        }

        setName("GLThread");
    }

    @Override
    public void run() {
        while (running) {
            running = false;

            try {
                try {
                    GmSurfaceView.surfaceLock.acquire();
                } catch (InterruptedException e) {
                    return;
                }
                // Only one of the two loops runs per lock hold, and it returns when
                // GameState.running is cleared or the mode flips.
                prepareAndRun();
            } catch (Exception ex2) {
                ex2.printStackTrace();
                CrashReporter.sendException("Draw thread exception:\n" + EngineUtils.getStackTrace(ex2));
                // The saved handler gets the exception when it exists; otherwise only an error is
                // shown and the thread ends.
                if (GameState.defaultExceptionHandler != null) {
                    FileSlots.logDebug("Original GL exception handler called");
                    GameState.defaultExceptionHandler.uncaughtException(Thread.currentThread(), ex2);
                } else {
                    FileSlots.logDebug("No original GL exception handler, throw");
                    EngineUtils.showError(ex2.getLocalizedMessage(), false);
                }

            } finally {
                GmSurfaceView.surfaceLock.release();
            }
        }
    }

    // Returns true while rendering should be suspended
    public boolean canRender() {
        // With a loading dialog showing, lost focus does not suspend drawing. When
        // GameState.running is false, this returns false so the loop reaches its exit check.
        if (GameState.loadingDialog != null) {
            return (active || !surfaceValid) && GameState.running;
        }
        return (active || !surfaceValid || !hasFocus) && GameState.running;
    }

    public void onSurfaceCreated() {
        EngineUtils.log("surfaceCreated():");
        surfaceValid = true;
    }

    public void onSurfaceDestroyed() {
        EngineUtils.log("surfaceDestroyed():\n");
        surfaceValid = false;
    }

    public void activate() {
        active = true;
    }

    public void pause() {
        active = false;
    }


    public void onWindowFocusChanged(boolean b) {
        FileSlots.logDebug("onWindowFocusChanged: " + b);
        hasFocus = b;
    }

    /** Asks for a new pass that sizes the renderer or painter again. */
    public void refresh() {
        surfaceView.surfaceReady = true;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        surfaceView.surfaceReady = true;
    }

    public void requestExit() {
        // Both loops test this flag at the top of each pass. join then blocks the caller until run
        // ends, so calling it from this thread would never return.
        GameState.running = false;
        try {
            this.join();
        } catch (InterruptedException ex) {
            // The interrupt flag is restored so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public void setListener(GameLoop coreThread) {
        listener = coreThread;
    }


    private void prepareAndRun() {
        // EGL is tried only when mode is 1; if EglHelper fails to start, mode becomes 2 and the
        // canvas loop runs instead.
        boolean glOK = (RenderMode.mode == 1);

        if (glOK) {
            eglHelper = new EglHelper(surfaceView);
            glOK = eglHelper.start2(surfaceView.active, true);
        }
        if (glOK) {
            RenderMode.mode = 1;
            renderLoop();
        } else {
            RenderMode.mode = 2;
            canvasLoop();
        }

    }

    private void renderLoop() {
        failCount = 0;
        pausedCount = 0;
        frameCount = 0;

        GL10 gl = null;

        // These three start true so the first pass that may draw starts EGL, creates the surface
        // and tells the renderer it was created and resized.
        boolean contextLost = true;
        boolean createTexture = true;
        boolean change = true;
        boolean surfaceOK = false;

        GameState.busy = true;

        lastTickTime = FileSlots.timeMillis();
        while (GameState.running) {
            // After a failed swap the context is finished here; contextLost then sends the next
            // drawing pass through the restart block.
            if ((paused) && !contextLost) {
                EngineUtils.log("mPaused || mContextLost");
                eglHelper.finish2();
                contextLost = true;
            }
            boolean suspend = canRender();
            // Time advances on every pass, including suspended ones.
            if (listener != null) {
                listener.advanceTime();
            }
            if (suspend) {
                EngineUtils.sleep(200);
                // Exit after 5 minutes of suspend
                if (!GameState.tutorialDone) {
                    // Before the tutorial is done, 300,000 ms of suspension in a row halts the
                    // process. After it, the timer is reset on each suspended pass, so the halt
                    // never fires.
                    if (FileSlots.timeMillis() - lastTickTime > (long) 60 * 5 * 1000) {
                        Runtime.getRuntime().halt(0);
                    }
                } else {
                    lastTickTime = FileSlots.timeMillis();
                }
                continue;
            }
            lastTickTime = FileSlots.timeMillis();
            boolean finishing = false;
            boolean w;
            int curW;
            int curH;
            if (!GameState.running) {
                curW = 0;
                curH = 0;
                w = false;
                finishing = true;
            } else {
                w = surfaceView.surfaceReady;
                curW = width;
                curH = height;
                // Reading and then clearing surfaceReady uses up one request from refresh or
                // setSize.
                if (!suspend) surfaceView.surfaceReady = false;
            }

            if (contextLost || w) {
                // A lost context or a resize request blocks event processing until createSurface
                // succeeds again.
                surfaceOK = false;
            }
            if (surfaceOK && (listener != null) && !paused && !active) {
                listener.processEvents();
            }
            if (finishing || (RenderMode.mode == 2)) {
                break; // END
            }

            if (contextLost) {
                // Restarting resets pause state and forces both a new surface and a new renderer
                // setup, because old GL resources belong to the finished context.
                eglHelper.start2(surfaceView.active, true);
                eglHelper.started = false;
                pausedCount = 0;
                paused = false;
                w = true;
                contextLost = false;
                createTexture = true;
            }
            if (w) {
                // A null result leaves surfaceOK false, but the renderer is still told the current
                // size.
                gl = (GL10) eglHelper.createSurface(surfaceView.holder);
                if (gl != null) {
                    surfaceOK = true;
                    EngineUtils.log("mEglHelper.createSurface() OK");
                }
                change = true;
            }
            if (createTexture) {
                FileSlots.logDebug("tellRendererSurfaceCreated");
                RenderMode.onSurfaceCreated();
                createTexture = false;
            }
            if (change) {
                FileSlots.logDebug("tellRendererSurfaceChanged");
                RenderMode.renderer.onSurfaceChanged(curW, curH);
                change = false;
            }

            // Drawing also needs positive dimensions: before setSize reports, width and height are
            // 0 and no frame is drawn.
            if (!active && (hasFocus || GameState.loadingDialog != null) && surfaceValid && (curW > 0) && (curH > 0)) {
                RenderMode.renderer.onDrawFrame();
                // A false return from swapBuffers is treated as a paused surface and counted as a
                // failure.
                paused = !eglHelper.swapBuffers();
                frameCount++;
                if (paused) pausedCount++;
                if (paused) {
                    failCount++;
                } else {
                    failCount = 0;
                }
                // Three failed swaps in a row, for example fail, fail, fail giving 3 > 2, schedule
                // a broadcast to OnAlarmReceiver 3000 ms later and then shut the game down.
                if (failCount > 2) {
                    FileSlots.collectGarbage();

                    Intent intent = new Intent(GameState.activity, OnAlarmReceiver.class);
                    AlarmManager alarmManager = (AlarmManager) GameState.activity
                            .getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            GameState.activity, 0, intent, 0);
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + 3000,
                            pendingIntent);

                    FileSlots.logDebug("Exit for relaunch");

                    GameState.shutdown();
                }
            }
        }

        // gl is non-null only if a surface was created at least once, so the renderer is told it
        // was destroyed only in that case.
        if (gl != null) {
            RenderMode.renderer.onSurfaceDestroyed();
        }
        eglHelper.finish2();
    }

    /**
     * Mirrors the GL loop's suspend and timeout handling, but draws into a canvas locked from the
     * surface holder instead of swapping EGL buffers.
     */
    private void canvasLoop() {
        lastTickTime = FileSlots.timeMillis();
        boolean dimensionsChanged = true;
        boolean created = false;
        while (GameState.running) {
            boolean suspend = canRender();
            if (listener != null) {
                listener.advanceTime();
            }
            if (suspend) {
                EngineUtils.sleep(200);
                // Exit after 5 minutes of suspend
                if (!GameState.tutorialDone) {
                    if (FileSlots.timeMillis() - lastTickTime > (long) 60 * 5 * 1000) {
                        Runtime.getRuntime().halt(0);
                    }
                } else {
                    lastTickTime = FileSlots.timeMillis();
                }
                continue;
            }
            lastTickTime = FileSlots.timeMillis();
            boolean finishing = false;
            boolean surfaceReady;
            int curW;
            int curH;
            if (!GameState.running) {
                curW = 0;
                curH = 0;
                surfaceReady = false;
                finishing = true;
            } else {
                surfaceReady = surfaceView.surfaceReady;
                curW = width;
                curH = height;
                if (!suspend) surfaceView.surfaceReady = false;
            }

            if (suspend) {
                EngineUtils.sleep(200);
                continue;
            }
            if (finishing) {
                break;
            }

            // As in the GL loop, the engine is started once before the first frame's events.
            if (!created) {
                RenderMode.onSurfaceCreated();
                created = true;
            }
            if (listener != null) listener.processEvents();

            // A switch back to GL mode ends this loop.
            if (finishing || (RenderMode.mode == 1)) {
                break; // END
            }

            // The flag starts true, so the painter is sized on the first pass and again after each
            // resize request.
            dimensionsChanged = (dimensionsChanged || surfaceReady);

            if (dimensionsChanged) {
                RenderMode.painter.setSize(curW, curH);
                dimensionsChanged = false;
            }
            if ((curW > 0) && (curH > 0)) {
                Canvas c = null;
                try {
                    // lockCanvas may fail or return null; the frame is then skipped and the next
                    // pass tries again.
                    c = surfaceView.holder.lockCanvas(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (c != null) {
                    // The painter receives this frame's canvas before the renderer draws, so every
                    // draw call in onDrawFrame goes to this frame.
                    synchronized (surfaceView.holder) {
                        RenderMode.painter.setCanvas(c);
                        RenderMode.renderer.onDrawFrame();
                        // flush requests another pass if a layer was drawn to.
                        if (c != null) RenderMode.painter.flush();
                    }
                    surfaceView.holder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}
