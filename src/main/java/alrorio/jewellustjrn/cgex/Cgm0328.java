/*
 * Sets up a CgedAnkh level in which big gears, rails and locks fill only the even slots 0, 2, 4
 * and 6, while small gears and position helpers keep all eight. init runs the parent init and then
 * initAnkh, in the same argument order as the other ankh levels.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0328 extends CgedAnkh {
	
	private static final int CELLC = 24;
	
	/**
	 * Ids run without gaps from 124 here to 166 at SP_FLARE_YELLOW.
	 */
	public static final int SP_ANKH_BG = 124;
	public static final int SP_ALKHLP01 = 125;
	public static final int SP_ALKHLP02 = 126;
	public static final int SP_ALKHLP03 = 127;
	public static final int SP_ALKHLP04 = 128;
	public static final int SP_ALKHLP05 = 129;
	public static final int SP_ALKHLP06 = 130;
	public static final int SP_ALKHLP07 = 131;
	public static final int SP_ALKHLP08= 132;
	
	public static final int SP_ABG_CELL002 = 133;
	public static final int SP_ABG_CELL005 = 134;
	public static final int SP_ABG_CELL008 = 135;
	public static final int SP_ABG_CELL011 = 136;
	
	public static final int SP_BG_GVOZD001 = 137;
	public static final int SP_BG_GVOZD002 = 138;
	public static final int SP_BG_GVOZD003 = 139;
	public static final int SP_BG_GVOZD004 = 140;
	public static final int SP_BG_GVOZD005 = 141;
	public static final int SP_BG_GVOZD006 = 142;
	public static final int SP_BG_GVOZD007 = 143;
	public static final int SP_BG_GVOZD008 = 144;
	
	public static final int SP_GEAR_S001 = 145;
	public static final int SP_GEAR_S002 = 146;
	public static final int SP_GEAR_S003 = 147;
	public static final int SP_GEAR_S004 = 148;
	public static final int SP_GEAR_S005 = 149;
	public static final int SP_GEAR_S006 = 150;
	public static final int SP_GEAR_S007 = 151;
	public static final int SP_GEAR_S008 = 152;
	
	public static final int SP_GEAR_B01 = 153;
	
	public static final int SP_GEAR_B03 = 154;
	
	public static final int SP_GEAR_B05 = 155;
	
	public static final int SP_GEAR_B07 = 156;

	public static final int SP_RAIL01 = 157;
	public static final int SP_RAIL03 = 158;
	public static final int SP_RAIL05 = 159;
	public static final int SP_RAIL07 = 160;
	
	public static final int SP_GEM_ANKH = 161;
	
	public static final int SP_LK01 = 162;
	public static final int SP_LK03 = 163;
	public static final int SP_LK05 = 164;
	public static final int SP_LK07 = 165;
	
	public static final int SP_FLARE_YELLOW = 166;
	
	
	
	public static final int UID_SP_CGBG03 = 1002;

	public static final int UID_SP_GF_ROOT = 4000;
	
	private static final int[] SPA_GEARS_SMALL = new int[]{
			SP_GEAR_S001 , SP_GEAR_S002 ,
			SP_GEAR_S003 , SP_GEAR_S004 ,
			SP_GEAR_S005 , SP_GEAR_S006 ,
			SP_GEAR_S007 , SP_GEAR_S008  ,
	};
	
	/**
	 * Odd slots hold -1, and entry 2k holds gear number 2k+1, so B03 sits at index 2.
	 */
	private static final int[] SPA_GEARS_BIG = new int[]{
			SP_GEAR_B01  ,-1, SP_GEAR_B03  ,-1, SP_GEAR_B05  ,-1, SP_GEAR_B07  ,-1,  
	};
	
	
	/**
	 * Uses the same even-slot layout as SPA_GEARS_BIG and SPA_LOCKS, so every big-gear slot also
	 * has a rail and a lock.
	 */
	private static final int[] SPA_RAILS = new int[]{
			SP_RAIL01  ,-1, SP_RAIL03  ,-1, SP_RAIL05  ,-1, SP_RAIL07  ,-1,
	};
	
	private static final int[] SPA_LOCKS = new int[]{
			SP_LK01  ,-1, SP_LK03  ,-1, SP_LK05  ,-1, SP_LK07  ,-1,  
	};
	
	/**
	 * All eight helpers are listed even though the odd slots have no gear, rail or lock.
	 */
	private static final int[] SPA_LOCKPOS_HELPERS = new int[]{
			SP_ALKHLP01 , SP_ALKHLP02 , SP_ALKHLP03, SP_ALKHLP04 , 
			SP_ALKHLP05 , SP_ALKHLP06 , SP_ALKHLP07, SP_ALKHLP08 , 
	};
	
	// pairs of cell and sector
	private static final int[] CELLS_LINKS = new int[]{
			26,0,
			35,1,
			43,1,
			42,2,
			41,3,
			31,3,
			22,4,
			13,5,
			5,5,
			6,6,
			7,7,
			17,7,
	};

	@Override
	public void init() {
		super.init();
		// Each cell in CELLS_LINKS is 2 higher than in Cgm0321 (24 becomes 26, 15 becomes 17).
		// Sectors 1, 3, 5 and 7 still hold two cells each.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,SP_GEM_ANKH,SP_FLARE_YELLOW, SP_ANKH_BG);
	}

	
	
}
