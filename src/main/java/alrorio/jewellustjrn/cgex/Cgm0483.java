/*
 * Configures an ankh scene on CgedAnkh in the same shape as Cgm0466. Eight-entry arrays group the
 * locks, rails, big gears, small gears and lock-position helpers, and CELLS_LINKS ties twelve
 * cells to sectors 0 to 7. init passes everything to the inherited initAnkh after the base setup.
 * It differs from Cgm0466 in its ID range, 141 to 204, and its centre cell, 40 instead of 32.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0483 extends CgedAnkh {
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int SP_GF_ROOT = 141;
    public static final int SP_ANKH_BG = 142;
    public static final int SP_ALKHLP01 = 143;
    public static final int SP_ALKHLP02 = 144;
    public static final int SP_ALKHLP03 = 145;
    public static final int SP_ALKHLP04 = 146;
    public static final int SP_ALKHLP05 = 147;
    public static final int SP_ALKHLP06 = 148;
    public static final int SP_ALKHLP07 = 149;
    public static final int SP_ALKHLP08 = 150;
    /**
     * Only eight SP_ABG_CELL IDs are declared, with suffixes 002, 005 and 007 to 012, four fewer
     * than Cgm0466. Every earlier ID is 22 above its Cgm0466 counterpart, and from SP_BG_GVOZD001
     * on the gap is 18. For example, SP_GEAR_S001 is 171 here and 153 there.
     */
    public static final int SP_ABG_CELL002 = 151;
    public static final int SP_ABG_CELL005 = 152;
    public static final int SP_ABG_CELL007 = 153;
    public static final int SP_ABG_CELL008 = 154;
    public static final int SP_ABG_CELL009 = 155;
    public static final int SP_ABG_CELL010 = 156;
    public static final int SP_ABG_CELL011 = 157;
    public static final int SP_ABG_CELL012 = 158;
    public static final int SP_BG_GVOZD001 = 159;
    public static final int SP_BG_GVOZD002 = 160;
    public static final int SP_BG_GVOZD003 = 161;
    public static final int SP_BG_GVOZD004 = 162;
    public static final int SP_BG_GVOZD005 = 163;
    public static final int SP_BG_GVOZD006 = 164;
    public static final int SP_BG_GVOZD007 = 165;
    public static final int SP_BG_GVOZD008 = 166;
    public static final int SP_BG_GVOZD009 = 167;
    public static final int SP_BG_GVOZD010 = 168;
    public static final int SP_BG_GVOZD011 = 169;
    public static final int SP_BG_GVOZD012 = 170;
    public static final int SP_GEAR_S001 = 171;
    public static final int SP_GEAR_S002 = 172;
    public static final int SP_GEAR_S003 = 173;
    public static final int SP_GEAR_S004 = 174;
    public static final int SP_GEAR_S005 = 175;
    public static final int SP_GEAR_S006 = 176;
    public static final int SP_GEAR_S007 = 177;
    public static final int SP_GEAR_S008 = 178;
    public static final int SP_GEAR_B01 = 179;
    public static final int SP_GEAR_B02 = 180;
    public static final int SP_GEAR_B03 = 181;
    public static final int SP_GEAR_B04 = 182;
    public static final int SP_GEAR_B05 = 183;
    public static final int SP_GEAR_B06 = 184;
    public static final int SP_GEAR_B07 = 185;
    public static final int SP_GEAR_B08 = 186;
    public static final int SP_RAIL01 = 187;
    public static final int SP_RAIL02 = 188;
    public static final int SP_RAIL03 = 189;
    public static final int SP_RAIL04 = 190;
    public static final int SP_RAIL05 = 191;
    public static final int SP_RAIL06 = 192;
    public static final int SP_RAIL07 = 193;
    public static final int SP_RAIL08 = 194;
    public static final int SP_GEM_ANKH = 195;
    public static final int SP_LK01 = 196;
    public static final int SP_LK02 = 197;
    public static final int SP_LK03 = 198;
    public static final int SP_LK04 = 199;
    public static final int SP_LK05 = 200;
    public static final int SP_LK06 = 201;
    public static final int SP_LK07 = 202;
    public static final int SP_LK08 = 203;
    public static final int SP_FLARE_YELLOW = 204;


    /**
     * Each array holds eight IDs in suffix order, matching the sector numbers 0 to 7 in
     * CELLS_LINKS.
     */
    private static final int[] SPA_GEARS_SMALL = {SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004, SP_GEAR_S005, SP_GEAR_S006, SP_GEAR_S007, SP_GEAR_S008};
    private static final int[] SPA_GEARS_BIG = {SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04, SP_GEAR_B05, SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08};

    private static final int[] SPA_RAILS = {SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04, SP_RAIL05, SP_RAIL06, SP_RAIL07, SP_RAIL08};
    private static final int[] SPA_LOCKS = {SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, SP_LK06, SP_LK07, SP_LK08};
    private static final int[] SPA_LOCKPOS_HELPERS = {SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03, SP_ALKHLP04, SP_ALKHLP05, SP_ALKHLP06, SP_ALKHLP07, SP_ALKHLP08};

    /**
     * With the same offsets as Cgm0466, the cells become 42, 51, 59, 58, 57, 47, 38, 29, 21, 22,
     * 23 and 33. These are the same twelve cells Cgm0455 uses, but each sector number here is two
     * lower, wrapping round; cell 22, for instance, is sector 0 there and sector 6 here.
     */
    private static final int CELLC = 40;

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
        // The argument order is the same as in Cgm0466, with big gears before small. All the
        // arrays are int[], so a swapped pair would compile without complaint.
        initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS, SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }
}
