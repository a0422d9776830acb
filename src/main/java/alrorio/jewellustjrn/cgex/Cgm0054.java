/*
 * Sets up a scene with two suns on top of CgedSun. The constants give the sprite id of every part
 * of the scene. init registers sun 0 and sun 1, and each sun gets its own table of cell/value
 * pairs, its own 32 ray sprites, one dark core, one light core and one flare sprite. The tables
 * and ray arrays are static, so every instance shares them, and init hands them over only after
 * the base class has been initialised.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0054 extends CgedSun {

    public static final int UID_SP_CGBG02 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;

	public static final int SP_SUN_BG = 136;	
	public static final int SP_SUN_BG001 =	137;
	public static final int SP_SUN_RAYS_ROOT = 138;
	public static final int SP_SUN_RAYS_ROOT001 = 139;
	public static final int SP_SUN_FLARE = 140;
	public static final int SP_SUN_FLARE001	= 141;
	
	/**
	 * Light ray ids run from 142 to 173 with no gaps, and the dark ray ids after them run from 174
	 * to 205. Each ray array takes half of each range, so renumbering a single id here changes
	 * which sprite a sun uses.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 142;
	public static final int SP_SUNRAY_LIGHT002	= 143;
	public static final int SP_SUNRAY_LIGHT003	= 144;
	public static final int SP_SUNRAY_LIGHT004 = 145;

	public static final int SP_SUNRAY_LIGHT005 = 146;
	public static final int SP_SUNRAY_LIGHT006	= 147;
	public static final int SP_SUNRAY_LIGHT007	= 148;
	public static final int SP_SUNRAY_LIGHT008 = 149;

	public static final int SP_SUNRAY_LIGHT009 = 150;
	public static final int SP_SUNRAY_LIGHT010	= 151;
	public static final int SP_SUNRAY_LIGHT011	= 152;
	public static final int SP_SUNRAY_LIGHT012 = 153;

	public static final int SP_SUNRAY_LIGHT013 = 154;
	public static final int SP_SUNRAY_LIGHT014	= 155;
	public static final int SP_SUNRAY_LIGHT015	= 156;
	public static final int SP_SUNRAY_LIGHT016 = 157;

	public static final int SP_SUNRAY_LIGHT017 = 158;
	public static final int SP_SUNRAY_LIGHT018	= 159;
	public static final int SP_SUNRAY_LIGHT019	= 160;
	public static final int SP_SUNRAY_LIGHT020 = 161;

	public static final int SP_SUNRAY_LIGHT021 = 162;
	public static final int SP_SUNRAY_LIGHT022	= 163;
	public static final int SP_SUNRAY_LIGHT023	= 164;
	public static final int SP_SUNRAY_LIGHT024 = 165;

	public static final int SP_SUNRAY_LIGHT025 = 166;
	public static final int SP_SUNRAY_LIGHT026	= 167;
	public static final int SP_SUNRAY_LIGHT027	= 168;
	public static final int SP_SUNRAY_LIGHT028 = 169;

	public static final int SP_SUNRAY_LIGHT029 = 170;
	public static final int SP_SUNRAY_LIGHT030	= 171;
	public static final int SP_SUNRAY_LIGHT031	= 172;
	public static final int SP_SUNRAY_LIGHT032 = 173;
	
	
	public static final int SP_SUNRAY_DARK001 = 174;
	public static final int SP_SUNRAY_DARK002 = 175;
	public static final int SP_SUNRAY_DARK003 = 176;
	public static final int SP_SUNRAY_DARK004 = 177;
	
	public static final int SP_SUNRAY_DARK005 = 178;
	public static final int SP_SUNRAY_DARK006 = 179;
	public static final int SP_SUNRAY_DARK007 = 180;
	public static final int SP_SUNRAY_DARK008 = 181;

	public static final int SP_SUNRAY_DARK009 = 182;
	public static final int SP_SUNRAY_DARK010 = 183;
	public static final int SP_SUNRAY_DARK011 = 184;
	public static final int SP_SUNRAY_DARK012 = 185;

	public static final int SP_SUNRAY_DARK013 = 186;
	public static final int SP_SUNRAY_DARK014 = 187;
	public static final int SP_SUNRAY_DARK015 = 188;
	public static final int SP_SUNRAY_DARK016 = 189;

	public static final int SP_SUNRAY_DARK017 = 190;
	public static final int SP_SUNRAY_DARK018 = 191;
	public static final int SP_SUNRAY_DARK019 = 192;
	public static final int SP_SUNRAY_DARK020 = 193;

	public static final int SP_SUNRAY_DARK021 = 194;
	public static final int SP_SUNRAY_DARK022 = 195;
	public static final int SP_SUNRAY_DARK023 = 196;
	public static final int SP_SUNRAY_DARK024 = 197;
	
	public static final int SP_SUNRAY_DARK025 = 198;
	public static final int SP_SUNRAY_DARK026 = 199;
	public static final int SP_SUNRAY_DARK027 = 200;
	public static final int SP_SUNRAY_DARK028 = 201;

	public static final int SP_SUNRAY_DARK029 = 202;
	public static final int SP_SUNRAY_DARK030 = 203;
	public static final int SP_SUNRAY_DARK031 = 204;
	public static final int SP_SUNRAY_DARK032 = 205;	
	
	/**
	 * The core ids 207 to 210 come straight after the last dark ray id, 205. The flare ids 140 and
	 * 141 sit just below the first light ray, 142, so no core, flare or ray id repeats another.
	 */
	public static final int SP_GF_ROOT = 206;
	public static final int SP_SUNC_DARK = 207;
	public static final int SP_SUNC_DARK001 = 208;
	public static final int SP_SUNC_LIGHT = 209;
	public static final int SP_SUNC_LIGHT001 = 210;
	
	
	/**
	 * A flat list of pairs, read two entries at a time: a cell number, then a value from 0 to 7.
	 * There are twelve pairs here, and the values climb as the cells go round, e.g. (20,0),
	 * (21,1), (31,1), (40,2). Keep the length even so that every cell keeps its value.
	 */
	private static final int[] CELLS_SECTORS1 = { 20, 0, 21, 1, 31, 1, 40, 2, 49, 3, 57, 3, 56, 4, 55, 5, 45, 5, 36, 6, 27, 7, 19, 7 }; 
	
	/**
	 * Has the same values as CELLS_SECTORS1, but every cell number is 4 higher: 20 becomes 24, 49
	 * becomes 53 and 19 becomes 23. Editing one table without the other breaks this match.
	 */
	private static final int[] CELLS_SECTORS2 = { 24, 0, 25, 1, 35, 1, 44, 2, 53, 3, 61, 3, 60, 4, 59, 5, 49, 5, 40, 6, 31, 7, 23, 7 }; 
	
	/**
	 * Rays for sun 0. The first 16 entries are the dark ray ids 174 to 189 and the last 16 are the
	 * light ray ids 142 to 157, ascending within each half.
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
	 * Rays for sun 1, built from the other half of each range: dark ids 190 to 205, then light ids
	 * 158 to 173, in the same dark-then-light order.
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
		// The base class is initialised first, before either sun is added.
		super.init();
		// Sun 0 takes the unsuffixed core and flare ids (207, 209, 140), and sun 1 below takes the
		// 001 variants (208, 210, 141). Both calls pass false as the last argument.
		initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);		
		initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, false);
	}
	
}
