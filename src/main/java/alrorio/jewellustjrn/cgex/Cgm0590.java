/*
 * Configures one ankh-type level through its parent's initAnkh. It passes a cell-to-link table,
 * four eight-slot sprite arrays that share their index meaning, a list of small gear sprites, and
 * the gem, flare and background sprite ids. init runs the inherited setup first and then initAnkh,
 * while onRestartGame adds nothing. The other constants name sprite and unique ids, which the
 * arrays repeat as raw numbers.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0590 extends CgedAnkh {
    private static final int TUT_HINT_ID = 6;
    private static final int CELLC = 49;

    public static final int UID_SP_GF_ROOT  =  4000;
    public static final int UID_SP_CGBG03   =  1002;

    public static final int SP_GF_ROOT      =  111;

    public static final int SP_ANKH_BG      =  112;

    /**
     * Holds the eight S gears (136 to 143) plus the B gears that are not placed in SPA_GEARS_BIG:
     * 145, 146, 147, 149 and 151.
     */
    private static final int[] SPA_GEARS_SMALL = {136, 137, 138, 139, 140, 141, 142, 143,
        145, 146, 147, 149, 151,};
    /**
     * Eight slots, with -1 where a slot has no sprite. Only slots 0, 4 and 6 are filled, and the
     * rail and lock arrays below use exactly those slots; for example, slot 4 holds gear 148, rail
     * 153 and lock 157.
     */
    private static final int[] SPA_GEARS_BIG = {144, -1, -1, -1, 148, -1, 150, -1, };
    private static final int[] SPA_RAILS = {152, -1, -1, -1, 153, -1, 154, -1,};
    private static final int[] SPA_LOCKS = {156, -1, -1, -1, 157, -1, 158, -1,};

    /**
     * Fills all eight slots with 113 to 120, in the order of SP_ALKHLP01 to SP_ALKHLP08.
     */
    private static final int[] SPA_LOCKPOS_HELPERS={  113, 114, 115, 116, 117, 118, 119, 120 };


    public static final int SP_ALKHLP01    =  113;
    public static final int SP_ALKHLP02    =  114;
    public static final int SP_ALKHLP03    =  115;
    public static final int SP_ALKHLP04    =  116;
    public static final int SP_ALKHLP05    =  117;
    public static final int SP_ALKHLP06    =  118;
    public static final int SP_ALKHLP07    =  119;
    public static final int SP_ALKHLP08    =  120;

    /**
     * Cell and link pairs, 12 in all over links 0 to 7. Links 1, 3, 5 and 7 get two cells each;
     * for example, 60 and 68 both link to 1.
     */
    private static final int [] CELLS_LINKS = {
        51,    0,
        60,    1,
        68,    1,
        67,    2,
        66,    3,
        56,    3,
        47,    4,
        38,    5,
        30,    5,
        31,    6,
        32,    7,
        42,    7,
    };

    public static final int SP_ABG_CELL002  =  121;
    public static final int SP_ABG_CELL005  =  122;
    public static final int SP_ABG_CELL008  =  123;

    public static final int SP_BG_GVOZD001  =  124;
    public static final int SP_BG_GVOZD002  =  125;
    public static final int SP_BG_GVOZD003  =  126;
    public static final int SP_BG_GVOZD004  =  127;
    public static final int SP_BG_GVOZD005  =  128;
    public static final int SP_BG_GVOZD006  =  129;
    public static final int SP_BG_GVOZD007  =  130;
    public static final int SP_BG_GVOZD008  =  131;
    public static final int SP_BG_GVOZD009  =  132;
    public static final int SP_BG_GVOZD010  =  133;
    public static final int SP_BG_GVOZD011  =  134;
    public static final int SP_BG_GVOZD012  =  135;

    public static final int SP_GEAR_S001    =  136;
    public static final int SP_GEAR_S002    =  137;
    public static final int SP_GEAR_S003    =  138;
    public static final int SP_GEAR_S004    =  139;
    public static final int SP_GEAR_S005    =  140;
    public static final int SP_GEAR_S006    =  141;
    public static final int SP_GEAR_S007    =  142;
    public static final int SP_GEAR_S008    =  143;
    public static final int SP_GEAR_B01     =  144;
    public static final int SP_GEAR_B02     =  145;
    public static final int SP_GEAR_B03     =  146;
    public static final int SP_GEAR_B04     =  147;
    public static final int SP_GEAR_B05     =  148;
    public static final int SP_GEAR_B06     =  149;
    public static final int SP_GEAR_B07     =  150;
    public static final int SP_GEAR_B08     =  151;
    public static final int SP_RAIL01       =  152;
    public static final int SP_RAIL05       =  153;
    public static final int SP_RAIL07       =  154;
    public static final int SP_GEM_ANKH     =  155;
    public static final int SP_LK01         =  156;
    public static final int SP_LK05         =  157;
    public static final int SP_LK07         =  158;
    public static final int SP_FLARE_YELLOW =  159;

    /**
     * Empty body: this level adds no steps of its own on restart.
     */
    public void onRestartGame() {
    }

    public void init(){
        // The inherited setup runs first, then initAnkh with the arrays in the order locks, rails,
        // big gears, small gears and helpers.
        super.init();
        initAnkh(
            CELLS_LINKS,
            SPA_LOCKS,
            SPA_RAILS,
            SPA_GEARS_BIG,
            SPA_GEARS_SMALL,
            SPA_LOCKPOS_HELPERS,
            SP_GEM_ANKH,
            SP_FLARE_YELLOW,
            SP_ANKH_BG
            );
    }
}
