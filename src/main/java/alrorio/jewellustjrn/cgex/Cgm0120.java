/*
 * Sets up a scene with two suns on top of CgedSun. It declares integer ids for the scene's parts,
 * one cell/sector table and one 48-entry ray table per sun, and an init override. The override
 * runs the base init and then calls initSun once per sun, passing that sun's index, tables, dark
 * core, light core and flare id, followed by a flag. Every id and table is static, so all
 * instances share the same values and the same array objects.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0120 extends CgedSun
{
    public final static int UID_SP_CGBG04=1002;

    // Don't remove above constants.

    public final static int UID_SP_GF_ROOT 		= 4000;
    /**
     * The UID values 1002, 4000 and 4001 lie outside the 126–233 span of the SP_ ids below, so the
     * two sets of numbers cannot collide within this class.
     */
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;



    /**
     * The SP_ ids form one unbroken run from 126 to 233 with no value repeated, so a new id must
     * not reuse any number in that span.
     */
    public final static int SP_SUN_BG=126;
    public final static int SP_SUN_BG001=127;
    public final static int SP_SUN_RAYS_ROOT=128;
    public final static int SP_SUN_RAYS_ROOT001=129;

    public final static int SP_SUN_FLARE=130;
    public final static int SP_SUN_FLARE001=131;

    /**
     * The core ids are declared light before dark but are numbered dark first. Sun 1 gets dark 230
     * and light 232, and sun 2 gets dark 231 and light 233; init passes dark before light.
     */
    public final static int SP_SUNC_LIGHT = 232;
    public final static int SP_SUNC_LIGHT001 = 233;
    public final static int SP_SUNC_DARK = 230;
    public final static int SP_SUNC_DARK001 = 231;

    /**
     * Light rays 001–048 take 132–179 in step, so LIGHTnn is 131 + nn; LIGHT025, the first light
     * ray of sun 2, is 156.
     */
    public final static int SP_SUNRAY_LIGHT001 = 132;
    public final static int SP_SUNRAY_LIGHT002 = 133;
    public final static int SP_SUNRAY_LIGHT003 = 134;
    public final static int SP_SUNRAY_LIGHT004 = 135;
    public final static int SP_SUNRAY_LIGHT005 = 136;
    public final static int SP_SUNRAY_LIGHT006 = 137;
    public final static int SP_SUNRAY_LIGHT007 = 138;
    public final static int SP_SUNRAY_LIGHT008 = 139;
    public final static int SP_SUNRAY_LIGHT009 = 140;
    public final static int SP_SUNRAY_LIGHT010 = 141;
    public final static int SP_SUNRAY_LIGHT011 = 142;
    public final static int SP_SUNRAY_LIGHT012 = 143;
    public final static int SP_SUNRAY_LIGHT013 = 144;
    public final static int SP_SUNRAY_LIGHT014 = 145;
    public final static int SP_SUNRAY_LIGHT015 = 146;
    public final static int SP_SUNRAY_LIGHT016 = 147;
    public final static int SP_SUNRAY_LIGHT017 = 148;
    public final static int SP_SUNRAY_LIGHT018 = 149;
    public final static int SP_SUNRAY_LIGHT019 = 150;
    public final static int SP_SUNRAY_LIGHT020 = 151;
    public final static int SP_SUNRAY_LIGHT021 = 152;
    public final static int SP_SUNRAY_LIGHT022 = 153;
    public final static int SP_SUNRAY_LIGHT023 = 154;
    public final static int SP_SUNRAY_LIGHT024 = 155;
    public final static int SP_SUNRAY_LIGHT025 = 156;
    public final static int SP_SUNRAY_LIGHT026 = 157;
    public final static int SP_SUNRAY_LIGHT027 = 158;
    public final static int SP_SUNRAY_LIGHT028 = 159;
    public final static int SP_SUNRAY_LIGHT029 = 160;
    public final static int SP_SUNRAY_LIGHT030 = 161;
    public final static int SP_SUNRAY_LIGHT031 = 162;
    public final static int SP_SUNRAY_LIGHT032 = 163;
    public final static int SP_SUNRAY_LIGHT033 = 164;
    public final static int SP_SUNRAY_LIGHT034 = 165;
    public final static int SP_SUNRAY_LIGHT035 = 166;
    public final static int SP_SUNRAY_LIGHT036 = 167;
    public final static int SP_SUNRAY_LIGHT037 = 168;
    public final static int SP_SUNRAY_LIGHT038 = 169;
    public final static int SP_SUNRAY_LIGHT039 = 170;
    public final static int SP_SUNRAY_LIGHT040 = 171;
    public final static int SP_SUNRAY_LIGHT041 = 172;
    public final static int SP_SUNRAY_LIGHT042 = 173;
    public final static int SP_SUNRAY_LIGHT043 = 174;
    public final static int SP_SUNRAY_LIGHT044 = 175;
    public final static int SP_SUNRAY_LIGHT045 = 176;
    public final static int SP_SUNRAY_LIGHT046 = 177;
    public final static int SP_SUNRAY_LIGHT047 = 178;
    public final static int SP_SUNRAY_LIGHT048 = 179;
    /**
     * Dark rays follow at 180–227, so DARKnn is 179 + nn; DARK025, the first dark ray of sun 2, is
     * 204.
     */
    public final static int SP_SUNRAY_DARK001 = 180;
    public final static int SP_SUNRAY_DARK002 = 181;
    public final static int SP_SUNRAY_DARK003 = 182;
    public final static int SP_SUNRAY_DARK004 = 183;
    public final static int SP_SUNRAY_DARK005 = 184;
    public final static int SP_SUNRAY_DARK006 = 185;
    public final static int SP_SUNRAY_DARK007 = 186;
    public final static int SP_SUNRAY_DARK008 = 187;
    public final static int SP_SUNRAY_DARK009 = 188;
    public final static int SP_SUNRAY_DARK010 = 189;
    public final static int SP_SUNRAY_DARK011 = 190;
    public final static int SP_SUNRAY_DARK012 = 191;
    public final static int SP_SUNRAY_DARK013 = 192;
    public final static int SP_SUNRAY_DARK014 = 193;
    public final static int SP_SUNRAY_DARK015 = 194;
    public final static int SP_SUNRAY_DARK016 = 195;
    public final static int SP_SUNRAY_DARK017 = 196;
    public final static int SP_SUNRAY_DARK018 = 197;
    public final static int SP_SUNRAY_DARK019 = 198;
    public final static int SP_SUNRAY_DARK020 = 199;
    public final static int SP_SUNRAY_DARK021 = 200;
    public final static int SP_SUNRAY_DARK022 = 201;
    public final static int SP_SUNRAY_DARK023 = 202;
    public final static int SP_SUNRAY_DARK024 = 203;
    public final static int SP_SUNRAY_DARK025 = 204;
    public final static int SP_SUNRAY_DARK026 = 205;
    public final static int SP_SUNRAY_DARK027 = 206;
    public final static int SP_SUNRAY_DARK028 = 207;
    public final static int SP_SUNRAY_DARK029 = 208;
    public final static int SP_SUNRAY_DARK030 = 209;
    public final static int SP_SUNRAY_DARK031 = 210;
    public final static int SP_SUNRAY_DARK032 = 211;
    public final static int SP_SUNRAY_DARK033 = 212;
    public final static int SP_SUNRAY_DARK034 = 213;
    public final static int SP_SUNRAY_DARK035 = 214;
    public final static int SP_SUNRAY_DARK036 = 215;
    public final static int SP_SUNRAY_DARK037 = 216;
    public final static int SP_SUNRAY_DARK038 = 217;
    public final static int SP_SUNRAY_DARK039 = 218;
    public final static int SP_SUNRAY_DARK040 = 219;
    public final static int SP_SUNRAY_DARK041 = 220;
    public final static int SP_SUNRAY_DARK042 = 221;
    public final static int SP_SUNRAY_DARK043 = 222;
    public final static int SP_SUNRAY_DARK044 = 223;
    public final static int SP_SUNRAY_DARK045 = 224;
    public final static int SP_SUNRAY_DARK046 = 225;
    public final static int SP_SUNRAY_DARK047 = 226;
    public final static int SP_SUNRAY_DARK048 = 227;

    /**
     * These two values, 228 and 229, sit between the dark rays and the core ids. They share their
     * names with the UID constants above but carry different values (4000 and 4001 there).
     */
    public final static int SP_GF_ROOT = 228;
    public final static int SP_GF_ROOTBIAS = 229;


    // Pairs of (cell, sector), going clockwise.
    private final static int[] CELLS_SECTORS1=new int[]{19,0,20,1,30,1,39,2,48,3,56,3,55,4,54,5,18,7};
    /**
     * Both cell tables hold 18 ints, which is 9 pairs read as cell at [2i] and sector at [2i+1];
     * each must keep an even length so that every cell has its sector. In sun 1's table the
     * sectors rise 0,1,1,2,3,3,4,5,7, so pair 3 is cell 39 in sector 2 and no cell falls in sector
     * 6. In this table for sun 2 they rise 0,1,3,4,5,5,6,7,7, so no cell falls in sector 2.
     */
    private final static int[] CELLS_SECTORS2=new int[]{25,0,26,1,62,3,61,4,60,5,50,5,41,6,32,7,24,7};

    /**
     * Holds 48 ids: dark rays 001–024 at indices 0–23, then light rays 001–024 at indices 24–47,
     * so index 0 holds 180 and index 24 holds 132. Cgm0123's ray table uses the same
     * dark-then-light order.
     */
    private final static int[] RAYS_ARRAY1=new int[]
        {
                // -------Dark rays of sun 1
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
                // -----------Light rays of sun 1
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
     * Sun 2 takes the second half of each ray range: index 0 is DARK025 (204) and index 24 is
     * LIGHT025 (156). No id here also appears in RAYS_ARRAY1.
     */
    private final static int[] RAYS_ARRAY2=new int[]
        {
                // ------Dark rays of sun 2
                SP_SUNRAY_DARK025,
                SP_SUNRAY_DARK026,
                SP_SUNRAY_DARK027,
                SP_SUNRAY_DARK028,
                SP_SUNRAY_DARK029,
                SP_SUNRAY_DARK030,
                SP_SUNRAY_DARK031,
                SP_SUNRAY_DARK032,
                SP_SUNRAY_DARK033,
                SP_SUNRAY_DARK034,
                SP_SUNRAY_DARK035,
                SP_SUNRAY_DARK036,
                SP_SUNRAY_DARK037,
                SP_SUNRAY_DARK038,
                SP_SUNRAY_DARK039,
                SP_SUNRAY_DARK040,
                SP_SUNRAY_DARK041,
                SP_SUNRAY_DARK042,
                SP_SUNRAY_DARK043,
                SP_SUNRAY_DARK044,
                SP_SUNRAY_DARK045,
                SP_SUNRAY_DARK046,
                SP_SUNRAY_DARK047,
                SP_SUNRAY_DARK048,
                // --------Light rays of sun 2
                SP_SUNRAY_LIGHT025,
                SP_SUNRAY_LIGHT026,
                SP_SUNRAY_LIGHT027,
                SP_SUNRAY_LIGHT028,
                SP_SUNRAY_LIGHT029,
                SP_SUNRAY_LIGHT030,
                SP_SUNRAY_LIGHT031,
                SP_SUNRAY_LIGHT032,
                SP_SUNRAY_LIGHT033,
                SP_SUNRAY_LIGHT034,
                SP_SUNRAY_LIGHT035,
                SP_SUNRAY_LIGHT036,
                SP_SUNRAY_LIGHT037,
                SP_SUNRAY_LIGHT038,
                SP_SUNRAY_LIGHT039,
                SP_SUNRAY_LIGHT040,
                SP_SUNRAY_LIGHT041,
                SP_SUNRAY_LIGHT042,
                SP_SUNRAY_LIGHT043,
                SP_SUNRAY_LIGHT044,
                SP_SUNRAY_LIGHT045,
                SP_SUNRAY_LIGHT046,
                SP_SUNRAY_LIGHT047,
                SP_SUNRAY_LIGHT048
        };


    /**
     * Each initSun call must take its index, cell table, ray array, core ids and flare id from the
     * same sun. For example, index 1 goes with CELLS_SECTORS2, RAYS_ARRAY2, dark 231, light 233
     * and flare 131.
     */
    @Override
    public void init()
    {
        // The base init runs before either sun is set up, and sun 0 is then set up before sun 1.
        super.init();
        // The arguments are, in order: index, cell/sector pairs, rays, dark core, light core,
        // flare, and a flag. The flag is true for both suns here and false for the single sun in
        // Cgm0123.
        initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
        initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, true);
    }
}
