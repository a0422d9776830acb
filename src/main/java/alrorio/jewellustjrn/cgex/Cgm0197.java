/*
 * Configures an ankh level in which each of the eight slots has a small gear, big gear, rail, lock
 * and lock-position helper, so no table holds -1. init runs the base setup and then passes the
 * tables, with the gem, flare and background ids, to initAnkh; the class overrides nothing else.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0197 extends CgedAnkh {
    private static final int CELLC = 49;
    /**
     * The ABG_CELL and BG_GVOZD ids are declared as constants only; none of the tables passed to
     * initAnkh contains them.
     */
    public static final int SP_ABG_CELL001 = 133;
    public static final int SP_ABG_CELL002 = 134;
    public static final int SP_ABG_CELL003 = 135;
    public static final int SP_ABG_CELL004 = 136;
    public static final int SP_ABG_CELL005 = 137;
    public static final int SP_ABG_CELL006 = 138;
    public static final int SP_ABG_CELL008 = 139;
    public static final int SP_ABG_CELL010 = 140;
    public static final int SP_ABG_CELL011 = 141;
    public static final int SP_ABG_CELL012 = 142;
    public static final int SP_ABG_CELL013 = 143;
    public static final int SP_ABG_CELL014 = 144;
    public static final int SP_ALKHLP01 = 125;
    public static final int SP_ALKHLP02 = 126;
    public static final int SP_ALKHLP03 = 127;
    public static final int SP_ALKHLP04 = 128;
    public static final int SP_ALKHLP05 = 129;
    public static final int SP_ALKHLP06 = 130;
    public static final int SP_ALKHLP07 = 131;
    public static final int SP_ALKHLP08 = 132;
    public static final int SP_ANKH_BG = 124;
    public static final int SP_BG_GVOZD001 = 145;
    public static final int SP_BG_GVOZD002 = 146;
    public static final int SP_BG_GVOZD003 = 147;
    public static final int SP_BG_GVOZD004 = 148;
    public static final int SP_BG_GVOZD005 = 149;
    public static final int SP_BG_GVOZD006 = 150;
    public static final int SP_BG_GVOZD007 = 151;
    public static final int SP_BG_GVOZD008 = 152;
    public static final int SP_BG_GVOZD009 = 153;
    public static final int SP_BG_GVOZD010 = 154;
    public static final int SP_BG_GVOZD011 = 155;
    public static final int SP_BG_GVOZD012 = 156;
    public static final int SP_FLARE_YELLOW = 190;
    public static final int SP_GEAR_B01 = 165;
    public static final int SP_GEAR_B02 = 166;
    public static final int SP_GEAR_B03 = 167;
    public static final int SP_GEAR_B04 = 168;
    public static final int SP_GEAR_B05 = 169;
    public static final int SP_GEAR_B06 = 170;
    public static final int SP_GEAR_B07 = 171;
    public static final int SP_GEAR_B08 = 172;
    public static final int SP_GEAR_S001 = 157;
    public static final int SP_GEAR_S002 = 158;
    public static final int SP_GEAR_S003 = 159;
    public static final int SP_GEAR_S004 = 160;
    public static final int SP_GEAR_S005 = 161;
    public static final int SP_GEAR_S006 = 162;
    public static final int SP_GEAR_S007 = 163;
    public static final int SP_GEAR_S008 = 164;
    public static final int SP_GEM_ANKH = 181;
    public static final int SP_LK01 = 182;
    public static final int SP_LK02 = 183;
    public static final int SP_LK03 = 184;
    public static final int SP_LK04 = 185;
    public static final int SP_LK05 = 186;
    public static final int SP_LK06 = 187;
    public static final int SP_LK07 = 188;
    public static final int SP_LK08 = 189;
    public static final int SP_RAIL01 = 173;
    public static final int SP_RAIL02 = 174;
    public static final int SP_RAIL03 = 175;
    public static final int SP_RAIL04 = 176;
    public static final int SP_RAIL05 = 177;
    public static final int SP_RAIL06 = 178;
    public static final int SP_RAIL07 = 179;
    public static final int SP_RAIL08 = 180;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    /**
     * Each table lists its ids in slot order 0 to 7. For example, slot 3 is small gear 160, big
     * gear 168, rail 176, lock 185 and helper 128.
     */
    private static final int[] SPA_GEARS_SMALL = {157, 158, 159, 160, 161, 162, 163, 164};
    private static final int[] SPA_GEARS_BIG = {165, 166, 167, 168, 169, 170, 171, 172};
    private static final int[] SPA_RAILS = {173, 174, 175, 176, 177, 178, 179, 180};
    /**
     * Ids 186 to 189 appear here through their constant names, continuing the run after 185.
     */
    private static final int[] SPA_LOCKS = {182, 183, 184, 185, SP_LK05, SP_LK06, SP_LK07, SP_LK08};
    private static final int[] SPA_LOCKPOS_HELPERS = {125, 126, 127, 128, 129, 130, 131, 132};
    /**
     * Twelve pairs of board cell and slot, each cell being the matching Cgm0192 cell plus 18 (33
     * becomes 51, 24 becomes 42). That is also the gap between the two CELLC values, 49 and 31.
     * Slots 1, 3, 5 and 7 get two cells each, the others one.
     */
    private static final int[] CELLS_LINKS = {
            51, 0,
            60, 1,
            68, 1,
            67, 2,
            66, 3,
            56, 3,
            47, 4,
            38, 5,
            30, 5,
            31, 6,
            32, 7,
            42, 7,
    };

    @Override
    public void init() {
        // super.init() runs before initAnkh is given the tables, the same order as in the other
        // ankh levels shown.
        super.init();
        this.initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
                SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }
}
