/*
 * Sets up one board of the CgedPrisonedTreasure game by giving its inherited logic fixed tables of
 * numeric ids. On restart, onRestartGame passes SP_RODS_DATA to the inherited initRods. On each
 * frame, leafProcess passes the time step, the two flare ids and GRP_SUNDUK to
 * leafProcessSeffSunduk. handle takes no input itself. The only instance field is the flare array,
 * so everything beyond these handoffs happens in the parent.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10004 extends CgedPrisonedTreasure {
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9f;
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG04 = 1002;
	
	public static final int SP_GF_ROOT = 141;
	public static final int SP_PRUT_H_004 = 140;
	/**
	 * The B constants come in suffix groups _001 to _004, and each group, with the SP_PRUT_H
	 * constant of the same suffix, matches one row of SP_RODS_DATA. The table repeats these values
	 * as literals, so renumbering a constant here without editing the table puts the two out of
	 * step.
	 */
	public static final int SP_B11_004 = 148;
	public static final int SP_B11_003 = 166;
	public static final int SP_B11_002 = 157;
	public static final int SP_B11_001 = 138;
	public static final int SP_B13_004 = 149;
	public static final int SP_B13_003 = 167;
	public static final int SP_B13_002 = 158;
	public static final int SP_B13_001 = 139;
	public static final int SP_B21_004 = 146;
	public static final int SP_B21_003 = 164;
	public static final int SP_B21_002 = 155;
	public static final int SP_B21_001 = 136;
	public static final int SP_B23_004 = 147;
	public static final int SP_B23_003 = 165;
	public static final int SP_B23_002 = 156;
	public static final int SP_B23_001 = 137;
	public static final int SP_B31_004 = 144;
	public static final int SP_B31_003 = 162;
	public static final int SP_B31_002 = 153;
	public static final int SP_B31_001 = 134;
	public static final int SP_B33_004 = 145;
	public static final int SP_B33_003 = 163;
	public static final int SP_B33_002 = 154;
	public static final int SP_B33_001 = 135;
	public static final int SP_B41_004 = 142;
	public static final int SP_B41_003 = 160;
	public static final int SP_B41_002 = 151;
	public static final int SP_B41_001 = 132;
	public static final int SP_B43_004 = 143;
	public static final int SP_B43_003 = 161;
	public static final int SP_B43_002 = 152;
	public static final int SP_B43_001 = 133;
	
	public static final int SP_GOLDCOIN = 131;
	
	public static final int SP_GOLDCOIN001 = 127;
	public static final int SP_GOLDCOIN002 = 128;
	public static final int SP_GOLDCOIN003 = 129;
	public static final int SP_PRUT_H_001 = 130;
	public static final int SP_PRUT_H_002 = 150;
	public static final int SP_PRUT_H_003 = 159;
	
	public static final int SP_1SUNDUK = 126;
	
	public static final int SP_CHESTFLARE001 = 168;
	public static final int SP_CHESTFLARE002 = 169;
	
	/**
	 * Each row holds eleven values: two leading numbers, then a PRUT_H id, then the B11, B21, B31
	 * and B41 ids, and last the B13, B23, B33 and B43 ids of the same suffix. For example, the
	 * first row's 130, 138, 136, 134, 132, 139, 137, 135, 133 are SP_PRUT_H_001 and then
	 * SP_B11_001 through SP_B43_001 in that order. Rows run from suffix _001 to _004.
	 */
	private static final int[][] SP_RODS_DATA = {{20, 24, 130, 138, 136, 134, 132, 139, 137, 135, 133},
							             {29, 33, 150, 157, 155, 153, 151, 158, 156, 154, 152},
							             {38, 42, 159, 166, 164, 162, 160, 167, 165, 163, 161},
							             {47, 51, 140, 148, 146, 144, 142, 149, 147, 145, 143}};

	/**
	 * Holds the same two values as SP_CHESTFLARE001 and SP_CHESTFLARE002 but as literals, so
	 * changing either constant means changing this array too.
	 */
	private final int[] SP_FLARES = {168, 169};

	public static final int GRP_SUNDUK = 125;
	
	
	@Override
	public void onRestartGame() {
			initRods(SP_RODS_DATA);
	}
	
	
	@Override
	protected void leafProcess(float dt) {
		this.leafProcessSeffSunduk(dt,SP_FLARES,GRP_SUNDUK);
	}
	
	
	/**
	 * Always returns false, so this board reports every input event as not handled.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}

}
