/*
 * Sets up a CgedAnkh level with the same table shapes as the other ankh levels, but with only five
 * locks and rails. init runs the parent init and then initAnkh with the tables. onRestartGame is
 * overridden with an empty body and no super call, so a restart runs nothing from the parent's
 * method.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0321 extends CgedAnkh {
	
	private static final int CELLC = 22;
	
	/**
	 * Ids run from 131 to 183 without gaps; cell, nail, rail and lock numbers that are skipped
	 * have no id at all.
	 */
	public static final int SP_GF_ROOT = 131;
	public static final int SP_ANKH_BG = 132;
	public static final int SP_ALKHLP01 = 133;
	public static final int SP_ALKHLP02 = 134;
	public static final int SP_ALKHLP03 = 135;
	public static final int SP_ALKHLP04 = 136;
	public static final int SP_ALKHLP05 = 137;
	public static final int SP_ALKHLP06 = 138;
	public static final int SP_ALKHLP07 = 139;
	public static final int SP_ALKHLP08= 140;
	
	public static final int SP_ABG_CELL001 = 141;
	public static final int SP_ABG_CELL003 = 142;
	public static final int SP_ABG_CELL004 = 143;
	public static final int SP_ABG_CELL006 = 144;
	public static final int SP_ABG_CELL011 = 145;
	
	public static final int SP_BG_GVOZD003 = 146;
	public static final int SP_BG_GVOZD004 = 147;
	public static final int SP_BG_GVOZD005 = 148;
	public static final int SP_BG_GVOZD006 = 149;
	public static final int SP_BG_GVOZD007 = 150;
	public static final int SP_BG_GVOZD008 = 151;
	public static final int SP_BG_GVOZD009 = 152;
	public static final int SP_BG_GVOZD010 = 153;
	public static final int SP_BG_GVOZD011 = 154;
	public static final int SP_BG_GVOZD012 = 155;
	
	public static final int SP_GEAR_S001 = 156;
	public static final int SP_GEAR_S002 = 157;
	public static final int SP_GEAR_S003 = 158;
	public static final int SP_GEAR_S004 = 159;
	public static final int SP_GEAR_S005 = 160;
	public static final int SP_GEAR_S006 = 161;
	public static final int SP_GEAR_S007 = 162;
	public static final int SP_GEAR_S008 = 163;
	
	public static final int SP_GEAR_B01 = 164;
	public static final int SP_GEAR_B02 = 165;
	public static final int SP_GEAR_B03 = 166;
	public static final int SP_GEAR_B04 = 167;
	public static final int SP_GEAR_B05 = 168;
	public static final int SP_GEAR_B06 = 169;
	public static final int SP_GEAR_B07 = 170;
	public static final int SP_GEAR_B08 = 171;
	
	public static final int SP_RAIL02 = 172;
	public static final int SP_RAIL03 = 173;
	public static final int SP_RAIL04 = 174;
	public static final int SP_RAIL06 = 175;
	public static final int SP_RAIL08 = 176;
	
	public static final int SP_GEM_ANKH = 177;
	
	public static final int SP_LK02 = 178;
	public static final int SP_LK03 = 179;
	public static final int SP_LK04 = 180;
	public static final int SP_LK06 = 181;
	public static final int SP_LK08 = 182;
	
	public static final int SP_FLARE_YELLOW = 183;
	
	
	public static final int UID_SP_CGBG03 = 1002;

	public static final int UID_SP_GF_ROOT = 4000;
	
	/**
	 * Gears and helpers keep all eight slots even though three slots have no lock or rail.
	 */
	private static final int[] SPA_GEARS_SMALL = new int[]{
			SP_GEAR_S001 , SP_GEAR_S002 ,
			SP_GEAR_S003 , SP_GEAR_S004 ,
			SP_GEAR_S005 , SP_GEAR_S006 ,
			SP_GEAR_S007 , SP_GEAR_S008  ,
	};
	
	private static final int[] SPA_GEARS_BIG = new int[]{
			SP_GEAR_B01  , SP_GEAR_B02 ,
			SP_GEAR_B03 , SP_GEAR_B04 ,
			SP_GEAR_B05 , SP_GEAR_B06 ,
			SP_GEAR_B07 , SP_GEAR_B08 , 
	};
	
	
	/**
	 * Slots 0, 4 and 6 hold -1, the same slots as in SPA_LOCKS. Only rails 02, 03, 04, 06 and 08
	 * exist, each at its number minus one.
	 */
	private static final int[] SPA_RAILS = new int[]{
			-1 , SP_RAIL02 , SP_RAIL03 , SP_RAIL04 , 
			-1 , SP_RAIL06 , -1 , SP_RAIL08 , 
	};
	
	/**
	 * Kept aligned with SPA_RAILS: every slot that has a rail has a lock, and the -1 slots match.
	 */
	private static final int[] SPA_LOCKS = new int[]{
			-1 , SP_LK02 , SP_LK03 , SP_LK04 , 
			-1 , SP_LK06 , -1 , SP_LK08 , 
	};
	
	private static final int[] SPA_LOCKPOS_HELPERS = new int[]{
			SP_ALKHLP01 , SP_ALKHLP02 , SP_ALKHLP03, SP_ALKHLP04 , 
			SP_ALKHLP05 , SP_ALKHLP06 , SP_ALKHLP07, SP_ALKHLP08 , 
	};
	
	// pairs of cell and sector
	private static final int[] CELLS_LINKS = new int[]{
			24,0,
			33,1,
			41,1,
			40,2,
			39,3,
			29,3,
			20,4,
			11,5,
			3,5,
			4,6,
			5,7,
			15,7,
	};

	@Override
	public void init() {
		super.init();
		// Each cell in CELLS_LINKS is 17 lower than in Cgm0303 (41 becomes 24, 32 becomes 15),
		// keeping the same sector pattern. The argument order matches the other ankh levels.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,SP_GEM_ANKH,SP_FLARE_YELLOW, SP_ANKH_BG);
	}

	@Override
	public void onRestartGame() {
	}
	
	
}
