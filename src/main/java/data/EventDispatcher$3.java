/*
 * First-answer action of the 206 dialog. It processes the response with false, clears pending
 * state, saves the profile and calls isSyncing before dispatching the result event.
 */
package data;

import game.jewellustjrn.GameState;

class EventDispatcher$3 implements Runnable {

		final EventDispatcher dispatcher;
		private final int status;

		EventDispatcher$3(EventDispatcher eventDispatcher, int n) {
			dispatcher = eventDispatcher;
			status = n;
		}

		@Override
		public void run() {
				DataStore.getInstance().processResponse(false);
				GameState.profile.clearPending();
				GameState.saves.save(GameState.profile);
				DataStore.getInstance().isSyncing();
				dispatcher.dispatchEvent(2, status);

		}
	}
