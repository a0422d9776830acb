/*
 * When run, passes its item to LevelSelectScreen.showItem; setup schedules it 0.35 s later for a
 * slot whose item count is zero.
 */
package alrorio.jewellustjrn.scene;

class SlotRetryTask implements Runnable {

    final LevelSelectScreen screen;

    private final int itemId;

    SlotRetryTask(LevelSelectScreen screen, int itemId) {
        this.screen = screen;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        screen.showItem(this.itemId);
    }
}
