/*
 * Three-row variant whose rods all start from SP_PRUT_V ids. The table reaches initRods on
 * restart, and the flare ids with GRP_SUNDUK reach leafProcessSeffSunduk each frame. Input events
 * are returned unhandled.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;

public class Cgm10013 extends CgedPrisonedTreasure {

	public static final int UID_SP_CGBG02 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;

	@Override
	public void onRestartGame() {
		initRods(SP_RODS_DATA);
	}

	/**
	 * Row layout: two leading values, SP_PRUT_V_00k, SP_B12 to SP_B42, then SP_B14 to SP_B44, all
	 * with suffix _00k. Row two reads 153 = SP_PRUT_V_002, then 160, 158, 156, 154 and 161, 159,
	 * 157, 155.
	 */
	private static final int[][] SP_RODS_DATA =
			{
				{12, 57, 135, 142, 140, 138, 136, 143, 141, 139, 137}, 
				{13, 58, 153, 160, 158, 156, 154, 161, 159, 157, 155}, 
				{14, 59, 144, 151, 149, 147, 145, 152, 150, 148, 146}
			};

	protected static final int DISKS_MAXNUM = 4;

	public final static int SP_1SUNDUK = 130;
	public final static int GRP_SUNDUK = 129;
	public final static int SP_GF_ROOT = 134;

	/**
	 * Values equal SP_CHESTFLARE001 and SP_CHESTFLARE002.
	 */
	private final int[] SP_FLARES = { 162, 163 };

	@Override
	public boolean handle(InputEvent e) {
		return false;
	}

	@Override
	protected void leafProcess(float delta) {
		leafProcessSeffSunduk(delta, SP_FLARES, GRP_SUNDUK);
	}

	protected static float DISKS_STRIDE = 9.0f;

	public final static int SP_GOLDCOIN001 = 131;
	public final static int SP_GOLDCOIN002 = 132;
	public final static int SP_GOLDCOIN003 = 133;

	/**
	 * Only the Bx2 and Bx4 ids are declared, the ones the vertical rows list.
	 */
	public final static int SP_B12_001 = 142;
	public final static int SP_B12_002 = 160;
	public final static int SP_B12_003 = 151;

	public final static int SP_B14_001 = 143;
	public final static int SP_B14_002 = 161;
	public final static int SP_B14_003 = 152;

	public final static int SP_B22_001 = 140;
	public final static int SP_B22_002 = 158;
	public final static int SP_B22_003 = 149;

	public final static int SP_B24_001 = 141;
	public final static int SP_B24_002 = 159;
	public final static int SP_B24_003 = 150;

	public final static int SP_B32_001 = 138;
	public final static int SP_B32_002 = 156;
	public final static int SP_B32_003 = 147;

	public final static int SP_B34_001 = 139;
	public final static int SP_B34_002 = 157;
	public final static int SP_B34_003 = 148;

	public final static int SP_B42_001 = 136;
	public final static int SP_B42_002 = 154;
	public final static int SP_B42_003 = 145;

	public final static int SP_B44_001 = 137;
	public final static int SP_B44_002 = 155;
	public final static int SP_B44_003 = 146;

	public final static int SP_CHESTFLARE001 = 162;
	public final static int SP_CHESTFLARE002 = 163;
	public final static int SP_PRUT_V_001 = 135;
	public final static int SP_PRUT_V_002 = 153;
	public final static int SP_PRUT_V_003 = 144;

}
