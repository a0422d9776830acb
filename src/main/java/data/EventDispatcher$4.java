/*
 * Second-answer action of the 206 dialog. It matches the first-answer action except that
 * processResponse receives true, then it dispatches a result event with the stored status.
 */
package data;

import game.jewellustjrn.GameState;

class EventDispatcher$4 implements Runnable {

		final EventDispatcher dispatcher;
		private final int status;

		EventDispatcher$4(EventDispatcher eventDispatcher, int n) {
			dispatcher = eventDispatcher;
			status = n;
		}

		@Override
		public void run() {
				DataStore.getInstance().processResponse(true);
				GameState.profile.clearPending();
				GameState.saves.save(GameState.profile);
				DataStore.getInstance().isSyncing();
				dispatcher.dispatchEvent(2, status);
		}
	}
