/*
 * Configures an ankh level with all eight slots filled in every table, like Cgm0197, and overrides
 * onRestartGame with an empty body. init runs the base setup and then hands the tables, with the
 * gem, flare and background ids, to initAnkh.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0200 extends CgedAnkh {
    private static final int CELLC = 40;
    public static final int SP_ALKHLP01 = 131;
    public static final int SP_ALKHLP02 = 132;
    public static final int SP_ALKHLP03 = 133;
    public static final int SP_ALKHLP04 = 134;
    public static final int SP_ALKHLP05 = 135;
    public static final int SP_ALKHLP06 = 136;
    public static final int SP_ALKHLP07 = 137;
    public static final int SP_ALKHLP08 = 138;
    public static final int SP_ANKH_BG = 130;
    public static final int SP_FLARE_YELLOW = 196;
    public static final int SP_GEAR_B01 = 171;
    public static final int SP_GEAR_B02 = 172;
    public static final int SP_GEAR_B03 = 173;
    public static final int SP_GEAR_B04 = 174;
    public static final int SP_GEAR_B05 = 175;
    public static final int SP_GEAR_B06 = 176;
    public static final int SP_GEAR_B07 = 177;
    public static final int SP_GEAR_B08 = 178;
    public static final int SP_GEAR_S001 = 163;
    public static final int SP_GEAR_S002 = 164;
    public static final int SP_GEAR_S003 = 165;
    public static final int SP_GEAR_S004 = 166;
    public static final int SP_GEAR_S005 = 167;
    public static final int SP_GEAR_S006 = 168;
    public static final int SP_GEAR_S007 = 169;
    public static final int SP_GEAR_S008 = 170;
    public static final int SP_GEM_ANKH = 187;
    public static final int SP_LK01 = 188;
    public static final int SP_LK02 = 189;
    public static final int SP_LK03 = 190;
    public static final int SP_LK04 = 191;
    public static final int SP_LK05 = 192;
    public static final int SP_LK06 = 193;
    public static final int SP_LK07 = 194;
    public static final int SP_LK08 = 195;
    public static final int SP_RAIL01 = 179;
    public static final int SP_RAIL02 = 180;
    public static final int SP_RAIL03 = 181;
    public static final int SP_RAIL04 = 182;
    public static final int SP_RAIL05 = 183;
    public static final int SP_RAIL06 = 184;
    public static final int SP_RAIL07 = 185;
    public static final int SP_RAIL08 = 186;
    private static final int TUT_HINT_ID = 6;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    /**
     * Ids run in slot order with no -1 entries: small gears 163 to 170, big gears 171 to 178,
     * rails 179 to 186 and locks 188 to 195, while 187, the gem, sits between rails and locks.
     */
    private static final int[] SPA_GEARS_SMALL = {163, 164, 165, 166, 167, 168, 169, 170};
    private static final int[] SPA_GEARS_BIG = {171, 172, 173, 174, 175, 176, 177, 178};
    private static final int[] SPA_RAILS = {179, 180, 181, 182, 183, 184, 185, 186};
    private static final int[] SPA_LOCKS = {188, 189, 190, 191, 192, 193, 194, 195};
    private static final int[] SPA_LOCKPOS_HELPERS = {131, 132, 133, 134, 135, 136, 137, 138};
    /**
     * This table has the same shape as the Cgm0192 table, with every cell 9 higher (33 becomes 42,
     * 12 becomes 21). That matches the CELLC gap of 40 against 31. Slots 1, 3, 5 and 7 each have
     * two cells, the rest one.
     */
    private static final int[] CELLS_LINKS = {
            42, 0,
            51, 1,
            59, 1,
            58, 2,
            57, 3,
            47, 3,
            38, 4,
            29, 5,
            21, 5,
            22, 6,
            23, 7,
            33, 7,
    };

    /**
     * An empty body without a super call means a restart does nothing for this level, not even the
     * inherited handling.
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
