package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.Node;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.cgex.GoalController;

/**
 * The static 9x9 game board: a pool of 160 {@link Gem} instances, the cell
 * layout with its per-cell flags and sprites, gravity and refill, swaps, and
 * match resolution.
 */
public class Board
{

	public Board() {
	}
	/** Kind chain: each entry is replaced by the next one in {@link #resolveColorTarget}. */
	public static final int[] initCodes = { 0x5010, 0x5020, 0x9, 0x0 };
	/** Label texts; not read in this class. */
	private static String extraLabel;
	private static String overlayLabel;
	/** Cooldown before the next landing sound may play. */
	private static float soundCooldown;
	/** Countdown of the periodic animation restart in {@link #updateShuffle}. */
	private static float shuffleTimer;
	/** Tiles sorted into four draw groups by {@link #drawTiles}. */
	private static Gem[] renderQueue;
	/** Next free index of each draw group in {@link #renderQueue}. */
	private static int[] groupOffsets;
	/** Tile that started the swap in progress. */
	private static Gem swapSource;
	/** Other tile of the swap in progress. */
	private static Gem swapTarget;
	/** Tile that started the latest swap; decides the draw order of the swapping pair. */
	static Gem lastTouched;
	/** Index offsets of the four orthogonal neighbours. */
	private static final int[] neighborOffsets;
	/** Per match group, the cell the group collapses into, -1 when none. */
	private static int[] groupTargets;
	/** Per match group, the score for its size. */
	private static int[] groupScores;
	/** Per match group, sums of the column and row of its cells. */
	private static float[] groupPositions;
	/** Per match group, whether its effect text has been shown. */
	private static boolean[] groupEffectShown;
	/** Sounds picked at random when tiles are cleared. */
	private static final int[] clearSounds;
	/** Sprites of the floating effect texts, -1 for a free slot. */
	private static int[] effectIds;
	/** Delay before each effect text starts to animate. */
	private static float[] effectTimers;
	/** Time since the layout was loaded. */
	public static float totalTime;
	/** Remaining bonus time; matches are not resolved while it is positive. */
	private static float bonusTimer;
	/** Time spent with the board settled; a hint is shown every 4 seconds. */
	private static float idleTimer;
	/** Direction tiles fall in: 1 = down, -1 = up, 2 = right, 3 = left. */
	public static int direction;
	/** Non-zero (+/-1) when {@link #direction} is horizontal. */
	static int hasHorizontal;
	/** Non-zero (+/-1) when {@link #direction} is vertical. */
	static int hasVertical;
	/** Cells of the swap being resolved, -1 when none. */
	public static int fromIndex;
	/** Counterpart of {@link #fromIndex}. */
	public static int toIndex;
	/** Number of playable cells in the loaded layout. */
	public static int filledCount;
	/** Set when every playable cell holds a resting tile. */
	private static boolean boardSolved;
	/** World position of the top-left cell. */
	static float originX, originY;
	/** Tile in each cell; null when empty. */
	public static Gem[] cells;
	/** Per-cell type (high byte) and counter (low byte). */
	public static int[] cellFlags;
	/** Per-cell delay after a clear before a tile may fall into the cell. */
	private static float[] cellDelays;
	/** Whether each cell is part of the board. */
	private static boolean[] occupied;
	/** Next playable cell of the line in the direction tiles come from, -1 if none. */
	private static int[] downLink;
	/** Next playable cell of the line in the direction tiles fall to, -1 if none. */
	private static int[] upLink;
	/** Per line, the playable cell where new tiles enter. */
	private static int[] firstInLine;
	/** Per line, the playable cell where falling tiles come to rest. */
	private static int[] lastInLine;
	/** Set by {@link #pause}, cleared by {@link #resume}. */
	private static boolean paused;
	/** Whether tiles fall in {@link #fallTiles}. */
	private static boolean gravityOn;
	/** Per-cell flags; not read in this class. */
	private static boolean[] settling;
	/** Pool backing every tile on the board. */
	private static Gem[] tilePool;
	/** Decoration sprite per cell, -1 when none. */
	public static int[] sprites;
	/** Overlay sprite per cell drawn above the tiles, -1 when none. */
	public static int[] shadowSprites;

	static {
		extraLabel = "";
		overlayLabel = "";
		soundCooldown = 0;
		shuffleTimer = 0;
		// Four draw groups of 81 entries each, one per possible cell, so no group can overflow:
		// plain resting tiles at 0, special resting tiles at 81, moving tiles at 162, swapping
		// tiles at 243.
		renderQueue = new Gem[324];
		groupOffsets = new int[4];
		swapSource = null;
		swapTarget = null;
		lastTouched = null;
		neighborOffsets = new int[] { -1, 1, -9, 9 };
		groupTargets = new int[32];
		groupScores = new int[32];
		groupPositions = new float[64];
		groupEffectShown = new boolean[32];
		clearSounds = new int[] { R.raw.cg_kill1, R.raw.cg_kill2, R.raw.cg_kill3 };
		effectIds = new int[32];
		effectTimers = new float[32];
		totalTime = 0;
		bonusTimer = 0;
		idleTimer = 0;
		direction = 1;
		hasHorizontal = 0;
		hasVertical = 0;
		fromIndex = -1;
		toIndex = -1;
		filledCount = -1;
		boardSolved = false;
		originX = 0;
		originY = 0;
		cells = new Gem[81];
		cellFlags = new int[81];
		cellDelays = new float[81];
		occupied = new boolean[81];
		downLink = new int[81];
		upLink = new int[81];
		firstInLine = new int[9];
		lastInLine = new int[9];
		paused = false;
		gravityOn = true;
		settling = new boolean[81];
		// Twice as many tiles as cells: tiles that leave the grid keep a pool slot while they fly
		// off, so the pool must hold more than the 81 grid tiles.
		tilePool = new Gem[160];
		sprites = new int[81];
		shadowSprites = new int[81];
	}

	/**
	 * Rebuild the tile pool and reset the grid, sprite tables and timers.
	 */
	public static void reset() {
		for (int i = 0; i < 160; i++) {
			tilePool[i] = new Gem();
		}
		for (int i = 0; i < 81; i++) {
			cells[i] = null;
			cellDelays[i] = 0;
			occupied[i] = false;
		}
		// 756 is nine cells of 84. The board is centred and the origin moved half a cell right, so
		// cellX gives the centre of a cell; with a design width of 1000 the origin is 164, which
		// is a left edge of 122 plus 42.
		originX = (Viewport.designWidth - 756.0F + 84.0F) / 2.0F - Viewport.offsetX;
		originY = (Viewport.designHeight - 1200) / 2 + 160 - Viewport.offsetY;
		ArrayUtils.fillInts(sprites, -1);
		ArrayUtils.fillInts(shadowSprites, -1);
		paused = false;
		bonusTimer = 0;
		boardSolved = false;
		idleTimer = 0;
		toIndex = -1;
		fromIndex = -1;
		// The fall links are built by loadLayout from the current direction, so the direction has
		// to be set before a layout is loaded.
		setDirection(1);
		for (int i = 0; i < effectIds.length; i++) {
			effectIds[i] = -1;
		}
	}

	/**
	 * Clear the board via {@link #clearSprites} and drop the tile pool.
	 */
	public static void release() {
		clearSprites();
		// After this the pool holds nulls, so clearSprites, update, drawOverlay and acquireTile
		// need reset to run first.
		for (int i = 0; i < 160; i++) {
			tilePool[i] = null;
		}
	}

	/**
	 * Release every pooled tile, empty the grid and delete all cell and
	 * effect sprites.
	 */
	public static void clearSprites() {
		for (int j = 0; j < 160; j++) {
			tilePool[j].release();
		}
		for (int i = 0; i < cells.length; i++) {
			cells[i] = null;
		}
		SpriteManager.deleteAll(sprites);
		SpriteManager.deleteAll(shadowSprites);
		for (int i = 0; i < effectIds.length; i++) {
			if (effectIds[i] != -1) {
				SpriteManager.deleteSprite(effectIds[i]);
				effectIds[i] = -1;
			}
		}
	}

	/**
	 * Set the fall direction and re-derive {@link #hasHorizontal} and
	 * {@link #hasVertical}.
	 *
	 * @param direction 1, -1, 2 or 3
	 */
	public static void setDirection(int direction) {
		// Only the step values are updated here; downLink, upLink and the line ends keep the old
		// direction until loadLayout runs again.
		Board.direction = direction;
		hasHorizontal = horizontalStep();
		hasVertical = verticalStep();
	}

	/**
	 * @return 1 or -1 for a horizontal {@link #direction}, else 0
	 */
	public static int horizontalStep() {
		int dx = 0;
		switch (direction) {
		case 2:
			dx = 1;
			break;
		case 3:
			dx = -1;
			break;
		}
		return dx;
	}

	/**
	 * @return -1 or 1 for a vertical {@link #direction}, else 0
	 */
	public static int verticalStep() {
		int dy = 0;
		switch (direction) {
		case -1:
			dy = -1;
			break;
		case 1:
			dy = 1;
			break;
		}
		return dy;
	}

	/**
	 * Load a layout into the grid: marks playable cells, spawns the initial
	 * tiles, links every cell to its neighbours along the fall direction and
	 * records the entry and rest cell of each line.
	 *
	 * @param layout 81 pairs of (tile code, cell flags); a code of -1 marks a
	 *               cell that is not part of the board
	 */
	public static void loadLayout(int[] layout) {
		int code = 0;
		totalTime = 0;
		// This releases every pooled tile, so the tiles of the previous layout are gone before the
		// new ones are spawned.
		clearSprites();
		bonusTimer = 0;
		ArrayUtils.fillInts(firstInLine, -1);
		ArrayUtils.fillInts(lastInLine, -1);
		for (int i = 0; i < 81; i++) {
			// Only the code decides whether a cell is on the board; the flags of cells marked -1
			// are ignored.
			code = layout[i * 2 + 0];
			occupied[i] = code != -1;
			downLink[i] = -1;
			upLink[i] = -1;
		}
		filledCount = 0;
		for (int i = 0; i < 81; i++) {
			code = layout[i * 2 + 0];
			if (occupied[i]) {
				filledCount++;
				Gem tile = null;
				int flags = layout[i * 2 + 1];
				// Bit 16 of the flags marks a locked cell. Bits 17 and 18 give a stun value from 0
				// to 3, and only the low 16 bits are kept as the cell's type and counter.
				boolean locked = (0x10000 & flags) != 0;
				cellFlags[i] = flags & 0xFFFF;
				if (code != 0) {
					// The colour is the low nibble, and 0 means "pick one". Bit 16 and bits 4 to
					// 12 are kept, so 0x12000 becomes 0x12000 plus the picked colour.
					if ((0xF000 & code) == 0x2000 && (0x10000 & code) != 0) {
						int color = code & 0xF;
						if (color == 0) {
							color = TileBoard.pickMaxCandidate();
						}
						code = color + (code & 0x1FFF0);
					} else if (code == 0x4100) {
						code = TileBoard.nextTileId();
					}
					tile = spawnTile(code, i, 0);
					// A blocker stays locked only if it was flagged locked and requestMove returns
					// false.
					if (tile.isBlocker()) {
						if (!tile.requestMove(locked)) {
							if (locked) {
								locked = true;
							} else {
								locked = false;
							}
						} else {
							locked = false;
						}
					}
				}
				if (tile != null) {
					tile.selected = locked;
					tile.setStun((flags & 0x60000) >> 17);
				}
				int col = i % 9;
				int row = i / 9;
				// For a downward fall, downLink points to the nearest playable cell above, which
				// is where tiles come from, and upLink points to the nearest one below. Gaps are
				// skipped, so a line can run past cells that are not on the board. firstInLine is
				// the entry cell, lastInLine is the rest cell, and the line index is the column
				// for vertical falls and the row for horizontal ones.
				switch (direction) {
				case -1:
					for (int iii = row + 1; iii < 9; iii++) {
						int j = iii * 9 + col;
						if (occupied[j]) {
							downLink[i] = j;
							upLink[j] = i;
							break;
						}
					}
					if (lastInLine[col] == -1 || i < lastInLine[col]) {
						lastInLine[col] = i;
					}
					if (firstInLine[col] == -1 || i > firstInLine[col]) {
						firstInLine[col] = i;
					}
					break;
				case 2:
					for (int iii = col - 1; iii >= 0; iii--) {
						int j = row * 9 + iii;
						if (occupied[j]) {
							downLink[i] = j;
							upLink[j] = i;
							break;
						}
					}
					if (lastInLine[row] == -1 || i > lastInLine[row]) {
						lastInLine[row] = i;
					}
					if (firstInLine[row] == -1 || i < firstInLine[row]) {
						firstInLine[row] = i;
					}
					break;
				case 1:
					for (int iii = row - 1; iii >= 0; iii--) {
						int j = iii * 9 + col;
						if (occupied[j]) {
							downLink[i] = j;
							upLink[j] = i;
							break;
						}
					}
					if (lastInLine[col] == -1 || i > lastInLine[col]) {
						lastInLine[col] = i;
					}
					if (firstInLine[col] == -1 || i < firstInLine[col]) {
						firstInLine[col] = i;
					}
					break;
				case 3:
					for (int iii = col + 1; iii < 9; iii++) {
						int j = row * 9 + iii;
						if (occupied[j]) {
							downLink[i] = j;
							upLink[j] = i;
							break;
						}
					}
					if (lastInLine[row] == -1 || i < lastInLine[row]) {
						lastInLine[row] = i;
					}
					if (firstInLine[row] == -1 || i > firstInLine[row]) {
						firstInLine[row] = i;
					}
					break;
				}
			}
		}
		createSprites();
	}

	/**
	 * Replace every plain resting tile with a freshly picked one, with the
	 * difficulty raised to at least 0.3 while picking. Locked, selected, moving,
	 * power-up, frozen and star tiles, and tiles whose subtype is not
	 * allowed, are kept.
	 */
	public static void settleTiles() {
		// The floor applies only while the new tiles are picked; the caller's difficulty is restored
		// afterwards.
		float save = TileBoard.difficulty;
		TileBoard.difficulty = MathUtil.maxFloat(save, 0.3F);
		Gem[] retained = new Gem[81];
		for (int i = 0; i < 81; i++) {
			if (!occupied[i]) {
				continue;
			}
			Gem tile = cells[i];
			if (tile == null) {
				continue;
			}
			boolean chain = tile.isFrozen() || tile.kind == 9;
			boolean keep = tile.isLocked()
					|| tile.selected
					|| !tile.isIdle()
					|| !tile.isIdleAndSwappable()
					|| tile.isPowerup()
					|| chain;
			int code = tile.getSubtype();
			if (code != 0 && !TileBoard.isAllowed(code)) {
				keep = true;
			}
			if (keep) {
				retained[i] = tile;
			} else {
				tile.release();
				cells[i] = null;
				code = TileBoard.pickTile(i);
				placeTile(code, i, TileBoard.pickSpecialKind(code));
			}
		}
		TileBoard.difficulty = save;
	}

	/**
	 * Create the decoration sprites of every playable cell from its flags.
	 */
	private static void createSprites() {
		SpriteManager.deleteAll(sprites);
		for (int i = 0; i < 81; i++) {
			if (!occupied[i]) {
				continue;
			}
			switch (cellFlags[i] & 0xFF00) {
			case 256: {
				sprites[i] = SpriteManager.cloneSprite(MosaicLoader.loader.getSprite(12));
				SpriteManager.setPosition(sprites[i], cellX(i), cellY(i));
				SpriteManager.setFrame(sprites[i], (cellFlags[i]&0x00FF));
				break;
			}
			case 512: {
				sprites[i] = SpriteManager.cloneSprite(MosaicLoader.loader.getSprite(8));
				SpriteManager.setPosition(sprites[i], cellX(i), cellY(i));
				shadowSprites[i] = SpriteManager.cloneSprite(MosaicLoader.loader.getSprite(61));
				SpriteManager.setPosition(shadowSprites[i], 0, 0);
				SpriteManager.setParent(shadowSprites[i], sprites[i]);
				break;
			}
			}
		}
	}

	/**
	 * Set the paused flag.
	 */
	public static void pause() {
		paused = true;
	}

	/**
	 * Clear the paused flag; inverse of {@link #pause}.
	 */
	public static void resume() {
		paused = false;
	}

	/**
	 * @return true while {@link #bonusTimer} > 0
	 */
	public static boolean isBonusActive() {
		return bonusTimer > 0.0f;
	}

	/**
	 * @return the flag set by {@link #pause}
	 */
	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Turn the falling of tiles on or off.
	 *
	 * @param enabled true to let tiles fall
	 */
	public static void setGravity(boolean enabled) {
		gravityOn = enabled;
	}

	/**
	 * Per-frame update: timers, pooled tiles, landing sounds, match
	 * resolution, hints while settled, gravity with refill, and sprite and
	 * effect animation.
	 *
	 * @param dt frame delta seconds
	 */
	public static void update(float dt) {
		int landings = 0;
		int settleId = -1;
		totalTime += dt;
		updateBonus(dt);
		boolean moved = false;
		for (int i = 0; i < 160; i++) {
			if (tilePool[i].kind == 0) {
				continue;
			}
			int prevState = tilePool[i].state;
			boolean stepped = tilePool[i].update(dt);
			// Only tiles that were falling (state 1) and finished a step count as landings; any
			// finished step triggers match resolution.
			if (prevState == 1 && stepped) {
				landings++;
				settleId = i;
			}
			moved |= stepped;
		}
		playTickSound(dt, settleId, landings);
		if (moved) {
			resolveMoves();
		}
		// The 4-second hint timer runs only while the board is settled and restarts after each
		// hint.
		if (boardSolved) {
			idleTimer += dt;
			if (idleTimer > 4.0F) {
				hint();
				idleTimer = 0;
			}
		} else {
			idleTimer = 0;
		}
		// Refill only when an entry cell is empty and ready, or something fell this frame.
		if (fallTiles(dt)) {
			for (int col = 0; col < 9; col++) {
				int iii = firstInLine[col];
				if (iii != -1) {
					int emptySlot = 0;
					// Fill the deepest reachable empty cell of the line until none is left
					while (emptySlot != -1) {
						emptySlot = -1;
						// Walk from the entry cell toward the rest cell through cells that are
						// empty or still moving, remembering the deepest empty one. That cell is
						// filled first, and the loop repeats until the walk finds no empty cell.
						for (int slot = iii; slot != -1 && (cells[slot] == null || !cells[slot].isIdleAndSwappable()) && cellDelays[slot] == 0; slot = upLink[slot]) {
							if (cells[slot] == null) {
								emptySlot = slot;
							}
						}
						if (emptySlot != -1) {
							int code = TileBoard.pickTile(emptySlot);
							placeTile(code, emptySlot, TileBoard.pickSpecialKind(code));
						}
					}
				}
			}
		}
		updateShuffle(dt);
		updateEffects(dt);
		updateSprites(dt);
	}

	private static void updateSprites(float dt) {
		for (int i = 0; i < 81; i++) {
			if (sprites[i] != -1) {
				SpriteManager.setAngle(sprites[i], dt);
				switch (cellFlags[i] & 0xFF00) {
				default: {
					break;
				}
				}
			}
		}
	}

	/**
	 * Count down the cell delays and, when gravity is on, move resting tiles
	 * one step into empty cells along each line.
	 *
	 * @param dt frame delta
	 * @return true when an entry cell is empty and ready to be refilled, or
	 *         when any line had an empty cell
	 */
	private static boolean fallTiles(float dt) {
		for(int i = 0; i < 81; i++) {
			cellDelays[i] -= dt;
			if (cellDelays[i] < 0) {
				cellDelays[i] = 0;
			}
		}
		if (gravityOn) {
			boolean falling = false;
			for (int col = 0; col < 9; col++) {
				int bottom = lastInLine[col];
				if (bottom == -1) {
					continue;
				}
				// Walk from the rest cell toward the entry cell. bottom is the lowest cell still
				// to fill; when a tile drops into it, bottom moves up to the cell that tile left,
				// so a whole stack shifts by one link in a single pass.
				for (int top = downLink[bottom]; top != -1; top = downLink[top]) {
					if (cells[bottom] != null) {
						// A cell still in its post-clear delay holds bottom in place, so nothing
						// above it can be pulled through.
						if (cellDelays[bottom] == 0) {
							bottom = downLink[bottom];
						}
					} else {
						if (cells[top] != null && cells[top].isIdleAndSwappable() && cellDelays[bottom] == 0) {
							// Pull the tile into the hole
							int x = bottom % 9;
							int y = bottom / 9;
							Gem tile = cells[top];
							cells[bottom] = tile;
							// A tile that is swapping and falls out from under the swap snaps both
							// swap tiles into place and cancels the swap, so resolveSwap does not
							// act on a tile that has moved.
							if ((tile.state == 4 || tile.state == 5) && swapSource != null && swapTarget != null) {
								swapSource.snapToGrid();
								swapTarget.snapToGrid();
								swapTarget = null;
								swapSource = null;
							}
							tile.setCell(x, y);
							cells[top] = null;
							bottom = top;
						}
						falling = true;
					}
				}
			}
			for (int col = 0; col < 9; col++) {
				int check = firstInLine[col];
				if (check == -1) {
					continue;
				}
				if (cells[check] == null && cellDelays[check] == 0) {
					return true;
				}
			}
			return falling;
		}
		return false;
	}

	/**
	 * Play a landing sound when the cooldown has run out; the sound and the
	 * next cooldown depend on the landed pool slot and the landing count.
	 *
	 * @param dt frame delta seconds
	 * @param landingId pool slot that just landed (-1 if none)
	 * @param landed landing count for this frame
	 */
	private static void playTickSound(float dt, int landingId, int landed) {
		soundCooldown -= dt;
		if (soundCooldown < 0) {
			soundCooldown = 0;
		}
		if (landingId != -1 && soundCooldown == 0) {
			// The sound follows the pool slot of the landed tile, not its cell. The slot divided
			// by 9 picks the pair and the parity picks the sound within the pair.
			int sound = 2131034152 + landingId % 2;
			int y = landingId / 9;
			if (y > 3) {
				sound = 2131034156 + landingId % 2;
			} else if (y > 1) {
				sound = (landed > 1 ? R.raw.krs2_01 : R.raw.krs2_02);
			}
			SoundPlayer.instance.playAt(sound, 0.08f + ((float) Math.random()*0.01f), 0, 0);
			// The cooldown grows with that value. Slot 40 gives 40 / 9 = 4 and a cooldown of 0.2 +
			// 4 * 0.05 = 0.4 seconds.
			soundCooldown += 0.2f + y*0.05f;
		}
	}

	/**
	 * Count down {@link #bonusTimer}; when it runs out, resolve matches.
	 *
	 * @param dt frame delta seconds
	 */
	private static void updateBonus(float dt) {
		if (bonusTimer > 0) {
			bonusTimer -= dt;
			if (bonusTimer <= 0) {
				bonusTimer = 0;
				resolveMoves();
			}
		}
	}

	/**
	 * Count down {@link #shuffleTimer}; during its last second the
	 * {@code scale} of tiles with a subtype is reset to 0, sweeping over the
	 * cells in index order.
	 *
	 * @param dt frame delta seconds
	 */
	private static void updateShuffle(float dt) {
		shuffleTimer -= 1.6F*dt;
		if (shuffleTimer < 0) {
			// The timer runs at 1.6 units per second and restarts at 7 plus twice
			// MathUtil.random().
			shuffleTimer = MathUtil.random()*2 + 1 + 6;
		}
		// Cells with an index below 81 * timer are reset each frame. At 0.5 that is cells 0 to 40,
		// so the reset area shrinks from the whole grid to nothing over the last unit, which is
		// 0.625 seconds.
		float threshold = 81*shuffleTimer;
		if (shuffleTimer < 1) {
			for (int i = 0; i < 81; i++) {
				Gem tile = getTileByIndex(i);
				if (tile != null && tile.getSubtype() != 0 && tile.scale <= 1) {
					if (i < threshold) {
						tile.scale = 0;
					}
				}
			}
		}
	}

	/**
	 * Spawn a tile into a cell and start it outside the board on the side
	 * tiles fall from, behind any tile already on the way in that line.
	 *
	 * @param kind tile code
	 * @param cell grid index 0..80
	 * @param modifier effect passed to the new tile
	 * @return always true
	 */
	private static boolean placeTile(int kind, int cell, int modifier) {
		int x = cell % 9;
		int y = cell / 9;
		Gem tile = spawnTile(kind, cell, modifier);
		float px = cellX(cell);
		float py = cellY(cell);
		switch (direction) {
		case 1:
			// New tiles start just outside the board on the side they fall from; for an upward
			// fall the start is the row below the target cell.
			py = originY - 84;
			break;
		case 3:
			px = originX + 756 + 84;
			break;
		case 2:
			px = originX - 84;
			break;
		case -1:
			py = originY + (y + 1)*84;
			break;
		}
		// Each other tile in the same line pushes the start 84 further out than its sprite, so
		// queued tiles do not overlap. For a downward fall, a tile whose sprite is at originY - 84
		// moves the new start to originY - 168.
		for (int ii = 0; ii < 9; ii++) {
			int j = -1;
			if (hasVertical != 0) {
				j = x + ii*9;
			} else if (hasHorizontal != 0) {
				j = y*9 + ii;
			}
			if (j != cell) {
				Gem other = cells[j];
				if (other != null) {
					int spriteId = other.getSpriteId();
					if (spriteId != -1) {
						switch (direction) {
						case -1:
							py = MathUtil.maxFloat(NodeStore.posY[spriteId] + 84, py);
							break;
						case 1:
							py = MathUtil.minFloat(NodeStore.posY[spriteId] - 84, py);
							break;
						case 2:
							px = MathUtil.minFloat(NodeStore.posX[spriteId] - 84, px);
							break;
						case 3:
							px = MathUtil.maxFloat(NodeStore.posX[spriteId] + 84, px);
							break;
						}
					}
				}
			}
		}
		tile.moveTo(px, py);
		tile.setCell(x, y);
		return true;
	}

	/**
	 * Draw the lower layer. On stage 0 the tiles are sorted into four draw
	 * groups (resting plain tiles, resting special tiles, moving tiles,
	 * swapping tiles) and the cell decorations are drawn; then the first two
	 * groups are drawn.
	 *
	 * @param stage draw stage
	 */
	public static void drawTiles(int stage) {
		if (stage == 0) {
			for (int i = 0; i < renderQueue.length; i++) {
				renderQueue[i] = null;
			}
			// Each group restarts at its fixed base; drawTiles draws entries below 162 and
			// drawOverlay draws the rest, so the moving and swapping tiles appear above the
			// resting ones.
			groupOffsets[0] = 0;
			groupOffsets[1] = 81;
			groupOffsets[2] = 162;
			groupOffsets[3] = 243;
			for (int i = 0; i < 81; i++) {
				Gem tile = cells[i];
				if (!occupied[i] || tile == null) {
					continue;
				}
				int slot = 0;
				switch (tile.state) {
				case 0:
				case 6:
					slot = ((tile.kind & 0xF000) != 0 ? 1 : 0);
					break;
				case 1:
				case 2:
				case 3:
					slot = 2;
					break;
				case 4:
				case 5:
					slot = 3;
					break;
				}
				renderQueue[groupOffsets[slot]] = tile;
				groupOffsets[slot]++;
			}
			// Z order correction for swap animation
			Gem tile1 = renderQueue[243];
			if (tile1 != null) {
				// Only the first two swapping tiles are reordered, since a swap moves at most two
				// tiles. The later entry is drawn on top, so the tile that started the swap ends
				// up at 244 while it moves out (state 4) and at 243 while it moves back (state 5).
				if (lastTouched == renderQueue[243] && renderQueue[243].state == 4 || lastTouched == renderQueue[244] && renderQueue[244].state == 5) {
					Gem swap = renderQueue[243];
					renderQueue[243] = renderQueue[244];
					renderQueue[244] = swap;
				}
			}
			for(int i = 0; i < 81; i++) {
				if (sprites[i] != -1) {
					SpriteManager.drawSprite(sprites[i]);
				}
			}
		}
		for (int i = 0; i < 162; i++) {
			if (renderQueue[i] != null) {
				renderQueue[i].setVisible(stage);
			}
		}
	}

	/**
	 * Draw the upper layer: moving and swapping tiles, cell overlays,
	 * effect texts and pooled tiles that are off the grid.
	 *
	 * @param stage draw stage
	 */
	public static void drawOverlay(int stage) {
		for (int i = 162; i < renderQueue.length; i++) {
			if (renderQueue[i] != null) {
				renderQueue[i].setVisible(stage);
			}
		}
		for (int i = 0; i < 81; i++) {
			if (shadowSprites[i] != -1) {
				SpriteManager.drawSprite(shadowSprites[i]);
			}
		}
		removeFinishedEffects();
		for (int i = 0; i < 160; i++) {
			if (tilePool[i].kind == 0 || tilePool[i].column != -1) {
				continue;
			}
			tilePool[i].setVisible(stage);
		}
	}



	/**
	 * Put a tile into a cell and return the one it displaces.
	 *
	 * @param i grid index 0..80
	 * @param tile incoming tile
	 * @return previous tile, or null
	 */
	public static Gem swapTile(int i, Gem tile) {
		Gem data = cells[i];
		cells[i] = tile;
		return data;
	}

	/**
	 * Tile at (cellx, celly), without bounds check.
	 *
	 * @param cellx grid column 0..8
	 * @param celly grid row 0..8
	 */
	public static Gem getTile(int cellx, int celly) {
		return cells[celly*9 + cellx];
	}

	/**
	 * Bounds-checked tile lookup.
	 *
	 * @param cellx grid column
	 * @param celly grid row
	 * @return the tile, or null when empty or out of range
	 */
	public static Gem tileAt(int cellx, int celly) {
		if (cellx < 0 || cellx >= 9 || celly < 0 || celly >= 9) {
			return null;
		}
		return cells[celly*9 + cellx];
	}

	/**
	 * Tile at a grid index.
	 *
	 * @param idx grid index 0..80
	 */
	public static Gem getTileByIndex(int idx) {
		return cells[idx];
	}

	/**
	 * Take a tile out of its cell.
	 *
	 * @param around grid index 0..80
	 * @return the removed tile, or null
	 */
	public static Gem removeTile(int around) {
		Gem tile = cells[around];
		cells[around] = null;
		return tile;
	}

	/**
	 * @return grid origin X
	 */
	public static float getOriginX() {
		return originX;
	}

	/**
	 * @return grid origin Y
	 */
	public static float getOriginY() {
		return originY;
	}

	/**
	 * Move the grid origin by the given offset.
	 */
	public static void moveOrigin(float dataX, float dataY) {
		originX += dataX;
		originY += dataY;
	}

	/**
	 * @param columnx grid column
	 * @return world X of the column
	 */
	public static float columnX(int columnx) {
		return originX + columnx * 84;
	}

	/**
	 * @param rowy grid row
	 * @return world Y of the row
	 */
	public static float rowY(int rowy) {
		return originY + rowy * 84;
	}

	/**
	 * @param around grid index 0..80
	 * @return world X of the cell
	 */
	public static float cellX(int around) {
		return originX + around % 9 * 84;
	}

	/**
	 * @param around grid index 0..80
	 * @return world Y of the cell
	 */
	public static float cellY(int around) {
		return originY + around / 9 * 84;
	}

	/**
	 * Inverse of {@link #columnX}, rounded to the nearest column.
	 *
	 * @param pixelx world X
	 * @return column 0..8, or -1 when off the board
	 */
	public static int columnAt(float pixelx) {
		// The range check runs before the cast, so values between -1 and 0 are rejected instead of
		// truncating to column 0. With an origin of 100, x = 141 gives column 0 and x = 143 gives
		// column 1.
		float column = (pixelx - originX) / 84 + 0.5f;
		if (column < 0 || column >= 9) {
			return -1;
		}
		return (int) column;
	}

	/**
	 * Inverse of {@link #rowY}, rounded to the nearest row.
	 *
	 * @param pixelY world Y
	 * @return row 0..8, or -1 when off the board
	 */
	public static int rowAt(float pixelY) {
		float y = (pixelY - originY) / 84 + 0.5f;
		if (y < 0 || y >= 9) {
			return -1;
		}
		return (int) y;
	}

	/**
	 * Convert a world position to the nearest grid index.
	 *
	 * @param pixelx world X
	 * @param pixely world Y
	 * @return index 0..80, or -1 when off the board
	 */
	public static int cellIndexAt(float pixelx, float pixely) {
		int column = columnAt(pixelx);
		int y = rowAt(pixely);
		if (column < 0 || column >= 9 || y < 0 || y >= 9) {
			return -1;
		}
		return column + y*9;
	}

	/**
	 * Whether a cell is part of the board, without bounds check.
	 *
	 * @param around grid index 0..80
	 */
	public static boolean isOccupied(int around) {
		return occupied[around];
	}

	/**
	 * Bounds-checked {@link #isOccupied}.
	 *
	 * @param cellx grid column
	 * @param celly grid row
	 */
	public static boolean isCellOccupied(int cellx, int celly) {
		if (cellx < 0 || cellx >= 9 || celly < 0 || celly >= 9) {
			return false;
		}
		return occupied[celly*9 + cellx];
	}

	/**
	 * @param cellx grid column
	 * @param celly grid row
	 * @return true if the cell is on the board and has cell type 512
	 */
	public static boolean isChainAt(int cellx, int celly) {
		if (cellx < 0 || cellx >= 9 || celly < 0 || celly >= 9) {
			return false;
		}
		int around = celly*9 + cellx;
		if (!occupied[around]) {
			return false;
		}
		return getTileType(around) == 512;
	}

	/**
	 * @param around grid index 0..80
	 * @return true if the cell type is 512
	 */
	public static boolean isChainTile(int around) {
		return (cellFlags[around] & 0xFF00) == 512;
	}

	/**
	 * @param cellx grid column
	 * @param celly grid row
	 * @return the grid index when the cell is on the board, else -1
	 */
	public static int occupiedIndexAt(int cellx, int celly) {
		if (cellx < 0 || cellx >= 9 || celly < 0 || celly >= 9) {
			return -1;
		}
		int around = celly*9 + cellx;
		if (!occupied[around]) {
			return -1;
		}
		return around;
	}

	/**
	 * @param around grid index 0..80
	 * @return the raw cell flags
	 */
	public static int getCellFlags(int around) {
		return cellFlags[around];
	}

	/**
	 * @param around grid index
	 * @return the cell type (high byte of the flags), or 0 when out of range
	 */
	public static int getTileType(int around) {
		if (around < 0 || around >= 81) {
			return 0;
		}
		return cellFlags[around] & 0xFF00;
	}

	/**
	 * @return true when every playable cell holds a resting tile and no
	 *         off-grid tile is still flying in
	 */
	public static boolean isBoardCleared() {
		for (int slot = 0; slot < 81; slot++) {
			int around = slot;
			// Vertical-up falls scan from the first cell and every other direction from the last.
			// Either way, any empty or non-resting playable cell returns false.
			if (hasVertical >= 0) {
				around = 81 - slot - 1;
			}
			if (occupied[around] && (cells[around] == null || cells[around].state != 0)) {
				return false;
			}
		}
		for (int slot = 0; slot < 160; slot++) {
			// Off-grid tiles in state 3 are still flying to a slot, so the board does not count as
			// settled until they arrive.
			if (tilePool[slot].kind != 0 && tilePool[slot].state == 3 && tilePool[slot].column == -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the settled flag computed by {@link #resolveMoves}
	 */
	public static boolean isSolved() {
		return boardSolved;
	}

	/**
	 * Take the first free pool tile and give it {@code kind}.
	 *
	 * @return the tile, or null when the pool is exhausted
	 */
	public static Gem acquireTile(int kind) {
		for (int i2 = 0; i2 < 160; i2++) {
			if (tilePool[i2].kind == 0) {
				tilePool[i2].setKind(kind);
				return tilePool[i2];
			}
		}
		// Kind 0 marks a free pool slot; all 160 slots in use yields null.
		return null;
	}

	/**
	 * Create a tile of {@code kind} in a playable cell, releasing the tile
	 * that was there.
	 *
	 * @param kind tile code
	 * @param around grid index 0..80
	 * @param modifier effect passed to the new tile
	 * @return the new tile, or null if the cell is not on the board
	 */
	public static Gem spawnTile(int kind, int around, int modifier) {
		if (!occupied[around]) {
			return null;
		}
		if (cells[around] != null) {
			cells[around].release();
		}
		Gem tile = acquireTile(kind);
		tile.column = around % 9;
		tile.row = around / 9;
		tile.moveTo(columnX(tile.column), rowY(tile.row));
		cells[around] = tile;
		tile.setEffect(modifier);
		// Any new tile unsettles the board until resolveMoves recomputes the flag.
		boardSolved = false;
		return tile;
	}

	/**
	 * Bounds-checked {@link #activateCell} for a resting tile.
	 */
	public static void tapCell(int column, int y) {
		if (column < 0 || column >= 9 || y < 0 || y >= 9) {
			return;
		}
		activateCell(y*9 + column, true, false);
	}

	/**
	 * Activate the tile in a cell. If its subtype has a slot in the level
	 * screen, the tile flies to that slot; otherwise it is selected.
	 *
	 * @param around grid index
	 * @param good only act on resting tiles
	 * @param mode also act on cells of type 512
	 */
	public static void activateCell(int around, boolean good, boolean mode) {
		if (isChainTile(around) && !mode) {
			return;
		}
		Gem tile = cells[around];
		if (!occupied[around] || tile == null || (tile.state != 0 && good)) {
			return;
		}
		int slot = LevelScreen.instance.findSlotOfType(tile.getSubtype());
		if (slot != -1 && tile.isIdle()) {
			if (tile.trySelect(false)) {
				Node node = Viewport.panel.getSlotSprite(slot);
				tile.setPositionState(node.getTranslateX(), node.getTranslateY(), 3, 0.6F);
			}
		} else {
			tile.trySelect(true);
		}
	}

	/**
	 * Start swapping the tiles at (cellx, celly) and (swap, fromTile) when
	 * both are resting, unlocked and not on cells of type 512. A power-up
	 * that combines with the other tile moves onto it instead.
	 *
	 * @param cellx column of the first tile
	 * @param celly row of the first tile
	 * @param swap column of the second tile
	 * @param fromTile row of the second tile
	 */
	public static void trySwap(int cellx, int celly, int swap, int fromTile) {
		// A swap whose source is still moving out blocks any new swap.
		if (swapSource != null && swapSource.state == 4) {
			return;
		}
		if (cellx < 0 || cellx >= 9 || celly < 0 || celly >= 9) {
			return;
		}
		if (swap < 0 || swap >= 9 || fromTile < 0 || fromTile >= 9) {
			return;
		}
		Gem sourceTile = getTile(cellx, celly);
		Gem targetTile = getTile(swap, fromTile);
		// Locked tiles block a swap only while the bonus runs. Tiles on cells of type 512,
		// selected tiles and tiles that are not resting can never be swapped.
		if (sourceTile != null && targetTile != null && sourceTile.state == 0 && targetTile.state == 0 && sourceTile.isIdle() && targetTile.isIdle() && !sourceTile.selected && !targetTile.selected && !isChainAt(cellx, celly) && !isChainAt(swap, fromTile) && (!isBonusActive() || !sourceTile.isLocked() && !targetTile.isLocked())) {
			lastTouched = sourceTile;
			int kind = 0;
			// With a combination, only the source moves onto the target and carries the combined
			// kind in phase; resolveSwap turns it into that kind.
			if (sourceTile.isPowerup()) {
				kind = TileBoard.combineKinds(sourceTile.kind, targetTile.kind);
			}
			if (kind != 0) {
				sourceTile.setPositionState(targetTile.getView().getPosX(), targetTile.getView().getPosY(), 4, 0);
				sourceTile.phase = kind;
				LevelScreen.instance.addScore(15);
				playBonusSound(targetTile);
			} else {
				sourceTile.phase = 0;
				sourceTile.setPositionState(targetTile.getView().getPosX(), targetTile.getView().getPosY(), 4, 0);
				targetTile.setPositionState(sourceTile.getView().getPosX(), sourceTile.getView().getPosY(), 4, 0);
			}
			swapSource = sourceTile;
			swapTarget = targetTile;
		}
	}

	/**
	 * Push the resting tiles around (x, y) away from it, with a force that
	 * falls off with the squared distance.
	 *
	 * @param x centre column
	 * @param y centre row
	 * @param xframes radius in cells
	 * @param yframes push force
	 */
	public static void pushNeighbors(int x, int y, int xframes, float yframes) {
		int left = x - xframes;
		int top = y - xframes;
		int right = x + xframes;
		int bottom = y + xframes;
		int xsize = xframes*2;
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				if (i >= 0 && j >= 0 && i < 9 && j < 9) {
					if (i == x && j == y) {
						continue;
					}
					Gem tile = cells[j*9 + i];
					if (tile != null && tile.isIdle()) {
						float dx = i - x;
						float dy = j - y;
						// The centre cell is skipped above, so the squared distance is at least 1.
						float power = yframes / (dx*dx + dy*dy);
						tile.drag(dx*power, dy*power);
					}
				}
			}
		}
	}

	/**
	 * One-cell neighbour lookup.
	 *
	 * @param around grid index 0..80
	 * @param direction 0 = right, 1 = down, 2 = left, 3 = up
	 * @return the neighbouring tile, or null
	 */
	public static Gem neighborOf(int around, int direction) {
		int direction2 = around % 9;
		int x = around / 9;
		Gem neighbor = null;
		switch (direction) {
		case 0:
			neighbor = tileAt(direction2 + 1, x);
			break;
		case 1:
			neighbor = tileAt(direction2, x + 1);
			break;
		case 2:
			neighbor = tileAt(direction2 - 1, x);
			break;
		case 3:
			neighbor = tileAt(direction2, x - 1);
			break;
		}
		return neighbor;
	}

	/**
	 * Notify the four neighbours of a cell via {@link Gem#onFinished}.
	 */
	public static void wakeNeighbors(int around) {
		for (int direction = 0; direction < 4; direction++) {
			Gem neighbor = neighborOf(around, direction);
			if (neighbor != null) {
				neighbor.onFinished();
			}
		}
	}

	/**
	 * Highlight a possible move: without a solution, select one plain
	 * power-up starting from a random cell; otherwise select up to five
	 * cells of the found solution.
	 */
	public static void hint() {
		TileBoard.findMoves();
		int[] solve = TileBoard.getSolution();
		// Layout of the solution array: [0] is the state, [1] picks a solution, and each solution
		// takes 7 ints from offset 2, with up to 5 cell indices ended by -1. Solution 2 reads
		// indices 16 to 20.
		int state = solve[0];
		int frameX = solve[1];
		if (state == 0) {
			int iteration = MathUtil.randomInt(81);// Randomize start.
			for (int i = 0; i < 81; i++) {
				int xannex = (i + iteration) % 81;
				if (cells[xannex] != null && cells[xannex].isPowerup() && cells[xannex].getSubtype() == 0) {
					cells[xannex].setHighlight(true);
					break;
				}
			}
		} else {
			for (int i = 0; i <= 4; i++) {
				int winFlag = solve[frameX*7 + 2 + i];
				if (winFlag == -1) {
					break;
				}
				Gem highlightTile = cells[winFlag];
				if (highlightTile != null) {
					highlightTile.setHighlight(true);
				}
			}
		}
	}

	/**
	 * Start a 12 second bonus when the level screen is in state 0.
	 */
	public static void showBonus() {
		if (LevelScreen.instance.getState() == 0) {
			bonusTimer = 12;
		}
	}

	/**
	 * Stop the bonus started by {@link #showBonus}.
	 */
	public static void clearBonus() {
		bonusTimer = 0;
	}

	/**
	 * Tell the level screen a move was made.
	 */
	public static void commitScore() {
		LevelScreen.instance.handleTimeout();
	}

	/**
	 * Finish the swap in progress. A combined power-up turns into its new
	 * kind on the target cell; a valid swap exchanges the tiles and resolves
	 * matches; an invalid one sends both tiles back.
	 */
	public static void resolveSwap() {
		if (swapSource == null) {
			return;
		}
		if (swapTarget == null) {
			swapSource.setPositionState(columnX(swapSource.column), rowY(swapSource.row), 5, 0);
			return;
		}
		// Phase 0 means a plain swap; only a combined kind with high nibble 0x2000 replaces the
		// target tile.
		if ((swapSource.phase & 0xF000) == 0x2000) {
			cells[swapSource.getIndex()] = null;
			swapSource.release();
			int target = swapTarget.getIndex();
			Gem tile = spawnTile(swapSource.phase, target, 0);
			NodeStore.setScaleUniform(tile.getSpriteId(), 1);
			NodeStore.setScaleAnimated(tile.getSpriteId(), 1.2F, 1.2F, 1, 0.3F, 7);
			if (StarRating.scorer.getSlotId(0) == 1) {
				spawnEffect(5, cellX(target), cellY(target));
			}
		} else {
			boolean track = true;
			// During the bonus every swap is accepted and no matches are resolved; updateBonus
			// resolves them when the bonus runs out.
			if (!isBonusActive() && !TileBoard.canSwap(swapSource.column + swapSource.row*9, swapTarget.column + swapTarget.row*9)) {
				track = false;
			}
			if (!track) {
				swapSource.setPositionState(columnX(swapSource.column), rowY(swapSource.row), 5, 0);
				swapTarget.setPositionState(columnX(swapTarget.column), rowY(swapTarget.row), 5, 0);
			} else {
				int tempColumn = swapSource.column;
				int tempRow = swapSource.row;
				swapSource.placeAt(swapTarget.column, swapTarget.row);
				swapTarget.placeAt(tempColumn, tempRow);
				cells[swapSource.getIndex()] = swapSource;
				cells[swapTarget.getIndex()] = swapTarget;
				// After the exchange the target tile sits on the source's old cell, so fromIndex
				// is where the swap started and toIndex is where it went. Both are valid only for
				// the resolveMoves call below.
				fromIndex = swapTarget.getIndex();
				toIndex = swapSource.getIndex();
				if (!isBonusActive()) {
					resolveMoves();
					commitScore();
					if (boardSolved) {
						LevelScreen.instance.autoFillCells();
					}
				}
			}
		}
		// The swap state is always cleared, so later resolveMoves calls do not prefer these cells
		// as group targets.
		swapTarget = null;
		swapSource = null;
		fromIndex = -1;
		toIndex = -1;
	}

	/**
	 * Clear a tile from the grid: push its neighbours, wake them, report the
	 * match and advance the counter or animation of the cell type.
	 */
	public static void removeTileAt(Gem tile) {
		// Force 8 over a radius of 2: a tile at (1, 1) is dragged by (4, 4), and a tile at (2, 0)
		// is dragged by (4, 0).
		pushNeighbors(tile.column, tile.row, 2, 8);
		if (tile == swapTarget) {
			swapTarget = null;
		}
		int index = tile.row*9 + tile.column;
		// A tile already off the grid has row and column -1, giving index -10, so clearing it
		// again does not touch the grid.
		if (index >= 0) {
			cells[index] = null;
			// No tile falls into this cell for 0.25 seconds.
			cellDelays[index] = 0.25F;
			boolean knownmatch = true;
			// Kind 0x3010 neither wakes its neighbours nor advances the cell's counter.
			if (tile.kind != 0x3010) {
				wakeNeighbors(index);
			} else {
				knownmatch = false;
			}
			tile.hideEffect();
			LevelScreen.instance.onCellMatch(index, tile);
			int flags = cellFlags[index];
			if (flags != 0 && knownmatch) {
				int type = (0xFF00 & flags);
				int i = flags & 0xFF;
				switch (type) {
				case 256: {
					// The low byte is the number of clears left before the decoration goes; a
					// counter of 1 shows frame 0 after one clear and is removed, with the time
					// bonus, on the next.
					i--;
					if (i < 0) {
						cellFlags[index] = 0;
						SpriteManager.deleteSprite(sprites[index]);
						sprites[index] = -1;
						LevelScreen.instance.addTimeBonus(index);
					} else {
						cellFlags[index] = type | i;
						SpriteManager.setFrame(sprites[index], i);
					}
					int slot = ParticleManager.instance.spawnEffect(6);
					if (slot != -1) {
						ParticleManager.instance.setPosition(slot, columnX(tile.column), rowY(tile.row), 0);
						ParticleManager.instance.startNow(slot);
					}
					break;
				}
				case 512: {
					SpriteManager.alpha[sprites[index]] = 0.2F;
					SpriteManager.setEffect(sprites[index], SpriteManager.colorR[sprites[index]], SpriteManager.colorG[sprites[index]], SpriteManager.colorB[sprites[index]], 0, 0.3F, 5);
					break;
				}
				}
			}
			// Column -1 marks the tile as off the grid; useTile and drawOverlay rely on it.
			tile.column = -1;
			tile.row = -1;
			// Every clear restarts the timer at 6, which keeps the reset window about 3.1 seconds
			// away (5 units at 1.6 per second).
			shuffleTimer = 6.0F;
		}
	}

	/**
	 * Called when a tile finishes its movement. A tile still on the grid
	 * triggers match resolution; a tile off the grid is credited to the
	 * level screen by its kind and released.
	 */
	public static void useTile(Gem tile) {
		if (tile.column != -1 && tile.row != -1) {
			resolveMoves();
			return;
		}
		int i = tile.kind;
		switch (0xF000 & i) {
		case 0x0000:
			LevelScreen.instance.useItemOfType(i);
			GoalController.onCollectKr(i);
			break;
		case 0x1000:
		case 0x2000: {
			if ((i & 0xF) != 0) {
				LevelScreen.instance.useItemOfType(i);
			}
			break;
		}
		case 0x3000: {
			switch (i) {
			case 0x3020:
				LevelScreen.instance.useSlotForCell(tile);
				break;
			default:
				break;
			}
			break;
		}
		case 0x4000:
			switch (i & 0xF00) {
			case 0x100:
				LevelScreen.instance.onCollect(i & 0xFF);
				GoalController.onCollectKr(i);
				break;
			}
			break;
		}
		tile.release();
	}

	/**
	 * @return the kind following {@code kind} in {@link #initCodes}, or a
	 *         fill candidate when it is not listed
	 */
	private static int resolveColorTarget(int kind) {
		for (int i = 0; i < initCodes.length - 1; i++) {
			if (kind == initCodes[i]) {
				return initCodes[i + 1];
			}
		}
		// The last entry has no successor, so a 0x0 kind also gets a fill candidate.
		return TileBoard.pickFillCandidate();
	}

	/**
	 * Resolve the current matches: clear or collapse matched tiles, spawn the
	 * resulting special tiles, add the score, show effect texts, and when
	 * the board has settled look for moves, select a hint tile or reshuffle.
	 *
	 * @return 2 if a group was collapsed, 1 if tiles were only activated,
	 *         0 otherwise or while the bonus is active
	 */
	public static int resolveMoves() {
		int res = 0;
		if (isBonusActive()) {
			return res;
		}
		ArrayUtils.fillInts(groupTargets, -1);
		ArrayUtils.fillInts(groupScores, 0);
		ArrayUtils.fillFloats(groupPositions, 0);
		ArrayUtils.fillBooleans(groupEffectShown, false);
		TileBoard.countPatterns();
		int[] gridEffects = TileBoard.patternMap;
		int[] groupCounts = TileBoard.patternSizes;
		int colorFrom = 0;
		int colorTo = 0;
		// Without a swap, fromIndex and toIndex are -1, colorFrom and colorTo stay 0, and group 0
		// only ever gets -1 from them, so its target stays unset.
		if (fromIndex >= 0) {
			colorFrom = gridEffects[fromIndex] & 0xFF;
			colorTo = gridEffects[toIndex] & 0xFF;
		}
		applyPowerEffects();
		boolean noisy = false;
		if (StarRating.scorer.getSlotId(0) == 1) {
			noisy = true;
		}
		for (int i = 0; i < 81; i++) {
			int effect = gridEffects[i];
			if (effect == 0) {
				continue;
			}
			// Per-cell encoding from TileBoard: bits 16 to 19 are the pattern type (an index into
			// thresholds), bit 0x1000 marks a preferred target cell, and the low byte is the match
			// group, 0 to 31.
			int group = (effect >> 16) & 0xF;
			int kind = effect & 0xFF;// Match group
			// The score is assigned, not added, so each group scores once by its pattern type,
			// whatever its size.
			groupScores[kind] = TileBoard.TIER_VALUES[group];
			if (noisy) {
				groupPositions[kind*2 + 0] += i % 9;
				groupPositions[kind*2 + 1] += i / 9;
			}
			// A swapped cell that belongs to the group becomes its target; otherwise the first
			// cell flagged 0x1000 does.
			if (group > 0 && groupTargets[kind] == -1) {// Prefer the swapped cells as target
				if (colorFrom == kind) {
					groupTargets[kind] = fromIndex;
				} else if (colorTo == kind) {
					groupTargets[kind] = toIndex;
				}
			}
			if (groupTargets[kind] == -1 && (effect & 0x1000) != 0) {
				groupTargets[kind] = i;
			}
		}

		int total = 0;
		for(int i = 0; i < groupScores.length; i++) {
			total += groupScores[i];
		}

		// Remove tiles and emit effects
		for(int i = 0; i < 81; i++) {
			int effect = gridEffects[i];
			Gem tile = cells[i];
			if (effect == 0 || tile == null) {
				continue;
			}
			int group = (effect >> 16) & 0xF;
			int kind = effect & 0xFF;// Match group
			int nearest = groupTargets[kind];
			boolean inSlot = LevelScreen.instance.findSlotOfType(tile.getSubtype()) != -1;
			boolean bigGroup = groupCounts[kind] > 3;
			boolean frozen = tile.isFrozen();
			// A group collapses into its target only when it has more than 3 cells or the tile is
			// frozen, and only for subtypes without a level-screen slot. Otherwise each tile is
			// just activated.
			if (nearest != -1 && (bigGroup || frozen) && !inSlot) {
				int subtype = tile.kind;
				// Power-ups and stunned tiles are activated in place instead of being cleared and
				// flown to the target.
				boolean keep = tile.isPowerup() || tile.stunTurns > 0;
				if (keep) {
					activateCell(i, true, true);
				} else {
					// The target's own tile is cleared first so spawnTile below finds the cell
					// empty; a kept tile is released by spawnTile instead.
					removeTileAt(tile);
				}
				if (i != nearest) {// Other cells of the group fly to the target cell
					if (!keep) {
						tile.selected = false;
						float nx = columnX(nearest % 9);
						float ny = rowY(nearest / 9);
						tile.setPositionState(nx, ny, 3, 0.3F);
						SpriteManager.setEffect(tile.getSpriteId(), 1, 1, 1, 0, 0.3F, 0);
					}
				} else {// Target cell gets the new tile
					// A frozen group advances along initCodes, so a frozen 0x5010 target spawns
					// 0x5020.
					Gem tile2 = spawnTile(frozen ? resolveColorTarget(subtype) : TileBoard.pickTileOfKind(group, subtype), nearest, 0);
					playBonusSound(tile2);
					if (!keep) {
						tile.release();
					}
				}
				res = 2;
			} else {
				activateCell(i, true, true);
				res = 1;
			}
			if (noisy && group > 0 && groupEffectShown[kind] != true && groupCounts[kind] > 0) {
				int types = -1;
				switch (group) {
				case 1: {
					// Type 1 shows text 2 for five cells and 1 otherwise; type 2 shows 4 for seven
					// cells and 3 otherwise.
					types = (groupCounts[kind] == 5 ? 2 : 1);
					break;
				}
				case 2: {
					types = (groupCounts[kind] == 7 ? 4 : 3);
					break;
				}
				}
				// The text is placed at the group's centre. Cells at columns 2, 3 and 4 sum to 9,
				// and 9 / 3 = 3 gives originX + 252.
				spawnEffect(types, originX + 84*groupPositions[kind*2 + 0]/groupCounts[kind], originY + 84*groupPositions[kind*2 + 1]/groupCounts[kind]);
				groupEffectShown[kind] = true;
			}
		}

		LevelScreen.instance.addScore(total);
		boolean prevSolved = boardSolved;
		// The board counts as solved only when every playable cell holds a resting tile.
		boardSolved = isBoardCleared();
		if (boardSolved) {
			if (!TileBoard.findMoves()) {
				// No move left: select a free plain power-up if there is one
				boolean success = false;
				for(int i = 0; i < cells.length; i++) {
					if (cells[i]==null) {
					} else if (!cells[i].isPowerup() || cells[i].getSubtype() != 0) {
					} else if (cells[i].stunTurns != 0) {
					} else if (isChainTile(i)) {
					} else {
						cells[i].setHighlight(true);
						success = true;
						break;
					}
				}
				// Reshuffle only when no power-up could be selected and the scorer is in mode 2,
				// or in mode 1 with something remaining.
				if (!success && (StarRating.scorer.mode == 2 || StarRating.scorer.mode == 1 && StarRating.scorer.moves > 0)) {
					onLevelStuck();
					prevSolved = false;
				}
			}
			// Auto-fill runs once, when the board changes from unsettled to settled, or after a
			// reshuffle.
			if (!prevSolved) {
				LevelScreen.instance.autoFillCells();
			}
		}

		playClearSound(res);

		return res;
	}

	/**
	 * No move left: replace the plain tiles and start the level screen's
	 * bonus animation.
	 */
	public static void onLevelStuck() {
		settleTiles();
		LevelScreen.instance.startBonusAnimation();
	}

	/**
	 * Play a random clear sound for results 1 to 3.
	 */
	public static void playClearSound(int groups) {
		switch (groups) {
		case 1:
		case 2:
		case 3:
			int index = clearSounds[MathUtil.randomInt(clearSounds.length)];
			SoundPlayer.instance.playWithLimit(index);
			break;
		}
	}

	/**
	 * Show particle effect 4 on a tile and play the bonus sound.
	 */
	public static void playBonusSound(Gem tile) {
		int slot = ParticleManager.instance.spawnEffect(4);
		if (slot != -1) {
			ParticleManager.instance.setPosition(slot, tile.getView().getPosX(), tile.getView().getPosY(), 0);
			ParticleManager.instance.activate(slot, 0.15F);
			SoundPlayer.instance.playSound(R.raw.cg_bonborn);
		}
	}

	/**
	 * Collect the resting 0x4100 tiles that reached the rest cell of a line:
	 * each flies to its slot on the panel and is removed from the grid.
	 */
	private static void applyPowerEffects() {
		for (int column = 0; column < 9; column++) {
			int above = lastInLine[column];
			if (above == -1) {
				continue;
			}
			Gem tile = cells[above];
			if (tile == null || (tile.kind & 0x4000) == 0 || (tile.state != 0)) {
				continue;
			}
			switch (tile.kind & 0x0F00) {
			case 0x100: {
				int code = tile.kind & 0xFF;
				int slot = Viewport.panel.getGemHandle(code);
				float x = Viewport.panel.getView().getPosX() + NodeStore.posX[slot];
				float y = Viewport.panel.getView().getPosY() + NodeStore.posY[slot];
				tile.setPositionState(x, y, 3, 0.6F);
				tile.fadeOverlay(0.2F);
				removeTileAt(tile);
				break;
			}
			}
		}
	}

	/**
	 * Sum the {@code slot} value of every tile on the grid of the given kind.
	 */
	public static final int countTilesOfType(int kind) {
		int j = 0;
		for (int i = 0; i < 81; i++) {
			Gem tile = cells[i];
			if (tile != null && tile.kind == kind) {
				j += tile.slot;
			}
		}
		return j;
	}

	/**
	 * Show effect text {@code id} at (x, y) in a free slot; it rises,
	 * scales up and fades out.
	 */
	public static void spawnEffect(int id, float x, float y) {
		int slot = 0;
		// With all 32 slots in use the text is dropped.
		while (slot < effectIds.length && effectIds[slot] != -1) {
			slot++;
		}
		if (slot < effectIds.length) {
			int sprite = effectIds[slot] = SpriteManager.cloneSprite(MosaicLoader.loader.getSprite(37));
			// The text stays still and hidden for 0.5 seconds before it animates and is drawn.
			effectTimers[slot] = 0.5F;
			SpriteManager.setFrame(sprite, id);
			SpriteManager.setPosition(sprite, x, y);
			SpriteManager.animatePosition(sprite, x, y-40, 0, 1, 3);
			SpriteManager.alpha[sprite] = 2;
			SpriteManager.setEffect(sprite, 1, 1, 1, 0, 1, 0);
			SpriteManager.animateScale(sprite, 1.2F, 1.2F, 1, 0.6F, 4);
		}
	}

	/**
	 * Animate the effect texts whose delay has passed and free the ones
	 * that have finished.
	 *
	 * @param dt frame delta seconds
	 */
	private static void updateEffects(float dt) {
		for (int i = 0; i < effectIds.length; i++) {
			if (effectIds[i] != -1) {
				effectTimers[i] -= dt;
				if (effectTimers[i] > 0) {
					continue;
				}
				SpriteManager.setAngle(effectIds[i], dt);
				// The alpha of 2 set by spawnEffect is brought down to 1 once the delay has
				// passed.
				if (SpriteManager.alpha[effectIds[i]] > 1) {
					SpriteManager.alpha[effectIds[i]] = 1;
				}
				if (!SpriteManager.isPlaying(effectIds[i])) {
					SpriteManager.deleteSprite(effectIds[i]);
					effectIds[i] = -1;
				}
			}
		}
	}

	/**
	 * Draw the effect texts whose delay has passed.
	 */
	private static void removeFinishedEffects() {
		for (int i = 0; i < effectIds.length; i++) {
			if (effectIds[i] != -1 && effectTimers[i] <= 0) {
				SpriteManager.drawSprite(effectIds[i]);
			}
		}
	}
}
