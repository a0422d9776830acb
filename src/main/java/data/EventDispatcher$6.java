/*
 * Timer task queued with delay 1 by statuses -1 and -100; it only calls isSyncing.
 */
package data;

class EventDispatcher$6 implements Runnable {

		final EventDispatcher dispatcher;

		EventDispatcher$6(EventDispatcher eventDispatcher) {
			dispatcher = eventDispatcher;
		}

		@Override
		public void run() {

			DataStore.getInstance().isSyncing();

		}
	}
