/*
 * A CgedChains scene whose leafReset passes the medal sprite (173) and a per-sector chain table to
 * setChains. The table has 8 rows, one for each sector. Rows 0, 2 and 6 each hold three
 * number/sprite pairs, row 4 holds one pair, and the odd-numbered rows are null.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0118 extends CgedChains
{

	public static final int UID_SP_CGBG04 = 1002;
	public static final int SP_CHAIN_001 = 164;
	public static final int SP_CHAIN_002 = 162;
	public static final int SP_CHAIN_003 = 163;
	public static final int SP_CHAIN_021 = 167;
	public static final int SP_CHAIN_022 = 165;
	public static final int SP_CHAIN_023 = 166;
	public static final int SP_CHAIN_041 = 168;
	public static final int SP_CHAIN_061 = 171;
	public static final int SP_CHAIN_062 = 170;
	public static final int SP_CHAIN_063 = 169;
	public static final int SP_MED_ROOT_INVIS = 172;
	public static final int SP_MEDAL = 173;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	private static final int SECTOR_RAY_COUNT = 9;
	private static final int CENTRAL_CELL = 58;

	// sectors without chains stay null
	private static final int[][] CHAINS_PER_SECTOR = {
			{40, SP_CHAIN_002, 40, SP_CHAIN_003, 40, SP_CHAIN_001},
			null, {60, SP_CHAIN_022, 60, SP_CHAIN_023, 60, SP_CHAIN_021}, null, {76, SP_CHAIN_041},
			null, {56, SP_CHAIN_063, 56, SP_CHAIN_062, 56, SP_CHAIN_061}, null,
	};

	@Override
	public void leafReset()
	{
		// Each non-null row alternates a number with a chain sprite. For example, row 0 pairs 40
		// with sprites 162, 163 and 164, in that order.
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}

}
