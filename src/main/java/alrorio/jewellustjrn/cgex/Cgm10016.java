/*
 * Supplies fixed data to CgedPrisonedTreasure. onRestartGame passes a three-row id table to
 * initRods, and each leafProcess call forwards the frame time, two flare ids and GRP_SUNDUK to
 * leafProcessSeffSunduk. init sets the static StarRating scorer, and handle declines all input.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.jewellustjrn.StarRating;

public class Cgm10016 extends CgedPrisonedTreasure 
{
	public Cgm10016() { }
	protected static final int DISKS_MAXNUM = 4;
	/**
	 * Does not call super.init(), so this assignment is all that runs. Because scorer is reached
	 * through the class name, every reader of that static field sees the new value.
	 */
	@Override
	public void init()
	{
		// This is the only class in this set that overrides init, so it alone sets
		// scorer.maxValue, here to 300.
		StarRating.scorer.maxValue = 300;		
	}
	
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
	 * Each row has eleven ints: two numbers, a SP_PRUT_V id, SP_B12 to SP_B42, then SP_B14 to
	 * SP_B44, all with the row's suffix. In row one, 140 is SP_PRUT_V_001, 147, 145, 143, 141 are
	 * SP_B12_001 to SP_B42_001, and 148, 146, 144, 142 are SP_B14_001 to SP_B44_001. Rows follow
	 * the suffix order, not the id order, and each second number is the first plus 45.
	 */
	private static final int[][] SP_RODS_DATA = new int[][]
	{
		{9,54, 140,147,145,143,141, 148,146,144,142},
		{10,55, 158,165,163,161,159, 166,164,162,160},
		{11,56, 149,156,154,152,150, 157,155,153,151},
	};
	
	@Override
	protected void leafProcess(float dt)
	{
		leafProcessSeffSunduk(dt, SP_FLARES, GRP_SUNDUK);
	}
	/**
	 * The class-name qualifier is needed because these constants are declared further down, and a
	 * simple-name forward reference in a static initializer does not compile.
	 */
	private static final int[] SP_FLARES = new int[] { Cgm10016.SP_CHESTFLARE001, Cgm10016.SP_CHESTFLARE002, };
	protected static float DISKS_STRIDE = 9.0f;
	
	
	public static final int SP_GOLDCOIN001 = 129;
	public static final int SP_GOLDCOIN002 = 130;
	public static final int SP_GOLDCOIN003 = 131;
	public static final int SP_GF_ROOT = 132;
	public static final int SP_TOTEM_FACE = 133;
	public static final int SP_TOTEM_1EYE1 = 135;
	public static final int SP_TOTEM_1EYE2 = 136;
	public static final int SP_TOTEM_2PROGRESS = 137;
	public static final int SP_TOTEM_3GEM = 138;
	public static final int SP_TOTEM_4EFF_SPIRAL = 139;
	public static final int SP_PRUT_V_001 = 140;
	public static final int SP_PRUT_V_003 = 149;
	public static final int SP_B44_001 = 142;
	public static final int SP_B42_001 = 141;
	public static final int SP_B32_001 = 143;
	public static final int SP_B34_001 = 144;
	public static final int SP_B22_001 = 145;
	public static final int SP_B24_001 = 146;
	public static final int SP_B12_001 = 147;
	public static final int SP_B14_001 = 148;
	public static final int SP_PRUT_V_002 = 158;
	public static final int SP_B44_002 = 160;
	public static final int SP_B42_002 = 159;
	public static final int SP_B32_002 = 161;
	public static final int SP_B34_002 = 162;
	public static final int SP_B22_002 = 163;
	public static final int SP_B24_002 = 164;
	public static final int SP_B12_002 = 165;
	public static final int SP_B14_002 = 166;
	/**
	 * SP_TOTEFF_P0_GLOW, SP_TOTEFF_P1 and SP_TOTEFF_P2 derive from this as 168, 169 and 170.
	 */
	public static final int GRP_FIRERAY = 167;
	public static final int SP_TOTEFF_P0_GLOW = GRP_FIRERAY + 1;
	public static final int SP_TOTEFF_P1 = GRP_FIRERAY + 2;
	public static final int SP_TOTEFF_P2 = GRP_FIRERAY + 3;
	public static final int SP_CHESTFLARE001 = GRP_FIRERAY + 4;	//171
	public static final int SP_CHESTFLARE002 = GRP_FIRERAY + 5;	//172
	public static final int SP_B44_003 = 151;
	public static final int SP_B42_003 = 150;
	public static final int SP_B32_003 = 152;
	public static final int SP_B34_003 = 153;
	public static final int SP_B22_003 = 154;
	public static final int SP_B24_003 = 155;
	public static final int SP_B12_003 = 156;
	public static final int SP_B14_003 = 157;

	public static final int SP_1SUNDUK = 128;  //+1

	/**
	 * The literal 127 equals SP_1SUNDUK - 1, which is the form the other classes use, so keep the
	 * two values in step.
	 */
	public static final int GRP_SUNDUK = 127;
	public static final int GRP_TOTEM = 134;
	public static final int UID_GRP_TOTEM = 3010;
	public static final int UID_GRP_FIRERAY = 3011;
	public static final int UID_SP_TOTEM_2PROGRESS = 3012;
	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	
}
