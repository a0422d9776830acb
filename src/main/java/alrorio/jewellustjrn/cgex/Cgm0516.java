/*
 * Describes which chain sprites sit on which board cells in each of eight sectors, and passes that
 * table with the medal sprite to setChains from CgedChains each time leafReset runs. Chain ids are
 * counted up from a base of 122 and occupy 123 to 137. The two medal ids, 138 and 139, come after
 * them.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0516 extends CgedChains
{
	private static final int		RS = 9;
	private static final int		CENTRAL_CELL = 58;

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG03	= 1002;

	public static final int SP_GF_ROOTBIAS = 122;
	//CHAINS
	public static final int SP_CHAIN_002 = SP_GF_ROOTBIAS + 1; //123
	public static final int SP_CHAIN_003 = SP_GF_ROOTBIAS + 2;
	public static final int SP_CHAIN_001 = SP_GF_ROOTBIAS + 3;

	public static final int SP_CHAIN_011 = SP_GF_ROOTBIAS + 4;
	public static final int SP_CHAIN_012 = SP_GF_ROOTBIAS + 5;


	public static final int SP_CHAIN_022 = SP_GF_ROOTBIAS + 6;
	public static final int SP_CHAIN_023 = SP_GF_ROOTBIAS + 7;
	public static final int SP_CHAIN_021 = SP_GF_ROOTBIAS + 8;


	public static final int SP_CHAIN_031 = SP_GF_ROOTBIAS + 9;



	public static final int SP_CHAIN_063 = SP_GF_ROOTBIAS + 11;
	public static final int SP_CHAIN_062 = SP_GF_ROOTBIAS + 12;
	public static final int SP_CHAIN_061 = SP_GF_ROOTBIAS + 13;

	public static final int SP_CHAIN_071 = SP_GF_ROOTBIAS + 14;
	public static final int SP_CHAIN_072 = SP_GF_ROOTBIAS + 15;

	/**
	 * Declared out of order: 122 + 10 = 132 falls between SP_CHAIN_031 (131) and SP_CHAIN_063
	 * (133).
	 */
	public static final int SP_CHAIN_052 = SP_GF_ROOTBIAS + 10;

	public static final int SP_MED_ROOT_INVIS = SP_GF_ROOTBIAS + 16;
	public static final int SP_MEDAL = SP_GF_ROOTBIAS + 17;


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
			41, SP_CHAIN_011,
			51, SP_CHAIN_012
		},
		//Sector 2
		{
			60, SP_CHAIN_022,
			60, SP_CHAIN_023,
			60, SP_CHAIN_021,
		},
		//Sector 3
		{
			69, SP_CHAIN_031
		},

		//Sector 4
		null,

		//Sector 5
		{
			65, SP_CHAIN_052,
		},


		//Sector 6
		{
			56, SP_CHAIN_063,
			56, SP_CHAIN_062,
			56, SP_CHAIN_061
		},
		//Sector 7
		{
			47, SP_CHAIN_071,
			39, SP_CHAIN_072,
		},
	};

	/**
	 * Passes the same static table on every reset. Sector 4 is a null row, so setChains receives
	 * null there rather than an empty array. Sectors 0, 2 and 6 each list one cell three times,
	 * with a different chain each time.
	 */
	@Override
	public void leafReset()
	{
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}
}
