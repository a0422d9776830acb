/*
 * Configures a sun-type level with 24 rays. init runs the inherited setup, then hands initSun a
 * twelve-pair cell-to-sector table and 48 ray sprite ids. The public constants give sprite ids for
 * the root, bias root, sun cores, flare, background, rays and a cell arrow root, plus unique ids.
 * The ray ids are repeated as raw numbers in RAYS_ARRAY. Every table is static and final and
 * shared by all instances.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0598 extends CgedSun {
    private static final int CSCELL = 22;
    /**
     * Flattened (cell, sector) pairs, so the length must stay even. Sectors climb from 0 to 7, and
     * 1, 3, 5 and 7 each take two cells; for example, 5 and 15 both go to sector 1, while 4 alone
     * goes to 0.
     */
    private static final int[] CELLS_SECTORS =
        { 4, 0, 5, 1, 15, 1, 24, 2, 
        33, 3, 41, 3, 40, 4, 39, 5,
        29, 5, 20, 6, 11, 7, 3, 7 };

    public static final int UID_SP_GF_ROOT=        4000;
    public static final int UID_SP_GF_ROOTBIAS=    4001;
    public static final int UID_SP_CGBG04 =        1002;

    public static final int SP_GF_ROOT      =  233;
    public static final int SP_GF_ROOTBIAS  =  234;

    public static final int SP_SUNC_DARK    =  235;
    public static final int SP_SUNC_LIGHT   =  236;

    public static final int SP_SUN_BG       =  181;
    public static final int SP_SUN_RAYS_ROOT=  182;
    public static final int SP_SUN_FLARE    =  183;

    public static final int SP_SUNRAY_LIGHT001= 184;
    public static final int SP_SUNRAY_LIGHT002= 185;
    public static final int SP_SUNRAY_LIGHT003= 186;
    public static final int SP_SUNRAY_LIGHT004= 187;
    public static final int SP_SUNRAY_LIGHT005= 188;
    public static final int SP_SUNRAY_LIGHT006= 189;
    public static final int SP_SUNRAY_LIGHT007= 190;
    public static final int SP_SUNRAY_LIGHT008= 191;
    public static final int SP_SUNRAY_LIGHT009= 192;
    public static final int SP_SUNRAY_LIGHT010= 193;
    public static final int SP_SUNRAY_LIGHT011= 194;
    public static final int SP_SUNRAY_LIGHT012= 195;
    public static final int SP_SUNRAY_LIGHT013= 196;
    public static final int SP_SUNRAY_LIGHT014= 197;
    public static final int SP_SUNRAY_LIGHT015= 198;
    public static final int SP_SUNRAY_LIGHT016= 199;
    public static final int SP_SUNRAY_LIGHT017= 200;
    public static final int SP_SUNRAY_LIGHT018= 201;
    public static final int SP_SUNRAY_LIGHT019= 202;
    public static final int SP_SUNRAY_LIGHT020= 203;
    public static final int SP_SUNRAY_LIGHT021= 204;
    public static final int SP_SUNRAY_LIGHT022= 205;
    public static final int SP_SUNRAY_LIGHT023= 206;
    public static final int SP_SUNRAY_LIGHT024= 207;

    public static final int SP_SUNRAY_DARK001=  208;
    public static final int SP_SUNRAY_DARK002=  209;
    public static final int SP_SUNRAY_DARK003=  210;
    public static final int SP_SUNRAY_DARK004=  211;
    public static final int SP_SUNRAY_DARK005=  212;
    public static final int SP_SUNRAY_DARK006=  213;
    public static final int SP_SUNRAY_DARK007=  214;
    public static final int SP_SUNRAY_DARK008=  215;
    public static final int SP_SUNRAY_DARK009=  216;
    public static final int SP_SUNRAY_DARK010=  217;
    public static final int SP_SUNRAY_DARK011=  218;
    public static final int SP_SUNRAY_DARK012=  219;
    public static final int SP_SUNRAY_DARK013=  220;
    public static final int SP_SUNRAY_DARK014=  221;
    public static final int SP_SUNRAY_DARK015=  222;
    public static final int SP_SUNRAY_DARK016=  223;
    public static final int SP_SUNRAY_DARK017=  224;
    public static final int SP_SUNRAY_DARK018=  225;
    public static final int SP_SUNRAY_DARK019=  226;
    public static final int SP_SUNRAY_DARK020=  227;
    public static final int SP_SUNRAY_DARK021=  228;
    public static final int SP_SUNRAY_DARK022=  229;
    public static final int SP_SUNRAY_DARK023=  230;
    public static final int SP_SUNRAY_DARK024=  231;

    /**
     * 48 ids: the 24 dark rays 208 to 231 come first, then the 24 light rays 184 to 207, so index
     * 24 is 184 (SP_SUNRAY_LIGHT001). Both halves must stay the same length and in numbered order,
     * and the literals do not follow changes to the constants.
     */
    private static final int [] RAYS_ARRAY = { 208, 209, 210, 211, 212, 213, 214, 215,
        216, 217, 218, 219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231,
        184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199,
        200, 201, 202, 203, 204, 205, 206, 207
        };

    public static final int SP_CELLARROW_ROOT =  232;
    public static final int UID_SP_CELLARROW_ROOT= 3050;

    public void init() {
        super.init();
        // Same call shape as the 16-ray sun levels, with 0 first and false last; only the tables
        // and the core and flare ids differ.
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
    }
}
