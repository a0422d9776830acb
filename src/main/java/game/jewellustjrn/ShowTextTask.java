/*
 * Runs half a second after LevelScene.showText slid the old text out: it clears the current level,
 * then displays the stored text at the stored position.
 */
package game.jewellustjrn;

class ShowTextTask implements Runnable {
	final LevelScene owner;
	private final String text;
	private final int posX;
	private final int posY;
	ShowTextTask(LevelScene scene, String text1, int posX1, int posY1) {
		owner = scene;
		text = text1;
		posX = posX1;
		posY = posY1;
	}
	public void run() {
		owner.currentLevel = -1;
		owner.displayText(text, posX, posY);
	}
}
