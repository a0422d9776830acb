/*
 * Sets up another CgedSun board. init forwards its twelve cell/sector pairs, a list of 48 ray
 * sprite IDs, and its dark-centre, light-centre and flare sprite IDs to initSun, with false as the
 * last argument. It has no restart override, so only the inherited restart behaviour applies.
 * Every cell number in its table is nine above the matching entry in Cgm0017, with the same sector
 * beside it.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0033 extends CgedSun {
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG04 = 1002;
	/**
	 * The SP_ IDs run without gaps from 123 to 176. Light rays are 125 to 148 and dark rays 149 to
	 * 172, followed by GF root 173, GF root bias 174, dark centre 175 and light centre 176.
	 */
	public static final int SP_SUN_RAYS_ROOT = 123;
	public static final int SP_SUN_FLARE = 124;
	public static final int SP_SUNC_LIGHT = 176;
	public static final int SP_SUNC_DARK = 175;
	public static final int SP_GF_ROOTBIAS = 174;
	public static final int SP_GF_ROOT = 173;
	public static final int SP_SUNRAY_LIGHT001 = 125;
	public static final int SP_SUNRAY_LIGHT002 = 126;
	public static final int SP_SUNRAY_LIGHT003 = 127;
	public static final int SP_SUNRAY_LIGHT004 = 128;
	public static final int SP_SUNRAY_LIGHT005 = 129;
	public static final int SP_SUNRAY_LIGHT006 = 130;
	public static final int SP_SUNRAY_LIGHT007 = 131;
	public static final int SP_SUNRAY_LIGHT008 = 132;
	public static final int SP_SUNRAY_LIGHT009 = 133;
	public static final int SP_SUNRAY_LIGHT010 = 134;
	public static final int SP_SUNRAY_LIGHT011 = 135;
	public static final int SP_SUNRAY_LIGHT012 = 136;
	public static final int SP_SUNRAY_LIGHT013 = 137;
	public static final int SP_SUNRAY_LIGHT014 = 138;
	public static final int SP_SUNRAY_LIGHT015 = 139;
	public static final int SP_SUNRAY_LIGHT016 = 140;
	public static final int SP_SUNRAY_LIGHT017 = 141;
	public static final int SP_SUNRAY_LIGHT018 = 142;
	public static final int SP_SUNRAY_LIGHT019 = 143;
	public static final int SP_SUNRAY_LIGHT020 = 144;
	public static final int SP_SUNRAY_LIGHT021 = 145;
	public static final int SP_SUNRAY_LIGHT022 = 146;
	public static final int SP_SUNRAY_LIGHT023 = 147;
	public static final int SP_SUNRAY_LIGHT024 = 148;
	public static final int SP_SUNRAY_DARK001 = 149;
	public static final int SP_SUNRAY_DARK002 = 150;
	public static final int SP_SUNRAY_DARK003 = 151;
	public static final int SP_SUNRAY_DARK004 = 152;
	public static final int SP_SUNRAY_DARK005 = 153;
	public static final int SP_SUNRAY_DARK006 = 154;
	public static final int SP_SUNRAY_DARK007 = 155;
	public static final int SP_SUNRAY_DARK008 = 156;
	public static final int SP_SUNRAY_DARK009 = 157;
	public static final int SP_SUNRAY_DARK010 = 158;
	public static final int SP_SUNRAY_DARK011 = 159;
	public static final int SP_SUNRAY_DARK012 = 160;
	public static final int SP_SUNRAY_DARK013 = 161;
	public static final int SP_SUNRAY_DARK014 = 162;
	public static final int SP_SUNRAY_DARK015 = 163;
	public static final int SP_SUNRAY_DARK016 = 164;
	public static final int SP_SUNRAY_DARK017 = 165;
	public static final int SP_SUNRAY_DARK018 = 166;
	public static final int SP_SUNRAY_DARK019 = 167;
	public static final int SP_SUNRAY_DARK020 = 168;
	public static final int SP_SUNRAY_DARK021 = 169;
	public static final int SP_SUNRAY_DARK022 = 170;
	public static final int SP_SUNRAY_DARK023 = 171;
	public static final int SP_SUNRAY_DARK024 = 172;
	
	@Override
	public void init() {
		super.init();
		// Argument order matches the other sun boards: 0, the pairs, the rays, the dark centre,
		// the light centre, the flare, then false as in Cgm0017.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
	}
	
	/**
	 * Each pair is a cell then its sector. 31,0 puts cell 31 in sector 0, and both 60,3 and 68,3
	 * go to sector 3. As in Cgm0017, odd sectors get two cells and even sectors one, with each
	 * cell 9 higher (22 there becomes 31 here).
	 */
	private static final int[] CELLS_SECTORS = { 
		31,0,
		32,1,
		42,1,
		51,2,
		60,3,
		68,3,
		67,4,
		66,5,
		56,5,
		47,6,
		38,7,
		30,7
	};
	
	/**
	 * The 24 dark IDs (149 to 172) come first, then the 24 light IDs (125 to 148). So index 0
	 * holds 149, index 24 holds SP_SUNRAY_LIGHT001 (125), and the last index, 47, holds 148.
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
		SP_SUNRAY_DARK017,
		SP_SUNRAY_DARK018,
		SP_SUNRAY_DARK019,
		SP_SUNRAY_DARK020,
		SP_SUNRAY_DARK021,
		SP_SUNRAY_DARK022,
		SP_SUNRAY_DARK023,
		SP_SUNRAY_DARK024,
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
		SP_SUNRAY_LIGHT017,
		SP_SUNRAY_LIGHT018,
		SP_SUNRAY_LIGHT019,
		SP_SUNRAY_LIGHT020,
		SP_SUNRAY_LIGHT021,
		SP_SUNRAY_LIGHT022,
		SP_SUNRAY_LIGHT023,
		SP_SUNRAY_LIGHT024
	};
	
}
