/*
 * Runnable that runs DataStore.syncWith with the captured start-game flag and clears cancelled2
 * once that call returns.
 */
package data;

class DataStore$15 implements Runnable {
	private final boolean startGame;
	final DataStore dataStore;

	DataStore$15(DataStore dataStore, boolean z) {
		this.dataStore = dataStore;
		this.startGame = z;
	}

	@Override
	public void run() {
		DataStore.syncWith(this.dataStore, this.startGame);
		this.dataStore.cancelled2 = false;
	}
}
