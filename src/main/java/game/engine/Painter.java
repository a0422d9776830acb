package game.engine;

/**
 * Base of the two painters: CanvasGraphics draws render mode 2 into an android Canvas, GlPainter
 * draws render mode 1 through GLES. The painter that is given the surface size is the screen
 * painter (Config.screen) for that mode.
 */
public abstract class Painter {
	private boolean layerPending = false;

	/** Ends the painter's work for a frame. */
	public abstract void flush();

	/** Fills the whole surface with one ARGB colour. */
	public abstract void fill(int color);

	/**
	 * Called with the surface size when the surface is created or changes. The first call also
	 * starts the engine (see RenderMode.setSurfaceSize).
	 */
	public void setSize(int width, int height) {
		Config.screen = this;
		RenderMode.setSurfaceSize(width, height);
	}

	/** Records that drawing went to an off-screen layer instead of the surface. */
	protected final void setLayerPending() {
		layerPending = true;
	}

	/** True once after drawing went to an off-screen layer since the last call. */
	public boolean hasPendingLayer() {
		boolean pending = layerPending;
		layerPending = false;
		return pending;
	}
}
