/*
 * Demon cell skill: selecting its home cell launches a clone head that sweeps along a random row
 * or column, activating each non-powerup tile it passes over. launch places the clone and starts
 * its scale animation, particle trail and a 0.8 second timer that sets attacking. update tracks
 * the cell under the clone each frame while its position animates, and once attacking is set it
 * calls strike, which waits for Board.isSolved and then sends the clone past the far edge. When
 * NodeStore reports no animation left on the node, the board resumes, gravity is restored and the
 * trail is stopped.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;

public class DemonCell {
	boolean attacking = false;
	float strikeX = 0;
	float strikeY = 0;

	private SpriteGroup host = null;
	private SpriteGroup target = null;

	private int effectId = -1;

	private boolean active = false;
	private int fxHandle = -1;

	private float offsetX = 0;
	private float offsetY = 0;

	/**
	 * Last board cell hit during the sweep. launch resets it to -1 so the first cell under the
	 * clone is always hit, and comparing against it each frame activates a cell only once while
	 * the clone crosses it.
	 */
	private int lastCell = -1;
	private int homeCell = -1;

	public DemonCell() {

	}

	public void init(SpriteGroup host, SpriteGroup clonedemon) {
		this.host = host;
		this.target = clonedemon;

		this.host.getAnimator().playFile("so_demcell_idle", 1, 0, 0f);

		this.target.visible = false;

		effectId = this.target.getHandle(this.target.getFlag(3072));

		// onSelect launches only when the chosen index equals the board cell that was under the
		// host sprite at init.
		homeCell = Board.cellIndexAt(this.host.getScene().getPosX(), this.host.getScene().getPosY());
	}

	public void reset() {

	}

	public void update(float deltatime) {
		host.update(deltatime);

		if (active) {
			if (attacking) {
				strike();

				return;
			}

			int h = target.getScene().getIndex();

			// The offset set in launch moves the sampling point along the run's axis: -33.6 on x
			// for a row run, +33.6 on y for a column run.
			int index = Board.cellIndexAt(NodeStore.posX[h] + offsetX, NodeStore.posY[h] + offsetY);

			// hit every new cell the demon passes over
			if (NodeStore.isPositionAnimating(h)) {
				if (index != -1) {
					if (index != lastCell) {
						if (Board.getTileByIndex(index) != null) {
							if (!Board.getTileByIndex(index).isPowerup()) {
								Board.activateCell(index, true, false);

							}

						}

						lastCell = index;

					}

				}

			}

			target.update(deltatime);

			// With no animation left on the node the run is over, so the pause from launch and the
			// gravity switch from strike are both undone here.
			if (!NodeStore.isAnimating(h)) {
				target.getAnimator().stop();

				Board.resume();
				Board.setGravity(true);

				if (fxHandle != -1) {
					ParticleManager.instance.requestStop(fxHandle);

				}

				active = false;

			}

		}

	}

	public final void onSelect(int index) {
		if (!active) {
			if (!Board.isBonusActive()) {
				if (index == homeCell) {
					host.getAnimator().playFile("so_demcell_act", 1, 1, 0f);

					launch();

				}

			}
		}

	}

	/**
	 * Message 1 renders the clone once with the effect sprite hidden and then shows the effect
	 * again; message 2 draws only the effect sprite. In both cases the clone ends invisible, so it
	 * appears only through these explicit draws.
	 */
	public void onAnimEvent(int node, int message) {
		if (active) {
			switch (message) {
			case 1:
				target.visible = true;

				SpriteManager.visible[effectId] = false;

				target.render(0);

				SpriteManager.visible[effectId] = true;

				break;
			case 2:
				SpriteManager.drawSprite(effectId);

				break;
			}

			target.visible = false;

		}

	}

	private void launch() {
		int hostNode = target.getScene().getIndex();

		// rand is offset by one so that index 0 is never chosen for the row or column. select
		// chooses a row run (case 0) or a column run (case 1).
		final int rand = MathUtil.randomInt(7) + 1;
		final int select = MathUtil.randomInt(2);

		Board.pause();

		// run along a random row or column
		switch (select) {
		case 0:
			// Row run: start at column 0, end 42 units past column 8.
			NodeStore.setPositionXY(hostNode, Board.columnX(0), Board.rowY(rand));

			scheduleStrike(hostNode, Board.columnX(8) + 42.0f, Board.rowY(rand), 0.8f);

			offsetX = -33.600002f;
			offsetY = 0;

			break;
		case 1:
			// Column run: start at row 8, end 42 units above row 0.
			NodeStore.setPositionXY(hostNode, Board.columnX(rand), Board.rowY(8));

			scheduleStrike(hostNode, Board.columnX(rand), Board.rowY(0) - 42.0f, 0.8f);

			offsetX = 0;
			offsetY = 33.600002f;

			break;
		}

		NodeStore.setScaleXY(hostNode, 1, 1);
		NodeStore.setScaleAnimated(hostNode, 1.4f, 1.4f, 1, 0.84f, 7);

		fxHandle = ParticleManager.instance.spawnEffect(5);
		ParticleManager.instance.startNow(fxHandle);
		if (fxHandle != -1) {
			ParticleManager.instance.setIntensity(fxHandle, 0, 1.5f);

			NodeStore.setParent(ParticleManager.instance.getHandle(fxHandle), target.getWorldId());
		}

		target.getAnimator().playFile("so_demhead_act", 1, 0, 0f);

		lastCell = -1;

		active = true;

		SoundPlayer.instance.playSound(R.raw.cg_eff_devil);

	}

	private void scheduleStrike(final int hostNode, final float sx, final float sy, float delay) {
		GameState.timer.schedule(this, new Runnable() {

			@Override
			public void run() {
				strikeX = sx;
				strikeY = sy;

				attacking = true;

			}

		}, delay);

	}

	private void strike() {
		// Called every frame while attacking and does nothing until Board.isSolved is true.
		// Gravity stays off from then until update sees the node stop.
		if (Board.isSolved()) {
			Board.setGravity(false);

			if (fxHandle != -1) {
				ParticleManager.instance.requestStop(fxHandle);

			}

			NodeStore.setPositionAnimated(target.getScene().getIndex(), strikeX, strikeY, 0, 1.5f,
					0);

			host.getAnimator().playFile("so_demcell_idle", 1, 0, 0f);

			attacking = false;

		}

	}

}
