/*
 * Tests drive the shared InputHandler with synthetic Android MotionEvents and key codes, then read
 * back what one frame drains from its queue. frame() turns the drained events into "type:x,y:code"
 * strings, so a whole sequence, including its order, is checked by one assert. The move count is
 * zeroed before each test because it caps the moves a frame takes and otherwise carries over
 * between calls.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input queue: touch actions, move deltas, pinches, key codes, the ring's limit. */
@RunWith(RobolectricTestRunner.class)
public class InputHandlerTest {
	private InputHandler input;

	@Before
	public void setUp() {
		// Each test works on InputHandler.instance as it stands after createInstance, with the
		// per-frame move limit started fresh.
		InputHandler.createInstance();
		input = InputHandler.instance;
		input.resetMoveCount(0);
	}

	/** What one frame takes from the queue, as "type:x,y:code". */
	private List<String> frame() {
		input.fillEventBuffer();
		List<String> got = new ArrayList<>();
		for (int i = 0; i < input.getEventCount(); i++) {
			InputEvent e = input.getEvent(i);
			got.add(e.type + ":" + e.x + "," + e.y + ":" + e.code);
		}
		return got;
	}

	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Pointer ids equal their index and the floats come in x,y pairs, so touch(ACTION_MOVE,
		// 100, 100, 400, 100) is one event with two fingers.
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesQueueTheirActionAndEachMoveItsDelta_twoMovesAFrame() {
		input.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
		input.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 103, 48));
		input.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 103, 48)); // no change: no delta
		input.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 60)); // third move of the frame
		input.onTouchEvent(touch(MotionEvent.ACTION_UP, 120, 60));
		// Down queues type 1 and the first move queues type 3 plus a type 84 delta of (3,-2). The
		// repeated move queues type 3 without a delta, the third move of the frame queues nothing,
		// and up queues type 2 at 120,60.
		assertEquals(List.of("1:100,50:0", "3:103,48:0", "84:3,-2:0", "3:103,48:0", "2:120,60:0"), frame());
		input.resetMoveCount(0);
		input.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 50));
		// The delta 7,2 is measured from 103,48, the last move that was queued, not from the
		// dropped move or the up at 120,60.
		assertEquals(List.of("3:110,50:0", "84:7,2:0"), frame());
	}

	@Test
	public void twoFingersQueueThePinchRatioAtTheirMidpoint() {
		input.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100));
		input.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100));
		// The fingers' distance goes from 200 to 300, so the ratio is 1.5, queued as type 81 at
		// the midpoint ((100+400)/2, 100).
		assertEquals(List.of("81:250,100:0"), frame());
		assertEquals(1.5F, input.getEvent(0).value, 1e-4);
	}

	@Test
	public void keysCarryTheirCode_onlyCodes0To128_andAFullRingTakesNoMore() {
		assertFalse(input.onKeyEvent(129, null, 9));
		input.onKeyEvent(4, null, 9);
		input.onKeyEvent(4, null, 8);
		// The third argument becomes the event type and the key code goes into code.
		assertEquals(List.of("9:0,0:4", "8:0,0:4"), frame());
		for (int i = 0; i < 40; i++) {
			input.pushSimpleEvent(20, i);
		}
		// 31 events wait at most; later ones go to the one slot that is not read.
		List<String> got = frame();
		assertEquals(31, got.size());
		// Entry 30 has code 30, so codes 0 to 30 were kept in push order and 31 to 39 are not
		// read.
		assertEquals("20:0,0:30", got.get(30));
		// Once drained, the ring accepts events again.
		input.pushSimpleEvent(20, 99);
		assertEquals(List.of("20:0,0:99"), frame());
	}
}
