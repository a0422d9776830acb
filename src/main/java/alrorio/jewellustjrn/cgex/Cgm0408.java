/*
 * Configures a sun board like Cgm0403, but with 16 rays of each kind and at least one cell in
 * every sector, and adds a tutorial step on restart. init runs the base init and then initSun.
 * When the level scene still allows hint 6, onRestartGame rebuilds the board overlay masks, places
 * a 260 by 260 mask over the dark centre sprite and opens the hint at (400, 1000).
 */
package alrorio.jewellustjrn.cgex;

import game.engine.SpriteManager;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.LevelScene;

public class Cgm0408 extends CgedSun {

	/**
	 * Passed to both canPlay and openLevelAt, so the check and the opened hint always use the same
	 * ID.
	 */
	private static final int TUT_HINT_ID = 6;
	
	public static final int UID_SP_CGBG04 = 1002;

	/**
	 * Sprite IDs run unbroken from 120 to 158, with light rays 123 to 138 below dark rays 139 to
	 * 154.
	 */
	public static final int SP_SUN_BG = 120;
	public static final int SP_SUN_RAYS_ROOT = 121;
	public static final int SP_SUN_FLARE = 122;
	public static final int SP_SUNRAY_LIGHT001 = 123;
	public static final int SP_SUNRAY_LIGHT002 = 124;
	public static final int SP_SUNRAY_LIGHT003 = 125;
	public static final int SP_SUNRAY_LIGHT004 = 126;
	public static final int SP_SUNRAY_LIGHT005 = 127;
	public static final int SP_SUNRAY_LIGHT006 = 128;
	public static final int SP_SUNRAY_LIGHT007 = 129;
	public static final int SP_SUNRAY_LIGHT008 = 130;
	public static final int SP_SUNRAY_LIGHT009 = 131;
	public static final int SP_SUNRAY_LIGHT010 = 132;
	public static final int SP_SUNRAY_LIGHT011 = 133;
	public static final int SP_SUNRAY_LIGHT012 = 134;
	public static final int SP_SUNRAY_LIGHT013 = 135;
	public static final int SP_SUNRAY_LIGHT014 = 136;
	public static final int SP_SUNRAY_LIGHT015 = 137;
	public static final int SP_SUNRAY_LIGHT016 = 138;
	public static final int SP_SUNRAY_DARK001 = 139;
	public static final int SP_SUNRAY_DARK002 = 140;
	public static final int SP_SUNRAY_DARK003 = 141;
	public static final int SP_SUNRAY_DARK004 = 142;
	public static final int SP_SUNRAY_DARK005 = 143;
	public static final int SP_SUNRAY_DARK006 = 144;
	public static final int SP_SUNRAY_DARK007 = 145;
	public static final int SP_SUNRAY_DARK008 = 146;
	public static final int SP_SUNRAY_DARK009 = 147;
	public static final int SP_SUNRAY_DARK010 = 148;
	public static final int SP_SUNRAY_DARK011 = 149;
	public static final int SP_SUNRAY_DARK012 = 150;
	public static final int SP_SUNRAY_DARK013 = 151;
	public static final int SP_SUNRAY_DARK014 = 152;
	public static final int SP_SUNRAY_DARK015 = 153;
	public static final int SP_SUNRAY_DARK016 = 154;
	public static final int SP_GF_ROOT = 155;
	public static final int SP_GF_ROOTBIAS = 156;
	public static final int SP_SUNC_DARK = 157;
	public static final int SP_SUNC_LIGHT = 158;
	
	/**
	 * Holds 32 IDs: the 16 dark rays first, then the 16 light rays, so index 0 is 139 and index 16
	 * is 123.
	 */
	private static final int[] RAYS_ARRAY = new int [] {
		SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004, SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008, SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012, SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
		SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004, SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008, SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012, SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016
	};

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	
	/**
	 * The offsets for sector k+4 are the negatives of those for sector k; for example, sector 0
	 * uses -18 and sector 4 uses +18. With 31, the cells in table order are 13, 14, 24, 33, 42,
	 * 50, 49, 48, 38, 29, 20 and 12.
	 */
	private static final int CSCELL = 31;
	
	// pairs of (cell, sector)
	private static final int[] CELLS_SECTORS = {
		CSCELL - 18, 0,
		CSCELL - 17, 1, CSCELL -  7, 1,
		CSCELL +  2, 2,
		CSCELL + 11, 3, 
		CSCELL + 19, 3,
		CSCELL + 18, 4, 
		CSCELL + 17, 5,
		CSCELL +  7, 5,
		CSCELL -  2, 6,
		CSCELL - 11, 7,
		CSCELL - 19, 7,
	};

	@Override
	public void init() {
		super.init();
		// The last argument is false, unlike the true passed in Cgm0403; both pass 0 as the first
		// argument.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, 
				SP_SUNC_DARK, SP_SUNC_LIGHT,
				SP_SUN_FLARE, false);
	}
	
	@Override
	public void onRestartGame() {
		// This only acts while hint 6 can still be played. openLevelAt below repeats the 3, -1
		// arguments of this check, so change both together.
		if (LevelScene.getInstance().canPlay(TUT_HINT_ID, 3, -1)) {
			// The overlay stays hidden while its masks are reset and mask 3 is placed. It becomes
			// visible again only after stop is called.
			BoardOverlay.instance.hide();
			BoardOverlay.instance.placeMasks();
			// The dark centre's matrix is refreshed before its X and Y are read, so the 260 by 260
			// mask is centred on its current place, not a stale one.
			SpriteManager.updateMatrix(getSprite(SP_SUNC_DARK));
			BoardOverlay.instance.placeMask(3, SpriteManager.getTranslateX(getSprite(SP_SUNC_DARK)), SpriteManager.getTranslateY(getSprite(SP_SUNC_DARK)), 260.0F, 260.0F);
			BoardOverlay.instance.stop();			
			BoardOverlay.instance.setVisible(true);
			// The hint opens at the fixed point 400, 1000, which does not depend on the dark
			// centre position used for the mask.
			LevelScene.getInstance().openLevelAt(TUT_HINT_ID, 400.0F, 1000.0F, 3, -1);
		}
	}
	
}
