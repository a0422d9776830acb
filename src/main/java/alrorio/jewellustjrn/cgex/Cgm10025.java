/*
 * Configures the inherited CgedPrisonedTreasure logic with three rows, all built on PRUT_H rods
 * with odd-column disks B11 through B43. onRestartGame passes SP_RODS_DATA to initRods.
 * leafProcess passes dt, the flare pair and GRP_SUNDUK to leafProcessSeffSunduk. handle returns
 * false for every input event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10025 extends CgedPrisonedTreasure{
	
public static final int UID_SP_CGBG02 = 1002;

/**
 * Disk ids, three per position. The 001, 002 and 003 suffixes select the rod row each id appears
 * in, matching SP_PRUT_H_001, SP_PRUT_H_002 and SP_PRUT_H_003.
 */
public static final int	SP_B11_001 = 176,
									SP_B11_002 = 186,
									SP_B11_003 = 195,
									SP_B13_001 = 177,
									SP_B13_002 = 187,
									SP_B13_003 = 196,
									SP_B21_001 = 174,
									SP_B21_002 = 184,
									SP_B21_003 = 193,
									SP_B23_001 = 175,
									SP_B23_002 = 185,
									SP_B23_003 = 194,
									SP_B31_001 = 172,
									SP_B31_002 = 182,
									SP_B31_003 = 191,
									SP_B33_001 = 173,
									SP_B33_002 = 183,
									SP_B33_003 = 192,
									SP_B41_001 = 170,
									SP_B41_002 = 180,
									SP_B41_003 = 189,
									SP_B43_001 = 171,
									SP_B43_002 = 181,
									SP_B43_003 = 190;
	
public static final int SP_GOLDCOIN001 = 166, SP_GOLDCOIN002 = 167, SP_GOLDCOIN003 = 168;

public static final int SP_PRUT_H_001 = 169, SP_PRUT_H_002 = 179, SP_PRUT_H_003 = 188;

public static final int SP_1SUNDUK = 165;

public static final int GRP_SUNDUK = 164;

public static final int SP_GF_ROOT = 178;

public static final int SP_CHESTFLARE001 = 197, SP_CHESTFLARE002 = 198;

public static final int UID_SP_GF_ROOT = 4000;


	protected static final int LTC = 21;
	
	protected static float DISKS_STRIDE = 9;
	
	protected static final int DISKS_MAXNUM = 4;
	
	// per row: two leading values, the rod sprite, then its disk sprites
	private static final int[][] SP_RODS_DATA = new int[][]{
		{20,24, SP_PRUT_H_001, SP_B11_001, SP_B21_001, SP_B31_001, SP_B41_001, SP_B13_001, SP_B23_001, SP_B33_001, SP_B43_001},
		{29,33, SP_PRUT_H_002, SP_B11_002, SP_B21_002, SP_B31_002, SP_B41_002, SP_B13_002, SP_B23_002, SP_B33_002, SP_B43_002},
		{38,42, SP_PRUT_H_003, SP_B11_003, SP_B21_003, SP_B31_003, SP_B41_003, SP_B13_003, SP_B23_003, SP_B33_003, SP_B43_003}		
	};
	
	/**
	 * An instance field holding the two flare ids handed to leafProcessSeffSunduk.
	 */
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};
	
	public static final int UID_GRP_SO_LKSHOOTER = 3060, UID_GRP_SO_LKSHOOTER1 = 3060;
	

	public void onRestartGame() {
		// Passes the static table on each restart.
		initRods(SP_RODS_DATA);
	}
	
	
	
protected void leafProcess(float dt) {
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event and does not delegate to super.handle.
		return false;
	}

	
	
}
