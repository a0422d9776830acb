/*
 * Configures a CgedAnkh level by filling fixed sprite-id tables and passing them to initAnkh after
 * the parent's init. Each of the five eight-entry arrays lists its sprites in slot order, with
 * position k holding number k+1, and here every slot is filled. CELLS_LINKS ties twelve board
 * cells to the eight sectors. Sectors 1, 3, 5 and 7 get two cells each, and sectors 0, 2, 4 and 6
 * get one.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0303 extends CgedAnkh {
	
	private static final int CELLC = 39;
	
	/**
	 * Sprite ids run without gaps from 125 here to 192 at SP_FLARE_YELLOW, in the order declared
	 * below.
	 */
	public static final int SP_GF_ROOT = 125;
	public static final int SP_ANKH_BG = 126;
	public static final int SP_ALKHLP01 = 127;
	public static final int SP_ALKHLP02 = 128;
	public static final int SP_ALKHLP03 = 129;
	public static final int SP_ALKHLP04 = 130;
	public static final int SP_ALKHLP05 = 131;
	public static final int SP_ALKHLP06 = 132;
	public static final int SP_ALKHLP07 = 133;
	public static final int SP_ALKHLP08= 134;
	
	public static final int SP_ABG_CELL001 = 135;
	public static final int SP_ABG_CELL002 = 136;
	public static final int SP_ABG_CELL003 = 137;
	public static final int SP_ABG_CELL004 = 138;
	public static final int SP_ABG_CELL005 = 139;
	public static final int SP_ABG_CELL006 = 140;
	public static final int SP_ABG_CELL007 = 141;
	public static final int SP_ABG_CELL008 = 142;
	public static final int SP_ABG_CELL009 = 143;
	public static final int SP_ABG_CELL010 = 144;
	public static final int SP_ABG_CELL011 = 145;
	public static final int SP_ABG_CELL012 = 146;
	
	public static final int SP_BG_GVOZD001 = 147;
	public static final int SP_BG_GVOZD002 = 148;
	public static final int SP_BG_GVOZD003 = 149;
	public static final int SP_BG_GVOZD004 = 150;
	public static final int SP_BG_GVOZD005 = 151;
	public static final int SP_BG_GVOZD006 = 152;
	public static final int SP_BG_GVOZD007 = 153;
	public static final int SP_BG_GVOZD008 = 154;
	public static final int SP_BG_GVOZD009 = 155;
	public static final int SP_BG_GVOZD010 = 156;
	public static final int SP_BG_GVOZD011 = 157;
	public static final int SP_BG_GVOZD012 = 158;
	
	public static final int SP_GEAR_S001 = 159;
	public static final int SP_GEAR_S002 = 160;
	public static final int SP_GEAR_S003 = 161;
	public static final int SP_GEAR_S004 = 162;
	public static final int SP_GEAR_S005 = 163;
	public static final int SP_GEAR_S006 = 164;
	public static final int SP_GEAR_S007 = 165;
	public static final int SP_GEAR_S008 = 166;
	
	public static final int SP_GEAR_B01 = 167;
	public static final int SP_GEAR_B02 = 168;
	public static final int SP_GEAR_B03 = 169;
	public static final int SP_GEAR_B04 = 170;
	public static final int SP_GEAR_B05 = 171;
	public static final int SP_GEAR_B06 = 172;
	public static final int SP_GEAR_B07 = 173;
	public static final int SP_GEAR_B08 = 174;
	
	public static final int SP_RAIL01 = 175;
	public static final int SP_RAIL02 = 176;
	public static final int SP_RAIL03 = 177;
	public static final int SP_RAIL04 = 178;
	public static final int SP_RAIL05 = 179;
	public static final int SP_RAIL06 = 180;
	public static final int SP_RAIL07 = 181;
	public static final int SP_RAIL08 = 182;
	
	/**
	 * Sits between the rail ids (175 to 182) and the lock ids (184 to 191), keeping the id run
	 * unbroken.
	 */
	public static final int SP_GEM_ANKH = 183;
	
	public static final int SP_LK01 = 184;
	public static final int SP_LK02 = 185;
	public static final int SP_LK03 = 186;
	public static final int SP_LK04 = 187;
	public static final int SP_LK05 = 188;
	public static final int SP_LK06 = 189;
	public static final int SP_LK07 = 190;
	public static final int SP_LK08 = 191;
	
	public static final int SP_FLARE_YELLOW = 192;
	
	
	public static final int UID_SP_CGBG03 = 1002;

	public static final int UID_SP_GF_ROOT = 4000;
	
	/**
	 * Small gears are declared before the big ones but passed to initAnkh after them.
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
	 * Rail ids 175 to 182 fill slots 0 to 7 in order.
	 */
	private static final int[] SPA_RAILS = new int[]{
			SP_RAIL01 , SP_RAIL02 , SP_RAIL03 , SP_RAIL04 , 
			SP_RAIL05 , SP_RAIL06 , SP_RAIL07 , SP_RAIL08 , 
	};
	
	/**
	 * Lock k+1 sits at position k, lining up with SPA_RAILS and SPA_LOCKPOS_HELPERS.
	 */
	private static final int[] SPA_LOCKS = new int[]{
			SP_LK01 , SP_LK02 , SP_LK03 , SP_LK04 , 
			SP_LK05 , SP_LK06 , SP_LK07 , SP_LK08 , 
	};
	
	/**
	 * Helpers follow the same slot numbering: helper 01 (id 127) is slot 0 and helper 08 (id 134)
	 * is slot 7.
	 */
	private static final int[] SPA_LOCKPOS_HELPERS = new int[]{
			SP_ALKHLP01 , SP_ALKHLP02 , SP_ALKHLP03, SP_ALKHLP04 , 
			SP_ALKHLP05 , SP_ALKHLP06 , SP_ALKHLP07, SP_ALKHLP08 , 
	};
	
	// pairs of cell and sector
	private static final int[] CELLS_LINKS = new int[]{
			41,0,
			50,1,
			58,1,
			57,2,
			56,3,
			46,3,
			37,4,
			28,5,
			20,5,
			21,6,
			22,7,
			32,7,
	};

	@Override
	public void init() {
		super.init();
		// Argument order is links, locks, rails, big gears, small gears and helpers, then gem,
		// flare and background. All six arrays are int[], so swapping two still compiles and
		// passes the wrong ids.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL,
				SPA_LOCKPOS_HELPERS,SP_GEM_ANKH,SP_FLARE_YELLOW, SP_ANKH_BG);
	}
	
	
}
