/*
 * Configures a sun-type level that uses only four cells. After the inherited setup, it passes
 * initSun its cell-to-sector pairs, 32 ray sprite ids, and the core and flare sprite ids. Unlike
 * the other sun levels in this document, it passes true as the last argument.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0606 extends CgedSun {
    private static final int CSCELL = 49;

    public static final int UID_SP_GF_ROOT=    4000;
    public static final int UID_SP_CGBG03 =        1002;

    public static final int SP_GF_ROOT      =  177;

    public static final int SP_SUNC_DARK    =  178;
    public static final int SP_SUNC_LIGHT   =  179;

    public static final int SP_SUN_RAYS_ROOT=  143;
    public static final int SP_SUN_FLARE    =  144;

    public static final int SP_SUN_BG       =  142;

    public static final int SP_SUNRAY_LIGHT001= 145;
    public static final int SP_SUNRAY_LIGHT002= 146;
    public static final int SP_SUNRAY_LIGHT003= 147;
    public static final int SP_SUNRAY_LIGHT004= 148;
    public static final int SP_SUNRAY_LIGHT005= 149;
    public static final int SP_SUNRAY_LIGHT006= 150;
    public static final int SP_SUNRAY_LIGHT007= 151;
    public static final int SP_SUNRAY_LIGHT008= 152;
    public static final int SP_SUNRAY_LIGHT009= 153;
    public static final int SP_SUNRAY_LIGHT010= 154;
    public static final int SP_SUNRAY_LIGHT011= 155;
    public static final int SP_SUNRAY_LIGHT012= 156;
    public static final int SP_SUNRAY_LIGHT013= 157;
    public static final int SP_SUNRAY_LIGHT014= 158;
    public static final int SP_SUNRAY_LIGHT015= 159;
    public static final int SP_SUNRAY_LIGHT016= 160;

    public static final int SP_SUNRAY_DARK001=  161;
    public static final int SP_SUNRAY_DARK002=  162;
    public static final int SP_SUNRAY_DARK003=  163;
    public static final int SP_SUNRAY_DARK004=  164;
    public static final int SP_SUNRAY_DARK005=  165;
    public static final int SP_SUNRAY_DARK006=  166;
    public static final int SP_SUNRAY_DARK007=  167;
    public static final int SP_SUNRAY_DARK008=  168;
    public static final int SP_SUNRAY_DARK009=  169;
    public static final int SP_SUNRAY_DARK010=  170;
    public static final int SP_SUNRAY_DARK011=  171;
    public static final int SP_SUNRAY_DARK012=  172;
    public static final int SP_SUNRAY_DARK013=  173;
    public static final int SP_SUNRAY_DARK014=  174;
    public static final int SP_SUNRAY_DARK015=  175;
    public static final int SP_SUNRAY_DARK016=  176;

    /**
     * Only four pairs, so sectors 2, 3, 5 and 6 get no cell here: 31 maps to 0, 32 to 1, 67 to 4
     * and 30 to 7.
     */
    private static final int[] CELLS_SECTORS = {31, 0, 32, 1, 67, 4, 30, 7 };

    /**
     * Dark rays 161 to 176 fill indexes 0 to 15, and light rays 145 to 160 fill 16 to 31; the
     * trailing comma after 160 adds no entry.
     */
    private static final int [] RAYS_ARRAY = {
            161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176,
            145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160,
        };

    public void init() {
        super.init();
        // Runs the inherited init before initSun, the same order every sun level here uses.
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
    }
}
