/*
 * Sets up a five-row CgedPrisonedTreasure board that mixes both id families. onRestartGame gives
 * SP_RODS_DATA to the inherited initRods. leafProcess passes each frame's time step, the flare
 * pair and GRP_SUNDUK to leafProcessSeffSunduk. handle turns down every event. The vertical PRUT_V
 * family covers suffixes _001 to _003, and the horizontal PRUT_H family only _002 and _003.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10008 extends CgedPrisonedTreasure {
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9f;
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG02 = 1002;
	
	public static final int SP_GF_ROOT = 135;
	/**
	 * Only the _002 and _003 horizontal groups are declared; they match the fourth and fifth rows
	 * of SP_RODS_DATA.
	 */
	public static final int SP_PRUT_H_003 = 163;
	public static final int SP_PRUT_H_002 = 154;
	public static final int SP_B11_003 = 170;
	public static final int SP_B11_002 = 161;
	public static final int SP_B13_003 = 171;
	public static final int SP_B13_002 = 162;
	public static final int SP_B21_003 = 168;
	public static final int SP_B21_002 = 159;
	public static final int SP_B23_003 = 169;
	public static final int SP_B23_002 = 160;
	public static final int SP_B31_003 = 166;
	public static final int SP_B31_002 = 157;
	public static final int SP_B33_003 = 167;
	public static final int SP_B33_002 = 158;
	public static final int SP_B41_003 = 164;
	public static final int SP_B41_002 = 155;
	public static final int SP_B43_003 = 165;
	public static final int SP_B43_002 = 156;
	
	public static final int SP_GOLDCOIN = 134;
	
	public static final int SP_GOLDCOIN001 = 131;
	public static final int SP_GOLDCOIN002 = 132;
	public static final int SP_GOLDCOIN003 = 133;

	
	/**
	 * Vertical family, suffixes _001 to _003, matching the first three rows of SP_RODS_DATA.
	 */
	public static final int SP_B12_003 = 152;
	public static final int SP_B12_002 = 179;
	public static final int SP_B12_001 = 143;
	public static final int SP_B14_003 = 153;
	public static final int SP_B14_002 = 180;
	public static final int SP_B14_001 = 144;
	public static final int SP_B22_003 = 150;
	public static final int SP_B22_002 = 177;
	public static final int SP_B22_001 = 141;
	public static final int SP_B24_003 = 151;
	public static final int SP_B24_002 = 178;
	public static final int SP_B24_001 = 142;
	public static final int SP_B32_003 = 148;
	public static final int SP_B32_002 = 175;
	public static final int SP_B32_001 = 139;
	public static final int SP_B34_003 = 149;
	public static final int SP_B34_002 = 176;
	public static final int SP_B34_001 = 140;
	public static final int SP_B42_003 = 146;
	public static final int SP_B42_002 = 173;
	public static final int SP_B42_001 = 137;
	public static final int SP_B44_003 = 147;
	public static final int SP_B44_002 = 174;
	public static final int SP_B44_001 = 138;
	public static final int SP_PRUT_V_003 = 145;
	public static final int SP_PRUT_V_002 = 172;
	public static final int SP_PRUT_V_001 = 136;
	
	public static final int SP_1SUNDUK = 130;
	
	public static final int SP_CHESTFLARE001 = 181;
	public static final int SP_CHESTFLARE002 = 182;
	
	/**
	 * The first three rows use the vertical column order PRUT_V, B12, B22, B32, B42, B14, B24,
	 * B34, B44. For example, the first row's 136, 143, 141 are SP_PRUT_V_001, SP_B12_001 and
	 * SP_B22_001. The last two rows use the horizontal order PRUT_H, B11, B21, B31, B41, B13, B23,
	 * B33, B43 for suffixes _002 and _003. For example, the fourth row begins 154 = SP_PRUT_H_002,
	 * 161 = SP_B11_002.
	 */
	private static final int[][] SP_RODS_DATA = {{12, 57, 136, 143, 141, 139, 137, 144, 142, 140, 138},
							             {13, 58, 172, 179, 177, 175, 173, 180, 178, 176, 174},
							             {14, 59, 145, 152, 150, 148, 146, 153, 151, 149, 147},
							             {29, 33, 154, 161, 159, 157, 155, 162, 160, 158, 156},
							             {38, 42, 163, 170, 168, 166, 164, 171, 169, 167, 165}};

	/**
	 * Literal copies of SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = {181, 182};

	public static final int GRP_SUNDUK = 129;
	
	
	@Override
	public void onRestartGame() {
			initRods(SP_RODS_DATA);
	}
	
	
	@Override
	protected void leafProcess(float dt) {
		this.leafProcessSeffSunduk(dt,SP_FLARES,GRP_SUNDUK);
	}
	
	
	/**
	 * Always false, leaving every input event to other handlers.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}

}
