/*
 * Sets up a chain board on CgedChains around cell 40, with three chains on a single cell in each
 * even sector: 0, 2, 4 and 6. leafReset hands the medal sprite and this table to the base class.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0084 extends CgedChains {

	public static final int SP_GF_ROOT = 138;
	public static final int SP_GF_ROOTBIAS = 139;
	public static final int SP_CHAIN_001 = 142;
	public static final int SP_CHAIN_002 = 140;
	public static final int SP_CHAIN_003 = 141;
	public static final int SP_CHAIN_021 = 145;
	public static final int SP_CHAIN_022 = 143;
	public static final int SP_CHAIN_023 = 144;
	public static final int SP_CHAIN_041 = 148;
	public static final int SP_CHAIN_042 = 146;
	public static final int SP_CHAIN_043 = 147;
	public static final int SP_CHAIN_061 = 151;
	public static final int SP_CHAIN_062 = 150;
	public static final int SP_CHAIN_063 = 149;
	public static final int SP_MED_ROOT_INVIS = 152;
	public static final int SP_MEDAL = 153;

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG06 = 1002;
	
	private static final int RS = 9;
	private static final int CENTRAL_CELL = 40;
	
	@Override
	public void leafReset() {
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}

	/**
	 * The odd rows 1, 3, 5 and 7 stay null. Only the even rows are filled, by the static block,
	 * when the class is initialised.
	 */
	private static final int[][] CHAINS_PER_SECTOR = new int[8][]; 
	static {
		// All three pairs in a row share one cell: 22, 42, 58 and 38 for rows 0, 2, 4 and 6. The
		// chain ids are listed in ascending numeric order, e.g. 140, 141, 142 in row 0, even
		// though their suffixes read 002, 003, 001.
		CHAINS_PER_SECTOR[0] = new int[] { CENTRAL_CELL - 18,  SP_CHAIN_002,  CENTRAL_CELL - 18,  SP_CHAIN_003,  CENTRAL_CELL - 18, SP_CHAIN_001 };
		CHAINS_PER_SECTOR[2] = new int[] { CENTRAL_CELL + 2,  SP_CHAIN_022,  CENTRAL_CELL + 2,  SP_CHAIN_023,  CENTRAL_CELL + 2, SP_CHAIN_021 };
		CHAINS_PER_SECTOR[4] = new int[] { CENTRAL_CELL + 18,  SP_CHAIN_042,  CENTRAL_CELL + 18,  SP_CHAIN_043,  CENTRAL_CELL + 18, SP_CHAIN_041 };
		CHAINS_PER_SECTOR[6] = new int[] { CENTRAL_CELL - 2,  SP_CHAIN_063,  CENTRAL_CELL - 2,  SP_CHAIN_062,  CENTRAL_CELL - 2, SP_CHAIN_061 };
	}
		}
