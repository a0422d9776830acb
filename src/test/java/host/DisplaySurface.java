package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display, for the start command (AppHost) only: every SurfaceView gets
 * one holder whose canvas draws into a Bitmap. Robolectric's own holder hands out no canvas, so
 * without this the game's canvas render loop would never draw. Each posted canvas is one frame;
 * the last one is kept for the PNG.
 */
@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {

	/** The one display of the run. */
	public static final Holder display = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return display;
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		private Bitmap screen;
		private Bitmap lastFrame;
		private volatile int frames;
		private volatile int limit = Integer.MAX_VALUE;

		/** Gives the display its size and tells every registered view that its surface exists. */
		public synchronized void attach(int width, int height) {
			screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			lastFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, android.graphics.PixelFormat.RGBA_8888, width, height);
			}
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		/** Once this many frames are drawn the display hands out no canvas until the limit grows. */
		public void setFrameLimit(int frames) {
			limit = frames;
		}

		@Override
		public synchronized Canvas lockCanvas(Rect dirty) {
			return screen == null || frames >= limit ? null : new Canvas(screen);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(lastFrame).drawBitmap(screen, 0, 0, null);
			frames++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return screen == null ? new Rect() : new Rect(0, 0, screen.getWidth(), screen.getHeight());
		}

		public int frames() {
			return frames;
		}

		public synchronized Bitmap lastFrame() {
			return lastFrame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
