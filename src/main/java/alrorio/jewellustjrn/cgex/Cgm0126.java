/*
 * Builds a chains-and-medal scene on top of CgedChains. It declares chain, medal and root ids, and
 * on each leafReset call it passes the medal id and a static per-sector chain table to setChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0126 extends CgedChains
{
    public final static int UID_SP_CGBG04=1002;
    public final static int UID_SP_GF_ROOT 		= 4000;
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;


    public final static int SP_CHAIN_001=88;
    public final static int SP_CHAIN_002=86;
    public final static int SP_CHAIN_003=87;

    public final static int SP_CHAIN_011=89;
    public final static int SP_CHAIN_072=90;

    public final static int SP_MED_ROOT_INVIS=91;

    public final static int SP_MEDAL=92;


    /**
     * Every cell in the table sits two RS steps above this one or one beside that: 58 = 76 - 2*9,
     * with 57 and 59 on either side.
     */
    private final static int CENTRAL_CELL = 76;
    private final static int RS = 9;


    // Pairs of (cell, chain sprite) for each of the 8 sectors; null where a sector has no chains.
    private final static int[][] CHAINS_PER_SECTOR =
            {
                    { 58, SP_CHAIN_002, 58, SP_CHAIN_003, 58, SP_CHAIN_001 },
                    { 59, SP_CHAIN_011 },
                    null,
                    null,
                    null,
                    null,
                    null,
                    { 57, SP_CHAIN_072 }
            };


    /**
     * setChains gets the same static table object on every reset. Sector 0 lists its three chain
     * ids in rising order (86, 87, 88), all on cell 58.
     */
    @Override
    public void leafReset()
    {
        setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
