/*
 * Timer task queued by statuses -2 and 14 while pending state is uncleared; it only calls
 * isSyncing.
 */
package data;

class EventDispatcher$7 implements Runnable {

		final EventDispatcher dispatcher;

		EventDispatcher$7(EventDispatcher eventDispatcher) {
			dispatcher = eventDispatcher;
		}

		@Override
		public void run() {
			DataStore.getInstance().isSyncing();

		}
	}
