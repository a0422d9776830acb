/*
 * Gives the inherited CgedPrisonedTreasure behaviour this level's ids. onRestartGame passes
 * SP_RODS_DATA to initRods. Each leafProcess call forwards its time step with SP_FLARES and
 * GRP_SUNDUK to leafProcessSeffSunduk. Unlike the class with init, this one leaves the scorer
 * maximum untouched. handle returns false for every input event.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10023 extends CgedPrisonedTreasure{
	
	public static final int UID_SP_CGBG02 = 1002;
	
	public static final int UID_SP_GF_ROOT = 4000;	
	
	/**
	 * Sprite ids for the second and third rod rows; the suffix matches the rod sprite they are
	 * paired with in SP_RODS_DATA. SP_B12_003 (200) is declared here, but the table places it in
	 * the row with SP_PRUT_V_003.
	 */
	public static final int
		SP_B11_002 = 209,
		SP_B11_003 = 218,
		SP_B12_002 = 227,
		SP_B13_002 = 210,
		SP_B13_003 = 219,
		SP_B14_002 = 228,
		SP_B21_002 = 207,
		SP_B21_003 = 216,
		SP_B22_002 = 225,
		SP_B23_002 = 208,
		SP_B23_003 = 217,
		SP_B24_002 = 226,
		SP_B31_002 = 205,
		SP_B31_003 = 214,
		SP_B32_002 = 223,
		SP_B33_002 = 206,
		SP_B33_003 = 215,
		SP_B34_002 = 224,
		SP_B41_002 = 203,
		SP_B41_003 = 212,
		SP_B42_002 = 221,
		SP_B43_002 = 204,
		SP_B43_003 = 213,
		SP_B44_002 = 222,
		
		SP_B12_003 = 200,
		SP_PRUT_H_002 = 202,
		SP_PRUT_H_003 = 211,
		SP_PRUT_V_002 = 220;
	
	public static final int
		SP_GOLDCOIN001 = 131,
		SP_GOLDCOIN002 = 132,
		SP_GOLDCOIN003 = 133,
		SP_PRUT_V_001 = 184,
		SP_PRUT_V_003 = 193,
		SP_1SUNDUK = 130,
		SP_GF_ROOT = 183,
		SP_B12_001 = 191,
		SP_B14_001 = 192,
		SP_B14_003 = 201,
		SP_B22_001 = 189,
		SP_B22_003 = 198,
		SP_B24_001 = 190,
		SP_B24_003 = 199,
		SP_B32_001 = 187,
		SP_B32_003 = 196,
		SP_B34_001 = 188,
		SP_B34_003 = 197,
		SP_B42_001 = 185,
		SP_B42_003 = 194,
		SP_B44_001 = 186,
		SP_B44_003 = 195;
	public static final int SP_CHESTFLARE001 = 229, SP_CHESTFLARE002 = 230;
	
	public static final int UID_SP_CELLARROW_ROOT = 3050;
	
	public static final int GRP_SUNDUK = 129;
	
	protected static final int LTC = 21;
	
	protected static float DISKS_STRIDE = 9;
	
	protected static final int DISKS_MAXNUM = 4;
	
	// per row: two leading values, the rod sprite, then its disk sprites
	private static final int[][] SP_RODS_DATA = new int[][]{
		{12,57,SP_PRUT_V_001,SP_B12_001,SP_B22_001,SP_B32_001,SP_B42_001,SP_B14_001,SP_B24_001,SP_B34_001,SP_B44_001},
		{13,58,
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
		{14,59,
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
			29,
			33,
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
			38,
			42,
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
	 * An instance array holding the two flare ids, in the order they reach leafProcessSeffSunduk.
	 */
	private final int[] SP_FLARES = new int[]{
		SP_CHESTFLARE001, SP_CHESTFLARE002
	};
	
	public void onRestartGame() {
		// Passes the same static table on every restart; nothing in this class writes to it.
		initRods(SP_RODS_DATA);
	}
	
protected void leafProcess(float dt) {
	leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
}

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event without calling super.handle.
		return false;
	}
	
}
