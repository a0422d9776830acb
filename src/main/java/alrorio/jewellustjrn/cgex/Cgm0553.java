/*
 * Configures one sun-type level by handing its parent class a fixed table of cell-to-sector pairs
 * and an ordered list of ray sprite ids. The constants name sprite and unique ids. init first runs
 * the inherited setup, then passes initSun these tables along with the dark and light sun core
 * sprites and the flare sprite. Every table is static and final, so all instances share the same
 * data.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0553 extends CgedSun {
    private static final int CSCELL = 49;

    // pairs of (cell, sector)
    private static final int[] CELLS_SECTORS={
        31, 0,  32, 1,
        42, 1,  51, 2,
        60, 3,  68, 3,
        67, 4,  66, 5,
        56, 5,  47, 6,
        38, 7,  30, 7,
    };

    public static final int UID_SP_GF_ROOT  =  4000;
    public static final int UID_SP_CGBG03   =  1002;

    public static final int SP_GF_ROOT      =  166;
    public static final int SP_SUNC_DARK    =  167;
    public static final int SP_SUNC_LIGHT   =  168;
    public static final int SP_SUN_BG       =  131;
    public static final int SP_SUN_RAYS_ROOT=  132;
    public static final int SP_SUN_FLARE    =  133;

    public static final int SP_SUNRAY_LIGHT001= 134;
    public static final int SP_SUNRAY_LIGHT002= 135;
    public static final int SP_SUNRAY_LIGHT003= 136;
    public static final int SP_SUNRAY_LIGHT004= 137;
    public static final int SP_SUNRAY_LIGHT005= 138;
    public static final int SP_SUNRAY_LIGHT006= 139;
    public static final int SP_SUNRAY_LIGHT007= 140;
    public static final int SP_SUNRAY_LIGHT008= 141;
    public static final int SP_SUNRAY_LIGHT009= 142;
    public static final int SP_SUNRAY_LIGHT010= 143;
    public static final int SP_SUNRAY_LIGHT011= 144;
    public static final int SP_SUNRAY_LIGHT012= 145;
    public static final int SP_SUNRAY_LIGHT013= 146;
    public static final int SP_SUNRAY_LIGHT014= 147;
    public static final int SP_SUNRAY_LIGHT015= 148;
    public static final int SP_SUNRAY_LIGHT016= 149;

    public static final int SP_SUNRAY_DARK001=  150;
    public static final int SP_SUNRAY_DARK002=  151;
    public static final int SP_SUNRAY_DARK003=  152;
    public static final int SP_SUNRAY_DARK004=  153;
    public static final int SP_SUNRAY_DARK005=  154;
    public static final int SP_SUNRAY_DARK006=  155;
    public static final int SP_SUNRAY_DARK007=  156;
    public static final int SP_SUNRAY_DARK008=  157;
    public static final int SP_SUNRAY_DARK009=  158;
    public static final int SP_SUNRAY_DARK010=  159;
    public static final int SP_SUNRAY_DARK011=  160;
    public static final int SP_SUNRAY_DARK012=  161;
    public static final int SP_SUNRAY_DARK013=  162;
    public static final int SP_SUNRAY_DARK014=  163;
    public static final int SP_SUNRAY_DARK015=  164;
    public static final int SP_SUNRAY_DARK016=  165;

    /**
     * Raw copies of the ray constants, dark first and then light: index 0 is 150
     * (SP_SUNRAY_DARK001) and index 16 is 134 (SP_SUNRAY_LIGHT001). Changing a ray constant does
     * not update this list.
     */
    private static final int [] RAYS_ARRAY = {
        150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165,
        134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149
        };

    public void init() {
        // The inherited init runs before initSun, so this level's data is applied after the base
        // setup.
        super.init();
        initSun(0,
            CELLS_SECTORS,
            RAYS_ARRAY,
            SP_SUNC_DARK,
            SP_SUNC_LIGHT,
            SP_SUN_FLARE,
            false
            );
    }
}
