/*
 * Configures one ankh board by passing fixed sprite IDs and a table that links cells to sectors to
 * initAnkh from CgedAnkh. The SP_ constants are sprite IDs. Most of them are grouped into
 * eight-entry arrays for locks, rails, big gears, small gears and lock position helpers. init runs
 * the base init and then makes one initAnkh call with these arrays, the gem, flare and background
 * sprites, and CELLS_LINKS. Every table is static and final, so all instances share the same data.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0365 extends CgedAnkh {

	/**
	 * Equals 1002, like the UID_SP_CGBG constants of the other boards in this package.
	 */
	public static final int UID_SP_CGBG03 = 1002;
	
	/**
	 * The SP_ values form one unbroken run from 130 (SP_ANKH_BG) to 196 (SP_FLARE_YELLOW), and
	 * each value appears only once.
	 */
	public static final int SP_ABG_CELL001 = 139;
	public static final int SP_ABG_CELL002 = 140;
	public static final int SP_ABG_CELL003 = 141;
	public static final int SP_ABG_CELL004 = 142;
	public static final int SP_ABG_CELL005 = 143;
	public static final int SP_ABG_CELL006 = 144;
	public static final int SP_ABG_CELL007 = 145;
	public static final int SP_ABG_CELL008 = 146;
	public static final int SP_ABG_CELL009 = 147;
	public static final int SP_ABG_CELL010 = 148;
	public static final int SP_ABG_CELL011 = 149;
	public static final int SP_ABG_CELL012 = 150;
	public static final int SP_ALKHLP01 = 131;
	public static final int SP_ALKHLP02 = 132;
	public static final int SP_ALKHLP03 = 133;
	public static final int SP_ALKHLP04 = 134;
	public static final int SP_ALKHLP05 = 135;
	public static final int SP_ALKHLP06 = 136;
	public static final int SP_ALKHLP07 = 137;
	public static final int SP_ALKHLP08 = 138;
	public static final int SP_ANKH_BG = 130;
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
	public static final int SP_FLARE_YELLOW = 196;
	public static final int SP_GEAR_B01 = 171;
	public static final int SP_GEAR_B02 = 172;
	public static final int SP_GEAR_B03 = 173;
	public static final int SP_GEAR_B04 = 174;
	public static final int SP_GEAR_B05 = 175;
	public static final int SP_GEAR_B06 = 176;
	public static final int SP_GEAR_B07 = 177;
	public static final int SP_GEAR_B08 = 178;
	public static final int SP_GEAR_S001 = 163;
	public static final int SP_GEAR_S002 = 164;
	public static final int SP_GEAR_S003 = 165;
	public static final int SP_GEAR_S004 = 166;
	public static final int SP_GEAR_S005 = 167;
	public static final int SP_GEAR_S006 = 168;
	public static final int SP_GEAR_S007 = 169;
	public static final int SP_GEAR_S008 = 170;
	public static final int SP_GEM_ANKH = 187;
	public static final int SP_LK01 = 188;
	public static final int SP_LK02 = 189;
	public static final int SP_LK03 = 190;
	public static final int SP_LK04 = 191;
	public static final int SP_LK05 = 192;
	public static final int SP_LK06 = 193;
	public static final int SP_LK07 = 194;
	public static final int SP_LK08 = 195;
	public static final int SP_RAIL01 = 179;
	public static final int SP_RAIL02 = 180;
	public static final int SP_RAIL03 = 181;
	public static final int SP_RAIL04 = 182;
	public static final int SP_RAIL05 = 183;
	public static final int SP_RAIL06 = 184;
	public static final int SP_RAIL07 = 185;
	public static final int SP_RAIL08 = 186;
	
	/**
	 * Each SPA_ array keeps suffix order, so position k holds the sprite numbered k+1. Its eight
	 * positions, 0 to 7, cover the same range as the sector numbers in CELLS_LINKS.
	 */
	private static final int[] SPA_GEARS_SMALL = {
		SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004,
		SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008
	};
	
	private static final int[] SPA_GEARS_BIG = {
		SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, 
		SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08
	};
	
	private static final int[] SPA_RAILS = {
		SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04,
		SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08
	};
	
	private static final int[] SPA_LOCKS = {
		SP_LK01, SP_LK02, SP_LK03, SP_LK04,
		SP_LK05, SP_LK06, SP_LK07, SP_LK08   
	};
	
	private static final int[] SPA_LOCKPOS_HELPERS = {
		SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04,
		SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08
	};

	/**
	 * 4000 lies outside the sprite ID run and has the same value as UID_SP_GF_ROOT in the other
	 * boards.
	 */
	public static final int UID_SP_GF_ROOT = 4000;
	
	// pairs of (cell, sector)
	private static final int[] CELLS_LINKS = {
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
		33, 7
	};

	private static final int CELLC = 40;
	
	@Override
	public void init() {
		super.init();

		// The arguments follow initAnkh's order: links, locks, rails, big gears, small gears,
		// helpers, gem, flare, background. The five SPA_ arrays are all int[] of length 8, so
		// swapping two of them still compiles and must be caught by eye. CELLS_LINKS gives 12
		// cells. Even sectors 0, 2, 4 and 6 get one each (42, 58, 38, 22), and odd sectors 1, 3, 5
		// and 7 get two each.
		initAnkh(
				CELLS_LINKS, 
				SPA_LOCKS, SPA_RAILS, 
				SPA_GEARS_BIG, SPA_GEARS_SMALL, 
				SPA_LOCKPOS_HELPERS, 
				SP_GEM_ANKH, SP_FLARE_YELLOW,
				SP_ANKH_BG);
	}
	
}
