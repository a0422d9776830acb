/*
 * Sets up a CgedAnkh subclass whose eight-slot lock, rail and big gear arrays fill only slots 0
 * and 4. All other slots hold -1. init runs the base init, then makes one initAnkh call with those
 * arrays, a fourteen-entry small gear list, all eight helper ids, the link table, and the gem,
 * flare and background ids. Everything is static final and shared.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0663 extends CgedAnkh {

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;

	public static final int SP_ANKH_BG = 140;
	public static final int SP_ALKHLP01 = 141;
	public static final int SP_ALKHLP02 = 142;
	public static final int SP_ALKHLP03 = 143;
	public static final int SP_ALKHLP04 = 144;
	public static final int SP_ALKHLP05 = 145;
	public static final int SP_ALKHLP06 = 146;
	public static final int SP_ALKHLP07 = 147;
	public static final int SP_ALKHLP08 = 148;
	public static final int SP_ABG_CELL002 = 149;
	public static final int SP_ABG_CELL005 = 150;
	public static final int SP_BG_GVOZD001 = 151;
	public static final int SP_BG_GVOZD002 = 152;
	public static final int SP_BG_GVOZD003 = 153;
	public static final int SP_BG_GVOZD004 = 154;
	public static final int SP_BG_GVOZD005 = 155;
	public static final int SP_BG_GVOZD006 = 156;
	public static final int SP_BG_GVOZD007 = 157;
	public static final int SP_BG_GVOZD008 = 158;
	public static final int SP_BG_GVOZD009 = 159;
	public static final int SP_BG_GVOZD010 = 160;
	public static final int SP_BG_GVOZD011 = 161;
	public static final int SP_BG_GVOZD012 = 162;
	public static final int SP_BG_GVOZD013 = 163;
	public static final int SP_BG_GVOZD014 = 164;
	public static final int SP_GEAR_S001 = 165;
	public static final int SP_GEAR_S002 = 166;
	public static final int SP_GEAR_S003 = 167;
	public static final int SP_GEAR_S004 = 168;
	public static final int SP_GEAR_S005 = 169;
	public static final int SP_GEAR_S006 = 170;
	public static final int SP_GEAR_S007 = 171;
	public static final int SP_GEAR_S008 = 172;
	public static final int SP_GEAR_B01 = 173;
	public static final int SP_GEAR_B02 = 174;
	public static final int SP_GEAR_B03 = 175;
	public static final int SP_GEAR_B04 = 176;
	public static final int SP_GEAR_B05 = 177;
	public static final int SP_GEAR_B06 = 178;
	public static final int SP_GEAR_B07 = 179;
	public static final int SP_GEAR_B08 = 180;
	/**
	 * Only RAIL01/RAIL05 and LK01/LK05 exist, one for each filled slot (0 and 4) of the arrays
	 * below.
	 */
	public static final int SP_RAIL01 = 181;
	public static final int SP_RAIL05 = 182;
	public static final int SP_GEM_ANKH = 183;
	public static final int SP_LK01 = 184;
	public static final int SP_LK05 = 185;
	public static final int SP_FLARE_YELLOW = 186;

	// big gears without their own sector are spun as small ones
	private static final int[] SPA_GEARS_SMALL = new int[] { SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003,
			SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007,
			SP_GEAR_S008,
			SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08

	};

	/**
	 * Slots 0 and 4 hold B01 and B05. The six big gears in SPA_GEARS_SMALL are exactly the ones
	 * whose slots here are -1, so each big gear id appears in just one of the two arrays. Moving a
	 * gear between them means editing both.
	 */
	private static final int[] SPA_GEARS_BIG = new int[] { // 8
			SP_GEAR_B01, -1, -1, -1, SP_GEAR_B05, -1, -1, -1,
	};

	/**
	 * -1 fills each slot with no id, so this array, SPA_LOCKS and SPA_GEARS_BIG all stay eight
	 * long with ids only at indices 0 and 4.
	 */
	private static final int[] SPA_RAILS = new int[] { // 8
			SP_RAIL01, -1, -1, -1, SP_RAIL05, -1, -1, -1 };

	private static final int[] SPA_LOCKS = new int[] { // 8
			SP_LK01, -1, -1, -1, SP_LK05, -1, -1, -1 };
	/**
	 * Unlike the three arrays above, all eight helper ids are present.
	 */
	private static final int[] SPA_LOCKPOS_HELPERS = new int[] {
			SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04,
			SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08 };
	/**
	 * Uses the same twelve cells as Cgm0646's sector table, with each sector number lowered by 2
	 * modulo 8. For example, cell 42 is sector 2 there and 0 here, and cell 22 goes from 0 to 6.
	 * Indices still rise 0..7, with odd ones appearing twice.
	 */
	private static final int[] CELLS_LINKS = new int[] {
			42, 0,
			51, 1,
			59, 1,
			58, 2,
			57, 3,
			47, 3,
			38, 4,
			29, 5,
			21, 5,
			22, 6,
			23, 7,
			33, 7,
	};
	private static final int CELLC = 40;

	/**
	 * The base init runs first, then initAnkh takes arguments in the same order as in Cgm0633.
	 */
	@Override
	public void init() {
		super.init();
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
				SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
	}

}
