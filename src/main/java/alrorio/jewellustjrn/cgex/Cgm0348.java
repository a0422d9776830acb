/*
 * Sets up one sun effect for this scene by passing the parent's initSun a fixed cell-to-sector
 * table and an ordered list of ray sprite ids, along with the dark, light and flare sprite ids.
 * The integer constants name the sprite ids and uids used by that setup.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0348 extends CgedSun {
    private static final int CSCELL = 22;
    public static final int UID_SP_CGBG03 = 1002, UID_SP_GF_ROOT = 4000, UID_GRP_TOTEM = 3010, UID_GRP_FIRERAY = 3011, UID_SP_TOTEM_2PROGRESS = 3012;

    public static final int SP_SUN_BG = 137, SP_SUN_RAYS_ROOT = 138, SP_SUN_FLARE = 139, SP_SUNRAY_LIGHT001 = 140, SP_SUNRAY_LIGHT002 = 141, SP_SUNRAY_LIGHT003 = 142, SP_SUNRAY_LIGHT004 = 143, SP_SUNRAY_LIGHT005 = 144, SP_SUNRAY_LIGHT006 = 145, SP_SUNRAY_LIGHT007 = 146, SP_SUNRAY_LIGHT008 = 147, SP_SUNRAY_LIGHT009 = 148, SP_SUNRAY_LIGHT010 = 149, SP_SUNRAY_LIGHT011 = 150, SP_SUNRAY_LIGHT012 = 151, SP_SUNRAY_LIGHT013 = 152, SP_SUNRAY_LIGHT014 = 153, SP_SUNRAY_LIGHT015 = 154, SP_SUNRAY_LIGHT016 = 155, SP_SUNRAY_DARK001 = 156,
            SP_SUNRAY_DARK002 = 157, SP_SUNRAY_DARK003 = 158, SP_SUNRAY_DARK004 = 159, SP_SUNRAY_DARK005 = 160, SP_SUNRAY_DARK006 = 161, SP_SUNRAY_DARK007 = 162, SP_SUNRAY_DARK008 = 163, SP_SUNRAY_DARK009 = 164, SP_SUNRAY_DARK010 = 165, SP_SUNRAY_DARK011 = 166, SP_SUNRAY_DARK012 = 167, SP_SUNRAY_DARK013 = 168, SP_SUNRAY_DARK014 = 169, SP_SUNRAY_DARK015 = 170, SP_SUNRAY_DARK016 = 171, SP_GF_ROOT = 172, SP_SUNC_DARK = 173, SP_TOTEM_FACE = 174, SP_SUNC_LIGHT = 175, GRP_TOTEM = 176, SP_TOTEM_1EYE1 = 177, SP_TOTEM_1EYE2 = 178, SP_TOTEM_2PROGRESS = 179, SP_TOTEM_3GEM = 180, SP_TOTEM_4EFF_SPIRAL = 181, GRP_FIRERAY = 182, SP_TOTEFF_P0_GLOW = 183, SP_TOTEFF_P1 = 184, SP_TOTEFF_P2 = 185;

    /**
     * Pairs of cell number then sector index. The eight pairs cover sectors 0 through 7 once each:
     * for example, cell 4 maps to sector 0 and cell 11 maps to sector 7.
     */
    private static final int[] CELLS_SECTORS = new int[]{
            4, 0,
            15, 1,
            24, 2,
            33, 3,
            40, 4,
            29, 5,
            20, 6,
            11, 7};
    /**
     * The 16 dark ray ids (SP_SUNRAY_DARK001 to 016, values 156 to 171) come first, then the 16
     * light ray ids (values 140 to 155). So index 0 holds DARK001 and index 16 holds LIGHT001.
     */
    private static final int[] RAYS_ARRAY = new int[]{ 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155 };


    @Override
    public void init() {
        // Parent initialisation runs before sun index 0 is configured, and the last argument
        // passed is false.
        super.init();
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
    }
}
