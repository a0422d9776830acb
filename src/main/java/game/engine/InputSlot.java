/*
 * Makes a SpriteManager slot act as a press button. A type 1 event inside the visible sprite arms
 * it and shows frame 1 when the sprite has several frames. A type 2 event disarms it and resets
 * frame 0. It sets handled only if the release point is still inside. Hidden or disabled slots
 * ignore input.
 */
package game.engine;

import app.InputEvent;

public class InputSlot {
    private boolean touchActive = false;
    public boolean handled = false;
    private int slot = -1;
    protected boolean enabled = true;
    public int priority = 0;
    public InputSlot(int slot) {
        this.slot = slot;
    }

    public void setActive(boolean active) {
        SpriteManager.visible[slot] = active;
    }

    /**
     * Redraws only a visible sprite with several frames, or a single-frame sprite that is being
     * pressed.
     */
    public void release() {
        if (SpriteManager.visible[slot]) {
            if (SpriteManager.getFrameCount(slot) > 1) {
                SpriteManager.drawSprite(slot);
            } else if (touchActive) {
                SpriteManager.drawSprite(slot);
            }
        }
    }

    public boolean onTouch(InputEvent evt) {
        boolean res = false;
        if (enabled && SpriteManager.visible[slot]) {
            switch (evt.type) {
                case 1:
                    touchActive = SpriteManager.containsPoint(slot, evt.x, evt.y);
                    if (touchActive) {
                        if (SpriteManager.getFrameCount(slot) > 1) {
                            SpriteManager.setFrame(slot, 1);
                        } else {
                            SpriteManager.setFrame(slot, 0);
                        }
                        res = true;
                    }
                    break;
                case 2:
                    if (touchActive) {
                        res = SpriteManager.containsPoint(slot, evt.x, evt.y) ;
                        touchActive = false;
                        // handled stays true until other code clears it, because a later press
                        // does not reset it.
                        handled = res;
                        SpriteManager.setFrame(slot, 0);
                    }
                    break;
            }
        }
        return res;
    }

    public void cancel() {
        SpriteManager.deleteSprite(slot);
    }

}
