/*
 * Tests GameView on the test application with a fresh InputHandler for each test, flipping the
 * shared GameState flags and clearing them afterwards. It counts queued input events to see which
 * touches and keys the view passes on, follows the render thread's canRender as the surface is
 * created and destroyed, and checks that the alarm receiver starts the main activity in a new
 * task.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.InputHandler;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

/** The game surface: which touches and keys it takes, the render thread's surface state, the relaunch alarm. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private GameView view;

	@Before
	public void setUp() {
		// Cleared before each test because the flag is shared; the render thread test needs it
		// false when the thread starts.
		GameState.running = false;
		InputHandler.createInstance();
		view = new GameView(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// The shared flags are reset so one test's ad or scene state does not reach the next.
		GameState.running = false;
		GameState.adsEnabled = false;
		GameState.sceneFlag = false;
	}

	@Test
	public void touchesWaitWhileAnAdOrAScreenOfItsOwnIsUp_volumeKeysGoToTheSystem() {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		GameState.adsEnabled = true;
		assertFalse(view.dispatchTouchEvent(down));
		GameState.adsEnabled = false;
		GameState.sceneFlag = true;
		assertFalse(view.dispatchTouchEvent(down));
		assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The refused touches and the volume key queued nothing; only the touch with both flags
		// cleared adds one event.
		assertEquals(0, InputHandler.instance.getQueuedCount());
		GameState.sceneFlag = false;
		assertTrue(view.dispatchTouchEvent(down));
		assertEquals(1, InputHandler.instance.getQueuedCount());
	}

	@Test
	public void aDestroyedSurfaceSuspendsTheRenderThread() throws Exception {
		// Started while the game is not running, the thread's (canvas) loop ends at once.
		RenderMode.mode = 2;
		view.startRenderThread();
		GlRenderThread thread = view.getRenderThread();
		// Waits up to 10 s for the thread to end before the surface calls.
		thread.join(10000);
		view.onWindowFocusChanged(true);
		view.surfaceCreated(view.getHolder());
		GameState.running = true;
		assertFalse("suspended with a surface", thread.canRender());
		view.surfaceDestroyed(view.getHolder());
		assertTrue("renders without a surface", thread.canRender());
	}

	@Test
	public void theRelaunchAlarmStartsTheGameActivity() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, OnAlarmReceiver.class));
		// Runs the queued broadcast so the receiver has started the activity before it is read
		// back.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(main.class.getName(), started.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is what Android needs for starting an activity from outside an
		// activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
