/*
 * Sets up a CgedPrisonedTreasure board with seven id rows, which is more than the four-row boards.
 * onRestartGame gives SP_RODS_DATA to the inherited initRods. leafProcess passes the frame time,
 * the flare pair and GRP_SUNDUK to leafProcessSeffSunduk on each frame. handle declines all input.
 * There are two families of ids. One is the horizontal PRUT_H group with B11 to B43, suffixes _001
 * to _004. The other is the vertical PRUT_V group with B12 to B44, suffixes _001 to _003. The
 * table lists the vertical rows before the horizontal ones.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10005 extends CgedPrisonedTreasure {
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9f;
	
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG02 = 1002;
	
	public static final int SP_GF_ROOT = 153;
	public static final int SP_PRUT_H_004 = 152;
	/**
	 * The horizontal family: each _00n suffix, together with SP_PRUT_H_00n, makes up one of the
	 * last four rows of SP_RODS_DATA.
	 */
	public static final int SP_B11_004 = 160;
	public static final int SP_B11_003 = 196;
	public static final int SP_B11_002 = 187;
	public static final int SP_B11_001 = 150;
	public static final int SP_B13_004 = 161;
	public static final int SP_B13_003 = 197;
	public static final int SP_B13_002 = 188;
	public static final int SP_B13_001 = 151;
	public static final int SP_B21_004 = 158;
	public static final int SP_B21_003 = 194;
	public static final int SP_B21_002 = 185;
	public static final int SP_B21_001 = 148;
	public static final int SP_B23_004 = 159;
	public static final int SP_B23_003 = 195;
	public static final int SP_B23_002 = 186;
	public static final int SP_B23_001 = 149;
	public static final int SP_B31_004 = 156;
	public static final int SP_B31_003 = 192;
	public static final int SP_B31_002 = 183;
	public static final int SP_B31_001 = 146;
	public static final int SP_B33_004 = 157;
	public static final int SP_B33_003 = 193;
	public static final int SP_B33_002 = 184;
	public static final int SP_B33_001 = 147;
	public static final int SP_B41_004 = 154;
	public static final int SP_B41_003 = 190;
	public static final int SP_B41_002 = 181;
	public static final int SP_B41_001 = 144;
	public static final int SP_B43_004 = 155;
	public static final int SP_B43_003 = 191;
	public static final int SP_B43_002 = 182;
	public static final int SP_B43_001 = 145;
	
	/**
	 * The vertical family: B12/B14/B22/B24/B32/B34/B42/B44 with SP_PRUT_V, suffixes _001 to _003,
	 * filling the first three rows of SP_RODS_DATA.
	 */
	public static final int SP_B12_003 = 178;
	public static final int SP_B12_002 = 205;
	public static final int SP_B12_001 = 169;
	public static final int SP_B14_003 = 179;
	public static final int SP_B14_002 = 206;
	public static final int SP_B14_001 = 170;
	public static final int SP_B22_003 = 176;
	public static final int SP_B22_002 = 203;
	public static final int SP_B22_001 = 167;
	public static final int SP_B24_003 = 177;
	public static final int SP_B24_002 = 204;
	public static final int SP_B24_001 = 168;
	public static final int SP_B32_003 = 174;
	public static final int SP_B32_002 = 201;
	public static final int SP_B32_001 = 165;
	public static final int SP_B34_003 = 175;
	public static final int SP_B34_002 = 202;
	public static final int SP_B34_001 = 166;
	public static final int SP_B42_003 = 172;
	public static final int SP_B42_002 = 199;
	public static final int SP_B42_001 = 163;
	public static final int SP_B44_003 = 173;
	public static final int SP_B44_002 = 200;
	public static final int SP_B44_001 = 164;
	public static final int SP_PRUT_V_001 = 162;
	public static final int SP_PRUT_V_003 = 171;
	public static final int SP_PRUT_V_002 = 198;
	
	public static final int SP_GOLDCOIN = 143;
	
	public static final int SP_GOLDCOIN001 = 139;
	public static final int SP_GOLDCOIN002 = 140;
	public static final int SP_GOLDCOIN003 = 141;
	public static final int SP_PRUT_H_001 = 142;
	public static final int SP_PRUT_H_002 = 180;
	public static final int SP_PRUT_H_003 = 189;
	
	public static final int SP_1SUNDUK = 138;
	
	public static final int SP_CHESTFLARE001 = 207;
	public static final int SP_CHESTFLARE002 = 208;
	
	/**
	 * Each row has two leading numbers, a PRUT id and then eight ids in a fixed column order. The
	 * first row is 162 = SP_PRUT_V_001, followed by B12, B22, B32, B42 and then B14, B24, B34,
	 * B44, all with suffix _001. Rows four to seven switch to the horizontal order B11, B21, B31,
	 * B41, B13, B23, B33, B43. For example, row four begins 142 = SP_PRUT_H_001, 150 = SP_B11_001,
	 * 148 = SP_B21_001.
	 */
	private static final int[][] SP_RODS_DATA = {{12, 57, 162, 169, 167, 165, 163, 170, 168, 166, 164},
							             {13, 58, 198, 205, 203, 201, 199, 206, 204, 202, 200},
							             {14, 59, 171, 178, 176, 174, 172, 179, 177, 175, 173},
							             {20, 24, 142, 150, 148, 146, 144, 151, 149, 147, 145},
							             {29, 33, 180, 187, 185, 183, 181, 188, 186, 184, 182},
							             {38, 42, 189, 196, 194, 192, 190, 197, 195, 193, 191},
							             {47, 51, 152, 160, 158, 156, 154, 161, 159, 157, 155}};

	/**
	 * Literal copies of SP_CHESTFLARE001 and SP_CHESTFLARE002; keep the two in step by hand.
	 */
	private final int[] SP_FLARES = {207, 208};

	public static final int GRP_SUNDUK = 137;
	
	
	@Override
	public void onRestartGame() {
			initRods(SP_RODS_DATA);
	}
	
	
	@Override
	protected void leafProcess(float dt) {
		this.leafProcessSeffSunduk(dt,SP_FLARES,GRP_SUNDUK);
	}
	
	
	/**
	 * Returns false for every event, so this board never consumes input.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}

}
