/*
 * Sets up one ankh board by fixing sprite ids and passing them, grouped into per-sector arrays, to
 * initAnkh inherited from CgedAnkh. The ids form one unbroken block from 166 to 232, in this
 * order: the background, eight helpers, twelve ABG_CELL sprites, twelve GVOZD sprites, eight small
 * gears, eight big gears, eight rails, the gem, eight locks and the flare. CELLS_LINKS maps board
 * cells around cell 40 to link indices 0 to 7, the same range as the positions in each eight-entry
 * sprite array. init runs the base setup first and then initAnkh.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0507 extends CgedAnkh
{
	/**
	 * Centre cell of the ring. Every cell in CELLS_LINKS is this value plus or minus a fixed
	 * offset, so the whole ring moves when this number changes.
	 */
	private static final int			CELLC = 40;
	
	public static final int				UID_SP_CGBG03 = 1002;
	public static final int				UID_SP_GF_ROOT = 4000;

	/**
	 * Every sprite id below is derived from this base, so changing it shifts the whole block. The
	 * twelve ABG_CELL ids run from 175 to 186.
	 */
	public static final int			SP_ABG_CELL001	= 175;
	public static final int			SP_ABG_CELL002	= SP_ABG_CELL001 + 1;
	public static final int			SP_ABG_CELL003	= SP_ABG_CELL001 + 2;
	public static final int			SP_ABG_CELL004	= SP_ABG_CELL001 + 3;
	public static final int			SP_ABG_CELL005	= SP_ABG_CELL001 + 4;
	public static final int			SP_ABG_CELL006	= SP_ABG_CELL001 + 5;
	public static final int			SP_ABG_CELL007	= SP_ABG_CELL001 + 6;
	public static final int			SP_ABG_CELL008	= SP_ABG_CELL001 + 7;
	public static final int			SP_ABG_CELL009	= SP_ABG_CELL001 + 8;
	public static final int			SP_ABG_CELL010	= SP_ABG_CELL001 + 9;
	public static final int			SP_ABG_CELL011	= SP_ABG_CELL001 + 10;
	public static final int			SP_ABG_CELL012	= SP_ABG_CELL001 + 11;
	
	/**
	 * GVOZD ids start right after the last ABG_CELL id: 175 + 12 = 187, and they run to 198.
	 */
	public static final int			SP_BG_GVOZD001	= SP_ABG_CELL001 + 12;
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
	
	/**
	 * The small gears take 199 to 206. The big gears follow at 207, then the rails at 215.
	 */
	public static final int			SP_GEAR_S001	= SP_BG_GVOZD001 + 12;	//199 
	public static final int			SP_GEAR_S002	= SP_GEAR_S001 + 1;
	public static final int			SP_GEAR_S003	= SP_GEAR_S001 + 2;
	public static final int			SP_GEAR_S004	= SP_GEAR_S001 + 3;
	public static final int			SP_GEAR_S005	= SP_GEAR_S001 + 4;
	public static final int			SP_GEAR_S006	= SP_GEAR_S001 + 5;
	public static final int			SP_GEAR_S007	= SP_GEAR_S001 + 6;
	public static final int			SP_GEAR_S008	= SP_GEAR_S001 + 7; 
	
	public static final int			SP_GEAR_B01		= SP_GEAR_S001 + 8;  	//207
	public static final int			SP_GEAR_B02		= SP_GEAR_B01 + 1;
	public static final int			SP_GEAR_B03		= SP_GEAR_B01 + 2;
	public static final int			SP_GEAR_B04		= SP_GEAR_B01 + 3;
	public static final int			SP_GEAR_B05		= SP_GEAR_B01 + 4;
	public static final int			SP_GEAR_B06		= SP_GEAR_B01 + 5;
	public static final int			SP_GEAR_B07		= SP_GEAR_B01 + 6;
	public static final int			SP_GEAR_B08		= SP_GEAR_B01 + 7;
	
	public static final int			SP_RAIL01		= SP_GEAR_B01 + 8;  	//215
	public static final int			SP_RAIL02		= SP_RAIL01 + 1;
	public static final int			SP_RAIL03		= SP_RAIL01 + 2;
	public static final int			SP_RAIL04		= SP_RAIL01 + 3;
	public static final int			SP_RAIL05		= SP_RAIL01 + 4;
	public static final int			SP_RAIL06		= SP_RAIL01 + 5;
	public static final int			SP_RAIL07		= SP_RAIL01 + 6;
	public static final int			SP_RAIL08		= SP_RAIL01 + 7;
	
	/**
	 * The gem takes the single id between the last rail (222) and the first lock (224).
	 */
	public static final int			SP_GEM_ANKH		= SP_RAIL01 + 8; 	//223
	
	public static final int			SP_LK01			= SP_GEM_ANKH + 1;  // 224
	public static final int			SP_LK02			= SP_LK01 + 1;
	public static final int			SP_LK03			= SP_LK01 + 2;
	public static final int			SP_LK04			= SP_LK01 + 3;
	public static final int			SP_LK05			= SP_LK01 + 4;
	public static final int			SP_LK06			= SP_LK01 + 5;
	public static final int			SP_LK07			= SP_LK01 + 6;
	public static final int			SP_LK08			= SP_LK01 + 7;
	
	/**
	 * The flare follows the eighth lock: 224 + 8 = 232, which is the top of the block.
	 */
	public static final int			SP_FLARE_YELLOW	= SP_LK01 + 8;
	
	
	//NODES - HELPERS
	public static final int			SP_ALKHLP01		= SP_ABG_CELL001 - 8; 
	/**
	 * The helpers count down from the cells: 175 - 8 = 167. The eight helpers therefore fill 167
	 * to 174 and end just below the first ABG_CELL id.
	 */
	public static final int			SP_ALKHLP02		= SP_ALKHLP01 + 1; 
	public static final int			SP_ALKHLP03		= SP_ALKHLP01 + 2; 
	public static final int			SP_ALKHLP04		= SP_ALKHLP01 + 3;
	public static final int			SP_ALKHLP05		= SP_ALKHLP01 + 4;
	public static final int			SP_ALKHLP06		= SP_ALKHLP01 + 5;
	public static final int			SP_ALKHLP07		= SP_ALKHLP01 + 6;
	public static final int			SP_ALKHLP08		= SP_ALKHLP01 + 7;
	
	/**
	 * At 166, just below the first helper, this is the lowest id in the block.
	 */
	public static final int			SP_ANKH_BG		= SP_ALKHLP01 - 1; 
	
	/**
	 * Each array holds one id per sector, at index 0 to 7. All five arrays here are full, so no
	 * sector is marked -1.
	 */
	static private final int[]		SPA_GEARS_SMALL	= { SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008 };
	static private final int[]		SPA_GEARS_BIG	= { SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08 };
	static private final int[]		SPA_RAILS		= { SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04, SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08 };
	static private final int[]		SPA_LOCKS		= { SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, SP_LK06, SP_LK07, SP_LK08 };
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
		
		// CELLS_LINKS is read as 12 (cell, link) pairs. For example, CELLC + 11 = 51 and CELLC +
		// 19 = 59 both map to link 1, while link 0 has only cell 42. Each cell has a mirror with
		// the negated offset whose link index is 4 higher, such as 42 at link 0 and 38 at link 4.
		initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
	}
}
