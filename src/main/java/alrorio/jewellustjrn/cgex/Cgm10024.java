/*
 * Feeds the inherited CgedPrisonedTreasure logic a smaller rod layout of three rows, all with
 * PRUT_V rods and even-column disk ids. onRestartGame passes that table to initRods. leafProcess
 * passes its time step, the two flares and GRP_SUNDUK to leafProcessSeffSunduk. handle returns
 * false for every event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10024 extends CgedPrisonedTreasure{

	
public static final int UID_SP_CGBG02 = 1002;
	
public static final int
	SP_B12_002 = 167,
	SP_B14_002 = 168,
	SP_B22_002 = 165,
	SP_B24_002 = 166,
	SP_B32_002 = 163,
	SP_B34_002 = 164,
	SP_B42_002 = 161,
	SP_B44_002 = 162;
	
public static final int
	SP_GOLDCOIN001 = 138,
	SP_GOLDCOIN002 = 139,
	SP_GOLDCOIN003 = 140,
	SP_B12_001 = 149,
	SP_B14_001 = 150,
	SP_B22_001 = 147,
	SP_B24_001 = 148,
	SP_B32_001 = 145,
	SP_B34_001 = 146,
	SP_B42_001 = 143,
	SP_B44_001 = 144,
	SP_PRUT_V_002 = 160,
	SP_1SUNDUK = 137,
	SP_GF_ROOT = 141,
	SP_B12_003 = 158,
	SP_B14_003 = 159,
	SP_B22_003 = 156,
	SP_B24_003 = 157,
	SP_B32_003 = 154,
	SP_B34_003 = 155,
	SP_B42_003 = 152,
	SP_B44_003 = 153,
	
	SP_PRUT_V_001 = 142,
	SP_PRUT_V_003 = 151;

public static final int UID_SP_GF_ROOT = 4000;

public static final int GRP_SUNDUK = 136;

public static final int SP_CHESTFLARE001 = 169, SP_CHESTFLARE002 = 170;

	protected static final int LTC = 21;
	
	protected static float DISKS_STRIDE = 9;
	
	protected static final int DISKS_MAXNUM = 4;
	
	// per row: two leading values, the rod sprite, then its disk sprites
	private static final int[][] SP_RODS_DATA = new int[][]{
		{12,57,SP_PRUT_V_001,SP_B12_001,SP_B22_001,SP_B32_001,SP_B42_001,SP_B14_001,SP_B24_001,SP_B34_001,SP_B44_001},
		{13,58,SP_PRUT_V_002,SP_B12_002,SP_B22_002,SP_B32_002,SP_B42_002,SP_B14_002,SP_B24_002,SP_B34_002,SP_B44_002},
		{14,59,SP_PRUT_V_003,SP_B12_003,SP_B22_003,SP_B32_003,SP_B42_003,SP_B14_003,SP_B24_003,SP_B34_003,SP_B44_003}	
	};
	
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};

	public void onRestartGame() {
		// Passes the static table on each restart; the table is never modified here.
		initRods(SP_RODS_DATA);
	}

	
	
	@Override
protected void leafProcess(float dt) {
	// The time step dt is forwarded unchanged.
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event and does not consult super.handle.
		return false;
	}

}
