/*
 * A CgedSun scene like Cgm0114, but its sprite indices run from 116 to 170 and it has 24 dark and
 * 24 light rays. It also uses twelve cell/sector pairs, in which some sectors get two cells. init
 * runs super.init() and then calls initSun with the final flag set to true.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0116 extends CgedSun {

	/**
	 * This has the same value, 1002, as UID_SP_CGBG03 in Cgm0114 and UID_SP_CGBG04 in Cgm0118.
	 */
	public static final int UID_SP_CGBG04 = 1002;
	/**
	 * Indices in this class begin at 116, not 0, and no constant below 116 is declared here.
	 */
	public static final int SP_SUN_BG = 116;
	public static final int SP_SUN_RAYS_ROOT = 117;
	public static final int SP_SUN_FLARE = 118;
	public static final int SP_SUNRAY_LIGHT001 = 119;
	public static final int SP_SUNRAY_LIGHT002 = 120;
	public static final int SP_SUNRAY_LIGHT003 = 121;
	public static final int SP_SUNRAY_LIGHT004 = 122;
	public static final int SP_SUNRAY_LIGHT005 = 123;
	public static final int SP_SUNRAY_LIGHT006 = 124;
	public static final int SP_SUNRAY_LIGHT007 = 125;
	public static final int SP_SUNRAY_LIGHT008 = 126;
	public static final int SP_SUNRAY_LIGHT009 = 127;
	public static final int SP_SUNRAY_LIGHT010 = 128;
	public static final int SP_SUNRAY_LIGHT011 = 129;
	public static final int SP_SUNRAY_LIGHT012 = 130;
	public static final int SP_SUNRAY_LIGHT013 = 131;
	public static final int SP_SUNRAY_LIGHT014 = 132;
	public static final int SP_SUNRAY_LIGHT015 = 133;
	public static final int SP_SUNRAY_LIGHT016 = 134;
	public static final int SP_SUNRAY_LIGHT017 = 135;
	public static final int SP_SUNRAY_LIGHT018 = 136;
	public static final int SP_SUNRAY_LIGHT019 = 137;
	public static final int SP_SUNRAY_LIGHT020 = 138;
	public static final int SP_SUNRAY_LIGHT021 = 139;
	public static final int SP_SUNRAY_LIGHT022 = 140;
	public static final int SP_SUNRAY_LIGHT023 = 141;
	public static final int SP_SUNRAY_LIGHT024 = 142;
	/**
	 * Dark rays (143-166) come after the light rays (119-142) in index order, but RAYS_ARRAY puts
	 * the dark block first. So array position 0 is 143, and position 24 is 119.
	 */
	public static final int SP_SUNRAY_DARK001 = 143;
	public static final int SP_SUNRAY_DARK002 = 144;
	public static final int SP_SUNRAY_DARK003 = 145;
	public static final int SP_SUNRAY_DARK004 = 146;
	public static final int SP_SUNRAY_DARK005 = 147;
	public static final int SP_SUNRAY_DARK006 = 148;
	public static final int SP_SUNRAY_DARK007 = 149;
	public static final int SP_SUNRAY_DARK008 = 150;
	public static final int SP_SUNRAY_DARK009 = 151;
	public static final int SP_SUNRAY_DARK010 = 152;
	public static final int SP_SUNRAY_DARK011 = 153;
	public static final int SP_SUNRAY_DARK012 = 154;
	public static final int SP_SUNRAY_DARK013 = 155;
	public static final int SP_SUNRAY_DARK014 = 156;
	public static final int SP_SUNRAY_DARK015 = 157;
	public static final int SP_SUNRAY_DARK016 = 158;
	public static final int SP_SUNRAY_DARK017 = 159;
	public static final int SP_SUNRAY_DARK018 = 160;
	public static final int SP_SUNRAY_DARK019 = 161;
	public static final int SP_SUNRAY_DARK020 = 162;
	public static final int SP_SUNRAY_DARK021 = 163;
	public static final int SP_SUNRAY_DARK022 = 164;
	public static final int SP_SUNRAY_DARK023 = 165;
	public static final int SP_SUNRAY_DARK024 = 166;
	public static final int SP_GF_ROOT = 167;
	public static final int UID_SP_GF_ROOT = 4000;
	/**
	 * Unlike Cgm0114, this scene declares a second root, index 168, paired with UID 4001.
	 */
	public static final int SP_GF_ROOTBIAS = 168;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int SP_SUNC_DARK = 169;
	public static final int SP_SUNC_LIGHT = 170;


	// ray sprites, dark ones first, then light ones
	private static final int RAYS_ARRAY[] = new int[]
	{
		SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004,
		SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008,
		SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012,
		SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
		SP_SUNRAY_DARK017, SP_SUNRAY_DARK018, SP_SUNRAY_DARK019, SP_SUNRAY_DARK020,
		SP_SUNRAY_DARK021, SP_SUNRAY_DARK022, SP_SUNRAY_DARK023, SP_SUNRAY_DARK024,

		SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004,
		SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008,
		SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012,
		SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016,
		SP_SUNRAY_LIGHT017, SP_SUNRAY_LIGHT018, SP_SUNRAY_LIGHT019, SP_SUNRAY_LIGHT020,
		SP_SUNRAY_LIGHT021, SP_SUNRAY_LIGHT022, SP_SUNRAY_LIGHT023, SP_SUNRAY_LIGHT024,
	};
	// pairs of cell and sector
	private static final int CELLS_SECTORS[] = new int[] {
			22, 0, 23, 1, 33, 1, 42, 2,  51, 3, 59, 3,
			58, 4, 57, 5, 47, 5,  38, 6, 29, 7, 21, 7,
	};

	@Override
	public void init() {
		super.init();
		// The cell/sector table maps 12 cells onto sectors 0-7. Sectors 1, 3, 5 and 7 each get two
		// cells, for example cells 23 and 33 both go to sector 1, and every other sector gets one.
		// The ray table has 48 entries, and the last argument is true.
		this.initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT,  SP_SUN_FLARE, true);
	}
}
