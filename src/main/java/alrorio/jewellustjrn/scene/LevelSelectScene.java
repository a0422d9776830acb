/*
 * Shows the summary of the stage at the static levelIndex, which setup reads when the set is
 * shown. setup hides every stage icon and asks StageUtil for three text lines plus a five-entry
 * meta array. It then moves one icon onto each used navigation button. The back key or event code
 * 21 hides set 15. Hiding slides sprite 0 to x 1200 over 0.2 s, matching getHideDuration.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import android.view.KeyEvent;

import app.InputEvent;

import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StageUtil;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class LevelSelectScene extends GuiSet {
	public static int levelIndex = 0;

	/**
	 * The two navigation slots. Their count also fixes where the sub values start in meta.
	 */
	private static final int[] navButtonIds = {
			6, 7
	};

	/**
	 * Every element id the loop in setup can make visible, so hiding them all first clears icons
	 * left from a previous stage.
	 */
	private static final int[] stageButtonIds = {
			8, 9, 10, 11, 12, 13, 17, 14, 15, 16, 19, 18, 20
	};

	/**
	 * Indexed by a slot's position code for every position except 2 and 6. Entry 0 is -1, so it
	 * maps to no icon.
	 */
	private static final int[] slotButtonIds = {
			-1, 8, 9, 11, 12, 13, 14, 17, 18, 20
	};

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

		getTextElement(28).setLineSpacing(1.2f);

		playIntro(new int[] {
				21, 21
		});
	}

	@Override
	protected boolean onInput(InputEvent event) {
		if (event.type == 8) {
			switch (event.code) {
				case KeyEvent.KEYCODE_BACK:
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					GuiSetManager.get().hide(15);
					return true;
			}
		}

		if (event.type == 20 && event.x == -1) {
			switch (event.code) {
				case 21:
					GuiSetManager.get().hide(15);
					break;
			}
		}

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
		for (int i=0; i<stageButtonIds.length; ++i) {
			setElementVisible(stageButtonIds[i], false);
		}

		// meta needs 1 + 2 * navButtonIds.length entries: a frame selector, then one position code
		// per slot, then one sub value per slot.
		int[] meta = new int[5];
		String[] info = StageUtil.getStageInfo(levelIndex, meta);

		// Language 3 gets a leading space before the description lines
		String prefix = "";
		if (Messages.getLanguage() == 3) {
			prefix = " ";
		}

		// All three texts are wrapped with the arguments 30 and 2. The language prefix goes only
		// on the two description lines.
		getTextElement(28).setTextAndUpdate(EngineUtils.wrapText(info[0], 30, 2));
		getTextElement(26).setTextAndUpdate(prefix + EngineUtils.wrapText(info[1], 30, 2));
		getTextElement(27).setTextAndUpdate(prefix + EngineUtils.wrapText(info[2], 30, 2));

		SpriteManager.setPosition(getSpriteIndex(0), 400, 600);

		// Other meta[0] values leave sprite 29 on whatever frame it already shows.
		switch (meta[0]) {
			case 1:
				SpriteManager.setFrame(getSpriteIndex(29), 1);
				break;
			case 2:
				SpriteManager.setFrame(getSpriteIndex(29), 0);
				break;
		}

		int count = 0;
		for (int i=0; i<navButtonIds.length; ++i) {
			// For slot i the position is meta[i+1] and the sub value is meta[i+3]. Slot 1, for
			// example, reads meta[2] and meta[4].
			int pos = meta[i+1];
			int sub = meta[i+1 + navButtonIds.length];

			int ni = getSpriteIndex(navButtonIds[i]);

			boolean enable = pos != 0;
			setElementVisible(navButtonIds[i], enable);
			// A zero position hides that button and ends the loop, so count only counts leading
			// used slots.
			if (!enable) {
				break;
			}
			++count;

			int index = -1;
			int offset = 0;
			switch (pos) {
				case 2:
					// Position 2 picks element 9 or 10 by slot, with frame sub - 1. For example
					// slot 1 with sub 3 gives element 10, frame 2.
					index = 9 + i;
					offset = sub - 1;
					break;
				case 6:
					switch (sub) {
						case 1:
							index = 14;
							offset = 0;
							break;
						case 2:
							index = 15;
							offset = 0;
							break;
						case 3:
							index = 16;
							offset = 0;
							break;
						case 4:
							index = 19;
							offset = 0;
							break;
					}
					break;
				default:
					// Position codes handled here must lie within 0..9, or the array lookup
					// throws.
					index = slotButtonIds[pos];
					break;
			}

			if (index == -1) {
				// An unmatched sub value under position 6 shows no icon, but the slot was already
				// counted.
				continue;
			}

			int ci = getSpriteIndex(index);

			// The icon takes the navigation button's current position and is made visible directly
			// through its sprite.
			SpriteManager.setPosition(ci, SpriteManager.posX[ni], SpriteManager.posY[ni]);
			SpriteManager.setFrame(ci, offset);
			SpriteManager.visible[ci] = true;
		}

		int ni = getSpriteIndex(1);
		// Sprite 1 sits at y 80 with exactly one used slot, and at 0 with none or two.
		if (count == 1) {
			SpriteManager.posY[ni] = 80;
		} else {
			SpriteManager.posY[ni] = 0;
		}
	}

	@Override
	protected float getHideDuration() {
		// The base duration is ignored; 0.2 s matches the slide in onStartHide.
		super.getHideDuration();

		return 0.2f;
	}

	@Override
	protected void onStartHide() {
		SpriteManager.moveTo(getSpriteIndex(0), 400 * 3, 600, 0.0f, 0.2f, 2);
	}
}
