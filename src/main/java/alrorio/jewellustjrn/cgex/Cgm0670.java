/*
 * Sets up a level with two sun effects on the sun base class. The constants give sprite ids, and
 * init hands each sun its own cell layout, a list of 48 ray sprites, and its own centre and flare
 * sprites. Both layouts have the same second values in every pair, and each first value differs by
 * a fixed shift of 6.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0670 extends CgedSun {
	
	// =========================================================================
	public static final int SP_GF_ROOT = 227;
	public static final int SP_GF_ROOTBIAS = 228;
	public static final int SP_SUNC_DARK = 229;
	public static final int SP_SUNC_DARK001 = 230;
	public static final int SP_SUNC_LIGHT = 231;
	public static final int SP_SUNC_LIGHT001 = 232;
	public static final int SP_SUNRAY_DARK001 = 179;
	public static final int SP_SUNRAY_DARK002 = 180;
	public static final int SP_SUNRAY_DARK003 = 181;
	public static final int SP_SUNRAY_DARK004 = 182;
	public static final int SP_SUNRAY_DARK005 = 183;
	public static final int SP_SUNRAY_DARK006 = 184;
	public static final int SP_SUNRAY_DARK007 = 185;
	public static final int SP_SUNRAY_DARK008 = 186;
	public static final int SP_SUNRAY_DARK009 = 187;
	public static final int SP_SUNRAY_DARK010 = 188;
	public static final int SP_SUNRAY_DARK011 = 189;
	public static final int SP_SUNRAY_DARK012 = 190;
	public static final int SP_SUNRAY_DARK013 = 191;
	public static final int SP_SUNRAY_DARK014 = 192;
	public static final int SP_SUNRAY_DARK015 = 193;
	public static final int SP_SUNRAY_DARK016 = 194;
	public static final int SP_SUNRAY_DARK017 = 195;
	public static final int SP_SUNRAY_DARK018 = 196;
	public static final int SP_SUNRAY_DARK019 = 197;
	public static final int SP_SUNRAY_DARK020 = 198;
	public static final int SP_SUNRAY_DARK021 = 199;
	public static final int SP_SUNRAY_DARK022 = 200;
	public static final int SP_SUNRAY_DARK023 = 201;
	public static final int SP_SUNRAY_DARK024 = 202;
	public static final int SP_SUNRAY_DARK025 = 203;
	public static final int SP_SUNRAY_DARK026 = 204;
	public static final int SP_SUNRAY_DARK027 = 205;
	public static final int SP_SUNRAY_DARK028 = 206;
	public static final int SP_SUNRAY_DARK029 = 207;
	public static final int SP_SUNRAY_DARK030 = 208;
	public static final int SP_SUNRAY_DARK031 = 209;
	public static final int SP_SUNRAY_DARK032 = 210;
	public static final int SP_SUNRAY_DARK033 = 211;
	public static final int SP_SUNRAY_DARK034 = 212;
	public static final int SP_SUNRAY_DARK035 = 213;
	public static final int SP_SUNRAY_DARK036 = 214;
	public static final int SP_SUNRAY_DARK037 = 215;
	public static final int SP_SUNRAY_DARK038 = 216;
	public static final int SP_SUNRAY_DARK039 = 217;
	public static final int SP_SUNRAY_DARK040 = 218;
	public static final int SP_SUNRAY_DARK041 = 219;
	public static final int SP_SUNRAY_DARK042 = 220;
	public static final int SP_SUNRAY_DARK043 = 221;
	public static final int SP_SUNRAY_DARK044 = 222;
	public static final int SP_SUNRAY_DARK045 = 223;
	public static final int SP_SUNRAY_DARK046 = 224;
	public static final int SP_SUNRAY_DARK047 = 225;
	public static final int SP_SUNRAY_DARK048 = 226;
	public static final int SP_SUNRAY_LIGHT001 = 131;
	public static final int SP_SUNRAY_LIGHT002 = 132;
	public static final int SP_SUNRAY_LIGHT003 = 133;
	public static final int SP_SUNRAY_LIGHT004 = 134;
	public static final int SP_SUNRAY_LIGHT005 = 135;
	public static final int SP_SUNRAY_LIGHT006 = 136;
	public static final int SP_SUNRAY_LIGHT007 = 137;
	public static final int SP_SUNRAY_LIGHT008 = 138;
	public static final int SP_SUNRAY_LIGHT009 = 139;
	public static final int SP_SUNRAY_LIGHT010 = 140;
	public static final int SP_SUNRAY_LIGHT011 = 141;
	public static final int SP_SUNRAY_LIGHT012 = 142;
	public static final int SP_SUNRAY_LIGHT013 = 143;
	public static final int SP_SUNRAY_LIGHT014 = 144;
	public static final int SP_SUNRAY_LIGHT015 = 145;
	public static final int SP_SUNRAY_LIGHT016 = 146;
	public static final int SP_SUNRAY_LIGHT017 = 147;
	public static final int SP_SUNRAY_LIGHT018 = 148;
	public static final int SP_SUNRAY_LIGHT019 = 149;
	public static final int SP_SUNRAY_LIGHT020 = 150;
	public static final int SP_SUNRAY_LIGHT021 = 151;
	public static final int SP_SUNRAY_LIGHT022 = 152;
	public static final int SP_SUNRAY_LIGHT023 = 153;
	public static final int SP_SUNRAY_LIGHT024 = 154;
	public static final int SP_SUNRAY_LIGHT025 = 155;
	public static final int SP_SUNRAY_LIGHT026 = 156;
	public static final int SP_SUNRAY_LIGHT027 = 157;
	public static final int SP_SUNRAY_LIGHT028 = 158;
	public static final int SP_SUNRAY_LIGHT029 = 159;
	public static final int SP_SUNRAY_LIGHT030 = 160;
	public static final int SP_SUNRAY_LIGHT031 = 161;
	public static final int SP_SUNRAY_LIGHT032 = 162;
	public static final int SP_SUNRAY_LIGHT033 = 163;
	public static final int SP_SUNRAY_LIGHT034 = 164;
	public static final int SP_SUNRAY_LIGHT035 = 165;
	public static final int SP_SUNRAY_LIGHT036 = 166;
	public static final int SP_SUNRAY_LIGHT037 = 167;
	public static final int SP_SUNRAY_LIGHT038 = 168;
	public static final int SP_SUNRAY_LIGHT039 = 169;
	public static final int SP_SUNRAY_LIGHT040 = 170;
	public static final int SP_SUNRAY_LIGHT041 = 171;
	public static final int SP_SUNRAY_LIGHT042 = 172;
	public static final int SP_SUNRAY_LIGHT043 = 173;
	public static final int SP_SUNRAY_LIGHT044 = 174;
	public static final int SP_SUNRAY_LIGHT045 = 175;
	public static final int SP_SUNRAY_LIGHT046 = 176;
	public static final int SP_SUNRAY_LIGHT047 = 177;
	public static final int SP_SUNRAY_LIGHT048 = 178;
	/**
	 * The unsuffixed background, flare and ray-root sprites go with sun 0, and the 001 sprites go
	 * with sun 1.
	 */
	public static final int SP_SUN_BG = 125;
	public static final int SP_SUN_BG001 = 126;
	public static final int SP_SUN_FLARE = 129;
	public static final int SP_SUN_FLARE001 = 130;
	public static final int SP_SUN_RAYS_ROOT = 127;
	public static final int SP_SUN_RAYS_ROOT001 = 128;
	public static final int UID_SP_CGBG04 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;

	// =========================================================================
	private static final int CSCELL1 = 28;
	private static final int CSCELL2 = 34;
	/**
	 * Twelve pairs, each a first value followed by a second that runs from 0 to 7 in order; 1, 3,
	 * 5 and 7 appear twice and the others once. Reordering the list changes what initSun receives
	 * for sun 0.
	 */
	private static final int[] CELLS_SECTORS1 = {10, 0, 11, 1, 21, 1, 30, 2, 39, 3, 47, 3, 46, 4, 45, 5, 35, 5, 26, 6, 17, 7, 9, 7};
	/**
	 * Matches CELLS_SECTORS1 pair by pair, except each first value is 6 higher (10 becomes 16, 47
	 * becomes 53), so an edit to one list needs the same edit to the other.
	 */
	private static final int[] CELLS_SECTORS2 = {16, 0, 17, 1, 27, 1, 36, 2, 45, 3, 53, 3, 52, 4, 51, 5, 41, 5, 32, 6, 23, 7, 15, 7};
	/**
	 * Rays for sun 0: dark rays 001 to 024, then light rays 001 to 024, so index i and index i +
	 * 24 hold the dark and light sprites with the same number.
	 */
	private static final int[] RAYS_ARRAY1 = {
			SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004,
			SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008,
			SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012,
			SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
			SP_SUNRAY_DARK017, SP_SUNRAY_DARK018, SP_SUNRAY_DARK019, SP_SUNRAY_DARK020,
			SP_SUNRAY_DARK021, SP_SUNRAY_DARK022, SP_SUNRAY_DARK023, SP_SUNRAY_DARK024,
			SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004,
			SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008,
			SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012,
			SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016,
			SP_SUNRAY_LIGHT017, SP_SUNRAY_LIGHT018, SP_SUNRAY_LIGHT019, SP_SUNRAY_LIGHT020,
			SP_SUNRAY_LIGHT021, SP_SUNRAY_LIGHT022, SP_SUNRAY_LIGHT023, SP_SUNRAY_LIGHT024
	};
	/**
	 * Same layout using numbers 025 to 048, so together the two lists use each of the 48 dark and
	 * 48 light ray ids exactly once.
	 */
	private static final int[] RAYS_ARRAY2 = {
			SP_SUNRAY_DARK025, SP_SUNRAY_DARK026, SP_SUNRAY_DARK027, SP_SUNRAY_DARK028,
			SP_SUNRAY_DARK029, SP_SUNRAY_DARK030, SP_SUNRAY_DARK031, SP_SUNRAY_DARK032,
			SP_SUNRAY_DARK033, SP_SUNRAY_DARK034, SP_SUNRAY_DARK035, SP_SUNRAY_DARK036,
			SP_SUNRAY_DARK037, SP_SUNRAY_DARK038, SP_SUNRAY_DARK039, SP_SUNRAY_DARK040,
			SP_SUNRAY_DARK041, SP_SUNRAY_DARK042, SP_SUNRAY_DARK043, SP_SUNRAY_DARK044,
			SP_SUNRAY_DARK045, SP_SUNRAY_DARK046, SP_SUNRAY_DARK047, SP_SUNRAY_DARK048,
			SP_SUNRAY_LIGHT025, SP_SUNRAY_LIGHT026, SP_SUNRAY_LIGHT027, SP_SUNRAY_LIGHT028,
			SP_SUNRAY_LIGHT029, SP_SUNRAY_LIGHT030, SP_SUNRAY_LIGHT031, SP_SUNRAY_LIGHT032,
			SP_SUNRAY_LIGHT033, SP_SUNRAY_LIGHT034, SP_SUNRAY_LIGHT035, SP_SUNRAY_LIGHT036,
			SP_SUNRAY_LIGHT037, SP_SUNRAY_LIGHT038, SP_SUNRAY_LIGHT039, SP_SUNRAY_LIGHT040,
			SP_SUNRAY_LIGHT041, SP_SUNRAY_LIGHT042, SP_SUNRAY_LIGHT043, SP_SUNRAY_LIGHT044,
			SP_SUNRAY_LIGHT045, SP_SUNRAY_LIGHT046, SP_SUNRAY_LIGHT047, SP_SUNRAY_LIGHT048
	};
	
	// =========================================================================
    @Override
    public void init() {
        // The base initialisation finishes before either sun is set up.
        super.init();
        // Sun 0 gets the first layout and ray list with the unsuffixed centre and flare sprites.
        initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
        // Sun 1 pairs the second layout and ray list with the 001 sprites; the index, ray list and
        // sprite set for each sun must stay together.
        initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, true);
    }
}
