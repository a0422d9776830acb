package game.engine;

public class ScreenMetrics {
	public static void updateScreenScale() {
		RenderMode.scaledWidth = RenderMode.surfaceWidth;
		RenderMode.scaledHeight = RenderMode.surfaceHeight;
		// Fits a 1920x1080 reference inside the surface, e.g. 1280x720 gives 0.667 and 2400x1080
		// gives min(1.25, 1.0) = 1.0.
		RenderMode.scale = Math.min(RenderMode.surfaceWidth / 1920.0F, RenderMode.surfaceHeight / 1080.0F);
	}

}
