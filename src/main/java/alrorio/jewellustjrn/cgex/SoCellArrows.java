/*
 * Arrow conveyor. setup clones the child sprites of a selected level object, maps each clone to
 * the board cell under it and to its facing sector, and follows the arrows from the first clone to
 * order the path. update runs a pulse along the arrows. After activate, the first frame in which
 * the board is solved calls fire, which pauses the board, moves each gem one step along the path
 * and turns the arrows to match. After a 0.8 second cooldown the board resumes and the arrows snap
 * back into place.
 */
package alrorio.jewellustjrn.cgex;

import app.FileSlots;
import game.engine.GlMath;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;

public class SoCellArrows {
	private int select = -1;
	private int[] cells = null;
	private int[] path = null;
	private int[] dir = null;
	private float dt = 0;
	private boolean discharged = false;
	private float cooldown = 0;

	public boolean setup(int selectIndex) {
		select = selectIndex;

		int[] cellpath = LevelScreen.instance.getChildHandles(select);

		cells = new int[cellpath.length];

		for (int i = 0; i < cellpath.length; i++) {
			cells[i] = SpriteManager.cloneSprite(cellpath[i]);
			SpriteManager.visible[cells[i]] = true;
			SpriteManager.visible[cellpath[i]] = false;
		}

		SpriteManager.visible[select] = false;

		// Cell index and direction sector for each clone, in child order. setup fails if any clone
		// sits over a cell that is not occupied.
		int[] tdiridx = new int[cells.length];
		int[] tlookdir = new int[cells.length];

		for (int i = 0; i < cells.length; i++) {
			int tindex = Board.cellIndexAt(SpriteManager.getTranslateX(cells[i]), SpriteManager.getTranslateY(cells[i]));
			int ldir = GlMath.sectorOf(SpriteManager.rotAxisY[cells[i]]);

			if (!Board.isOccupied(tindex)) {
				return topologyError();
			}

			tdiridx[i] = tindex;
			tlookdir[i] = ldir;
		}

		path = new int[cells.length];
		dir = new int[cells.length];

		int[] startpath = new int[cells.length];

		int curidx = 0;

		startpath[0] = curidx;

		// follow the arrows from the first cell to order the path
		for (int i = 0; i < startpath.length - 1; i++) {
			int nextz = neighborCell(tdiridx[curidx], tlookdir[curidx]);

			if (nextz == -1) {
				return topologyError();
			}

			for (int k = 0; k < tdiridx.length; k++) {
				if (tdiridx[k] == nextz) {
					startpath[i + 1] = k;
					curidx = k;
				}
			}
		}

		for (int i = 0; i < startpath.length; i++) {
			path[i] = tdiridx[startpath[i]];
			dir[i] = tlookdir[startpath[i]];
		}

		placeArrows();

		return true;
	}

	public void release() {
		SpriteManager.deleteAll(cells);
	}

	private boolean topologyError() {
		FileSlots.logError("GexSoCellArrows: topology error!");

		return false;

	}

	/**
	 * Directions 0 to 3 step right, down, left and up on the 9-wide grid, and any other value
	 * leaves the cell unchanged. Returns -1 when the step leaves the board.
	 */
	private int neighborCell(int tind, int dir) {
		int nbrindex = -1;

		int fn, sn;

		fn = tind % 9;
		sn = tind / 9;

		switch (dir) {
		case 0:
			fn++;
			break;
		case 1:
			sn++;
			break;
		case 2:
			fn--;
			break;
		case 3:
			sn--;
			break;

		}

		if (fn >= 0 && fn < 9) {
			if (sn >= 0 && sn < 9) {
				nbrindex = sn * 9 + fn;
			}
		}

		return nbrindex;
	}

	/**
	 * Returns +1 for direction 0, -1 for direction 2 and 0 otherwise; arrowOffsetY does the same
	 * with +1 for 1 and -1 for 3. Multiplied by 84 / 2, this shifts an arrow 42 units from its
	 * cell centre toward the way it faces.
	 */
	private float arrowOffsetX(int dir) {
		float ox = 0;

		switch (dir) {
		case 0:
		case 2:
			ox += 1 - dir;
			break;
		}

		return ox;
	}

	private float arrowOffsetY(int dir) {
		float oy = 0;

		switch (dir) {
		case 1:
		case 3:
			oy += 2 - dir;
			break;
		}

		return oy;
	}

	private void placeArrows() {
		for (int i = 0; i < path.length; i++) {
			float offsx = arrowOffsetX(dir[i]) * 84.0f / 2.0f;
			float offsy = arrowOffsetY(dir[i]) * 84.0f / 2.0f;

			SpriteManager.setParent(cells[i], -1);

			SpriteManager.setPositionXY(cells[i], offsx + Board.cellX(path[i]), offsy + Board.cellY(path[i]));
			// Direction d becomes d quarter turns.
			SpriteManager.setRotationY(cells[i], dir[i] * 3.1415927f / 2.0f);
			SpriteManager.setEffect(cells[i], 1, 1, 1, 0.9f, 0.3f, 0);
			SpriteManager.setScaleAnimated(cells[i], 1, 1, 1, 0.3f, 4);
		}
	}

	public void update(float deltatime) {
		for (int i = 0; i < cells.length; i++) {
			SpriteManager.setAngle(cells[i], deltatime);

		}

		if (discharged && Board.isSolved()) {
			fire();
		}

		if (cooldown > 0) {
			cooldown -= deltatime;

			if (cooldown <= 0) {
				Board.resume();

				placeArrows();
			}

		} else {
			chargeStep(deltatime);

		}
	}

	private void chargeStep(float deltatime) {
		// dt grows by 12 per second. While it is below twice the arrow count it selects arrow
		// (int) dt mod count, so the pulse runs the path twice. D5 goes from 0 to 1, so q = D5 *
		// (1 - D5) rises to 0.25 at the midpoint and falls back, brightening and scaling the
		// selected arrow. Resetting at 80 restarts the cycle about every 6.7 seconds.
		dt += 12 * deltatime;

		if (dt < cells.length * 2) {

			final float D5 = 0.5f * dt / cells.length;
			float q = D5 * (1.0f - D5);

			int index = cells[(int) dt % cells.length];

			if (!SpriteManager.isAnimating(index)) {
				SpriteManager.setScaleUniform(index, 1);

				SpriteManager.setEffect(index, 1 + q, 1 + q, 1, 1, 0.4f, 4);
				SpriteManager.setScaleAnimated(index, 1 + q * 0.75f, 1 + q * 0.75f, 1, 0.4f, 4);

			}		
		}

		if (dt > 80) {
			dt = 0;
		}
	}

	/**
	 * In state 0 every arrow clone is drawn explicitly.
	 */
	public void onStateChange(int gameState) {
		switch (gameState) {
		case 0:
			for (int i = 0; i < cells.length; i++) {
				SpriteManager.drawSprite(cells[i]);

			}
			break;
		}
	}

	public void activate() {
		for (int i = 0; i < cells.length; i++) {
			SpriteManager.setEffect(cells[i], 1, 1, 1, 1, 0.3f, 0);
			SpriteManager.setScaleAnimated(cells[i], 1, 1, 1, 0.3f, 4);

		}

		discharged = true;
	}

	private void fire() {
		discharged = false;

		// discharged is cleared first, so an activation is used up even when the screen state is
		// not 0.
		if (LevelScreen.instance.getState() == 0) {
			Board.pause();

			cooldown = 0.8f;

			// The gem at path[0] is lifted out first. Each pass moves the carried gem to the next
			// path cell and picks up whatever swapTile returns from there, so the last gem lands
			// in path[0]. The loop stops early when it picks up an empty cell.
			Gem ongem = Board.getTileByIndex(path[0]);

			Board.swapTile(path[0], null);

			// shift every gem one step along the path
			for (int i = 0; i < path.length; i++) {
				if (ongem == null) {
					break;

				}

				int index = (i + 1) % path.length;

				Gem movegem = ongem;
				Gem replacegem = null;

				int nodeDest = path[index];

				movegem.moveToIndex(nodeDest, 6, 0.8f);

				replacegem = Board.swapTile(nodeDest, movegem);

				ongem = replacegem;

				// Arrow i moves to the next path cell and takes that cell's direction, so the
				// arrows travel with the gems until placeArrows resets them after the cooldown.
				int node = cells[i];

				float offsx = arrowOffsetX(dir[index]) * 84.0f / 2.0f;
				float offsy = arrowOffsetY(dir[index]) * 84.0f / 2.0f;

				float angle = dir[index] * 3.1415927f / 2.0f;

				// take the shorter way round
				if (SpriteManager.rotAxisY[node] - angle > 3.1415927f) {
					SpriteManager.rotAxisY[node] -= 6.2831855f;

				}

				if (angle - SpriteManager.rotAxisY[node] > 3.1415927f) {
					SpriteManager.rotAxisY[node] += 6.2831855f;

				}

				SpriteManager.setPositionAnimated(node, offsx + Board.cellX(nodeDest), offsy + Board.cellY(nodeDest), 0, 0.8f,
						3);
				SpriteManager.setRotationAnimated(node, angle, 0.8f, 3);

			}
		}
	}

}
