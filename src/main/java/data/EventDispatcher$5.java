/*
 * Confirm action of the single-button dialog shown for status 205 when the pending status exceeds
 * profile value 2. It clears pending state, saves and dispatches a result event.
 */
package data;

import game.jewellustjrn.GameState;

class EventDispatcher$5 implements Runnable {

		final EventDispatcher dispatcher;
		private final int status;

		EventDispatcher$5(EventDispatcher eventDispatcher, int n) {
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
