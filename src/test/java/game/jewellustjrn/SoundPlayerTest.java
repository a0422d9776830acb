package game.jewellustjrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.engine.Screen;

/** The sound front end: the sound and music flags, the music track, throttled effects. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
	private final List<String> heard = new ArrayList<>();
	private Screen engine;

	/** Test double of the sound engine: records the calls it gets. */
	private class Engine implements Screen {
		public void load() {}
		public void update(float f) {}
		public void setStage(int id) { heard.add("effect " + id); }
		public int onPointer(int id, float volume, float balance, int loop) { heard.add("effect " + id + " at " + volume); return 1; }
		public void setStageEnabled(int id, boolean flag) { heard.add("music " + id); }
		public void setPaused(boolean fade) { heard.add("music off"); }
		public void show() {}
		public void hide() {}
		public void stopAll() { heard.add("effects off"); }
	}

	@Before
	public void setUp() {
		engine = GameState.engine;
		GameState.engine = new Engine();
		SoundPlayer.init();
	}

	@After
	public void tearDown() {
		GameState.engine = engine;
	}

	@Test
	public void musicNeedsBothFlagsAndComesBackWithTheLastTrack_effectsNeedTheSoundFlag() {
		SoundPlayer player = SoundPlayer.instance;
		player.setEnabled(true, true, true);
		player.play(7, true);
		player.playSound(3);
		player.setEnabled(true, false, true);   // music off
		player.play(8, true);                   // remembered, not played
		player.setEnabled(true, true, true);    // music on again: the last track
		player.setEnabled(false, true, true);   // sound off
		player.playSound(3);
		assertEquals(List.of("music 7", "effect 3", "music off", "music 8", "effects off"), heard);
		player.stop();
		assertFalse(player.isStopped());        // a disabled player keeps its track
	}

	@Test
	public void anEffectRepeatedQuicklyPlaysQuieterThenNotUntilTimePasses() {
		SoundPlayer player = SoundPlayer.instance;
		player.playWithLimit(5);
		player.playWithLimit(5);
		player.playWithLimit(5);
		player.update(0.25F);
		player.playWithLimit(5);
		assertEquals(List.of("effect 5 at 1.0", "effect 5 at 0.6", "effect 5 at 1.0"), heard);
	}
}
