/*
 * Configures a sun board for CgedSun. init runs the base init and then calls initSun with a
 * 48-sprite ray list, the dark and light centre sprites, the flare sprite and a table linking
 * cells to sectors. That table is built from offsets around CSCELL, so changing CSCELL shifts
 * every linked cell by the same amount. All tables are static and shared by every instance.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0403 extends CgedSun {

	public static final int UID_SP_CGBG04 = 1002;

	/**
	 * Sprite IDs run unbroken from 122 to 176, and the light rays (125 to 148) sit below the dark
	 * rays (149 to 172) in value.
	 */
	public static final int SP_SUN_BG = 122;
	public static final int SP_SUN_RAYS_ROOT = 123;
	public static final int SP_SUN_FLARE = 124;
	public static final int SP_SUNRAY_LIGHT001 = 125;
	public static final int SP_SUNRAY_LIGHT002 = 126;
	public static final int SP_SUNRAY_LIGHT003 = 127;
	public static final int SP_SUNRAY_LIGHT004 = 128;
	public static final int SP_SUNRAY_LIGHT005 = 129;
	public static final int SP_SUNRAY_LIGHT006 = 130;
	public static final int SP_SUNRAY_LIGHT007 = 131;
	public static final int SP_SUNRAY_LIGHT008 = 132;
	public static final int SP_SUNRAY_LIGHT009 = 133;
	public static final int SP_SUNRAY_LIGHT010 = 134;
	public static final int SP_SUNRAY_LIGHT011 = 135;
	public static final int SP_SUNRAY_LIGHT012 = 136;
	public static final int SP_SUNRAY_LIGHT013 = 137;
	public static final int SP_SUNRAY_LIGHT014 = 138;
	public static final int SP_SUNRAY_LIGHT015 = 139;
	public static final int SP_SUNRAY_LIGHT016 = 140;
	public static final int SP_SUNRAY_LIGHT017 = 141;
	public static final int SP_SUNRAY_LIGHT018 = 142;
	public static final int SP_SUNRAY_LIGHT019 = 143;
	public static final int SP_SUNRAY_LIGHT020 = 144;
	public static final int SP_SUNRAY_LIGHT021 = 145;
	public static final int SP_SUNRAY_LIGHT022 = 146;
	public static final int SP_SUNRAY_LIGHT023 = 147;
	public static final int SP_SUNRAY_LIGHT024 = 148;
	public static final int SP_SUNRAY_DARK001 = 149;
	public static final int SP_SUNRAY_DARK002 = 150;
	public static final int SP_SUNRAY_DARK003 = 151;
	public static final int SP_SUNRAY_DARK004 = 152;
	public static final int SP_SUNRAY_DARK005 = 153;
	public static final int SP_SUNRAY_DARK006 = 154;
	public static final int SP_SUNRAY_DARK007 = 155;
	public static final int SP_SUNRAY_DARK008 = 156;
	public static final int SP_SUNRAY_DARK009 = 157;
	public static final int SP_SUNRAY_DARK010 = 158;
	public static final int SP_SUNRAY_DARK011 = 159;
	public static final int SP_SUNRAY_DARK012 = 160;
	public static final int SP_SUNRAY_DARK013 = 161;
	public static final int SP_SUNRAY_DARK014 = 162;
	public static final int SP_SUNRAY_DARK015 = 163;
	public static final int SP_SUNRAY_DARK016 = 164;
	public static final int SP_SUNRAY_DARK017 = 165;
	public static final int SP_SUNRAY_DARK018 = 166;
	public static final int SP_SUNRAY_DARK019 = 167;
	public static final int SP_SUNRAY_DARK020 = 168;
	public static final int SP_SUNRAY_DARK021 = 169;
	public static final int SP_SUNRAY_DARK022 = 170;
	public static final int SP_SUNRAY_DARK023 = 171;
	public static final int SP_SUNRAY_DARK024 = 172;
	public static final int SP_GF_ROOT = 173;
	public static final int SP_GF_ROOTBIAS = 174;
	public static final int SP_SUNC_DARK = 175;
	public static final int SP_SUNC_LIGHT = 176;
	
	/**
	 * Holds 48 IDs: all 24 dark rays first, then all 24 light rays, which reverses their numeric
	 * order. Index 0 is 149 and index 24 is 125, and each half runs in suffix order.
	 */
	private static final int[] RAYS_ARRAY = new int [] {
		SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004, SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008, SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012, SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016, SP_SUNRAY_DARK017, SP_SUNRAY_DARK018, SP_SUNRAY_DARK019, SP_SUNRAY_DARK020, SP_SUNRAY_DARK021, SP_SUNRAY_DARK022, SP_SUNRAY_DARK023, SP_SUNRAY_DARK024,
		SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004, SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008, SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012, SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016, SP_SUNRAY_LIGHT017, SP_SUNRAY_LIGHT018, SP_SUNRAY_LIGHT019, SP_SUNRAY_LIGHT020, SP_SUNRAY_LIGHT021, SP_SUNRAY_LIGHT022, SP_SUNRAY_LIGHT023, SP_SUNRAY_LIGHT024
	};
	
	/**
	 * These 4000-range values lie outside the sprite ID run and match the same constants in the
	 * other boards.
	 */
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	
	/**
	 * Centre cell for the offsets in CELLS_SECTORS. With 67, sector 0 is cell 49, sector 1 is 50
	 * and 60, sector 2 is 69, sector 6 is 65, and sector 7 is 56 and 48.
	 */
	private static final int CSCELL = 67;
	
	// pairs of (cell, sector)
	private static final int[] CELLS_SECTORS = {
		CSCELL - 18, 0,
		CSCELL - 17, 1, CSCELL -  7, 1,
		CSCELL +  2, 2,
		CSCELL -  2, 6,
		CSCELL - 11, 7,
		CSCELL - 19, 7,
	};

	@Override
	public void init() {
		super.init();
		// Sectors 3, 4 and 5 have no cells here, whereas Cgm0408 lists all eight sectors. The
		// first argument is 0 and the last is true; Cgm0408 passes false.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, 
				SP_SUNC_DARK, SP_SUNC_LIGHT, 
				SP_SUN_FLARE, true);
	}
}
