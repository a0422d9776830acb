/*
 * Binds one board layout to the inherited CgedPrisonedTreasure logic through fixed id tables. On
 * restart, onRestartGame passes SP_RODS_DATA to initRods. Every frame, leafProcess forwards the
 * delta, the two flare ids and GRP_SUNDUK to leafProcessSeffSunduk. No input is acted on here, and
 * the named int constants repeat the ids listed in the rod table and the flare array.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10010 extends CgedPrisonedTreasure {
	public static final int UID_SP_CGBG04 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;

	@Override
	public void onRestartGame() {
		// All five rows of the table go to the inherited initRods on every restart.
		initRods(SP_RODS_DATA);
	}

	/**
	 * Each row holds eleven ints: two leading values, an SP_PRUT id, then eight SP_B ids. Row one
	 * reads 136 = SP_PRUT_V_001, then 143, 141, 139, 137 = SP_B12_001 to SP_B42_001, then 144,
	 * 142, 140, 138 = SP_B14_001 to SP_B44_001. The last two rows use SP_PRUT_H ids with the Bx1
	 * and Bx3 ids in the same order.
	 */
	private static final int[][] SP_RODS_DATA =
			{
				{21, 66, 136, 143, 141, 139, 137, 144, 142, 140, 138}, 
				{22, 67, 172, 179, 177, 175, 173, 180, 178, 176, 174}, 
				{23, 68, 145, 152, 150, 148, 146, 153, 151, 149, 147},

				{38, 42, 154, 161, 159, 157, 155, 162, 160, 158, 156}, 
				{47, 51, 163, 170, 168, 166, 164, 171, 169, 167, 165}
			};

	protected static final int DISKS_MAXNUM = 4;

	public static final int SP_1SUNDUK = 132;
	public static final int GRP_SUNDUK = 131;

	/**
	 * Same values as SP_CHESTFLARE001 and SP_CHESTFLARE002, in that order.
	 */
	private final static int[] SP_FLARES = { 181, 182 };

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event, so this class adds no input handling of its own.
		return false;
	}

	@Override
	protected void leafProcess(float delta) {
		leafProcessSeffSunduk(delta, SP_FLARES, GRP_SUNDUK);
	}

	/**
	 * Not final, so an assignment anywhere changes it for every instance.
	 */
	protected static float DISKS_STRIDE = 9.0f;

	public final static int SP_GOLDCOIN001 = 133;
	public final static int SP_GOLDCOIN002 = 134;
	public final static int SP_GOLDCOIN003 = 135;

	/**
	 * Each SP_Bnm_k id appears once in SP_RODS_DATA, in the row whose SP_PRUT id has the same _k
	 * suffix.
	 */
	public final static int SP_B11_002 = 161;
	public final static int SP_B11_003 = 170;
	public final static int SP_B12_001 = 143;
	public final static int SP_B12_002 = 179;
	public final static int SP_B12_003 = 152;
	public final static int SP_B13_002 = 162;
	public final static int SP_B13_003 = 171;
	public final static int SP_B14_001 = 144;
	public final static int SP_B14_002 = 180;
	public final static int SP_B14_003 = 153;

	public final static int SP_B21_002 = 159;
	public final static int SP_B21_003 = 168;
	public final static int SP_B22_001 = 141;
	public final static int SP_B22_002 = 177;
	public final static int SP_B22_003 = 150;
	public final static int SP_B23_002 = 160;
	public final static int SP_B23_003 = 169;
	public final static int SP_B24_001 = 142;
	public final static int SP_B24_002 = 178;
	public final static int SP_B24_003 = 151;

	public final static int SP_B31_002 = 157;
	public final static int SP_B31_003 = 166;

	public final static int SP_B32_001 = 139;
	public final static int SP_B32_002 = 175;
	public final static int SP_B32_003 = 148;
	public final static int SP_B33_002 = 158;
	public final static int SP_B33_003 = 167;
	public final static int SP_B34_001 = 140;
	public final static int SP_B34_002 = 176;
	public final static int SP_B34_003 = 149;

	public final static int SP_B41_002 = 155;
	public final static int SP_B41_003 = 164;
	public final static int SP_B42_001 = 137;
	public final static int SP_B42_002 = 173;
	public final static int SP_B42_003 = 146;
	public final static int SP_B43_002 = 156;
	public final static int SP_B43_003 = 165;
	public final static int SP_B44_001 = 138;
	public final static int SP_B44_002 = 174;
	public final static int SP_B44_003 = 147;

	public final static int SP_CHESTFLARE001 = 181;
	public final static int SP_CHESTFLARE002 = 182;
	public final static int SP_PRUT_H_002 = 154;
	public final static int SP_PRUT_H_003 = 163;
	public final static int SP_PRUT_V_001 = 136;
	public final static int SP_PRUT_V_002 = 172;
	public final static int SP_PRUT_V_003 = 145;

}
