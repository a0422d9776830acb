/*
 * Shows the intro for a few frames, then finishes boot and moves to the main menu. afterLoad sizes
 * and places the sprites and resets the frame counter, and onStep counts frames. Once more than
 * five frames have passed, updateLogic calls the boot screen's exit, starts an effect on overlay
 * sprite 2 and schedules level 1 a quarter second later. Every input is swallowed meanwhile.
 */
package game.jewellustjrn;

import app.InputEvent;
import game.engine.SpriteManager;
import game.engine.GameManager;

public class IntroScreen extends BaseLevelScreen {
    private int   frameCounter = 0;

    @Override
    public void onInit() {
        super.onInit();

    }

    @Override
    public void activate() { super.activate(); }

    @Override
    public void afterLoad() {
        // Sprite 2 is shown but fully transparent at alpha 0. Together with sprite 0 it is sized
        // two units past the design area and centered on (400, 600).
        SpriteManager.visible[getSpriteHandle(2)] = true;


        SpriteManager.setColorRgba(getSpriteHandle(2), 1.0F, 1.0F, 1.0F, 0.0F);
        SpriteManager.width[getSpriteHandle(2)] = Viewport.designWidth + 2;
        SpriteManager.width[getSpriteHandle(0)] = Viewport.designWidth + 2;
        SpriteManager.height[getSpriteHandle(2)] = Viewport.designHeight + 2;
        SpriteManager.height[getSpriteHandle(0)] = Viewport.designHeight + 2;

        SpriteManager.centerOriginSnapped(getSpriteHandle(0));
        SpriteManager.centerOriginSnapped(getSpriteHandle(2));
        SpriteManager.centerOriginSnapped(getSpriteHandle(1));

        SpriteManager.posX[getSpriteHandle(2)] = SpriteManager.posX[getSpriteHandle(0)] = 400.0F;
        SpriteManager.posY[getSpriteHandle(2)] = SpriteManager.posY[getSpriteHandle(0)] = 600.0F;
        SpriteManager.posX[getSpriteHandle(1)] = Viewport.offsetX + 800 - SpriteManager.width[getSpriteHandle(1)] / 2.0F;
        SpriteManager.posY[getSpriteHandle(1)] = Viewport.offsetY + 1200 - SpriteManager.height[getSpriteHandle(1)] / 2.0F;

        frameCounter = 0;
        GameManager.setStatusText(GameManager.getCode());
    }

    @Override
    protected boolean handleEvent(InputEvent evt) {
        return true;
    }

    @Override
    protected void onStep() {
        if (frameCounter >= 0) ++frameCounter;

    }

    @Override
    protected void updateLogic(float dt) {
        if (frameCounter > 5) {
            // Setting -1 stops onStep from counting, so this branch runs once.
            frameCounter = -1;
            GameState.screen.exit();
            SpriteManager.setColorRgba(getSpriteHandle(2), 1.0F, 1.0F, 1.0F, 0.0F);
            SpriteManager.setEffect(getSpriteHandle(2), 1.0F, 1.0F, 1.0F, 1.0F, 0.2F, 0);

            GameState.timer.schedule(this, new Runnable() {
                public void run() {
                    GameState.stateManager.setCurrentLevel((byte) 1);
                }
            }, 0.25F);
        }

    }

}
