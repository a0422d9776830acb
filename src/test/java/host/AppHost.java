package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import alrorio.jewellustjrn.scene.GuiSet;
import alrorio.jewellustjrn.scene.GuiSetManager;
import game.engine.GameView;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SplashActivity;
import game.jewellustjrn.main;

/**
 * The start command (see README): Robolectric is this Android program's host. It launches the
 * launcher activity, follows its intent to the game activity, gives the window focus, hands the
 * game view a display (DisplaySurface), lets the game's own render thread run for the frames
 * asked, passes the touches and keys given on the command line to the view, then prints the level
 * and GUI sets shown and writes the last frame as a PNG. It stops the app without onDestroy,
 * which would end the process by the game's design.
 *
 * System properties: frames (default 60), input (steps "tap:x,y@frame", "swipe:x1,y1,x2,y2@frame",
 * "key:back|menu|<code>@frame", separated by spaces; x and y in view pixels), png (default
 * target/frame.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplaySurface.class, qualifiers = "w400dp-h640dp-mdpi")
public class AppHost {

	@Test
	public void start() throws Exception {
		int frames = Integer.getInteger("frames", 60);
		List<String[]> steps = parse(System.getProperty("input", ""));
		File png = new File(System.getProperty("png", "target/frame.png")).getAbsoluteFile();

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		idle(600);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("the launcher activity started nothing");
		}
		ActivityController<main> app = Robolectric.buildActivity(main.class, next).setup();
		app.windowFocusChanged(true);
		GameView view = GameState.gameView;
		if (view == null) {
			throw new AssertionError("the game activity shows no game view");
		}
		DisplaySurface.display.setFrameLimit(0);
		DisplaySurface.display.attach(view.getWidth(), view.getHeight());
		System.out.println("display: " + view.getWidth() + "x" + view.getHeight());

		// One frame at a time, so each input step reaches the game before the frame it is given for.
		int stepIndex = 0;
		for (int frame = 0; frame < frames; frame++) {
			while (stepIndex < steps.size() && Integer.parseInt(steps.get(stepIndex)[2]) <= frame) {
				send(view, steps.get(stepIndex));
				stepIndex++;
			}
			DisplaySurface.display.setFrameLimit(frame + 1);
			long deadline = System.currentTimeMillis() + 10000L;
			while (DisplaySurface.display.frames() <= frame && System.currentTimeMillis() < deadline) {
				idle(16);
				Thread.sleep(5);
			}
			if (DisplaySurface.display.frames() <= frame) {
				System.out.println("no frame drawn for 10 s after frame " + frame);
				break;
			}
		}

		int level = GameState.stateManager != null ? GameState.stateManager.getCurrentLevel() : -1;
		Object screen = level >= 0 ? GameState.stateManager.getLevel((byte) level) : null;
		System.out.println("frames drawn: " + DisplaySurface.display.frames());
		System.out.println("level: " + level + (screen != null ? " (" + screen.getClass().getSimpleName() + ")" : ""));
		System.out.println("gui sets shown: " + shownGuiSets());
		Bitmap frame = DisplaySurface.display.lastFrame();
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("frame: " + png);

		app.pause().stop();
		// What the render thread's requestExit does: the loop ends at its next pass.
		Thread renderThread = view.getRenderThread();
		GameState.running = false;
		for (int i = 0; i < 500 && renderThread.isAlive(); i++) {
			idle(16);
			renderThread.join(10);
		}
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String shownGuiSets() {
		GuiSetManager manager = GuiSetManager.get();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; manager != null && manager.getGuiSet(i) != null; i++) {
			GuiSet set = manager.getGuiSet(i);
			if (set.isVisible()) {
				shown.append(shown.length() > 0 ? ", " : "").append(i).append(" (").append(set.getClass().getSimpleName()).append(')');
			}
		}
		return shown.length() > 0 ? shown.toString() : "none";
	}

	/** Each step: {kind, arguments, frame}. */
	private static List<String[]> parse(String input) {
		List<String[]> steps = new ArrayList<>();
		for (String step : input.trim().split("[\\s;]+")) {
			if (step.isEmpty()) continue;
			int colon = step.indexOf(':');
			int at = step.lastIndexOf('@');
			if (colon < 0) throw new IllegalArgumentException("bad input step: " + step);
			String args = at > colon ? step.substring(colon + 1, at) : step.substring(colon + 1);
			String frame = at > colon ? step.substring(at + 1) : "0";
			steps.add(new String[] {step.substring(0, colon), args, frame});
		}
		steps.sort((a, b) -> Integer.parseInt(a[2]) - Integer.parseInt(b[2]));
		return steps;
	}

	private static void send(GameView view, String[] step) {
		String[] a = step[1].split(",");
		long now = SystemClock.uptimeMillis();
		switch (step[0]) {
		case "tap":
			touch(view, now, MotionEvent.ACTION_DOWN, a[0], a[1]);
			touch(view, now, MotionEvent.ACTION_UP, a[0], a[1]);
			break;
		case "swipe":
			touch(view, now, MotionEvent.ACTION_DOWN, a[0], a[1]);
			for (int i = 1; i <= 4; i++) {
				float x = Float.parseFloat(a[0]) + (Float.parseFloat(a[2]) - Float.parseFloat(a[0])) * i / 4;
				float y = Float.parseFloat(a[1]) + (Float.parseFloat(a[3]) - Float.parseFloat(a[1])) * i / 4;
				touch(view, now, MotionEvent.ACTION_MOVE, String.valueOf(x), String.valueOf(y));
			}
			touch(view, now, MotionEvent.ACTION_UP, a[2], a[3]);
			break;
		case "key":
			int code = a[0].equals("back") ? KeyEvent.KEYCODE_BACK : a[0].equals("menu") ? KeyEvent.KEYCODE_MENU : Integer.parseInt(a[0]);
			view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
			view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
			break;
		default:
			throw new IllegalArgumentException("unknown input step: " + step[0]);
		}
		System.out.println("sent " + step[0] + " " + step[1]);
	}

	private static void touch(GameView view, long downTime, int action, String x, String y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, Float.parseFloat(x), Float.parseFloat(y), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
