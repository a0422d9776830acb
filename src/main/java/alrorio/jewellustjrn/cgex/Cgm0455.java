/*
 * Configures a single sun scene on top of CgedSun. The SP_ constants number this scene's elements.
 * CELLS_SECTORS ties twelve cells to sector numbers 0 to 7, and RAYS_ARRAY lists 48 ray IDs. init
 * runs the base setup first, then passes both tables to the inherited initSun together with the
 * SP_SUNC_DARK, SP_SUNC_LIGHT and SP_SUN_FLARE IDs.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0455 extends CgedSun {
    /**
     * The UID_ values sit in their own ranges (1002, the 3020s, the 4000s), apart from the SP_
     * values 136 to 190, so no UID_ value here equals an SP_ value.
     */
    public static final int UID_SP_CGBG04 = 1002;

    public static final int SP_SUN_BG = 136;
    public static final int SP_SUN_RAYS_ROOT = 137;
    public static final int SP_SUN_FLARE = 138;

    /**
     * Light rays occupy 139 to 162 and dark rays 163 to 186. RAYS_ARRAY puts dark first, so it
     * does not run in ascending ID order.
     */
    public static final int SP_SUNRAY_LIGHT001 = 139;
    public static final int SP_SUNRAY_LIGHT002 = 140;
    public static final int SP_SUNRAY_LIGHT003 = 141;
    public static final int SP_SUNRAY_LIGHT004 = 142;
    public static final int SP_SUNRAY_LIGHT005 = 143;
    public static final int SP_SUNRAY_LIGHT006 = 144;
    public static final int SP_SUNRAY_LIGHT007 = 145;
    public static final int SP_SUNRAY_LIGHT008 = 146;
    public static final int SP_SUNRAY_LIGHT009 = 147;
    public static final int SP_SUNRAY_LIGHT010 = 148;
    public static final int SP_SUNRAY_LIGHT011 = 149;
    public static final int SP_SUNRAY_LIGHT012 = 150;
    public static final int SP_SUNRAY_LIGHT013 = 151;
    public static final int SP_SUNRAY_LIGHT014 = 152;
    public static final int SP_SUNRAY_LIGHT015 = 153;
    public static final int SP_SUNRAY_LIGHT016 = 154;
    public static final int SP_SUNRAY_LIGHT017 = 155;
    public static final int SP_SUNRAY_LIGHT018 = 156;
    public static final int SP_SUNRAY_LIGHT019 = 157;
    public static final int SP_SUNRAY_LIGHT020 = 158;
    public static final int SP_SUNRAY_LIGHT021 = 159;
    public static final int SP_SUNRAY_LIGHT022 = 160;
    public static final int SP_SUNRAY_LIGHT023 = 161;
    public static final int SP_SUNRAY_LIGHT024 = 162;

    public static final int SP_SUNRAY_DARK001 = 163;
    public static final int SP_SUNRAY_DARK002 = 164;
    public static final int SP_SUNRAY_DARK003 = 165;
    public static final int SP_SUNRAY_DARK004 = 166;
    public static final int SP_SUNRAY_DARK005 = 167;
    public static final int SP_SUNRAY_DARK006 = 168;
    public static final int SP_SUNRAY_DARK007 = 169;
    public static final int SP_SUNRAY_DARK008 = 170;
    public static final int SP_SUNRAY_DARK009 = 171;
    public static final int SP_SUNRAY_DARK010 = 172;
    public static final int SP_SUNRAY_DARK011 = 173;
    public static final int SP_SUNRAY_DARK012 = 174;
    public static final int SP_SUNRAY_DARK013 = 175;
    public static final int SP_SUNRAY_DARK014 = 176;
    public static final int SP_SUNRAY_DARK015 = 177;
    public static final int SP_SUNRAY_DARK016 = 178;
    public static final int SP_SUNRAY_DARK017 = 179;
    public static final int SP_SUNRAY_DARK018 = 180;
    public static final int SP_SUNRAY_DARK019 = 181;
    public static final int SP_SUNRAY_DARK020 = 182;
    public static final int SP_SUNRAY_DARK021 = 183;
    public static final int SP_SUNRAY_DARK022 = 184;
    public static final int SP_SUNRAY_DARK023 = 185;
    public static final int SP_SUNRAY_DARK024 = 186;

    public static final int SP_GF_ROOT = 187;
    public static final int SP_GF_ROOTBIAS = 188;

    public static final int SP_SUNC_DARK = 189;
    public static final int SP_SUNC_LIGHT = 190;

    public static final int UID_GRP_SO_STONEEMT = 3020;
    public static final int UID_SP_SO_STEMT_2LAVA = 3021;

    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;

    /**
     * Centre cell for CELLS_SECTORS; every entry is an offset from it, so the cells span 21 (40 -
     * 19) to 59 (40 + 19). Sector s and sector s + 4 use negated offsets. For example, sector 1
     * has -17 and -7 (cells 23, 33) and sector 5 has +17 and +7 (57, 47), so the layout is
     * point-symmetric about cell 40. Sectors 1, 3, 5 and 7 hold two cells each and the others one.
     */
    private static final int CSCELL = 40;

    // pairs of (cell, sector)
    private static final int[] CELLS_SECTORS = {
        CSCELL - 18, 0,
        CSCELL - 17, 1,
        CSCELL - 7, 1,
        CSCELL + 2, 2,
        CSCELL + 11, 3,
        CSCELL + 19, 3,
        CSCELL + 18, 4,
        CSCELL + 17, 5,
        CSCELL + 7, 5,
        CSCELL - 2, 6,
        CSCELL - 11, 7,
        CSCELL - 19, 7
    };

    /**
     * Holds the 24 dark rays and then the 24 light rays, each half in suffix order. Reordering
     * changes which ID sits at each index that initSun receives.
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

    @Override
    public void init() {
        // One initSun call with index 0 and false as the final flag; Cgm0478 passes true in that
        // position.
        super.init();
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
    }
}
