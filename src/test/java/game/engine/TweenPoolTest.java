package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Value tweens: interpolation over time, easing, restart mid-way, slot reuse. */
public class TweenPoolTest {
	private static float value(int id, int component) {
		return TweenPool.vertices[id * 4 + component];
	}

	@Test
	public void aTweenMovesItsValuesToTheEndOverItsDuration() {
		int id = TweenPool.allocate();
		TweenPool.setEasing(id, 0);
		TweenPool.setVertex(id, 1, 0, 10, 0);
		TweenPool.startTween(id, 0.4F, 0, 8, 10, 4);
		TweenPool.advanceTween(id, 0.1F);
		assertEquals(0.75F, value(id, 0), 1e-5);
		assertEquals(2.0F, value(id, 1), 1e-5);
		assertEquals(10.0F, value(id, 2), 1e-5);
		assertTrue(TweenPool.isTweening(id));
		TweenPool.advanceTween(id, 1.0F);
		assertEquals(0.0F, value(id, 0), 0);
		assertEquals(4.0F, value(id, 3), 0);
		assertFalse(TweenPool.isTweening(id));
		TweenPool.release(id);
	}

	@Test
	public void easingRestartAndZeroDuration() {
		int id = TweenPool.allocate();
		TweenPool.setVertex(id, 0, 0, 0, 0);
		TweenPool.setEasing(id, 2); // t squared
		TweenPool.startTween(id, 1.0F, 4, 0, 0, 0);
		TweenPool.advanceTween(id, 0.5F);
		assertEquals(1.0F, value(id, 0), 1e-5);
		// A restart continues from the present value.
		TweenPool.setEasing(id, 0);
		TweenPool.startTween(id, 1.0F, 3, 0, 0, 0);
		TweenPool.advanceTween(id, 0.5F);
		assertEquals(2.0F, value(id, 0), 1e-5);
		// No duration sets the end at once.
		TweenPool.startTween(id, 0.0F, 7, 0, 0, 0);
		assertEquals(7.0F, value(id, 0), 0);
		assertFalse(TweenPool.isTweening(id));
		// A released slot is handed out again first.
		TweenPool.release(id);
		assertEquals(id, TweenPool.allocate());
		TweenPool.release(id);
	}
}
