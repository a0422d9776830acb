/*
 * Runs one level of a tile-swapping match game on an 81-cell board. It loads the level's layout
 * and config into the shared `StarRating.scorer`, sends touch input to the board, item modules and
 * reels, advances board, timers and effects each step, and decides win or loss. Game callbacks
 * (`onCollect`, `onCellMatch`, `useItemOfType`, `useSlotForCell`, `addScore`) move the two goal
 * slots forward and call `checkLevelComplete`, which leads to `winLevel`; losses go through
 * `doLoss`. `state` is 0 while playing and 1 once the round ends. After a win, bonus mode turns
 * the leftover moves or time into bonus tiles before `endBonusAnimation`. A marker file is written
 * in `resetLevel` and blanked in `endRound`, and `hasConfirmMarker` reads it.
 */
package game.jewellustjrn;

import java.util.Locale;

import data.AdManager;
import data.Billing;
import data.CryptoUtils;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ProfileStore2;
import data.TimeManager;
import app.InputHandler;
import app.FileSlots;
import app.InputEvent;
import game.engine.ArrayUtils;
import game.engine.Camera;
import game.engine.Config;
import game.engine.EngineUtils;
import game.engine.FrameBuffer;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.Node;
import game.engine.NodeStore;
import game.engine.Scene;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.cgex.GoalController;
import alrorio.jewellustjrn.cgex.TutorialManager;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.StageScreen;
import game.text.StringDecoder;

public class LevelScreen extends Scene implements DispatchListener {
	/**
	 * Set by the constructor, so it points at the most recently built screen; `onCellMatch` scores
	 * through it.
	 */
	public static LevelScreen instance = null;

	/**
	 * Copied from `scorer.levelId` in `onInit`. It selects the scene file, the stage config, the
	 * goal and the module unlock checks.
	 */
	public static int levelIndex = 0;
	/**
	 * Two ints per cell for 81 cells (162 in all). It is filled from the level file's trailer or
	 * by `createBoard`, handed to `Board.loadLayout`, and set to null by `releaseResources`.
	 */
	public static int[] cellData = null;
	/**
	 * A value of -1 means no press is being tracked. A drag only counts after a touch-down has set
	 * these.
	 */
	private static int touchStartX = -1;
	private static int touchStartY = -1;
	/**
	 * Seconds since the last handled board touch. `drawGroup` uses it to fade in an extra layer
	 * while the player is idle.
	 */
	private static float touchTimer = 0;
	private static final int[] tileMasks = new int[]{
			0x5010, 0x1010, 0x1020, 0x1030, 0x1040, 0x1050, 0x1060, 0x2010, 0x2020, 0x2030, 0x12041, 0x12052,
	};
	/**
	 * Fraction of moves or time still left when the round ended, captured in `endRound` and logged
	 * as a percentage.
	 */
	private static float progress = 0.0f;
	// Written to cg_confirm.dat while a level is being played, cleared when the round ends
	private static final byte[] confirmMarker = new byte[]{0x7b, 0x2d, 6, 7};
	/**
	 * Written over the marker when a round ends, so `hasConfirmMarker`'s first-byte check stops
	 * matching.
	 */
	private static final byte[] blankMarker = new byte[4];
	/**
	 * This and the next two counters are zeroed in `resetLevel` and reported to `Billing` on level
	 * end or loss.
	 */
	private static int continueCount = 0;
	private static int itemUseCount = 0;
	private static int collectCount = 0;
	/**
	 * 0 while the level is being played and 1 after `endRound`. Touch routing, win checks and loss
	 * checks all require 0.
	 */
	private int state = 0;
	/**
	 * True from `startBonusMode` until `endBonusAnimation`. While it is set, `onStep` runs
	 * `updateBonus`, combo decay pauses, and layer 1 draws the flying bonus sprites.
	 */
	boolean bonusMode = false;
	private float bonusTimer = 0;
	private float wobblePhase = 0;
	/**
	 * Read from the level trailer via `setMode`. Mode 1 drives `updateBurst` and mode 3 starts a
	 * looping particle effect.
	 */
	private int mode = 0;
	/**
	 * Texture slot of the prerendered backdrop from `renderBoard`. It is -1 until then, and layer
	 * 0 then falls back to a solid fill.
	 */
	private int sceneHandle = -1;
	/**
	 * Column and row under the last touch-down. Either one at -1 means the touch began off the
	 * board and is ignored.
	 */
	private int selCellX = -1;
	private int selCellY = -1;
	private int overlayId = -1;
	private int dragEffectId = -1;
	/**
	 * Counts down in `onStep`. When it drops below zero, an active drag effect is asked to reset.
	 */
	private float effectTimer = 0;
	/**
	 * Stays false until the first move reaches `handleTimeout`. Time only counts down after that,
	 * and `doLoss` skips the loss bookkeeping while it is false.
	 */
	private boolean countdownActive = false;
	private boolean sampleMode = false;
	private boolean dirty = true;
	/**
	 * Ranges from 0 to 1. It rises while the board's bonus is active and tints the backdrop in
	 * `updateGlow`.
	 */
	private float glowLevel = 0;
	/**
	 * Makes the low-time sound start only once per stretch of low time.
	 */
	private boolean lowTimeWarned = false;
	private float sparkleTimer = 0;
	private float burstTimer = 0;
	private int musicId = -1;
	/**
	 * Offscreen target that `renderBoard` draws the static scene nodes into.
	 */
	FrameBuffer board = new FrameBuffer();
	private boolean boardLocked = false;
	private boolean extraFlag = false;
	private boolean victoryPending = false;
	private int defaultSpeed = 6;
	private boolean gameWon = false;
	private boolean gameLost = false;
	private boolean autoAdvance = true;
	/**
	 * Each match adds 1 to the meter and it decays at 2 per second. `comboTimer` waits for a short
	 * pause in matches before `triggerComboEffect` grades the meter.
	 */
	private float comboMeter = 0;
	private float comboTimer = 0;
	private int comboEffectId = -1;
	/**
	 * Set by `doLoss` so the time-out and out-of-moves checks cannot fire twice. A continue or a
	 * purchase clears it.
	 */
	private boolean lossPending = false;
	/**
	 * Up to 32 cloned sprites for bonus tiles in flight. -1 marks a free slot.
	 */
	private int[] effectIds = new int[32];

	public LevelScreen() {
		instance = this;
		// All slots start free so `updateBonus` can claim them.
		ArrayUtils.fillInts(effectIds, -1);
	}

	public int getState() {
		return state;
	}

	@Override
	public void onInit() {
		Camera.setActive(Viewport.view);
		Camera.pushCamera();
		// Must be set before `refreshPanel`, which loads the scene and config by this index.
		levelIndex = StarRating.scorer.levelId;
		SoundPlayer.instance.reset();
		final int[] limits = StarRating.scorer.stars;

		// Orders the two star limits in place in the scorer's array. For example {0, 5} becomes
		// {5, 0} and {8, 3} becomes {3, 8}; {3, 0} is left alone because a zero second limit is
		// not compared.
		if (limits[0] == 0 || (limits[1] != 0 && limits[0] > limits[1])) {
			int temp = limits[0];
			limits[0] = limits[1];
			limits[1] = temp;
		}

		Board.reset();
		// Builds the whole level: scene, layout, goals, modules and backdrop.
		refreshPanel();

		// Sprite 4 is the menu button hit-tested in `handleMenuEvent`. It is anchored at
		// designWidth − offsetX, designHeight − offsetY.
		SpriteManager.setPositionXY(MosaicLoader.loader.spriteIdOf(4), (float) (Viewport.designWidth - Viewport.offsetX), (float) (Viewport.designHeight - Viewport.offsetY));
		// Registers for the dispatcher callbacks such as `onResult`. `activate` removes the
		// listener again.
		EventDispatcher.getInstance().addListener(this);
	}

	/**
	 * Starts a fresh round on the loaded scene. `applyLevelConfig` must run before `loadLayout`
	 * and `refreshGrid`, because `refreshGrid` counts tiles on the newly loaded board into the
	 * slots the config has just defined.
	 */
	public void resetLevel() {
		lossPending = false;
		state = 0;
		StarRating.scorer.resetLines();
		applyLevelConfig();
		Viewport.updateAll();
		Board.loadLayout(cellData);
		Board.resume();
		refreshGrid();
		resetCombo();
		resetTimers();
		countdownActive = false;
		// Hides the bonus announcement sprite that `startBonusAnimation` shows.
		SpriteManager.visible[MosaicLoader.loader.spriteIdOf(35)] = false;
		SoundPlayer.instance.stop();
		GoalController.restartGame();
		continueCount = 0;
		itemUseCount = 0;
		collectCount = 0;
		GameStats.reset();
		// Written last, so the marker exists only once the round is fully set up.
		saveConfirmMarker();
	}

	public final void resetTimers() {
		// Rebuilds both reels from scratch by releasing, creating and then updating them.
		SlotBank.releaseReels();
		SlotBank.createReels();
		SlotBank.updateReels();
	}

	public void endRound(boolean won) {
		// Captured before anything else changes the moves or time that it reads.
		progress = computeLevelFraction();
		// Setting state 1 stops `acceptEvent` from passing touches to the board and blocks further
		// win or loss triggers.
		state = 1;
		Board.clearBonus();
		GoalController.endGame(won);
		GameStats.logStats();
		clearConfirmMarker();
		GameState.engine.stopAll();
	}

	public void recordResult() {
		// Read before the profile is updated, so the log shows the value from before this result.
		int oldBest = StageUtil.getStageUnlockLevel(StarRating.scorer.levelId);

		// Gold stages store a fixed 100 for the crystal level and grant the stage reward only when
		// its item type is one of the accepted kinds.
		if (StageUtil.isGoldStage(StarRating.scorer.levelId)) {
			int goldIndex = StageUtil.toCrystalLevel(StarRating.scorer.levelId);
			if (goldIndex != -1) {
				GameState.profile.setLevelValue(goldIndex, 100);
				int[] goldData = StageUtil.getStageReward(StarRating.scorer.levelId);

				if (goldData != null && (ProfileStore2.isExtendedType(goldData[0]) || ProfileStore2.isStandardType(goldData[0]) || goldData[0] == 0 || goldData[0] == 80)) {
					GameState.cache.applyItemDelta(goldData[0], goldData[1], false);
				}
			}
		} else {
			// Profile key 2 holds the next level reached. It moves to levelId + 1 only when this
			// level is at or beyond it, so replaying an old level leaves it as it is.
			int bestLevel = GameState.profile.getProfileValue(2);
			if (StarRating.scorer.levelId >= bestLevel) {
				GameState.profile.setValue(2, StarRating.scorer.levelId + 1);
			}

			// The level's best is read at key levelId + 28. A loss in `doLoss` can store a
			// negative count there, which is why only values above 0 count as an earlier score.
			int stars = GameState.profile.getProfileValue(StarRating.scorer.levelId + 28);
			if (StarRating.scorer.score > stars) {
				GameState.profile.setLevelValue(StarRating.scorer.levelId, StarRating.scorer.score);
				int totalStars = GameState.profile.getProfileValue(3);
				// Swaps the old best for the new score in the running total at key 3. For example,
				// a total of 40 with an old best of 3 and a new score of 5 gives 42. A best of 0
				// or below adds the full score.
				int newTotal = (stars > 0 ? totalStars - stars : totalStars) + StarRating.scorer.score;
				GameState.profile.setValue(3, newTotal);
			}
		}

		// Key 4 is the play count. The profile is saved only after every field has been updated.
		int playCount = GameState.profile.getProfileValue(4) + 1;
		GameState.profile.setValue(4, playCount);
		GameState.saves.saveProfile(GameState.profile);
		DataStore.getInstance().isSyncing();

		Billing.logLevelEnd(StarRating.scorer.levelId, (int) (computeProgress() * 100.0f), oldBest, StarRating.scorer.score,
				GameState.settings.getVersion(), continueCount, (int) (progress * 100.0f), collectCount, itemUseCount,
				GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

		state = 1;
		// Shows GUI set 9 for this level after its delay.
		GuiSetManager.get().showWithDelay(9, StarRating.scorer.levelId);

		if (StageUtil.isSpecialStage(StarRating.scorer.levelId)) {
			StageScreen.pendingRetry = true;
		}
	}

	private void applyLevelConfig() {
		// `config` indices used here: 1 is the mode, 2 the limit, 3 to 8 the two slots, 9 the max
		// score, 10 and 12 the board setup, 11 the packed star cutoffs, 13 the bonus percent, 14
		// the difficulty and 15 the special chance.
		int[] config = StageUtil.getStageData(levelIndex);
		StarRating.scorer.mode = config[1];
		StarRating.scorer.maxScore = config[9];
		if (!StageUtil.isGoldStage(StarRating.scorer.levelId)) {
			StarRating.scorer.bonusPercent = config[13];
		} else {
			StarRating.scorer.bonusPercent = 0;
		}

		// Each slot takes three values. Slot 0 uses config[3..5] and slot 1 uses config[6..8].
		for (int slot = 0; slot < 2; slot++) {
			int offset = slot * 3;
			StarRating.scorer.setSlot(slot, config[offset + 3], config[offset + 4], config[offset + 5]);
			// Slot ids 1, 2 and 3 count up from zero during play, so their end value is reset.
			switch (StarRating.scorer.getSlotId(slot)) {
				case 1:
				case 2:
				case 3:
					StarRating.scorer.setSlotEnd(slot, 0);
					break;
			}
		}

		TileBoard.setupForLevel(config[10], config[12]);
		TileBoard.setDifficulty(config[14] * 0.01f);
		// Percent to fraction, raised by a fifth in mode 1. For example, 10 gives 0.10, which
		// becomes 0.12.
		TileBoard.specialChance = config[15] * 0.01f;
		if (StarRating.scorer.mode == 1) {
			TileBoard.specialChance *= 1.2f;
		}

		int starConfig = config[11];
		// Up to three percentages are packed into one number. For example 904560 gives
		// starFactors[2] = 0.90, starFactors[1] = 0.45 and starFactors[0] = 0.60; a third pair of 0
		// keeps the default third cutoff. Zero or a negative value falls back to the defaults.
		if (starConfig > 0) {
			StarRating.starFactors[2] = starConfig / 10000 % 100 != 0 ? starConfig / 10000 % 100 * 0.01f : StarRating.STAR_FACTORS[2];
			StarRating.starFactors[1] = starConfig / 100 % 100 * 0.01f;
			StarRating.starFactors[0] = starConfig % 100 * 0.01f;
		} else {
			StarRating.starFactors[2] = StarRating.STAR_FACTORS[2];
			StarRating.starFactors[1] = StarRating.STAR_FACTORS[1];
			StarRating.starFactors[0] = StarRating.STAR_FACTORS[0];
		}

		// One value feeds `timeLeft`, `maxValue` and `moves`, so whichever mode is active finds
		// its limit. `maxValue` keeps the starting amount for later ratios and caps.
		StarRating.scorer.timeLeft = StarRating.scorer.maxValue = StarRating.scorer.moves = config[2];
		StarRating.scorer.score = 0;
		GoalController.loadGoal(levelIndex);
	}

	/**
	 * Generates a layout when the level supplied none. Word 0 of each cell is its kind and word 1
	 * carries extra bits.
	 */
	private void createBoard() {
		cellData = new int[162];
		ArrayUtils.fillInts(cellData, 0);

		for (int cell = 0; cell < 81; cell++) {
			cellData[cell * 2 + 0] = 0;
			// Even cells keep kind 0 with word 1 set to 256–258. Because this branch is checked
			// first, only the odd multiples of 13 (13, 39, 65) get kind 0x3010.
			if (cell % 2 == 0) {
				cellData[cell * 2 + 1] = MathUtil.randomInt(3) + 256;
			} else if (cell % 13 == 0) {
				cellData[cell * 2 + 0] = 0x3010;
			} else {
				// Other odd cells get a kind from 1 to 5, and about 40% of them get 65536 added to
				// word 1.
				cellData[cell * 2 + 0] = MathUtil.randomInt(5) + 1;
				if (MathUtil.random() > 0.6f) {
					cellData[cell * 2 + 1] += 65536;
				}
			}
		}

		// Indices 10, 6 and 44 are word 0 of cells 5, 3 and 22, which are marked -1.
		cellData[10] = -1;
		cellData[6] = -1;
		cellData[44] = -1;
		int[] lockedCells = new int[]{19, 21, 36, 41, 47};

		for (int i = 0; i < lockedCells.length; i++) {
			int cell = lockedCells[i];
			// Because of operator precedence this adds (1 or 2) << 17, that is 131072 or 262144,
			// to word 1 of each listed cell.
			cellData[cell * 2 + 1] += MathUtil.randomInt(2) + 1 << 17;
		}

		cellData[10] = -1;
		cellData[6] = -1;
	}

	/**
	 * Sets each goal slot's starting count from the freshly loaded board. `computeProgress` later
	 * divides by these counts.
	 */
	private void refreshGrid() {
		int collected = 0;
		int kills = 0;
		int bricks = 0;
		int spikes = 0;

		// Slot type 4 counts occupied cells whose flag byte (bits 8–15) equals 0x01.
		int slotPlain = StarRating.scorer.findSlot(4, 0);
		if (slotPlain != -1) {
			int count = 0;
			for (int cell = 0; cell < 81; cell++) {
				if (Board.isOccupied(cell)) {
					switch (Board.getCellFlags(cell) & 0xff00) {
						case 0x0100:
							if (slotPlain != -1) {
								count++;
							}
							break;
					}
				}
			}

			StarRating.scorer.setSlotStart(slotPlain, count);
		}

		// `findSlot` returns -1 when the level has no such goal, and then that kind is neither
		// counted nor stored.
		int slotCollect = StarRating.scorer.findSlot(5, 0);
		int slotKill = StarRating.scorer.findSlot(7, 0);
		int slotBrick = StarRating.scorer.findSlot(8, 0);
		int slotSpike = StarRating.scorer.findSlot(9, 0);

		for (int cell = 0; cell < 81; cell++) {
			Gem gem = Board.getTileByIndex(cell);
			if (gem == null) continue;

			// 12304, 12320, 12352 and 12368 are 0x3010, 0x3020, 0x3040 and 0x3050. They pair with
			// slot types 5, 7, 8 and 9 in the same way as in `useSlotForCell`.
			switch (gem.kind) {
				case 12304:
					if (slotCollect != -1) collected++;
					break;
				case 12320:
					if (slotKill != -1) kills++;
					break;
				case 12352:
					if (slotBrick != -1) bricks++;
					break;
				case 12368:
					if (slotSpike != -1) spikes++;
					break;
			}
		}

		if (slotCollect != -1) StarRating.scorer.setSlotStart(slotCollect, collected);
		if (slotKill != -1) StarRating.scorer.setSlotStart(slotKill, kills);
		if (slotBrick != -1) StarRating.scorer.setSlotStart(slotBrick, bricks);
		if (slotSpike != -1) StarRating.scorer.setSlotStart(slotSpike, spikes);

		Viewport.panel.refresh();
	}

	@Override
	public void activate() {
		if (musicId != -1) {
			ParticleManager.instance.release(musicId);
			musicId = -1;
		}

		GameState.engine.stopAll();
		EventDispatcher.getInstance().removeListener(this);
		clearEffects();
		ParticleManager.instance.releaseAll();
		GoalController.release();
		// Also runs the base class's `activate` teardown, through `releaseResources`.
		releaseResources();
		ModuleManager.release();
		SlotBank.releaseReels();
		Viewport.updatePanel();
		MosaicLoader.release();
	}

	@Override
	public boolean loadFromPath(String path) {
		// Loads the same storage file whatever path is passed.
		MosaicLoader.loadAndReset("bin/levels/cg_storage.bin");
		return true;
	}

	public void refreshPanel() {
		// The scene load can leave `cellData` null. In that case a generated layout is used.
		loadLevel(levelIndex);
		if (cellData == null) {
			createBoard();
		}

		resetLevel();
		loadModules();
		renderBoard();
	}

	public void releaseResources() {
		// Clearing `cellData` forces the next `refreshPanel` to get a layout from the level file
		// or to generate one.
		loaded = false;
		cellData = null;
		Board.release();
		board.release();
		super.activate();
	}

	/**
	 * Three item modules are gated by profile features 1, 2 and 8. A module without its feature
	 * stays hidden until `levelIndex` passes its threshold: with a threshold of 5, level 5 hides
	 * it and level 6 shows it.
	 */
	private final void loadModules() {
		int[] moduleIds = new int[]{1, 2, 3};
		int[] thresholdIds = new int[]{1, 2, 8};

		for (int i = 0; i < moduleIds.length; i++) {
			if (!GameState.profile.hasFeature(thresholdIds[i])) {

				if (levelIndex <= ModuleManager.unlockThresholds[moduleIds[i]]) {
					moduleIds[i] = -1;
				}
			}
		}

		ModuleManager.createModules(moduleIds);
		ModuleManager.renderModules();
	}

	public void loadLevel(int index) {
		// `Locale.ENGLISH` keeps the formatted index in ASCII digits on any device locale.
		super.loadFromPath(String.format(Locale.ENGLISH, StringDecoder.getString(479), index));
		overlayId = -1;
		// Tag 4000 marks the overlay node. Without it, `overlayId` stays -1 and the board origin
		// is not moved.
		int countdownId = findSpriteTag(4000);
		if (countdownId != -1) {
			overlayId = getSpriteHandle(countdownId);
			// The optional tag 4001 node moves the board origin, and the overlay is then pinned to
			// the new origin.
			int offsetId = findSpriteTag(4001);
			if (offsetId != -1) {
				int offsetIndex = getSpriteHandle(offsetId);
				Board.moveOrigin(NodeStore.posX[offsetIndex], NodeStore.posY[offsetIndex]);
			}

			NodeStore.setPositionXY(overlayId, Board.getOriginX(), Board.getOriginY());
		}
	}

	@Override
	public boolean loadFile(String fileName) {
		boolean loaded = false;
		// In sample mode a fixed sample file is read and parsed from offset 0 in place of
		// `fileName`.
		if (sampleMode) {
			byte[] bytes = FileSlots.readFile("ExampleStudio/JewellustJourney/sample.bin", 32);
			if (bytes != null) {
				loaded = parseBinary(bytes, 0);
			}
		} else {
			loaded = super.loadFile(fileName);
		}
		return loaded;
	}

	@Override
	protected void onTrailer(byte[] bytes, int offset) {
		// Reads 178 ints: [1] is the mode, [2] the board direction and [16..177] the 162 cell
		// ints.
		int[] values = EngineUtils.readIntArray(bytes, offset, 178);
		int header = values[0];
		Board.setDirection(values[2]);
		setMode(values[1]);
		cellData = new int[162];
		for (int index = 0; index < 162; index++) {
			cellData[index] = values[index + 16];
		}
	}

	@Override
	public boolean acceptEvent(InputEvent event) {
		// Input is mapped into view coordinates before any handler sees it.
		Viewport.view.applyTransform(event);
		super.onEvent(event);
		// Short-circuit chain where the first handler returning true wins. Board, item and reel
		// touches are tried only while playing; the menu handler always gets what remains.
		return GoalController.handleEvent(event) || onDialogEvent(event)
				|| state == 0 && (handleTouch(event) || handleItemTouch(event) || handleBoardTouch(event))
				|| handleMenuEvent(event);
	}

	/**
	 * Handles dialog results (type 20). Any event with `x` equal to 2 is consumed, even when its
	 * code is neither refuse nor continue.
	 */
	public boolean onDialogEvent(InputEvent event) {
		boolean handled = false;

		if (event.type == 20) {
			if (event.x == 4 && event.code == 5) {
				ModuleManager.renderModules();
				FileSlots.logDebug("Weapon items bought");
				applyWeaponPurchase();
			}

			if (event.x == 2) {
				if (event.code == 30) {
					// Loss kind 4 is not one of the kinds that open the continue dialog, so
					// refusing ends the round.
					FileSlots.logDebug("User refused to buy additional moves or time, -1 life");
					doLoss(4, 0);
				}

				// Continue: clears `lossPending` so later time-outs can fire again, and returns to
				// play with the board resumed.
				if (event.code == 27 || event.code == 28) {
					lossPending = false;
					Viewport.overlay.refreshCounters();
					state = 0;
					Board.resume();
					FileSlots.logDebug("User decided to continue");
					continueCount++;
				}

				handled = true;
			}
		}

		return handled;
	}

	private void applyWeaponPurchase() {
		// Applies only when the scorer reports the limit as used up. Time mode also stops the
		// countdown until the next move restarts it through `handleTimeout`.
		if (StarRating.scorer.isFinished()) {
			switch (StarRating.scorer.mode) {
				case 1:
					StarRating.scorer.moves++;
					break;
				case 2:
					StarRating.scorer.timeLeft += 5.0f;
					countdownActive = false;
					break;
			}

			lossPending = false;
			GuiSetManager.get().hide(2);
			Viewport.overlay.refreshCounters();
		}
	}

	/**
	 * Event types: 1 is down, 2 is up and 3 is move. Any handled event resets `touchTimer`.
	 */
	public boolean handleTouch(InputEvent event) {
		boolean handled = false;
		if (!Board.isPaused()) {
			switch (event.type) {
				case 1:
					touchStartX = event.x;
					touchStartY = event.y;
					selCellX = Board.columnAt((float) event.x);
					selCellY = Board.rowAt((float) event.y);
					// A press that starts off the board is not handled, so later chain handlers
					// get it.
					if (selCellX == -1 || selCellY == -1) {
						return handled;
					}

					handled = true;
					break;
				case 2:
					effectTimer = 0.0f;
					if (selCellX == -1 || selCellY == -1) {
						return handled;
					}

					int column = Board.columnAt((float) event.x);
					int row = Board.rowAt((float) event.y);
					Gem gem = null;
					if (column >= 0 && row >= 0) {
						gem = Board.getTile(column, row);
					}

					// A tap fires a power-up only when it is released on the same cell it was
					// pressed on, the gem is ready and not stunned, no bonus is running, and the
					// board is settled (time mode ignores this last rule).
					if (!Board.isBonusActive() && gem != null && column == selCellX && row == selCellY
							&& gem.getSubtype() == 0 && gem.isPowerup() && gem.stunTurns == 0
							&& (Board.isBoardCleared() || StarRating.scorer.mode == 2)) {
						// 256 is 16 squared. For example, a drift of (10, 10) gives 200, which
						// still counts as a tap.
						if (GlMath.lengthSquared2D((float) (touchStartX - event.x), (float) (touchStartY - event.y)) < 256.0f) {
							Board.tapCell(column, row);
						}
					}

					selCellY = -1;
					selCellX = -1;
					touchStartY = -1;
					touchStartX = -1;
					handled = true;
					break;
				case 3:
					if (touchStartX == -1) {
						return handled;
					}

					int deltaX = event.x - touchStartX;
					int deltaY = event.y - touchStartY;
					if (selCellX == -1 || selCellY == -1) {
						return handled;
					}

					int absX = MathUtil.absInt(deltaX);
					int absY = MathUtil.absInt(deltaY);
					// Motion under 42 px on both axes is treated as a still-pending drag.
					if (absX < 42.0f && absY < 42.0f) {
						handled = true;
						break;
					}

					int targetX;
					int targetY;
					// The larger axis picks the neighbour, and ties go vertical. For example, dx
					// 50 and dy −20 swaps with the cell to the right.
					if (absX > absY) {
						targetX = MathUtil.signInt(deltaX);
						targetY = 0;
					} else {
						targetX = 0;
						targetY = MathUtil.signInt(deltaY);
					}

					Board.trySwap(selCellX, selCellY, targetX + selCellX, targetY + selCellY);
					// Clearing the selection means one drag produces at most one swap.
					selCellY = -1;
					selCellX = -1;
					touchStartY = -1;
					touchStartX = -1;
					if (dragEffectId == -1) {
						handled = true;
						break;
					}

					if (Board.cellIndexAt((float) event.x, (float) event.y) != -1) {
						if (!ParticleManager.instance.isActive(dragEffectId)) {
							ParticleManager.instance.startNow(dragEffectId);
						}

						ParticleManager.instance.setPosition(dragEffectId, event.x, event.y, 0.0f);
						effectTimer = 1.0f;
						handled = true;
						break;
					}

					effectTimer = 0.0f;
					handled = true;
					break;
				default:
					break;
			}

			if (handled) {
				touchTimer = 0;
			}
		}
		return handled;
	}

	/**
	 * While a module is active it receives every event and the chain stops here. Otherwise the
	 * method returns false, so reels and the menu still see the event.
	 */
	public boolean handleItemTouch(InputEvent event) {
		boolean handled = true;
		int slotIndex = ModuleManager.findActiveModule();
		if (slotIndex != -1) {
			ModuleManager.getModule(slotIndex).onTouch(event);
		} else {
			switch (event.type) {
				case 1:
					if (Board.isBoardCleared() && !Board.isBonusActive()) {
						for (int i = 0; i < 3; i++) {
							WeaponBase weapon = ModuleManager.getModule(i);
							// Only the first module hit by the touch is acted on.
							if (weapon == null || !weapon.hitTest(event.x, event.y)) {
								continue;
							}

							// A zero bit means the item is not owned. The player is offered
							// purchase dialog 4 if the item's group has loaded.
							if (GameState.profile.getBitValue(weapon.getTileIndex()) == 0) {
								weapon.playHighlight();
								if (GameState.cache.findGroup(weapon.getTileIndex()) != null) {
									GuiSetManager.get().showWithDelay(4, weapon.getTileIndex());
								} else {
									DataStore.showMessage("Warning: Items are not loaded yet.");
								}
							} else {
								weapon.setActive(true);
							}
							break;
						}
					}
					break;
				default:
					break;
			}

			handled = false;
		}

		return handled;
	}

	public boolean handleBoardTouch(InputEvent event) {
		boolean handled = false;

		// An active reel takes the event exclusively, and its `canHandle` result is returned.
		for (int i = 0; i < 2; i++) {
			if (SlotBank.getReel(i).isActive()) {
				handled = SlotBank.getReel(i).canHandle(event);
				return handled;
			}
		}

		int reelIndex = SlotBank.processEvent(event);
		// Only a touched reel showing a nonzero symbol is activated and counted as a collect.
		if (reelIndex != -1 && SlotBank.getReel(reelIndex).getSymbol() != 0) {
			onReelStopped(reelIndex);
			collectCount++;
			handled = true;
		}

		return handled;
	}

	public boolean handleMenuEvent(InputEvent event) {
		switch (event.type) {
			case 1:
				int spriteId = MosaicLoader.loader.spriteIdOf(4);
				// The menu opens only while playing and only when the press lands on sprite 4.
				if (state != 0) break;
				if (!SpriteManager.containsPoint(spriteId, event.x, event.y)) break;
				SpriteManager.setUniformScale(spriteId, 1.0f);
				SpriteManager.startScaleEffect(spriteId, 1.1f, 1.1f, 1.0f, 0.5f, 7);
				GuiSetManager.get().showWithTransition(11);
				break;
			case 8:
				// Code 4 is always consumed, but the menu opens only while playing with no GUI set
				// open. Every branch of this inner switch returns, so nothing falls through.
				switch (event.code) {
					case 4:
						if (state == 0 && !GuiSetManager.get().hasActiveGuiSet()) {
							SoundPlayer.instance.playSound(alterforce.jewellust_lite.R.raw.menu_btn);
							GuiSetManager.get().showWithTransition(11);
						}
						return true;
					default:
						return false;
				}
			default:
				break;
		}
		return false;
	}

	public void onReelStopped(int reelIndex) {
		Reel reel = SlotBank.getReel(reelIndex);
		// A reel with state −1, or one that is already active, is left as it is.
		if (reel.getState() == -1 || reel.isActive()) {
			return;
		}

		reel.setActive(true);
	}

	public void addScore(int points) {
		// Points also feed the reels' progress.
		StarRating.scorer.score += points;
		SlotBank.setAllProgress(points);
		dirty = true;
		// A type-1 slot mirrors the score. When it fills during play on a settled board, the level
		// is won at once.
		int slot = StarRating.scorer.findSlot(1, 0);
		if (slot != -1) {
			StarRating.scorer.setSlotEnd(slot, StarRating.scorer.score);
			Viewport.panel.refresh();
			if (state == 0 && StarRating.scorer.isSlotFull(slot) && Board.isBoardCleared()) {
				winLevel();
			}
		}

		GameStats.scoreTotal += points;
	}

	@Override
	public void onStep(float delta) {
		// Counters are redrawn when a score change has marked them dirty.
		if (dirty) {
			Viewport.overlay.refreshCounters();
		}

		SoundPlayer.instance.update(delta);
		// While the goal controller is busy, everything except sound is frozen.
		if (!GoalController.isBusy()) {
			Board.update(delta);
			updateGlow(delta);
			Viewport.panel.update(delta);
			ParticleManager.instance.update(delta, true);
			updateTimer(delta);
			Viewport.overlay.update(delta);

			for (int i = 0; i < 2; i++) {
				SlotBank.getReel(i).updateGlow(delta);
			}

			ModuleManager.updateModules(delta);
			effectTimer -= delta;
			// The drag effect stops once the press has left the board.
			if (effectTimer < 0 && dragEffectId != -1 && ParticleManager.instance.isActive(dragEffectId)) {
				ParticleManager.instance.requestReset(dragEffectId);
			}

			updateCombo(delta);

			int spriteId = MosaicLoader.loader.spriteIdOf(35);
			if (SpriteManager.visible[spriteId]) {
				SpriteManager.setAngle(spriteId, delta);
			}

			updateSparkle(delta);
			BoardOverlay.instance.update(delta);
			GoalController.updateGoal(delta);
			if (bonusMode) {
				updateBonus(delta);
			}

			// After the round ends, the bonus announcement sprite keeps spinning.
			if (state == 1) {
				SpriteManager.setAngle(MosaicLoader.loader.spriteIdOf(36), delta);
			}

			updateBurst(delta);
			touchTimer += delta;
		}
	}

	private final void updateGlow(float delta) {
		float value;
		// Moves 1 unit per second toward 1 or 0. At 1 the tint is (0.6, 0.75, 1.2) and at 0.5 it
		// is (0.8, 0.875, 1.1). Returning at 0 avoids re-tinting every idle frame.
		if (Board.isBonusActive()) {
			glowLevel = MathUtil.minFloat(glowLevel + delta, 1.0f);
		} else {
			if (glowLevel <= 0.0f) {
				return;
			}

			glowLevel = MathUtil.maxFloat(glowLevel - delta, 0.0f);
		}

		value = glowLevel;
		SpriteManager.setColorRgba(sceneHandle, 0.6f * value + (1.0f - value), 0.75f * value + (1.0f - value), value * 0.2f + 1.0f, 1.0f);
	}

	private final void updateTimer(float delta) {
		// Only time mode counts down, and never during the board's bonus.
		if (StarRating.scorer.mode != 2 || Board.isBonusActive()) {
			return;
		}

		// Time runs at half speed while paused or while GUI set 11 is showing. Any other visible
		// GUI set, or a stopped scene, freezes it.
		if (Board.isPaused() || GuiSetManager.get().getGuiSet(11).isVisible()) {
			delta *= 0.5f;
		} else if (GuiSetManager.get().isAnyVisible() || LevelScene.getInstance().onStop()) {
			return;
		}

		// Nothing is spent before the first move.
		if (countdownActive) {
			StarRating.scorer.timeLeft -= delta;
		}

		if (StarRating.scorer.timeLeft < 0) {
			StarRating.scorer.timeLeft = 0;
		}

		// Time-out waits for the board to settle so that cascades still in progress can finish.
		if (state == 0 && StarRating.scorer.timeLeft == 0 && Board.isBoardCleared() && !lossPending) {
			doLoss(2, 0);
		}

		// The warning starts when time is under 16 s and also under half the maximum. With a 60 s
		// limit it warns below 16 s; with 20 s it warns below 10 s. Leaving that range stops all
		// sounds.
		if (state == 0 && StarRating.scorer.timeLeft > 0
				&& StarRating.scorer.timeLeft < 16.0f && StarRating.scorer.timeLeft < StarRating.scorer.maxValue * 0.5f) {
			if (!lowTimeWarned) {
				SoundPlayer.instance.playAt(alterforce.jewellust_lite.R.raw.cg_timer, 0.8f, 0, 20);
			}

			lowTimeWarned = true;
		} else {
			if (lowTimeWarned) {
				GameState.engine.stopAll();
			}

			lowTimeWarned = false;
		}
	}

	private void updateSparkle(float delta) {
		sparkleTimer -= delta;

		int spriteId = MosaicLoader.loader.spriteIdOf(0);
		// Every 1.4 s, looks for a cell whose gem has state 0 and a nonzero subtype, scanning
		// forward from a random cell with wraparound. If none is found after 81 steps it lands
		// back on the start cell.
		if (sparkleTimer <= 0.0f) {
			sparkleTimer = 1.4f;
			int cell = MathUtil.randomInt(81);
			int attempts = 0;

			while (attempts < 81 && (Board.getTileByIndex(cell) == null || Board.getTileByIndex(cell).state != 0
					|| Board.getTileByIndex(cell).getSubtype() == 0)) {
				++cell;
				cell %= 81;
				attempts++;
			}

			// Jitters the sparkle by up to 20 units and turns it a quarter turn (π/2) over 0.7 s.
			SpriteManager.setPositionXY(spriteId, Board.cellX(cell) + MathUtil.random() * 20.0f,
					Board.cellY(cell) + MathUtil.random() * 20.0f);
			SpriteManager.setColorRgba(spriteId, 1.0f, 1.0f, 1.0f, 0.0f);
			SpriteManager.setEffect(spriteId, 1.0f, 1.0f, 1.0f, 0.8f, 0.7f, 4);
			float angle = MathUtil.random();
			SpriteManager.setRotationY(spriteId, angle);
			SpriteManager.setRotationAnimated(spriteId, angle + 1.5707964f, 0.7f, 0);
		}

		SpriteManager.setAngle(spriteId, delta);
	}

	private void setMode(int value) {
		mode = value;
		// Mode 3 starts particle effect 12. The sign of its intensity follows the board direction,
		// positive when the direction is 2.
		switch (mode) {
			case 3:
				musicId = ParticleManager.instance.spawnEffect(12);
				ParticleManager.instance.startNow(musicId);
				if (musicId != -1) ParticleManager.instance.setIntensity(musicId, 0, Board.direction == 2 ? 1 : -1);
				break;
		}
	}

	private void updateBurst(float delta) {
		switch (mode) {
			case 1:
				burstTimer -= delta;
				// Mode 1 launches effect 9 from a random x on the bottom edge, then waits 2–10 s
				// before the next one.
				if (!(burstTimer > 0.0f)) {
					int effectId = ParticleManager.instance.spawnEffect(9);
					if (effectId != -1) NodeStore.setPosition(ParticleManager.instance.getHandle(effectId), MathUtil.random() * Viewport.designWidth, Viewport.designHeight + Viewport.offsetY, 0.0f);
					burstTimer = MathUtil.random() * 8.0f + 2.0f;
					ParticleManager.instance.startNow(effectId);
				}
				break;
		}
	}

	@Override
	public void drawGroup(int layer) {
		int fade = 33;
		// The backdrop is drawn before the camera switch, in screen space.
		if (layer == 0) {
			if (sceneHandle != -1) {
				SpriteManager.drawSprite(sceneHandle);
			} else {
				Config.screen.fill(9408320);
			}
		}

		Camera.pushCamera();
		Camera.setActive(Viewport.view);
		switch (layer) {
			case 0:
				restoreVisuals();
				break;
			case 1:
				Board.drawTiles(layer);
				Board.drawOverlay(layer);
				if (bonusMode) {
					drawBonusEffects();
				}

				SpriteManager.drawSprite(MosaicLoader.loader.spriteIdOf(36));
				ParticleManager.instance.flushSprites(layer);
				drawLayer(layer, 1);
				notifyItems(layer);
				drawMenuButton();
				SpriteManager.drawSprite(MosaicLoader.loader.spriteIdOf(35));
				break;
		}

		onModeChanged(layer);
		Camera.popCamera();
		if (layer == 1) {
			// 20 plus 2.5 per idle second, capped at 33. The layer appears only above 20, that is
			// after 0.4 s idle. Two seconds idle gives 25.
			int drawOrder = (int) (touchTimer * 2.5f) + 20;
			if (drawOrder <= 33) {
				fade = drawOrder;
			}

			if (fade > 20) {
				drawLayer(layer, fade);
			}
		}
	}

	/**
	 * Draws layer-0 content back to front. Particles and the board overlay are skipped while a GUI
	 * set is open.
	 */
	private final void restoreVisuals() {
		drawLayer(0, 2);
		GoalController.drawGoal(0, 2);
		Viewport.overlay.setVisible(0);
		Viewport.panel.setStage(0);
		Board.drawTiles(0);

		for (int i = 0; i < 2; i++) {
			SlotBank.getReel(i).onStop(0);
		}

		notifyItems(0);
		drawLayer(0, 1);
		GoalController.drawGoal(0, 1);
		SpriteManager.drawSprite(MosaicLoader.loader.spriteIdOf(0));
		Viewport.panel.release();
		Board.drawOverlay(0);
		if (!GuiSetManager.get().hasActiveGuiSet() && !LevelScene.getInstance().onStop()) {
			ParticleManager.instance.flushSprites(0);
		}

		drawComboEffect();
		if (!GuiSetManager.get().hasActiveGuiSet()) {
			BoardOverlay.instance.draw();
		}
	}

	private final void drawMenuButton() {
		SpriteManager.drawSprite(MosaicLoader.loader.spriteIdOf(4));
	}

	private final void notifyItems(int layer) {
		// Passes the layer to each module that exists.
		for (int i = 0; i < 3; i++) {
			if (ModuleManager.getModule(i) != null) {
				ModuleManager.getModule(i).setMode(layer);
			}
		}

	}

	private void onModeChanged(int layer) {
		switch (mode) {
			default:
				return;
		}
	}

	// Renders the static background nodes once into a texture used as the level backdrop
	private void renderBoard() {
		// The tag-1002 backdrop is stretched to the design size. A negative `scaleX` means it is
		// mirrored, so it is anchored at the right edge.
		int spriteId = nodeSprite(findSpriteTag(1002));
		if (spriteId != -1) {
			if (SpriteManager.scaleX[spriteId] > 0) {
				SpriteManager.setScale(spriteId, Viewport.designWidth / SpriteManager.width[spriteId],
						Viewport.designHeight / SpriteManager.height[spriteId]);
				SpriteManager.setPositionXY(spriteId, (float) (-Viewport.offsetX), (float) (-Viewport.offsetY));
			} else {
				SpriteManager.setScale(spriteId, -Viewport.designWidth / SpriteManager.width[spriteId],
						Viewport.designHeight / SpriteManager.height[spriteId]);
				SpriteManager.setPositionXY(spriteId, (float) (Viewport.designWidth + Viewport.offsetX), (float) (-Viewport.offsetY));
			}
		}

		board.init(Viewport.getScreenWidth(), Viewport.getScreenHeight(), false);
		Camera.setActive(Viewport.view);
		board.bind();
		int count = getRootCount();

		// Only root nodes with custom value 3 are processed while the framebuffer is bound.
		for (int i = 0; i < count; i++) {
			int child = getRootNode(i);
			if (getCustomValue(child) == 3) {
				readInt(child, 0);
			}
		}

		board.unbind();
		// From here on `drawGroup` draws this one texture in place of the static nodes.
		sceneHandle = board.getTextureSlot();
		SpriteManager.setSize(sceneHandle, Viewport.designWidth, Viewport.designHeight);
		SpriteManager.setColorRgba(sceneHandle, 1.0f, 1.0f, 1.0f, 1.0f);
		SpriteManager.setPositionXY(sceneHandle, (float) (-Viewport.offsetX), (float) (-Viewport.offsetY));
		GoalController.onPrerender();
	}

	private void checkLevelComplete() {
		boolean complete = true;
		// A slot-0 id of 6 means the goal controller decides completion. Otherwise every non-empty
		// slot must be full.
		if (StarRating.scorer.getSlotId(0) == 6) {
			complete = GoalController.isAchieved();
		} else {

			for (int i = 0; i < 2; i++) {
				if (StarRating.scorer.getSlotId(i) != 0 && !StarRating.scorer.isSlotFull(i)) {
					complete = false;
				}
			}
		}

		// The state check makes repeated calls after a win harmless.
		if (state == 0 && complete) {
			winLevel();
		}
	}

	public void onCollect(int slot) {
		// Slot 0 is counted up whatever slot was collected. The collected slot only sets its bit
		// in hits.
		int count = StarRating.scorer.getSlotEnd(0) + 1;
		StarRating.scorer.setSlotEnd(0, count);
		int spriteIndex = Viewport.panel.getGemHandle(slot);
		// Points and the effect are given only when the panel has a gem sprite for the slot.
		if (spriteIndex != -1) {

			int effectId = ParticleManager.instance.spawnEffect(4);
			if (effectId != -1) {
				NodeStore.setParent(ParticleManager.instance.getHandle(effectId), NodeStore.getParent(spriteIndex));
				ParticleManager.instance.setPosition(effectId, SpriteManager.posX[spriteIndex], SpriteManager.posY[spriteIndex], 1.0f);
			}
			ParticleManager.instance.startNow(effectId);
			SoundPlayer.instance.playSound(alterforce.jewellust_lite.R.raw.cg_mos_collect);
			addScore(15);
		}

		StarRating.scorer.hits |= 1 << slot;
		Viewport.panel.refresh();
		checkLevelComplete();
	}

	public void onCellMatch(int cellIndex, Gem gem) {
		// Plain gems, whose kind has bits 4–15 all zero, are worth 1 point.
		if ((gem.kind & 0xfff0) == 0) {
			instance.addScore(1);
		}

		// Effect-1 gems give an extra move or 5 s, capped at the maximum. For example, with a 60 s
		// limit and 58 s left, time becomes 60.
		if (gem.effect == 1) {
			switch (StarRating.scorer.mode) {
				case 1:
					StarRating.scorer.moves++;
					break;
				case 2:
					StarRating.scorer.timeLeft += 5.0f;
					if (StarRating.scorer.timeLeft > StarRating.scorer.maxValue) {
						StarRating.scorer.timeLeft = StarRating.scorer.maxValue;
					}
					break;
			}
		}

		addCombo();
		if (GoalController.onKrBurst(cellIndex, gem)) {
			checkLevelComplete();
		}

		GameStats.krTotal++;
	}

	public void useItemOfType(int type) {
		boolean used = false;
		// Only the low four bits select the kind. Just the first matching type-2 slot is advanced.
		int kind = type & 15;

		for (int i = 0; i < 2; i++) {
			if (StarRating.scorer.getSlotId(i) != 2 || StarRating.scorer.getSlotValue(i) != kind) {
				continue;
			}
			used = true;
			StarRating.scorer.setSlotEnd(i, StarRating.scorer.getSlotEnd(i) + 1);
			Viewport.panel.refresh();
			addScore(2);
			break;
		}

		if (used) {
			checkLevelComplete();
		}

	}

	/**
	 * Returns the first unfilled type-2 slot for `type`, or −1 when there is none or the round has
	 * ended.
	 */
	public int findSlotOfType(int type) {
		int result = -1;
		if (state == 0) {

			for (int i = 0; i < 2; i++) {
				if (StarRating.scorer.getSlotId(i) == 2 && StarRating.scorer.getSlotValue(i) == type
						&& !StarRating.scorer.isSlotFull(i)) {
					return i;
				}
			}
		}
		return result;
	}

	public void addTimeBonus(int value) {
		// Each call advances the type-4 slot by one.
		int slot = StarRating.scorer.findSlot(4, 0);
		if (slot != -1) {
			StarRating.scorer.setSlotEnd(slot, StarRating.scorer.getSlotEnd(slot) + 1);
			Viewport.panel.refresh();
		}

		checkLevelComplete();
	}

	public void useSlotForCell(Gem gem) {
		int slot;
		switch (gem.kind) {
			case 12304:
				slot = StarRating.scorer.findSlot(5, 0);
				break;
			case 12320:
				slot = StarRating.scorer.findSlot(7, 0);
				break;
			case 12352:
				slot = StarRating.scorer.findSlot(8, 0);
				break;
			case 12368:
				slot = StarRating.scorer.findSlot(9, 0);
				break;
			default:
				slot = -1;
				break;
		}

		if (slot != -1) {
			StarRating.scorer.setSlotEnd(slot, StarRating.scorer.getSlotEnd(slot) + 1);
			Viewport.panel.refresh();
			checkLevelComplete();
		}

	}

	/**
	 * Runs once per move. In moves mode, going below zero clamps the count and pauses the board.
	 */
	public void handleTimeout() {
		if (state == 0) {
			switch (StarRating.scorer.mode) {
				case 1:
					StarRating.scorer.moves--;
					if (StarRating.scorer.moves < 0) {
						StarRating.scorer.moves = 0;
						Board.pause();
					}
					break;
				case 2:
					// The start sound plays only on the first move, before the countdown is live.
					if (!countdownActive) {
						SoundPlayer.instance.playSound(alterforce.jewellust_lite.R.raw.cg_timer_begin);
					}
					break;
			}

			GoalController.onMovePerformed();
			GameStats.moves++;
		}

		if (!countdownActive) {
			TutorialManager.onStepEnded(1);
		}

		// From here on, time counts down and losses are recorded in full.
		countdownActive = true;
	}

	public void autoFillCells() {
		// Runs once the moves are exhausted. It fires every ready power-up still on the board, and
		// only when none remain is the level lost.
		if (state == 0 && StarRating.scorer.mode == 1 && StarRating.scorer.moves == 0 && !lossPending) {
			boolean filled = false;

			for (int cell = 0; cell < 81; cell++) {
				Gem gem = Board.getTileByIndex(cell);
				if (gem == null || gem.stunTurns != 0 || !gem.isPowerup() || gem.isFixed()) continue;
				gem.trySelect(true);
				filled = true;
			}

			if (!filled) {
				doLoss(1, 0);
			}
		}
	}

	public void startBonusAnimation() {
		int spriteId = MosaicLoader.loader.spriteIdOf(35);
		SpriteManager.visible[spriteId] = true;
		// Shown over cell (4, 4). The board stays paused until the scheduled task runs 1.5 s
		// later.
		SpriteManager.setPositionXY(spriteId, Board.columnX(4), Board.rowY(4));
		SpriteManager.setScale(spriteId, 1.0f, 1.0f);
		SpriteManager.startScaleEffect(spriteId, 1.2f, 1.2f, 1.0f, 1.5f, 7);
		SpriteManager.setColorRgba(spriteId, 1.0f, 1.0f, 1.0f, 1.0f);
		SpriteManager.setEffect(spriteId, 1.0f, 1.0f, 1.0f, 0.6f, 1.5f * 0.5f, 7);
		Board.pause();
		GameState.timer.schedule(this, new LevelScreen$1(this), 1.5f);
	}

	public void onItemEvent(WeaponBase weapon) {
		itemUseCount++;
	}

	public void onCollectEvent(Reel reel) {
		collectCount++;
	}

	public void onCollectReelEvent() {
		checkLevelComplete();
	}

	private void resetCombo() {
		comboMeter = 0;
	}

	private void updateCombo(float delta) {
		if (bonusMode) {
			return;
		}

		// Decays at 2 per second. Once 0.3 s pass without a match, the meter is graded.
		comboMeter -= 2.0f * delta;
		if (comboMeter < 0) {
			comboMeter = 0;
		}

		if (comboTimer > 0) {
			comboTimer -= delta;
			if (comboTimer < 0 && comboMeter > 0) {
				triggerComboEffect();
			}
		}

		if (comboEffectId != -1) {
			SpriteManager.setAngle(comboEffectId, delta);
			if (!NodeStore.isAnimating(comboEffectId)) {
				comboEffectId = -1;
			}
		}

	}

	private void drawComboEffect() {
		if (state == 1 || comboEffectId == -1) {
			return;
		}

		SpriteManager.drawSprite(comboEffectId);
	}

	public void addCombo() {
		comboMeter += 1.0f;
		// Every match extends the quiet window to at least 0.3 s.
		if (comboTimer < 0.3f) {
			comboTimer = 0.3f;
		}
	}

	private void triggerComboEffect() {
		int spriteKind;
		// Above 21 picks sprite 34, above 15 sprite 33 and above 8 sprite 32. A meter of 10
		// therefore shows 32. At 8 or less nothing shows and the meter keeps decaying.
		if (comboMeter > 21.0f) {
			spriteKind = 34;
		} else {
			spriteKind = -1;
		}

		if (spriteKind == -1 && comboMeter > 15.0f) {
			spriteKind = 33;
		}

		if (spriteKind == -1 && comboMeter > 8.0f) {
			spriteKind = 32;
		}

		if (spriteKind != -1) {
			comboMeter = 0;
			// After an effect, the next grading waits 2 s. The sprite rises 400 units while it
			// fades over 1.5 s.
			comboTimer = 2.0f;
			comboEffectId = MosaicLoader.loader.spriteIdOf(spriteKind);
			float y = Board.rowY(4);
			SpriteManager.setPositionXY(comboEffectId, Board.columnX(4), y);
			SpriteManager.setPositionAnimated(comboEffectId, Board.columnX(4), y - 400.0f, 0.0f, 1.5f, 2);
			SpriteManager.startScaleEffect(comboEffectId, 1.3f, 1.3f, 1.0f, 1.5f, 7);
			SpriteManager.setColorRgba(comboEffectId, 1.0f, 1.0f, 1.0f, 1.0f);
			SpriteManager.setEffect(comboEffectId, 1.0f, 1.0f, 1.0f, 0.0f, 1.5f, 2);
		}

	}

	public void winLevel() {
		// `endRound` runs first so that state is 1 before bonus mode starts.
		endRound(true);
		startBonusMode();
		SoundPlayer.instance.playSound(alterforce.jewellust_lite.R.raw.cg_win);
	}

	public boolean isCountdownActive() {
		return countdownActive;
	}

	public boolean canContinue() {
		// Continues are refused on gold stages and on moves levels with fewer than 4 moves. They
		// also require either level 7 reached or profile bit 0 at 1 or below.
		return !StageUtil.isGoldStage(StarRating.scorer.levelId)
				&& (StarRating.scorer.mode != 1 || !(StarRating.scorer.maxValue < 4.0f))
				&& (GameState.profile.getProfileValue(2) >= 7 || GameState.profile.getBitValue(0) <= 1);
	}

	/**
	 * `kind` 1 is out of moves, 2 is out of time and 4 is a refused continue; kind 3 skips the
	 * usual dialog when no move has been made.
	 */
	public void doLoss(int kind, int extra) {
		boolean lowMoves = StarRating.scorer.maxValue < 4.0f;
		lossPending = true;

		FileSlots.logDebug("doLoss " + kind);
		int slot = ModuleManager.findActiveModule();
		if (slot != -1) {
			ModuleManager.getModule(slot).setActive(false);
		}

		// Out of moves or time opens continue dialog 2 and returns with the round still open.
		// `lossPending` stays set until the player answers.
		if ((kind == 1 || kind == 2) && canContinue()) {
			if (GameState.cache.findGroup(86) == null || GameState.cache.findGroup(85) == null) {
				DataStore.showMessage("Warning: Items is not loaded yet.");
			} else {
				GuiSetManager.get().showWithDelay(2, StarRating.scorer.mode);
				return;
			}
		}

		boolean flag;

		// Level ids from 10000 up reset their gold level timer instead of using a life.
		if (StarRating.scorer.levelId >= 10000) {
			if (isCountdownActive() || kind != 3) {
				TimeManager.resetGoldLevelTimer(StarRating.scorer.levelId - 10000);
			}
			flag = false;
		} else {
			if (isCountdownActive() || kind != 3) {
				// A life is used, and `flag` later sends the profile.
				GameState.cache.useOne();
				flag = true;
			} else {
				flag = false;
			}
		}

		if (kind == 3) {
			if (isCountdownActive()) {
				GuiSetManager.get().showWithDelay(10, StarRating.scorer.levelId < 10000 ? 0 : 1);
			} else {
				// Kind 3 before any move leaves straight for level state 2 with no dialog.
				GameState.stateManager.changeLevel((byte) 2);
			}
		} else {

			FileSlots.logDebug("Showing dialog GUI_GAMEOVER");
			if (StarRating.scorer.levelId >= 10000) {
				GuiSetManager.get().showWithDelay(10, 1);
			} else {
				int gameOverMode = 3;

				// Game-over mode 4 is chosen for a level with under 4 moves that was never beaten,
				// while bit 0 is below 2.
				if (lowMoves && GameState.profile.getBitValue(0) < 2 && GameState.profile.getProfileValue(StarRating.scorer.levelId + 28) <= 0) {
					gameOverMode = 4;
				}

				GuiSetManager.get().showWithDelay(7, gameOverMode);
				AdManager.showInterstitial(2);
			}
		}

		endRound(false);

		if (isCountdownActive()) {
			SoundPlayer.instance.playSound(alterforce.jewellust_lite.R.raw.cg_loss);
		}

		// Failures are recorded only after a real move. The per-level value counts failures as
		// negative numbers, 0 then −1 then −2. Gold levels start at −10000 and go down from there.
		if (isCountdownActive()) {
			if (StarRating.scorer.levelId >= 10000) {
				int goldIndex = StageUtil.toCrystalLevel(StarRating.scorer.levelId);
				if (goldIndex != -1) {
					int goldValue = GameState.profile.getProfileValue(goldIndex + 28);
					GameState.profile.setLevelValue(goldIndex, goldValue <= -10000 ? goldValue - 1 : -10000);
				}
			} else {
				int levelValue = GameState.profile.getProfileValue(StarRating.scorer.levelId + 28);
				if (levelValue <= 0) {
					GameState.profile.setLevelValue(StarRating.scorer.levelId, levelValue - 1);
				}
			}

			GameState.profile.setValue(4, GameState.profile.getProfileValue(4) + 1);
			GameState.saves.saveProfile(GameState.profile);
			if (flag) {
				DataStore.getInstance().sendProfileWith(false, false, false);
			}

			int stageLevel = StageUtil.getStageUnlockLevel(StarRating.scorer.levelId);
			Billing.logLevelLoss(StarRating.scorer.levelId, (int) (computeProgress() * 100.0f),
					stageLevel, StarRating.scorer.score, GameState.settings.getVersion(), continueCount,
					(int) (progress * 100.0f), collectCount, itemUseCount, GameState.profile.getProfileValue(4),
					GameState.profile.getProfileValue(2));
		}
	}

	private void startBonusMode() {
		// Marks every bonus slot free before the first spawn.
		ArrayUtils.fillInts(effectIds, -1);
		Board.pause();
		bonusMode = true;
		bonusTimer = 1.0f;
		int spriteId = MosaicLoader.loader.spriteIdOf(36);
		SpriteManager.visible[spriteId] = true;
		// Sprite 36 shrinks from scale 2 to 1 and fades in over 0.5 s at x 400.
		SpriteManager.setPositionXY(spriteId, 400.0f, Board.rowY(4));
		SpriteManager.setScale(spriteId, 2.0f, 2.0f);
		SpriteManager.startScaleEffect(spriteId, 1.0f, 1.0f, 1.0f, 0.5f, 2);
		SpriteManager.setColorRgba(spriteId, 1.0f, 1.0f, 1.0f, 0.0f);
		SpriteManager.setEffect(spriteId, 1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0);
		TileBoard.difficulty = 0.0f;
		wobblePhase = 0.0f;
	}

	final void clearEffects() {
		SpriteManager.deleteSprites(effectIds);
	}

	// Converts the remaining moves or time into flying bonus tiles after the level is won
	private void updateBonus(float delta) {
		boolean boardCleared = false;
		boolean finished;
		bonusTimer -= delta;
		// Every 0.3 s part of the leftover budget is turned into one flying tile.
		if (bonusTimer <= 0.0f) {
			bonusTimer = 0.3f;
			float startX;
			float startY;
			int spawnBy;
			switch (StarRating.scorer.mode) {
				case 1:
					if (StarRating.scorer.moves > 0) {
						// Spends up to 2 moves per tick, or 6 when more than 9.6 (so 10 or more)
						// remain, with tier 2. For example, 12 moves become 6, then 4, 2 and 0.
						int spawnCount = MathUtil.minInt(2, StarRating.scorer.moves);
						if (StarRating.scorer.moves > 9.6f) {
							spawnCount = 6;
							spawnBy = 2;
						} else {
							spawnBy = 1;
						}

						StarRating.scorer.moves -= spawnCount;
						int assetId = MosaicLoader.loader.getText(134).getNativeHandle();
						startX = NodeStore.getTranslateX(assetId);
						startY = NodeStore.getTranslateY(assetId);
						finished = false;
						break;
					}
					startY = 0.0f;
					startX = 0.0f;
					finished = true;
					spawnBy = 0;
					break;
				case 2:
					// When 6 s or less remain, the rest is dropped and the run finishes. Above 30
					// s, 24 s are spent per tick with tier 2.
					if (StarRating.scorer.timeLeft > 6.0f) {
						float spentTime = MathUtil.minFloat(6.0f, StarRating.scorer.moves);
						if (StarRating.scorer.timeLeft > 30.0f) {
							spentTime = 24.0f;
							spawnBy = 2;
						} else {
							spawnBy = 1;
						}

						StarRating.scorer.timeLeft -= spentTime;
						Node node = MosaicLoader.loader.getText(161).getNativeState();
						startX = node.getTranslateX();
						startY = node.getTranslateY();
						finished = false;
						break;
					}
					StarRating.scorer.timeLeft = 0.0f;
					startY = 0.0f;
					startX = 0.0f;
					finished = true;
					spawnBy = 0;
					break;
				default:
					startY = 0.0f;
					startX = 0.0f;
					finished = false;
					spawnBy = 0;
					break;
			}

			if (spawnBy != 0) {
				// Finds an ordinary gem, scanning with wraparound from a random cell. If all 32
				// slots are busy the budget is still spent but nothing flies.
				int startCell = MathUtil.randomInt(81);
				int found = -1;
				for (int i = 0; i < 81; ++i) {
					int index = (i + startCell) % 81;
					Gem gem = Board.getTileByIndex(index);
					if (gem != null && !gem.isPowerup() && !gem.isBlocker()) {
						found = index;
						break;
					}
				}

				if (found != -1) {
					for (int j = 0; j < effectIds.length; j++) {
						if (effectIds[j] == -1) {
							effectIds[j] = SpriteManager.cloneSprite(MosaicLoader.loader.spriteIdOf(131));
							int spriteId = effectIds[j];
							SpriteManager.setPositionXY(spriteId, startX, startY);
							SpriteManager.setPositionAnimated(spriteId, Board.cellX(found),
									Board.cellY(found), 0.0f, 0.5f, 1);
							SpriteManager.setRotationAnimated(spriteId, 4.0f, 0.5f, 0);
							// `zOrder` carries the tier to the landing code below.
							SpriteManager.zOrder[spriteId] = spawnBy;
							break;
						}
					}
				}
			}
		} else {
			finished = false;
		}

		for (int i = 0; i < effectIds.length; i++) {
			if (effectIds[i] == -1) {
				continue;
			}

			int spriteId = effectIds[i];
			SpriteManager.setAngle(spriteId, delta);
			// On landing, a tile of that tier is picked, scored by its tier value and spawned at
			// the cell under the sprite, and the slot is freed.
			if (!SpriteManager.isAnimating(spriteId)) {
				int cellIndex = Board.cellIndexAt(SpriteManager.posX[spriteId], SpriteManager.posY[spriteId]);
				int tileKind = TileBoard.pickTileOfKind(SpriteManager.zOrder[spriteId], 0);
				switch (61440 & tileKind) {
					case 4096:
						addScore(TileBoard.TIER_VALUES[1] + 4);
						break;
					case 8192:
						addScore(TileBoard.TIER_VALUES[2] + 5);
						break;
				}

				Gem gem = Board.spawnTile(tileKind, cellIndex, 0);
				Board.playBonusSound(gem);
				SpriteManager.deleteSprite(spriteId);
				effectIds[i] = -1;
			}
		}

		boolean cleared = Board.isBoardCleared();
		activation: {
			// Once the budget is gone and the board is settled, one power-up fires per frame. The
			// bonus ends only when none are left.
			if (finished && cleared) {
				int startCell = MathUtil.randomInt(81);

				for (int i = 0; i < 81; ++i) {
					int index = (i + startCell) % 81;
					Gem gem = Board.getTileByIndex(index);
					if (gem != null && gem.isPowerup()) {
						Board.activateCell(index, true, true);
						break activation;
					}
				}
			}
			boardCleared = cleared;
		}

		if (finished && boardCleared) {
			endBonusAnimation();
		} else {
			int spriteId = MosaicLoader.loader.spriteIdOf(36);
			if (!SpriteManager.isAnimating(spriteId)) {
				// Wobbles sprite 36 with a scale of 0.95 ± 0.05 and an alpha of 0.8 ± 0.2.
				float scaled = wobblePhase * 5.0f;
				float cosValue = MathUtil.cos(scaled);
				float sinValue = MathUtil.sin(scaled + 0.1f);
				SpriteManager.setScale(spriteId, 0.95f + 0.05f * cosValue, 0.95f + 0.05f * sinValue);
				SpriteManager.setRotationY(spriteId, sinValue * cosValue * 0.1f);
				SpriteManager.alpha[spriteId] = (sinValue + cosValue) * 0.1f + 0.8f;
				wobblePhase += delta;
			}
		}
	}

	final void endBonusAnimation() {
		bonusMode = false;
		// The scheduled task runs with no delay, once `bonusMode` is already off.
		GameState.timer.schedule(this, new LevelScreen$2(this), 0.0f);
	}

	private void drawBonusEffects() {

		for (int i = 0; i < effectIds.length; i++) {
			if (effectIds[i] != -1) {
				SpriteManager.drawSprite(effectIds[i]);
			}
		}

	}

	public static boolean unlockItem(int itemId, int value) {
		boolean unlocked = false;
		// Grants only the first time a feature is added. The pushed event code differs for item
		// key 80.
		if (!GameState.profile.hasFeature(itemId)) {
			GameState.profile.addFeature(itemId);
			int itemKey = ProfileStore2.validateLevel(itemId);
			GameState.cache.applyItemDelta(itemKey, value, false);
			InputHandler.instance.pushSimpleEvent(18, itemKey != 80 ? 241 : 271);
			unlocked = true;
		}

		return unlocked;
	}

	/**
	 * Averages progress over the non-empty slots. Tile goals compare the tiles left against start
	 * × 5, 8, 6 or 1: a start of 4 with 10 type-5 tiles left gives 1 − 10/20 = 0.5. With no slots
	 * it returns 0f/0, which is NaN.
	 */
	public static float computeProgress() {
		int count = 0;
		float sum = 0.0f;

		for (int i = 0; i < 2; i++) {
			int slotType = StarRating.scorer.getSlotId(i);
			if (slotType == 0) continue;

			++count;
			switch (slotType) {
				case 5:
					sum += 1.0f - (float) Board.countTilesOfType(12304)
							/ (StarRating.scorer.getSlotStart(i) * 5);
					break;
				case 6:
					sum += GoalController.getCompletedPercent();
					break;
				case 7:
					sum += 1.0f - (float) Board.countTilesOfType(12320)
							/ (StarRating.scorer.getSlotStart(i) * 8);
					break;
				case 8:
					sum += 1.0f - (float) Board.countTilesOfType(12352)
							/ (StarRating.scorer.getSlotStart(i) * 6);
					break;
				case 9:
					sum += 1.0f - (float) Board.countTilesOfType(12368)
							/ StarRating.scorer.getSlotStart(i);
					break;
				default:
					sum += (float) StarRating.scorer.getSlotEnd(i)
							/ StarRating.scorer.getSlotStart(i);
					break;
			}
		}

		return sum / count;
	}

	public static float computeLevelFraction() {
		float fraction;
		switch (StarRating.scorer.mode) {
			case 1:
				// Remaining over the maximum. For example, 5 of 20 moves gives 0.25. Other modes
				// give 0.
				fraction = StarRating.scorer.moves / StarRating.scorer.maxValue;
				break;
			case 2:
				fraction = StarRating.scorer.timeLeft / StarRating.scorer.maxValue;
				break;
			default:
				fraction = 0.0f;
		}

		return fraction;
	}

	public static void saveConfirmMarker() {
		int handle = FileSlots.openFile(CryptoUtils.buildPath("cg_confirm.dat"), 17);
		FileSlots.writeSlot(handle, confirmMarker);
		FileSlots.closeSlot(handle);
	}

	public static void clearConfirmMarker() {
		int handle = FileSlots.openFile(CryptoUtils.buildPath("cg_confirm.dat"), 17);
		FileSlots.writeSlot(handle, blankMarker);
		FileSlots.closeSlot(handle);
	}

	public static boolean hasConfirmMarker() {
		boolean found = false;
		if (FileSlots.fileExists(CryptoUtils.buildPath("cg_confirm.dat"), 16)) {
			int handle = FileSlots.openFile(CryptoUtils.buildPath("cg_confirm.dat"), 16);
			byte[] bytes = new byte[4];
			FileSlots.readSlot(handle, bytes);
			FileSlots.closeSlot(handle);
			// Only the first byte is compared.
			if (bytes[0] == confirmMarker[0]) {
				found = true;
			}
		}

		return found;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onResult(int code) {
		if (!isLoaded()) {
			return;
		}

		// Any of these result codes sends the game to level state 2, the same exit `doLoss` takes
		// for kind 3.
		if (code == 208 || code == 209 || code == 210 || code == 205 || code == 206) {
			GameState.stateManager.changeLevel((byte) 2);
		}
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onError(int code) {

	}

	@Override
	public void onPurchase(int code) {

	}

	@Override
	public void onConsume(int code) {

	}

	@Override
	public void onRetry(int code) {

	}

	@Override
	public void onSendComplete(int code) {

	}

	@Override
	public void onFailure(int code) {

	}
}
