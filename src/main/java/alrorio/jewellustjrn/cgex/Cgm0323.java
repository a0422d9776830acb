/*
 * Configures a CgedChains level whose chains sit only in sectors 2 and 6. Every leafReset passes
 * the medal sprite and this table to the inherited setChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0323 extends CgedChains {
	private static final int RS=9;
	/**
	 * Works out to 9*4+4 = 40.
	 */
	private static final int CENTRAL_CELL = RS*4+4;
	public static final int SP_GF_ROOT = 142;
	public static final int SP_GF_ROOTBIAS = 143;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int SP_CHAIN_023 = 145;
	public static final int SP_CHAIN_022 = 144;
	public static final int SP_CHAIN_021 = 146;
	public static final int SP_CHAIN_063 = 147;
	public static final int SP_CHAIN_062 = 148;
	public static final int SP_CHAIN_061 = 149;
	public static final int SP_MED_ROOT_INVIS = 150;
	public static final int SP_MEDAL = 151;
	// per sector: pairs of cell and chain sprite; null where a sector has no chains
	private static final int[][] CHAINS_PER_SECTOR = new int[][]{
			null,
			null,
			{42,SP_CHAIN_022,42,SP_CHAIN_023,42,SP_CHAIN_021},
			null,
			null,
			null,
			{38,SP_CHAIN_063,38,SP_CHAIN_062,38,SP_CHAIN_061},
			null
	};

	@Override
	public void leafReset() {
		// Sector 2 holds three chains on cell 42 and sector 6 three on cell 38; the other six
		// entries are null.
		setChains(SP_MEDAL,CHAINS_PER_SECTOR);
	}
	
}
