/*
 * Configures a CgedChains level. Each leafReset passes the medal id and a per-sector chain table
 * to setChains. The table is a static final array built at class load, so every reset hands over
 * the same array object.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0234 extends CgedChains
{
    public static final int SP_GF_ROOT = 132;
    public static final int SP_GF_ROOTBIAS = 133;
    public static final int SP_MED_ROOT_INVIS = 144;

    public static final int SP_CHAIN_001 = 136;
    public static final int SP_CHAIN_002 = 134;
    public static final int SP_CHAIN_003 = 135;
    public static final int SP_CHAIN_011 = 137;
    public static final int SP_CHAIN_032 = 138;
    public static final int SP_CHAIN_042 = 139;
    public static final int SP_CHAIN_043 = 140;
    public static final int SP_CHAIN_041 = 141;
    public static final int SP_CHAIN_051 = 142;
    public static final int SP_CHAIN_072 = 143;

    public static final int SP_MEDAL = 145;

    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;

    public static final int UID_SP_CGBG04 = 1002;

    private static final int CENTRAL_CELL = 31;

    @Override
    public void leafReset()
    {
        setChains(SP_MEDAL,CHAINS_PER_SECTOR);
    }


    private static final int RS = 9;
    /**
     * Eight rows, one per sector. Each row is flat cell/chain-id pairs: sector 0 puts three chains
     * on cell 13, and sector 4 puts three on cell 49. Rows 2 and 6 are null and list no chains.
     */
    private static final int[][] CHAINS_PER_SECTOR = new int[][]
    {
        {  13,SP_CHAIN_002
           ,13,SP_CHAIN_003
           ,13,SP_CHAIN_001}

        ,{14,SP_CHAIN_011}

        ,null

        ,{50,SP_CHAIN_032}

        ,{49,SP_CHAIN_042
          ,49,SP_CHAIN_043
          ,49,SP_CHAIN_041}

        ,{48,SP_CHAIN_051}

        ,null

        ,{12,SP_CHAIN_072}
    };
}
