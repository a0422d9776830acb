/*
 * Runs the panel at index 21, whose setup mode picks the heading and what the buttons do. The back
 * key closes the panel only in modes 0, 2 and 3, and in modes 2 and 3 it also changes to level 2
 * after 0.5 s; in mode 1 back is swallowed. Button 3 closes the panel and then either opens a URL
 * and exits the app, or tries to launch a package by name and ends the game only if the launch
 * succeeds.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.DialogHelper;
import app.FileSlots;
import app.InputEvent;
import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import game.text.Messages;
import game.text.StringDecoder;

public class InviteGuiSet extends GuiSet {
	/**
	 * Sprites shimmered on every update through animateWave at speed 13 and amplitude 1.
	 */
	public static final int[] layerIds = {8, 9, 11, 12, 7, 15, 10, 14, 16, 13, 17, 18};
	private int mode = 1;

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
		SpriteManager.setPositionXY(getSpriteIndex(0), -Viewport.designWidth / 2, 600.0F);
		playIntro(new int[] {3, 3});
	}

	@Override
	protected boolean onInput(InputEvent event) {
		if (event.type == 8) {
			switch (event.code) {
				case 4: {
					if (mode == 0 || mode == 2 || mode == 3) {
						SoundPlayer.instance.playSound(R.raw.menu_btn);
						GuiSetManager.get().hide(21);
						if (mode == 2 || mode == 3) {
							GameState.timer.schedule(this, new Runnable() {
								@Override
								public void run() {
									GameState.stateManager.changeLevel((byte) 2);
								}
							}, 0.5F);
						}
					}
					return true;
				}
			}
		}
		if (event.type == 20 && event.x == -1) {
			switch (event.code) {
				case 3: {
					final String message = StringDecoder.getString(590);
					GuiSetManager.get().hide(21);
					// Modes 1, 3 and any other value besides 0 and 2 take the URL path, built from
					// decoded strings 538 and 590.
					if (mode != 0 && mode != 2) {
						FileSlots.openUrl(StringDecoder.getString(538) + message);
						EngineUtils.exitApp();
					} else {
						// The launch runs 50 ms later; a null intent or an exception leaves the
						// game running.
						DialogHelper.postDelayed(new Runnable() {
							@Override
							public void run() {
								boolean launched = false;
								try {
									PackageManager pm = GameState.activity.getPackageManager();
									Intent myintent2 = pm.getLaunchIntentForPackage(message);
									if (myintent2 != null) {
										GameState.activity.startActivity(myintent2);
										launched = true;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (launched) {
									GameState.exitGame();
								}
							}
						}, 50);
					}
					break;
				}
			}
		}
		// Every event is reported as consumed.
		return true;
	}

	@Override
	protected void onFinishShow() {
	}

	@Override
	protected void onUpdate(float delta) {
		animateWave(layerIds, 13.0F, 1.0F);
	}

	@Override
	protected void setup(int mode) {
		this.mode = mode;
		switch (mode) {
			case 0:
			case 2: {
				// Modes 0 and 2 show message 307 and modes 1 and 3 show 293; any other mode leaves
				// text 5 unchanged.
				getRasterText(5).setTextAndUpdate(Messages.getMessage((345 - 38)));
				break;
			}
			case 1:
			case 3: {
				getRasterText(5).setTextAndUpdate(Messages.getMessage((331 - 38)));
				break;
			}
		}
		getRasterText(6).setTextAndUpdate(Messages.getMessage(1));
		showCenterText(getSpriteIndex(0));
		// Pulses sprite 3 from 0.225 s for 0.45 s.
		scheduleSequence(0, new int[] {3}, 0.25F);
	}

	@Override
	protected void onStartHide() {
		scheduleEffects(getSpriteIndex(0));
	}
}
