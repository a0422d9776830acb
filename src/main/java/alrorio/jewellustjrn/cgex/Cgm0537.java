/*
 * Sets up an ankh board around cell 58 with sector 2 left out. There is no big gear, rail or lock
 * for it, and its slot is -1 in those arrays. The ids run as one block from the background at 129
 * to the flare at 191. CELLS_LINKS gives eleven cells and maps none of them to link 2. init runs
 * the base setup and then passes all the arrays to initAnkh.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0537 extends CgedAnkh
{
	private static final int			CELLC = 58;
	
	public static final int				UID_SP_GF_ROOT = 4000;
	public static final int				UID_SP_CGBG03	= 1002;
	
	
	/**
	 * There are nine ABG_CELL ids, 138 to 146. The helpers and the background are placed just
	 * below this base.
	 */
	public static final int			SP_ABG_CELL001	= 138;	//138	
	public static final int			SP_ABG_CELL002	= SP_ABG_CELL001 + 1;
	public static final int			SP_ABG_CELL003	= SP_ABG_CELL001 + 2;
	public static final int			SP_ABG_CELL004	= SP_ABG_CELL001 + 3;
	public static final int			SP_ABG_CELL005	= SP_ABG_CELL001 + 4;
	public static final int			SP_ABG_CELL006	= SP_ABG_CELL001 + 5;
	public static final int			SP_ABG_CELL007	= SP_ABG_CELL001 + 6;
	public static final int			SP_ABG_CELL008	= SP_ABG_CELL001 + 7;
	public static final int			SP_ABG_CELL009	= SP_ABG_CELL001 + 8;
	
	/**
	 * There are thirteen GVOZD ids, 147 to 159, so the first small gear lands at 160.
	 */
	public static final int			SP_BG_GVOZD001	= SP_ABG_CELL001 + 9;
	public static final int			SP_BG_GVOZD002	= SP_BG_GVOZD001 + 1;
	public static final int			SP_BG_GVOZD003	= SP_BG_GVOZD001 + 2;
	public static final int			SP_BG_GVOZD004	= SP_BG_GVOZD001 + 3;
	public static final int			SP_BG_GVOZD005	= SP_BG_GVOZD001 + 4;
	public static final int			SP_BG_GVOZD006	= SP_BG_GVOZD001 + 5;
	public static final int			SP_BG_GVOZD007	= SP_BG_GVOZD001 + 6;
	public static final int			SP_BG_GVOZD008	= SP_BG_GVOZD001 + 7;
	public static final int			SP_BG_GVOZD009	= SP_BG_GVOZD001 + 8;
	public static final int			SP_BG_GVOZD010	= SP_BG_GVOZD001 + 9;
	public static final int			SP_BG_GVOZD011	= SP_BG_GVOZD001 + 10;
	public static final int			SP_BG_GVOZD012	= SP_BG_GVOZD001 + 11;
	public static final int			SP_BG_GVOZD013	= SP_BG_GVOZD001 + 12;
	
	public static final int			SP_GEAR_S001	= SP_BG_GVOZD001 + 13;	//160 
	public static final int			SP_GEAR_S002	= SP_GEAR_S001 + 1;
	public static final int			SP_GEAR_S003	= SP_GEAR_S001 + 2;
	public static final int			SP_GEAR_S004	= SP_GEAR_S001 + 3;
	public static final int			SP_GEAR_S005	= SP_GEAR_S001 + 4;
	public static final int			SP_GEAR_S006	= SP_GEAR_S001 + 5;
	public static final int			SP_GEAR_S007	= SP_GEAR_S001 + 6;
	public static final int			SP_GEAR_S008	= SP_GEAR_S001 + 7;
	
	public static final int			SP_GEAR_B01		= SP_GEAR_S001 + 8;  	//168
	public static final int			SP_GEAR_B02		= SP_GEAR_B01 + 1;
	/**
	 * B03 is declared last but keeps its place in the numbering (168 + 2 = 170), so B04 is still
	 * 171.
	 */
	public static final int			SP_GEAR_B04		= SP_GEAR_B01 + 3;
	public static final int			SP_GEAR_B05		= SP_GEAR_B01 + 4;
	public static final int			SP_GEAR_B06		= SP_GEAR_B01 + 5;
	public static final int			SP_GEAR_B07		= SP_GEAR_B01 + 6;
	public static final int			SP_GEAR_B08		= SP_GEAR_B01 + 7;
	public static final int			SP_GEAR_B03		= SP_GEAR_B01 + 2;		//170	
	
	/**
	 * Counting restarts from B08 (175), so the rails run from 176 to 182. There is no id for
	 * RAIL03, so RAIL04 is 178.
	 */
	public static final int			SP_RAIL01		= SP_GEAR_B08 + 1;   //176
	public static final int			SP_RAIL02		= SP_RAIL01 + 1;
	public static final int			SP_RAIL04		= SP_RAIL01 + 2;
	public static final int			SP_RAIL05		= SP_RAIL01 + 3;
	public static final int			SP_RAIL06		= SP_RAIL01 + 4;
	public static final int			SP_RAIL07		= SP_RAIL01 + 5;
	public static final int			SP_RAIL08		= SP_RAIL01 + 6;
	
	public static final int			SP_GEM_ANKH		= SP_RAIL08 + 1; 	//183
	
	public static final int			SP_LK01			= SP_GEM_ANKH + 1;  // 184
	public static final int			SP_LK02			= SP_LK01 + 1;
	/**
	 * LK04 takes 186, directly after LK02 at 185, because there is no LK03. LK08 ends the locks at
	 * 190, and the flare is 191.
	 */
	public static final int			SP_LK04			= SP_LK01 + 2;
	public static final int			SP_LK05			= SP_LK01 + 3;
	public static final int			SP_LK06			= SP_LK01 + 4;
	public static final int			SP_LK07			= SP_LK01 + 5;
	public static final int			SP_LK08			= SP_LK01 + 6;
	
	public static final int			SP_FLARE_YELLOW	= SP_LK08 + 1;
	
	
	//NODES - HELPERS
	public static final int			SP_ALKHLP01		= SP_ABG_CELL001 - 8; 
	/**
	 * The helpers take 138 - 8 = 130 through 137, just below the cells, and the background sits at
	 * 129.
	 */
	public static final int			SP_ALKHLP02		= SP_ALKHLP01 + 1; 
	public static final int			SP_ALKHLP03		= SP_ALKHLP01 + 2; 
	public static final int			SP_ALKHLP04		= SP_ALKHLP01 + 3;
	public static final int			SP_ALKHLP05		= SP_ALKHLP01 + 4;
	public static final int			SP_ALKHLP06		= SP_ALKHLP01 + 5;
	public static final int			SP_ALKHLP07		= SP_ALKHLP01 + 6;
	public static final int			SP_ALKHLP08		= SP_ALKHLP01 + 7;
	
	public static final int			SP_ANKH_BG		= SP_ALKHLP01 - 1; 
	
	// -1 marks a sector without that sprite
	static private final int[]		SPA_GEARS_SMALL	= { SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008, SP_GEAR_B03 };
	/**
	 * Only index 2 is -1, matching the one missing sector. B03 (170) is appended as a ninth entry
	 * of the small-gear array instead.
	 */
	static private final int[]		SPA_GEARS_BIG	= { SP_GEAR_B01, SP_GEAR_B02, -1, SP_GEAR_B04, SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08 };
	
	/**
	 * The rails and locks leave the same index 2 empty as the big gears.
	 */
	static private final int[]		SPA_RAILS		= { SP_RAIL01, SP_RAIL02, -1, SP_RAIL04, SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08 }; 
	static private final int[]		SPA_LOCKS		= { SP_LK01, SP_LK02, -1, SP_LK04, SP_LK05, SP_LK06, SP_LK07, SP_LK08 };
	static private final int[]		SPA_LOCKPOS_HELPERS = { SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04, SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08 };
	
	// pairs: cell, link index
	static private final int[] CELLS_LINKS = {
		CELLC + 2,	0,
		CELLC + 11,	1,
		CELLC + 19,	1,
		CELLC + 17,	3,
		CELLC + 7,	3,
		CELLC - 2,	4,
		CELLC - 11,	5,
		CELLC - 19,	5,
		CELLC - 18,	6,
		CELLC - 17,	7,
		CELLC - 7,	7
	};
	
	//Init ankh stuff
	@Override
	public void init()
	{
		super.init();
		
		// CELLS_LINKS has 11 pairs. For example, 58 + 17 = 75 and 58 + 7 = 65 both map to link 3.
		// The CELLC + 18 cell, which maps to link 2 in Cgm0507, is absent here.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
		
	}
}
