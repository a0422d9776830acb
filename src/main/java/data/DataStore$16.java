/*
 * Runnable that shows message 281 on the current LevelScene through showText, with the arguments
 * 400 and 400.
 */
package data;

import game.jewellustjrn.LevelScene;
import game.text.Messages;

class DataStore$16 implements Runnable {
	final DataStore dataStore;

	DataStore$16(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	@Override
	public void run() {
		LevelScene.getInstance().showText(Messages.getMessage(281), 400, 400);
	}
}
