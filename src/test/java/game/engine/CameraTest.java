package game.engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.InputEvent;
import game.jewellustjrn.Viewport;

/** Touch coordinates mapped from view pixels to the 800x1200 design area by the game's camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	private static InputEvent event(int type, int x, int y) {
		InputEvent e = new InputEvent();
		e.type = type;
		e.x = x;
		e.y = y;
		return e;
	}

	@Test
	public void touchesMapToDesignCoordinatesAndMoveDeltasOnlyScale() {
		Camera view = Viewport.view;
		int[] design = {Viewport.designWidth, Viewport.designHeight, Viewport.offsetX, Viewport.offsetY, Config.viewWidth, Config.viewHeight};
		// A 400x800 view: half scale, the design area centred 100 pixels down.
		Config.viewWidth = 400;
		Config.viewHeight = 800;
		Config.offsetX = 0;
		Config.offsetY = 0;
		Viewport.view = null;
		Viewport.initView();
		InputEvent touch = event(1, 100, 300);
		Viewport.view.applyTransform(touch);
		assertEquals(200, touch.x);
		assertEquals(400, touch.y);
		InputEvent delta = event(84, 10, -6);
		Viewport.view.applyTransform(delta);
		assertEquals(20, delta.x);
		assertEquals(-12, delta.y);
		InputEvent key = event(9, 10, 20);
		Viewport.view.applyTransform(key);
		assertEquals(10, key.x);
		// The screen offset of a centred view is taken off first.
		Config.offsetX = 40;
		InputEvent up = event(2, 140, 700);
		Viewport.view.applyTransform(up);
		assertEquals(200, up.x);
		assertEquals(1200, up.y);
		Config.offsetX = 0;
		Viewport.view = view;
		Viewport.designWidth = design[0];
		Viewport.designHeight = design[1];
		Viewport.offsetX = design[2];
		Viewport.offsetY = design[3];
		Config.viewWidth = design[4];
		Config.viewHeight = design[5];
	}
}
