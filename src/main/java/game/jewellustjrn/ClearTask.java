/*
 * Scheduled by LevelScene.finishText, this clears showingText and the current level, resets group
 * 26, then hands any onDone callback to the timer once.
 */
package game.jewellustjrn;

class ClearTask implements Runnable {
	final LevelScene owner;
	ClearTask(LevelScene scene) {
		owner = scene;
	}
	public void run() {
		owner.showingText = false;
		owner.currentLevel = -1;
		owner.resetGirl();
		if (owner.onDone != null) {
			GameState.timer.schedule(this, owner.onDone, 0.1f);
			owner.onDone = null;
		}
	}
}
