/*
 * Two-row variant of the rod layout, wired the same way: the rod table goes to initRods on
 * restart, and the flare ids and GRP_SUNDUK go to leafProcessSeffSunduk each frame. No input is
 * handled.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10012 extends CgedPrisonedTreasure {

	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;

	@Override
	public void onRestartGame() {
		initRods(SP_RODS_DATA);
	}

	private static final int[][] SP_RODS_DATA =
			{
				{29, 33, 135, 142, 140, 138, 136, 143, 141, 139, 137}, 
				{38, 42, 144, 151, 149, 147, 145, 152, 150, 148, 146}
			};

	protected static final int DISKS_MAXNUM = 4;

	public final static int SP_1SUNDUK = 130;
	public final static int GRP_SUNDUK = 129;
	public final static int SP_GF_ROOT = 134;

	/**
	 * Values equal SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = { 153, 154 };

	@Override
	public boolean handle(InputEvent e) {
		return false;
	}

	@Override
	protected void leafProcess(float delta) {
		leafProcessSeffSunduk(delta, SP_FLARES, GRP_SUNDUK);
	}

	protected static float DISKS_STRIDE = 9.0f;

	public final static int SP_GOLDCOIN001 = 131;
	public final static int SP_GOLDCOIN002 = 132;
	public final static int SP_GOLDCOIN003 = 133;

	/**
	 * Only the _002 and _003 ids exist here, matching the two SP_PRUT_H rows of the table.
	 */
	public final static int SP_B11_002 = 142;
	public final static int SP_B11_003 = 151;
	public final static int SP_B13_002 = 143;
	public final static int SP_B13_003 = 152;

	public final static int SP_B21_002 = 140;
	public final static int SP_B21_003 = 149;
	public final static int SP_B23_002 = 141;
	public final static int SP_B23_003 = 150;

	public final static int SP_B31_002 = 138;
	public final static int SP_B31_003 = 147;
	public final static int SP_B33_002 = 139;
	public final static int SP_B33_003 = 148;

	public final static int SP_B41_002 = 136;
	public final static int SP_B41_003 = 145;
	public final static int SP_B43_002 = 137;
	public final static int SP_B43_003 = 146;

	public final static int SP_CHESTFLARE001 = 153;
	public final static int SP_CHESTFLARE002 = 154;
	public final static int SP_PRUT_H_002 = 135;
	public final static int SP_PRUT_H_003 = 144;
}
