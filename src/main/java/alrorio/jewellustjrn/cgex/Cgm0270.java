/*
 * Sets up an ankh-style screen. After the base init, init passes the inherited initAnkh a 24-int
 * table of twelve pairs, five eight-entry sprite id lists, and the gem, flare and background ids.
 * The sprite ids run from 142 to 209 with no gaps, and the UID values sit at 1000 and above.
 * onRestartGame is overridden with an empty body.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0270 extends CgedAnkh {

    private static final int TUT_HINT_ID = 6;

    public static final int SP_GF_ROOT = 142;
    public static final int SP_ANKH_BG = 143;
    /**
     * The eight helper ids go into SPA_LOCKPOS_HELPERS, which is the sixth table argument to
     * initAnkh.
     */
    public static final int SP_ALKHLP01 = 144;
    public static final int SP_ALKHLP02 = 145;
    public static final int SP_ALKHLP03 = 146;
    public static final int SP_ALKHLP04 = 147;
    public static final int SP_ALKHLP05 = 148;
    public static final int SP_ALKHLP06 = 149;
    public static final int SP_ALKHLP07 = 150;
    public static final int SP_ALKHLP08 = 151;

    /**
     * Twelve cell ids and, below, twelve GVOZD ids, matching the twelve pairs in CELLS_LINKS. init
     * passes none of them directly.
     */
    public static final int SP_ABG_CELL001 = 152;
    public static final int SP_ABG_CELL002 = 153;
    public static final int SP_ABG_CELL003 = 154;
    public static final int SP_ABG_CELL004 = 155;
    public static final int SP_ABG_CELL005 = 156;
    public static final int SP_ABG_CELL006 = 157;
    public static final int SP_ABG_CELL007 = 158;
    public static final int SP_ABG_CELL008 = 159;
    public static final int SP_ABG_CELL009 = 160;
    public static final int SP_ABG_CELL010 = 161;
    public static final int SP_ABG_CELL011 = 162;
    public static final int SP_ABG_CELL012 = 163;

    public static final int SP_BG_GVOZD001 = 164;
    public static final int SP_BG_GVOZD002 = 165;
    public static final int SP_BG_GVOZD003 = 166;
    public static final int SP_BG_GVOZD004 = 167;
    public static final int SP_BG_GVOZD005 = 168;
    public static final int SP_BG_GVOZD006 = 169;
    public static final int SP_BG_GVOZD007 = 170;
    public static final int SP_BG_GVOZD008 = 171;
    public static final int SP_BG_GVOZD009 = 172;
    public static final int SP_BG_GVOZD010 = 173;
    public static final int SP_BG_GVOZD011 = 174;
    public static final int SP_BG_GVOZD012 = 175;

    public static final int SP_GEAR_S001 = 176;
    public static final int SP_GEAR_S002 = 177;
    public static final int SP_GEAR_S003 = 178;
    public static final int SP_GEAR_S004 = 179;
    public static final int SP_GEAR_S005 = 180;
    public static final int SP_GEAR_S006 = 181;
    public static final int SP_GEAR_S007 = 182;
    public static final int SP_GEAR_S008 = 183;

    public static final int SP_GEAR_B01 = 184;
    public static final int SP_GEAR_B02 = 185;
    public static final int SP_GEAR_B03 = 186;
    public static final int SP_GEAR_B04 = 187;
    public static final int SP_GEAR_B05 = 188;
    public static final int SP_GEAR_B06 = 189;
    public static final int SP_GEAR_B07 = 190;
    public static final int SP_GEAR_B08 = 191;

    public static final int SP_RAIL01 = 192;
    public static final int SP_RAIL02 = 193;
    public static final int SP_RAIL03 = 194;
    public static final int SP_RAIL04 = 195;
    public static final int SP_RAIL05 = 196;
    public static final int SP_RAIL06 = 197;
    public static final int SP_RAIL07 = 198;
    public static final int SP_RAIL08 = 199;

    public static final int SP_GEM_ANKH = 200;

    public static final int SP_LK01 = 201;
    public static final int SP_LK02 = 202;
    public static final int SP_LK03 = 203;
    public static final int SP_LK04 = 204;
    public static final int SP_LK05 = 205;
    public static final int SP_LK06 = 206;
    public static final int SP_LK07 = 207;
    public static final int SP_LK08 = 208;

    public static final int SP_FLARE_YELLOW = 209;

    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_CGBG03 = 1002;

    private static final int CELLC = 40;

    /**
     * Each of the five eight-entry lists has one id per second value 0 to 7 found in CELLS_LINKS.
     * The lists keep numbering order: SPA_GEARS_SMALL starts at 176 and ends at 183.
     */
    private static final int[] SPA_GEARS_SMALL = {SP_GEAR_S001, SP_GEAR_S002, SP_GEAR_S003, SP_GEAR_S004,
                                                 SP_GEAR_S005, SP_GEAR_S006,  SP_GEAR_S007, SP_GEAR_S008};

    private static final int[] SPA_GEARS_BIG = {SP_GEAR_B01, SP_GEAR_B02, SP_GEAR_B03, SP_GEAR_B04,
                                               SP_GEAR_B05,  SP_GEAR_B06, SP_GEAR_B07, SP_GEAR_B08};

    private static final int[] SPA_RAILS = {SP_RAIL01, SP_RAIL02, SP_RAIL03, SP_RAIL04,
                                           SP_RAIL05,  SP_RAIL06, SP_RAIL07, SP_RAIL08};

    private static final int[] SPA_LOCKS = {SP_LK01, SP_LK02, SP_LK03, SP_LK04, SP_LK05, SP_LK06,
                                          SP_LK07, SP_LK08};

    private static final int[] SPA_LOCKPOS_HELPERS ={SP_ALKHLP01, SP_ALKHLP02, SP_ALKHLP03,
                                                     SP_ALKHLP04, SP_ALKHLP05, SP_ALKHLP06,
                                                     SP_ALKHLP07, SP_ALKHLP08};

    /**
     * Twelve (first, second) pairs with second values 0, 1, 1, 2, 3, 3, 4, 5, 5, 6, 7, 7. The
     * first values step +9, +8, -1, -1, -10, -9, -9, -8, +1, +1, +10, and going from 33 back to 42
     * is +9 again, so the walk closes on itself.
     */
    private static final int[] CELLS_LINKS = {42,0,  51,1,  59,1,  58,2,  57,3,  47,3,  38,4,  29,5,
                                              21,5,  22,6,  23,7,  33,7};
    @Override
    public void init() {
        super.init();

        // Argument order: link table, locks, rails, big gears, small gears, helpers, then gem,
        // flare and background. The lists are swapped only by position, so mixing up two
        // eight-entry arrays would still compile.
        initAnkh(CELLS_LINKS, SPA_LOCKS, SPA_RAILS, SPA_GEARS_BIG, SPA_GEARS_SMALL, SPA_LOCKPOS_HELPERS,
                SP_GEM_ANKH, SP_FLARE_YELLOW, SP_ANKH_BG);
    }

    /**
     * The empty body replaces the inherited restart handling, and because super is not called, a
     * restart runs no code for this screen.
     */
    @Override
    public void onRestartGame() {

    }

}
