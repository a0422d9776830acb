/*
 * Cross-shaped skill piece that loops its idle animation until cast. Casting pauses the board,
 * plays the act animation and sound, and after 0.1 seconds taps the four orthogonal neighbours of
 * its own cell and resumes the board. One second after casting it returns to the idle loop.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.SpriteGroup;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;

public class CrossSkill {
	SpriteGroup host = null;

	public CrossSkill() {

	}

	public void init(SpriteGroup inst) {
		host = inst;

		host.getAnimator().playFile("so_cross_idle", 1, 0, 0f);
	}

	public void reset() {

	}

	public void update(float deltatime) {
		host.update(deltatime);

	}

	final void cast() {
		Board.pause();

		// Column and row come from the sprite's scene position at cast time and are captured as
		// finals, so the delayed runnable taps around the cell the piece stood on when cast.
		final int column = Board.columnAt(host.getScene().getPosX());
		final int row = Board.rowAt(host.getScene().getPosY());

		host.getAnimator().playFile("so_cross_act", 1, 1, 0f);

		SoundPlayer.instance.playSound(R.raw.cg_bkr3);

		GameState.timer.schedule(this, new Runnable() {

			@Override
			public void run() {
				Board.tapCell(column - 1, row);
				Board.tapCell(column + 1, row);
				Board.tapCell(column, row - 1);
				Board.tapCell(column, row + 1);

				Board.resume();

			}

		}, 0.1f);

		GameState.timer.schedule(this, new Runnable() {

			@Override
			public void run() {
				host.getAnimator().playFile("so_cross_idle", 1, 0, 0.1f);

			}

		}, 1);

	}

}
