/*
 * Runnable that only sends event -2 to the owning DataStore.
 */
package data;

class DataStore$18$1 implements Runnable {
	final DataStore$18 outer;

	DataStore$18$1(DataStore$18 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		this.outer.dataStore.sendEvent(-2);
	}
}
