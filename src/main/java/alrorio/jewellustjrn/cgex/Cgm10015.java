/*
 * Four-row variant in which every rod starts from an SP_PRUT_H id. The rod table goes to initRods
 * on restart, and the flare ids with GRP_SUNDUK go to leafProcessSeffSunduk each frame. No input
 * is handled.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10015 extends CgedPrisonedTreasure {

	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;

	@Override
	public void onRestartGame() {
		initRods(SP_RODS_DATA);
	}

	/**
	 * Row k lists two leading values, SP_PRUT_H_00k, SP_B11 to SP_B41, then SP_B13 to SP_B43, all
	 * with suffix _00k. Row one reads 148, then 155, 153, 151, 149, then 156, 154, 152, 150.
	 */
	private static final int[][] SP_RODS_DATA =
			{
				{20, 24, 148, 155, 153, 151, 149, 156, 154, 152, 150}, 
				{29, 33, 167, 174, 172, 170, 168, 175, 173, 171, 169}, 
				{38, 42, 176, 183, 181, 179, 177, 184, 182, 180, 178}, 
				{47, 51, 157, 165, 163, 161, 159, 166, 164, 162, 160}
			};

	protected static final int DISKS_MAXNUM = 4;

	public final static int SP_1SUNDUK = 144;
	public final static int GRP_SUNDUK = 143;
	/**
	 * 158 falls between ids of row four but is not itself listed there.
	 */
	public final static int SP_GF_ROOT = 158;

	/**
	 * Values equal SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = { 185, 186 };

	@Override
	public boolean handle(InputEvent e) {
		// Returns false for every event.
		return false;
	}

	@Override
	protected void leafProcess(float delta) {
		leafProcessSeffSunduk(delta, SP_FLARES, GRP_SUNDUK);
	}

	protected static float DISKS_STRIDE = 9.0f;

	public final static int SP_GOLDCOIN001 = 145;
	public final static int SP_GOLDCOIN002 = 146;
	public final static int SP_GOLDCOIN003 = 147;
	public final static int SP_PRUT_H_001 = 148;

	/**
	 * Only Bx1 and Bx3 ids appear, since the table has no vertical rows.
	 */
	public final static int SP_B11_001 = 155;
	public final static int SP_B11_002 = 174;
	public final static int SP_B11_003 = 183;
	public final static int SP_B11_004 = 165;
	public final static int SP_B13_001 = 156;
	public final static int SP_B13_002 = 175;
	public final static int SP_B13_003 = 184;
	public final static int SP_B13_004 = 166;

	public final static int SP_B21_001 = 153;
	public final static int SP_B21_002 = 172;
	public final static int SP_B21_003 = 181;
	public final static int SP_B21_004 = 163;
	public final static int SP_B23_001 = 154;
	public final static int SP_B23_002 = 173;
	public final static int SP_B23_003 = 182;
	public final static int SP_B23_004 = 164;

	public final static int SP_B31_001 = 151;
	public final static int SP_B31_002 = 170;
	public final static int SP_B31_003 = 179;
	public final static int SP_B31_004 = 161;
	public final static int SP_B33_001 = 152;
	public final static int SP_B33_002 = 171;
	public final static int SP_B33_003 = 180;
	public final static int SP_B33_004 = 162;

	public final static int SP_B41_001 = 149;
	public final static int SP_B41_002 = 168;
	public final static int SP_B41_003 = 177;
	public final static int SP_B41_004 = 159;
	public final static int SP_B43_001 = 150;
	public final static int SP_B43_002 = 169;
	public final static int SP_B43_003 = 178;
	public final static int SP_B43_004 = 160;

	public final static int SP_CHESTFLARE001 = 185;
	public final static int SP_CHESTFLARE002 = 186;
	public final static int SP_PRUT_H_002 = 167;
	public final static int SP_PRUT_H_003 = 176;
	public final static int SP_PRUT_H_004 = 157;

}
