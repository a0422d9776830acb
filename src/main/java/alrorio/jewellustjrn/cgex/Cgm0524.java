/*
 * Sets up a reduced ankh board around cell 22 in which sectors 5 and 7 have no big gear, rail or
 * lock. The sprite ids form one block from the root bias at 148 up to the flare at 209. The
 * missing sectors are marked -1 in the per-sector arrays. CELLS_LINKS lists only eight cells and
 * maps none of them to links 5 or 7. init runs the base setup and then passes everything to
 * initAnkh.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0524 extends CgedAnkh
{
	private static final int			CELLC = 22;
	
	public static final int				UID_SP_GF_ROOT = 4000;
	public static final int				UID_SP_CGBG06	= 1002;
	public static final int				UID_GRP_CROSS	= 3000 + 30;
	public static final int				UID_SP_GF_ROOTBIAS = 4001;
	
	
	public static final int				SP_GF_ROOTBIAS	= 148;
	
	/**
	 * Only eight ABG_CELL ids exist (002 to 005, 008 and 010 to 012), and they start ten above the
	 * bias, at 158 to 165. That leaves 149 to 157 for the background and helpers.
	 */
	public static final int			SP_ABG_CELL002	= SP_GF_ROOTBIAS + 10;	//158	
	public static final int			SP_ABG_CELL003	= SP_GF_ROOTBIAS + 11;
	public static final int			SP_ABG_CELL004	= SP_GF_ROOTBIAS + 12;
	public static final int			SP_ABG_CELL005	= SP_GF_ROOTBIAS + 13;

	public static final int			SP_ABG_CELL008	= SP_GF_ROOTBIAS + 14;	
	public static final int			SP_ABG_CELL010	= SP_GF_ROOTBIAS + 15;
	public static final int			SP_ABG_CELL011	= SP_GF_ROOTBIAS + 16;
	public static final int			SP_ABG_CELL012	= SP_GF_ROOTBIAS + 17;
	
	/**
	 * There are fourteen GVOZD ids here, 166 to 179, which is two more than in the twelve-cell
	 * layout.
	 */
	public static final int			SP_BG_GVOZD001	= SP_GF_ROOTBIAS + 18;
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
	public static final int			SP_BG_GVOZD014	= SP_BG_GVOZD001 + 13;
	
	public static final int			SP_GEAR_S001	= SP_BG_GVOZD001 + 14;	//180 
	public static final int			SP_GEAR_S002	= SP_GEAR_S001 + 1;
	public static final int			SP_GEAR_S003	= SP_GEAR_S001 + 2;
	public static final int			SP_GEAR_S004	= SP_GEAR_S001 + 3;
	public static final int			SP_GEAR_S005	= SP_GEAR_S001 + 4;
	public static final int			SP_GEAR_S006	= SP_GEAR_S001 + 5;
	public static final int			SP_GEAR_S007	= SP_GEAR_S001 + 6;
	public static final int			SP_GEAR_S008	= SP_GEAR_S001 + 7;
	
	public static final int			SP_GEAR_B01		= SP_GEAR_S001 + 8;  	//188
	public static final int			SP_GEAR_B02		= SP_GEAR_B01 + 1;
	public static final int			SP_GEAR_B03		= SP_GEAR_B01 + 2;
	public static final int			SP_GEAR_B04		= SP_GEAR_B01 + 3;
	public static final int			SP_GEAR_B05		= SP_GEAR_B01 + 4;
	public static final int			SP_GEAR_B06		= SP_GEAR_B01 + 5;
	public static final int			SP_GEAR_B07		= SP_GEAR_B01 + 6;
	public static final int			SP_GEAR_B08		= SP_GEAR_B01 + 7;
	
	/**
	 * The rails are counted from the last big gear (195 + 1), not from the first. RAIL07 takes the
	 * next id, 201, because there is no RAIL06.
	 */
	public static final int			SP_RAIL01		= SP_GEAR_B08 + 1;  	//196
	public static final int			SP_RAIL02		= SP_RAIL01 + 1;
	public static final int			SP_RAIL03		= SP_RAIL01 + 2;
	public static final int			SP_RAIL04		= SP_RAIL01 + 3;
	public static final int			SP_RAIL05		= SP_RAIL01 + 4;
	public static final int			SP_RAIL07		= SP_RAIL01 + 5;
	
	public static final int			SP_GEM_ANKH		= SP_RAIL07 + 1; 	//202
	
	public static final int			SP_LK01			= SP_GEM_ANKH + 1;  // 203
	public static final int			SP_LK02			= SP_LK01 + 1;
	public static final int			SP_LK03			= SP_LK01 + 2;
	public static final int			SP_LK04			= SP_LK01 + 3;
	public static final int			SP_LK05			= SP_LK01 + 4;
	/**
	 * As with the rails, LK07 follows LK05 directly at 208 because there is no LK06. The flare
	 * then comes at 209.
	 */
	public static final int			SP_LK07			= SP_LK01 + 5;
	
	
	public static final int			SP_FLARE_YELLOW	= SP_LK07 + 1;
	
	
	//NODES - HELPERS
	public static final int			SP_ALKHLP01		= SP_GEAR_S001 - 30; 
	/**
	 * The helpers are counted from the small gears: 180 - 30 = 150. The eight helpers take 150 to
	 * 157, ending just below the first ABG_CELL id, 158.
	 */
	public static final int			SP_ALKHLP02		= SP_ALKHLP01 + 1; 
	public static final int			SP_ALKHLP03		= SP_ALKHLP01 + 2; 
	public static final int			SP_ALKHLP04		= SP_ALKHLP01 + 3;
	public static final int			SP_ALKHLP05		= SP_ALKHLP01 + 4;
	public static final int			SP_ALKHLP06		= SP_ALKHLP01 + 5;
	public static final int			SP_ALKHLP07		= SP_ALKHLP01 + 6;
	public static final int			SP_ALKHLP08		= SP_ALKHLP01 + 7;
	
	/**
	 * At 149, this sits directly above the root bias of 148.
	 */
	public static final int			SP_ANKH_BG		= SP_ALKHLP01 - 1; 
	
	// -1 marks a sector without that sprite
	static private final int[]		SPA_GEARS_SMALL	= { SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008, 
														SP_GEAR_B06, SP_GEAR_B08 };
	/**
	 * Indices 5 and 7 are -1 here. The big gear ids that do exist for those positions, B06 (193)
	 * and B08 (195), are appended after the eight small gears instead, which gives that array ten
	 * entries.
	 */
	static private final int[]		SPA_GEARS_BIG	= { SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, SP_GEAR_B05, -1, SP_GEAR_B07, -1 };
	
	static private final int[]		SPA_RAILS		= { SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04, SP_RAIL05, -1, SP_RAIL07, -1 }; 
	/**
	 * The rails and locks leave the same positions 5 and 7 empty as the big gears, so all three
	 * arrays agree on which sectors are missing.
	 */
	static private final int[]		SPA_LOCKS		= { SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, -1, SP_LK07, -1 };
	/**
	 * Unlike the other arrays, this one keeps all eight entries, including positions 5 and 7.
	 */
	static private final int[]		SPA_LOCKPOS_HELPERS = { SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04, SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08 };
	
	// pairs: cell, link index
	static private final int[] CELLS_LINKS = {
		CELLC + 2,	0,
		CELLC + 11,	1,
		CELLC + 19,	1,
		CELLC + 18,	2,
		CELLC + 17,	3,
		CELLC + 7,	3,
		CELLC - 2,	4,
		CELLC - 18,	6
	};
	
	//Init ankh stuff
	@Override
	public void init()
	{
		super.init();
		
		// CELLS_LINKS has only 8 pairs. For example, CELLC - 2 = 20 maps to link 4 and CELLC - 18
		// = 4 maps to link 6, while no cell maps to link 5 or 7.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
	}
	
}
