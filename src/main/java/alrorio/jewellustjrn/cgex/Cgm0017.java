/*
 * Configures one sun-style board on top of CgedSun. init hands initSun a table of cell/sector
 * pairs, an ordered list of ray sprite IDs, and the dark-centre, light-centre and flare sprite
 * IDs. On restart, if canPlay allows it, the board is masked around the dark centre sprite's
 * position and the hint is opened. The two static tables are filled when the class loads, so they
 * are ready before init runs even though they are declared below it.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.SpriteManager;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.LevelScene;

public class Cgm0017 extends CgedSun {
	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int SP_SUN_BG = 122;
	public static final int SP_SUN_RAYS_ROOT = 123;
	public static final int SP_SUN_FLARE = 124;
	public static final int SP_SUNC_LIGHT = 159;
	public static final int SP_SUNC_DARK = 158;
	public static final int SP_GF_ROOT = 157;
	/**
	 * Light rays take IDs 125 to 140 and dark rays 141 to 156. Together with 122 to 124 and 157 to
	 * 159, the SP_ IDs here form one unbroken block from 122 to 159.
	 */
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
	public static final int SP_SUNRAY_DARK001 = 141;
	public static final int SP_SUNRAY_DARK002 = 142;
	public static final int SP_SUNRAY_DARK003 = 143;
	public static final int SP_SUNRAY_DARK004 = 144;
	public static final int SP_SUNRAY_DARK005 = 145;
	public static final int SP_SUNRAY_DARK006 = 146;
	public static final int SP_SUNRAY_DARK007 = 147;
	public static final int SP_SUNRAY_DARK008 = 148;
	public static final int SP_SUNRAY_DARK009 = 149;
	public static final int SP_SUNRAY_DARK010 = 150;
	public static final int SP_SUNRAY_DARK011 = 151;
	public static final int SP_SUNRAY_DARK012 = 152;
	public static final int SP_SUNRAY_DARK013 = 153;
	public static final int SP_SUNRAY_DARK014 = 154;
	public static final int SP_SUNRAY_DARK015 = 155;
	public static final int SP_SUNRAY_DARK016 = 156;
	
	/**
	 * This ID is passed to both canPlay and openLevelAt, so the check and the opened hint always
	 * refer to the same ID.
	 */
	private static final int TUT_HINT_ID = 6;
	private static final int CSCELL = 40;
	
	@Override
	public void init() {
		super.init();
		// Arguments in order are 0, the pairs, the rays, the dark centre, the light centre, the
		// flare, and false. Cgm0033 also passes false, while Cgm0036, Cgm0039 and Cgm0048 pass
		// true.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
	}
	
	/**
	 * Nothing is hidden or masked unless canPlay says yes. When it does, the overlay is reset, one
	 * mask is placed, and the hint opens, in that order.
	 */
	@Override
	public void onRestartGame() {
		final int tutId = TUT_HINT_ID;
		final LevelScene scn = LevelScene.getInstance();
		// The check uses the same 3 and -1 that openLevelAt receives below, so keep the two calls
		// in step if either changes.
		if(!scn.canPlay(tutId, 3, -1))
			return;
		
		BoardOverlay.instance.hide();
		BoardOverlay.instance.placeMasks();
		
		// tutorial hint masked around the dark sun centre
		SpriteManager.updateMatrix(getSprite(SP_SUNC_DARK));
		
		// The matrix update runs first so these translate reads see the sprite's current
		// transform. Mask slot 3 then takes that X and Y with a size of 260 by 260, so it follows
		// wherever the dark centre sprite is placed.
		BoardOverlay.instance.placeMask(3, SpriteManager.getTranslateX(getSprite(SP_SUNC_DARK)), SpriteManager.getTranslateY(getSprite(SP_SUNC_DARK)), 260.0f, 260.0f);
		BoardOverlay.instance.stop();
		BoardOverlay.instance.setVisible(true);
		// The hint opens at 400, 1000, only after the overlay has been stopped and made visible.
		scn.openLevelAt(tutId, 400.0f, 1000.0f, 3, -1);
	}
	
	/**
	 * The pairs are flattened: element 2k is a cell number and 2k+1 its sector, so pair 0 is cell
	 * 22 in sector 0. Twelve pairs cover sectors 0 to 7. Odd sectors get two cells each (sector 1
	 * has 23 and 33) and even sectors get one.
	 */
	private static final int[] CELLS_SECTORS = { 
		22,0,
		23,1,
		33,1,
		42,2,
		51,3,
		59,3,
		58,4,
		57,5,
		47,5,
		38,6,
		29,7,
		21,7
	};
	
	/**
	 * Dark rays come first, so index 0 is ID 141 and index 16 is SP_SUNRAY_LIGHT001, ID 125. The
	 * 32 entries follow this order, not ID order, and the trailing comma adds no element.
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
	};
}
