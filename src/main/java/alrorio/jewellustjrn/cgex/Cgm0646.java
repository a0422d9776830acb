/*
 * Configures a CgedSun subclass from constant tables. init runs the base init, then makes one
 * initSun call with a leading 0, the cell-to-sector pairs, the ray id list, the SUNC dark and
 * light ids, the flare id, and false. The ray list puts its dark half first, the same
 * dark-then-light order used for the two SUNC arguments. Nothing here changes after class loading.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0646 extends CgedSun {

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int SP_SUN_FLARE = 136;

	/**
	 * The 32 LIGHT ray ids run 137..168 and the 32 DARK ray ids run 169..200. Both groups are
	 * contiguous, and the dark ids are the higher block even though RAYS_ARRAY lists them first.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 137;
	public static final int SP_SUNRAY_LIGHT002 = 138;
	public static final int SP_SUNRAY_LIGHT003 = 139;
	public static final int SP_SUNRAY_LIGHT004 = 140;
	public static final int SP_SUNRAY_LIGHT005 = 141;
	public static final int SP_SUNRAY_LIGHT006 = 142;
	public static final int SP_SUNRAY_LIGHT007 = 143;
	public static final int SP_SUNRAY_LIGHT008 = 144;
	public static final int SP_SUNRAY_LIGHT009 = 145;
	public static final int SP_SUNRAY_LIGHT010 = 146;
	public static final int SP_SUNRAY_LIGHT011 = 147;
	public static final int SP_SUNRAY_LIGHT012 = 148;
	public static final int SP_SUNRAY_LIGHT013 = 149;
	public static final int SP_SUNRAY_LIGHT014 = 150;
	public static final int SP_SUNRAY_LIGHT015 = 151;
	public static final int SP_SUNRAY_LIGHT016 = 152;
	public static final int SP_SUNRAY_LIGHT017 = 153;
	public static final int SP_SUNRAY_LIGHT018 = 154;
	public static final int SP_SUNRAY_LIGHT019 = 155;
	public static final int SP_SUNRAY_LIGHT020 = 156;
	public static final int SP_SUNRAY_LIGHT021 = 157;
	public static final int SP_SUNRAY_LIGHT022 = 158;
	public static final int SP_SUNRAY_LIGHT023 = 159;
	public static final int SP_SUNRAY_LIGHT024 = 160;
	public static final int SP_SUNRAY_LIGHT025 = 161;
	public static final int SP_SUNRAY_LIGHT026 = 162;
	public static final int SP_SUNRAY_LIGHT027 = 163;
	public static final int SP_SUNRAY_LIGHT028 = 164;
	public static final int SP_SUNRAY_LIGHT029 = 165;
	public static final int SP_SUNRAY_LIGHT030 = 166;
	public static final int SP_SUNRAY_LIGHT031 = 167;
	public static final int SP_SUNRAY_LIGHT032 = 168;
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
	public static final int SP_SUNRAY_DARK017 = 185;
	public static final int SP_SUNRAY_DARK018 = 186;
	public static final int SP_SUNRAY_DARK019 = 187;
	public static final int SP_SUNRAY_DARK020 = 188;
	public static final int SP_SUNRAY_DARK021 = 189;
	public static final int SP_SUNRAY_DARK022 = 190;
	public static final int SP_SUNRAY_DARK023 = 191;
	public static final int SP_SUNRAY_DARK024 = 192;
	public static final int SP_SUNRAY_DARK025 = 193;
	public static final int SP_SUNRAY_DARK026 = 194;
	public static final int SP_SUNRAY_DARK027 = 195;
	public static final int SP_SUNRAY_DARK028 = 196;
	public static final int SP_SUNRAY_DARK029 = 197;
	public static final int SP_SUNRAY_DARK030 = 198;
	public static final int SP_SUNRAY_DARK031 = 199;
	public static final int SP_SUNRAY_DARK032 = 200;
	public static final int SP_GF_ROOT = 201;
	/**
	 * SUNC_DARK (202) is lower than SUNC_LIGHT (203). init passes dark before light, matching the
	 * ray list order.
	 */
	public static final int SP_SUNC_LIGHT = 203;
	public static final int SP_SUNC_DARK = 202;
	/**
	 * Twelve (cell, sector) pairs with sectors 0..7 in rising order. Odd sectors get two cells (23
	 * and 33 for sector 1) and even sectors get one. Each cell is 18 below the cell at the same
	 * position in Cgm0656, for example 22 here and 40 there for sector 0.
	 */
	private static final int[] CELLS_SECTORS = new int[] {
			22, 0,
			23, 1,
			33, 1,
			42, 2,
			51, 3,
			59, 3,
			58, 4,
			57, 5,
			47, 5,
			38, 6,
			29, 7,
			21, 7,
	};

	/**
	 * 64 ids: indices 0..31 hold DARK001..DARK032 and indices 32..63 hold LIGHT001..LIGHT032, each
	 * half in numbered order. Both halves have the same length, so the first light id sits at
	 * index 32. Adding a ray to one colour without the other moves that boundary.
	 */
	private static final int[] RAYS_ARRAY = new int[] { 
			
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
			SP_SUNRAY_DARK025,
			SP_SUNRAY_DARK026,
			SP_SUNRAY_DARK027,
			SP_SUNRAY_DARK028,
			SP_SUNRAY_DARK029,
			SP_SUNRAY_DARK030,
			SP_SUNRAY_DARK031,
			SP_SUNRAY_DARK032,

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

	private static final int CSCELL = 40;

	/**
	 * The 0 and false are literal arguments. Cgm0656 passes the same 0 but true, and builds its
	 * other arguments the same way.
	 */
	@Override
	public void init() {
		super.init();
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
	}

}
