/*
 * Drives a progress wheel of eight dials made of segment sprites. setupSprites binds the sprites
 * and empties every dial, onKrBurst fills one segment of the dial that a mapped board id currently
 * faces, rotate turns the wheel one step, and pulse animates the glow. These methods share
 * fillLevels, step and the sprite ids, so setupSprites must run before any of the others.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.Gem;
import game.jewellustjrn.MosaicLoader;

public class GoalView
{
	protected int wheelSprite = -1;
	protected int frameSprite = -1, progressSprite = -1, glowSprite = -1;
	protected int[] cellSprites = null, cellBackSprites = null;
	protected int segmentCount = 0;
	public boolean running = true;
	protected int[] spriteMap = null;
	protected int[] fillLevels = new int [8];
	protected int step = 0;
	protected float fillRatio = 0.0f;

	protected void setupSprites (int[] map, int[] sprites, int frame, int progress, int glow) {
		spriteMap = map;
		frameSprite = CgedSun.getSprite(frame);
		progressSprite = CgedSun.getSprite(progress);
		glowSprite = CgedSun.getSprite(glow);
		// sprites holds the front ids followed by the back ids, with eight dials in each half, so
		// 48 entries give segmentCount 3 and 24 sprites per half.
		segmentCount = sprites.length / 16;
		int numSprites = sprites.length / 2;
		cellSprites = ArrayUtils.newIntArray(numSprites, -1);
		cellBackSprites = ArrayUtils.newIntArray(numSprites, -1);
		for (int i = 0; i < numSprites; ++i) {
			cellSprites[i] = CgedSun.getSprite(sprites[i]);
			cellBackSprites[i] = CgedSun.getSprite(sprites[i + numSprites]);
			SpriteManager.visible[cellSprites[i]] = true;
			SpriteManager.visible[cellBackSprites[i]] = true;
		}
		// Every dial is marked full first so that the zero-duration setFill below sees a change on
		// each segment and snaps them all to empty; starting from zero would skip them.
		ArrayUtils.fillInts(fillLevels, segmentCount);
		for (int i = 0; i < 8; ++i)
			setFill(i, 0, true);
		wheelSprite = NodeStore.getParent(cellSprites[0]);
		pulseTime = MathUtil.random() * 2.0f;
		step = 0;
	}
	protected void setFill (int dial, int amount, boolean cancel) {
		float dur = 0.6f;
		if (cancel) dur = 0.0f;
		// Only segments whose filled state flips are animated, and amounts above segmentCount are
		// capped.
		if (amount > segmentCount) amount = segmentCount;
		for (int i = 0; i < segmentCount; ++i) {
			boolean had = fillLevels[dial] > i;
			boolean gonna = amount > i;
			if (had != gonna) {
				int seg = segmentCount * dial + i;
				int back = cellBackSprites[seg];
				int front = cellSprites[seg];
				if (gonna) {
					SpriteManager.setScaleXY(back, 1.0f, 0.5f);
					SpriteManager.setScaleAnimated(back, 1.0f, 1.0f, 1.0f, dur, 1);
					SpriteManager.setEffect(front, 1.0f, 1.0f, 1.0f, 0.0f, dur / 2.0f, 0);
				} else {
					SpriteManager.setScaleXY(back, 1.0f, 1.0f);
					SpriteManager.setScaleAnimated(back, 1.0f, 0.5f, 1.0f, dur, 1);
					SpriteManager.setEffect(front, 1.0f, 1.0f, 1.0f, 1.0f, dur / 2.0f, 0);
				}
			}
		}
		fillLevels[dial] = amount;
		fillRatio = 0.0f;
		// fillRatio is the share of filled segments across all dials: with segmentCount 3 and six
		// segments filled, 6/24 = 0.25, which gives a progress alpha of 0.3.
		float maxr = segmentCount * 8;
		for (int i = 0; i < 8; ++i) fillRatio += fillLevels[i];
		fillRatio = fillRatio / maxr;
		SpriteManager.setColorRgba(progressSprite, 1.0f, 1.0f, 1.0f, MathUtil.minFloat(fillRatio * 1.2f, 1.0f));
		SpriteManager.setEffect(progressSprite, 1.0f, 1.0f, 1.0f, MathUtil.minFloat(fillRatio + 0.8f, 1.0f), 1.0f, 7);
	}
	protected int findSpriteIndex (int id) {
		int numInfo = spriteMap.length / 2;
		for (int i = 0; i < numInfo; ++i) {
			// spriteMap is a flat list of (id, index) pairs, and the first matching id wins.
			if (spriteMap[i * 2 + 0] == id) return spriteMap[i * 2 + 1];
		}
		return -1;
	}
	protected void pulse (float dt) {
		pulseTime += dt * 4;
		// sin times cos equals half of sin(2t), so the alpha swings between 0.3 and 0.7.
		SpriteManager.alpha[glowSprite] = MathUtil.sin(pulseTime) * MathUtil.cos(pulseTime) * 0.4f + 0.5f; 
		SpriteManager.setRotationY(glowSprite, pulseTime * 0.4f);
		for (int i = 0; i < cellSprites.length; ++i) {
			SpriteManager.setAngle(cellSprites[i], dt);
			SpriteManager.setAngle(cellBackSprites[i], dt);
		}
		SpriteManager.setAngle(progressSprite, dt);
		SpriteManager.setAngle(wheelSprite, dt);
	}
	public void draw () {
		int geo = MosaicLoader.loader.getSpriteIndex(9);
		for (int i = 0; i < spriteMap.length / 2; ++i) {
			int pieceId = spriteMap[i * 2 + 0];
			SpriteManager.setPositionXY(geo, Board.cellX(pieceId), Board.cellY(pieceId));
			SpriteManager.drawSprite(geo);
		}
	}
	public boolean onKrBurst (int id, Gem krKind) {
		boolean hasChanges = false;
		int index = findSpriteIndex(id);
		if (index != -1) {
			// The index is offset by the current step, so index 2 at step 5 gives dial (2-5+8)%8 =
			// 5.
			int dial = (index - step + 8) % 8;
			// A full dial is left unchanged and reports no change.
			if (fillLevels[dial] != segmentCount) {
				setFill(dial, fillLevels[dial] + 1, false);
				hasChanges = true;
			}
		}
		return hasChanges;
	}
	private float pulseTime = 0.0f;
	public void rotate () {
		if (!running) return;
		step = (step + 1) % 8;
		// after a full turn, jump back one step so the animation continues smoothly
		if (step == 0) NodeStore.setRotationY(wheelSprite, -3.1415927f / 4.0f);
		// Each step is an eighth of a turn, so step 3 animates to 3π/4 over 0.6 seconds.
		NodeStore.setRotationAnimated(wheelSprite, step * 3.1415927f / 4.0f, 0.6f, 2);
	}
}
