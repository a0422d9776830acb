/*
 * Deferred call from tryStartLevel that, half a second later, passes its fields to beginLevel,
 * which checks canPlay again. The fields go in constructor order as levelId, x, y, requiredStars,
 * stageId and text, whatever their names say.
 */
package game.jewellustjrn;

class StartTask implements Runnable {
	final LevelScene owner;
	private final int levelId;
	private final int posX;
	private final int posY;
	private final int starCount;
	private final int moveCount;
	private final String levelName;
	StartTask(LevelScene scene, int levelId1, int posX1, int posY1, int starCount1, int moveCount1, String levelName1) {
		owner = scene;
		levelId = levelId1;
		posX = posX1;
		posY = posY1;
		starCount = starCount1;
		moveCount = moveCount1;
		levelName = levelName1;
	}
	public void run() {
		owner.beginLevel(levelId, posX, posY, starCount, moveCount, levelName);
	}
}
