/*
 * Sets up a CgedSun level. When init runs, it calls the base init and then passes initSun a table
 * linking cells to sectors, a single ordered array of every ray id, the dark and light centre ids
 * and the flare id. All tables are static final and built at class load, so they are ready before
 * init reads them. The ray ids come in two contiguous runs of 24, light and dark.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0236 extends CgedSun
{
    public static final int SP_GF_ROOT = 175;
    public static final int SP_GF_ROOTBIAS = 176;
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;
    public static final int UID_SP_CGBG04 = 1002;
    public static final int SP_SUN_RAYS_ROOT = 125;
    public static final int SP_SUN_FLARE = 126;
    public static final int SP_SUN_BG = 124;

    /**
     * Light rays are numbered contiguously from 127 to 150, so LIGHTk has id 126 + k; LIGHT024 is
     * 150.
     */
    public static final int SP_SUNRAY_LIGHT001 = 127;
    public static final int SP_SUNRAY_LIGHT002 = 128;
    public static final int SP_SUNRAY_LIGHT003 = 129;
    public static final int SP_SUNRAY_LIGHT004 = 130;
    public static final int SP_SUNRAY_LIGHT005 = 131;
    public static final int SP_SUNRAY_LIGHT006 = 132;
    public static final int SP_SUNRAY_LIGHT007 = 133;
    public static final int SP_SUNRAY_LIGHT008 = 134;
    public static final int SP_SUNRAY_LIGHT009 = 135;
    public static final int SP_SUNRAY_LIGHT010 = 136;
    public static final int SP_SUNRAY_LIGHT011 = 137;
    public static final int SP_SUNRAY_LIGHT012 = 138;
    public static final int SP_SUNRAY_LIGHT013 = 139;
    public static final int SP_SUNRAY_LIGHT014 = 140;
    public static final int SP_SUNRAY_LIGHT015 = 141;
    public static final int SP_SUNRAY_LIGHT016 = 142;
    public static final int SP_SUNRAY_LIGHT017 = 143;
    public static final int SP_SUNRAY_LIGHT018 = 144;
    public static final int SP_SUNRAY_LIGHT019 = 145;
    public static final int SP_SUNRAY_LIGHT020 = 146;
    public static final int SP_SUNRAY_LIGHT021 = 147;
    public static final int SP_SUNRAY_LIGHT022 = 148;
    public static final int SP_SUNRAY_LIGHT023 = 149;
    public static final int SP_SUNRAY_LIGHT024 = 150;

    /**
     * Dark rays follow on from the light run, 151 to 174, so DARKk has id 150 + k, and every dark
     * id is higher than every light id.
     */
    public static final int SP_SUNRAY_DARK001 = 151;
    public static final int SP_SUNRAY_DARK002 = 152;
    public static final int SP_SUNRAY_DARK003 = 153;
    public static final int SP_SUNRAY_DARK004 = 154;
    public static final int SP_SUNRAY_DARK005 = 155;
    public static final int SP_SUNRAY_DARK006 = 156;
    public static final int SP_SUNRAY_DARK007 = 157;
    public static final int SP_SUNRAY_DARK008 = 158;
    public static final int SP_SUNRAY_DARK009 = 159;
    public static final int SP_SUNRAY_DARK010 = 160;
    public static final int SP_SUNRAY_DARK011 = 161;
    public static final int SP_SUNRAY_DARK012 = 162;
    public static final int SP_SUNRAY_DARK013 = 163;
    public static final int SP_SUNRAY_DARK014 = 164;
    public static final int SP_SUNRAY_DARK015 = 165;
    public static final int SP_SUNRAY_DARK016 = 166;
    public static final int SP_SUNRAY_DARK017 = 167;
    public static final int SP_SUNRAY_DARK018 = 168;
    public static final int SP_SUNRAY_DARK019 = 169;
    public static final int SP_SUNRAY_DARK020 = 170;
    public static final int SP_SUNRAY_DARK021 = 171;
    public static final int SP_SUNRAY_DARK022 = 172;
    public static final int SP_SUNRAY_DARK023 = 173;
    public static final int SP_SUNRAY_DARK024 = 174;

    public static final int SP_SUNC_DARK = 177;
    public static final int SP_SUNC_LIGHT = 178;

    /**
     * Twelve cell/sector pairs read two at a time, with sectors 0 to 7. Odd sectors get two cells
     * each (sector 1 has 32 and 42, sector 7 has 38 and 30), and even sectors get one. So 4 × 2 +
     * 4 × 1 = 12 pairs.
     */
    private static final int[] CELLS_SECTORS = new int[]
    {
        31,0
        ,32,1
        ,42,1
        ,51,2
        ,60,3
        ,68,3
        ,67,4
        ,66,5
        ,56,5
        ,47,6
        ,38,7
        ,30,7
    };

    /**
     * Forty-eight ids, with all 24 dark rays first and then all 24 light rays, even though the
     * light ids are numerically lower. Index i below 24 holds DARK(i+1), and index 24 + j holds
     * LIGHT(j+1). For example, index 24 is LIGHT001, id 127.
     */
    private static final int[] RAYS_ARRAY = new int[]
    {
        SP_SUNRAY_DARK001,SP_SUNRAY_DARK002,SP_SUNRAY_DARK003
        ,SP_SUNRAY_DARK004,SP_SUNRAY_DARK005,SP_SUNRAY_DARK006
        ,SP_SUNRAY_DARK007,SP_SUNRAY_DARK008,SP_SUNRAY_DARK009
        ,SP_SUNRAY_DARK010,SP_SUNRAY_DARK011,SP_SUNRAY_DARK012
        ,SP_SUNRAY_DARK013,SP_SUNRAY_DARK014,SP_SUNRAY_DARK015
        ,SP_SUNRAY_DARK016,SP_SUNRAY_DARK017,SP_SUNRAY_DARK018
        ,SP_SUNRAY_DARK019,SP_SUNRAY_DARK020,SP_SUNRAY_DARK021
        ,SP_SUNRAY_DARK022,SP_SUNRAY_DARK023,SP_SUNRAY_DARK024
        ,SP_SUNRAY_LIGHT001,SP_SUNRAY_LIGHT002,SP_SUNRAY_LIGHT003
        ,SP_SUNRAY_LIGHT004,SP_SUNRAY_LIGHT005,SP_SUNRAY_LIGHT006
        ,SP_SUNRAY_LIGHT007,SP_SUNRAY_LIGHT008,SP_SUNRAY_LIGHT009
        ,SP_SUNRAY_LIGHT010,SP_SUNRAY_LIGHT011,SP_SUNRAY_LIGHT012
        ,SP_SUNRAY_LIGHT013,SP_SUNRAY_LIGHT014,SP_SUNRAY_LIGHT015
        ,SP_SUNRAY_LIGHT016,SP_SUNRAY_LIGHT017,SP_SUNRAY_LIGHT018
        ,SP_SUNRAY_LIGHT019,SP_SUNRAY_LIGHT020,SP_SUNRAY_LIGHT021
        ,SP_SUNRAY_LIGHT022,SP_SUNRAY_LIGHT023,SP_SUNRAY_LIGHT024
    };

    @Override
    public void init()
    {
        super.init();

        // Besides the tables, initSun receives a leading 0 and a trailing false. SP_SUN_RAYS_ROOT
        // and SP_SUN_BG are not among the arguments.
        this.initSun(0,CELLS_SECTORS,RAYS_ARRAY
            ,SP_SUNC_DARK,SP_SUNC_LIGHT
            , SP_SUN_FLARE,false);
    }
}
