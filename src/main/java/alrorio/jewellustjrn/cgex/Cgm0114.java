/*
 * A CgedSun scene that defines 174 consecutive sprite indices, from 0 to 173, and two UID
 * constants that use a separate number range. It also defines two static tables that feed the sun
 * setup. The ray table lists 32 ray sprites, with the 16 dark ones (155-170) placed before the 16
 * light ones (139-154). The cell table holds 8 cell/sector pairs and covers each of sectors 0 to 7
 * exactly once. init calls super.init() first and then calls initSun with these tables, the dark
 * and light center sprites, the flare sprite and a false flag.
 */
package alrorio.jewellustjrn.cgex;

/**
 * init is the only method overridden here, so all other behaviour comes from CgedSun.
 */
public class Cgm0114 extends CgedSun {

	/**
	 * This value is in a different range from the SP_ indices, so 1002 is not one of the 0-173
	 * positions. Cgm0116 and Cgm0118 declare the same value under the name UID_SP_CGBG04.
	 */
	public static final int UID_SP_CGBG03 = 1002;
	/**
	 * Index 0 starts the run. Each SP_ constant below is one more than the one before it, up to
	 * 173, with no gaps and no repeats.
	 */
	public static final int SP_CGBG03 = 0;
	/**
	 * The 65 cell backgrounds take indices 1-65. The cell numbers in CELLS_SECTORS (21, 22, 23,
	 * 38, 42, 57, 58, 59) also fall in the range 1-65, but the code does not link them to these
	 * constants.
	 */
	public static final int SP_FB_CELLBG001 = 1;
	public static final int SP_FB_CELLBG002 = 2;
	public static final int SP_FB_CELLBG003 = 3;
	public static final int SP_FB_CELLBG004 = 4;
	public static final int SP_FB_CELLBG005 = 5;
	public static final int SP_FB_CELLBG006 = 6;
	public static final int SP_FB_CELLBG007 = 7;
	public static final int SP_FB_CELLBG008 = 8;
	public static final int SP_FB_CELLBG009 = 9;
	public static final int SP_FB_CELLBG010 = 10;
	public static final int SP_FB_CELLBG011 = 11;
	public static final int SP_FB_CELLBG012 = 12;
	public static final int SP_FB_CELLBG013 = 13;
	public static final int SP_FB_CELLBG014 = 14;
	public static final int SP_FB_CELLBG015 = 15;
	public static final int SP_FB_CELLBG016 = 16;
	public static final int SP_FB_CELLBG017 = 17;
	public static final int SP_FB_CELLBG018 = 18;
	public static final int SP_FB_CELLBG019 = 19;
	public static final int SP_FB_CELLBG020 = 20;
	public static final int SP_FB_CELLBG021 = 21;
	public static final int SP_FB_CELLBG022 = 22;
	public static final int SP_FB_CELLBG023 = 23;
	public static final int SP_FB_CELLBG024 = 24;
	public static final int SP_FB_CELLBG025 = 25;
	public static final int SP_FB_CELLBG026 = 26;
	public static final int SP_FB_CELLBG027 = 27;
	public static final int SP_FB_CELLBG028 = 28;
	public static final int SP_FB_CELLBG029 = 29;
	public static final int SP_FB_CELLBG030 = 30;
	public static final int SP_FB_CELLBG031 = 31;
	public static final int SP_FB_CELLBG032 = 32;
	public static final int SP_FB_CELLBG033 = 33;
	public static final int SP_FB_CELLBG034 = 34;
	public static final int SP_FB_CELLBG035 = 35;
	public static final int SP_FB_CELLBG036 = 36;
	public static final int SP_FB_CELLBG037 = 37;
	public static final int SP_FB_CELLBG038 = 38;
	public static final int SP_FB_CELLBG039 = 39;
	public static final int SP_FB_CELLBG040 = 40;
	public static final int SP_FB_CELLBG041 = 41;
	public static final int SP_FB_CELLBG042 = 42;
	public static final int SP_FB_CELLBG043 = 43;
	public static final int SP_FB_CELLBG044 = 44;
	public static final int SP_FB_CELLBG045 = 45;
	public static final int SP_FB_CELLBG046 = 46;
	public static final int SP_FB_CELLBG047 = 47;
	public static final int SP_FB_CELLBG048 = 48;
	public static final int SP_FB_CELLBG049 = 49;
	public static final int SP_FB_CELLBG050 = 50;
	public static final int SP_FB_CELLBG051 = 51;
	public static final int SP_FB_CELLBG052 = 52;
	public static final int SP_FB_CELLBG053 = 53;
	public static final int SP_FB_CELLBG054 = 54;
	public static final int SP_FB_CELLBG055 = 55;
	public static final int SP_FB_CELLBG056 = 56;
	public static final int SP_FB_CELLBG057 = 57;
	public static final int SP_FB_CELLBG058 = 58;
	public static final int SP_FB_CELLBG059 = 59;
	public static final int SP_FB_CELLBG060 = 60;
	public static final int SP_FB_CELLBG061 = 61;
	public static final int SP_FB_CELLBG062 = 62;
	public static final int SP_FB_CELLBG063 = 63;
	public static final int SP_FB_CELLBG064 = 64;
	public static final int SP_FB_CELLBG065 = 65;
	/**
	 * The GF_F groups begin right after the last cell background, at 66, and continue without a
	 * gap up to 135.
	 */
	public static final int SP_GF_F_B003 = 66;
	public static final int SP_GF_F_B004 = 67;
	public static final int SP_GF_F_B005 = 68;
	public static final int SP_GF_F_B006 = 69;
	public static final int SP_GF_F_B007 = 70;
	public static final int SP_GF_F_B008 = 71;
	public static final int SP_GF_F_B009 = 72;
	public static final int SP_GF_F_B010 = 73;
	public static final int SP_GF_F_B011 = 74;
	public static final int SP_GF_F_ILB001 = 75;
	public static final int SP_GF_F_ILB002 = 76;
	public static final int SP_GF_F_ILB003 = 77;
	public static final int SP_GF_F_ILB004 = 78;
	public static final int SP_GF_F_ILB005 = 79;
	public static final int SP_GF_F_ILB006 = 80;
	public static final int SP_GF_F_ILB007 = 81;
	public static final int SP_GF_F_ILT001 = 82;
	public static final int SP_GF_F_ILT002 = 83;
	public static final int SP_GF_F_ILT003 = 84;
	public static final int SP_GF_F_ILT004 = 85;
	public static final int SP_GF_F_ILT005 = 86;
	public static final int SP_GF_F_ILT006 = 87;
	public static final int SP_GF_F_ILT007 = 88;
	public static final int SP_GF_F_IRB001 = 89;
	public static final int SP_GF_F_IRB002 = 90;
	public static final int SP_GF_F_IRB003 = 91;
	public static final int SP_GF_F_IRB004 = 92;
	public static final int SP_GF_F_IRB005 = 93;
	public static final int SP_GF_F_IRB006 = 94;
	public static final int SP_GF_F_IRB007 = 95;
	public static final int SP_GF_F_IRT001 = 96;
	public static final int SP_GF_F_IRT002 = 97;
	public static final int SP_GF_F_IRT003 = 98;
	public static final int SP_GF_F_IRT004 = 99;
	public static final int SP_GF_F_IRT005 = 100;
	public static final int SP_GF_F_IRT006 = 101;
	public static final int SP_GF_F_IRT007 = 102;
	/**
	 * The name suffixes skip 005 here and in the R group, but the index values stay consecutive:
	 * L004 is 104 and L006 is 105, and R004 is 116 and R006 is 117.
	 */
	public static final int SP_GF_F_L003 = 103;
	public static final int SP_GF_F_L004 = 104;
	public static final int SP_GF_F_L006 = 105;
	public static final int SP_GF_F_L007 = 106;
	public static final int SP_GF_F_LB001 = 107;
	public static final int SP_GF_F_LB002 = 108;
	public static final int SP_GF_F_LB003 = 109;
	public static final int SP_GF_F_LB004 = 110;
	public static final int SP_GF_F_LT001 = 111;
	public static final int SP_GF_F_LT002 = 112;
	public static final int SP_GF_F_LT003 = 113;
	public static final int SP_GF_F_LT004 = 114;
	public static final int SP_GF_F_R003 = 115;
	public static final int SP_GF_F_R004 = 116;
	public static final int SP_GF_F_R006 = 117;
	public static final int SP_GF_F_R007 = 118;
	public static final int SP_GF_F_RB001 = 119;
	public static final int SP_GF_F_RB002 = 120;
	public static final int SP_GF_F_RB003 = 121;
	public static final int SP_GF_F_RB004 = 122;
	public static final int SP_GF_F_RT001 = 123;
	public static final int SP_GF_F_RT002 = 124;
	public static final int SP_GF_F_RT003 = 125;
	public static final int SP_GF_F_RT004 = 126;
	public static final int SP_GF_F_T003 = 127;
	public static final int SP_GF_F_T004 = 128;
	public static final int SP_GF_F_T005 = 129;
	public static final int SP_GF_F_T006 = 130;
	public static final int SP_GF_F_T007 = 131;
	public static final int SP_GF_F_T008 = 132;
	public static final int SP_GF_F_T009 = 133;
	public static final int SP_GF_F_T010 = 134;
	public static final int SP_GF_F_T011 = 135;
	/**
	 * The sun group starts at 136. Of its first three constants, only SP_SUN_FLARE is passed to
	 * initSun; SP_SUN_BG and SP_SUN_RAYS_ROOT are only declared here.
	 */
	public static final int SP_SUN_BG = 136;
	public static final int SP_SUN_RAYS_ROOT = 137;
	public static final int SP_SUN_FLARE = 138;
	/**
	 * Light rays take 139-154 and dark rays take 155-170, but RAYS_ARRAY lists the dark block
	 * first. So array position 0 holds 155, and position 16 holds 139.
	 */
	public static final int SP_SUNRAY_LIGHT001 = 139;
	public static final int SP_SUNRAY_LIGHT002 = 140;
	public static final int SP_SUNRAY_LIGHT003 = 141;
	public static final int SP_SUNRAY_LIGHT004 = 142;
	public static final int SP_SUNRAY_LIGHT005 = 143;
	public static final int SP_SUNRAY_LIGHT006 = 144;
	public static final int SP_SUNRAY_LIGHT007 = 145;
	public static final int SP_SUNRAY_LIGHT008 = 146;
	public static final int SP_SUNRAY_LIGHT009 = 147;
	public static final int SP_SUNRAY_LIGHT010 = 148;
	public static final int SP_SUNRAY_LIGHT011 = 149;
	public static final int SP_SUNRAY_LIGHT012 = 150;
	public static final int SP_SUNRAY_LIGHT013 = 151;
	public static final int SP_SUNRAY_LIGHT014 = 152;
	public static final int SP_SUNRAY_LIGHT015 = 153;
	public static final int SP_SUNRAY_LIGHT016 = 154;
	/**
	 * The dark rays match the light rays one to one by suffix: DARK001 is 155 and LIGHT001 is 139,
	 * so each dark index is its light partner plus 16.
	 */
	public static final int SP_SUNRAY_DARK001 = 155;
	public static final int SP_SUNRAY_DARK002 = 156;
	public static final int SP_SUNRAY_DARK003 = 157;
	public static final int SP_SUNRAY_DARK004 = 158;
	public static final int SP_SUNRAY_DARK005 = 159;
	public static final int SP_SUNRAY_DARK006 = 160;
	public static final int SP_SUNRAY_DARK007 = 161;
	public static final int SP_SUNRAY_DARK008 = 162;
	public static final int SP_SUNRAY_DARK009 = 163;
	public static final int SP_SUNRAY_DARK010 = 164;
	public static final int SP_SUNRAY_DARK011 = 165;
	public static final int SP_SUNRAY_DARK012 = 166;
	public static final int SP_SUNRAY_DARK013 = 167;
	public static final int SP_SUNRAY_DARK014 = 168;
	public static final int SP_SUNRAY_DARK015 = 169;
	public static final int SP_SUNRAY_DARK016 = 170;
	/**
	 * SP_GF_ROOT is index 171, while UID_SP_GF_ROOT below is 4000. These are separate values from
	 * different number ranges, not one value written two ways.
	 */
	public static final int SP_GF_ROOT = 171;
	public static final int UID_SP_GF_ROOT = 4000;
	/**
	 * The two center sprites, 172 for dark and 173 for light, are passed as the fourth and fifth
	 * initSun arguments, with dark before light.
	 */
	public static final int SP_SUNC_DARK = 172;
	public static final int SP_SUNC_LIGHT = 173;

	// ray sprites, dark ones first, then light ones
	private static final int RAYS_ARRAY[] = new int[]
	{
		SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004,
		SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008,
		SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012,
		SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
		SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004,
		SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008,
		SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012,
		SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016,
	};
	// pairs of cell and sector
	private static final int CELLS_SECTORS[] = new int[] {
			22, 0, 23, 1, 42, 2, 59, 3, 58, 4, 57, 5, 38, 6, 21, 7,
	};

	/**
	 * This sets up the scene by running the base setup and then passing this class's tables to
	 * initSun.
	 */
	@Override
	public void init() {
		super.init();
		// The arguments are passed in this order: 0; the 16-value cell/sector table, whose 8 pairs
		// include cell 22 mapped to sector 0 and cell 21 mapped to sector 7; the 32-entry ray
		// table; dark center 172; light center 173; flare 138; and false. Cgm0116 passes true here
		// instead.
		this.initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT,  SP_SUN_FLARE, false);
	}

}
