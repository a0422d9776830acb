/*
 * Sets up a CgedAnkh level from static id tables. When init runs, it first calls the base init and
 * then passes the slot arrays, the cell-to-slot links and three single ids to initAnkh. The ids
 * run from 122 to 180 with no repeats. The lock, rail and big-gear arrays share one eight-slot
 * indexing in which slot 0 is empty. All tables are static final, so they exist before any
 * instance calls init.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0227 extends CgedAnkh
{
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;
    public static final int UID_SP_CGBG01 = 1002;
    public static final int SP_ANKH_BG = 122;

    public static final int SP_ALKHLP01 = 123;
    public static final int SP_ALKHLP02 = 124;
    public static final int SP_ALKHLP03 = 125;
    public static final int SP_ALKHLP04 = 126;
    public static final int SP_ALKHLP05 = 127;
    public static final int SP_ALKHLP06 = 128;
    public static final int SP_ALKHLP07 = 129;
    public static final int SP_ALKHLP08 = 130;

    public static final int SP_GEAR_S001 = 150;
    public static final int SP_GEAR_S002 = 151;
    public static final int SP_GEAR_S003 = 152;
    public static final int SP_GEAR_S004 = 153;
    public static final int SP_GEAR_S005 = 154;
    public static final int SP_GEAR_S006 = 155;
    public static final int SP_GEAR_S007 = 156;
    public static final int SP_GEAR_S008 = 157;

    public static final int SP_GEAR_B02 = 158;
    public static final int SP_GEAR_B03 = 159;
    public static final int SP_GEAR_B04 = 160;
    public static final int SP_GEAR_B05 = 161;
    public static final int SP_GEAR_B06 = 162;
    public static final int SP_GEAR_B07 = 163;
    public static final int SP_GEAR_B08 = 164;

    public static final int SP_RAIL02 = 165;
    public static final int SP_RAIL03 = 166;
    public static final int SP_RAIL04 = 167;
    public static final int SP_RAIL05 = 168;
    public static final int SP_RAIL06 = 169;
    public static final int SP_RAIL07 = 170;
    public static final int SP_RAIL08 = 171;

    public static final int SP_GEM_ANKH = 172;
    public static final int SP_LK02 = 173;
    public static final int SP_LK03 = 174;
    public static final int SP_LK04 = 175;
    public static final int SP_LK05 = 176;
    public static final int SP_LK06 = 177;
    public static final int SP_LK07 = 178;
    public static final int SP_LK08 = 179;

    public static final int SP_FLARE_YELLOW = 180;

    /**
     * Ids 131 to 149 sit between the lock-position helpers and the small gears in the numbering.
     * None of them appears in the arrays handed to initAnkh.
     */
    public static final int SP_ABG_CELL004 = 131;
    public static final int SP_ABG_CELL005 = 132;
    public static final int SP_ABG_CELL006 = 133;
    public static final int SP_ABG_CELL007 = 134;
    public static final int SP_ABG_CELL008 = 135;
    public static final int SP_ABG_CELL009 = 136;
    public static final int SP_ABG_CELL010 = 137;
    public static final int SP_ABG_CELL011 = 138;
    public static final int SP_ABG_CELL012 = 139;

    public static final int SP_BG_GVOZD001 = 140;
    public static final int SP_BG_GVOZD002 = 141;
    public static final int SP_BG_GVOZD003 = 142;
    public static final int SP_BG_GVOZD004 = 143;
    public static final int SP_BG_GVOZD005 = 144;
    public static final int SP_BG_GVOZD006 = 145;
    public static final int SP_BG_GVOZD009 = 146;
    public static final int SP_BG_GVOZD010 = 147;
    public static final int SP_BG_GVOZD011 = 148;
    public static final int SP_BG_GVOZD012 = 149;


    private static final int CELLC = 42;

    /**
     * Eight S-named gears, one in every slot. Unlike the big-gear, rail and lock arrays, this one
     * has no -1 gap.
     */
    private static final int[] SPA_GEARS_SMALL = new int[]
        {SP_GEAR_S001,SP_GEAR_S002,SP_GEAR_S003,SP_GEAR_S004
        ,SP_GEAR_S005,SP_GEAR_S006,SP_GEAR_S007,SP_GEAR_S008};

    /**
     * Slot 0 is -1 in this array, in SPA_RAILS and in SPA_LOCKS. In slots 1 to 7 the name suffix
     * is the slot index plus one: slot 1 holds B02, RAIL02 and LK02, and slot 7 holds B08, RAIL08
     * and LK08.
     */
    private static final int[] SPA_GEARS_BIG = new int[]
        {-1,SP_GEAR_B02,SP_GEAR_B03,SP_GEAR_B04
        ,SP_GEAR_B05,SP_GEAR_B06,SP_GEAR_B07,SP_GEAR_B08};

    private static final int[] SPA_RAILS = new int[]
        {-1,SP_RAIL02,SP_RAIL03,SP_RAIL04
        ,SP_RAIL05,SP_RAIL06,SP_RAIL07,SP_RAIL08};

    private static final int[] SPA_LOCKS = new int[]
        {-1,SP_LK02,SP_LK03,SP_LK04
        ,SP_LK05,SP_LK06,SP_LK07,SP_LK08};

    /**
     * Eight helper ids with no gaps. Slot k holds ALKHLP numbered k plus one.
     */
    private static final int[] SPA_LOCKPOS_HELPERS = new int[]
        {SP_ALKHLP01,SP_ALKHLP02,SP_ALKHLP03
        ,SP_ALKHLP04,SP_ALKHLP05
        ,SP_ALKHLP06,SP_ALKHLP07,SP_ALKHLP08};

    @Override
    public void init()
    {
        super.init();

        initAnkh(CELLS_LINKS,SPA_LOCKS,SPA_RAILS,SPA_GEARS_BIG,SPA_GEARS_SMALL
            ,SPA_LOCKPOS_HELPERS,SP_GEM_ANKH,SP_FLARE_YELLOW,SP_ANKH_BG);
    }

    /**
     * Twelve cell/slot pairs. Odd slots 1, 3, 5 and 7 each get two cells (slot 1 has 53 and 61,
     * slot 3 has 59 and 49), and even slots get one. Cell 44 goes to slot 0, where only
     * SPA_GEARS_SMALL and SPA_LOCKPOS_HELPERS hold ids.
     */
    private static final int[] CELLS_LINKS = new int[]
    {
        44,0
        ,53,1
        ,61,1
        ,60,2
        ,59,3
        ,49,3
        ,40,4
        ,31,5
        ,23,5
        ,24,6
        ,25,7
        ,35,7
    };
}
