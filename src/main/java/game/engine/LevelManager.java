/*
 * Holds up to six scenes in fixed slots and runs the current one. Each frame, updateLevel advances
 * the timers, any pending reload, the scene, the transition tween, the engine and the GUI.
 * exitLevel draws the scene, the tween overlay and the GUI on top, and handleInput sends each
 * event to either the GUI set or the scene. switchLevel starts the outgoing tween and schedules
 * setCurrentLevel on GameState.timer, which loads the new scene through prepareLevel and onInit.
 * Scenes must be registered with registerLevel first, and until acquireSlot runs the slot stays -1
 * and exitLevel skips the overlay.
 */
package game.engine;

import app.FileSlots;
import app.InputEvent;
import app.InputHandler;
import data.DataStore;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.MapLevel;
import alrorio.jewellustjrn.scene.GuiSetManager;
import game.text.StringDecoder;

public class LevelManager extends Object {

	/**
	 * Indexed by level id: loadLevel logs these names and prepareLevel builds load paths from
	 * them, so the order must match the ids given to registerLevel, with id 2 being the map level.
	 */
	private static final String[] levelNames = { "loading", "menu", "map",
			"cardinal", "crystal", "test" };
	/**
	 * While this is -1, exitLevel, updateLevel, handleInput, drawLevel and setPaused all do
	 * nothing.
	 */
	private byte currentLevel = -1;
	/**
	 * Counts upward from the negated value given to setCountdown; 1000 marks it idle.
	 */
	private float countdown = 1000.0F;
	/**
	 * Seconds counted toward the level-code check in updateLevel; a negative value stops the
	 * count.
	 */
	private float timeout = 0.0F;
	private float delay = 0.0F;
	private boolean animating = false;
	public boolean animated = true;
	/**
	 * Set by reload and consumed by the next updateLevel, so the reload runs inside the frame
	 * update and not in the caller.
	 */
	private boolean reloadPending = false;
	public int slot = -1;
	private Scene[] levels = new Scene[6];

	public LevelManager() {
	}

	public void acquireSlot() {
		this.slot = TweenPool.allocate();
	}

	/**
	 * The value is negated so that updateLevel crosses 5 after value + 5 seconds: setCountdown(3)
	 * starts at -3 and fires once 8 seconds of delta have passed.
	 */
	public void setCountdown(float value) {
		this.countdown = -value;
	}

	public byte getCurrentLevel() {
		return this.currentLevel;
	}

	/**
	 * Draws one frame in layers: the loaded scene or a screen fill with 0, then the tween-driven
	 * overlay, then the GUI set, then LevelScene group 0 on top.
	 */
	public void exitLevel() {
		if (this.currentLevel >= 0) {
			if (this.levels[this.currentLevel] != null
					&& this.levels[this.currentLevel].isLoaded()) {
				this.levels[this.currentLevel].render();
			} else {
				Config.screen.fill(0);
			}

			// animating is refreshed only after drawing, so the overlay is still drawn on the
			// frame in which the tween finishes.
			if (this.animated
					&& this.slot != -1
					&& (this.animating || TweenPool.vertices[this.slot * 4] >= 0.0F)) {
				GameManager.renderGame(TweenPool.vertices[this.slot * 4]);
				GameState.drawFadeOverlay();
				this.animating = TweenPool.isTweening(this.slot);
			}

			if (GuiSetManager.get() != null) {
				GuiSetManager.get().draw();
			}

			if (LevelScene.getInstance() != null) {
				LevelScene.getInstance().drawGroup(0);
			}
		}
	}

	public void resetTimeout() {
		this.timeout = 5.0F;
	}

	public void updateLevel(float delta) {
		if (this.currentLevel >= 0) {
			// If GameState.activity is null once the count passes 5, the countdown keeps growing
			// each frame until it reaches 1000 and stops by itself.
			if (this.countdown < 1000.0F) {
				this.countdown += delta;
				if (this.countdown > 5.0F && GameState.activity != null) {
					this.countdown = 1000.0F;
					EngineUtils.resetCountdown();
				}
			}

			if (this.timeout >= 0.0F) {
				this.timeout += delta;
			}

			// After 20 seconds with a profile name, the check runs once and timeout becomes -1.
			// Without a name, timeout drops back to 5, which gives another 15 seconds, the same
			// wait that resetTimeout sets.
			if (this.timeout >= 20.0F) {
				if (GameState.saves.getFirstProfileName() != null) {
					this.timeout = -1.0F;
					if (!EngineUtils.hasLevelCode()) {
						FileSlots.logDebug("TIMED Trying to download LVL code...");
						DataStore.getInstance().sendStatusAsync(70);
					} else {
						FileSlots.logDebug("TIMED Already have LVL code!");
					}
				} else {
					FileSlots.logDebug("TIMED LVL id is unknown, wait 15 seconds");
					if (this.timeout >= 0.0F) {
						this.timeout = 5.0F;
					}
				}
			}

			// The reload runs before the scene advances, so that advance already sees the state
			// left by onInit.
			if (this.reloadPending) {
				this.loadLevel();
			}

			if (this.levels[this.currentLevel] != null
					&& this.levels[this.currentLevel].isLoaded()) {
				this.levels[this.currentLevel].advance(delta);
			}

			if (this.slot != -1 && TweenPool.isTweening(this.slot)) {
				TweenPool.advanceTween(this.slot, delta);
			}

			GameState.engine.update(delta);

			// A VerifyError thrown by the GUI or LevelScene update is caught and dropped, so the
			// frame still completes.
			try {
				if (GuiSetManager.get() != null) {
					GuiSetManager.get().update(delta);
				}

				if (LevelScene.getInstance() != null) {
					LevelScene.getInstance().advance(delta);
				}
			} catch (VerifyError e) {
			}
		}

	}

	public void handleInput(InputEvent event) {
		// No input is routed while the transition tween on the slot is running.
		if (this.currentLevel >= 0 && !TweenPool.isTweening(this.slot)) {
			// By operator precedence this means types 8 or 9 with code 4, type 20 with x of -1, or
			// types 1, 2 or 3. With an active GUI set, such events go only to the GUI and are
			// dropped if nothing is visible; they never fall through to the scene.
			if (GuiSetManager.get() != null
					&& ((event.type == 8 || event.type == 9)
							&& event.code == 4 || event.type == 20
							&& event.x == -1 || event.type == 2
							|| event.type == 1 || event.type == 3)
					&& GuiSetManager.get().hasActiveGuiSet()) {
				if (GuiSetManager.get().isAnyVisible()) {
					GuiSetManager.get().dispatchInput(event);
				}
			} else if (this.levels[this.currentLevel] != null
					&& this.levels[this.currentLevel].isLoaded()
					&& this.levels[this.currentLevel].visible) {
				this.levels[this.currentLevel].routeEvent(event);
			}
		}

	}

	public void drawLevel() {
		if (this.currentLevel >= 0 && this.levels[this.currentLevel] != null
				&& this.levels[this.currentLevel].isLoaded()) {
			this.levels[this.currentLevel].flushEvents();
		}

	}

	/**
	 * The first scene for an id is kept, and a scene already stored under another id is refused,
	 * so each scene holds at most one slot. The id must be 0 to 5.
	 */
	public void registerLevel(byte id, Scene scene) {
		if (id < 6 && this.levels[id] == null) {
			for (int i = 0; i < 6; ++i) {
				if (this.levels[i] == scene) {
					return;
				}
			}

			this.levels[id] = scene;
		}

	}

	/**
	 * Cancels timer tasks of all six scenes and calls activate on the outgoing scene before
	 * switching. It then loads the new scene at once, and its tween pair runs opposite to the one
	 * switchLevel starts.
	 */
	public void setCurrentLevel(byte level) {
		if (level < 6 && this.levels[level] != null) {
			if (this.currentLevel != -1) {
				for (int i = 0; i < 6; ++i) {
					GameState.timer.cancelAll(this.levels[i]);
				}
			}

			if (this.currentLevel >= 0 && this.levels[this.currentLevel] != null) {
				this.levels[this.currentLevel].activate();
			}

			FileSlots.logError("");
			this.currentLevel = level;
			if (this.animated) {
				TweenPool.startTween(this.slot, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F);
				TweenPool.startTween(this.slot, 0.3F, 0.0F, 0.0F, 0.0F, 0.0F);
			}

			this.loadLevel();
		}

	}

	/**
	 * reloadPending is cleared before loading, so a reload requested during onInit still runs on
	 * the next frame.
	 */
	private void loadLevel() {
		this.reloadPending = false;
		long start = FileSlots.timeMillis();
		this.prepareLevel(this.currentLevel);
		InputHandler.instance.consumeEvents();
		this.levels[this.currentLevel].onInit();
		long elapsed = FileSlots.timeMillis() - start;
		FileSlots.logDebug(levelNames[this.currentLevel] + " is loaded in "
				+ elapsed + "ms");
		GameState.resetTimer();
	}

	public void reload() {
		this.reloadPending = true;
	}

	public void changeLevel(byte level) {
		this.switchLevel(level, false);
	}

	/**
	 * With force, the current level can be switched to itself, which reloads it through
	 * setCurrentLevel.
	 */
	public void switchLevel(final byte level, boolean force) {
		if (level < 6) {
			if (this.currentLevel == level && !force) {
				FileSlots.logError("Current level is already set");
				return;
			}

			if (this.levels[level] != null) {
				if (LevelScene.getInstance() != null
						&& LevelScene.getInstance().onStop()) {
					LevelScene.getInstance().skipText();
				}

				if (BoardOverlay.instance != null
						&& BoardOverlay.instance.isVisible()) {
					BoardOverlay.instance.setVisible(false);
				}

				TweenPool.startTween(this.slot, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
				TweenPool.startTween(this.slot, 0.3F, 1.0F, 0.0F, 0.0F, 0.0F);
				GameManager.setStatusText(GameManager.getCode());
				float start = GameManager.showStatusText();
				// The outgoing tween starts at once, but the new level is set only 0.5 seconds
				// after the time that showStatusText returns.
				GameState.timer.schedule(this, new Runnable() {
					@Override
					public void run() {
						// adsEnabled is true only while setCurrentLevel runs, including its load.
						GameState.adsEnabled = true;
						LevelManager.this.setCurrentLevel(level);
						TweenPool.startTween(LevelManager.this.slot, 0.0F,
								1.0F, 0.0F, 0.0F, 0.0F);
						TweenPool.startTween(LevelManager.this.slot, 0.3F,
								0.0F, 0.0F, 0.0F, 0.0F);
						GameState.adsEnabled = false;
					}
				}, start + 0.5F);
			}
		}

	}

	public Scene getLevel(byte level) {
		return this.levels[level];
	}

	/**
	 * Loads a scene only when it is not yet loaded. The cast requires slot 2 to hold a MapLevel,
	 * and the path wraps the level name between two string-table entries.
	 */
	public void prepareLevel(byte level) {
		if (level < 6 && this.levels[level] != null) {
			boolean b = this.levels[level].isLoaded();
			// the map level reloads while it has no shadow ids
			if (level == 2 && ((MapLevel) this.levels[level]).shadowIds == null) {
				b = false;
			}

			if (!b) {
				String path = StringDecoder.getString(477) + levelNames[level]
						+ StringDecoder.getString(478);
				this.levels[level].loadFromPath(path);
			}
		}
	}

	public void setPaused(boolean flag) {
		if (this.currentLevel >= 0 && this.levels[this.currentLevel] != null
				&& this.levels[this.currentLevel].isLoaded()) {
			this.levels[this.currentLevel].setActive(flag);
		}

	}
}
