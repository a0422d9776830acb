/*
 * Sets up a second two-sun scene on CgedSun, with its own sprite id numbering. After base
 * initialisation, init registers sun 0 and sun 1 from static cell tables and 32-entry ray arrays,
 * and passes true as the last argument where Cgm0054 passes false. The ids here start lower than
 * in Cgm0054 (rays begin at 128), so constants from the two classes cannot be swapped.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0058 extends CgedSun {

	/**
	 * GF_ROOT takes 192, just after the last dark ray id, 191, and the four core ids follow it as
	 * 193 to 196.
	 */
	public static final int SP_GF_ROOT = 192;
	public static final int SP_SUNC_DARK = 193;
	public static final int SP_SUNC_DARK001 = 194;
	public static final int SP_SUNC_LIGHT = 195;
	public static final int SP_SUNC_LIGHT001 = 196;
	
	/**
	 * The flare, ray root and background ids, 123 to 127, sit just below the first light ray id,
	 * 128.
	 */
	public static final int SP_SUN_FLARE = 126;
	public static final int SP_SUN_FLARE001 = 127;
	public static final int SP_SUN_RAYS_ROOT = 124;
	public static final int SP_SUN_RAYS_ROOT001 = 125;
	public static final int SP_SUN_BG001 = 123;
    public static final int UID_SP_CGBG02 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;

	/**
	 * Light rays run from 128 to 159 and dark rays from 160 to 191 without gaps. Each ray array
	 * takes 16 ids from each range.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 128;
	public static final int SP_SUNRAY_LIGHT002	= 129;
	public static final int SP_SUNRAY_LIGHT003	= 130;
	public static final int SP_SUNRAY_LIGHT004 = 131;

	public static final int SP_SUNRAY_LIGHT005 = 132;
	public static final int SP_SUNRAY_LIGHT006	= 133;
	public static final int SP_SUNRAY_LIGHT007	= 134;
	public static final int SP_SUNRAY_LIGHT008 = 135;

	public static final int SP_SUNRAY_LIGHT009 = 136;
	public static final int SP_SUNRAY_LIGHT010	= 137;
	public static final int SP_SUNRAY_LIGHT011	= 138;
	public static final int SP_SUNRAY_LIGHT012 = 139;

	public static final int SP_SUNRAY_LIGHT013 = 140;
	public static final int SP_SUNRAY_LIGHT014	= 141;
	public static final int SP_SUNRAY_LIGHT015	= 142;
	public static final int SP_SUNRAY_LIGHT016 = 143;

	public static final int SP_SUNRAY_LIGHT017 = 144;
	public static final int SP_SUNRAY_LIGHT018	= 145;
	public static final int SP_SUNRAY_LIGHT019	= 146;
	public static final int SP_SUNRAY_LIGHT020 = 147;

	public static final int SP_SUNRAY_LIGHT021 = 148;
	public static final int SP_SUNRAY_LIGHT022	= 149;
	public static final int SP_SUNRAY_LIGHT023	= 150;
	public static final int SP_SUNRAY_LIGHT024 = 151;

	public static final int SP_SUNRAY_LIGHT025 = 152;
	public static final int SP_SUNRAY_LIGHT026	= 153;
	public static final int SP_SUNRAY_LIGHT027	= 154;
	public static final int SP_SUNRAY_LIGHT028 = 155;

	public static final int SP_SUNRAY_LIGHT029 = 156;
	public static final int SP_SUNRAY_LIGHT030	= 157;
	public static final int SP_SUNRAY_LIGHT031	= 158;
	public static final int SP_SUNRAY_LIGHT032 = 159;
	
	
	public static final int SP_SUNRAY_DARK001 = 160;
	public static final int SP_SUNRAY_DARK002 = 161;
	public static final int SP_SUNRAY_DARK003 = 162;
	public static final int SP_SUNRAY_DARK004 = 163;
	
	public static final int SP_SUNRAY_DARK005 = 164;
	public static final int SP_SUNRAY_DARK006 = 165;
	public static final int SP_SUNRAY_DARK007 = 166;
	public static final int SP_SUNRAY_DARK008 = 167;

	public static final int SP_SUNRAY_DARK009 = 168;
	public static final int SP_SUNRAY_DARK010 = 169;
	public static final int SP_SUNRAY_DARK011 = 170;
	public static final int SP_SUNRAY_DARK012 = 171;

	public static final int SP_SUNRAY_DARK013 = 172;
	public static final int SP_SUNRAY_DARK014 = 173;
	public static final int SP_SUNRAY_DARK015 = 174;
	public static final int SP_SUNRAY_DARK016 = 175;

	public static final int SP_SUNRAY_DARK017 = 176;
	public static final int SP_SUNRAY_DARK018 = 177;
	public static final int SP_SUNRAY_DARK019 = 178;
	public static final int SP_SUNRAY_DARK020 = 179;

	public static final int SP_SUNRAY_DARK021 = 180;
	public static final int SP_SUNRAY_DARK022 = 181;
	public static final int SP_SUNRAY_DARK023 = 182;
	public static final int SP_SUNRAY_DARK024 = 183;
	
	public static final int SP_SUNRAY_DARK025 = 184;
	public static final int SP_SUNRAY_DARK026 = 185;
	public static final int SP_SUNRAY_DARK027 = 186;
	public static final int SP_SUNRAY_DARK028 = 187;

	public static final int SP_SUNRAY_DARK029 = 188;
	public static final int SP_SUNRAY_DARK030 = 189;
	public static final int SP_SUNRAY_DARK031 = 190;
	public static final int SP_SUNRAY_DARK032 = 191;	
	
	
	/**
	 * Nine cell/value pairs, read two entries at a time. The values run from 1 to 7, starting at
	 * (6,1) and ending at (2,7), so no cell in this table carries 0.
	 */
	private static final int[] CELLS_SECTORS1 = { 6, 1, 15, 2, 24, 3, 32, 3, 31, 4, 30, 5, 20, 5, 11, 6, 2, 7 }; 
	
	/**
	 * Nine pairs for sun 1. The values run from 0 to 7 but skip 4, jumping from (78,3) to (74,5).
	 * This table is not an offset copy of CELLS_SECTORS1, because the gaps between matching cells
	 * differ (6 to 49, 15 to 50).
	 */
	private static final int[] CELLS_SECTORS2 = { 49, 0, 50, 1, 60, 1, 69, 2, 78, 3, 74, 5, 65, 6, 56, 7, 48, 7 }; 
	
	/**
	 * Sun 0 rays: the dark ids 160 to 175, then the light ids 128 to 143.
	 */
	private static final int[] RAYS_ARRAY1 = {
		SP_SUNRAY_DARK001,
		SP_SUNRAY_DARK002,
		SP_SUNRAY_DARK003,
		SP_SUNRAY_DARK004,
		
		SP_SUNRAY_DARK005,
		SP_SUNRAY_DARK006,
		SP_SUNRAY_DARK007,
		SP_SUNRAY_DARK008,

		SP_SUNRAY_DARK009,
		SP_SUNRAY_DARK010,
		SP_SUNRAY_DARK011,
		SP_SUNRAY_DARK012,

		SP_SUNRAY_DARK013,
		SP_SUNRAY_DARK014,
		SP_SUNRAY_DARK015,
		SP_SUNRAY_DARK016,
		
		SP_SUNRAY_LIGHT001,
		SP_SUNRAY_LIGHT002,
		SP_SUNRAY_LIGHT003,
		SP_SUNRAY_LIGHT004,

		SP_SUNRAY_LIGHT005,
		SP_SUNRAY_LIGHT006,
		SP_SUNRAY_LIGHT007,
		SP_SUNRAY_LIGHT008,

		SP_SUNRAY_LIGHT009,
		SP_SUNRAY_LIGHT010,
		SP_SUNRAY_LIGHT011,
		SP_SUNRAY_LIGHT012,

		SP_SUNRAY_LIGHT013,
		SP_SUNRAY_LIGHT014,
		SP_SUNRAY_LIGHT015,
		SP_SUNRAY_LIGHT016,
	};
	
	/**
	 * Sun 1 rays: the dark ids 176 to 191, then the light ids 144 to 159.
	 */
	private static final int[] RAYS_ARRAY2 = {
		SP_SUNRAY_DARK017,
		SP_SUNRAY_DARK018,
		SP_SUNRAY_DARK019,
		SP_SUNRAY_DARK020,
		
		SP_SUNRAY_DARK021,
		SP_SUNRAY_DARK022,
		SP_SUNRAY_DARK023,
		SP_SUNRAY_DARK024,

		SP_SUNRAY_DARK025,
		SP_SUNRAY_DARK026,
		SP_SUNRAY_DARK027,
		SP_SUNRAY_DARK028,

		SP_SUNRAY_DARK029,
		SP_SUNRAY_DARK030,
		SP_SUNRAY_DARK031,
		SP_SUNRAY_DARK032,
		
		SP_SUNRAY_LIGHT017,
		SP_SUNRAY_LIGHT018,
		SP_SUNRAY_LIGHT019,
		SP_SUNRAY_LIGHT020,

		SP_SUNRAY_LIGHT021,
		SP_SUNRAY_LIGHT022,
		SP_SUNRAY_LIGHT023,
		SP_SUNRAY_LIGHT024,

		SP_SUNRAY_LIGHT025,
		SP_SUNRAY_LIGHT026,
		SP_SUNRAY_LIGHT027,
		SP_SUNRAY_LIGHT028,

		SP_SUNRAY_LIGHT029,
		SP_SUNRAY_LIGHT030,
		SP_SUNRAY_LIGHT031,
		SP_SUNRAY_LIGHT032,
	};

	@Override
	public void init() {
		// The base class is initialised before either sun is added.
		super.init();
		// Sun 0 gets core ids 193 and 195 with flare 126, and sun 1 gets 194 and 196 with flare
		// 127.
		initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);		
		initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, true);
	}
	
}
