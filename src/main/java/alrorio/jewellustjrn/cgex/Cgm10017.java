/*
 * Supplies fixed data to CgedPrisonedTreasure: a four-row id table goes to initRods on restart,
 * and each leafProcess call forwards the frame time, the two flare ids and GRP_SUNDUK to
 * leafProcessSeffSunduk. init is not overridden here, and handle declines all input.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10017 extends CgedPrisonedTreasure 
{
	public Cgm10017() { }
	protected static final int DISKS_MAXNUM = 4;
		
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
	 * Each row has eleven ints: two numbers, a SP_PRUT_H id, SP_B11 to SP_B41, then SP_B13 to
	 * SP_B43 of the same suffix. In row one, 150 is SP_PRUT_H_001, 157, 155, 153, 151 are
	 * SP_B11_001 to SP_B41_001, and 158, 156, 154, 152 are SP_B13_001 to SP_B43_001. Each second
	 * number is the first plus 4, and rows step by 9. Row four's ids jump from 159 to 161 because
	 * 160 is SP_GF_ROOT.
	 */
	private static final int[][] SP_RODS_DATA = new int[][]
	{
		{11,15, 150,157,155,153,151, 158,156,154,152},
		{20,24, 169,176,174,172,170, 177,175,173,171},
		{29,33, 178,185,183,181,179, 186,184,182,180},
		{38,42, 159,167,165,163,161, 168,166,164,162},
	};
	
	@Override
	protected void leafProcess(float dt)
	{
		leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
	}
	protected static float DISKS_STRIDE = 9.0f;
	/**
	 * As an instance field, it may name the flare constants declared below. It holds 187 and 188.
	 */
	private final int[] SP_FLARES = new int[] { SP_CHESTFLARE001, SP_CHESTFLARE002, };
	
	
	public static final int SP_B11_001 = 157;
	public static final int SP_B13_001 = 158;
	public static final int SP_B21_001 = 155;
	public static final int SP_B23_001 = 156;
	public static final int SP_B31_001 = 153;
	public static final int SP_B33_001 = 154;
	public static final int SP_B41_001 = 151;
	public static final int SP_B43_001 = 152;
	public static final int SP_PRUT_H_001 = 150;
	public static final int SP_PRUT_H_004 = 159;


	public static final int SP_B11_002 = 176;
	public static final int SP_B13_002 = 177;
	public static final int SP_B21_002 = 174;
	public static final int SP_B23_002 = 175;

	public static final int SP_B31_002 = 172;
	public static final int SP_B33_002 = 173;
	public static final int SP_B41_002 = 170;
	public static final int SP_B43_002 = 171;
	public static final int SP_PRUT_H_002 = 169;

	public static final int SP_B11_003 = 185;
	public static final int SP_B13_003 = 186;
	public static final int SP_B21_003 = 183;
	public static final int SP_B23_003 = 184;

	public static final int SP_B31_003 = 181;
	public static final int SP_B33_003 = 182;
	public static final int SP_B41_003 = 179;
	public static final int SP_B43_003 = 180;
	public static final int SP_PRUT_H_003 = 178;
	
	public static final int SP_B11_004 = 167;
	public static final int SP_B13_004 = 168;
	public static final int SP_B21_004 = 165;
	public static final int SP_B23_004 = 166;
	
	public static final int SP_B41_004 = 161;
	public static final int SP_B31_004 = 163;
	public static final int SP_B33_004 = 164;
	public static final int SP_B43_004 = 162;


	public static final int SP_GF_ROOT = 160;
		
	public static final int SP_GOLDCOIN001 = 145;
	public static final int SP_GOLDCOIN002 = 146;
	public static final int SP_GOLDCOIN003 = 147;
	public static final int SP_CHESTFLARE001 = 187;
	public static final int SP_CHESTFLARE002 = 188;	
	public static final int SP_DECOR_MKT_ZELEN1T = 148;
	public static final int SP_DECOR_MKT_ZELEN2T = 149;

	
	public static final int SP_1SUNDUK = 144;  //+1
	
	/**
	 * Derived rather than written out, so it stays one below SP_1SUNDUK: 144 - 1 gives 143.
	 */
	public static final int GRP_SUNDUK = SP_1SUNDUK - 1;
	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	
}
