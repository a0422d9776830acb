/*
 * Sets up a sixteen-ray CgedSun board. init passes its twelve cell/sector pairs, 32 ray sprite
 * IDs, and its centre and flare sprites to initSun, with true as the last argument, unlike Cgm0017
 * and Cgm0033. Its cell numbers are those of Cgm0017 lowered by 18, with the same sectors.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0036 extends CgedSun {
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int SP_SUN_BG = 118;
	public static final int SP_SUN_RAYS_ROOT = 119;
	public static final int SP_SUN_FLARE = 120;
	public static final int SP_SUNC_LIGHT = 155;
	public static final int SP_SUNC_DARK = 154;
	public static final int SP_GF_ROOT = 153;
	/**
	 * Light rays take 121 to 136 and dark rays 137 to 152. GF root is 153 and the centres are 154
	 * and 155, while the background, rays root and flare occupy 118 to 120.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 121;
	public static final int SP_SUNRAY_LIGHT002 = 122;
	public static final int SP_SUNRAY_LIGHT003 = 123;
	public static final int SP_SUNRAY_LIGHT004 = 124;
	public static final int SP_SUNRAY_LIGHT005 = 125;
	public static final int SP_SUNRAY_LIGHT006 = 126;
	public static final int SP_SUNRAY_LIGHT007 = 127;
	public static final int SP_SUNRAY_LIGHT008 = 128;
	public static final int SP_SUNRAY_LIGHT009 = 129;
	public static final int SP_SUNRAY_LIGHT010 = 130;
	public static final int SP_SUNRAY_LIGHT011 = 131;
	public static final int SP_SUNRAY_LIGHT012 = 132;
	public static final int SP_SUNRAY_LIGHT013 = 133;
	public static final int SP_SUNRAY_LIGHT014 = 134;
	public static final int SP_SUNRAY_LIGHT015 = 135;
	public static final int SP_SUNRAY_LIGHT016 = 136;
	public static final int SP_SUNRAY_DARK001 = 137;
	public static final int SP_SUNRAY_DARK002 = 138;
	public static final int SP_SUNRAY_DARK003 = 139;
	public static final int SP_SUNRAY_DARK004 = 140;
	public static final int SP_SUNRAY_DARK005 = 141;
	public static final int SP_SUNRAY_DARK006 = 142;
	public static final int SP_SUNRAY_DARK007 = 143;
	public static final int SP_SUNRAY_DARK008 = 144;
	public static final int SP_SUNRAY_DARK009 = 145;
	public static final int SP_SUNRAY_DARK010 = 146;
	public static final int SP_SUNRAY_DARK011 = 147;
	public static final int SP_SUNRAY_DARK012 = 148;
	public static final int SP_SUNRAY_DARK013 = 149;
	public static final int SP_SUNRAY_DARK014 = 150;
	public static final int SP_SUNRAY_DARK015 = 151;
	public static final int SP_SUNRAY_DARK016 = 152;
		
	@Override
	public void init() {
		super.init();
		// The last argument is true here. The leading 0 and the argument order are the same as in
		// the other sun boards.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
	}
	
	/**
	 * The first pair is cell 4 in sector 0, and sector 7 receives cells 11 and 3. The odd-two,
	 * even-one pattern of Cgm0017 holds, since 22 there maps to 4 here.
	 */
	private static final int[] CELLS_SECTORS = { 
		4,0,
		5,1,
		15,1,
		24,2,
		33,3,
		41,3,
		40,4,
		39,5,
		29,5,
		20,6,
		11,7,
		3,7
	};
	
	/**
	 * Dark IDs 137 to 152 come first, then light IDs 121 to 136, so index 0 is 137 and index 16 is
	 * 121. That gives 32 entries, and the trailing comma adds none.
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
		SP_SUNRAY_LIGHT016,
	};
}
