/*
 * Keeps the two reels as static state: createReels builds them, processEvent and setAllProgress
 * use them without null checks, and releaseReels frees them, so those two calls belong between
 * create and release.
 */
package game.jewellustjrn;

import app.InputEvent;

/**
 * Holds the two booster reels shown on the level screen. The reel type for each slot comes from
 * StarRating.scorer.stars.
 */
public class SlotBank {
	private static Reel[] reels;
	public static final int[] stepOffsets = new int[] { 0, 15, 30, 45 };
	public static final int[] stepValues = new int[] { 1, 180, 440, 260 };
	static {
		reels = new Reel[2];
	}
	public static void createReels() {
		for (int i = 0; i < 0 + 2; i++) {
			switch (StarRating.scorer.stars[i]) {
			case 1:
				reels[i] = new HammerStage();
				break;
			case 2:
				reels[i] = new BombStage();
				break;
			case 3:
				reels[i] = new KrakenStage();
				break;
			default:
				// Unknown types are rewritten to 0, so the stepValues lookup stays within its four
				// entries.
				StarRating.scorer.stars[i] = 0;
				reels[i] = new Reel();
				break;
			}
			reels[i].refreshCount();
			reels[i].setMaxFrom(stepValues[StarRating.scorer.stars[i]]);
			// Both reels sit at x 84, with the second 144 units further along y.
			reels[i].setPosition(60 + 24, Viewport.designHeight - Viewport.offsetY * 3 / 2 - 236 + i * 144);
			// advance(0) derives the initial state without adding progress.
			reels[i].advance(0);
		}
	}
	public static void updateReels() {
		for (int i = 0; i < 0 + 2; i++) {
			if (reels[i] != null)
				reels[i].activate();
		}
	}
	public static void releaseReels() {
		for (int i = 0; i < 0 + 2; i++) {
			if (reels[i] != null) {
				reels[i].releaseSprites();
			}
			reels[i] = null;
		}
	}
	// Returns the index of the reel released under the pointer, or -1.
	public static int processEvent(InputEvent event) {
		for (int i = 0; i < 0 + 2; i++) {
			switch (event.type) {
			case 1:
				reels[i].updateHover(true, event.x, event.y);
				break;
			case 2: {
				if (reels[i].updateHover(false, event.x, event.y)) {
					return i;
				}
				break;
			}
			default:
				break;
			}
		}
		return -1;
	}
	public static Reel getReel(int index) {
		return reels[index];
	}
	public static void setAllProgress(int position) {
		for (int i = 0; i < 0 + 2; i++) {
			reels[i].advance((float)position);
		}
	}
}
