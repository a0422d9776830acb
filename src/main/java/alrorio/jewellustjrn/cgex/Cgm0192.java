/*
 * Configures an ankh level in which only the odd slots 1, 3, 5 and 7 have a big gear, rail and
 * lock, while all eight slots keep a small gear and a lock-position helper. init runs the base
 * setup and then passes these tables, with the gem, flare and background ids, to initAnkh; the
 * class adds no restart or per-frame behaviour of its own.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0192 extends CgedAnkh {
    private static final int CELLC = 31;
    public static final int SP_ALKHLP01 = 150;
    public static final int SP_ALKHLP02 = 151;
    public static final int SP_ALKHLP03 = 152;
    public static final int SP_ALKHLP04 = 153;
    public static final int SP_ALKHLP05 = 154;
    public static final int SP_ALKHLP06 = 155;
    public static final int SP_ALKHLP07 = 156;
    public static final int SP_ALKHLP08 = 157;
    public static final int SP_ANKH_BG = 149;
    public static final int SP_FLARE_YELLOW = 199;
    public static final int SP_GEAR_B02 = 186;
    public static final int SP_GEAR_B04 = 187;
    public static final int SP_GEAR_B06 = 188;
    public static final int SP_GEAR_B08 = 189;
    public static final int SP_GEAR_S001 = 178;
    public static final int SP_GEAR_S002 = 179;
    public static final int SP_GEAR_S003 = 180;
    public static final int SP_GEAR_S004 = 181;
    public static final int SP_GEAR_S005 = 182;
    public static final int SP_GEAR_S006 = 183;
    public static final int SP_GEAR_S007 = 184;
    public static final int SP_GEAR_S008 = 185;
    public static final int SP_GEM_ANKH = 194;
    public static final int SP_LK02 = 195;
    public static final int SP_LK04 = 196;
    public static final int SP_LK06 = 197;
    public static final int SP_LK08 = 198;
    public static final int SP_RAIL02 = 190;
    public static final int SP_RAIL04 = 191;
    public static final int SP_RAIL06 = 192;
    public static final int SP_RAIL08 = 193;
    private static final int TUT_HINT_ID = 6;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    /**
     * Eight entries, 178 to 185, one small gear per slot in slot order.
     */
    private static final int[] SPA_GEARS_SMALL = {178, 179, 180, 181, 182, 183, 184, 185};
    /**
     * -1 (0xffffffff) marks an empty even slot; the last entry, SP_GEAR_B08, is the id 189.
     */
    private static final int[] SPA_GEARS_BIG = {0xffffffff, 186, 0xffffffff, 187, 0xffffffff, 188, 0xffffffff, SP_GEAR_B08};
    private static final int[] SPA_RAILS = {0xffffffff, 190, 0xffffffff, 191, 0xffffffff, 192, 0xffffffff, 193};
    private static final int[] SPA_LOCKS = {0xffffffff, 195, 0xffffffff, 196, 0xffffffff, 197, 0xffffffff, 198};
    private static final int[] SPA_LOCKPOS_HELPERS = {150, 151, 152, 153, 154, 155, 156, 157};
    /**
     * Twelve pairs of board cell and slot: slots 1, 3, 5 and 7 are each reached from two cells (42
     * and 50 for slot 1), and slots 0, 2, 4 and 6 from one cell each.
     */
    private static final int[] CELLS_LINKS = {
            33, 0,
            42, 1,
            50, 1,
            49, 2,
            48, 3,
            38, 3,
            29, 4,
            20, 5,
            12, 5,
            13, 6,
            14, 7,
            24, 7,
    };


    @Override
    public void init() {
        super.init();
        this.initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
                SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }
}
