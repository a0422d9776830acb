/*
 * Supplies fixed data to CgedPrisonedTreasure, using the implicit default constructor. A seven-row
 * id table that mixes both rod layouts goes to initRods on restart, and each leafProcess call
 * forwards the frame time, the two flare ids and GRP_SUNDUK to leafProcessSeffSunduk. handle
 * declines all input.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10021 extends CgedPrisonedTreasure 
{
	/**
	 * Returns false for every event without looking at it.
	 */
	@Override
	public boolean handle(InputEvent event) {
		return false;
	}


	@Override
	public void onRestartGame()
	{
		initRods(SP_RODS_DATA);
	}
	
	/**
	 * The first three rows follow the SP_PRUT_V pattern, with each second number equal to the
	 * first plus 45. Row one is 142 for SP_PRUT_V_001, then 149, 147, 145, 143 for SP_B12_001 to
	 * SP_B42_001 and 150, 148, 146, 144 for SP_B14_001 to SP_B44_001. The last four rows follow
	 * the SP_PRUT_H pattern, with each second number equal to the first plus 4 and rows stepping
	 * by 9. Row four is 123 for SP_PRUT_H_001, followed by SP_B11_001 to SP_B41_001 and SP_B13_001
	 * to SP_B43_001. Row seven skips 133, which is SP_GF_ROOT.
	 */
	private static final int[][] SP_RODS_DATA = new int[][]
	{
		{21,66, 142,149,147,145,143, 150,148,146,144},
		{22,67, 178,185,183,181,179, 186,184,182,180},
		{23,68, 151,158,156,154,152, 159,157,155,153},
		{29,33, 123,130,128,126,124, 131,129,127,125},	
		{38,42, 160,167,165,163,161, 168,166,164,162},
		{47,51, 169,176,174,172,170, 177,175,173,171},
		{56,60, 132,140,138,136,134, 141,139,137,135},
	};
	
	@Override
	protected void leafProcess(float dt)
	{
		leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
	}
	protected static final int DISKS_MAXNUM = 4;
	protected static float DISKS_STRIDE = 9.0f;
	/**
	 * Holds 187 and 188. It can name the later constants because it is an instance field.
	 */
	private final int[] SP_FLARES = new int[] { SP_CHESTFLARE001, SP_CHESTFLARE002, };
	
	
	/**
	 * The _001 suffix carries both families: SP_B12 to SP_B44 at 143 to 150 beside SP_PRUT_V_001
	 * at 142, and SP_B11 to SP_B43 at 124 to 131 beside SP_PRUT_H_001 at 123.
	 */
	public static final int SP_B44_001 = 144;
	public static final int SP_B42_001 = 143;
	public static final int SP_B32_001 = 145;
	public static final int SP_B34_001 = 146;
	public static final int SP_B22_001 = 147;
	public static final int SP_B24_001 = 148;
	public static final int SP_B12_001 = 149;
	public static final int SP_B14_001 = 150;
	public static final int SP_B11_001 = 130;
	public static final int SP_B13_001 = 131;
	public static final int SP_B21_001 = 128;
	public static final int SP_B23_001 = 129;
	public static final int SP_B31_001 = 126;
	public static final int SP_B33_001 = 127;
	public static final int SP_B41_001 = 124;
	public static final int SP_B43_001 = 125;
	public static final int SP_PRUT_H_001 = 123;


	public static final int SP_B44_002 = 180;
	public static final int SP_B42_002 = 179;
	public static final int SP_B32_002 = 181;
	public static final int SP_B34_002 = 182;
	public static final int SP_B22_002 = 183;
	public static final int SP_B24_002 = 184;
	public static final int SP_B12_002 = 185;
	public static final int SP_B14_002 = 186;
	public static final int SP_B11_002 = 167;
	public static final int SP_B13_002 = 168;
	public static final int SP_B21_002 = 165;
	public static final int SP_B23_002 = 166;
	public static final int SP_B31_002 = 163;
	public static final int SP_B33_002 = 164;
	public static final int SP_B41_002 = 161;
	public static final int SP_B43_002 = 162;
	public static final int SP_PRUT_H_002 = 160;

	public static final int SP_B44_003 = 153;
	public static final int SP_B42_003 = 152;
	public static final int SP_B32_003 = 154;
	public static final int SP_B34_003 = 155;
	public static final int SP_B22_003 = 156;
	public static final int SP_B24_003 = 157;
	public static final int SP_B12_003 = 158;
	public static final int SP_B14_003 = 159;
	public static final int SP_B11_003 = 176;
	public static final int SP_B13_003 = 177;
	public static final int SP_B21_003 = 174;
	public static final int SP_B23_003 = 175;
	public static final int SP_B31_003 = 172;
	public static final int SP_B33_003 = 173;
	public static final int SP_B41_003 = 170;
	public static final int SP_B43_003 = 171;
	public static final int SP_PRUT_H_003 = 169;
	public static final int SP_PRUT_V_003 = 151;

	/**
	 * The _004 suffix has only the SP_B11 to SP_B43 family, matching the single SP_PRUT_H_004 row.
	 * Its ids 134 to 141 sit just after SP_GF_ROOT at 133.
	 */
	public static final int SP_B11_004 = 140;
	public static final int SP_B13_004 = 141;
	public static final int SP_B21_004 = 138;
	public static final int SP_B23_004 = 139;
	public static final int SP_B41_004 = 134;
	public static final int SP_B43_004 = 135;
	
	public static final int SP_B31_004 = 136;
	public static final int SP_B33_004 = 137;
	public static final int SP_PRUT_H_004 = 132;
	public static final int SP_PRUT_V_001 = 142;
	public static final int SP_PRUT_V_002 = 178;
	public static final int SP_GF_ROOT = 133;
	public static final int SP_GOLDCOIN001 = 120;
	public static final int SP_GOLDCOIN002 = 121;
	public static final int SP_GOLDCOIN003 = 122;
	public static final int SP_CHESTFLARE001 = 187;
	public static final int SP_CHESTFLARE002 = 188;	
	
	public static final int SP_1SUNDUK = 119;  //+1
	
	/**
	 * Evaluates to 118, one below SP_1SUNDUK.
	 */
	public static final int GRP_SUNDUK = SP_1SUNDUK - 1;
	protected static final int LTC = 30;
	/**
	 * All six classes declare the same two UID values, 1002 and 4000.
	 */
	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	
}
