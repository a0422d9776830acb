/*
 * Gives CgedChains a per-sector chain table. On each call, leafReset passes the medal id and the
 * same static table to setChains. The class holds no instance state of its own.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0640 extends CgedChains {

	public static final int SP_CHAIN_001 = 148;
	public static final int SP_CHAIN_002 = 146;
	public static final int SP_CHAIN_003 = 147;
	public static final int SP_CHAIN_021 = 151;
	public static final int SP_CHAIN_022 = 149;
	public static final int SP_CHAIN_023 = 150;
	public static final int SP_CHAIN_061 = 154;
	public static final int SP_CHAIN_062 = 153;
	public static final int SP_CHAIN_063 = 152;
	public static final int SP_MED_ROOT_INVIS = 155;
	public static final int SP_MEDAL = 156;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	/**
	 * 0x3ea is 1002, the value the sibling classes write in decimal for UID_SP_CGBG03.
	 */
	public static final int UID_SP_CGBG03 = 0x3ea;
	public static final int UID_GRP_SO_LKSHOOTER = 3060;
	/**
	 * Alias of UID_GRP_SO_LKSHOOTER, so both names hold 3060.
	 */
	public static final int UID_GRP_SO_LKSHOOTER1 = UID_GRP_SO_LKSHOOTER;
	public static final int UID_SP_GF_ROOT = 4000;

	private static final int RS = 9;
	private static final int CENTRAL_CELL = 67;
	/**
	 * Eight rows, one per sector 0..7, with null for a sector that has no chains. Each non-null
	 * row is three (cell, chain id) pairs on one cell. For example, sector 2 puts ids 149, 150 and
	 * 151 all on cell 69, and each row lists its ids in ascending order.
	 */
	private static final int[][] CHAINS_PER_SECTOR = new int[][] {

			// Sec 0
			{ 49, SP_CHAIN_002,
					49, SP_CHAIN_003,
					49, SP_CHAIN_001,
			},
			null, // Sec 1
			// Sec 2
			{ 69, SP_CHAIN_022,
					69, SP_CHAIN_023,
					69, SP_CHAIN_021,
			},
			null, // Sec 3
			null, // Sec 4
			null, // Sec 5
			// Sec 6
			{ 65, SP_CHAIN_063,
					65, SP_CHAIN_062,
					65, SP_CHAIN_061,
			},
			null, // Sec 7
	};

	/**
	 * Does not call super.leafReset(); its only step is the setChains call.
	 */
	@Override
	public void leafReset() {
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);

	}

}
