/*
 * Supplies fixed data to CgedPrisonedTreasure: a four-row id table goes to initRods on restart,
 * and each leafProcess call forwards the frame time, the two flare ids and GRP_SUNDUK to
 * leafProcessSeffSunduk. handle declines all input.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10019 extends CgedPrisonedTreasure 
{
	public Cgm10019() { }
	protected static final int DISKS_MAXNUM = 4;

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
	 * Each row has two numbers, a SP_PRUT_H id, SP_B11 to SP_B41, then SP_B13 to SP_B43. Rows two
	 * and three lack the spacing but still hold eleven entries. In row four, 142 is SP_PRUT_H_004,
	 * 150, 148, 146, 144 are SP_B11_004 to SP_B41_004, and 151, 149, 147, 145 are SP_B13_004 to
	 * SP_B43_004, skipping 143, which is SP_GF_ROOT. Each second number is the first plus 4, and
	 * rows step by 9.
	 */
	private static final int[][] SP_RODS_DATA = new int[][]
	{
		{20,24, 133,140,138,136,134, 141,139,137,135},
		{29,33, 152,159,157,155,153,160,158,156,154},
		{38,42, 161,168,166,164,162,169,167,165,163},
		{47,51, 142,150,148,146,144,151,149,147,145},
	};
	
	@Override
	protected void leafProcess(float dt)
	{
		leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
	}
	protected static float DISKS_STRIDE = 9.0f;
	/**
	 * Holds 170 and 171. It can name the later constants because it is an instance field.
	 */
	private final int[] SP_FLARES = new int[] { SP_CHESTFLARE001, SP_CHESTFLARE002, };
	
	
	public static final int SP_B11_001 = 140;
	public static final int SP_B13_001 = 141;
	public static final int SP_B21_001 = 138;
	public static final int SP_B23_001 = 139;
	public static final int SP_B31_001 = 136;
	public static final int SP_B33_001 = 137;
	public static final int SP_B41_001 = 134;
	public static final int SP_B43_001 = 135;
	public static final int SP_PRUT_H_001 = 133;


	public static final int SP_B11_002 = 159;
	public static final int SP_B13_002 = 160;
	public static final int SP_B21_002 = 157;
	public static final int SP_B23_002 = 158;
	public static final int SP_B31_002 = 155;
	public static final int SP_B33_002 = 156;
	public static final int SP_B41_002 = 153;
	public static final int SP_B43_002 = 154;
	public static final int SP_PRUT_H_002 = 152;

	public static final int SP_B11_003 = 168;
	public static final int SP_B13_003 = 169;
	public static final int SP_B21_003 = 166;
	public static final int SP_B23_003 = 167;
	public static final int SP_B31_003 = 164;
	public static final int SP_B33_003 = 165;
	public static final int SP_B41_003 = 162;
	public static final int SP_B43_003 = 163;
	public static final int SP_PRUT_H_003 = 161;

	public static final int SP_B11_004 = 150;
	public static final int SP_B13_004 = 151;
	public static final int SP_B21_004 = 148;
	public static final int SP_B23_004 = 149;
	public static final int SP_B31_004 = 146;
	public static final int SP_B33_004 = 147;
	public static final int SP_B41_004 = 144;
	public static final int SP_B43_004 = 145;
	public static final int SP_PRUT_H_004 = 142;
	public static final int SP_GF_ROOT = 143;
	public static final int SP_GOLDCOIN001 = 130;
	public static final int SP_GOLDCOIN002 = 131;
	public static final int SP_GOLDCOIN003 = 132;
	public static final int SP_CHESTFLARE001 = 170;
	public static final int SP_CHESTFLARE002 = 171;	
	
	public static final int SP_1SUNDUK = 129;  //+1
	
	/**
	 * Evaluates to 128, one below SP_1SUNDUK.
	 */
	public static final int GRP_SUNDUK = SP_1SUNDUK - 1;
	protected static final int LTC = 21;
	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	
}
