/*
 * Binds a seven-row rod layout to the inherited CgedPrisonedTreasure logic. On restart,
 * onRestartGame hands SP_RODS_DATA to initRods. Each frame, leafProcess passes the delta, the
 * chest flare ids and GRP_SUNDUK to leafProcessSeffSunduk. Input events are returned unhandled.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10011 extends CgedPrisonedTreasure {

	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;

	@Override
	public void onRestartGame() {
		// Sends all seven rows to the inherited initRods on every restart.
		initRods(SP_RODS_DATA);
	}

	/**
	 * Layout per row: two leading values, an SP_PRUT id, four SP_Bn1 or SP_Bn2 ids, then four
	 * SP_Bn3 or SP_Bn4 ids. Rows one to three start from SP_PRUT_V ids, and rows four to seven
	 * from SP_PRUT_H_001 to _004. Row four traces as 130 = SP_PRUT_H_001, then 138, 136, 134, 132
	 * = SP_B11_001 to SP_B41_001, then 139, 137, 135, 133 = SP_B13_001 to SP_B43_001.
	 */
	private static final int[][] SP_RODS_DATA =
			{
				{12, 57, 150, 157, 155, 153, 151, 158, 156, 154, 152}, 
				{13, 58, 186, 193, 191, 189, 187, 194, 192, 190, 188}, 
				{14, 59, 159, 166, 164, 162, 160, 167, 165, 163, 161},

				{20, 24, 130, 138, 136, 134, 132, 139, 137, 135, 133}, 
				{29, 33, 168, 175, 173, 171, 169, 176, 174, 172, 170}, 
				{38, 42, 177, 184, 182, 180, 178, 185, 183, 181, 179}, 
				{47, 51, 140, 148, 146, 144, 142, 149, 147, 145, 143}
			};

	protected static final int DISKS_MAXNUM = 4;

	public final static int SP_1SUNDUK = 126;
	public final static int GRP_SUNDUK = 125;
	/**
	 * 141 does not occur in SP_RODS_DATA; row seven goes from 140 straight to 148.
	 */
	public final static int SP_GF_ROOT = 141;

	/**
	 * An instance field here, so each instance holds its own two-element array; values match
	 * SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = { 195, 196 };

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

	public final static int SP_GOLDCOIN = 131;
	public final static int SP_GOLDCOIN001 = 127;
	public final static int SP_GOLDCOIN002 = 128;
	public final static int SP_GOLDCOIN003 = 129;
	public final static int SP_PRUT_H_001 = 130;

	/**
	 * Suffixes _001 to _004 pair each SP_B id with the SP_PRUT id of the same suffix in a rod row.
	 * SP_B11_004 = 148, for example, sits in the row led by SP_PRUT_H_004 = 140.
	 */
	public final static int SP_B11_001 = 138;
	public final static int SP_B11_002 = 175;
	public final static int SP_B11_003 = 184;
	public final static int SP_B11_004 = 148;
	public final static int SP_B12_001 = 157;
	public final static int SP_B12_002 = 193;
	public final static int SP_B12_003 = 166;
	public final static int SP_B13_001 = 139;
	public final static int SP_B13_002 = 176;
	public final static int SP_B13_003 = 185;
	public final static int SP_B13_004 = 149;
	public final static int SP_B14_001 = 158;
	public final static int SP_B14_002 = 194;
	public final static int SP_B14_003 = 167;

	public final static int SP_B21_001 = 136;
	public final static int SP_B21_002 = 173;
	public final static int SP_B21_003 = 182;
	public final static int SP_B21_004 = 146;
	public final static int SP_B22_001 = 155;
	public final static int SP_B22_002 = 191;
	public final static int SP_B22_003 = 164;
	public final static int SP_B23_001 = 137;
	public final static int SP_B23_002 = 174;
	public final static int SP_B23_003 = 183;
	public final static int SP_B23_004 = 147;
	public final static int SP_B24_001 = 156;
	public final static int SP_B24_002 = 192;
	public final static int SP_B24_003 = 165;

	public final static int SP_B31_001 = 134;
	public final static int SP_B31_002 = 171;
	public final static int SP_B31_003 = 180;
	public final static int SP_B31_004 = 144;
	public final static int SP_B32_001 = 153;
	public final static int SP_B32_002 = 189;
	public final static int SP_B32_003 = 162;
	public final static int SP_B33_001 = 135;
	public final static int SP_B33_002 = 172;
	public final static int SP_B33_003 = 181;
	public final static int SP_B33_004 = 145;
	public final static int SP_B34_001 = 154;
	public final static int SP_B34_002 = 190;
	public final static int SP_B34_003 = 163;

	public final static int SP_B41_001 = 132;
	public final static int SP_B41_002 = 169;
	public final static int SP_B41_003 = 178;
	public final static int SP_B41_004 = 142;
	public final static int SP_B42_001 = 151;
	public final static int SP_B42_002 = 187;
	public final static int SP_B42_003 = 160;
	public final static int SP_B43_001 = 133;
	public final static int SP_B43_002 = 170;
	public final static int SP_B43_003 = 179;
	public final static int SP_B43_004 = 143;
	public final static int SP_B44_001 = 152;
	public final static int SP_B44_002 = 188;
	public final static int SP_B44_003 = 161;

	/**
	 * Repeat the SP_FLARES values 195 and 196.
	 */
	public final static int SP_CHESTFLARE001 = 195;
	public final static int SP_CHESTFLARE002 = 196;
	public final static int SP_PRUT_H_002 = 168;
	public final static int SP_PRUT_H_003 = 177;
	public final static int SP_PRUT_H_004 = 140;
	public final static int SP_PRUT_V_001 = 150;
	public final static int SP_PRUT_V_002 = 186;
	public final static int SP_PRUT_V_003 = 159;

}
