package game.jewellustjrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import game.engine.GameLoop;
import game.engine.GameView;
import game.engine.LevelManager;
import game.engine.RecordingLevel;
import game.text.Messages;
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
	public void sparksAndTheNextEffectOnTheirSheetEachGetTheirParticles() throws Exception {
		startOnce();
		ParticleManager effects = ParticleManager.instance;
		int sparks = effects.spawnEffect(0);
		int trail = effects.spawnEffect(1); // its first layer takes its particles from sheet 3
		effects.release(sparks);
		effects.release(trail);
		assertNotEquals(-1, sparks);
		assertNotEquals(-1, trail);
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

	@Test
	public void storageRefusedTwiceTellsThePlayer() throws Exception {
		startOnce();
		main act = GameState.activity;
		java.io.File asked = new java.io.File(act.getFilesDir(), "reaskpermissions.mem");
		asked.delete();
		String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
		act.checkPermissionsAtStart();
		assertEquals(200, shadowOf(act).getLastRequestedPermission().requestCode);
		act.onRequestPermissionsResult(200, storage, new int[] {-1, -1});
		assertTrue(asked.exists()); // asked again once
		GameState.timer.cancelAll(act); // the second request is not answered here
		act.onRequestPermissionsResult(200, storage, new int[] {-1, -1});
		// The timer runs the notice on the game's thread; its dialog waits for the UI thread.
		Thread game = new Thread(() -> GameState.timer.update(0.2F));
		game.start();
		AlertDialog notice = null;
		for (int i = 0; i < 500 && (notice == null || !notice.isShowing()); i++) {
			idle(10);
			Thread.sleep(5);
			notice = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals(Messages.getMessage(292), shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 500 && game.isAlive(); i++) {
			idle(10);
			game.join(10);
		}
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
