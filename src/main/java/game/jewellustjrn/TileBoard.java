/*
 * Generates new tiles for a 9 by 9 board and analyses the board for formations and available
 * swaps, all through static state shared between calls. init must run first to build the rotated
 * move and line tables. setupForLevel then fills the tile pool from a bit mask plus scorer slots,
 * rebuilds the special and combo kind pools, and counts repeated attempts at one level. pickTile
 * either issues a numbered bonus id or chooses a tile, sometimes steering it toward one that
 * completes a move near the target cell; the steering chance is refreshed every sixth tile from
 * difficulty and level progress. countPatterns, placeAndFindPattern and findMoves read a board
 * snapshot kept in cells and write patternMap, patternSizes and solution for callers to read back,
 * while canSwap tests the live board by swapping two entries of Board.cells and restoring them.
 */
package game.jewellustjrn;

import app.FileSlots;
import game.engine.ArrayUtils;
import game.engine.MathUtil;

/**
 * All state is static and shared by every caller; the 81-entry arrays index a cell as column + 9 *
 * row.
 */
public class TileBoard {
    public static final int[] TIER_VALUES = {0, 6, 20};
    /**
     * Per-cell claim written by countPatterns: the pattern cell value plus the group number plus
     * the bonus level shifted left 16, or 0 when unclaimed. Pattern cell values are multiples of
     * 256, so the low byte holds the group, e.g. group 3 of a bonus-2 pattern on a 1280 cell gives
     * 1280 + 3 + 131072 = 132355.
     */
    public static int[] patternMap = new int[81];
    /**
     * Cell count of each group, indexed from 1; the smallest pattern has three cells, so at most
     * 27 groups fit on 81 cells, within the 32 slots.
     */
    public static int[] patternSizes = new int[32];
    /**
     * Base assist chance; computePressure never returns less than it, and adds at most enough to
     * reach 0.8.
     */
    public static float difficulty = 1.0f;
    /**
     * Chance that chooseTile steers a tile toward a move; setupForLevel leaves it unchanged, so
     * the previous value holds until cooldownTick refreshes it.
     */
    public static float assistChance = 0.0f;
    public static float specialChance = 0.0f;
    public static float rareChance = 0.0f;
    /**
     * Bonus ids issued since setupForLevel; nextTileId adds it to a base, and isBonusDue compares
     * it with the scorer's slot 0 bounds.
     */
    public static int bonusCount = 0;
    /**
     * Tiles handed out by pickTile since setupForLevel; no bonus id is issued until it reaches
     * Board.filledCount.
     */
    public static int generatedCount = 0;
    /**
     * Values from up to two scorer slots whose id is 2, filled from index 0, with 0 for an unused
     * place; chooseTile checks them only when the first is nonzero.
     */
    public static int[] chosenTiles = new int[2];
    /**
     * Used entries in tiles, including any slot extras appended after the plain tiles.
     */
    private static int tileCount = 0;
    /**
     * Number of plain tiles 1 to 9 at the front of tiles; pickMaxCandidate and combineKinds draw
     * only from these.
     */
    private static int baseTileCount = 0;
    /**
     * Nine plain tiles plus at most two slot extras fit in the 16 entries.
     */
    private static int[] tiles = new int[16];
    /**
     * Bit n - 1 set means plain tile n may appear, e.g. 21 (binary 10101) allows tiles 1, 3 and 5.
     */
    private static int allowedMask = 0;
    private static int lastLevel = -1;
    /**
     * Consecutive setupForLevel calls with the same scorer levelId, starting at 1; setDifficulty
     * reads it.
     */
    private static int levelAttempts = 0;
    /**
     * Pools drawn from by pickTileOfKind; buildKindPools replaces all three on each setupForLevel,
     * so these initial values hold only before the first setup.
     */
    private static int[] specialKinds = {4112, 4128, 4144, 4160, 4176, 4192};
    private static int[] comboKinds = {8208, 8224, 8240, 73792, 73808};
    private static int[] plainComboKinds = {8208, 8224, 8240};
    // Each pattern: width, height, bonus level, then (value, dx, dy) per cell.
    private static final int[][] PATTERNS = {
            {5, 3, 2, 256, 0, 0, 1280, 1, 0, 5888, 2, 0, 1280, 3, 0, 1024, 4, 0, 2048, 2, 1, 2048, 2, 2},
            {5, 3, 2, 256, 0, 2, 1280, 1, 2, 7424, 2, 2, 1280, 3, 2, 1024, 4, 2, 2048, 2, 1, 2048, 2, 0},
            {3, 5, 2, 512, 0, 0, 2560, 0, 1, 6912, 0, 2, 2560, 0, 3, 2048, 0, 4, 1280, 1, 2, 1024, 2, 2},
            {3, 5, 2, 512, 2, 0, 2560, 2, 1, 7680, 2, 2, 2560, 2, 3, 2048, 2, 4, 1280, 1, 2, 256, 0, 2},
            {5, 1, 2, 256, 0, 0, 1280, 1, 0, 5376, 2, 0, 1280, 3, 0, 1024, 4, 0},
            {1, 5, 2, 512, 0, 0, 2560, 0, 1, 6656, 0, 2, 2560, 0, 3, 2048, 0, 4},
            {3, 3, 1, 512, 0, 0, 6656, 0, 1, 2048, 0, 2, 1280, 1, 1, 1024, 2, 1},
            {3, 3, 1, 512, 2, 0, 256, 0, 1, 1280, 1, 1, 7680, 2, 1, 2048, 2, 2},
            {3, 3, 1, 512, 1, 0, 2560, 1, 1, 256, 0, 2, 5376, 1, 2, 1024, 2, 2},
            {3, 3, 1, 256, 0, 0, 5376, 1, 0, 1024, 2, 0, 2560, 1, 1, 2048, 1, 2},
            {4, 1, 1, 256, 0, 0, 5376, 1, 0, 1280, 2, 0, 1024, 3, 0},
            {1, 4, 1, 512, 0, 0, 6656, 0, 1, 2560, 0, 2, 2048, 0, 3},
            {3, 3, 1, 4864, 0, 0, 1280, 0, 1, 1024, 0, 2, 2560, 1, 0, 2048, 2, 0},
            {3, 3, 1, 512, 0, 0, 2560, 1, 0, 6400, 2, 0, 1280, 2, 1, 1024, 2, 2},
            {3, 3, 1, 256, 0, 0, 1280, 0, 1, 5632, 0, 2, 2560, 1, 2, 2048, 2, 2},
            {3, 3, 1, 512, 0, 2, 2560, 1, 2, 256, 2, 0, 1280, 2, 1, 6400, 2, 2},
            {1, 3, 0, 512, 0, 0, 6656, 0, 1, 2048, 0, 2},
            {3, 1, 0, 256, 0, 0, 5376, 1, 0, 1024, 2, 0}
        };
    /**
     * Snapshot written by fillCells: a frozen tile's full kind or a tile's subtype, -1 for a
     * locked tile, -2 for a subtype-0 powerup, 0 where no tile was taken; placeAndFindPattern also
     * writes into it.
     */
    public static int[] cells = new int[81];
    // Each shape: cell count, rotation, bonus level, up to three follow-up shapes, then (dx, dy) per cell.
    private static final int[][] MOVE_SHAPES = {
            {2, 0, 0, 4, 5, 6, 1, -1, 1, 1},
            {2, 0, 0, 4, 7, 0, 1, 1, 1, 2},
            {2, 0, 0, 5, 8, 0, 1, -2, 1, -1},
            {2, 0, 0, 6, 7, 8, 2, 0, 3, 0},
            {3, 0, 1, 9, 0, 0, 1, -1, 1, 1, 1, 2},
            {3, 0, 1, 9, 0, 0, 1, -2, 1, -1, 1, 1},
            {4, 0, 1, 0, 0, 0, 1, -1, 1, 1, 2, 0, 3, 0},
            {4, 0, 1, 0, 0, 0, 1, 1, 1, 2, 2, 0, 3, 0},
            {4, 0, 1, 0, 0, 0, 1, -2, 1, -1, 2, 0, 3, 0},
            {4, 0, 2, 0, 0, 0, 1, -2, 1, -1, 1, 1, 1, 2}
        };
    /**
     * Forty rotated shapes built by init, indexed rotation * 10 + shape, so a shape id divided by
     * 10 gives its rotation; null until init runs.
     */
    private static int[][] rotatedMoveShapes = null;
    // [0] move count, [1] best move, then 7 entries per move.
    private static int[] solution = new int[897];
    // Swap direction (dx, dy) for each rotation.
    private static final int[] DIRECTIONS = {1, 0, 0, 1, -1, 0, 0, -1};
    /**
     * Index offsets in pairs: two cells to the left, two to the right, two above, two below.
     */
    private static final int[] NEIGHBOR_OFFSETS = {-2, -1, 1, 2, -9, -18, 9, 18};
    /**
     * Each entry is two (dx, dy) offsets from the cell being filled; buildLineShapes adds the
     * three other rotations.
     */
    private static final int[][] LINE_SHAPES = {{1, 0, 2, -1}, {1, 0, 2, 1}, {-1, 0, 1, -1}, {-1, 0, 1, 1}, {2, 0, 3, 0}};
    private static int[][] rotatedLineShapes = null;
    /**
     * Tiles since the last assistChance refresh, running from 0 to 5.
     */
    private static int assistTick = 0;

    /**
     * Must run before findMoves, pickTile or any other path reaching find or buildRotatedLines,
     * since the rotated tables are null until then.
     */
    public static void init() {
        buildMoveShapes();
        buildLineShapes();
    }

    /**
     * Example: allowedMask 21 gives tiles {1, 3, 5}; if scorer slot 1 has id 2 and value 9, tiles
     * becomes {1, 3, 5, 20496}, with tileCount 4, baseTileCount 3 and chosenTiles {20496, 0}.
     */
    public static void setupForLevel(int allowedMask, int kindFilter) {
        generatedCount = 0;
        bonusCount = 0;
        assistTick = 0;
        tileCount = 0;
        TileBoard.allowedMask = allowedMask;
        for (int tile = 1; tile <= 9; tile++) {
            if (((allowedMask >> (tile - 1)) & 1) == 1) {
                tiles[tileCount] = tile;
                tileCount++;
            }
        }
        buildKindPools(kindFilter);
        // Taken before the slot loop, so appended 20496 entries stay outside the plain range.
        baseTileCount = tileCount;
        // Cleared first because only slots with id 2 write a place, filled in order from index 0.
        chosenTiles[1] = 0;
        chosenTiles[0] = 0;
        int candidate = 0;

        for (int i = 0; i < 2; i++) {
            if (StarRating.scorer.getSlotId(i) == 2) {
                int tile = StarRating.scorer.getSlotValue(i);
                // Slot value 9 adds the extra kind 20496 to the fill pool as well; any other value
                // only marks a preferred plain tile.
                if (tile == 9) {
                    tiles[tileCount] = 20496;
                    chosenTiles[candidate] = 20496;
                    tileCount++;
                } else {
                    chosenTiles[candidate] = tile;
                }
                candidate++;
            }
        }

        // levelAttempts restarts at 1 whenever the level id changes.
        if (StarRating.scorer.levelId != lastLevel) {
            levelAttempts = 0;
        }
        levelAttempts++;
        lastLevel = StarRating.scorer.levelId;
    }

    /**
     * Call after setupForLevel, which updates levelAttempts.
     */
    public static void setDifficulty(float diff) {
        difficulty = diff;
        // From the fourth attempt at the same level, the chance is 0.1 per attempt (0.4 at four,
        // certain from ten). The raised value is at most 0.8: 0.5 becomes 0.7, 0.7 becomes 0.8.
        if (levelAttempts >= 4 && MathUtil.random() < 0.1f * levelAttempts) {
            // A starting value above 0.8 is lowered to 0.8 here rather than raised.
            difficulty = MathUtil.minFloat(0.8f, 1.4f * diff);
        }
    }

    public static void setRareChance(float chance) {
        rareChance = chance;
    }

    /**
     * Splits the (mask, kind) pairs in StageUtil.stageFlags by whether the mask shares a bit with
     * the filter: masks of 4096 or more feed the combo pool, smaller masks the special pool, and
     * combo kinds without bit 65536 also feed the plain combo pool.
     */
    private static void buildKindPools(int filter) {
        int fallbackCount = 0;
        // An empty group in either range, the low six bits or bits 12 to 16, means that whole
        // range is allowed.
        if ((filter & 63) == 0) {
            filter |= 63;
        }
        if ((filter & 126976) == 0) {
            filter |= 126976;
        }
        // Bit 32 stays only while scorer slot 0 has id 3.
        if ((filter & 32) != 0 && StarRating.scorer.getSlotId(0) != 3) {
            filter -= 32;
        }
        if ((filter & 127039) == 0) {
            FileSlots.logError("GGen.formPossibleB1 incorrect bitarray:" + filter);
            filter = 126977;
        }
        int[] stageData = StageUtil.stageFlags;
        int count = stageData.length / 2;
        // Each pool holds 32 entries, so stageFlags may supply at most 32 matching pairs of each
        // class.
        int[] special = new int[32];
        int[] normal = new int[32];
        int[] fallback = new int[32];
        int normalCount = 0;
        int specialCount = 0;

        for (int i = 0; i < count; i++) {
            int mask = stageData[i * 2 + 0];
            if ((mask & filter) != 0) {
                if (mask >= 4096) {
                    normal[normalCount] = stageData[i * 2 + 1];
                    if ((normal[normalCount] & 65536) == 0) {
                        fallback[fallbackCount] = normal[normalCount];
                        fallbackCount++;
                    }
                    normalCount++;
                } else {
                    special[specialCount] = stageData[i * 2 + 1];
                    specialCount++;
                }
            }
        }

        // Trimmed to the counts found, so pickTileOfKind draws only from filled entries.
        specialKinds = ArrayUtils.resize(special, specialCount);
        comboKinds = ArrayUtils.resize(normal, normalCount);
        plainComboKinds = ArrayUtils.resize(fallback, fallbackCount);
    }

    public static boolean isAllowed(int tile) {
        return ((allowedMask >> (tile - 1)) & 1) == 1;
    }

    /**
     * Every call, bonus or not, advances the assist tick and generatedCount; a negative position
     * falls back to cell 0.
     */
    public static int pickTile(int position) {
        int slot = position <= -1 ? 0 : position;
        int result = isBonusDue() ? nextTileId() : chooseTile(slot);
        cooldownTick();
        generatedCount++;
        return result;
    }

    /**
     * Ids are consecutive from 16640: the first bonus is 16640, the third 16642.
     */
    public static int nextTileId() {
        int id = bonusCount + 16640;
        bonusCount++;
        return id;
    }

    /**
     * Returns 0, 1 or 2, the same values pickTileOfKind switches on; bit 16384 of boardFlags
     * forces 0. The rare roll happens only after the special roll fails, with a fresh random draw,
     * and a chance of 0 skips its draw.
     */
    public static int pickSpecialKind(int boardFlags) {
        int mode = 0;
        if ((boardFlags & 16384) == 0) {
            if (specialChance != 0.0f && MathUtil.random() <= specialChance) {
                mode = 1;
            } else if (rareChance != 0.0f && MathUtil.random() <= rareChance) {
                mode = 2;
            }
        }
        return mode;
    }

    /**
     * A bonus is possible only after the first Board.filledCount tiles, only while scorer slot 0
     * has id 3 and bonusCount is below that slot's start value, and only while bonusCount is less
     * than filledCount * 4 / 81 + 1 past the slot's end value.
     */
    private static boolean isBonusDue() {
        boolean due = false;
        if (generatedCount >= Board.filledCount) {
            int lastSpecial = StarRating.scorer.getSlotEnd(0);
            int gap = bonusCount - lastSpecial;
            // With 81 filled cells the limit is 81 * 4 / 81 + 1 = 5; with 40 it is 160 / 81 + 1 =
            // 2 by integer division.
            if (gap < Board.filledCount * 4 / 81 + 1) {
                int target = StarRating.scorer.getSlotStart(0);
                // At gap 0 below the target the chance is 0.7; otherwise 0.028 shrinks by a tenth
                // per gap step, e.g. gap 2 gives 0.028 * 0.8 = 0.0224, and a negative gap raises
                // it.
                float factor = gap == 0 && bonusCount < target ? 0.7f : 0.028f * (1.0f - gap * 0.1f);
                due = StarRating.scorer.getSlotId(0) == 3 && bonusCount < target && MathUtil.random() < factor;
            }
        }
        return due;
    }

    /**
     * Draws from every entry of tiles, including any slot extras.
     */
    public static int pickFillCandidate() {
        int index = MathUtil.randomInt(tileCount);
        return tiles[index];
    }

    public static int pickMaxCandidate() {
        int index = MathUtil.randomInt(baseTileCount);
        return tiles[index];
    }

    /**
     * Kind 1 draws a special kind, kind 2 a combo kind, and any other kind returns 4112.
     */
    public static int pickTileOfKind(int kind, int special) {
        int index = 4112;
        switch (kind) {
            case 1:
                index = specialKinds[MathUtil.randomInt(specialKinds.length)];
                // A drawn 4192, or 4176 while the scorer mode is 1, is redrawn once when random()
                // exceeds 0.3; the redraw can give the same kind again.
                if (((index == 4176 && StarRating.scorer.mode == 1) || index == 4192) && MathUtil.random() > 0.3f) {
                    index = specialKinds[MathUtil.randomInt(specialKinds.length)];
                }
                break;
            case 2:
                if (special != 0) {
                    index = comboKinds[MathUtil.randomInt(comboKinds.length)];
                    // 73792 is redrawn once when random() is below 0.5.
                    if (index == 73792 && MathUtil.random() < 0.5f) {
                        index = comboKinds[MathUtil.randomInt(comboKinds.length)];
                    }
                    // Kinds carrying bit 65536 take the low four bits of special as their plain
                    // tile, e.g. special 4133 adds 5, turning 73792 into 73797.
                    if ((65536 & index) != 0) {
                        index |= special & 15;
                    }
                } else {
                    index = plainComboKinds[MathUtil.randomInt(plainComboKinds.length)];
                }
        }
        return index;
    }

    /**
     * Looks up the result of joining two special kinds by their groups (the value with the low
     * four bits cleared), after ordering so right holds the smaller value. Unlisted pairs,
     * including two of the same group, give 0, and some pairs keep the default 8224.
     */
    public static int combineKinds(int a, int b) {
        int value = 8224;
        int filledMask = 0;
        int left = a;
        int right = b;
        // Groups sit at multiples of 16 and the low four bits stay below 16, so ordering whole
        // values also orders their groups when they differ.
        if (left <= right) {
            left = right;
            right = a;
        }
        int leftKind = 65520 & left;
        switch (65520 & right) {
            case 4112:
                switch (leftKind) {
                    case 4128:
                        value = 8208;
                        break;
                    case 4144:
                    case 4160:
                    case 4192:
                        break;
                    case 4176:
                        value = 73792;
                        break;
                    default:
                        value = 0;
                }
                break;
            case 4128:
                switch (leftKind) {
                    case 4144:
                    case 4160:
                        value = 8240;
                        break;
                    case 4176:
                        value = 73792;
                        break;
                    // Falls through: 4192 sets filledMask before the default copies it into value,
                    // so only this partner yields 8240 and unlisted partners yield 0; the same
                    // holds in the next two groups.
                    case 4192:
                        filledMask = 8240;
                    default:
                        value = filledMask;
                }
                break;
            case 4144:
                switch (leftKind) {
                    case 4160:
                        value = 8208;
                        break;
                    case 4176:
                        value = 73808;
                        break;
                    case 4192:
                        filledMask = 73792;
                    default:
                        value = filledMask;
                }
                break;
            case 4160:
                switch (leftKind) {
                    case 4176:
                        value = 73808;
                        break;
                    case 4192:
                        filledMask = 8208;
                    default:
                        value = filledMask;
                }
                break;
            case 4176:
                switch (leftKind) {
                    case 4192:
                        value = 73808;
                        break;
                    default:
                        value = 0;
                }
                break;
            default:
                value = 0;
        }
        // Results carrying bit 65536 get a random plain tile in their low bits, e.g. 4115 with
        // 4177 gives 73792, plus a drawn tile 2 makes 73794.
        if ((value & 65536) != 0) {
            value |= tiles[MathUtil.randomInt(baseTileCount)];
        }
        return value;
    }

    /**
     * Rebuilds the cells snapshot from the live board; with idleOnly, tiles whose state is not 0
     * are left as 0, like empty cells.
     */
    private static void fillCells(boolean idleOnly) {
        ArrayUtils.fillInts(cells, 0);
        for (int i = 0; i < 81; i++) {
            Gem t = Board.getTileByIndex(i);
            if (t != null && (t.state == 0 || !idleOnly)) {
                // Frozen is tested first, so a frozen tile that is also locked keeps its kind.
                if (t.isFrozen()) {
                    cells[i] = t.kind;
                } else if (t.isLocked()) {
                    cells[i] = -1;
                } else if (t.getSubtype() == 0 && t.isPowerup()) {
                    cells[i] = -2;
                } else {
                    cells[i] = t.getSubtype();
                }
            }
        }
    }

    /**
     * Claims non-overlapping formations on an idle snapshot, trying PATTERNS in listed order and
     * each placement column by column, so earlier patterns take cells first. Returns the number of
     * groups; group numbers run from 1 in claim order.
     */
    public static int countPatterns() {
        ArrayUtils.fillInts(patternMap, 0);
        ArrayUtils.fillInts(patternSizes, 0);
        fillCells(true);
        int group = 1;
        for (int p = 0; p < PATTERNS.length; p++) {
            int[] pat = PATTERNS[p];
            // Largest top-left coordinate that still fits the pattern, e.g. 9 - 5 = 4 for a width
            // of 5.
            int w = 9 - pat[0];
            int h = 9 - pat[1];
            for (int x = 0; x <= w; x++) {
                for (int y = 0; y <= h; y++) {
                    if (matchesPattern(x, y, pat)) {
                        int cellCount = (pat.length - 3) / 3;
                        for (int i = 0; i < cellCount; i++) {
                            int idx = x + pat[3 + i * 3 + 1] + 9 * (y + pat[3 + i * 3 + 2]);
                            patternMap[idx] = pat[3 + i * 3 + 0] + group + (pat[2] << 16);
                        }
                        patternSizes[group] = cellCount;
                        group++;
                    }
                }
            }
        }
        return group - 1;
    }

    /**
     * Writes kind into the snapshot at (col, row), where it stays until the next fillCells, then
     * returns the PATTERNS index of the first formation found inside the 5 by 5 window centred on
     * the cell, or -1. Cells claimed in patternMap still block a match, so results depend on the
     * last countPatterns.
     */
    public static int placeAndFindPattern(int col, int row, int kind) {
        cells[row * 9 + col] = kind;
        int startX = MathUtil.maxInt(col - 2, 0);
        int startY = MathUtil.maxInt(row - 2, 0);

        for (int p = 0; p < PATTERNS.length; p++) {
            int[] pat = PATTERNS[p];
            // The right edge may reach at most col + 2 and the board edge; e.g. col 7 and width 3
            // give a last x of 9 - 3 = 6.
            int w = MathUtil.minInt(col + 2 + 1, 9) - pat[0];
            int m = MathUtil.minInt(row + 2 + 1, 9) - pat[1];
            for (int x = startX; x <= w; x++) {
                for (int y = startY; y <= m; y++) {
                    if (matchesPattern(x, y, pat)) {
                        return p;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Swaps where either tile has kind 4176 or 12368 are allowed unless one is locked; otherwise
     * the two live entries are exchanged, rows and columns through both tiles' stored positions
     * are scanned, and the entries are put back.
     */
    public static boolean canSwap(int i, int i2) {
        boolean result;
        Gem t = Board.getTileByIndex(i);
        Gem t2 = Board.getTileByIndex(i2);
        if ((t.kind == 4176 || t2.kind == 4176 || t.kind == 12368 || t2.kind == 12368)) {
            if (t.isLocked() || t2.isLocked()) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }
        // Board.cells is shared live state, so this exchange is undone before returning.
        Board.cells[i] = t2;
        Board.cells[i2] = t;
        if (hasLineOfThree(t.column, t.row, true) || hasLineOfThree(t.column, t.row, false) || hasLineOfThree(t2.column, t2.row, true) || hasLineOfThree(t2.column, t2.row, false)) {
            result = true;
        } else {
            result = false;
        }
        Board.cells[i] = t;
        Board.cells[i2] = t2;
        return result;
    }

    /**
     * Scans five cells, from two before to two after the given cell along one axis, for three
     * equal normalised kinds in a row; an empty cell breaks the run.
     */
    private static boolean hasLineOfThree(int col, int row, boolean horizontal) {
        int currentKind = -1;
        int current = 0;
        int captured;
        if (horizontal) {
            captured = col;
        } else {
            captured = row;
        }

        for (int offset = captured - 2; offset <= captured + 2; offset++) {
            if (offset >= 0 && offset < 9) {
                Gem c;
                if (horizontal) {
                    c = Board.getTile(offset, row);
                } else {
                    c = Board.getTile(col, offset);
                }

                if (c != null) {
                    int k = c.kind;
                    int bm = 61440 & k;
                    // Kinds with a group in bits 12 to 15 and no bit 65536 restart the run at one;
                    // group 20480 compares by the low 16 bits, so 20496 matches only 20496; the
                    // rest compare by the low four bits, e.g. 73794 counts as 2.
                    if (bm != 0 && bm != 20480 && (65536 & k) == 0) {
                        current = 0;
                    } else if (bm == 20480) {
                        k &= 65535;
                    } else {
                        k &= 15;
                    }

                    if (currentKind == -1) {
                        currentKind = k;
                    }
                    if (k == currentKind) {
                        current++;
                        if (current >= 3) {
                            return true;
                        }
                    } else {
                        currentKind = k;
                        current = 1;
                    }
                } else {
                    current = 0;
                    currentKind = -1;
                }
            }
        }
        return false;
    }

    /**
     * True only when every formation cell at (x, y) is unclaimed in patternMap and all hold the
     * same positive kind; the caller must keep the formation inside the board, as indexes are not
     * bounds checked.
     */
    private static boolean matchesPattern(int x, int y, int[] formation) {
        int cellCount = (formation.length - 3) / 3;
        int generic = -1;
        for (int i = 0; i < cellCount; i++) {
            int idx = x + formation[3 + i * 3 + 1] + (y + formation[3 + i * 3 + 2]) * 9;
            if (patternMap[idx] != 0) {
                return false;
            }
            int kind = cells[idx];
            if ((kind <= 0) || (kind != generic && generic != -1)) {
                return false;
            }
            generic = kind;
        }
        return true;
    }

    // Refreshes the assist chance every sixth generated tile.
    public static void cooldownTick() {
        assistTick++;
        if (assistTick > 5) {
            assistTick = 0;
            assistChance = computePressure();
        }
    }

    /**
     * Each matrix maps (dx, dy) to (dx * m0 + dy * m1, dx * m2 + dy * m3), turning shapes by 0,
     * 90, 180 and 270 degrees; rotation 1 turns offset (1, -1) into (1, 1), next to its swap
     * direction (0, 1) in DIRECTIONS.
     */
    private static void buildMoveShapes() {
        int[][] matrixes = {{1, 0, 0, 1}, {0, -1, 1, 0}, {-1, 0, 0, -1}, {0, 1, -1, 0}};
        rotatedMoveShapes = new int[MOVE_SHAPES.length * 4][];
        for (int rotation = 0; rotation < 4; rotation++) {
            for (int i = 0; i < MOVE_SHAPES.length; i++) {
                int idx = rotation * MOVE_SHAPES.length + i;
                rotatedMoveShapes[idx] = ArrayUtils.copyOf(MOVE_SHAPES[i]);
                int[] shape = rotatedMoveShapes[idx];
                int[] matrix = matrixes[rotation];
                for (int j = 0; j < shape[0]; j++) {
                    int reg1 = shape[6 + j * 2 + 0];
                    int reg2 = shape[6 + j * 2 + 1];
                    shape[6 + j * 2 + 0] = reg1 * matrix[0] + reg2 * matrix[1];
                    shape[6 + j * 2 + 1] = reg1 * matrix[2] + reg2 * matrix[3];
                }
                // Stored so evaluateShape picks the matching swap direction.
                shape[1] = rotation;
                for (int j = 0; j < 3; j++) {
                    // Follow-up ids move into the same rotation's block, e.g. 4, 5 and 6 become
                    // 24, 25 and 26 at rotation 2; 0 means no follow-up and is left alone.
                    if (shape[3 + j] != 0) {
                        shape[3 + j] += rotation * MOVE_SHAPES.length;
                    }
                }
            }
        }
    }

    /**
     * Lists every cell of the idle snapshot that has a swap completing a shape, starting at a
     * random cell and wrapping around, and returns whether any exists. Each move scores its cell
     * count plus twice its bonus level.
     */
    public static boolean findMoves() {
        fillCells(true);
        // Cleared to -1, so unused cell places of a 2- or 3-cell move read -1.
        ArrayUtils.fillInts(solution, -1);
        int offset = 2;
        int bestScore = 0;
        int start = MathUtil.randomInt(81);
        int bestMove = -1;
        int moveCount = 0;

        for (int i = 0; i < 81; i++) {
            int idx = (i + start) % 81;
            if (cells[idx] > 0) {
                int shapeId = find(idx % 9, idx / 9, true, false);
                if (shapeId != -1) {
                    int alignmentType = shapeId / MOVE_SHAPES.length;
                    int[] shape = rotatedMoveShapes[shapeId];
                    int cellCount = shape[0];
                    int score = cellCount + shape[2] * 2;
                    // A tie replaces the current best only once moveCount is above start;
                    // otherwise the earlier move is kept.
                    if ((moveCount > start && score >= bestScore) || (moveCount <= start && score > bestScore)) {
                        bestMove = moveCount;
                        bestScore = score;
                    }

                    // Per move: source index, the shape's cells, then at +5 the rotation and at +6
                    // the cell count including the source. At most 81 moves use 2 + 81 * 7 = 569
                    // entries.
                    solution[offset + 0 + 0] = idx;
                    for (int j = 0; j < cellCount; j++) {
                        solution[offset + 0 + 1 + j] = idx + shape[6 + j * 2 + 0] + 9 * shape[6 + j * 2 + 1];
                    }
                    solution[offset + 5] = alignmentType;
                    solution[offset + 6] = 1 + cellCount;
                    moveCount++;
                    offset += 7;
                }
            }
        }

        // solution[1] stays -1 when no move was found.
        solution[0] = moveCount;
        solution[1] = bestMove;
        return moveCount > 0;
    }

    /**
     * Returns the internal array itself, which the next findMoves overwrites.
     */
    public static int[] getSolution() {
        return solution;
    }

    /**
     * Tries the four two-cell root shapes in each rotation and follows each match to its deepest
     * fitting follow-up via checkVariant. Without scoreMode the first match is returned; otherwise
     * the highest score wins, first found on ties, and a bonus-level-2 shape returns at once.
     * Shape 9 scores 4 + 2 * 2 = 8, shape 4 scores 5, a root 2.
     */
    private static int find(int x, int y, boolean scoreMode, boolean allowedOnly) {
        int best = -1;
        int bestScore = 0;

        for (int rotation = 0; rotation < 4; rotation++) {
            int localBest = best;
            for (int i = 0; i < 4; i++) {
                int shapeId = rotation * MOVE_SHAPES.length + i;
                int rootId = checkVariant(x, y, shapeId, allowedOnly);
                if (rootId != -1) {
                    if (!scoreMode) {
                        return rootId;
                    }

                    int score = rotatedMoveShapes[rootId][0] + rotatedMoveShapes[rootId][2] * 2;
                    if (score > bestScore) {
                        if (rotatedMoveShapes[rootId][2] == 2) {
                            return rootId;
                        }
                        localBest = rootId;
                        bestScore = score;
                    }
                }
            }
            best = localBest;
        }
        return best;
    }

    /**
     * Returns -1 when the shape does not fit; otherwise the last fitting follow-up's result, or
     * the shape itself. Chains go at most two deep, e.g. 0 to 4 to 9, and shape 9 has no
     * follow-ups.
     */
    private static int checkVariant(int x, int y, int shapeId, boolean allowAdd) {
        if (evaluateShape(x, y, rotatedMoveShapes[shapeId], allowAdd) != 0) {
            int result = shapeId;
            for (int i = 0; i < 3; i++) {
                int next = rotatedMoveShapes[shapeId][3 + i];
                if (next == 0) {
                    break;
                }
                int nested = checkVariant(x, y, next, allowAdd);
                if (nested != -1) {
                    result = nested;
                }
            }
            return result;
        }
        return -1;
    }

    /**
     * Returns the shared kind when the tile at (x, y) can move one step in the shape's direction
     * and every offset cell holds that kind, else 0. Neither cell may be a chain tile, selected or
     * stunned, the target must be ready and hold a nonzero snapshot entry, and offsets off the
     * board fail.
     */
    private static int evaluateShape(int x, int y, int[] variant, boolean eliminating) {
        int patternLength = variant[0];
        int idx = y * 9 + x;
        if (Board.isChainTile(idx)) {
            return 0;
        }

        Gem t = Board.getTileByIndex(idx);
        if (t == null || (!t.selected && t.stunTurns <= 0)) {
            int direction = variant[1];
            int dx = x + DIRECTIONS[2 * direction + 0];
            int dy = y + DIRECTIONS[2 * direction + 1];
            int di = dy * 9 + dx;

            if (dx >= 0 && dx < 9 && dy >= 0 && dy < 9 && cells[di] != 0) {
                if (Board.isChainTile(di)) {
                    return 0;
                }

                Gem t2 = Board.getTileByIndex(di);
                if (t2 == null || (!t2.selected && t2.ready && t2.stunTurns <= 0)) {
                    // When the source cell is 0 the first offset cell sets the kind, which lets
                    // pickTileAt find a kind completing a shape at an empty cell; a negative
                    // source kind never matches.
                    int kind = cells[idx];

                    for (int i = 0; i < patternLength; i++) {
                        int cellX = x + variant[6 + i * 2 + 0];
                        int cellY = y + variant[6 + i * 2 + 1];

                        if (cellX >= 0 && cellX < 9 && cellY >= 0 && cellY < 9) {
                            int ind = cellX + cellY * 9;
                            int subkind = cells[ind];

                            if (subkind <= 0) {
                                return 0;
                            }

                            // With eliminating set, offset kinds must also be allowed plain tiles.
                            if (eliminating && (allowedMask >> (subkind - 1) & 1) == 0) {
                                return 0;
                            }

                            if (kind != 0) {
                                if (kind != subkind) {
                                    return 0;
                                }
                                subkind = kind;
                            }
                            kind = subkind;
                        } else {
                            return 0;
                        }
                    }
                    return kind;
                }
            }
        }
        return 0;
    }

    /**
     * With chance assistChance the tile is steered: a random pool tile is kept if it equals a
     * preferred slot tile, otherwise pickTileAt picks a kind that completes a move near the cell.
     * Without steering, any pool tile is drawn.
     */
    private static int chooseTile(int index) {
        int tile;
        if (MathUtil.random() < assistChance) {
            if (chosenTiles[0] != 0) {
                tile = pickFillCandidate();
                if (tile == chosenTiles[0] || tile == chosenTiles[1]) {
                    return tile;
                }
            }

            int x = index % 9;
            int y = index / 9;
            tile = pickTileAt(x, y, true);
            return tile;
        }

        tile = pickFillCandidate();
        return tile;
    }

    /**
     * Takes the kind from the first offset cell of the best shape found at (x, y), then from a
     * matching line pair, else at random; a kind that would instantly make three is replaced by a
     * random draw that is not checked again.
     */
    private static int pickTileAt(int x, int y, boolean scoreMode) {
        // Includes tiles in every state, unlike findMoves and countPatterns.
        fillCells(false);
        int id = find(x, y, scoreMode, true);
        int nx;
        int ny;
        int[] shape;
        int tile;
        if (id != -1) {
            shape = rotatedMoveShapes[id];
            nx = shape[6] + x;
            ny = shape[7] + y;
            tile = cells[ny * 9 + nx];
        } else {
            id = buildRotatedLines(x, y);
            if (id != -1) {
                shape = rotatedLineShapes[id];
                nx = shape[0] + x;
                ny = shape[1] + y;
                tile = cells[ny * 9 + nx];
            } else {
                tile = pickFillCandidate();
            }
        }

        if (wouldMakeTriple(tile, x, y)) {
            tile = pickFillCandidate();
        }

        return tile;
    }

    /**
     * True when both cells on one side of (x, y), in any of the four directions, already hold
     * tile; the count restarts at each pair, and horizontal pairs must stay in row y so they do
     * not wrap onto another row.
     */
    private static boolean wouldMakeTriple(int tile, int x, int y) {
        int idx = x + y * 9;
        int count = 0;

        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                count = 0;
            }
            int neighbor = idx + NEIGHBOR_OFFSETS[i];
            // ++count runs only after the kind test passes, so one mismatch in a pair keeps the
            // count below 2.
            if (neighbor >= 0 && neighbor < 81 && (i >= 4 || neighbor / 9 == y) && cells[neighbor] == tile && ++count >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rotation as buildMoveShapes applied to both offsets of each entry; rotatedLineShapes is
     * indexed rotation * 5 + entry.
     */
    private static void buildLineShapes() {
        int[][] matrixes = {{1, 0, 0, 1}, {0, -1, 1, 0}, {-1, 0, 0, -1}, {0, 1, -1, 0}};
        rotatedLineShapes = new int[LINE_SHAPES.length * 4][];
        for (int rotation = 0; rotation < 4; rotation++) {
            for (int i = 0; i < LINE_SHAPES.length; i++) {
                int idx = rotation * LINE_SHAPES.length + i;
                rotatedLineShapes[idx] = ArrayUtils.copyOf(LINE_SHAPES[i]);
                int[] shape = rotatedLineShapes[idx];
                int[] matrix = matrixes[rotation];
                for (int j = 0; j < 2; j++) {
                    int reg1 = shape[j * 2 + 0];
                    int reg2 = shape[j * 2 + 1];
                    shape[j * 2 + 0] = reg1 * matrix[0] + reg2 * matrix[1];
                    shape[j * 2 + 1] = reg1 * matrix[2] + reg2 * matrix[3];
                }
            }
        }
    }

    /**
     * Searches only when randomInt(100) is 55 or more, then returns the first line whose two cells
     * lie on the board and hold the same allowed plain kind, or -1.
     */
    private static int buildRotatedLines(int x, int y) {
        int result = -1;
        if (MathUtil.randomInt(100) >= 55) {
            int groupKind = -1;
            int i = 0;
            while (i < rotatedLineShapes.length) {
                int[] line = rotatedLineShapes[i];
                groupKind = -1;
                for (int j = 0; j < 2; j++) {
                    int cellX = line[j * 2 + 0] + x;
                    if (cellX < 0 || cellX >= 9) break;
                    int cellY = line[j * 2 + 1] + y;
                    if (cellY < 0 || cellY >= 9) break;
                    int kind = cells[cellX + cellY * 9];
                    if (kind <= 0 || (allowedMask >> (kind - 1) & 1) == 0) break;
                    if (groupKind != -1) {
                        if (groupKind != kind) break;
                    } else {
                        groupKind = kind;
                    }

                    if (j == 1) {
                        return i;
                    }
                }
                ++i;
            }
        }
        return result;
    }

    /**
     * Adds a lift of up to 0.4 to difficulty only when the pool has at least five tiles,
     * difficulty is below 0.8, progress is at least 0.05, at least 0.2 of the level fraction
     * remains and remaining exceeds progress; since curve never exceeds maxBonus, the total stays
     * at most 0.8.
     */
    private static float computePressure() {
        if (tileCount < 5) {
            return difficulty;
        } else {
            float maxBonus = 0.8f - difficulty;
            if (maxBonus <= 0.0f) {
                return difficulty;
            } else {
                float progress = LevelScreen.computeProgress();
                if (progress < 0.05f) {
                    return difficulty;
                } else {
                    float levelFraction = LevelScreen.computeLevelFraction();
                    float remaining = 1.0f - levelFraction;
                    if (remaining < 0.2f) {
                        return difficulty;
                    } else {
                        float deficit = remaining - progress;
                        if (deficit <= 0.0f) {
                            return difficulty;
                        } else {
                            // Example: difficulty 0.3, progress 0.2 and level fraction 0.5 give
                            // remaining 0.5, deficit 0.3, lift 0.6, curve 0.4, and 0.3 + 0.24 =
                            // 0.54.
                            float scaled = 2.0f * deficit;
                            float lift = scaled > 1.0f ? 1.0f : scaled;
                            float curve = maxBonus > 0.4f ? 0.4f : maxBonus;
                            return difficulty + curve * lift;
                        }
                    }
                }
            }
        }
    }
}
