/*
 * Sets up a scene with one sun on top of CgedSun. It declares the sun's part ids, one cell/sector
 * table and one ray table, and an init override that hands them to initSun after the base init.
 * This is the same shape as the two-sun scene in Cgm0120, but with a single set of tables and
 * false as the final argument.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0123 extends CgedSun
{
    public final static int UID_SP_CGBG04=1002;

    // Don't remove above constants.

    public final static int UID_SP_GF_ROOT 		= 4000;
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;



    /**
     * The SP_ ids form one run from 122 to 176 with no repeats: base parts 122–124, light rays
     * 125–148, dark rays 149–172, the root pair 173–174 and the cores 175–176.
     */
    public final static int SP_SUN_BG=122;
    public final static int SP_SUN_RAYS_ROOT=123;
    public final static int SP_SUN_FLARE=124;

    /**
     * The dark core is 175 and the light core 176 even though light is declared first; init passes
     * dark before light.
     */
    public final static int SP_SUNC_LIGHT = 176;
    public final static int SP_SUNC_DARK = 175;

    /**
     * LIGHTnn equals 124 + nn, so LIGHT001 is 125 and LIGHT024 is 148.
     */
    public final static int SP_SUNRAY_LIGHT001 = 125;
    public final static int SP_SUNRAY_LIGHT002 = 126;
    public final static int SP_SUNRAY_LIGHT003 = 127;
    public final static int SP_SUNRAY_LIGHT004 = 128;
    public final static int SP_SUNRAY_LIGHT005 = 129;
    public final static int SP_SUNRAY_LIGHT006 = 130;
    public final static int SP_SUNRAY_LIGHT007 = 131;
    public final static int SP_SUNRAY_LIGHT008 = 132;
    public final static int SP_SUNRAY_LIGHT009 = 133;
    public final static int SP_SUNRAY_LIGHT010 = 134;
    public final static int SP_SUNRAY_LIGHT011 = 135;
    public final static int SP_SUNRAY_LIGHT012 = 136;
    public final static int SP_SUNRAY_LIGHT013 = 137;
    public final static int SP_SUNRAY_LIGHT014 = 138;
    public final static int SP_SUNRAY_LIGHT015 = 139;
    public final static int SP_SUNRAY_LIGHT016 = 140;
    public final static int SP_SUNRAY_LIGHT017 = 141;
    public final static int SP_SUNRAY_LIGHT018 = 142;
    public final static int SP_SUNRAY_LIGHT019 = 143;
    public final static int SP_SUNRAY_LIGHT020 = 144;
    public final static int SP_SUNRAY_LIGHT021 = 145;
    public final static int SP_SUNRAY_LIGHT022 = 146;
    public final static int SP_SUNRAY_LIGHT023 = 147;
    public final static int SP_SUNRAY_LIGHT024 = 148;
    /**
     * DARKnn equals 148 + nn, so DARK001 is 149 and follows directly after the last light ray.
     */
    public final static int SP_SUNRAY_DARK001 = 149;
    public final static int SP_SUNRAY_DARK002 = 150;
    public final static int SP_SUNRAY_DARK003 = 151;
    public final static int SP_SUNRAY_DARK004 = 152;
    public final static int SP_SUNRAY_DARK005 = 153;
    public final static int SP_SUNRAY_DARK006 = 154;
    public final static int SP_SUNRAY_DARK007 = 155;
    public final static int SP_SUNRAY_DARK008 = 156;
    public final static int SP_SUNRAY_DARK009 = 157;
    public final static int SP_SUNRAY_DARK010 = 158;
    public final static int SP_SUNRAY_DARK011 = 159;
    public final static int SP_SUNRAY_DARK012 = 160;
    public final static int SP_SUNRAY_DARK013 = 161;
    public final static int SP_SUNRAY_DARK014 = 162;
    public final static int SP_SUNRAY_DARK015 = 163;
    public final static int SP_SUNRAY_DARK016 = 164;
    public final static int SP_SUNRAY_DARK017 = 165;
    public final static int SP_SUNRAY_DARK018 = 166;
    public final static int SP_SUNRAY_DARK019 = 167;
    public final static int SP_SUNRAY_DARK020 = 168;
    public final static int SP_SUNRAY_DARK021 = 169;
    public final static int SP_SUNRAY_DARK022 = 170;
    public final static int SP_SUNRAY_DARK023 = 171;
    public final static int SP_SUNRAY_DARK024 = 172;

    public final static int SP_GF_ROOT = 173;
    public final static int SP_GF_ROOTBIAS = 174;

    // Pairs of (cell, sector), going clockwise.
    private final static int[] CELLS_SECTORS=new int[]{22,0,23,1,33,1,42,2,51,3,59,3,58,4,57,5,47,5,38,6,29,7,21,7};

    /**
     * The cell table above holds 24 ints, which is 12 pairs. Its sectors rise
     * 0,1,1,2,3,3,4,5,5,6,7,7, so every sector from 0 to 7 gets a cell and sectors 1, 3, 5 and 7
     * get two. This ray table holds 48 ids: dark 149–172 at indices 0–23, then light 125–148 at
     * indices 24–47.
     */
    private final static int[] RAYS_ARRAY=new int[]
        {
                // -------Dark rays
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
                // -----------Light rays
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

    /**
     * The base init runs first, then the single sun is set up at index 0 with false as its last
     * argument.
     */
    @Override
    public void init()
    {
        super.init();
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
    }
}
