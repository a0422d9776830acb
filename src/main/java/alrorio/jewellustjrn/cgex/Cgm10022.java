/*
 * Supplies level-specific sprite and group ids to the inherited CgedPrisonedTreasure logic.
 * onRestartGame passes the static rod table to initRods, and leafProcess passes the time step, the
 * two flare ids and GRP_SUNDUK to leafProcessSeffSunduk. init also sets the shared scorer maximum
 * to 250. handle returns false for every input event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.jewellustjrn.StarRating;

public class Cgm10022 extends CgedPrisonedTreasure{

	
public static final int UID_SP_CGBG02 = 1002;
	
public static final int UID_SP_GF_ROOT = 4000;	
	
/**
 * Disk and rod sprite ids for the second and third rod rows. The 002 or 003 suffix matches the rod
 * sprite they share a row with in SP_RODS_DATA; for example, SP_B11_002 sits in the SP_PRUT_H_002
 * row.
 */
public static final int
	SP_B11_002 = 181,
	SP_B11_003 = 190,
	SP_B12_002 = 199,
	SP_B13_002 = 182,
	SP_B13_003 = 191,
	SP_B14_002 = 200,
	SP_B21_002 = 179,
	SP_B21_003 = 188,
	SP_B22_002 = 197,
	SP_B23_002 = 180,
	SP_B23_003 = 189,
	SP_B24_002 = 198,
	SP_B31_002 = 177,
	SP_B31_003 = 186,
	SP_B32_002 = 195,
	SP_B33_002 = 178,
	SP_B33_003 = 187,
	SP_B34_002 = 196,
	SP_B41_002 = 175,
	SP_B41_003 = 184,
	SP_B42_002 = 193,
	SP_B43_002 = 176,
	SP_B43_003 = 185,
	SP_B44_002 = 194,
	
	SP_B12_003 = 172,
	SP_PRUT_H_002 = 174,
	SP_PRUT_H_003 = 183,
	SP_PRUT_V_002 = 192;

public static final int
	SP_GOLDCOIN001 = 152,
	SP_GOLDCOIN002 = 153,
	SP_GOLDCOIN003 = 154,
	SP_PRUT_V_001 = 156,
	SP_PRUT_V_003 = 165,
	SP_1SUNDUK = 151,
	SP_GF_ROOT = 155,
	SP_B12_001 = 163,
	SP_B14_001 = 164,
	SP_B14_003 = 173,
	SP_B22_001 = 161,
	SP_B22_003 = 170,
	SP_B24_001 = 162,
	SP_B24_003 = 171,
	SP_B32_001 = 159,
	SP_B32_003 = 168,
	SP_B34_001 = 160,
	SP_B34_003 = 169,
	SP_B42_001 = 157,
	SP_B42_003 = 166,
	SP_B44_001 = 158,
	SP_B44_003 = 167;

public static final int UID_GRP_SO_GONG = 3040;

public static final int UID_SP_SO_GONG_3PROGRESS = 500;

public static final int GRP_SUNDUK = 150;

public static final int SP_CHESTFLARE001 = 201, SP_CHESTFLARE002 = 202;

	protected static final int LTC = 39;
	
	protected static float DISKS_STRIDE = 9;
	
	protected static final int DISKS_MAXNUM = 4;
	
	// per row: two leading values, the rod sprite, then its disk sprites
	private static final int[][] SP_RODS_DATA = new int[][]{
		{30,75,SP_PRUT_V_001,SP_B12_001,SP_B22_001,SP_B32_001,SP_B42_001,SP_B14_001,SP_B24_001,SP_B34_001,SP_B44_001},
		{31,76,
			SP_PRUT_V_002,
			SP_B12_002,
			SP_B22_002,
			SP_B32_002,
			SP_B42_002,
			SP_B14_002,
			SP_B24_002,
			SP_B34_002,
			SP_B44_002
		},
		{32,77,
			SP_PRUT_V_003,
			SP_B12_003,
			SP_B22_003,
			SP_B32_003,
			SP_B42_003,
			SP_B14_003,
			SP_B24_003,
			SP_B34_003,
			SP_B44_003
		},
		{
			47,
			51,
		    SP_PRUT_H_002,
		    SP_B11_002,
		    SP_B21_002,
		    SP_B31_002,
		    SP_B41_002,
		    SP_B13_002,
		    SP_B23_002,
		    SP_B33_002,
		    SP_B43_002
		},
		{
			56,
			60,
		    SP_PRUT_H_003,
		    SP_B11_003,
		    SP_B21_003,
		    SP_B31_003,
		    SP_B41_003,
		    SP_B13_003,
		    SP_B23_003,
		    SP_B33_003,
		    SP_B43_003
		}		
	};
	
	/**
	 * An instance field, so each object gets its own array. It holds the two flare ids in the
	 * order leafProcessSeffSunduk receives them.
	 */
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};
	
	
	public void init() {
		// StarRating.scorer is static state, so this 250 stays in force for every later reader
		// until something else writes it.
		StarRating.scorer.maxValue = 250;
	}
	
	public void onRestartGame() {
		// The table has five rows of eleven ints each. In the PRUT_V rows the leading pair differs
		// by 45 (30 and 75), and in the PRUT_H rows it differs by 4 (47 and 51).
		initRods(SP_RODS_DATA);
	}
	
protected void leafProcess(float dt) {
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}


	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event and never delegates to super.handle.
		return false;
	}

	
	
}
