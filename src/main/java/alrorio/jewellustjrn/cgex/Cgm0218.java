/*
 * Sets up one level of the CgedAnkh kind entirely from data: numeric ids for its pieces, grouped
 * into slot arrays, and a table that ties board cells to slots. On init, the base setup runs
 * first, then initAnkh receives all these tables plus the gem, flare and background ids in a
 * single call. Every table is a static final field, so it is built when the class loads;
 * CELLS_LINKS is declared below init yet is already filled when init reads it.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0218 extends CgedAnkh
{
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int SP_ANKH_BG = 121;

    public static final int SP_ALKHLP01 = 122;
    public static final int SP_ALKHLP02 = 123;
    public static final int SP_ALKHLP03 = 124;
    public static final int SP_ALKHLP04 = 125;
    public static final int SP_ALKHLP05 = 126;
    public static final int SP_ALKHLP06 = 127;
    public static final int SP_ALKHLP07 = 128;
    public static final int SP_ALKHLP08 = 129;

    public static final int SP_GEAR_S009 = 130;
    public static final int SP_GEAR_S010 = 131;

    public static final int SP_GEAR_S001 = 151;
    public static final int SP_GEAR_S002 = 152;
    public static final int SP_GEAR_S003 = 153;
    public static final int SP_GEAR_S004 = 154;
    public static final int SP_GEAR_S005 = 155;
    public static final int SP_GEAR_S006 = 156;
    public static final int SP_GEAR_S007 = 157;
    public static final int SP_GEAR_S008 = 158;

    public static final int SP_GEAR_B01 = 159;
    public static final int SP_GEAR_B02 = 160;
    public static final int SP_GEAR_B03 = 161;
    public static final int SP_GEAR_B04 = 162;
    public static final int SP_GEAR_B05 = 163;
    public static final int SP_GEAR_B06 = 164;
    public static final int SP_GEAR_B07 = 165;
    public static final int SP_GEAR_B08 = 166;

    public static final int SP_RAIL01 = 167;
    public static final int SP_RAIL02 = 168;
    public static final int SP_RAIL04 = 169;
    public static final int SP_RAIL05 = 170;
    public static final int SP_RAIL07 = 171;

    public static final int SP_GEM_ANKH = 172;
    public static final int SP_LK01 = 173;
    public static final int SP_LK02 = 174;
    public static final int SP_LK04 = 175;
    public static final int SP_LK05 = 176;
    public static final int SP_LK07 = 177;

    public static final int SP_FLARE_YELLOW = 178;


    private static final int CELLC = 67;

    /**
     * Holds eleven ids, not eight, and mixes three B-named gears (B03, B06, B08) in with the
     * S-named ones, so it cannot be indexed slot-for-slot like the eight-entry arrays below.
     */
    private static final int[] SPA_GEARS_SMALL = new int[]
        {SP_GEAR_S001,SP_GEAR_S002,SP_GEAR_S003,SP_GEAR_B03
        ,SP_GEAR_S004,SP_GEAR_S005,SP_GEAR_S006,SP_GEAR_B06
        ,SP_GEAR_S007,SP_GEAR_S008,SP_GEAR_B08};

    /**
     * Eight slots indexed in step with SPA_RAILS and SPA_LOCKS; slots 2 and 5 hold -1 instead of a
     * gear id.
     */
    private static final int[] SPA_GEARS_BIG = new int[]
        {SP_GEAR_B01,SP_GEAR_B02,-1,SP_GEAR_B04,SP_GEAR_B05,-1,SP_GEAR_B07,SP_GEAR_B08};

    /**
     * Rails and locks carry ids in the same five slots, 0, 1, 3, 4 and 6, and -1 in slots 2, 5 and
     * 7.
     */
    private static final int[] SPA_RAILS = new int[]
        {SP_RAIL01,SP_RAIL02,-1,SP_RAIL04,SP_RAIL05,-1,SP_RAIL07,-1};

    private static final int[] SPA_LOCKS = new int[]
        {SP_LK01,SP_LK02,-1,SP_LK04,SP_LK05,-1,SP_LK07,-1};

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
     * Flat pairs read two at a time, each a cell number followed by a slot index. For example,
     * cell 69 maps to slot 0 and cell 78 to slot 1. The five slots used here are exactly the ones
     * where SPA_LOCKS and SPA_RAILS are not -1.
     */
    private static final int[] CELLS_LINKS = new int[]
    {
        69,0
        ,78,1
        ,74,3
        ,65,4
        ,49,6
    };
}
