package data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import app.DialogHelper;
import app.FileSlots;
import app.InputHandler;
import game.engine.EngineUtils;
import game.jewellustjrn.GameActions;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

/**
 * What the data tests start from. start() runs the game activity's own data start (main.onCreate's
 * set-up, then startGame's initGame and loadAssets) without the window, the crash handler and the
 * render thread; objects() only makes the data singletons as initGame does. serverCodes() reads
 * the result codes (input events of type 18) the way GameLoop does, without handling them.
 */
final class DataFixture {
	private DataFixture() {
	}

	static main start() {
		main act = Robolectric.buildActivity(main.class).get();
		CryptoUtils.init();
		FileSlots.init(act);
		DialogHelper.reset();
		InputHandler.createInstance();
		GameState.init(act);
		GameState.message = FileSlots.readKey();
		GameState.profile = null;
		EngineBootstrap.initialize();
		GameActions.showDialog(GameActions.createDialog());
		act.initGame();
		act.loadAssets();
		return act;
	}

	static main objects() {
		main act = Robolectric.buildActivity(main.class).get();
		GameState.activity = act;
		GameState.hasPurchased = false;
		FileSlots.init(act);
		DialogHelper.reset();
		InputHandler.createInstance();
		GameState.message = "test-key";
		GameState.profile = new ProfileStore2();
		GameState.saves = new ProfileStore(EngineUtils.getDeviceId(act), act.getPackageName(), GameState.message);
		GameState.stats = new Options();
		DataStore.initAll(act.getPackageName(), EngineUtils.getVersionName(act), EngineUtils.getVersionCode(),
				GameState.message, EngineUtils.getDeviceId(act), GameState.profile, GameState.saves, new Achievements(),
				new KeyLoader(), GameState.stats);
		GameState.cache = new ItemCatalog();
		EventDispatcher.createInstance();
		return act;
	}

	/** Collects server result codes until all wanted ones came, or 15 s passed. */
	static List<Integer> serverCodes(int... wanted) throws InterruptedException {
		List<Integer> codes = new ArrayList<>();
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			InputHandler.instance.fillEventBuffer();
			for (int i = 0; i < InputHandler.instance.getEventCount(); i++) {
				if (InputHandler.instance.getEvent(i).type == 18) {
					codes.add(InputHandler.instance.getEvent(i).code);
				}
			}
			boolean all = true;
			for (int w : wanted) {
				all &= codes.contains(w);
			}
			if (all) {
				break;
			}
			Thread.sleep(20);
		}
		return codes;
	}
}
