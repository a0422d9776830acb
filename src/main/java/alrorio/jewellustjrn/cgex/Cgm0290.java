/*
 * Gives a CgedChains level its sprite ids, and on every leafReset passes the medal sprite and a
 * fixed per-sector chain table to the inherited setChains. The table has eight sector entries.
 * Sectors 0, 4 and 6 stack three chains on one cell, sectors 5 and 7 spread two over different
 * cells, and sector 2 has none.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0290 extends CgedChains {
	private static final int RS=9;
	/**
	 * Works out to 9*4+6 = 42.
	 */
	private static final int CENTRAL_CELL = RS*4+6;
	/**
	 * Ids are not in name order (002 is 115, 003 is 116, 001 is 117), so the table must name each
	 * constant rather than assume a run.
	 */
	public static final int SP_CHAIN_001 = 117;
	public static final int SP_CHAIN_002 = 115;
	public static final int SP_CHAIN_003 = 116;
	public static final int SP_CHAIN_011 = 118;
	public static final int SP_CHAIN_032 = 119;
	public static final int SP_CHAIN_041 = 122;
	public static final int SP_CHAIN_042 = 120;
	public static final int SP_CHAIN_043 = 121;
	public static final int SP_CHAIN_051 = 123;
	public static final int SP_CHAIN_052 = 124;
	public static final int SP_CHAIN_061 = 127;
	public static final int SP_CHAIN_062 = 126;
	public static final int SP_CHAIN_063 = 125;
	public static final int SP_CHAIN_071 = 128;
	public static final int SP_CHAIN_072 = 129;
	public static final int SP_MEDAL = 131;
	public static final int SP_MED_ROOT_INVIS = 130;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	// per sector: pairs of cell and chain sprite; null where a sector has no chains
	private static final int[][] CHAINS_PER_SECTOR = new int[][]{
			{24,SP_CHAIN_002,24,SP_CHAIN_003,24,SP_CHAIN_001},
			{25,SP_CHAIN_011},
			null,
			{61,SP_CHAIN_032},
			{60,SP_CHAIN_042,60,SP_CHAIN_043,60,SP_CHAIN_041},
			{59,SP_CHAIN_051,49,SP_CHAIN_052},
			{40,SP_CHAIN_063,40,SP_CHAIN_062,40,SP_CHAIN_061},
			{31,SP_CHAIN_071,23,SP_CHAIN_072}
	};

	@Override
	public void leafReset() {
		setChains(SP_MEDAL,CHAINS_PER_SECTOR);
	}

}
