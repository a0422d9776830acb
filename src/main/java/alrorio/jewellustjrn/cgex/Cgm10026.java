/*
 * Provides this level's ids to the inherited CgedPrisonedTreasure logic. It uses a mixed layout:
 * one row with a PRUT_V rod and even-column disks, and two rows with PRUT_H rods and odd-column
 * disks. onRestartGame passes the table to initRods. leafProcess forwards dt, the flare pair and
 * GRP_SUNDUK to leafProcessSeffSunduk. handle returns false for every event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10026 extends CgedPrisonedTreasure{

	
public static final int UID_SP_CGBG02 = 1002;

public static final int UID_SP_GF_ROOT = 4000;
	
public static final int
	SP_B11_002 = 142,
	SP_B11_003 = 151,
	SP_B12_002 = 160,
	SP_B13_002 = 143,
	SP_B13_003 = 152,
	SP_B14_002 = 161,
	SP_B21_002 = 140,
	SP_B21_003 = 149,
	SP_B22_002 = 158,
	SP_B23_002 = 141,
	SP_B23_003 = 150,
	SP_B24_002 = 159,
	SP_B31_002 = 138,
	SP_B31_003 = 147,
	SP_B32_002 = 156,
	SP_B33_002 = 139,
	SP_B33_003 = 148,
	SP_B34_002 = 157,
	SP_B41_002 = 136,
	SP_B41_003 = 145,
	SP_B42_002 = 154,
	SP_B43_002 = 137,
	SP_B43_003 = 146,
	SP_B44_002 = 155,
	
	SP_PRUT_H_002 = 135,
	SP_PRUT_H_003 = 144,
	SP_PRUT_V_002 = 153;
	
public static final int
	SP_GOLDCOIN001 = 131,
	SP_GOLDCOIN002 = 132,
	SP_GOLDCOIN003 = 133,
	SP_1SUNDUK = 130,
	SP_GF_ROOT = 134;

public static final int GRP_SUNDUK = 129;

public static final int SP_CHESTFLARE001 = 162, SP_CHESTFLARE002 = 163;

	protected static final int LTC = 21;
	
	protected static float DISKS_STRIDE = 9;
	
	protected static final int DISKS_MAXNUM = 4;
	
	// per row: two leading values, the rod sprite, then its disk sprites
	private static final int[][] SP_RODS_DATA = new int[][]{
		{13, 58, SP_PRUT_V_002, SP_B12_002, SP_B22_002, SP_B32_002, SP_B42_002, SP_B14_002, SP_B24_002, SP_B34_002, SP_B44_002},
		{29,33,SP_PRUT_H_002,SP_B11_002,SP_B21_002,SP_B31_002,SP_B41_002,SP_B13_002,SP_B23_002,SP_B33_002,SP_B43_002},
		{38,42,SP_PRUT_H_003,SP_B11_003,SP_B21_003,SP_B31_003,SP_B41_003,SP_B13_003,SP_B23_003,SP_B33_003,SP_B43_003},
	};
	
	/**
	 * An instance array holding the two flare ids, in the order leafProcessSeffSunduk receives
	 * them.
	 */
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};
	
	public void onRestartGame() {
		// Passes the same static table on every restart.
		initRods(SP_RODS_DATA);
	}
	
	@Override
protected void leafProcess(float dt) {
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event without calling super.handle.
		return false;
	}

	
	
}
