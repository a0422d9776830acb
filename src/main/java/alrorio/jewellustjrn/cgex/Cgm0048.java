/*
 * Sets up a sixteen-ray CgedSun board with the smallest cell table of these boards: four
 * cell/sector pairs, one for each even sector. init passes them, 32 ray IDs, and the dark-centre,
 * light-centre and flare sprites to initSun, with true as the last argument.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0048 extends CgedSun {
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int SP_SUN_BG = 150;
	public static final int SP_SUN_RAYS_ROOT = 151;
	public static final int SP_SUN_FLARE = 152;
	/**
	 * Light rays take 153 to 168 and dark rays 169 to 184, followed by GF root 185, dark centre
	 * 186 and light centre 187. The background, rays root and flare take 150 to 152 before them.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 153;
	public static final int SP_SUNRAY_LIGHT002 = 154;
	public static final int SP_SUNRAY_LIGHT003 = 155;
	public static final int SP_SUNRAY_LIGHT004 = 156;
	public static final int SP_SUNRAY_LIGHT005 = 157;
	public static final int SP_SUNRAY_LIGHT006 = 158;
	public static final int SP_SUNRAY_LIGHT007 = 159;
	public static final int SP_SUNRAY_LIGHT008 = 160;
	public static final int SP_SUNRAY_LIGHT009 = 161;
	public static final int SP_SUNRAY_LIGHT010 = 162;
	public static final int SP_SUNRAY_LIGHT011 = 163;
	public static final int SP_SUNRAY_LIGHT012 = 164;
	public static final int SP_SUNRAY_LIGHT013 = 165;
	public static final int SP_SUNRAY_LIGHT014 = 166;
	public static final int SP_SUNRAY_LIGHT015 = 167;
	public static final int SP_SUNRAY_LIGHT016 = 168;
	public static final int SP_SUNRAY_DARK001 = 169;
	public static final int SP_SUNRAY_DARK002 = 170;
	public static final int SP_SUNRAY_DARK003 = 171;
	public static final int SP_SUNRAY_DARK004 = 172;
	public static final int SP_SUNRAY_DARK005 = 173;
	public static final int SP_SUNRAY_DARK006 = 174;
	public static final int SP_SUNRAY_DARK007 = 175;
	public static final int SP_SUNRAY_DARK008 = 176;
	public static final int SP_SUNRAY_DARK009 = 177;
	public static final int SP_SUNRAY_DARK010 = 178;
	public static final int SP_SUNRAY_DARK011 = 179;
	public static final int SP_SUNRAY_DARK012 = 180;
	public static final int SP_SUNRAY_DARK013 = 181;
	public static final int SP_SUNRAY_DARK014 = 182;
	public static final int SP_SUNRAY_DARK015 = 183;
	public static final int SP_SUNRAY_DARK016 = 184;
	public static final int SP_SUNC_LIGHT = 187;
	public static final int SP_SUNC_DARK = 186;
	public static final int SP_GF_ROOT = 185;
	
	
	@Override
	public void init() {
		super.init();
		// The leading 0 and the trailing true are the same as in Cgm0036 and Cgm0039.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
	}
	
	/**
	 * Four pairs make eight ints, and the trailing comma adds no element. The numbers match
	 * Cgm0017's entries for sectors 0, 2, 4 and 6 exactly (58,4, for example), and sectors 1, 3, 5
	 * and 7 get no cell.
	 */
	private static final int[] CELLS_SECTORS = { 
		22,0,
		42,2,
		58,4,
		38,6,
	};
	
	/**
	 * Dark IDs 169 to 184 come first, then light IDs 153 to 168, so index 16 is SP_SUNRAY_LIGHT001
	 * (153). The 32 entries give one per ray constant declared above.
	 */
	private static final int[] RAYS_ARRAY = {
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
		SP_SUNRAY_LIGHT016
	};
}
