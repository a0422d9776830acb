/*
 * Briefly shows a centred message that dismisses itself. setup shows element 5 unless mode is 1,
 * centres sprite 0, and hides set 10 after 1.6 s. Hiding plays sprite 0's effects and switches to
 * level 2 half a second later.
 */
package alrorio.jewellustjrn.scene;

import app.InputEvent;

import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.Viewport;

public class TutorialScene extends GuiSet {
	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void activate() {
		super.activate();
	}

	@Override
	public void afterLoad() {
		SpriteManager.setPosition(getSpriteIndex(0), (float) (-Viewport.designWidth / 2), 600);
	}

	@Override
	protected boolean onInput(InputEvent event) {
		onEvent(event);
		return true;
	}

	@Override
	protected void onFinishShow() {
	}

	@Override
	protected void onUpdate(float deltaTime) {
	}

	@Override
	protected void setup(int mode) {
		setElementVisible(5, mode != 1);
		showCenterText(getSpriteIndex(0));

		// Both timers are scheduled with this scene as owner.
		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				GuiSetManager.get().hide(10);
			}
		}, 1.6f);
	}

	@Override
	protected void onStartHide() {
		scheduleEffects(getSpriteIndex(0));

		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				GameState.stateManager.changeLevel((byte) 2);
			}
		}, 0.5f);
	}
}
