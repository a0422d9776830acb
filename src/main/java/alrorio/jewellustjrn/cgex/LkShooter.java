/*
 * Lock shooter skill. At init it records which of its four orthogonal neighbour cells are
 * occupied. Touching one of those cells fires a projectile at a random qualifying gem, and when
 * the flight ends that gem is marked selected if it still qualifies. busy blocks further shots
 * until the flight's timer clears it, and the idle animation returns one second after firing.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.Gem;
import game.jewellustjrn.MosaicLoader;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;

public class LkShooter {
	SpriteGroup host = null;
	boolean busy = false;

	/**
	 * Holds col + row * 9 for each occupied neighbour and -1 otherwise; the init loop sets only
	 * the first four entries.
	 */
	private int[] lockedCells = new int[8];

	public LkShooter() {

	}

	public void init(SpriteGroup inst) {
		host = inst;

		host.getAnimator().playFile("so_lkshooter_idle", 1, 0, 0f);

		busy = false;

		ArrayUtils.fillInts(lockedCells, -1);

		int scol = Board.columnAt(host.getScene().getPosX());
		int srow = Board.rowAt(host.getScene().getPosY());

		// Column and row offsets stored in pairs and read two at a time below.
		int[] clocks = {
			1, 0,			// right
			0, 1, 			// down side
			-1, 0,			// left
			0, -1			// up side
			
		};

		for (int row, col, i = 0; i < clocks.length / 2; i++) {
			col = scol + clocks[i * 2 + 0];
			row = srow + clocks[i * 2 + 1];

			if (Board.isCellOccupied(col, row)) {
				lockedCells[i] = col + row * 9;
			}

		}

	}

	public void release() {

	}

	public void update(float deltatime) {
		host.update(deltatime);

	}

	public void onEvent(int message) {

	}

	public final void onCellTouched(final int selectedCell) {
		if (busy) {
			return;

		}

		boolean validLockedCell = false;

		for (int z = 0; z < lockedCells.length; z++) {
			// The flag is overwritten on each pass and the loop stops at the first match, so it
			// ends true only when some entry equals the touched cell.
			validLockedCell = lockedCells[z] == selectedCell;

			if (validLockedCell) {
				break;

			}

		}

		if (!validLockedCell) {
			return;
		}

		// search the board from a random cell for a gem that can be locked
		int select = MathUtil.randomInt(81);

		for (int tries = 0; ; tries++) {
			if (tries >= 81) {
				select = -1;

				break;

			}

			if (Board.isOccupied(select)) {
				Gem lockedGem = Board.getTileByIndex(select);

				if (lockedGem != null) {
					if (lockedGem.stunTurns == 0) {
						if (!lockedGem.selected) {
							if (lockedGem.isIdle()) {
								if (lockedGem.getSubtype() != 0) {
									if (!lockedGem.isPowerup()) {
										break;

									}

								}

							}

						}

					}

				}

			}

			select++;

			select %= 81;

		}

		if (select == -1) {
			busy = false;

			return;
		}

		busy = true;

		host.getAnimator().playFile("so_lkshooter_act", 1, 1, 0f);

		SoundPlayer.instance.playSound(R.raw.cg_bkr7);

		final int target = select;

		// Flight time is 0.22 seconds plus 0.001 per unit of distance, for example 0.52 seconds
		// over 300 units. The movement, the scale, one full turn and the trail all use this
		// duration.
		float duration = 0.22f + 0.001f * MathUtil.distance(host.getScene().getPosX(), host.getScene().getPosY(), Board.cellX(target), Board.cellY(target));

		int sc = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(56));

		SpriteManager.setPositionXY(sc, host.getScene().getPosX(), host.getScene().getPosY());
		SpriteManager.setPositionAnimated(sc, Board.cellX(target), Board.cellY(target), 0, duration, 2);

		SpriteManager.setScaleAnimated(sc, 1.5f, 1.5f, 1, duration, 4);

		SpriteManager.setRotationAnimated(sc, 6.2831855f, duration, 0);

		LevelEffects.addSlot(sc);

		int trail = ParticleManager.instance.spawnEffect(1);

		if (trail != -1) {
			int trailNode = ParticleManager.instance.getHandle(trail);

			NodeStore.setParent(trailNode, sc);

			ParticleManager.instance.setPosition(trail, 0, 0, 0);
		}
		ParticleManager.instance.startNow(trail);
		LevelEffects.addTimedEffect(trail, duration);

		GameState.timer.schedule(this, new Runnable() {

			@Override
			public void run() {
				// The gem is checked again because the board can change during the flight. If it
				// no longer qualifies nothing is marked, but busy is still cleared.
				Gem lockedGem = Board.getTileByIndex(target);

				if (lockedGem != null) {
					if (!lockedGem.selected) {
						if (lockedGem.isIdle()) {
							if (lockedGem.getSubtype() != 0) {
								if (!lockedGem.isPowerup()) {
									lockedGem.selected = true;

								}

							}

						}

					}

				}

				busy = false;

			}

		}, duration);

		GameState.timer.schedule(this, new Runnable() {

			@Override
			public void run() {
				host.getAnimator().playFile("so_lkshooter_idle", 1, 0, 0.1f);

			}

		}, 1);

	}

}
