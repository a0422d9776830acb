/*
 * Holds sixty int constants and nothing else; the class is final and has no methods, so it only
 * gives names to id values.
 */
package game.jewellustjrn;

public final class ResIds {
	/**
	 * The values are distinct and form one unbroken run from 2131034112 to 2131034171, ascending
	 * in alphabetical order of the names rather than in declaration order; any new value inside
	 * the run would duplicate an existing one.
	 */
	public static final int b1_press      = 2131034112;
	public static final int menu_btn      = 2131034158;
	public static final int r_spin        = 2131034163;
	public static final int r_stop        = 2131034164;
	public static final int gtm_analytics = 2131034149;
	public static final int cg_kill1      = 2131034128;
	public static final int cg_kill2      = 2131034129;
	public static final int cg_kill3      = 2131034130;
	public static final int cg_krbreak1   = 2131034131;
	public static final int cg_win        = 2131034140;
	public static final int cg_loss       = 2131034132;
	public static final int seff_win      = 2131034166;
	public static final int seff_loss     = 2131034165;
	public static final int cg_ding1      = 2131034123;
	public static final int cg_ding2      = 2131034124;
	public static final int cg_ding_moves = 2131034125;
	public static final int krs1_01       = 2131034152;
	public static final int krs1_02       = 2131034153;
	public static final int krs2_01       = 2131034154;
	public static final int krs2_02       = 2131034155;
	public static final int krs3_01       = 2131034156;
	public static final int krs3_02       = 2131034157;
	public static final int cg_bkr1       = 2131034114;
	public static final int cg_bkr2       = 2131034115;
	public static final int cg_bkr3       = 2131034116;
	public static final int cg_bkr4       = 2131034117;
	public static final int cg_bkr5       = 2131034118;
	public static final int cg_bkr6       = 2131034119;
	public static final int cg_bkr7       = 2131034120;
	public static final int cg_stone      = 2131034137;
	public static final int cgwin_star0   = 2131034146;
	public static final int cgwin_star1   = 2131034147;
	public static final int cgwin_star2   = 2131034148;
	public static final int cg_mos_collect = 2131034133;
	public static final int so_totem_act  = 2131034170;
	// weapons
	public static final int cg_wpn1       = 2131034141;
	public static final int cg_wpn2       = 2131034142;
	public static final int cg_wpn3       = 2131034143;
	// misc
	public static final int cg_timer         = 2131034138;
	public static final int cg_timer_begin   = 2131034139;
	public static final int cg_hammer        = 2131034127;
	public static final int cg_eff_devil     = 2131034126;
	public static final int cg_bonborn       = 2131034121;
	public static final int cg_chains        = 2131034122;
	public static final int cg_bbang1        = 2131034113;
	public static final int cg_sb1           = 2131034134;
	public static final int cg_sb4           = 2131034135;
	public static final int cg_sb5           = 2131034136;
	public static final int cgex_alock       = 2131034144;
	public static final int cgex_aunlock     = 2131034145;
	public static final int item_purchased = 2131034150;

	/**
	 * Blank-line groups mark no gap in the values; transm, at 2131034171, is the highest of all.
	 */
	public static final int transm        = 2131034171;
	public static final int jwl_theme2    = 2131034151;
	public static final int so_gong_act   = 2131034169;
	public static final int so_accum_act  = 2131034167;
	public static final int so_accum_b    = 2131034168;

	public static final int otb_gamestart = 2131034161;
	public static final int otb_pyr = 2131034162;
	public static final int menu_short_fly = 2131034160;
	public static final int menu_fly = 2131034159;
}
