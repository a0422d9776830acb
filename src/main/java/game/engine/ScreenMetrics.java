/*
 * Scales a 1920x1080 layout to fit: a 1280x800 screen gives min(0.667, 0.741), so a scale of
 * 0.667.
 */
package game.engine;

public class ScreenMetrics {
	public static void updateScreenScale() {
		RenderMode.scaledWidth = Config.screenWidth;
		RenderMode.scaledHeight = Config.screenHeight;
		RenderMode.scale = Math.min(Config.screenWidth / 1920.0F, Config.screenHeight / 1080.0F);
	}

}
