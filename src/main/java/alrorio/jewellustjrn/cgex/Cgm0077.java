/*
 * Sets up a chain board on CgedChains with one chain sprite in each of the eight sectors, all
 * placed around cell 49, and adds a message at the end of the game. On a qualifying win, onEndGame
 * fills GUI set 8 as a message scene and shows it. isBuzy reports true for as long as that same
 * set is visible.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import game.text.Messages;

public class Cgm0077 extends CgedChains {

	public static final int SP_CHAIN_001 = 126;
	public static final int SP_CHAIN_011 = 127;
	public static final int SP_CHAIN_021 = 128;
	public static final int SP_CHAIN_032 = 129;
	public static final int SP_CHAIN_041 = 130;
	public static final int SP_CHAIN_051 = 131;
	public static final int SP_CHAIN_061 = 132;
	public static final int SP_CHAIN_072 = 133;
	public static final int SP_MED_ROOT_INVIS = 134;
	public static final int SP_MEDAL = 135;

	public static final int UID_SP_GF_ROOT = 4000;
	public static final int UID_SP_GF_ROOTBIAS = 4001;
	public static final int UID_SP_CGBG06 = 1002;

	private static final int RS = 9;
	private static final int CENTRAL_CELL = 49;
	
	@Override
	public void leafReset() {
		// Hands the medal sprite and the static sector table to the base class. The table is
		// already filled by class initialisation before any instance exists.
		setChains(SP_MEDAL, CHAINS_PER_SECTOR);
	}

	/**
	 * One {cell, chain id} pair per sector, with sectors 0 to 7 in order. With CENTRAL_CELL at 49,
	 * the cells are 31, 32, 51, 68, 67, 66, 47 and 30.
	 */
	private static final int[][] CHAINS_PER_SECTOR = {
		{ CENTRAL_CELL - 18, SP_CHAIN_001 },
		{ CENTRAL_CELL - 17, SP_CHAIN_011 },
		{ CENTRAL_CELL + 2, SP_CHAIN_021 },
		{ CENTRAL_CELL + 19, SP_CHAIN_032 },
		
		{ CENTRAL_CELL + 18, SP_CHAIN_041 },
		{ CENTRAL_CELL + 17, SP_CHAIN_051 },
		{ CENTRAL_CELL - 2, SP_CHAIN_061 },
		{ CENTRAL_CELL - 19, SP_CHAIN_072 },
	};
	
	@Override
	public void onEndGame(boolean win) {
		super.onEndGame(win);
		// The message shows only on a win while profile value 2 is at most 77; once it is
		// past 77, a win shows nothing here.
		if (win && GameState.profile.getProfileValue(2) <= 77) {
			doShowFirstMedalMessage(true); 
		}
	}
	
	private void doShowFirstMedalMessage(boolean last) {
		// The cast throws ClassCastException if GUI set 8 is not a MessageScene. Message 314 is
		// wrapped with the arguments 30 and 4, and the scene is filled before showWithTransition
		// brings it up.
		MessageScene scene = (MessageScene) GuiSetManager.get().getGuiSet(8);
		scene.show(EngineUtils.wrapText(Messages.getString(314), 30, 4), Messages.getString(1), null, false, null, null, true);
		GuiSetManager.get().showWithTransition(8);		
	}
	
	@Override
	public boolean isBuzy() {
		// Checks the same GUI set 8 that the message uses, so this stays true while that set is
		// visible.
		return GuiSetManager.get().getGuiSet(8).isVisible();
	}	
	
	@Override
	public void process(float delta) {
		super.process(delta);
	}
}
