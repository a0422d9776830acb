/*
 * Sets up a screen with two suns by calling the inherited initSun twice after the base init, once
 * per sun, each with its own table, ray list, centre ids and flare id. Several ids come as a plain
 * and a 001 pair, and init routes them so that the plain ids go to the call with first argument 0
 * and the 001 ids go to the call with first argument 1. The 32 dark and 32 light rays are split
 * evenly, numbers 001 to 016 to the first call and 017 to 032 to the second. Both calls end with
 * false.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0262 extends CgedSun {

    /**
     * The only UID here is 4000, which init does not pass on.
     */
    public static final int UID_SP_GF_ROOT = 4000;

    /**
     * Background, rays-root and flare ids each have a 001 twin. Of these, init uses only
     * SP_SUN_FLARE (first call) and SP_SUN_FLARE001 (second call).
     */
    public static final int SP_SUN_BG = 122;
    public static final int SP_SUN_BG001 = 123;
    public static final int SP_SUN_RAYS_ROOT = 124;
    public static final int SP_SUN_RAYS_ROOT001 = 125;
    public static final int SP_SUN_FLARE = 126;
    public static final int SP_SUN_FLARE001 = 127;

    /**
     * Light ray ids run from 128 to 159, and each dark ray id is exactly 32 higher: LIGHT001 is
     * 128 and DARK001 is 160.
     */
    public static final int SP_SUNRAY_LIGHT001 = 128;
    public static final int SP_SUNRAY_LIGHT002 = 129;
    public static final int SP_SUNRAY_LIGHT003 = 130;
    public static final int SP_SUNRAY_LIGHT004 = 131;
    public static final int SP_SUNRAY_LIGHT005 = 132;
    public static final int SP_SUNRAY_LIGHT006 = 133;
    public static final int SP_SUNRAY_LIGHT007 = 134;
    public static final int SP_SUNRAY_LIGHT008 = 135;
    public static final int SP_SUNRAY_LIGHT009 = 136;
    public static final int SP_SUNRAY_LIGHT010 = 137;
    public static final int SP_SUNRAY_LIGHT011 = 138;
    public static final int SP_SUNRAY_LIGHT012 = 139;
    public static final int SP_SUNRAY_LIGHT013 = 140;
    public static final int SP_SUNRAY_LIGHT014 = 141;
    public static final int SP_SUNRAY_LIGHT015 = 142;
    public static final int SP_SUNRAY_LIGHT016 = 143;
    public static final int SP_SUNRAY_LIGHT017 = 144;
    public static final int SP_SUNRAY_LIGHT018 = 145;
    public static final int SP_SUNRAY_LIGHT019 = 146;
    public static final int SP_SUNRAY_LIGHT020 = 147;
    public static final int SP_SUNRAY_LIGHT021 = 148;
    public static final int SP_SUNRAY_LIGHT022 = 149;
    public static final int SP_SUNRAY_LIGHT023 = 150;
    public static final int SP_SUNRAY_LIGHT024 = 151;
    public static final int SP_SUNRAY_LIGHT025 = 152;
    public static final int SP_SUNRAY_LIGHT026 = 153;
    public static final int SP_SUNRAY_LIGHT027 = 154;
    public static final int SP_SUNRAY_LIGHT028 = 155;
    public static final int SP_SUNRAY_LIGHT029 = 156;
    public static final int SP_SUNRAY_LIGHT030 = 157;
    public static final int SP_SUNRAY_LIGHT031 = 158;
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

    public static final int SP_GF_ROOT = 192;

    /**
     * SP_SUNC_DARK and SP_SUNC_LIGHT feed the first initSun call, and the 001 ids feed the second.
     */
    public static final int SP_SUNC_DARK = 193;
    public static final int SP_SUNC_DARK001 = 194;
    public static final int SP_SUNC_LIGHT = 195;
    public static final int SP_SUNC_LIGHT001 = 196;

    public static final int UID_SP_CGBG02 = 1002;

    /**
     * Twelve (first, second) pairs. The second values go 0, 1, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7. The
     * first values step +1, +10, +9, +9, +8, -1, -1, -10, -9, -9, -8, and the closing 28 sits one
     * below the opening 29.
     */
    private static final int[] CELLS_SECTORS1 = {29,0,  30,1,  40,1,  49,2,  58,3,  66,3,  65,4,  64,5,
                                                54,5,  45,6,  36,7,  28,7};
    /**
     * Same second values as CELLS_SECTORS1, with every first value exactly 14 lower: 29 becomes
     * 15, 66 becomes 52 and 28 becomes 14. If one table is edited, keeping this offset means
     * changing the matching entry in the other.
     */
    private static final int[] CELLS_SECTORS2 = {15,0,  16,1,  26,1,  35,2,  44,3,  52,3,  51,4,  50,5,
                                                40,5,  31,6,  22,7,  14,7};

    /**
     * 32 ids: dark 001 to 016 at indices 0 to 15, then light 001 to 016 at 16 to 31. Index 0 is
     * 160 and index 16 is 128, so index i and index i + 16 pair up by number.
     */
    private static final int[] RAYS_ARRAY1 =
            {SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004,
             SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008,
             SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012,
             SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
             SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004,
             SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008,
             SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012,
             SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016
            };

    /**
     * The same layout over numbers 017 to 032: index 0 is DARK017 (176) and index 16 is LIGHT017
     * (144).
     */
    private static final int[] RAYS_ARRAY2 =
            {SP_SUNRAY_DARK017, SP_SUNRAY_DARK018, SP_SUNRAY_DARK019, SP_SUNRAY_DARK020,
             SP_SUNRAY_DARK021, SP_SUNRAY_DARK022, SP_SUNRAY_DARK023, SP_SUNRAY_DARK024,
             SP_SUNRAY_DARK025, SP_SUNRAY_DARK026, SP_SUNRAY_DARK027, SP_SUNRAY_DARK028,
             SP_SUNRAY_DARK029, SP_SUNRAY_DARK030, SP_SUNRAY_DARK031, SP_SUNRAY_DARK032,
             SP_SUNRAY_LIGHT017, SP_SUNRAY_LIGHT018, SP_SUNRAY_LIGHT019, SP_SUNRAY_LIGHT020,
             SP_SUNRAY_LIGHT021, SP_SUNRAY_LIGHT022, SP_SUNRAY_LIGHT023, SP_SUNRAY_LIGHT024,
             SP_SUNRAY_LIGHT025, SP_SUNRAY_LIGHT026, SP_SUNRAY_LIGHT027, SP_SUNRAY_LIGHT028,
             SP_SUNRAY_LIGHT029, SP_SUNRAY_LIGHT030, SP_SUNRAY_LIGHT031, SP_SUNRAY_LIGHT032
            };

    @Override
    public void init() {
        super.init();

        // The first call takes the plain centre and flare ids with the table and ray list ending
        // in 1, and passes 0 as its first argument.
        initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
        // The second call passes 1 and the 001 ids with the tables ending in 2. It runs after the
        // first, so anything initSun does for index 0 is finished before index 1 starts.
        initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, false);
    }

}
