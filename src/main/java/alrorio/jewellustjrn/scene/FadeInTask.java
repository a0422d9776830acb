/*
 * Animates the given node to position (0, 0, 0) over 0.375 with mode 3 when run; LevelSelectScreen
 * schedules it for its header sprite.
 */
package alrorio.jewellustjrn.scene;

import game.engine.NodeStore;

class FadeInTask implements Runnable {

    final LevelSelectScreen screen;

    private final int nodeId;

    FadeInTask(LevelSelectScreen screen, int nodeId) {
        this.screen = screen;
        this.nodeId = nodeId;
    }

    @Override
    public void run() {
        NodeStore.setPositionAnimated(this.nodeId, 0.0f, 0.0f, 0.0f, 0.375f, 3);
    }
}
