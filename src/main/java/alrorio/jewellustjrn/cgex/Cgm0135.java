/*
 * Builds a chains-and-medal scene on top of CgedChains. It declares root, chain and medal ids, and
 * on each leafReset call it passes the medal id and a static per-sector table to setChains. Seven
 * of the eight sectors hold chains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0135 extends CgedChains
{
    public final static int UID_SP_CGBG03=1002;
    public final static int UID_SP_CGBG04=1002;
    public final static int UID_SP_GF_ROOT 		= 4000;
    public final static int UID_SP_GF_ROOTBIAS 	= 4001;

    public final static int SP_GF_ROOT=117;
    public final static int SP_GF_ROOTBIAS=118;

    public final static int SP_CHAIN_001=121;
    public final static int SP_CHAIN_002=119;
    public final static int SP_CHAIN_003=120;

    public final static int SP_CHAIN_011=122;
    public final static int SP_CHAIN_012=123;

    public final static int SP_CHAIN_021=126;
    public final static int SP_CHAIN_022=124;
    public final static int SP_CHAIN_023=125;

    public final static int SP_CHAIN_031=127;

    public final static int SP_CHAIN_052=128;

    public final static int SP_CHAIN_061=131;
    public final static int SP_CHAIN_062=130;
    public final static int SP_CHAIN_063=129;

    public final static int SP_CHAIN_071=132;
    public final static int SP_CHAIN_072=133;

    public final static int SP_MED_ROOT_INVIS=134;

    public final static int SP_MEDAL=135;

    /**
     * The table cells lie around 67 at fixed offsets: sector 0 uses 49 = 67 - 2*RS, sector 2 uses
     * 69 = 67 + 2, and sector 6 uses 65 = 67 - 2.
     */
    private final static int CENTRAL_CELL = 67;
    private final static int RS = 9;

    // Pairs of (cell, chain sprite) for each of the 8 sectors; null where a sector has no chains.
    private final static int[][] CHAINS_PER_SECTOR =
            {
                    { 49, SP_CHAIN_002, 49, SP_CHAIN_003, 49, SP_CHAIN_001 },
                    { 50, SP_CHAIN_011, 60, SP_CHAIN_012 },
                    { 69, SP_CHAIN_022, 69, SP_CHAIN_023, 69, SP_CHAIN_021 },
                    { 78, SP_CHAIN_031 },
                    null,
                    { 74, SP_CHAIN_052 },
                    { 65, SP_CHAIN_063, 65, SP_CHAIN_062, 65, SP_CHAIN_061 },
                    { 56, SP_CHAIN_071, 48,  SP_CHAIN_072 }
            };

    /**
     * Only sector 4 is null. Sectors 0, 2 and 6 each put three chains on one cell, listed in
     * rising id order: 119–121, 124–126 and 129–131.
     */
    @Override
    public void leafReset()
    {
        setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
