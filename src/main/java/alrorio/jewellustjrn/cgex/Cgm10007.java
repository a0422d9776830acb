/*
 * Sets up a three-row CgedPrisonedTreasure board. On restart, its id table goes to the inherited
 * initRods. On each frame, the time step, the flare pair and GRP_SUNDUK go to
 * leafProcessSeffSunduk. handle refuses input. Only the horizontal family is declared, and only
 * for suffixes _001 to _003.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10007 extends CgedPrisonedTreasure {
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9f;
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG02 = 1002;
	
	public static final int SP_GF_ROOT = 134;
	public static final int SP_PRUT_H_003 = 144;
	public static final int SP_PRUT_H_002 = 135;
	public static final int SP_PRUT_H_001 = 124;
	public static final int SP_B11_003 = 151;
	public static final int SP_B11_002 = 142;
	public static final int SP_B11_001 = 132;
	public static final int SP_B13_003 = 152;
	public static final int SP_B13_002 = 143;
	public static final int SP_B13_001 = 133;
	public static final int SP_B21_003 = 149;
	public static final int SP_B21_002 = 140;
	public static final int SP_B21_001 = 130;
	public static final int SP_B23_003 = 150;
	public static final int SP_B23_002 = 141;
	public static final int SP_B23_001 = 131;
	public static final int SP_B31_003 = 147;
	public static final int SP_B31_002 = 138;
	public static final int SP_B31_001 = 128;
	public static final int SP_B33_003 = 148;
	public static final int SP_B33_002 = 139;
	public static final int SP_B33_001 = 129;
	public static final int SP_B41_003 = 145;
	public static final int SP_B41_002 = 136;
	public static final int SP_B41_001 = 126;
	public static final int SP_B43_003 = 146;
	public static final int SP_B43_002 = 137;
	public static final int SP_B43_001 = 127;
	
	public static final int SP_GOLDCOIN = 125;
	
	public static final int SP_GOLDCOIN001 = 121;
	public static final int SP_GOLDCOIN002 = 122;
	public static final int SP_GOLDCOIN003 = 123;
	
	public static final int SP_1SUNDUK = 120;
	
	public static final int SP_CHESTFLARE001 = 153;
	public static final int SP_CHESTFLARE002 = 154;
	
	/**
	 * The rows use suffixes _001, _002 and _003 in order, each as two leading numbers, then
	 * PRUT_H, then B11, B21, B31, B41, B13, B23, B33, B43. For example, the first row's 124, 132,
	 * 130 are SP_PRUT_H_001, SP_B11_001 and SP_B21_001.
	 */
	private static final int[][] SP_RODS_DATA = {{2, 6, 124, 132, 130, 128, 126, 133, 131, 129, 127},
							             {11, 15, 135, 142, 140, 138, 136, 143, 141, 139, 137},
							             {20, 24, 144, 151, 149, 147, 145, 152, 150, 148, 146}
							             };

	/**
	 * Same values as SP_CHESTFLARE001 and SP_CHESTFLARE002, written as literals.
	 */
	private final int[] SP_FLARES = {153, 154};

	public static final int GRP_SUNDUK = 119;
	
	
	@Override
	public void onRestartGame() {
			initRods(SP_RODS_DATA);
	}
	
	
	@Override
	protected void leafProcess(float dt) {
		this.leafProcessSeffSunduk(dt,SP_FLARES,GRP_SUNDUK);
	}
	
	
	/**
	 * Returns false unconditionally, so no input event is consumed here.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}

}
