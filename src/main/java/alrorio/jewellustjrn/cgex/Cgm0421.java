/*
 * Configures a smaller ankh board. It passes initAnkh from CgedAnkh the same kinds of tables as
 * Cgm0365, but with no third rail or lock, seven cell links and its own sprite IDs. init runs the
 * base init and then makes one initAnkh call. All tables are static and shared by every instance.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0421 extends CgedAnkh {
	
	public static final int UID_SP_CGBG08 = 1002;

	/**
	 * Sprite IDs run unbroken from 142 (SP_GF_ROOT) to 203 (SP_FLARE_YELLOW). The ABG_CELL, RAIL
	 * and LK groups skip suffixes that have no sprite, so their values stay consecutive even
	 * though the suffixes are not.
	 */
	public static final int SP_ALKHLP01 = 145;
	public static final int SP_ALKHLP02 = 146;
	public static final int SP_ALKHLP03 = 147;
	public static final int SP_ALKHLP04 = 148;
	public static final int SP_ALKHLP05 = 149;
	public static final int SP_ALKHLP06 = 150;
	public static final int SP_ALKHLP07 = 151;
	public static final int SP_ALKHLP08 = 152;
	public static final int SP_ABG_CELL002 = 153;
	public static final int SP_ABG_CELL005 = 154;
	public static final int SP_ABG_CELL007 = 155;
	public static final int SP_ABG_CELL008 = 156;
	public static final int SP_ABG_CELL009 = 157;
	public static final int SP_ABG_CELL010 = 158;
	public static final int SP_ABG_CELL012 = 159;
	public static final int SP_BG_GVOZD001 = 160;
	public static final int SP_BG_GVOZD002 = 161;
	public static final int SP_BG_GVOZD003 = 162;
	public static final int SP_BG_GVOZD004 = 163;
	public static final int SP_BG_GVOZD005 = 164;
	public static final int SP_BG_GVOZD006 = 165;
	public static final int SP_BG_GVOZD007 = 166;
	public static final int SP_BG_GVOZD008 = 167;
	public static final int SP_BG_GVOZD009 = 168;
	public static final int SP_BG_GVOZD010 = 169;
	public static final int SP_BG_GVOZD011 = 170;
	public static final int SP_BG_GVOZD012 = 171;
	public static final int SP_GEAR_S001 = 172;
	public static final int SP_GEAR_S002 = 173;
	public static final int SP_GEAR_S003 = 174;
	public static final int SP_GEAR_S004 = 175;
	public static final int SP_GEAR_S005 = 176;
	public static final int SP_GEAR_S006 = 177;
	public static final int SP_GEAR_S007 = 178;
	public static final int SP_GEAR_S008 = 179;
	public static final int SP_GEAR_B01 = 180;
	public static final int SP_GEAR_B02 = 181;
	public static final int SP_GEAR_B03 = 182;
	public static final int SP_GEAR_B04 = 183;
	public static final int SP_GEAR_B05 = 184;
	public static final int SP_GEAR_B06 = 185;
	public static final int SP_GEAR_B07 = 186;
	public static final int SP_GEAR_B08 = 187;
	public static final int SP_RAIL01 = 188;
	public static final int SP_RAIL02 = 189;
	public static final int SP_RAIL04 = 190;
	public static final int SP_RAIL05 = 191;
	public static final int SP_RAIL06 = 192;
	public static final int SP_RAIL07 = 193;
	public static final int SP_RAIL08 = 194;
	public static final int SP_GEM_ANKH = 195;
	public static final int SP_LK01 = 196;
	public static final int SP_LK02 = 197;
	public static final int SP_LK04 = 198;
	public static final int SP_LK05 = 199;
	public static final int SP_LK06 = 200;
	public static final int SP_LK07 = 201;
	public static final int SP_LK08 = 202;
	public static final int SP_FLARE_YELLOW = 203;
	public static final int SP_ANKH_BG = 144;
	public static final int SP_GF_ROOT = 142;
	public static final int SP_GF_ROOTBIAS = 143;

	private static final int[] SPA_GEARS_SMALL = {
		SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004,
		SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008
	};
	
	private static final int[] SPA_GEARS_BIG = {
		SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, 
		SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08
	};
	
	/**
	 * -1 fills slot 2, where no RAIL03 sprite exists. This keeps RAIL04 at position 3 as in
	 * Cgm0365, and every later entry keeps its position too.
	 */
	private static final int[] SPA_RAILS = {
		SP_RAIL01, SP_RAIL02, -1, SP_RAIL04,
		SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08
	};
	
	/**
	 * Slot 2 holds -1 here as well, so the lock and rail arrays leave the same slot empty.
	 */
	private static final int[] SPA_LOCKS = {
		SP_LK01, SP_LK02, -1, SP_LK04,
		SP_LK05, SP_LK06, SP_LK07, SP_LK08   
	};
	
	/**
	 * Unlike the rail and lock arrays, this one has a sprite in all eight slots, including slot 2.
	 */
	private static final int[] SPA_LOCKPOS_HELPERS = {
		SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04,
		SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08
	};

	
	/**
	 * These 3000-range values lie outside the sprite ID run.
	 */
	public static final int UID_GRP_SO_STONEEMT = 3020;
	public static final int UID_SP_SO_STEMT_2LAVA = 3021;
	
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;

	// pairs of (cell, sector)
	private static final int[] CELLS_LINKS = {
		42, 0, 
		59, 1,
		57, 3,
		38, 4,
		21, 5,
		22, 6,
		23, 7
	};

	private static final int CELLC = 40;
	
	@Override
	public void init() {
		super.init();

		// CELLS_LINKS has one cell for each sector except sector 2, and slot 2 of SPA_LOCKS and
		// SPA_RAILS is -1. Each of its seven cells also appears with the same sector in Cgm0365's
		// table.
		initAnkh(
				CELLS_LINKS, 
				SPA_LOCKS, SPA_RAILS, 
				SPA_GEARS_BIG, SPA_GEARS_SMALL, 
				SPA_LOCKPOS_HELPERS, 
				SP_GEM_ANKH, SP_FLARE_YELLOW,
				SP_ANKH_BG);
	}
	
}
