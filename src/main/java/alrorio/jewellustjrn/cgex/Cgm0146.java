/*
 * Builds a chains-and-medal scene on top of CgedChains. It declares root, chain and medal ids, and
 * on each leafReset call it passes the medal id and a static table of eight sectors to setChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0146 extends CgedChains
{
    public final static int UID_SP_CGBG03=1002;
    public final static int UID_SP_GF_ROOT 		= 4000;
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;


    public final static int SP_GF_ROOT=134;
    public final static int SP_GF_ROOTBIAS=135;


    public final static int SP_CHAIN_001=138;
    public final static int SP_CHAIN_002=136;
    public final static int SP_CHAIN_003=137;

    public final static int SP_CHAIN_011=139;

    public final static int SP_CHAIN_041=143;
    public final static int SP_CHAIN_042=141;
    public final static int SP_CHAIN_043=142;

    public final static int SP_CHAIN_051=144;
    public final static int SP_CHAIN_032=140;
    public final static int SP_CHAIN_072=145;


    public final static int SP_MED_ROOT_INVIS=146;

    public final static int SP_MEDAL=147;




    /**
     * Sector 0 uses cell 22 = 40 - 2*RS and sector 4 uses cell 58 = 40 + 2*RS. The cells beside
     * those two, 21, 23, 57 and 59, are each one away from them.
     */
    private final static int CENTRAL_CELL = 40;
    private final static int RS = 9;


    // Pairs of (cell, chain sprite) for each of the 8 sectors; null where a sector has no chains.
    private final static int[][] CHAINS_PER_SECTOR =
            {
                    { 22, SP_CHAIN_002, 22, SP_CHAIN_003, 22, SP_CHAIN_001 },
                    { 23, SP_CHAIN_011 },
                    null,
                    { 59, SP_CHAIN_032 },
                    { 58, SP_CHAIN_042, 58, SP_CHAIN_043, 58, SP_CHAIN_041 },
                    { 57, SP_CHAIN_051 },
                    null,
                    { 21, SP_CHAIN_072 }
            };


    /**
     * Sectors 2 and 6 are null. Each of the two three-chain sectors lists its ids in rising order:
     * 136–138 on cell 22 and 141–143 on cell 58.
     */
    @Override
    public void leafReset()
    {
        setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
