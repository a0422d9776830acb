/*
 * When run, asks LevelScene to check and open entry 27; LevelSelectScreen schedules it 1 s after
 * setup.
 */
package alrorio.jewellustjrn.scene;

import game.jewellustjrn.LevelScene;

class ShowTutorialTask implements Runnable {

    final LevelSelectScreen screen;

    ShowTutorialTask(LevelSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        LevelScene.getInstance().checkAndOpen(27, 1, -1);
    }
}
