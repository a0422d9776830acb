/*
 * Configures an ankh level whose slots 2 and 6 are empty in the big gear, rail and lock tables,
 * which leaves six lockable slots. init runs the base setup and passes the tables, with the gem,
 * flare and background ids, to initAnkh, while onRestartGame is replaced by an empty body.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0195 extends CgedAnkh {
    private static final int CELLC = 40;
    public static final int SP_ALKHLP01 = 133;
    public static final int SP_ALKHLP02 = 134;
    public static final int SP_ALKHLP03 = 135;
    public static final int SP_ALKHLP04 = 136;
    public static final int SP_ALKHLP05 = 137;
    public static final int SP_ALKHLP06 = 138;
    public static final int SP_ALKHLP07 = 139;
    public static final int SP_ALKHLP08 = 140;
    public static final int SP_ANKH_BG = 132;
    public static final int SP_FLARE_YELLOW = 190;
    public static final int SP_GEAR_B01 = 169;
    public static final int SP_GEAR_B02 = 170;
    public static final int SP_GEAR_B03 = 171;
    public static final int SP_GEAR_B04 = 172;
    public static final int SP_GEAR_B05 = 173;
    public static final int SP_GEAR_B06 = 174;
    public static final int SP_GEAR_B07 = 175;
    public static final int SP_GEAR_B08 = 176;
    public static final int SP_GEAR_S001 = 159;
    public static final int SP_GEAR_S002 = 160;
    public static final int SP_GEAR_S003 = 161;
    public static final int SP_GEAR_S004 = 162;
    public static final int SP_GEAR_S005 = 163;
    public static final int SP_GEAR_S006 = 164;
    public static final int SP_GEAR_S007 = 165;
    public static final int SP_GEAR_S008 = 166;
    public static final int SP_GEAR_S009 = 167;
    public static final int SP_GEAR_S010 = 168;
    public static final int SP_GEM_ANKH = 183;
    public static final int SP_LK01 = 184;
    public static final int SP_LK02 = 185;
    public static final int SP_LK04 = 186;
    public static final int SP_LK05 = 187;
    public static final int SP_LK06 = 188;
    public static final int SP_LK08 = 189;
    public static final int SP_RAIL01 = 177;
    public static final int SP_RAIL02 = 178;
    public static final int SP_RAIL04 = 179;
    public static final int SP_RAIL05 = 180;
    public static final int SP_RAIL06 = 181;
    public static final int SP_RAIL08 = 182;
    private static final int TUT_HINT_ID = 6;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    /**
     * This table has twelve entries, not eight: the ten small gears, and 171 and 175, the
     * SP_GEAR_B03 and SP_GEAR_B07 ids, which are the big gears for slots 2 and 6 whose
     * SPA_GEARS_BIG entries are -1.
     */
    private static final int[] SPA_GEARS_SMALL = {159, 160, 161, 171, 162, 163, 164, 165, 175, 166, 167, 168};
    /**
     * Slots 2 and 6 hold -1 (0xffffffff) here and in SPA_RAILS and SPA_LOCKS, so the three tables
     * line up slot by slot.
     */
    private static final int[] SPA_GEARS_BIG = {169, 170, 0xffffffff, 172, 173, 174, 0xffffffff, 176};
    private static final int[] SPA_RAILS = {177, 178, 0xffffffff, 179, 180, 181, 0xffffffff, 182};
    /**
     * The last entry, SP_LK08, is the id 189.
     */
    private static final int[] SPA_LOCKS = {184, 185, 0xffffffff, 186, 187, 188, 0xffffffff, SP_LK08};
    /**
     * The helpers keep all eight slots, 133 to 140, including the empty slots 2 and 6.
     */
    private static final int[] SPA_LOCKPOS_HELPERS = {133, 134, 135, 136, 137, 138, 139, 140};
    /**
     * Six pairs of board cell and slot, one for each slot that has a lock: 0, 1, 3, 4, 5 and 7.
     * Each pair also appears, with the same slot, in the Cgm0200 table.
     */
    private static final int[] CELLS_LINKS = {
            42, 0,
            51, 1,
            47, 3,
            38, 4,
            29, 5,
            33, 7,
    };

    /**
     * With no super call, a restart runs nothing for this level, not even the inherited handling.
     */
    @Override
    public void onRestartGame() {

    }

    @Override
    public void init() {
        super.init();
        this.initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
                SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }
}
