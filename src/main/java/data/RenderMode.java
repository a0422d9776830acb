package data;

import alrorio.session.EngineHandler;
import app.FileSlots;
import game.jewellustjrn.GameState;

/**
 * Answer of the licence check EngineBootstrap starts. An allow hands the licensed user's id to the
 * profile store, which keys every save with it; a refusal or an error leaves the store without a
 * name, so nothing is saved or loaded.
 */
public class RenderMode implements EngineHandler {
	@Override
	public void allow(int reason, String userId) {
		FileSlots.logDebug("Licence allowed (" + reason + ")");
		if (GameState.saves != null) {
			GameState.saves.addProfileName(userId);
		}
	}

	@Override
	public void dontAllow(int reason) {
		FileSlots.logDebug("Licence refused (" + reason + ")");
	}

	@Override
	public void applicationError(int errorCode) {
		FileSlots.logDebug("Licence check error (" + errorCode + ")");
	}
}
