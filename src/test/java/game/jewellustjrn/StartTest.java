package game.jewellustjrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import game.engine.GameLoop;
import game.engine.GameView;
import game.engine.LevelManager;
import game.engine.RecordingLevel;
import host.DisplaySurface;

/** The start from the launcher to a drawing render loop, and input through the started game's loop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplaySurface.class)
public class StartTest {
	private static final int FRAMES = 4;
	private static int framesDrawn = -1;

	/**
	 * Starts the app once per sandbox as the launcher does, lets the render thread draw FRAMES
	 * frames into the display, then stops the thread so a test can drive the loop itself.
	 */
	private static void startOnce() throws Exception {
		if (framesDrawn < 0) framesDrawn = GameBoot.boot(FRAMES);
	}

	@Test
	public void launcherStartsTheRenderLoopAtTheIntroLevel() throws Exception {
		startOnce();
		assertEquals(FRAMES, framesDrawn);
		assertEquals(0, GameState.stateManager.getCurrentLevel());
		assertTrue(GameState.stateManager.getLevel((byte) 0) instanceof IntroScreen);
		assertTrue(GameState.screen.isReady());
	}

	@Test
	public void touchesAndKeysOnTheViewReachTheCurrentLevelThroughTheLoop() throws Exception {
		startOnce();
		LevelManager game = GameState.stateManager;
		LevelManager levels = new LevelManager();
		levels.acquireSlot();
		levels.animated = false;
		RecordingLevel level = new RecordingLevel();
		levels.registerLevel((byte) 0, level);
		levels.setCurrentLevel((byte) 0);
		GameState.setStateManager(levels);
		GameState.running = true;
		try {
			GameView view = GameState.gameView;
			long t = SystemClock.uptimeMillis();
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent e = MotionEvent.obtain(t, t, action, 120, 340, 0);
				view.dispatchTouchEvent(e);
				e.recycle();
			}
			for (int code : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_A}) {
				view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
				view.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
			}
			// What one pass of the render thread does before it draws.
			GameLoop loop = view.getGame();
			loop.advanceTime();
			loop.processEvents();
			// Back is acted on when released; other keys go down (9) and up (8) with their code.
			assertEquals(List.of("1:120,340:0", "2:120,340:0", "8:0,0:4", "9:0,0:29", "8:0,0:29"), level.got);
		} finally {
			GameState.running = false;
			GameState.setStateManager(game);
		}
	}
}
