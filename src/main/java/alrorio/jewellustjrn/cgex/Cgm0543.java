/*
 * Gives the chain table for a board where only sectors 0, 1, 3, 5 and 7 carry chains. Its sprite
 * ids run from 141 to 151, and it passes the table with the medal to setChains on each leafReset.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0543 extends CgedChains
{
	private static final int		RS = 9;
	private static final int		CENTRAL_CELL = 58;

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG03	= 1002;

	//CHAINS
	public static final int SP_CHAIN_002 = 141; //141
	public static final int SP_CHAIN_003 = SP_CHAIN_002 + 1;
	public static final int SP_CHAIN_001 = SP_CHAIN_002 + 2;

	public static final int SP_CHAIN_011 = SP_CHAIN_002 + 3;

	/**
	 * These are declared before the sector-3 chains but numbered after them: they are 147 and 148,
	 * while SP_CHAIN_031 and SP_CHAIN_032 are 145 and 146.
	 */
	public static final int SP_CHAIN_051 = SP_CHAIN_002 + 6;
	public static final int SP_CHAIN_052 = SP_CHAIN_002 + 7;

	public static final int SP_CHAIN_031 = SP_CHAIN_002 + 4;
	public static final int SP_CHAIN_032 = SP_CHAIN_002 + 5;

	public static final int SP_CHAIN_072 = SP_CHAIN_002 + 8;

	public static final int SP_MED_ROOT_INVIS = SP_CHAIN_002 + 9;
	public static final int SP_MEDAL = SP_CHAIN_002 + 10;


	// pairs: cell, chain sprite
	private static final int[][] CHAINS_PER_SECTOR = new int[][] {
		//Sector 0
		{
			40, SP_CHAIN_002,
			40, SP_CHAIN_003,
			40, SP_CHAIN_001
		},
		//Sector 1
		{
			41, SP_CHAIN_011
		},
		//Sector 2
		null,
		//Sector 3
		{
			69, SP_CHAIN_031,
			77, SP_CHAIN_032
		},

		//Sector 4
		null,
		//Sector 5
		{
			75, SP_CHAIN_051,
			65, SP_CHAIN_052
		},
		//Sector 6
		null,
		//Sector 7
		{
			39, SP_CHAIN_072
		},
	};

	/**
	 * Sectors 2, 4 and 6 are null rows, so setChains receives three null entries. Sector 0 lists
	 * cell 40 three times, each time with a different chain.
	 */
	@Override
	public void leafReset()
	{
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}
}
