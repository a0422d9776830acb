/*
 * Sets up a chain board on CgedChains around cell 40 in which only the odd sectors, 1, 3, 5 and 7,
 * hold chains, two per sector. leafReset passes the medal sprite and this table to the base class.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0081 extends CgedChains {

	public static final int SP_GF_ROOT = 170;
	public static final int SP_GF_ROOTBIAS = 171;
	public static final int SP_CHAIN_011 = 172;
	public static final int SP_CHAIN_012 = 173;
	public static final int SP_CHAIN_031 = 174;
	public static final int SP_CHAIN_032 = 175;

	public static final int SP_CHAIN_051 = 176;
	public static final int SP_CHAIN_052 = 177;
	public static final int SP_CHAIN_071 = 178;
	public static final int SP_CHAIN_072 = 179;
	public static final int SP_MED_ROOT_INVIS = 180;
	public static final int SP_MEDAL = 181;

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
	 * Rows 0, 2, 4 and 6 are never assigned, so they stay null. The static block below fills the
	 * odd rows when the class is initialised.
	 */
	private static final int[][] CHAINS_PER_SECTOR = new int[8][]; 
	static {
		// Each row holds two {cell, chain id} pairs. With cell 40, the cells are 23 and 33 here,
		// then 51 and 59, 57 and 47, and 29 and 21 in the rows below.
		CHAINS_PER_SECTOR[1] = new int[] { CENTRAL_CELL - 17, SP_CHAIN_011,  CENTRAL_CELL - 7, SP_CHAIN_012 };
		CHAINS_PER_SECTOR[3] = new int[] { CENTRAL_CELL + 11, SP_CHAIN_031,  CENTRAL_CELL + 19, SP_CHAIN_032 };
		CHAINS_PER_SECTOR[5] = new int[] { CENTRAL_CELL + 17, SP_CHAIN_051,  CENTRAL_CELL + 7, SP_CHAIN_052 };
		CHAINS_PER_SECTOR[7] = new int[] { CENTRAL_CELL - 11, SP_CHAIN_071,  CENTRAL_CELL - 19, SP_CHAIN_072 };
	}
}
