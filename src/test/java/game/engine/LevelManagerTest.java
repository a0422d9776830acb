package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrorio.jewellustjrn.scene.GuiSet;
import alrorio.jewellustjrn.scene.GuiSetManager;
import app.FileSlots;
import app.InputEvent;
import app.InputHandler;
import game.jewellustjrn.GameState;

/** LevelManager's input routing between the shown GUI set and the current level. */
@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {
	private LevelManager levels;
	private RecordingLevel level;
	private RecordingGui gui;

	/** Test double of a shown GUI set: records what it is given. */
	static class RecordingGui extends GuiSet {
		final List<String> got = new ArrayList<>();
		boolean shown = true;

		@Override public boolean isVisible() { return shown; }
		@Override public boolean acceptEvent(InputEvent e) { got.add(RecordingLevel.describe(e)); return true; }
		@Override protected void setup(int mode) {}
		@Override protected void onUpdate(float delta) {}
		@Override protected boolean onInput(InputEvent event) { return true; }
		@Override protected void onStartHide() {}
		@Override protected void onFinishShow() {}
	}

	@Before
	public void setUp() throws Exception {
		FileSlots.init(RuntimeEnvironment.getApplication());
		InputHandler.createInstance();
		GameState.timer = new DelayedCaller();
		levels = new LevelManager();
		levels.acquireSlot();
		levels.animated = false;
		level = new RecordingLevel();
		levels.registerLevel((byte) 0, level);
		levels.setCurrentLevel((byte) 0);
		GuiSetManager.create();
		gui = new RecordingGui();
		GuiSetManager.get().register(gui);
		setGuiStack();
	}

	@After
	public void tearDown() throws Exception {
		setGuiStack();
	}

	/** Puts the given GUI set indices on GuiSetManager's stack of shown sets. */
	private static void setGuiStack(int... shown) throws Exception {
		Field stack = GuiSetManager.class.getDeclaredField("stack");
		stack.setAccessible(true);
		stack.set(GuiSetManager.get(), shown);
	}

	private void send(int type, int x, int code) {
		send(type, x, 0, code);
	}

	private void send(int type, int x, int y, int code) {
		InputEvent e = new InputEvent();
		e.type = type;
		e.x = x;
		e.y = y;
		e.code = code;
		levels.handleInput(e);
	}

	private int guiIndex() {
		int i = 0;
		while (GuiSetManager.get().getGuiSet(i) != gui) i++;
		return i;
	}

	@Test
	public void shownGuiSetTakesBackKeyItsCommandsAndTouches_theLevelTakesTheRest() throws Exception {
		setGuiStack(guiIndex());
		send(9, 0, 4);    // back key down / up: key code in the code slot
		send(8, 0, 4);
		send(8, 0, 82);   // menu key
		send(20, -1, 7);  // GUI command from the GUI set itself: source -1 in the x slot
		send(20, 2, 7);   // GUI command from another source
		send(1, 5, 0);
		send(2, 5, 0);
		send(3, 5, 0);
		send(84, 5, 0);   // move delta
		assertEquals(List.of("9:0,0:4", "8:0,0:4", "20:-1,0:7", "1:5,0:0", "2:5,0:0", "3:5,0:0"), gui.got);
		assertEquals(List.of("8:0,0:82", "20:2,0:7", "84:5,0:0"), level.got);
	}

	@Test
	public void withoutAShownGuiSetEverythingGoesToTheLevel_whileTheFadeRunsNothingDoes() throws Exception {
		send(8, 0, 4);
		send(1, 5, 0);
		// A GUI set on the stack that is already hiding swallows touches; the rest still reach the level.
		setGuiStack(guiIndex());
		gui.shown = false;
		send(1, 6, 0);
		send(20, 3, 7);
		// The fade of a level switch drops all input.
		TweenPool.startTween(levels.slot, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F);
		send(20, 4, 7);
		assertTrue(gui.got.isEmpty());
		assertEquals(List.of("8:0,0:4", "1:5,0:0", "20:3,0:7"), level.got);
		TweenPool.stopTween(levels.slot);
	}

	@Test
	public void aPressedSceneButtonReachesTheLevelWhenTheFrameFlushesIt() {
		int sprite = SpriteManager.createSprite();
		SpriteManager.posX[sprite] = 100;
		SpriteManager.posY[sprite] = 200;
		SpriteManager.width[sprite] = 50;
		SpriteManager.height[sprite] = 40;
		level.guiButtons = new InputSlot[] {new InputSlot(sprite)};
		send(1, 120, 220, 0);
		send(2, 120, 220, 0);
		send(1, 10, 220, 0);   // outside the button
		assertEquals(List.of("1:120,220:0", "2:120,220:0", "1:10,220:0"), level.got);
		// The frame's drawLevel hands on the buffered press (11) and release (10) of button 0.
		levels.drawLevel();
		assertEquals(List.of("11:0,0:0", "10:0,0:0"), level.got.subList(3, level.got.size()));
		SpriteManager.deleteSprite(sprite);
	}
}
