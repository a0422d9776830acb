/*
 * Each test starts from an empty grid nine cells wide. The @Before swaps in a fresh scorer, clears
 * cells and cell flags, then reinitialises TileBoard with colour mask 0x1F, the five low bits, so
 * colours 1 to 5. The helpers write bare gems straight into Board.cells and decode
 * TileBoard.patternMap, and the tests call the static rules directly. Only the tile-pool test
 * calls setupForLevel again, after first setting goals on the scorer.
 */
package game.jewellustjrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The match-3 rules of TileBoard over Board's grid: pattern matching, swap validity, power-up
 * combinations, the move finder (hint and reshuffle) and the tile pools. Gems and tiles that the
 * board spawns itself take their sprites from the storage scene (cg_storage.bin, not shipped), so
 * the tests put bare pieces into the grid; the rules read only their kinds and states.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	@Before
	public void emptyBoard() {
		// setupForLevel reads the scorer's goals, as the tile-pool test shows, so a fresh
		// PlayState must be in place before it runs.
		StarRating.scorer = new PlayState();
		Arrays.fill(Board.cells, null);
		Arrays.fill(Board.cellFlags, 0);
		TileBoard.init();
		TileBoard.setupForLevel(0x1F, 0);
	}

	/**
	 * The cell index is y*9+x, so put(5, 4, 3) fills index 41; column and row on the gem are kept
	 * in step with that index.
	 */
	private static Gem put(int x, int y, int kind) {
		Gem gem = new Gem();
		gem.kind = kind;
		gem.column = x;
		gem.row = y;
		Board.cells[y * 9 + x] = gem;
		return gem;
	}

	/**
	 * Kinds go in from column 0, and a zero leaves the cell empty, so row(8, 5, 0x1010, 5, 0, ...)
	 * leaves (3,8) free.
	 */
	private static void row(int y, int... kinds) {
		for (int x = 0; x < kinds.length; x++) {
			if (kinds[x] != 0) put(x, y, kinds[x]);
		}
	}

	/**
	 * The high 16 bits of a cell's pattern entry: 2 for the five-in-a-row below, 1 for the T of
	 * five and 0 for a plain three.
	 */
	private static int level(int x, int y) {
		return TileBoard.patternMap[y * 9 + x] >> 16;
	}

	/**
	 * The low byte of the entry indexes patternSizes, which gives the number of cells in the
	 * matched shape, e.g. 5 for (0,0)-(4,0).
	 */
	private static int size(int x, int y) {
		return TileBoard.patternSizes[TileBoard.patternMap[y * 9 + x] & 0xFF];
	}

	@Test
	public void matchesFitTheLargestShapeAndSkipLockedEmptyAndColourlessCells() {
		row(0, 1, 1, 1, 1, 1);
		row(2, 2, 2, 2);
		row(3, 6, 0x12046, 6); // a coloured freezer matches by its colour
		put(5, 4, 3); put(5, 5, 3); put(5, 6, 3); put(6, 5, 3); put(7, 5, 3); // T of five
		row(7, 4, 0x4000, 4, 4); // a locked piece breaks the line
		row(8, 5, 0x1010, 5, 0, 0x5010, 0x5010, 0x5010); // so does a colourless power-up; crystals match each other

		// The five shapes are the row of five, the threes in rows 2 and 3, the T and the three
		// crystals at (4..6,8). The two 4s after the lock in row 7 and the split 5s in row 8 make
		// no match.
		assertEquals(5, TileBoard.countPatterns());
		assertEquals(2, level(0, 0));
		assertEquals(5, size(0, 0));
		assertEquals(1, level(5, 5));
		assertEquals(5, size(5, 5));
		assertTrue("the T collapses into its centre", (TileBoard.patternMap[5 * 9 + 5] & 0x1000) != 0);
		assertEquals(0, level(0, 2));
		assertEquals(3, size(0, 2));
		assertEquals(3, size(1, 3));
		// Cells outside any match keep a zero entry: (2,7) holds the locked piece, and index 72 is
		// (0,8), the 5 cut off by the power-up.
		assertEquals(0, TileBoard.patternMap[7 * 9 + 2]);
		assertEquals(0, TileBoard.patternMap[8 * 9]);
		assertEquals(3, size(4, 8));
	}

	@Test
	public void aPointLeftOfOrAboveTheBoardHitsNoCell() {
		// The board origin maps to cell 0, and a point 60 units left of it or above it gives -1.
		assertEquals(0, Board.cellIndexAt(Board.originX, Board.originY));
		assertEquals(-1, Board.cellIndexAt(Board.originX - 60, Board.originY));
		assertEquals(-1, Board.cellIndexAt(Board.originX, Board.originY - 60));
	}

	@Test
	public void aSwapNeedsALineOfThreeExceptForChameleonAndTotem() {
		row(0, 1, 1, 2, 1);
		put(2, 1, 3);
		put(2, 2, 0x1050); // chameleon
		put(2, 3, 0x4000); // locked
		put(4, 4, 0x3050); // totem
		put(5, 4, 2);

		// canSwap takes grid indices, so 2 and 3 are (2,0) and (3,0); exchanging their 2 and 1
		// makes 1,1,1 in row 0.
		assertTrue(TileBoard.canSwap(2, 3));
		// Index 11 is (2,1), whose 3 would only move into the row, so no line forms.
		assertFalse(TileBoard.canSwap(2, 11));
		assertEquals("the trial swap is undone", 2, Board.getTile(2, 0).kind);
		// Pairs 11/20 (the 3 with the chameleon) and 40/41 (the totem with a plain 2) pass without
		// a line; 20/29 fails because (2,3) is locked.
		assertTrue(TileBoard.canSwap(11, 20));
		assertFalse(TileBoard.canSwap(20, 29));
		assertTrue(TileBoard.canSwap(40, 41));
	}

	@Test
	public void powerUpPairsCombineIntoSuperPowerUps() {
		int row = 0x1010, column = 0x1020, area = 0x1030, clearer = 0x1040, chameleon = 0x1050, missile = 0x1060;
		// Argument order does not matter: row with column gives 0x2010 either way.
		assertEquals(0x2010, TileBoard.combineKinds(row, column));
		assertEquals(0x2010, TileBoard.combineKinds(column, row));
		assertEquals(0x2020, TileBoard.combineKinds(row, area));
		assertEquals(0x2020, TileBoard.combineKinds(row, missile));
		assertEquals(0x2030, TileBoard.combineKinds(column, clearer));
		assertEquals(0x2030, TileBoard.combineKinds(missile, column));
		assertEquals(0x2010, TileBoard.combineKinds(area, clearer));
		assertEquals(0x2010, TileBoard.combineKinds(clearer, missile));
		// The low four bits carry a colour, as the area-with-chameleon check shows, so only the
		// remaining bits are compared.
		assertEquals(0x12040, TileBoard.combineKinds(area, missile) & ~0xF);
		assertEquals(0x12040, TileBoard.combineKinds(chameleon, row) & ~0xF);
		assertEquals(0x12050, TileBoard.combineKinds(chameleon, clearer) & ~0xF);
		int colour = TileBoard.combineKinds(area, chameleon) & 0xF;
		assertTrue("the igniter takes a colour of the level", colour >= 1 && colour <= 5);
		// Two equal power-ups, or a power-up with a plain gem (3), do not combine and give 0.
		assertEquals(0, TileBoard.combineKinds(row, row));
		assertEquals(0, TileBoard.combineKinds(chameleon, chameleon));
		assertEquals(0, TileBoard.combineKinds(row, 3));
	}

	@Test
	public void theMoveFinderSeesAMoveUnlessTheCellIsANetOrThePieceIsMarked() {
		row(0, 1, 1, 2, 1);
		assertTrue(TileBoard.findMoves());
		// Entry 0 is the number of moves found and entry 2 the index of the piece that moves in.
		// Entries 3 and 4 hold indices 0 and 1 in either order: the two 1s that the piece joins.
		int[] solution = TileBoard.getSolution();
		assertEquals("one move", 1, solution[0]);
		assertEquals("the piece at (3,0) moves in", 3, solution[2]);
		assertEquals(Set.of(0, 1), Set.of(solution[3], solution[4]));

		// Each blocker is set and then cleared, so every check runs on the same one-move board.
		Board.cellFlags[2] = 0x200;
		assertFalse("a net cell cannot be swapped", TileBoard.findMoves());
		Board.cellFlags[2] = 0;
		Board.getTile(3, 0).selected = true;
		assertFalse("a marked piece cannot be swapped", TileBoard.findMoves());
		Board.getTile(3, 0).selected = false;
		// Making the mover a 3 leaves nothing that can line up, so the finder reports no move even
		// with nothing blocked.
		Board.getTile(3, 0).kind = 3;
		assertFalse(TileBoard.findMoves());
	}

	@Test
	public void tilePoolsFollowTheColourMaskKindFilterAndGoals() {
		StarRating.scorer.setSlot(0, 2, 10, 9); // collect ten crystals
		// Mask 0b111 allows colours 1 to 3, as the isAllowed checks confirm. With the crystal goal
		// just set, these flags also let the crystal 0x5010 into the fill pool.
		TileBoard.setupForLevel(0b111, 1 | 32);
		assertTrue(TileBoard.isAllowed(3));
		assertFalse(TileBoard.isAllowed(4));
		Set<Integer> fills = new HashSet<>(), bases = new HashSet<>(), specials = new HashSet<>();
		// Drawing 300 times makes it very likely that every member of a random pool turns up. The
		// equality checks then also show that nothing outside the pool is ever drawn.
		for (int i = 0; i < 300; i++) {
			fills.add(TileBoard.pickFillCandidate());
			bases.add(TileBoard.pickMaxCandidate());
			specials.add(TileBoard.pickTileOfKind(1, 0));
		}
		assertEquals(Set.of(1, 2, 3, 0x5010), fills);
		assertEquals(Set.of(1, 2, 3), bases);
		assertEquals("the missile is for mosaic levels only", Set.of(0x1010), specials);

		// The mosaic goal replaces slot 0, and calling setupForLevel again rebuilds the pools, so
		// the special pick becomes the missile 0x1060.
		StarRating.scorer.setSlot(0, 3, 12, 1); // mosaic goal
		TileBoard.setupForLevel(0b111, 32);
		assertEquals(0x1060, TileBoard.pickTileOfKind(1, 0));

		TileBoard.setupForLevel(0b111, 0x1000 | 0x8000);
		Set<Integer> supers = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			assertEquals("without a colour only plain super power-ups", 0x2010, TileBoard.pickTileOfKind(2, 0));
			supers.add(TileBoard.pickTileOfKind(2, 5));
		}
		// With colour 5 the pick is either the plain 0x2010 or 0x12045, whose low nibble holds
		// that colour.
		assertEquals(Set.of(0x2010, 0x12045), supers);
	}

	@Test
	public void aLayoutMarksItsOffBoardCellsAndCountsThePlayableOnes() {
		Board.reset();
		// The layout holds two ints per cell for all 81 cells; a -1 in the first int of cells 3, 5
		// and 22 marks them off the board.
		int[] layout = new int[162];
		layout[3 * 2] = layout[5 * 2] = layout[22 * 2] = -1;
		Board.loadLayout(layout);
		// The 81 cells less the three marked ones gives 78.
		assertEquals(78, Board.filledCount);
		assertEquals(-1, Board.occupiedIndexAt(3, 0));
		// (4,2) is index 2*9+4 = 22, one of the marked cells, while (4,0) keeps its own index 4.
		assertEquals(-1, Board.occupiedIndexAt(4, 2));
		assertEquals(4, Board.occupiedIndexAt(4, 0));
		assertFalse("empty cells wait for the refill", Board.isBoardCleared());
	}
}
