/*
 * Sets up a CgedAnkh level from static id tables. When init runs, it calls the base init and then
 * passes the lock, rail, gear and helper arrays, the cell-to-slot links and the gem, flare and
 * background ids to initAnkh. Locks, rails and big gears exist only in odd slots 1, 3, 5 and 7.
 * The small-gear array also holds the odd-numbered B gears. The class also overrides onRestartGame
 * with an empty body.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0239 extends CgedAnkh
{
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int SP_GF_ROOT = 129;
    public static final int UID_SP_CGBG01 = 1002;
    public static final int SP_ANKH_BG = 130;

    public static final int SP_ALKHLP01 = 131;
    public static final int SP_ALKHLP02 = 132;
    public static final int SP_ALKHLP03 = 133;
    public static final int SP_ALKHLP04 = 134;
    public static final int SP_ALKHLP05 = 135;
    public static final int SP_ALKHLP06 = 136;
    public static final int SP_ALKHLP07 = 137;
    public static final int SP_ALKHLP08 = 138;

    public static final int SP_GEAR_S001 = 159;
    public static final int SP_GEAR_S002 = 160;
    public static final int SP_GEAR_S003 = 161;
    public static final int SP_GEAR_S004 = 162;
    public static final int SP_GEAR_S005 = 163;
    public static final int SP_GEAR_S006 = 164;
    public static final int SP_GEAR_S007 = 165;
    public static final int SP_GEAR_S008 = 166;

    public static final int SP_GEAR_B01 = 167;
    public static final int SP_GEAR_B02 = 168;
    public static final int SP_GEAR_B03 = 169;
    public static final int SP_GEAR_B04 = 170;
    public static final int SP_GEAR_B05 = 171;
    public static final int SP_GEAR_B06 = 172;
    public static final int SP_GEAR_B07 = 173;
    public static final int SP_GEAR_B08 = 174;

    public static final int SP_RAIL02 = 175;
    public static final int SP_RAIL04 = 176;
    public static final int SP_RAIL06 = 177;
    public static final int SP_RAIL08 = 178;

    public static final int SP_GEM_ANKH = 179;
    public static final int SP_LK02 = 180;
    public static final int SP_LK04 = 181;
    public static final int SP_LK06 = 182;
    public static final int SP_LK08 = 183;

    public static final int SP_FLARE_YELLOW = 184;

    /**
     * Ids 139 to 158 fall between the helpers and the small gears in the numbering. None of them
     * is passed to initAnkh.
     */
    public static final int SP_ABG_CELL001 = 139;
    public static final int SP_ABG_CELL003 = 140;
    public static final int SP_ABG_CELL004 = 141;
    public static final int SP_ABG_CELL006 = 142;
    public static final int SP_ABG_CELL007 = 143;
    public static final int SP_ABG_CELL009 = 144;
    public static final int SP_ABG_CELL010 = 145;
    public static final int SP_ABG_CELL012 = 146;

    public static final int SP_BG_GVOZD001 = 147;
    public static final int SP_BG_GVOZD002 = 148;
    public static final int SP_BG_GVOZD003 = 149;
    public static final int SP_BG_GVOZD004 = 150;
    public static final int SP_BG_GVOZD005 = 151;
    public static final int SP_BG_GVOZD006 = 152;
    public static final int SP_BG_GVOZD007 = 153;
    public static final int SP_BG_GVOZD008 = 154;
    public static final int SP_BG_GVOZD009 = 155;
    public static final int SP_BG_GVOZD010 = 156;
    public static final int SP_BG_GVOZD011 = 157;
    public static final int SP_BG_GVOZD012 = 158;


    private static final int CELLC = 58;
    private static final int TUT_HINT_ID = 6;

    /**
     * Twelve ids in groups of three, each group two S gears followed by one B gear: B01, B03, B05
     * and B07. Together with SPA_GEARS_BIG, every B gear from 01 to 08 appears in exactly one of
     * the two arrays.
     */
    private static final int[] SPA_GEARS_SMALL = new int[]
        {SP_GEAR_S001,SP_GEAR_S002,SP_GEAR_B01
        ,SP_GEAR_S003,SP_GEAR_S004,SP_GEAR_B03
        ,SP_GEAR_S005,SP_GEAR_S006,SP_GEAR_B05
        ,SP_GEAR_S007,SP_GEAR_S008,SP_GEAR_B07};

    /**
     * Big gears fill only the odd slots. Slot 2k+1 holds B gear 2k+2, for example slot 1 holds
     * B02, and even slots hold -1.
     */
    private static final int[] SPA_GEARS_BIG = new int[]
        {-1,SP_GEAR_B02,-1,SP_GEAR_B04,-1
        ,SP_GEAR_B06,-1,SP_GEAR_B08};

    /**
     * Rails and locks share the big gears' layout: ids in odd slots 1, 3, 5 and 7, and -1 in the
     * even slots.
     */
    private static final int[] SPA_RAILS = new int[]
        {-1,SP_RAIL02,-1,SP_RAIL04,-1,SP_RAIL06,-1,SP_RAIL08};

    private static final int[] SPA_LOCKS = new int[]
        {-1,SP_LK02,-1,SP_LK04,-1,SP_LK06,-1,SP_LK08};

    private static final int[] SPA_LOCKPOS_HELPERS = new int[]
        {SP_ALKHLP01,SP_ALKHLP02,SP_ALKHLP03,SP_ALKHLP04
        ,SP_ALKHLP05,SP_ALKHLP06,SP_ALKHLP07,SP_ALKHLP08};

    /**
     * The override does nothing and does not call super, so a game restart on this level runs no
     * superclass onRestartGame code.
     */
    @Override
    public void onRestartGame()
    {
    }

    @Override
    public void init()
    {
        super.init();

        initAnkh(CELLS_LINKS,SPA_LOCKS,SPA_RAILS,SPA_GEARS_BIG,SPA_GEARS_SMALL
            ,SPA_LOCKPOS_HELPERS,SP_GEM_ANKH,SP_FLARE_YELLOW,SP_ANKH_BG);
    }

    /**
     * Twelve cell/slot pairs with the same shape as other Ankh levels: odd slots get two cells
     * each (slot 1 has 69 and 77) and even slots one each. Cells 60, 76, 56 and 40 go to even
     * slots 0, 2, 4 and 6, where SPA_LOCKS holds -1.
     */
    private static final int[] CELLS_LINKS = new int[]
    {
        60,0
        ,69,1
        ,77,1
        ,76,2
        ,75,3
        ,65,3
        ,56,4
        ,47,5
        ,39,5
        ,40,6
        ,41,7
        ,51,7
    };
}
