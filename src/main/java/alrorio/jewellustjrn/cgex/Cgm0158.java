/*
 * Builds a chains-and-medal scene on top of CgedChains. It declares root, chain and medal ids, and
 * on each leafReset call it passes the medal id and a static table of eight sectors to setChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0158 extends CgedChains
{
    public final static int UID_SP_CGBG01=1002;
    public final static int UID_SP_GF_ROOT 		= 4000;
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;


    public final static int SP_GF_ROOT=158;
    public final static int SP_GF_ROOTBIAS=159;


    public final static int SP_CHAIN_012=160;
    public final static int SP_CHAIN_022=161;
    public final static int SP_CHAIN_023=162;
    public final static int SP_CHAIN_021=163;

    public final static int SP_CHAIN_031=164;

    public final static int SP_CHAIN_052=165;

    public final static int SP_CHAIN_063=166;
    public final static int SP_CHAIN_062=167;
    public final static int SP_CHAIN_061=168;

    public final static int SP_CHAIN_071=169;

    public final static int SP_MED_ROOT_INVIS=170;

    public final static int SP_MEDAL=171;


    /**
     * The table cells sit around 31: 29 and 33 are two away on either side, 20 = 31 - RS - 2, and
     * 42 = 31 + RS + 2.
     */
    private final static int CENTRAL_CELL = 31;
    private final static int RS = 9;

    // Pairs of (cell, chain sprite) for each of the 8 sectors; null where a sector has no chains.
    private final static int[][] CHAINS_PER_SECTOR =
            {
                    null,
                    { 24, SP_CHAIN_012 },
                    { 33, SP_CHAIN_022, 33, SP_CHAIN_023, 33, SP_CHAIN_021 },
                    { 42, SP_CHAIN_031 },
                    null,
                    { 38, SP_CHAIN_052 },
                    { 29, SP_CHAIN_063, 29, SP_CHAIN_062, 29, SP_CHAIN_061 },
                    { 20, SP_CHAIN_071 }
            };


    /**
     * Sectors 0 and 4 are null. Sectors 2 and 6 each stack three chains on one cell in rising id
     * order, 161–163 on cell 33 and 166–168 on cell 29.
     */
    @Override
    public void leafReset()
    {
        setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
