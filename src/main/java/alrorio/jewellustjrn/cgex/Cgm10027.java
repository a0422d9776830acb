/*
 * Configures the inherited CgedPrisonedTreasure logic with one PRUT_V row and two PRUT_H rows.
 * onRestartGame passes SP_RODS_DATA to initRods. leafProcess forwards its time step, the flare
 * pair and GRP_SUNDUK to leafProcessSeffSunduk. The file also declares three UID group and sprite
 * constants (3070 to 3072) that the methods shown here do not read. handle returns false for every
 * event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10027 extends CgedPrisonedTreasure{
	
public static final int UID_SP_CGBG02 = 1002;

public static final int UID_SP_GF_ROOT = 4000;


/**
 * Disk ids for the rows are split over two declarations. Here, each suffix again names the rod row
 * the id belongs to.
 */
public static final int	SP_B11_002 = 154,
									SP_B11_003 = 163,
									SP_B12_002 = 172,
									
									SP_B13_002 = 155,
									SP_B13_003 = 164,
									SP_B14_002 = 173,
									SP_B21_002 = 152,
									SP_B21_003 = 161,
									SP_B22_002 = 170;
	
public static final int
	SP_B23_002 = 153,
	SP_B23_003 = 162,
	SP_B24_002 = 171,
	SP_B31_002 = 150,
	SP_B31_003 = 159,
	SP_B32_002 = 168,
	SP_B33_002 = 151,
	SP_B33_003 = 160,
	SP_B34_002 = 169,
	SP_B41_002 = 148,
	SP_B41_003 = 157,
	SP_B42_002 = 166,
	SP_B43_002 = 149,
	SP_B43_003 = 158,
	SP_B44_002 = 167,
	
	SP_PRUT_H_002 = 147,
	SP_PRUT_H_003 = 156,
	SP_PRUT_V_002 = 165;

public static final int
	SP_GOLDCOIN001 = 143,
	SP_GOLDCOIN002 = 144,
	SP_GOLDCOIN003 = 145,
	SP_1SUNDUK = 142,
	SP_GF_ROOT = 146;

public static final int GRP_SUNDUK = 141;

public static final int SP_CHESTFLARE001 = 174, SP_CHESTFLARE002 = 175;

protected static final int LTC = 37;

protected static float DISKS_STRIDE = 9;

protected static final int DISKS_MAXNUM = 4;

// per row: two leading values, the rod sprite, then its disk sprites
private static final int[][] SP_RODS_DATA = new int[][]{
		{29,74, SP_PRUT_V_002, SP_B12_002,SP_B22_002,SP_B32_002,SP_B42_002,
		SP_B14_002,SP_B24_002,SP_B34_002,SP_B44_002},
		{45,49,SP_PRUT_H_002,SP_B11_002,SP_B21_002,SP_B31_002,SP_B41_002,
		SP_B13_002,SP_B23_002,SP_B33_002,SP_B43_002},
		{54,58,SP_PRUT_H_003,SP_B11_003,SP_B21_003,SP_B31_003,SP_B41_003,
		SP_B13_003,SP_B23_003,SP_B33_003,SP_B43_003}
	};

public static final int UID_GRP_DEMCELL = 3070;
	
	public static final int UID_SP_DEVIL_1BG = 3072;
	
	public static final int UID_GRP_DEMHEAD = 3071;
	

	/**
	 * An instance field holding the two flare ids passed to leafProcessSeffSunduk.
	 */
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};
	

	public void onRestartGame() {
		// Passes the static table on each restart; this class never alters it.
		initRods(SP_RODS_DATA);
	}
	
	
protected void leafProcess(float dt) {
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event and does not consult super.handle.
		return false;
	}
	
}
