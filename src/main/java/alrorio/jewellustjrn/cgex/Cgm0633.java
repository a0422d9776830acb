/*
 * Sets up a CgedAnkh subclass entirely from constant tables. init first runs the base class's
 * init. It then makes one initAnkh call with the link table, five eight-slot id arrays, and the
 * gem, flare and background ids. Every table is static final and shared by all instances, and the
 * class adds no fields and no other behaviour.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0633 extends CgedAnkh {

	public static final int SP_FLARE_YELLOW = 197;
	public static final int SP_LK01 = 189;
	public static final int SP_LK02 = 190;
	public static final int SP_LK03 = 191;
	public static final int SP_LK04 = 192;
	public static final int SP_LK05 = 193;
	public static final int SP_LK06 = 194;
	public static final int SP_LK07 = 195;
	public static final int SP_LK08 = 196;
	public static final int SP_GEM_ANKH = 188;
	/**
	 * The sixteen GEAR ids run consecutively from 164 (S001) to 179 (B08), and the eight RAIL ids
	 * follow at 180..187. Each group of eight therefore fills one array below in rising order.
	 */
	public static final int SP_GEAR_S001 = 164;
	public static final int SP_GEAR_S002 = 165;
	public static final int SP_GEAR_S003 = 166;
	public static final int SP_GEAR_S004 = 167;
	public static final int SP_GEAR_S005 = 168;
	public static final int SP_GEAR_S006 = 169;
	public static final int SP_GEAR_S007 = 170;
	public static final int SP_GEAR_S008 = 171;
	public static final int SP_GEAR_B01 = 172;
	public static final int SP_GEAR_B02 = 173;
	public static final int SP_GEAR_B03 = 174;
	public static final int SP_GEAR_B04 = 175;
	public static final int SP_GEAR_B05 = 176;
	public static final int SP_GEAR_B06 = 177;
	public static final int SP_GEAR_B07 = 178;
	public static final int SP_GEAR_B08 = 179;
	public static final int SP_RAIL01 = 180;
	public static final int SP_RAIL02 = 181;
	public static final int SP_RAIL03 = 182;
	public static final int SP_RAIL04 = 183;
	public static final int SP_RAIL05 = 184;
	public static final int SP_RAIL06 = 185;
	public static final int SP_RAIL07 = 186;
	public static final int SP_RAIL08 = 187;

	public static final int SP_ABG_CELL001 = 144;
	public static final int SP_ABG_CELL002 = 145;
	public static final int SP_ABG_CELL003 = 146;
	public static final int SP_ABG_CELL004 = 147;
	public static final int SP_ABG_CELL005 = 148;
	public static final int SP_ABG_CELL006 = 149;
	public static final int SP_ABG_CELL008 = 150;
	public static final int SP_ABG_CELL010 = 151;
	public static final int SP_ABG_CELL011 = 152;
	public static final int SP_ABG_CELL012 = 153;

	public static final int SP_BG_GVOZD001 = 154;
	public static final int SP_BG_GVOZD002 = 155;
	public static final int SP_BG_GVOZD003 = 156;
	public static final int SP_BG_GVOZD004 = 157;
	public static final int SP_BG_GVOZD005 = 158;
	public static final int SP_BG_GVOZD006 = 159;
	public static final int SP_BG_GVOZD007 = 160;
	public static final int SP_BG_GVOZD008 = 161;
	public static final int SP_BG_GVOZD010 = 162;
	public static final int SP_BG_GVOZD011 = 163;
	public static final int SP_GF_ROOT = 134;
	public static final int SP_ANKH_BG = 135;
	public static final int SP_ALKHLP01 = 136;
	public static final int SP_ALKHLP02 = 137;
	public static final int SP_ALKHLP03 = 138;
	public static final int SP_ALKHLP04 = 139;
	public static final int SP_ALKHLP05 = 140;
	public static final int SP_ALKHLP06 = 141;
	public static final int SP_ALKHLP07 = 142;
	public static final int SP_ALKHLP08 = 143;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;
	private static final int CELLC = 22;
	/**
	 * Each of the five id arrays here holds exactly eight entries, for positions 0..7. That is the
	 * same range as the second number in every CELLS_LINKS pair.
	 */
	private static final int[] SPA_GEARS_SMALL = new int[] { SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004,
			SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008 };
	private static final int[] SPA_GEARS_BIG = new int[] { SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04,
			SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08 };
	private static final int[] SPA_RAILS = new int[] { SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04, SP_RAIL05, SP_RAIL06,
			SP_RAIL07, SP_RAIL08 };
	private static final int[] SPA_LOCKS = new int[] { SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, SP_LK06, SP_LK07,
			SP_LK08 };

	private static final int[] SPA_LOCKPOS_HELPERS = new int[] { SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04,
			SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08 };
	/**
	 * Laid out as twelve (cell, index) pairs. Indices rise from 0 to 7; each odd index appears
	 * twice (cells 33 and 41 both give 1) and each even index once, so 4 + 8 = 12 pairs and 24
	 * ints.
	 */
	private static final int[] CELLS_LINKS = new int[] {
			24, 0,
			33, 1,
			41, 1,
			40, 2,
			39, 3,
			29, 3,
			20, 4,
			11, 5,
			3, 5,
			4, 6,
			5, 7,
			15, 7,
	};

	/**
	 * The base init runs before initAnkh, so the base class's own setup comes first. Arguments go
	 * in this order: links, locks, rails, big gears, small gears, lock-position helpers, then the
	 * gem, flare and background ids.
	 */
	@Override
	public void init() {
		super.init();
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
	}

}
