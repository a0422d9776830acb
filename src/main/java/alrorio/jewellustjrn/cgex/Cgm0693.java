/*
 * Sets up a level with a single sun effect on the sun base class: init passes one cell layout, 48
 * ray sprites, and the centre and flare sprite ids to initSun as sun 0.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0693 extends CgedSun {

	// =========================================================================
	public static final int SP_GF_ROOT = 192;
	public static final int SP_GF_ROOTBIAS = 193;
	public static final int SP_SUNC_DARK = 194;
	public static final int SP_SUNC_LIGHT = 195;
	/**
	 * Dark rays run from 168 to 191 and light rays from 144 to 167, in order, so ray n of a kind
	 * is its first id plus n minus 1; SP_SUNRAY_LIGHT024 is 144 + 23 = 167.
	 */
	public static final int SP_SUNRAY_DARK001 = 168;
	public static final int SP_SUNRAY_DARK002 = 169;
	public static final int SP_SUNRAY_DARK003 = 170;
	public static final int SP_SUNRAY_DARK004 = 171;
	public static final int SP_SUNRAY_DARK005 = 172;
	public static final int SP_SUNRAY_DARK006 = 173;
	public static final int SP_SUNRAY_DARK007 = 174;
	public static final int SP_SUNRAY_DARK008 = 175;
	public static final int SP_SUNRAY_DARK009 = 176;
	public static final int SP_SUNRAY_DARK010 = 177;
	public static final int SP_SUNRAY_DARK011 = 178;
	public static final int SP_SUNRAY_DARK012 = 179;
	public static final int SP_SUNRAY_DARK013 = 180;
	public static final int SP_SUNRAY_DARK014 = 181;
	public static final int SP_SUNRAY_DARK015 = 182;
	public static final int SP_SUNRAY_DARK016 = 183;
	public static final int SP_SUNRAY_DARK017 = 184;
	public static final int SP_SUNRAY_DARK018 = 185;
	public static final int SP_SUNRAY_DARK019 = 186;
	public static final int SP_SUNRAY_DARK020 = 187;
	public static final int SP_SUNRAY_DARK021 = 188;
	public static final int SP_SUNRAY_DARK022 = 189;
	public static final int SP_SUNRAY_DARK023 = 190;
	public static final int SP_SUNRAY_DARK024 = 191;
	public static final int SP_SUNRAY_LIGHT001 = 144;
	public static final int SP_SUNRAY_LIGHT002 = 145;
	public static final int SP_SUNRAY_LIGHT003 = 146;
	public static final int SP_SUNRAY_LIGHT004 = 147;
	public static final int SP_SUNRAY_LIGHT005 = 148;
	public static final int SP_SUNRAY_LIGHT006 = 149;
	public static final int SP_SUNRAY_LIGHT007 = 150;
	public static final int SP_SUNRAY_LIGHT008 = 151;
	public static final int SP_SUNRAY_LIGHT009 = 152;
	public static final int SP_SUNRAY_LIGHT010 = 153;
	public static final int SP_SUNRAY_LIGHT011 = 154;
	public static final int SP_SUNRAY_LIGHT012 = 155;
	public static final int SP_SUNRAY_LIGHT013 = 156;
	public static final int SP_SUNRAY_LIGHT014 = 157;
	public static final int SP_SUNRAY_LIGHT015 = 158;
	public static final int SP_SUNRAY_LIGHT016 = 159;
	public static final int SP_SUNRAY_LIGHT017 = 160;
	public static final int SP_SUNRAY_LIGHT018 = 161;
	public static final int SP_SUNRAY_LIGHT019 = 162;
	public static final int SP_SUNRAY_LIGHT020 = 163;
	public static final int SP_SUNRAY_LIGHT021 = 164;
	public static final int SP_SUNRAY_LIGHT022 = 165;
	public static final int SP_SUNRAY_LIGHT023 = 166;
	public static final int SP_SUNRAY_LIGHT024 = 167;
	/**
	 * Background, ray root and flare sit just above the light rays and below the first dark ray,
	 * at 141, 142 and 143.
	 */
	public static final int SP_SUN_BG = 141;
	public static final int SP_SUN_FLARE = 143;
	public static final int SP_SUN_RAYS_ROOT = 142;
	public static final int UID_SP_CGBG04 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	
	// =========================================================================
	private static final int CSCELL = 20;
	/**
	 * Twelve pairs, each a first value then a second running from 0 to 7. The second values match
	 * Cgm0670's layouts, and each first value is 8 less than in that class's first layout (10
	 * becomes 2, 47 becomes 39).
	 */
	private static final int[] CELLS_SECTORS = {2, 0, 3, 1, 13, 1, 22, 2,
		31, 3, 39, 3, 38, 4, 37, 5, 27, 5, 18, 6, 9, 7, 1, 7};
	/**
	 * All 24 dark ray ids in order, then all 24 light ray ids, so index i and index i + 24 hold
	 * the dark and light sprites with the same number.
	 */
	private static final int[] RAYS_ARRAY = {SP_SUNRAY_DARK001, 
		SP_SUNRAY_DARK002, 
		SP_SUNRAY_DARK003, 
		SP_SUNRAY_DARK004,
		SP_SUNRAY_DARK005, 
		SP_SUNRAY_DARK006, 
		SP_SUNRAY_DARK007, 
		SP_SUNRAY_DARK008,
		SP_SUNRAY_DARK009, 
		SP_SUNRAY_DARK010, 
		SP_SUNRAY_DARK011, 
		SP_SUNRAY_DARK012,
		SP_SUNRAY_DARK013, 
		SP_SUNRAY_DARK014, 
		SP_SUNRAY_DARK015, 
		SP_SUNRAY_DARK016,
		SP_SUNRAY_DARK017, 
		SP_SUNRAY_DARK018, 
		SP_SUNRAY_DARK019, 
		SP_SUNRAY_DARK020,
		SP_SUNRAY_DARK021, 
		SP_SUNRAY_DARK022, 
		SP_SUNRAY_DARK023, 
		SP_SUNRAY_DARK024,
		SP_SUNRAY_LIGHT001, 
		SP_SUNRAY_LIGHT002, 
		SP_SUNRAY_LIGHT003, 
		SP_SUNRAY_LIGHT004,
		SP_SUNRAY_LIGHT005, 
		SP_SUNRAY_LIGHT006, 
		SP_SUNRAY_LIGHT007, 
		SP_SUNRAY_LIGHT008,
		SP_SUNRAY_LIGHT009, 
		SP_SUNRAY_LIGHT010, 
		SP_SUNRAY_LIGHT011, 
		SP_SUNRAY_LIGHT012,
		SP_SUNRAY_LIGHT013, 
		SP_SUNRAY_LIGHT014, 
		SP_SUNRAY_LIGHT015, 
		SP_SUNRAY_LIGHT016,
		SP_SUNRAY_LIGHT017, 
		SP_SUNRAY_LIGHT018, 
		SP_SUNRAY_LIGHT019, 
		SP_SUNRAY_LIGHT020,
		SP_SUNRAY_LIGHT021, 
		SP_SUNRAY_LIGHT022, 
		SP_SUNRAY_LIGHT023, 
		SP_SUNRAY_LIGHT024
	};
	
	
	// =========================================================================
    @Override
    public void init() {
        // The base set-up finishes before the sun is set up.
        super.init();
        // Only index 0 is set up here, with the single layout, the ray list and the one set of
        // centre and flare sprites.
        initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
    }
}
