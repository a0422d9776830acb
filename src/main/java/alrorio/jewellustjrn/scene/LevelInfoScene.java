/*
 * Shows the details of one chosen level and lets the player start it or go back. setup records the
 * level index, fills the title and the wrapped stage description, and centres sprite 0. Input is
 * swallowed while LevelScene reports onStop, and is otherwise routed so that the back key becomes
 * a synthetic code-4 event. Code 4 and code 5 both hide set 6, and code 5 also starts the level.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import android.view.KeyEvent;

import java.util.Locale;

import app.InputEvent;

import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StageUtil;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class LevelInfoScene extends GuiSet {
	private int selectedLevel = 0;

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
		// Parks sprite 0 at x = -designWidth/2, y 600, so showCenterText and scheduleEffects start
		// from that spot.
		SpriteManager.setPosition(getSpriteIndex(0), (float) (-Viewport.designWidth / 2), 600);

		getTextElement(6).setTextAndUpdate(Messages.getString(176));

		playIntro(new int[] {
				5, 5,
				4, 4
		});
	}

	@Override
	protected boolean onInput(InputEvent event) {
		// While stopped, type 1 and type 2 events never reach onEvent. Only type 2 can skip text,
		// and only once the scene is ready.
		if (LevelScene.getInstance().onStop() && (event.type == 2 || event.type == 1)) {
			if (event.type == 2 && LevelScene.getInstance().isReady()) {
				LevelScene.getInstance().skipText();
			}
		} else {
			// The back key is only honoured while element 4 is visible, which setup ties to the
			// current level not being 4.
			if (event.type == 8 && SpriteManager.visible[getSpriteIndex(4)]) {
				switch (event.code) {
					case KeyEvent.KEYCODE_BACK: {
						SoundPlayer.instance.playSound(R.raw.menu_btn);
						InputEvent backEvent = new InputEvent();
						backEvent.type = 20;
						backEvent.code = 4;
						backEvent.x = -1;
						// Re-enters with type 20, code 4 and x -1, so it hits the code-4 case
						// below, hiding set 6. Returning here keeps the raw key event away from
						// onEvent.
						onInput(backEvent);
						return true;
					}
				}
			}

			if (event.type == 20 && event.x == -1) {
				switch (event.code) {
					case 4:
						GuiSetManager.get().hide(6);
						break;
					case 5: {
						// Already in level 4: restarts it through the CrystalLevel instance
						// instead of changing level.
						if (GameState.stateManager.getCurrentLevel() == 4) {
							((CrystalLevel)(GameState.stateManager.getLevel((byte) 4))).onStart();
						} else {
							// Stores the level chosen in setup in the scorer and in profile value
							// 1, then saves before switching to level 4.
							StarRating.scorer.levelId = selectedLevel;
							GameState.profile.setValue(1, StarRating.scorer.levelId);
							GameState.saves.save(GameState.profile);

							GameState.stateManager.changeLevel((byte) 4);
						}
						GuiSetManager.get().hide(6);
						break;
					}
				}
			}

			onEvent(event);
		}
		return true;
	}

	@Override
	protected void onFinishShow() {
	}

	@Override
	protected void onUpdate(float deltaTime) {
	}

	@Override
	protected void setup(int index) {
		selectedLevel = index;

		// Shows the number 1-based, so index 0 displays as 1. Locale.ENGLISH keeps the number
		// formatting the same in every language.
		getTextElement(7).setTextAndUpdate(
				String.format(Locale.ENGLISH, Messages.getString(177), selectedLevel + 1));

		getTextElement(8).setLineSpacing(1.2f);
		getTextElement(8).setTextAndUpdate(
				EngineUtils.wrapText(StageUtil.getStageDescription(selectedLevel), 43, 3));

		showCenterText(getSpriteIndex(0));

		// Inside level 4 element 4 is hidden, which also turns off the back-key branch in onInput.
		SpriteManager.visible[getSpriteIndex(4)] = (GameState.stateManager.getCurrentLevel() != 4);
	}

	@Override
	protected void onStartHide() {
		scheduleEffects(getSpriteIndex(0));
	}
}
