package game.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;

import app.FileSlots;
import game.jewellustjrn.GameState;

/**
 * GL capabilities of the device and GL helpers: GLES2 support, the EGL config choice
 * (descriptions, strict matching, the chosen index), error checks and the shader lookup.
 */
public class DeviceUtils {
	/** Full-quality render targets (RGBA); off uses the cheaper opaque format. */
	public static boolean highQuality = false;
	/** One line per EGL config, filled while the configs are scored. */
	public static String[] configDescriptions = null;
	/** When set, an EGL config must match the wanted sizes exactly. */
	public static boolean useStrictMatch = false;
	/** The EGL config in use; -1 picks the best scored one. */
	public static int selectedConfigIndex = -1;

	/** True when the device supports OpenGL ES 2.0. */
	public static boolean isGles2() {
		return GameState.activity != null && isGles2(GameState.activity);
	}

	static boolean isGles2(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
	}

	/** Waits until GL has finished the commands issued so far (GL mode only). */
	public static void sync() {
		if (RenderMode.mode == 1) {
			GLES20.glFinish();
		}
	}

	/** Logs and clears every pending GL error (GL mode only). */
	public static void checkGlError() {
		if (RenderMode.mode != 1) return;
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			FileSlots.logError("GL error 0x" + Integer.toHexString(error));
		}
	}

	public static int findShader(String name) {
		return GlPainter.findShader(name);
	}
}
