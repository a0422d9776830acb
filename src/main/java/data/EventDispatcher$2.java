/*
 * Dialog action for statuses 219 and 226. It runs the same steps as the 210 action, but its result
 * event always carries 205, not the triggering status.
 */
package data;

import game.jewellustjrn.GameState;

class EventDispatcher$2 implements Runnable {

	final EventDispatcher dispatcher;

		EventDispatcher$2(EventDispatcher eventDispatcher) {
			dispatcher = eventDispatcher;
		}

		@Override
		public void run() {
				DataStore.getInstance().processResponse(false);
				GameState.profile.clearPending();
				GameState.saves.save(GameState.profile);
				dispatcher.dispatchEvent(2, 205);
		}
	}
