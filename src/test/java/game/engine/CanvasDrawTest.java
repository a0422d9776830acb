/*
 * Tests drawing in render mode 2, where setUp points the painter at a 128x128 Canvas over a Bitmap
 * that the tests then read pixel by pixel. One test draws a 64x32 sprite from an asset at (10,
 * 20), checks its corners and the pixels around it, then shows that leaving a level clears the
 * frame. The others measure multi-line raster text on a worker thread and check that a scene's
 * raster text keeps its font size and lands just above its baseline.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.FileSlots;
import app.InputHandler;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

/** The canvas render mode: the engine's own calls draw into a Canvas over a Bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasDrawTest {
	private static final String TEXTURE = "img/cardinal/mosaic/m01.png"; // 64x32
	/**
	 * ARGB_8888 starts fully transparent, so any pixel not drawn reads 0.
	 */
	private final Bitmap screen = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		FileSlots.init(RuntimeEnvironment.getApplication());
		Config.screenWidth = 128;
		Config.screenHeight = 128;
		Config.offsetX = 0;
		Config.offsetY = 0;
		// Mode 2 is set before onSurfaceCreated, then the painter is sized and bound to the screen
		// bitmap.
		RenderMode.mode = 2;
		RenderMode.onSurfaceCreated();
		RenderMode.painter.setSize(128, 128);
		RenderMode.painter.setCanvas(new Canvas(screen));
	}

	@Test
	public void aSpriteIsDrawnAtItsPlaceAndTheFrameOfALevelNotLoadedIsCleared() throws Exception {
		int color;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(TEXTURE)) {
			// The texture's own top-left pixel, which the drawn sprite must reproduce.
			color = BitmapFactory.decodeStream(in).getPixel(0, 0);
		}
		int sprite = SceneContainer.createSpriteFromFile(TEXTURE, 1, 1); // one frame
		SpriteManager.posX[sprite] = 10;
		SpriteManager.posY[sprite] = 20;
		SpriteManager.drawSprite(sprite);
		assertNotEquals(0, color);
		assertEquals(color, screen.getPixel(10, 20));
		// A 64x32 sprite at (10, 20) covers x 10 to 73 and y 20 to 51, so (73, 51) is its far
		// corner.
		assertEquals(color, screen.getPixel(73, 51));
		// (9, 30) is just left of the sprite and (40, 52) just below it, both still clear.
		assertEquals(0, screen.getPixel(9, 30));
		assertEquals(0, screen.getPixel(40, 52));
		SpriteManager.deleteSprite(sprite);

		InputHandler.createInstance();
		LevelManager levels = new LevelManager();
		levels.acquireSlot();
		levels.animated = false;
		levels.registerLevel((byte) 0, new Scene());
		levels.setCurrentLevel((byte) 0);
		// Leaving a level with animation off clears the frame, so the sprite's pixel is gone.
		levels.exitLevel();
		assertEquals(0, screen.getPixel(10, 20));
	}

	@Test
	public void rasterTextCountsItsLines() throws Exception {
		TextLabel2 label = new TextLabel2();
		label.getPaint().setTextSize(20);
		Point one = new Point();
		Point three = new Point();
		// On a daemon thread, so a setText that never returns fails the test instead of hanging it.
		ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		worker.submit(() -> {
			label.setText("Go");
			label.measure(one);
			// Three lines, split once on \n and once on \r.
			label.setText("Go\nGo\rGo");
			return label.measure(three);
		}).get(10, TimeUnit.SECONDS);
		worker.shutdown();
		// The width matches because every line is the same word; a height of more than twice one
		// line shows three lines were counted.
		assertEquals(one.x, three.x);
		assertTrue(three.y > 2 * one.y);
	}

	@Test
	public void aSceneRasterTextKeepsItsFontSizeAndIsDrawnAtItsPlace() {
		GameState.activity = Robolectric.buildActivity(main.class).get(); // the fonts' assets
		// As a scene's rastertext node makes it: font size 40, white, the machine's font.
		TextLabel text = SceneContainer.createRasterText(1.0F, 40, 0xFFFFFFFF, 0, 0, 0, 0, "", null, 0, 0);
		// getPaintScale gives back the font size of 40 unchanged.
		assertEquals(40, text.getPaintScale(), 0);
		assertEquals(1.2F, text.getLineSpacing(), 0);
		text.setTextAndUpdate("HH");
		// The position is where the text's baseline starts.
		text.setPosition(10, 60);
		text.draw();
		int lit = 0;
		for (int y = 0; y < 128; y++) {
			for (int x = 0; x < 128; x++) {
				if (screen.getPixel(x, y) != 0) {
					// Every lit pixel must lie between x 10 and 79 and within the 40 pixels above
					// the baseline at y 60.
					assertTrue(x + "," + y, x >= 10 && x < 80 && y > 60 - 40 && y <= 60);
					lit++;
				}
			}
		}
		// More than 100 lit pixels rules out an empty draw.
		assertTrue("pixels drawn: " + lit, lit > 100);
		text.release();
	}
}
