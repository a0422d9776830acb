/*
 * Sets up a three-row CgedPrisonedTreasure board. onRestartGame gives SP_RODS_DATA to the
 * inherited initRods, and leafProcess passes each frame's time step to leafProcessSeffSunduk with
 * the flare ids and GRP_SUNDUK. Input is declined. Only the horizontal id family is declared, and
 * only for suffixes _002 to _004.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10006 extends CgedPrisonedTreasure {
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9f;
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG02 = 1002;
	
	public static final int SP_GF_ROOT = 133;
	public static final int SP_PRUT_H_004 = 132;
	public static final int SP_B11_004 = 140;
	public static final int SP_B11_003 = 158;
	public static final int SP_B11_002 = 149;
	public static final int SP_B13_004 = 141;
	public static final int SP_B13_003 = 159;
	public static final int SP_B13_002 = 150;
	public static final int SP_B21_004 = 138;
	public static final int SP_B21_003 = 156;
	public static final int SP_B21_002 = 147;
	public static final int SP_B23_004 = 139;
	public static final int SP_B23_003 = 157;
	public static final int SP_B23_002 = 148;
	public static final int SP_B31_004 = 136;
	public static final int SP_B31_003 = 154;
	public static final int SP_B31_002 = 145;
	public static final int SP_B33_004 = 137;
	public static final int SP_B33_003 = 155;
	public static final int SP_B33_002 = 146;
	public static final int SP_B41_004 = 134;
	public static final int SP_B41_003 = 152;
	public static final int SP_B41_002 = 143;
	public static final int SP_B43_004 = 135;
	public static final int SP_B43_003 = 153;
	public static final int SP_B43_002 = 144;
	
	public static final int SP_GOLDCOIN = 131;
	
	public static final int SP_GOLDCOIN001 = 128;
	public static final int SP_GOLDCOIN002 = 129;
	public static final int SP_GOLDCOIN003 = 130;
	public static final int SP_PRUT_H_002 = 142;
	public static final int SP_PRUT_H_003 = 151;
	
	public static final int SP_1SUNDUK = 127;
	
	public static final int SP_CHESTFLARE001 = 160;
	public static final int SP_CHESTFLARE002 = 161;
	
	/**
	 * The rows use suffixes _002, _003 and _004 in that order, with columns laid out as PRUT_H,
	 * B11, B21, B31, B41, B13, B23, B33, B43 after the two leading numbers. The last row, for
	 * example, begins 132 = SP_PRUT_H_004, 140 = SP_B11_004. No _001 row exists here.
	 */
	private static final int[][] SP_RODS_DATA = {{56, 60, 142, 149, 147, 145, 143, 150, 148, 146, 144},
							             {65, 69, 151, 158, 156, 154, 152, 159, 157, 155, 153},
							             {74, 78, 132, 140, 138, 136, 134, 141, 139, 137, 135}
							             };

	/**
	 * Repeats the SP_CHESTFLARE001 and SP_CHESTFLARE002 values as literals.
	 */
	private final int[] SP_FLARES = {160, 161};

	public static final int GRP_SUNDUK = 126;
	
	
	@Override
	public void onRestartGame() {
			initRods(SP_RODS_DATA);
	}
	
	
	@Override
	protected void leafProcess(float dt) {
		this.leafProcessSeffSunduk(dt,SP_FLARES,GRP_SUNDUK);
	}
	
	
	/**
	 * Always false: this board leaves every input event unhandled.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}

}
