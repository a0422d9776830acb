/*
 * Sets up a chain board on CgedChains around cell 67 that uses both row shapes. Sectors 0, 2 and 6
 * put three chains on one cell, sectors 1 and 7 hold two chains on separate cells, and sectors 3,
 * 4 and 5 have none. leafReset passes the medal sprite and the table to the base class.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0099 extends CgedChains {

	public static final int SP_GF_ROOT = 103;
	public static final int SP_GF_ROOTBIAS = 104;
	public static final int SP_CHAIN_001 = 107;
	public static final int SP_CHAIN_002 = 105;
	public static final int SP_CHAIN_003 = 106;
	public static final int SP_CHAIN_011 = 108;
	public static final int SP_CHAIN_012 = 109;
	public static final int SP_CHAIN_021 = 112;
	public static final int SP_CHAIN_022 = 110;
	public static final int SP_CHAIN_023 = 111;
	public static final int SP_CHAIN_061 = 115;
	public static final int SP_CHAIN_062 = 114;
	public static final int SP_CHAIN_063 = 113;
	public static final int SP_CHAIN_071 = 116;
	public static final int SP_CHAIN_072 = 117;
	public static final int SP_MED_ROOT_INVIS = 118;
	public static final int SP_MEDAL = 119;

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG06 = 1002;
	
	private static final int RS = 9;
	private static final int CENTRAL_CELL = 67;
	
	@Override
	public void leafReset() {
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}

	/**
	 * Rows 3, 4 and 5 are never assigned and stay null.
	 */
	private static final int[][] CHAINS_PER_SECTOR = new int[8][]; 
	static {
		// With CENTRAL_CELL at 67, row 0 uses cell 49 three times, row 1 uses 50 and 60, row 2
		// uses 69, row 6 uses 65, and row 7 uses 56 and 48. Within each three-chain row the chain
		// ids ascend, e.g. 105, 106, 107.
		CHAINS_PER_SECTOR[0] = new int[] { CENTRAL_CELL - 18,  SP_CHAIN_002,  CENTRAL_CELL - 18,  SP_CHAIN_003,  CENTRAL_CELL - 18, SP_CHAIN_001 };
		CHAINS_PER_SECTOR[1] = new int[] { CENTRAL_CELL - 17,  SP_CHAIN_011, CENTRAL_CELL - 7, SP_CHAIN_012 };
		CHAINS_PER_SECTOR[2] = new int[] { CENTRAL_CELL + 2,  SP_CHAIN_022,  CENTRAL_CELL + 2,  SP_CHAIN_023,  CENTRAL_CELL + 2, SP_CHAIN_021 };
		CHAINS_PER_SECTOR[6] = new int[] { CENTRAL_CELL - 2,  SP_CHAIN_063,  CENTRAL_CELL - 2,  SP_CHAIN_062,  CENTRAL_CELL - 2, SP_CHAIN_061 };
		CHAINS_PER_SECTOR[7] = new int[] { CENTRAL_CELL - 11, SP_CHAIN_071,  CENTRAL_CELL - 19, SP_CHAIN_072 };
	}
		}
