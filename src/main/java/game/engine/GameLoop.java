/*
 * Runs the per-frame loop around the shared static GameState. advanceTime turns wall-clock time
 * into a smoothed, clamped elapsed value, tracks idle time and hands some buffered input types
 * straight to their handlers. processEvents starts timing on its first call, then, only when every
 * running, active and screen-ready check passes and the loop is not paused, passes the remaining
 * input to the state manager, draws the level and samples the frame rate. tick counts the frames
 * that sample uses, and pause and resume switch between states 4 and 5 while holding frameLock.
 */
package game.engine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import data.EventDispatcher;
import data.TimeManager;
import app.DialogHelper;
import app.FairLock;
import app.FileSlots;
import app.InputEvent;
import app.InputHandler;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;

public class GameLoop
{
	/**
	 * Held by pause and resume so that the state check and its update happen together.
	 */
	private FairLock frameLock = new FairLock();
	/**
	 * Starts at 0, becomes 4 when the loop starts or resumes, and 5 while paused; processEvents
	 * returns early in state 5.
	 */
	private int state = 0;
	public boolean running = false;
	public float idleSeconds = 0.0F;

	public boolean active = false;
	public boolean enabled = false;
	private long lastFpsTime = 0L;
	private int frameCount = 0;

	/**
	 * Fixed-size text buffers reused by writeStats on every stats update; the zeros are filled in
	 * with digits.
	 */
	private char[] fpsPrefix = { 
		'f', 'p', 's', ':', ' ', 0, 0, 0, 0, 0, 0 };

	private char[] loadLine = { 
		'|', 'L', 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private char[] memUsedLine = { 
		'|', 'm', 'e', 'm', ':', ' ', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private char[] memTotalLine = { 
		' ', 'f', 'r', 'o', 'm', ' ', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private char[] numberBuf = new char[20];
	private char[] textBuf = new char[20];
	private char[] lineBuf = new char[200];

	private int lineLength = 0;
	private boolean started = false;

	// Key codes matching the characters of keyChars at the same index
	private int[] keyCodes = { 
		8, 9, 10, 11, 12, 13, 14, 15, 16, 7, 45, 
		51, 33, 46, 48, 53, 49, 37, 43, 44, 29, 47, 32, 34, 
		35, 36, 38, 39, 40, 54, 52, 31, 50, 30, 42, 41 };

	private char[] keyChars = { 
		'1', '2', '3', '4', '5', '6', '7', '8', '9', 
		'0', 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 
		'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 
		'c', 'v', 'b', 'n', 'm' };

	/**
	 * Reused for every key down/up pair replayed from typed text, so no new event is created per
	 * character.
	 */
	private InputEvent keyEvent = new InputEvent();

	protected boolean firstFrame = true;

	public GameLoop(SurfaceHolder surface, Context context) {
		GameState.tutorialDone = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Type 9 marks key down and 8 key up, the same codes processEvents uses when it replays
		// typed text.
		return InputHandler.instance.onKeyEvent(keyCode, event, 9);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return InputHandler.instance.onKeyEvent(keyCode, event, 8);
	}

	public void tick()
	{
		// The first call sets up the screen if needed and draws the overlay once; later calls do
		// the frame work and add to frameCount, which updateFps turns into frames per second.
		if (this.firstFrame) {
			if (!GameState.screen.isReady()) GameState.screen.initGame();
			GameManager.renderOverlay(0.0F);
			this.firstFrame = false;
		} else {
			GameState.stateManager.exitLevel();
			GameManager.onPause();
			if (GameState.paused) {
				GameManager.endFrame();
			}
			this.frameCount += 1;
		}
	}

	private void updateFps() {
		GameState.stateManager.updateLevel(GameState.elapsed);

		GameState.timer.update(GameState.elapsed);
		// Samples at most once per second. For example, 60 frames over 1000 ms gives 60 / 1000 *
		// 1000 = 60.0 stored in the accumulator.
		if (GameState.lastTime - this.lastFpsTime >= 1000L) {
			GameState.accumulator = (GameState.elapsed > 0.0F ? (float) this.frameCount / (GameState.lastTime - this.lastFpsTime) * 1000.0F : 0.0F);
			this.lastFpsTime = GameState.lastTime;
			if (GameState.paused) {
				try {
					// Stats text is written only while GameState.paused is set, and any exception
					// from formatting is dropped so the frame continues.
					writeStats();
				}
				catch (Exception ex) {
				}
			}
			this.frameCount = 0;
		}
	}

	// Builds the on-screen debug line with fps, level and memory figures
	private void writeStats()
	{
		int i = 5;
		int j;

		// The fps value times 100 keeps two decimals. For 59.87, 5987 gives accLen 4: digits "59"
		// go to indexes 5 to 6, '.' to 7 and "87" to 8 to 9, so textLen is 10 ("fps: 59.87").
		int accLen = EngineUtils.formatNumber((int)(GameState.accumulator * 100.0F), this.numberBuf);

		int textLen;
		if (accLen >= 3) {
			while (i < accLen - 2 + 5) {
				this.fpsPrefix[i] = this.numberBuf[(i - 5)];
				i++;
			}
			this.fpsPrefix[(accLen - 2 + 5)] = '.';
			this.fpsPrefix[(accLen - 2 + 5 + 1)] = this.numberBuf[(accLen - 2)];
			this.fpsPrefix[(accLen - 2 + 5 + 2)] = this.numberBuf[(accLen - 1)];
			textLen = 5 + accLen + 1;
		} else {
			// Fewer than three digits means under 1.00 fps, which is shown as "fps: 0".
			this.fpsPrefix[5] = '0';
			textLen = 6;
		}

		this.loadLine[0] = '|';
		this.loadLine[1] = 'L';

		int loadLevel = 0;
		// Shows 0 when the profile name is empty, otherwise profile value 1 plus one; a value of 2
		// gives "|L3|".
		if (!GameState.profile.isNameEmpty()) {
			loadLevel = GameState.profile.getProfileValue(1) + 1;
		}
		accLen = EngineUtils.formatNumber(loadLevel, this.textBuf);

		for (i = 0; i < accLen; i++) {
			this.loadLine[(i + 2)] = this.textBuf[i];
		}
		this.loadLine[(accLen + 2)] = '|';
		int loadLen = accLen + 3;

		accLen = EngineUtils.formatNumber((int)Runtime.getRuntime().freeMemory(), this.numberBuf);
		i = 6; for (j = 0; i < accLen + 6; j++) {
			this.memUsedLine[i] = this.numberBuf[j];
			i++;
		}
		int memLen = accLen + 6;

		accLen = EngineUtils.formatNumber((int)Runtime.getRuntime().totalMemory(), this.numberBuf);
		i = 6; for (j = 0; i < accLen + 6; j++) {
			this.memTotalLine[i] = this.numberBuf[j];
			i++;
		}
		int memLen2 = accLen + 6;

		int idx = 0;
		for (i = 0; i < textLen; i++) {
			this.lineBuf[(i + idx)] = this.fpsPrefix[i];
		}
		idx += textLen;
		for (i = 0; i < loadLen; i++) {
			this.lineBuf[(i + idx)] = this.loadLine[i];
		}
		idx += loadLen;
		for (i = 0; i < memLen; i++) {
			this.lineBuf[(i + idx)] = this.memUsedLine[i];
		}
		idx += memLen;
		for (i = 0; i < memLen2; i++) {
			this.lineBuf[(i + idx)] = this.memTotalLine[i];
		}
		idx += memLen2;
		this.lineLength = idx;
		// Pads with spaces up to 50 characters, so shorter text clears what was left over from the
		// last line, and only the first 50 are typed.
		i = this.lineLength;while (true) { if (i >= 50) break; this.lineBuf[i] = ' '; i++; }
		GameManager.typeText(this.lineBuf, 50);
	}

	private void startLoop()
	{
		GameState.elapsed = 0.0F;
		GameState.startTime = FileSlots.timeMillis();
		GameState.lastTime = GameState.startTime;

		if (!GameState.screen.isReady()) {
			GameState.screen.initGame();
		}

		// Resets the timing base so the first advanceTime measures from here, and marks started so
		// processEvents calls this only once.
		this.state = 4;
		this.started = true;
	}

	public void advanceTime()
	{
		if (!GameState.running) {
			return;
		}
		if (GameState.startTime == 0L)
			GameState.startTime = FileSlots.timeMillis();
		GameState.lastTime = FileSlots.timeMillis();

		// Smoothed frame time in seconds
		GameState.elapsed = (GameState.elapsed * GameState.smoothing + (float)(GameState.lastTime - GameState.startTime) / 1000.0F * (1.0F - GameState.smoothing));
		if (GameState.elapsed < 0.0F) GameState.elapsed = 0.0F;
		// Clamps each step to 0.1 s when main.resumed is set and to 5 s otherwise, so a long stall
		// cannot produce one huge update.
		if (main.resumed) {
			if (GameState.elapsed > 0.1F) GameState.elapsed = 0.1F;
		}
		else if (GameState.elapsed > 5.0F) { GameState.elapsed = 5.0F;
		}

		GameState.startTime = GameState.lastTime;
		if (main.resumed) {
			this.idleSeconds = 0.0F;
		} else {
			this.idleSeconds += GameState.elapsed;

			// After more than 1920 accumulated seconds with main.resumed false, the app exits.
			if (this.idleSeconds > 1920.0F) {
				FileSlots.logDebug("Auto closing by timeout! Bye!");
				EngineUtils.exitApp();
			}
		}
		InputHandler.instance.resetMoveCount(GameState.elapsed);
		InputHandler.instance.fillEventBuffer();
		for (int i = 0; i < InputHandler.instance.getEventCount(); i++) {
			InputEvent event = InputHandler.instance.getEvent(i);
			if (event != null) {
				// Types 16, 17 and 14 go to the state manager and type 18 to the event dispatcher,
				// and each is cleared after it is handled.
				if ((event.type == 16) || 
					(event.type == 17) || (event.type == 14))
				{
					GameState.stateManager.handleInput(event);
					InputHandler.instance.clearEvent(i);
				}

				if (event.type == 18) {
					EventDispatcher.getInstance().handleServerCode(event.code, event.x, event.y);
					InputHandler.instance.clearEvent(i);
				}
			}
		}
		TimeManager.tick(GameState.elapsed);
		DialogHelper.updateProgress(GameState.elapsed);
	}

	public void processEvents() 
	{
		if (!this.started) {
			startLoop();
		}

		if (!GameState.running) return;
		if (!this.running) return;
		if (!this.active) return;
		if ((GameState.screen == null) || (!GameState.screen.isReady())) return;

		// Paused: input is not passed on and the level is not drawn or timed.
		if (this.state == 5) return;

		for (int i = 0; i < InputHandler.instance.getEventCount(); i++) {
			if (!InputHandler.instance.isEventEmpty(i)) {
				InputEvent event = InputHandler.instance.getEvent(i);
				if (event != null)
				{
					int fingerId;
					int fingerCount;
					if (event.type == 13) {
						// Typed text is replayed as key down/up pairs
						String text = InputHandler.instance.takeText();
						for (fingerId = 0; fingerId < text.length(); fingerId++) {
							int index = -1;
							for (fingerCount = 0; fingerCount < this.keyChars.length; fingerCount++) {
								// Characters not in keyChars are skipped; a match sends the
								// keyCodes entry at the same index as a down then up event.
								if (this.keyChars[fingerCount] == text.charAt(fingerId)) {
									index = fingerCount;
									break;
								}
							}
							if (index != -1) {
								this.keyEvent.code = this.keyCodes[index];
								this.keyEvent.type = 9;
								GameState.stateManager.handleInput(this.keyEvent);
								this.keyEvent.type = 8;
								GameState.stateManager.handleInput(this.keyEvent);
							}
						}
					} else {
						GameState.stateManager.handleInput(event);
					}
				}
			}
		}
		GameState.stateManager.drawLevel();
		updateFps();
	}

	public void render()
	{
		GameManager.updateLevelPositions();
	}

	public void resume() {
		this.frameLock.acquire();
		try {
			// Only a paused loop is resumed; resetting startTime and lastTime keeps the paused gap
			// out of the next elapsed value.
			if (this.state == 5) {
				this.state = 4;
				GameState.startTime = FileSlots.timeMillis() + 0L;
				GameState.lastTime = GameState.startTime;
				GameState.elapsed = 0.0F;
				GameState.stateManager.setPaused(false);
			}
		}
		finally {
			this.frameLock.release();
		}
	}

	public boolean isPaused() {
		return this.state == 5;
	}

	public void pause() {
		this.frameLock.acquire();
		try {
			// Only a running loop moves to paused, but elapsed is zeroed and the state manager is
			// told to pause in every case.
			if (this.state == 4) {
				this.state = 5;
			}
			GameState.elapsed = 0.0F;
			GameState.stateManager.setPaused(true);
		}
		finally {
			this.frameLock.release();
		}
	}
}
