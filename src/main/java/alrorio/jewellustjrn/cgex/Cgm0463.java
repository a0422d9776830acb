/*
 * Configures a chain-and-medal scene on CgedChains. CHAINS_PER_SECTOR lists the cells and chain
 * IDs for each sector, and leafReset hands it to the inherited setChains together with SP_MEDAL.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0463 extends CgedChains {
    public static final int UID_SP_CGBG03 = 1002;

    public static final int SP_MEDAL = 151;
    public static final int SP_MED_ROOT_INVIS = 150;

    /**
     * The chain IDs do not follow suffix order (SP_CHAIN_021 is 137, SP_CHAIN_022 is 135). As laid
     * out in CHAINS_PER_SECTOR, though, they read 133 to 149 in ascending order.
     */
    public static final int SP_CHAIN_011 = 133;
    public static final int SP_CHAIN_012 = 134;

    public static final int SP_CHAIN_021 = 137;
    public static final int SP_CHAIN_022 = 135;
    public static final int SP_CHAIN_023 = 136;

    public static final int SP_CHAIN_031 = 138;
    public static final int SP_CHAIN_032 = 139;

    public static final int SP_CHAIN_041 = 142;
    public static final int SP_CHAIN_042 = 140;
    public static final int SP_CHAIN_043 = 141;

    public static final int SP_CHAIN_051 = 143;
    public static final int SP_CHAIN_052 = 144;

    public static final int SP_CHAIN_061 = 147;
    public static final int SP_CHAIN_062 = 146;
    public static final int SP_CHAIN_063 = 145;

    public static final int SP_CHAIN_071 = 148;
    public static final int SP_CHAIN_072 = 149;

    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;

    private static final int RS = 9;
    /**
     * 9 * 2 + 4 = 22. The table's offsets then give cells from 3 (22 - 19) to 41 (22 + 19).
     */
    private static final int CENTRAL_CELL = RS * 2 + 4;

    /**
     * The row index is the sector number, and each row alternates cell and chain ID. Row 0 is null
     * rather than empty. Rows 2, 4 and 6 put three chains on one cell. The offsets match those of
     * Cgm0455's sectors 1 to 7.
     */
    private static final int[][] CHAINS_PER_SECTOR = {
        null, // sector 0 has no chains
        {CENTRAL_CELL - 17, SP_CHAIN_011, CENTRAL_CELL - 7, SP_CHAIN_012},
        {CENTRAL_CELL + 2, SP_CHAIN_022, CENTRAL_CELL + 2, SP_CHAIN_023, CENTRAL_CELL + 2, SP_CHAIN_021},
        {CENTRAL_CELL + 11, SP_CHAIN_031,  CENTRAL_CELL + 19, SP_CHAIN_032},
        {CENTRAL_CELL + 18, SP_CHAIN_042, CENTRAL_CELL + 18, SP_CHAIN_043, CENTRAL_CELL + 18, SP_CHAIN_041},
        {CENTRAL_CELL + 17, SP_CHAIN_051, CENTRAL_CELL + 7, SP_CHAIN_052},
        {CENTRAL_CELL - 2, SP_CHAIN_063, CENTRAL_CELL - 2, SP_CHAIN_062, CENTRAL_CELL - 2, SP_CHAIN_061},
        {CENTRAL_CELL - 11, SP_CHAIN_071, CENTRAL_CELL - 19, SP_CHAIN_072},
    };

    @Override
    public void leafReset() {
        setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
