/*
 * Sets up a 24-ray CgedSun board. init hands initSun nine cell/sector pairs, 48 ray sprite IDs in
 * dark-then-light order, its dark and light centre sprites and its flare sprite, with true as the
 * last argument. Unlike the twelve-pair tables of Cgm0017, Cgm0033 and Cgm0036, this table leaves
 * sector 4 without any cell and gives sectors 3 and 5 one each. The constants list the rays before
 * the centre and GF sprites, yet the IDs still ascend through the whole block.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0039 extends CgedSun {
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG02 = 1002;
	public static final int SP_SUN_RAYS_ROOT = 117;
	public static final int SP_SUN_FLARE = 118;
	/**
	 * Light rays are 119 to 142 and dark rays 143 to 166. They are followed by GF root 167, GF
	 * root bias 168, dark centre 169 and light centre 170, so the SP_ IDs run without gaps from
	 * 117 to 170.
	 */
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
	public static final int SP_SUNC_LIGHT = 170;
	public static final int SP_SUNC_DARK = 169;
	public static final int SP_GF_ROOTBIAS = 168;
	public static final int SP_GF_ROOT = 167;
	
	@Override
	public void init() {
		super.init();
		// The leading 0 and the trailing true are the same as in Cgm0036 and Cgm0048.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, true);
	}
	
	/**
	 * Nine pairs make eighteen ints. Each cell is 27 higher than its counterpart in Cgm0017 (22
	 * there, 49 here). Cgm0017's pairs 59,3, 58,4 and 57,5 have no counterpart, so the list jumps
	 * from 78,3 straight to 74,5.
	 */
	private static final int[] CELLS_SECTORS = { 
		49,0,
		50,1,
		60,1,
		69,2,
		78,3,
		74,5,
		65,6,
		56,7,
		48,7
	};
	
	/**
	 * The 24 dark IDs (143 to 166) come first, then the 24 light IDs (119 to 142). So index 0 is
	 * 143 and index 24 is 119, for 48 entries in all.
	 */
	private static final int[] RAYS_ARRAY = {
		SP_SUNRAY_DARK001,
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
}
