/*
 * Runnable that calls fetchProfile with the captured Context and start-game flag, then clears the
 * store's closed flag once fetchProfile returns.
 */
package data;

import android.content.Context;

class DataStore$14 implements Runnable {
	private final Context context;
	private final boolean startGame;
	final DataStore dataStore;

	DataStore$14(DataStore dataStore, Context context, boolean z) {
		this.dataStore = dataStore;
		this.context = context;
		this.startGame = z;
	}

	@Override
	public void run() {
		this.dataStore.fetchProfile(this.context, this.startGame);
		this.dataStore.closed = false;
	}
}
