/*
 * Sets up EGL for a GmSurfaceView. start2 picks a config and creates a context, createSurface
 * binds a window surface to them, swapBuffers presents frames, and finish2 releases the surface,
 * context and display in that order. The chosen config is kept in GmSurfaceView.chosenConfig,
 * which start2 and createSurface share. start2 must succeed before createSurface or swapBuffers is
 * called, since both use the display and context it stores.
 */
package game.engine;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

import app.FileSlots;
import game.jewellustjrn.GameState;

class EglHelper {

	public EglHelper(GmSurfaceView gmSurfaceView) {
		this.view = gmSurfaceView;
		this.started = false;
	}

	EGL10 egl;
	EGLContext context;
	EGLDisplay display;
	EGLSurface surface;
	public boolean started;
	final GmSurfaceView view;
	

	/**
	 * s asks findConfig for the fullest config. With fullInit true there is one attempt, and with
	 * false up to three. Returns whether both a config and a context were obtained; once started
	 * is true, a later call skips all setup.
	 */
	public boolean start2(boolean s, boolean fullInit) 
	{ 
		boolean maxCfg = s;

		if (started !=true)
		{
			FileSlots.log(0, "JewellustJr", "guardedRunGl: mEglHelper.start().."); 
			egl = (EGL10)EGLContext.getEGL();

			int cfgIter=1, maxCfgIter=1;
			if (fullInit!=true) {
				cfgIter=1;
				maxCfgIter=3;
			}
			
			boolean busySave = GameState.busy;
		
			while (!started&&cfgIter<=maxCfgIter)
			{
				// the last of several config searches runs with the busy flag set
				GameState.busy = busySave || (!fullInit&&(cfgIter==maxCfgIter));
				
				display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				
				GmSurfaceView.chosenConfig = 
					GmSurfaceView.findConfig(egl, display, maxCfg);
									 
				// A null config counts as a failed attempt: the loop sleeps 400 ms and retries
				// while attempts remain.
				started = (GmSurfaceView.chosenConfig!=null);
				
				cfgIter++;
				if (started!=true) {
					// error: try again after a pause
					EngineUtils.sleep(400);
					continue;
				}

				try {
					if (DeviceUtils.isGles2() == true) {	
						// EGL_CONTEXT_CLIENT_VERSION 2
						int[] attrib_list = {12440, 2, EGL10.EGL_NONE };
						
						context = egl.eglCreateContext(display,
								GmSurfaceView.chosenConfig,
						                EGL10.EGL_NO_CONTEXT,
								attrib_list);
					} else {
						context = egl.eglCreateContext(display,
								GmSurfaceView.chosenConfig,
								EGL10.EGL_NO_CONTEXT, null);
					}
					
					// eglCreateContext reports failure with EGL_NO_CONTEXT, so the result must
					// differ from that as well as from null.
					started = (context != null && context != EGL10.EGL_NO_CONTEXT);
				} catch (Exception ex) {
	        		String stackTrace = EngineUtils.getStackTrace(ex);
	        		String more = "";
	        		if (egl==null) more += ", mEgl = null";
	        		if (display==null) more += ", mEglDisplay = null";
					if (GmSurfaceView.chosenConfig==null) more += ", mEglConfig = null";
	        		String message = "eglCreateContext exception(" + more + "):\n" 
	        									+ stackTrace;
					FileSlots.log(1, "JewellustJr", message);
					started = false;
					// After an exception the next attempt searches with maxCfg false.
					maxCfg = false;
					continue;
				} 
			}
			
			// restore busy status
			GameState.busy = busySave;
			
			// No window surface exists yet, so the first createSurface has nothing to destroy.
			surface = null;
			
			EngineUtils.sleep(100);

			FileSlots.log(0, "JewellustJr", "..done start()"); 
			
		}
		
		return started;
	}
	
	
	public GL createSurface(SurfaceHolder holder) {

		// An old surface is detached from the context before it is destroyed and replaced by one
		// for the new holder.
		if (surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
		}
		
		surface = egl.eglCreateWindowSurface(display,
				GmSurfaceView.chosenConfig, holder, null);
		
		egl.eglMakeCurrent(display, surface, surface, context);

		return context.getGL();
	}

	// ---------------------------------------------------------
	

	public boolean swapBuffers() { 
		egl.eglSwapBuffers(display, surface);  
		
		// swapping has failed?
		return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}

	
	/**
	 * Each step checks its handle for null and then clears it, so a second call only logs.
	 */
	public void finish2() 
	{
		EngineUtils.log("guardedRunGl: mEglHelper.finish().."); 

		if (surface != null) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(display, surface);
			surface = null;
		}
		EngineUtils.log("finish(): mEglSurface destroyed");
		
		if (context != null) {
			egl.eglDestroyContext(display, context);
			context = null;
		}
		EngineUtils.log("finish(): mEglContext destroyed");

		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}
		EngineUtils.log("..done finish()"); 
	}
}
