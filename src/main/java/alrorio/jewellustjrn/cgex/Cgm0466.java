/*
 * Configures an ankh scene on CgedAnkh, naming its parts with consecutive SP_ IDs from 119 to 186.
 * Five eight-entry arrays group the locks, rails, big gears, small gears and lock-position
 * helpers. CELLS_LINKS ties twelve cells to sectors 0 to 7. init runs the base setup and then
 * passes all of these, plus the gem, flare and background IDs, to the inherited initAnkh.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0466 extends CgedAnkh {
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int SP_GF_ROOT = 119;
    public static final int SP_ANKH_BG = 120;
    public static final int SP_ALKHLP01 = 121;
    public static final int SP_ALKHLP02 = 122;
    public static final int SP_ALKHLP03 = 123;
    public static final int SP_ALKHLP04 = 124;
    public static final int SP_ALKHLP05 = 125;
    public static final int SP_ALKHLP06 = 126;
    public static final int SP_ALKHLP07 = 127;
    public static final int SP_ALKHLP08 = 128;
    /**
     * There are twelve SP_ABG_CELL and twelve SP_BG_GVOZD IDs, the same count as the cell entries
     * in CELLS_LINKS. Cgm0483 declares only eight SP_ABG_CELL values, which moves all its later
     * IDs.
     */
    public static final int SP_ABG_CELL001 = 129;
    public static final int SP_ABG_CELL002 = 130;
    public static final int SP_ABG_CELL003 = 131;
    public static final int SP_ABG_CELL004 = 132;
    public static final int SP_ABG_CELL005 = 133;
    public static final int SP_ABG_CELL006 = 134;
    public static final int SP_ABG_CELL007 = 135;
    public static final int SP_ABG_CELL008 = 136;
    public static final int SP_ABG_CELL009 = 137;
    public static final int SP_ABG_CELL010 = 138;
    public static final int SP_ABG_CELL011 = 139;
    public static final int SP_ABG_CELL012 = 140;
    public static final int SP_BG_GVOZD001 = 141;
    public static final int SP_BG_GVOZD002 = 142;
    public static final int SP_BG_GVOZD003 = 143;
    public static final int SP_BG_GVOZD004 = 144;
    public static final int SP_BG_GVOZD005 = 145;
    public static final int SP_BG_GVOZD006 = 146;
    public static final int SP_BG_GVOZD007 = 147;
    public static final int SP_BG_GVOZD008 = 148;
    public static final int SP_BG_GVOZD009 = 149;
    public static final int SP_BG_GVOZD010 = 150;
    public static final int SP_BG_GVOZD011 = 151;
    public static final int SP_BG_GVOZD012 = 152;
    public static final int SP_GEAR_S001 = 153;
    public static final int SP_GEAR_S002 = 154;
    public static final int SP_GEAR_S003 = 155;
    public static final int SP_GEAR_S004 = 156;
    public static final int SP_GEAR_S005 = 157;
    public static final int SP_GEAR_S006 = 158;
    public static final int SP_GEAR_S007 = 159;
    public static final int SP_GEAR_S008 = 160;
    public static final int SP_GEAR_B01 = 161;
    public static final int SP_GEAR_B02 = 162;
    public static final int SP_GEAR_B03 = 163;
    public static final int SP_GEAR_B04 = 164;
    public static final int SP_GEAR_B05 = 165;
    public static final int SP_GEAR_B06 = 166;
    public static final int SP_GEAR_B07 = 167;
    public static final int SP_GEAR_B08 = 168;
    public static final int SP_RAIL01 = 169;
    public static final int SP_RAIL02 = 170;
    public static final int SP_RAIL03 = 171;
    public static final int SP_RAIL04 = 172;
    public static final int SP_RAIL05 = 173;
    public static final int SP_RAIL06 = 174;
    public static final int SP_RAIL07 = 175;
    public static final int SP_RAIL08 = 176;
    public static final int SP_GEM_ANKH = 177;
    public static final int SP_LK01 = 178;
    public static final int SP_LK02 = 179;
    public static final int SP_LK03 = 180;
    public static final int SP_LK04 = 181;
    public static final int SP_LK05 = 182;
    public static final int SP_LK06 = 183;
    public static final int SP_LK07 = 184;
    public static final int SP_LK08 = 185;
    public static final int SP_FLARE_YELLOW = 186;


    /**
     * Each group array holds eight IDs in suffix order, the same count as the sector numbers 0 to
     * 7 in CELLS_LINKS.
     */
    private static final int[] SPA_GEARS_SMALL = {SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008};
    private static final int[] SPA_GEARS_BIG = {SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08};

    private static final int[] SPA_RAILS = {SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04, SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08};
    private static final int[] SPA_LOCKS = {SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, SP_LK06, SP_LK07, SP_LK08};
    private static final int[] SPA_LOCKPOS_HELPERS = {SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04, SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08};

    /**
     * Centre cell for CELLS_LINKS; the cells run from 13 (32 - 19) to 51 (32 + 19). The offsets
     * are those of Cgm0455, but each sector number here is two lower, wrapping round. For example,
     * +2 is sector 0 here and sector 2 there, and -18 is sector 6 here and sector 0 there. Sectors
     * s and s + 4 again use negated offsets.
     */
    private static final int CELLC = 32;

    // pairs of (cell, sector)
    private static final int[] CELLS_LINKS = {
        CELLC + 2, 0,
        CELLC + 11, 1,
        CELLC + 19, 1,
        CELLC + 18, 2,
        CELLC + 17, 3,
        CELLC + 7, 3,
        CELLC - 2, 4,
        CELLC - 11, 5,
        CELLC - 19, 5,
        CELLC - 18, 6,
        CELLC - 17, 7,
        CELLC - 7, 7
    };

    @Override
    public void init() {
        super.init();
        // The arrays are passed in a different order from their declarations, with big gears
        // before small. Every one is an int[], so a swapped argument would still compile, and the
        // compiler gives no warning of a mismatch here.
        initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }
}
