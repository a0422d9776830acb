/*
 * Supplies fixed data to CgedPrisonedTreasure: a three-row id table goes to initRods on restart,
 * and each leafProcess call forwards the frame time, the two flare ids and GRP_SUNDUK to
 * leafProcessSeffSunduk. handle declines all input.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10018 extends CgedPrisonedTreasure 
{
	public Cgm10018() { }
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
	 * Each row has two numbers, a SP_PRUT_V id, SP_B12 to SP_B42, then SP_B14 to SP_B44. In row
	 * one, 132 is SP_PRUT_V_001, 139, 137, 135, 133 are SP_B12_001 to SP_B42_001, and 140, 138,
	 * 136, 134 are SP_B14_001 to SP_B44_001. Row two uses the _002 block that starts at 150 and
	 * row three the _003 block at 141. Each second number is the first plus 45.
	 */
	private static final int[][] SP_RODS_DATA = new int[][]
	{
		{13,58, 132,139,137,135,133, 140,138,136,134},
		{14,59, 150,157,155,153,151, 158,156,154,152},
		{15,60, 141,148,146,144,142, 149,147,145,143},
	};
	
	@Override
	protected void leafProcess(float dt)
	{
		leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
	}
	protected static float DISKS_STRIDE = 9.0f;
	/**
	 * As an instance field, it may name the flare constants declared further down. It holds 159
	 * and 160.
	 */
	private final int[] SP_FLARES = new int[] { SP_CHESTFLARE001, SP_CHESTFLARE002, };
	
	
	public static final int SP_B44_001 = 134;
	public static final int SP_B42_001 = 133;
	public static final int SP_B32_001 = 135;
	public static final int SP_B34_001 = 136;
	public static final int SP_B22_001 = 137;
	public static final int SP_B24_001 = 138;
	public static final int SP_B12_001 = 139;
	public static final int SP_B14_001 = 140;
	public static final int SP_PRUT_V_001 = 132;


	public static final int SP_B44_002 = 152;
	public static final int SP_B42_002 = 151;
	public static final int SP_B32_002 = 153;
	public static final int SP_B34_002 = 154;
	public static final int SP_B22_002 = 155;
	public static final int SP_B24_002 = 156;
	public static final int SP_B12_002 = 157;
	public static final int SP_B14_002 = 158;
	public static final int SP_PRUT_V_002 = 150;

	public static final int SP_B44_003 = 143;
	public static final int SP_B42_003 = 142;
	public static final int SP_B32_003 = 144;
	public static final int SP_B34_003 = 145;
	public static final int SP_B22_003 = 146;
	public static final int SP_B24_003 = 147;
	public static final int SP_B12_003 = 148;
	public static final int SP_B14_003 = 149;
	public static final int SP_PRUT_V_003 = 141;


	public static final int SP_GF_ROOT = 131;
	public static final int SP_GOLDCOIN001 = 128;
	public static final int SP_GOLDCOIN002 = 129;
	public static final int SP_GOLDCOIN003 = 130;
	public static final int SP_CHESTFLARE001 = 159;
	public static final int SP_CHESTFLARE002 = 160;
	public static final int UID_SP_SO_STEMT_2LAVA = 3021;
	public static final int UID_GRP_SO_STONEEMT = 3020;
	
	public static final int SP_1SUNDUK = 127;  //+1
	
	/**
	 * Evaluates to 126, one below SP_1SUNDUK.
	 */
	public static final int GRP_SUNDUK = SP_1SUNDUK - 1;
	protected static final int LTC = 22;
	
	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	
}
