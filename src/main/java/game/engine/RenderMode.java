package game.engine;

import java.util.ArrayList;

import game.jewellustjrn.GameState;

/**
 * Render mode and display state the render thread drives: mode 1 draws through GLES (the GL
 * painter, Config.painter), mode 2 through an android Canvas (the canvas painter,
 * RenderMode.painter). The render thread tries GL only in mode 1 and drops to mode 2 when EGL
 * fails; EngineUtils.setupWindow sets 1 on devices with GLES2 and 2 elsewhere. The renderer instance
 * receives the GL surface callbacks and draws one game frame per onDrawFrame in either mode.
 */
public class RenderMode {
	/** 1 = GL, 2 = canvas (until the window setup has asked the device). */
	public static int mode = 2;
	/** Scale of the surface against the 1920x1080 reference (ScreenMetrics). */
	public static float scale = 1.0F;
	/** Current size of the render surface. */
	public static int surfaceWidth = 0;
	public static int surfaceHeight = 0;
	public static int scaledWidth = 0;
	public static int scaledHeight = 0;

	/** The canvas painter: frames in mode 2, and text layers in both modes. */
	public static CanvasGraphics painter = new CanvasGraphics();
	/** Receives the GL surface callbacks and draws the frames. */
	public static final RenderMode renderer = new RenderMode();
	/** Every mesh that owns GL buffers. */
	public static final MeshRegistry meshRegistry = new MeshRegistry();

	private static boolean engineStarted = false;

	/**
	 * Starts the engine once (texture table with its placeholder, mesh slots, sprite slots and
	 * cameras, which take Config.screenWidth/Height) and, in GL mode, builds the GL painter's
	 * programs for the new context. Runs on the render thread before the first frame.
	 */
	public static synchronized void onSurfaceCreated() {
		if (mode == 1) {
			Config.painter.init();
			meshRegistry.newContext();
		}
		if (!engineStarted) {
			engineStarted = true;
			TextureManager.init();
			SlotTable.init();
			SpriteManager.resetArrays();
			Camera.initCameras();
		}
	}

	static void setSurfaceSize(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	public void onSurfaceChanged(int width, int height) {
		Config.painter.setSize(width, height);
	}

	/** Draws one frame of the game into the current painter. */
	public void onDrawFrame() {
		GameLoop game = (GameState.gameView != null) ? GameState.gameView.getGame() : null;
		if (game != null) {
			game.tick();
			game.render();
		}
		SpriteManager.flushBatch();
	}

	/** The GL context is gone with the surface; programs are rebuilt by onSurfaceCreated. */
	public void onSurfaceDestroyed() {
		Config.painter.release();
	}

	/**
	 * Meshes that own GL buffers. The handle counts GL contexts; a new context after the first
	 * gets every registered mesh's buffers created again from its client-side copy.
	 */
	public static class MeshRegistry {
		private final ArrayList<MeshBuffer> meshes = new ArrayList<MeshBuffer>();
		private int context = 0;

		public synchronized void register(MeshBuffer mesh) {
			if (!meshes.contains(mesh)) meshes.add(mesh);
		}

		public int currentHandle() {
			return context;
		}

		synchronized void newContext() {
			context++;
			if (context > 1) {
				for (int i = 0; i < meshes.size(); i++) {
					meshes.get(i).createBuffers();
				}
			}
		}
	}
}
