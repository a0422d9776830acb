/*
 * Sets up a chains board: leafReset passes the medal sprite and a per-sector table of (cell, chain
 * sprite) pairs to setChains from CgedChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0386 extends CgedChains {

	private static final int RS = 9;
	
	public static final int UID_SP_CGBG04 = 1002;
	
	public static final int SP_CHAIN_001 = 135;
	public static final int SP_CHAIN_002 = 133;
	public static final int SP_CHAIN_003 = 134;
	public static final int SP_CHAIN_011 = 136;
	public static final int SP_CHAIN_032 = 137;
	public static final int SP_CHAIN_041 = 140;
	public static final int SP_CHAIN_042 = 138;
	public static final int SP_CHAIN_043 = 139;
	public static final int SP_CHAIN_051 = 141;
	public static final int SP_CHAIN_072 = 142;
	public static final int SP_GF_ROOT = 131;
	public static final int SP_GF_ROOTBIAS = 132;
	public static final int SP_MEDAL = 144;
	public static final int SP_MED_ROOT_INVIS = 143;
	
	/**
	 * With RS at 9 this is 49, so in sector order the table's cells are 31, 32, 68, 67, 66 and 30.
	 */
	private static final int CENTRAL_CELL = RS * 5 + 4;
	
	// per sector: pairs of (cell, chain sprite)
	private static final int[][] CHAINS_PER_SECTOR = new int[][] {
		{CENTRAL_CELL - RS * 2, SP_CHAIN_002, CENTRAL_CELL - RS * 2, SP_CHAIN_003, CENTRAL_CELL - RS * 2, SP_CHAIN_001},
		{CENTRAL_CELL - RS * 2 + 1, SP_CHAIN_011 },
		null,
		{CENTRAL_CELL + RS * 2 + 1, SP_CHAIN_032 },
		{CENTRAL_CELL + RS * 2, SP_CHAIN_042, CENTRAL_CELL + RS * 2, SP_CHAIN_043, CENTRAL_CELL + RS * 2, SP_CHAIN_041},
		{CENTRAL_CELL + RS * 2 - 1, SP_CHAIN_051},
		null,
		{CENTRAL_CELL - RS * 2 - 1, SP_CHAIN_072}
	};
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	
	@Override
	public void leafReset() {
		// Sectors 2 and 6 are null and get no chains. Sectors 0 and 4 each put three sprites on
		// one cell, listed in rising ID order (133, 134, 135 and 138, 139, 140).
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}
}
