/*
 * Configures a CgedSun subclass from constant tables, like Cgm0646 but with 24 rays per colour and
 * the final flag set to true. init runs the base init, then makes one initSun call with 0, the
 * cell-to-sector pairs, the dark-then-light ray list, the SUNC dark and light ids, and the flare
 * id. All tables are static and shared.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0656 extends CgedSun {

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG04 = 1002;
	public static final int SP_SUN_BG = 145;
	public static final int SP_SUN_RAYS_ROOT = 146;
	public static final int SP_SUN_FLARE = 147;

	/**
	 * The 24 LIGHT ids run 148..171 and the 24 DARK ids 172..195. The block starts right after the
	 * three ids at 145..147.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 148;
	public static final int SP_SUNRAY_LIGHT002 = 149;
	public static final int SP_SUNRAY_LIGHT003 = 150;
	public static final int SP_SUNRAY_LIGHT004 = 151;
	public static final int SP_SUNRAY_LIGHT005 = 152;
	public static final int SP_SUNRAY_LIGHT006 = 153;
	public static final int SP_SUNRAY_LIGHT007 = 154;
	public static final int SP_SUNRAY_LIGHT008 = 155;
	public static final int SP_SUNRAY_LIGHT009 = 156;
	public static final int SP_SUNRAY_LIGHT010 = 157;
	public static final int SP_SUNRAY_LIGHT011 = 158;
	public static final int SP_SUNRAY_LIGHT012 = 159;
	public static final int SP_SUNRAY_LIGHT013 = 160;
	public static final int SP_SUNRAY_LIGHT014 = 161;
	public static final int SP_SUNRAY_LIGHT015 = 162;
	public static final int SP_SUNRAY_LIGHT016 = 163;
	public static final int SP_SUNRAY_LIGHT017 = 164;
	public static final int SP_SUNRAY_LIGHT018 = 165;
	public static final int SP_SUNRAY_LIGHT019 = 166;
	public static final int SP_SUNRAY_LIGHT020 = 167;
	public static final int SP_SUNRAY_LIGHT021 = 168;
	public static final int SP_SUNRAY_LIGHT022 = 169;
	public static final int SP_SUNRAY_LIGHT023 = 170;
	public static final int SP_SUNRAY_LIGHT024 = 171;
	public static final int SP_SUNRAY_DARK001 = 172;
	public static final int SP_SUNRAY_DARK002 = 173;
	public static final int SP_SUNRAY_DARK003 = 174;
	public static final int SP_SUNRAY_DARK004 = 175;
	public static final int SP_SUNRAY_DARK005 = 176;
	public static final int SP_SUNRAY_DARK006 = 177;
	public static final int SP_SUNRAY_DARK007 = 178;
	public static final int SP_SUNRAY_DARK008 = 179;
	public static final int SP_SUNRAY_DARK009 = 180;
	public static final int SP_SUNRAY_DARK010 = 181;
	public static final int SP_SUNRAY_DARK011 = 182;
	public static final int SP_SUNRAY_DARK012 = 183;
	public static final int SP_SUNRAY_DARK013 = 184;
	public static final int SP_SUNRAY_DARK014 = 185;
	public static final int SP_SUNRAY_DARK015 = 186;
	public static final int SP_SUNRAY_DARK016 = 187;
	public static final int SP_SUNRAY_DARK017 = 188;
	public static final int SP_SUNRAY_DARK018 = 189;
	public static final int SP_SUNRAY_DARK019 = 190;
	public static final int SP_SUNRAY_DARK020 = 191;
	public static final int SP_SUNRAY_DARK021 = 192;
	public static final int SP_SUNRAY_DARK022 = 193;
	public static final int SP_SUNRAY_DARK023 = 194;
	public static final int SP_SUNRAY_DARK024 = 195;
	/**
	 * SUNC_DARK is 198 and SUNC_LIGHT 199; init passes dark first, in step with the ray list.
	 */
	public static final int SP_GF_ROOT = 196;
	public static final int SP_GF_ROOTBIAS = 197;
	public static final int SP_SUNC_LIGHT = 199;
	public static final int SP_SUNC_DARK = 198;
	/**
	 * Same shape as Cgm0646's table: twelve (cell, sector) pairs, sectors 0..7 rising, and two
	 * cells for each odd sector. Every cell is that file's cell plus 18. For example, 22 becomes
	 * 40 for sector 0, and 59 becomes 77 for sector 3.
	 */
	private static final int[] CELLS_SECTORS = new int[] {
			40, 0,
			41, 1,
			51, 1,
			60, 2,
			69, 3,
			77, 3,
			76, 4,
			75, 5,
			65, 5,
			56, 6,
			47, 7,
			39, 7,
	};
	/**
	 * 48 ids: indices 0..23 hold DARK001..DARK024 and 24..47 hold LIGHT001..LIGHT024, each half in
	 * numbered order. Both halves have 24 entries, so the first light id sits at index 24. Growing
	 * one colour alone would move that boundary.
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

	};
	private static final int CSCELL = 58;

	/**
	 * The only non-table difference from Cgm0646's call is the final true.
	 */
	@Override
	public void init() {
		super.init();
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);

	}
}
