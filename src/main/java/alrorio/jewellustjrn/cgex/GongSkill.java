/*
 * Gong charge skill. spawnShot flies shot sprites from a point to the gong using up to eight
 * slots. update deletes each shot when its animation ends, counts it in pending and shows the
 * matching frame of the charge indicator. At eight charges gather collects targets ring by ring
 * around the gong's cell; if any are found, shake is set to 1.3 and decay activates the targets
 * progressively as shake falls to zero. If none are found, pending drops to seven and the gong
 * waits for another shot.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.Gem;
import game.jewellustjrn.SoundPlayer;

public class GongSkill {
	private float shake = 0;

	/**
	 * One slot per cell of the 9x9 board. gather fills it and decay resets each entry to -1 once
	 * that cell is activated.
	 */
	private int[] targets = new int[81];
	private int targetCount = 0;

	/**
	 * Charges landed since the last strike; the indicator shows frame pending - 1.
	 */
	private int pending = 0;

	SpriteGroup host = null;

	private int effectId = -1;
	private int effectType = -1;

	private int[] shots = new int[8];

	public GongSkill() {

	}

	public void init(SpriteGroup inst, int tindex) {
		host = inst;

		effectId = host.getHandle(host.getFlag(500));

		effectType = tindex;

		ArrayUtils.fillInts(shots, -1);

		host.getAnimator().playFile("so_gong_idle", 1, 0, 0f);

	}

	public void release() {
		SpriteManager.deleteAll(shots);

	}

	public void update(float deltatime) {
		host.update(deltatime);

		for (int i = 0; i < shots.length; i++) {
			if (shots[i] == -1) {
				continue;

			}

			SpriteManager.setAngle(shots[i], deltatime);

			if (!SpriteManager.isAnimating(shots[i])) {
				SpriteManager.deleteSprite(shots[i]);

				shots[i] = -1;

				pending++;

				SpriteManager.visible[effectId] = true;
				SpriteManager.setFrame(effectId, pending - 1);

				// While the strike is still shaking, the charge animation is not started, so the
				// act animation keeps playing.
				if (shake <= 0) {
					host.getAnimator().playFile("so_gong_charge", 1, 1, 0f);

				}

				SoundPlayer.instance.playWithLimit(R.raw.so_accum_b);

			}

		}

		if (pending >= 8) {
			gather();

		}

		if (shake > 0) {
			decay(deltatime);

		}

		// The indicator is visible only while at least one charge is held, which overrides the
		// per-shot true set above.
		SpriteManager.visible[effectId] = pending > 0;

	}

	private final void gather() {
		final int scol = Board.columnAt(host.getScene().getPosX());
		final int srow = Board.rowAt(host.getScene().getPosY());

		ArrayUtils.fillInts(targets, -1);

		targetCount = 0;

		// collect targets ring by ring, nearest first
		for (int k, i, rn, j = 1; j < 9; j++) {
			rn = MathUtil.randomInt(81);

			for (i = 0; i < 81; i++) {
				k = (i + rn) % 81;

				if (((float) MathUtil.maxInt(MathUtil.absInt(scol - (k % 9)), MathUtil.absInt(srow - (k / 9)))) == j) {
					Gem validGem = Board.getTileByIndex(k);

					if (validGem != null) {
						// A cell qualifies if its gem is stunned or has one of two specific kinds.
						if (validGem.stunTurns > 0 || validGem.kind == 12304 || validGem.kind == 12352) {
							targets[targetCount] = k;

							targetCount++;

						}

					}

				}

			}

		}

		if (targetCount == 0) {
			pending--;

			LevelEffects.setMusicVolume(false);

		} else {
			LevelEffects.setMusicVolume(true);

			pending = 0;
			shake = 1.3f;

			host.getAnimator().playFile("so_gong_act", 1, 1, 0f);

			SoundPlayer.instance.playWithLimit(R.raw.so_gong_act);

			GameState.timer.schedule(this, new Runnable() {

				@Override
				public void run() {
					host.getAnimator().playFile("so_gong_idle", 1, 0, 0f);

				}

			}, 1.0f);

		}

	}

	private void decay(float deltatime) {
		int threashold;

		// From 1.3, shake first falls at rate 1 down to 1, a 0.3 second pause with no hits, and
		// then at rate 1.8 down to 0. In the second phase the first targetCount * (1 - shake)
		// targets are activated, so nearer rings go first. Example: with 10 targets and shake at
		// 0.5 the first 5 are hit, and all of them are hit once shake reaches 0.
		if (shake > 1) {
			shake -= deltatime;

		} else {
			shake -= 1.8f * deltatime;

			if (shake <= 0) {
				shake = 0;

			}

			threashold = (int) (targetCount * (1 - shake));

			for (int i = 0; i < threashold; i++) {
				if (targets[i] == -1) {
					continue;

				}

				Board.activateCell(targets[i], false, false);

				targets[i] = -1;

			}

		}

	}

	public void clearShots(int id) {
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] != -1) {
				SpriteManager.drawSprite(shots[i]);

			}

		}

	}

	public void spawnShot(float sx, float sy) {
		// A shot takes the first free slot; when all eight slots are busy, no shot is spawned.
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] == -1) {
				int s = SpriteManager.cloneSprite(effectType);

				// Flight time grows with distance: 0.1 seconds plus 0.0008 per unit, for example
				// 0.5 seconds over 500 units.
				float duration = 0.10f + GlMath.length2D(host.getScene().getTranslateX() - sx, host.getScene().getTranslateY() - sy) * 0.0008f;

				SpriteManager.setPositionXY(s, sx, sy);
				SpriteManager.setRotationY(s, MathUtil.polarAngle(host.getScene().getPosX() - sx, host.getScene().getPosY() - sy));
				SpriteManager.setPositionAnimated(s, host.getScene().getPosX(), host.getScene().getPosY(), 0, duration, 2);

				SpriteManager.setScale(s, 0.8f, 1, 1);

				SpriteManager.setScaleAnimated(s, 1.2f, 1.1f, 1, duration, 4);

				SpriteManager.playAnimation(s, 3, 0, 0f, 0, -1);

				shots[i] = s;

				break;

			}

		}

	}

}
