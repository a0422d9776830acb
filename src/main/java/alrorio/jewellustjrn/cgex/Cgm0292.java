/*
 * Sets up a CgedSun level and, on restart, may show a masked board overlay. init runs the parent
 * init first and then hands initSun the cell-to-sector pairs, 32 ray ids, the dark and light core
 * ids and the flare id. onRestartGame acts only when LevelScene.canPlay allows hint 6 with 3 and
 * -1. It then rebuilds the overlay masks, places mask 3 at the dark core's current translation and
 * opens that same hint at 400, 1000.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.SpriteManager;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.LevelScene;

public class Cgm0292 extends CgedSun {
	private static final int TUT_HINT_ID = 6;
	public static final int UID_SP_CGBG03 = 1002;
	public static final int UID_SP_GF_ROOT = 4000;
	private static final int CSCELL = 40;
	// pairs of cell and sector
	private static final int[] CELLS_SECTORS = new int[]{22,0,23,1,33,1,42,2
		,51,3,59,3,58,4,57,5,47,5,38,6,29,7,21,7};
	
	public static final int SP_GF_ROOT = 200;

	
	public static final int SP_SUN_BG = 165;
	public static final int SP_SUN_RAYS_ROOT = 166;
	public static final int SP_SUN_FLARE = 167;
	
	public static final int SP_SUNRAY_DARK001 = 184;
	public static final int SP_SUNRAY_DARK002 = 185;
	public static final int SP_SUNRAY_DARK003 = 186;
	public static final int SP_SUNRAY_DARK004 = 187;
	public static final int SP_SUNRAY_DARK005 = 188;
	public static final int SP_SUNRAY_DARK006 = 189;
	public static final int SP_SUNRAY_DARK007 = 190;
	public static final int SP_SUNRAY_DARK008 = 191;
	public static final int SP_SUNRAY_DARK009 = 192;
	public static final int SP_SUNRAY_DARK010 = 193;
	public static final int SP_SUNRAY_DARK011 = 194;
	public static final int SP_SUNRAY_DARK012 = 195;
	public static final int SP_SUNRAY_DARK013 = 196;
	public static final int SP_SUNRAY_DARK014 = 197;
	public static final int SP_SUNRAY_DARK015 = 198;
	public static final int SP_SUNRAY_DARK016 = 199;
	public static final int SP_SUNRAY_LIGHT001 = 168;
	public static final int SP_SUNRAY_LIGHT002 = 169;
	public static final int SP_SUNRAY_LIGHT003 = 170;
	public static final int SP_SUNRAY_LIGHT004 = 171;
	public static final int SP_SUNRAY_LIGHT005 = 172;
	public static final int SP_SUNRAY_LIGHT006 = 173;
	public static final int SP_SUNRAY_LIGHT007 = 174;
	public static final int SP_SUNRAY_LIGHT008 = 175;
	public static final int SP_SUNRAY_LIGHT009 = 176;
	public static final int SP_SUNRAY_LIGHT010 = 177;
	public static final int SP_SUNRAY_LIGHT011 = 178;
	public static final int SP_SUNRAY_LIGHT012 = 179;
	public static final int SP_SUNRAY_LIGHT013 = 180;
	public static final int SP_SUNRAY_LIGHT014 = 181;
	public static final int SP_SUNRAY_LIGHT015 = 182;
	public static final int SP_SUNRAY_LIGHT016 = 183;
	
	/**
	 * Sixteen dark rays (ids 184 to 199) come first, then sixteen light rays (168 to 183). So
	 * index 0 to 15 is dark and 16 to 31 is light, and the ids do not rise along the array.
	 */
	private static final int[] RAYS_ARRAY=new int[]{
			SP_SUNRAY_DARK001 ,
			SP_SUNRAY_DARK002 ,
			SP_SUNRAY_DARK003 ,
			SP_SUNRAY_DARK004 ,

			
			SP_SUNRAY_DARK005 ,
			SP_SUNRAY_DARK006 ,
			SP_SUNRAY_DARK007 ,
			SP_SUNRAY_DARK008 ,

			
			SP_SUNRAY_DARK009 ,
			SP_SUNRAY_DARK010 ,
			SP_SUNRAY_DARK011 ,
			SP_SUNRAY_DARK012 ,

			
			SP_SUNRAY_DARK013 ,
			SP_SUNRAY_DARK014 ,
			SP_SUNRAY_DARK015 ,
			SP_SUNRAY_DARK016 ,

			
			SP_SUNRAY_LIGHT001 ,
			SP_SUNRAY_LIGHT002 ,
			SP_SUNRAY_LIGHT003 ,
			SP_SUNRAY_LIGHT004 ,

			
			SP_SUNRAY_LIGHT005 ,
			SP_SUNRAY_LIGHT006 ,
			SP_SUNRAY_LIGHT007 ,
			SP_SUNRAY_LIGHT008 ,

			
			SP_SUNRAY_LIGHT009 ,
			SP_SUNRAY_LIGHT010 ,
			SP_SUNRAY_LIGHT011 ,
			SP_SUNRAY_LIGHT012 ,

			
			SP_SUNRAY_LIGHT013 ,
			SP_SUNRAY_LIGHT014 ,
			SP_SUNRAY_LIGHT015 ,
			SP_SUNRAY_LIGHT016 ,};
	
	
	/**
	 * Resolves to 201, just after SP_GF_ROOT at 200 and the last dark ray at 199; SP_SUNC_LIGHT is
	 * 202.
	 */
	public static final int SP_SUNC_DARK = 200+1;
	public static final int SP_SUNC_LIGHT = 200+2;
	@Override
	public void onRestartGame() {
		// Returns before touching the overlay when canPlay refuses, so nothing is hidden or
		// masked.
		if(!LevelScene.getInstance().canPlay(TUT_HINT_ID, 3, -1))
			return;
		BoardOverlay.instance.hide();
		BoardOverlay.instance.placeMasks();
		// Refreshes the dark core's matrix so the translation read on the next call reflects its
		// current transform.
		SpriteManager.updateMatrix(getSprite(SP_SUNC_DARK));
		// Mask 3 takes the dark core's translation and a fixed 260 by 260 size, and is set after
		// placeMasks has laid out the general masks.
		BoardOverlay.instance.placeMask(3,
				SpriteManager.getTranslateX(getSprite(SP_SUNC_DARK)),
				SpriteManager.getTranslateY(getSprite(SP_SUNC_DARK)),
				260f,260f);
		BoardOverlay.instance.stop();
		BoardOverlay.instance.setVisible(true);
		// Uses the same id, 3 and -1 as the canPlay check, so the gate and the opening refer to
		// the same hint.
		LevelScene.getInstance().openLevelAt(TUT_HINT_ID, 400f, 1000f, 3, -1);
	}
	
	@Override
	public void init() {
		super.init();
		// The 12 cell-sector pairs cover sectors 0 to 7, with sectors 1, 3, 5 and 7 holding two
		// cells each.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
	}
}
