/*
 * Configures a scene with two suns on CgedSun. Each sun gets its own cell-sector table, a 32-entry
 * ray list, and its own dark, light and flare IDs. init runs the base setup, then calls initSun
 * once per sun: index 0 for the first and index 1 for the second. The ray IDs are split in half:
 * suffixes 001 to 016 go to the first sun and 017 to 032 to the second.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0478 extends CgedSun {
    public static final int UID_SP_CGBG02 = 1002;

    /**
     * Each 001-suffixed ID comes one after its unsuffixed partner. Of these, only SP_SUN_FLARE001
     * is read here, in the second initSun call.
     */
    public static final int SP_SUN_BG = 126;
    public static final int SP_SUN_BG001 = 127;
    public static final int SP_SUN_RAYS_ROOT = 128;
    public static final int SP_SUN_RAYS_ROOT001 = 129;
    public static final int SP_SUN_FLARE = 130;
    public static final int SP_SUN_FLARE001 = 131;

    /**
     * Light rays run from 132 to 163 and dark rays from 164 to 195, 32 of each.
     */
    public static final int SP_SUNRAY_LIGHT001 = 132;
    public static final int SP_SUNRAY_LIGHT002 = 133;
    public static final int SP_SUNRAY_LIGHT003 = 134;
    public static final int SP_SUNRAY_LIGHT004 = 135;
    public static final int SP_SUNRAY_LIGHT005 = 136;
    public static final int SP_SUNRAY_LIGHT006 = 137;
    public static final int SP_SUNRAY_LIGHT007 = 138;
    public static final int SP_SUNRAY_LIGHT008 = 139;
    public static final int SP_SUNRAY_LIGHT009 = 140;
    public static final int SP_SUNRAY_LIGHT010 = 141;
    public static final int SP_SUNRAY_LIGHT011 = 142;
    public static final int SP_SUNRAY_LIGHT012 = 143;
    public static final int SP_SUNRAY_LIGHT013 = 144;
    public static final int SP_SUNRAY_LIGHT014 = 145;
    public static final int SP_SUNRAY_LIGHT015 = 146;
    public static final int SP_SUNRAY_LIGHT016 = 147;
    public static final int SP_SUNRAY_LIGHT017 = 148;
    public static final int SP_SUNRAY_LIGHT018 = 149;
    public static final int SP_SUNRAY_LIGHT019 = 150;
    public static final int SP_SUNRAY_LIGHT020 = 151;
    public static final int SP_SUNRAY_LIGHT021 = 152;
    public static final int SP_SUNRAY_LIGHT022 = 153;
    public static final int SP_SUNRAY_LIGHT023 = 154;
    public static final int SP_SUNRAY_LIGHT024 = 155;
    public static final int SP_SUNRAY_LIGHT025 = 156;
    public static final int SP_SUNRAY_LIGHT026 = 157;
    public static final int SP_SUNRAY_LIGHT027 = 158;
    public static final int SP_SUNRAY_LIGHT028 = 159;
    public static final int SP_SUNRAY_LIGHT029 = 160;
    public static final int SP_SUNRAY_LIGHT030 = 161;
    public static final int SP_SUNRAY_LIGHT031 = 162;
    public static final int SP_SUNRAY_LIGHT032 = 163;

    public static final int SP_SUNRAY_DARK001 = 164;
    public static final int SP_SUNRAY_DARK002 = 165;
    public static final int SP_SUNRAY_DARK003 = 166;
    public static final int SP_SUNRAY_DARK004 = 167;
    public static final int SP_SUNRAY_DARK005 = 168;
    public static final int SP_SUNRAY_DARK006 = 169;
    public static final int SP_SUNRAY_DARK007 = 170;
    public static final int SP_SUNRAY_DARK008 = 171;
    public static final int SP_SUNRAY_DARK009 = 172;
    public static final int SP_SUNRAY_DARK010 = 173;
    public static final int SP_SUNRAY_DARK011 = 174;
    public static final int SP_SUNRAY_DARK012 = 175;
    public static final int SP_SUNRAY_DARK013 = 176;
    public static final int SP_SUNRAY_DARK014 = 177;
    public static final int SP_SUNRAY_DARK015 = 178;
    public static final int SP_SUNRAY_DARK016 = 179;
    public static final int SP_SUNRAY_DARK017 = 180;
    public static final int SP_SUNRAY_DARK018 = 181;
    public static final int SP_SUNRAY_DARK019 = 182;
    public static final int SP_SUNRAY_DARK020 = 183;
    public static final int SP_SUNRAY_DARK021 = 184;
    public static final int SP_SUNRAY_DARK022 = 185;
    public static final int SP_SUNRAY_DARK023 = 186;
    public static final int SP_SUNRAY_DARK024 = 187;
    public static final int SP_SUNRAY_DARK025 = 188;
    public static final int SP_SUNRAY_DARK026 = 189;
    public static final int SP_SUNRAY_DARK027 = 190;
    public static final int SP_SUNRAY_DARK028 = 191;
    public static final int SP_SUNRAY_DARK029 = 192;
    public static final int SP_SUNRAY_DARK030 = 193;
    public static final int SP_SUNRAY_DARK031 = 194;
    public static final int SP_SUNRAY_DARK032 = 195;

    /**
     * SP_GF_ROOT (196) sits between the dark rays and the SP_SUNC_ IDs. Each 001-suffixed SP_SUNC_
     * value belongs to the second sun and comes one after its partner: dark 197 and 198, light 199
     * and 200.
     */
    public static final int SP_GF_ROOT = 196;

    public static final int SP_SUNC_DARK = 197;
    public static final int SP_SUNC_DARK001 = 198;
    public static final int SP_SUNC_LIGHT = 199;
    public static final int SP_SUNC_LIGHT001 = 200;

    public static final int UID_SP_GF_ROOT = 4000;

    // pairs of (cell, sector) for the first sun
    private static final int[] CELLS_SECTORS1 = {
        8 - 2, 1,
        8 + 7, 2,
        8 + 16, 3,
        8 + 24, 3,
        8 + 23, 4,
        8 + 22, 5,
        8 + 12, 5,
        8 + 3, 6,
        8 + -6, 7
    };

    // pairs of (cell, sector) for the second sun
    private static final int[] CELLS_SECTORS2 = {
        41 + 8, 0,
        41 + 9, 1,
        41 + 19, 1,
        41 + 28, 2,
        41 + 37, 3,
        41 + 33, 5,
        41 + 24, 6,
        41 + 15, 7,
        41 + 7, 7
    };

    /**
     * Both cell tables have nine pairs, but each skips one sector. The first has no sector 0 entry
     * and doubles sectors 3 and 5. The second has no sector 4 entry and doubles sectors 1 and 7.
     * Cells are a base plus an offset, e.g. 8 + -6 = 2 and 41 + 37 = 78, so the first sun uses
     * cells 2 to 32 and the second 48 to 78. This array holds sixteen dark then sixteen light IDs,
     * the same dark-first order as in Cgm0455 but a third shorter than its 48.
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
        SP_SUNRAY_LIGHT016
    };

    /**
     * Holds the upper half of each ray range, dark 180 to 195 and then light 148 to 163. No ID
     * here also appears in RAYS_ARRAY1.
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
        SP_SUNRAY_LIGHT032
    };

    @Override
    public void init() {
        super.init();
        // The first sun uses index 0 and the unsuffixed dark, light and flare IDs. The trailing
        // true differs from the false that Cgm0455 passes.
        initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
        // The second sun runs after the first, with index 1 and the 001-suffixed dark, light and
        // flare IDs.
        initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, true);
    }
}
