/*
 * Dialog action for status 210. It processes the response with false, clears pending state, saves
 * the profile, then dispatches a result event carrying the stored status.
 */
package data;

import game.jewellustjrn.GameState;

class EventDispatcher$1 implements Runnable {

		final EventDispatcher dispatcher;
		private final int status;

		EventDispatcher$1(EventDispatcher eventDispatcher, int n) {
			dispatcher = eventDispatcher;
			status = n;
		}

		@Override
		public void run() {
				DataStore.getInstance().processResponse(false);
				GameState.profile.clearPending();
				GameState.saves.save(GameState.profile);
				dispatcher.dispatchEvent(2, status);
		}
	}
