/*
 * Runnable that shows the captured message as a toast on GameState.activity; the value 1 is
 * Toast.LENGTH_LONG.
 */
package data;

import android.widget.Toast;

import game.jewellustjrn.GameState;

class DataStore$19 implements Runnable {
	private final String msg;

	DataStore$19(String str) {
		this.msg = str;
	}

	@Override
	public void run() {
		Toast.makeText(GameState.activity, this.msg, 1).show();
	}
}
