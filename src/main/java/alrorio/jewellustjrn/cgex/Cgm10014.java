/*
 * Six-row variant that also caps the shared star scorer. init sets StarRating.scorer.maxValue, and
 * onRestartGame hands SP_RODS_DATA to initRods. Each frame, leafProcess forwards the delta, the
 * flare ids and GRP_SUNDUK to leafProcessSeffSunduk. Input is not handled. Extra constants name
 * accumulator, glow and flare ids; none of these appear in the rod table.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.jewellustjrn.StarRating;

public class Cgm10014 extends CgedPrisonedTreasure {

	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;

	public static final int UID_GRP_ACCUMULATOR = 3001;
	public static final int UID_GREFF_DISCHARGE = 3002;
	public static final int UID_SP_ACCUM_BASE = 500;
	public static final int UID_SP_ACCUM_GLOW = 501;
	public static final int UID_SP_FLARE_BLUE = 502;

	private static final int RDCB = 18;

	/**
	 * Overrides init with only this assignment; no call to super.init appears.
	 */
	@Override
	public void init() {
		// StarRating.scorer is reached through the class, so this maximum of 300 applies wherever
		// that scorer is read after init runs.
		StarRating.scorer.maxValue = 300;
	}

	@Override
	public void onRestartGame() {
		// Passes all six rows to the inherited initRods on every restart.
		initRods(SP_RODS_DATA);
	}

	/**
	 * Rows one and two start from SP_PRUT_V_001 = 169 and SP_PRUT_V_003 = 178, each followed by
	 * SP_B12 to SP_B42 and SP_B14 to SP_B44 of the same suffix. Rows three to six start from
	 * SP_PRUT_H_001 to _004. Row six reads 159 = SP_PRUT_H_004, then 167, 165, 163, 161 =
	 * SP_B11_004 to SP_B41_004, then 168, 166, 164, 162 = SP_B13_004 to SP_B43_004.
	 */
	private static final int[][] SP_RODS_DATA =
			{
				{30, 75, 169, 176, 174, 172, 170, 177, 175, 173, 171}, 
				{32, 77, 178, 185, 183, 181, 179, 186, 184, 182, 180}, 
				{38, 42, 150, 157, 155, 153, 151, 158, 156, 154, 152}, 
				{47, 51, 187, 194, 192, 190, 188, 195, 193, 191, 189},

				{56, 60, 196, 203, 201, 199, 197, 204, 202, 200, 198}, 
				{65, 69, 159, 167, 165, 163, 161, 168, 166, 164, 162}
			};

	protected static final int DISKS_MAXNUM = 4;

	public final static int SP_1SUNDUK = 146;
	public final static int GRP_SUNDUK = 145;
	public final static int SP_GF_ROOT = 160;

	/**
	 * Values equal SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = { 205, 206 };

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

	/**
	 * Ids 135 to 140 fall outside every rod row and are not passed by the methods shown here.
	 */
	public final static int GRP_ACCUMULATOR = 135;
	public final static int SP_ACCUM_BASE = 136;
	public final static int SP_ACCUM_GLOW = 137;
	public final static int SP_FLARE_BLUE = 138;
	public final static int GREFF_DISCHARGE = 139;
	public final static int SP_LGT_GLOW = 140;

	public final static int SP_GOLDCOIN001 = 147;
	public final static int SP_GOLDCOIN002 = 148;
	public final static int SP_GOLDCOIN003 = 149;
	public final static int SP_LGT_HORIZ001 = 141;
	public final static int SP_LGT_HORIZ002 = 142;
	/**
	 * No SP_PRUT_V_002 is declared, so the vertical SP_B ids exist only with _001 and _003
	 * suffixes.
	 */
	public final static int SP_PRUT_V_001 = 169;
	public final static int SP_PRUT_V_003 = 178;
	public final static int SP_WPN1_03FLARESTAR = 143;
	public final static int SP_WPN1_03FLARESTAR001 = 144;

	/**
	 * The Bx1 and Bx3 ids carry four suffixes, one per horizontal row. The Bx2 and Bx4 ids carry
	 * two, one per vertical row.
	 */
	public final static int SP_B11_001 = 157;
	public final static int SP_B11_002 = 194;
	public final static int SP_B11_003 = 203;
	public final static int SP_B11_004 = 167;
	public final static int SP_B12_001 = 176;
	public final static int SP_B12_003 = 185;
	public final static int SP_B13_001 = 158;
	public final static int SP_B13_002 = 195;
	public final static int SP_B13_003 = 204;
	public final static int SP_B13_004 = 168;
	public final static int SP_B14_001 = 177;
	public final static int SP_B14_003 = 186;

	public final static int SP_B21_001 = 155;
	public final static int SP_B21_002 = 192;
	public final static int SP_B21_003 = 201;
	public final static int SP_B21_004 = 165;
	public final static int SP_B22_001 = 174;
	public final static int SP_B22_003 = 183;
	public final static int SP_B23_001 = 156;
	public final static int SP_B23_002 = 193;
	public final static int SP_B23_003 = 202;
	public final static int SP_B23_004 = 166;
	public final static int SP_B24_001 = 175;
	public final static int SP_B24_003 = 184;

	public final static int SP_B31_001 = 153;
	public final static int SP_B31_002 = 190;
	public final static int SP_B31_003 = 199;
	public final static int SP_B31_004 = 163;
	public final static int SP_B32_001 = 172;
	public final static int SP_B32_003 = 181;
	public final static int SP_B33_001 = 154;
	public final static int SP_B33_002 = 191;
	public final static int SP_B33_003 = 200;
	public final static int SP_B33_004 = 164;
	public final static int SP_B34_001 = 173;
	public final static int SP_B34_003 = 182;

	public final static int SP_B41_001 = 151;
	public final static int SP_B41_002 = 188;
	public final static int SP_B41_003 = 197;
	public final static int SP_B41_004 = 161;
	public final static int SP_B42_001 = 170;
	public final static int SP_B42_003 = 179;
	public final static int SP_B43_001 = 152;
	public final static int SP_B43_002 = 189;
	public final static int SP_B43_003 = 198;
	public final static int SP_B43_004 = 162;
	public final static int SP_B44_001 = 171;
	public final static int SP_B44_003 = 180;

	public final static int SP_CHESTFLARE001 = 205;
	public final static int SP_CHESTFLARE002 = 206;
	public final static int SP_PRUT_H_001 = 150;
	public final static int SP_PRUT_H_002 = 187;
	public final static int SP_PRUT_H_003 = 196;
	public final static int SP_PRUT_H_004 = 159;

}
