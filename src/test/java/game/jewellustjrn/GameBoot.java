package game.jewellustjrn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

import game.engine.GameView;
import host.DisplaySurface;

/**
 * Test fixture, not a test: starts the game as the start command does (launcher activity, game
 * activity, a display, a few frames, so BootScreen has set up the engine and registered the
 * levels), then stops the render thread, so a test drives the game's classes on its own thread.
 * Once per sandbox; the test class needs {@code @Config(shadows = DisplaySurface.class)}.
 */
public final class GameBoot {
	private GameBoot() {
	}

	public static void start() throws Exception {
		if (GameState.stateManager != null && GameState.stateManager.getLevel((byte) 3) != null) return;
		boot(3);
	}

	/** Starts the game afresh and returns how many of the given frames the render thread drew. */
	public static int boot(int frames) throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		GameState.profile = null; // left by an earlier start in this sandbox, it would skip making the level manager
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(600);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Robolectric.buildActivity(main.class, next).setup().windowFocusChanged(true);
		GameView view = GameState.gameView;
		int start = DisplaySurface.display.frames();
		DisplaySurface.display.setFrameLimit(start + frames);
		DisplaySurface.display.attach(view.getWidth(), view.getHeight());
		for (long end = System.currentTimeMillis() + 20000; DisplaySurface.display.frames() < start + frames
				&& System.currentTimeMillis() < end;) {
			idle(16);
			Thread.sleep(5);
		}
		int drawn = DisplaySurface.display.frames() - start;
		Thread renderThread = view.getRenderThread();
		GameState.running = false;
		for (int i = 0; i < 500 && renderThread.isAlive(); i++) {
			idle(16);
			renderThread.join(10);
		}
		// The game's crash handler ends the process; the test runner reports failures itself.
		Thread.setDefaultUncaughtExceptionHandler(before);
		return drawn;
	}

	/**
	 * Runs a step of the game up to where it shows a scene that is not shipped: a GUI set (its
	 * manager starts only once the intro's scenes load), the map switch (the common scene's status
	 * text), the tutorial text box (tut.bin) or a sprite of the level's storage scene. What the step
	 * does before that is left for the test to check.
	 */
	public static void untilItShowsAScene(Runnable step) {
		try {
			step.run();
		} catch (NullPointerException e) {
			String at = e.getStackTrace()[0].getClassName();
			if (!at.equals("game.engine.SceneContainer") && !String.valueOf(e.getMessage()).matches(".*(GuiSetManager|LevelScene)\\.get.*")) throw e;
		}
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
