/*
 * Sets up two sun effects, indices 0 and 1, through the parent's initSun, each with its own
 * cell-to-sector table, ray id list and dark, light and flare sprite ids. The second sun repeats
 * the first one's sector pattern on cells shifted by four and takes the second half of the ray
 * sprites. The constants name the scene's sprite ids and uids.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0358 extends CgedSun {
    private static final int SBC = -18;
    public static final int UID_SP_CGBG02 = 1002, UID_SP_GF_ROOT = 4000;

    public static final int SP_SUN_BG = 130, SP_SUN_BG001 = 131, SP_SUN_RAYS_ROOT = 132, SP_SUN_RAYS_ROOT001 = 133, SP_SUN_FLARE = 134, SP_SUN_FLARE001 = 135, SP_SUNRAY_LIGHT001 = 136, SP_SUNRAY_LIGHT002 = 137, SP_SUNRAY_LIGHT003 = 138, SP_SUNRAY_LIGHT004 = 139, SP_SUNRAY_LIGHT005 = 140, SP_SUNRAY_LIGHT006 = 141, SP_SUNRAY_LIGHT007 = 142, SP_SUNRAY_LIGHT008 = 143, SP_SUNRAY_LIGHT009 = 144, SP_SUNRAY_LIGHT010 = 145, SP_SUNRAY_LIGHT011 = 146, SP_SUNRAY_LIGHT012 = 147, SP_SUNRAY_LIGHT013 = 148, SP_SUNRAY_LIGHT014 = 149, SP_SUNRAY_LIGHT015 = 150, SP_SUNRAY_LIGHT016 = 151, SP_SUNRAY_LIGHT017 = 152, SP_SUNRAY_LIGHT018 = 153, SP_SUNRAY_LIGHT019 = 154, SP_SUNRAY_LIGHT020 = 155, SP_SUNRAY_LIGHT021 = 156, SP_SUNRAY_LIGHT022 = 157, SP_SUNRAY_LIGHT023 = 158, SP_SUNRAY_LIGHT024 = 159, SP_SUNRAY_LIGHT025 = 160, SP_SUNRAY_LIGHT026 = 161, SP_SUNRAY_LIGHT027 = 162, SP_SUNRAY_LIGHT028 = 163, SP_SUNRAY_LIGHT029 = 164, SP_SUNRAY_LIGHT030 = 165, SP_SUNRAY_LIGHT031 = 166, SP_SUNRAY_LIGHT032 = 167, SP_SUNRAY_DARK001 = 168, SP_SUNRAY_DARK002 = 169,
            SP_SUNRAY_DARK003 = 170, SP_SUNRAY_DARK004 = 171, SP_SUNRAY_DARK005 = 172, SP_SUNRAY_DARK006 = 173, SP_SUNRAY_DARK007 = 174, SP_SUNRAY_DARK008 = 175, SP_SUNRAY_DARK009 = 176, SP_SUNRAY_DARK010 = 177, SP_SUNRAY_DARK011 = 178, SP_SUNRAY_DARK012 = 179, SP_SUNRAY_DARK013 = 180, SP_SUNRAY_DARK014 = 181, SP_SUNRAY_DARK015 = 182, SP_SUNRAY_DARK016 = 183, SP_SUNRAY_DARK017 = 184, SP_SUNRAY_DARK018 = 185, SP_SUNRAY_DARK019 = 186, SP_SUNRAY_DARK020 = 187, SP_SUNRAY_DARK021 = 188, SP_SUNRAY_DARK022 = 189, SP_SUNRAY_DARK023 = 190, SP_SUNRAY_DARK024 = 191, SP_SUNRAY_DARK025 = 192, SP_SUNRAY_DARK026 = 193, SP_SUNRAY_DARK027 = 194, SP_SUNRAY_DARK028 = 195, SP_SUNRAY_DARK029 = 196, SP_SUNRAY_DARK030 = 197, SP_SUNRAY_DARK031 = 198, SP_SUNRAY_DARK032 = 199, SP_GF_ROOT = 200, SP_SUNC_DARK = 201, SP_SUNC_DARK001 = 202, SP_SUNC_LIGHT = 203, SP_SUNC_LIGHT001 = 204;


    /**
     * Twelve cell/sector pairs. Sectors 1, 3, 5 and 7 each get two cells (cells 3 and 13 both map
     * to sector 1), while sectors 0, 2, 4 and 6 get one cell each.
     */
    private static final int[] CELLS_SECTORS1 = new int[]{
            2, 0,
            3, 1,
            13, 1,
            22, 2,
            31, 3,
            39, 3,
            38, 4,
            37, 5,
            27, 5,
            18, 6,
            9, 7,
            1, 7};
    /**
     * Same sectors in the same order as CELLS_SECTORS1, with every cell number raised by 4: for
     * example, 2 becomes 6 and 39 becomes 43.
     */
    private static final int[] CELLS_SECTORS2 = new int[]{
            6, 0,
            7, 1,
            17, 1,
            26, 2,
            35, 3,
            43, 3,
            42, 4,
            41, 5,
            31, 5,
            22, 6,
            13, 7,
            5, 7};
    /**
     * Dark rays 001 to 016 (ids 168 to 183) followed by light rays 001 to 016 (ids 136 to 151).
     */
    private static final int[] RAYS_ARRAY1 = new int[]{
            168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 181, 182, 183,
            136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151 };
    /**
     * Dark rays 017 to 032 (ids 184 to 199) then light rays 017 to 032 (ids 152 to 167). Together
     * with RAYS_ARRAY1, this splits all 64 ray sprites between the two suns with no overlap.
     */
    private static final int[] RAYS_ARRAY2 = new int[]{
            184, 185, 186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199,
            152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167 };


    @Override
    public void init() {
        super.init();
        // Sun 0 uses the unsuffixed dark, light and flare ids, and sun 1 on the next line uses the
        // ids ending in 001.
        initSun(0, CELLS_SECTORS1, RAYS_ARRAY1, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
        initSun(1, CELLS_SECTORS2, RAYS_ARRAY2, SP_SUNC_DARK001, SP_SUNC_LIGHT001, SP_SUN_FLARE001, false);
    }
}
