/*
 * Runs the paged help panel (index 12). The current page selects which of four groups is shown and
 * animated and which message fills text 41. setup sets the start page, button 40 advances with a
 * shrink-and-grow transition and closes after the last page, and button 43 or the back key closes
 * it. The ready flag stops page changes while a transition is running.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import game.engine.NodeStore;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.text.Messages;

import app.InputEvent;

public class HelpGuiSet extends GuiSet {
	/**
	 * One group per page, with the animation names in groupNames and the message ids in pageIds
	 * indexed by the same page number.
	 */
	private int[] optionIds = {34, 12, 4, 29};
	private String[] groupNames = {"grp_help1", "grp_help2", "grp_help3", "grp_help4"};
	private int[] pageIds = {163, 164, 165, 166, 167, 168, 169};
	private int page = 0;
	boolean ready = true;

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
		// Every page group starts hidden at the origin; refresh shows only the current one.
		for (int i = 0; i < optionIds.length; ++i) {
			getGroup(optionIds[i]).visible = false;
			getGroup(optionIds[i]).getScene().setPosition(0.0F, 0.0F, 0.0F);
		}
		playIntro(new int[] {40, 40, 43, 43});
	}

	@Override
	protected boolean onInput(InputEvent event) {
		// Type 8 with code 4 is treated as the back key: it plays the menu sound and closes the
		// panel.
		if (event.type == 8) {
			switch (event.code) {
				case 4: {
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					GuiSetManager.get().hide(12);
					return true;
				}
			}
		}
		if (event.type == 20 && event.x == -1 && ready) {
			switch (event.code) {
				case 40: {
					page++;
					// Going past page 3 closes the panel; from page 3 a press makes the page 4,
					// which is greater than 3, so the panel hides.
					if (page > optionIds.length - 1) {
						GuiSetManager.get().hide(12);
					} else {
						// Node 0 shrinks for 0.15 s, the new page is filled in at 0.25 s, and then
						// the node grows back; ready stays false until then, so double presses are
						// ignored.
						ready = false;
						final int node = getNodeHandle(0);
						NodeStore.setScaleAnimated(node, 0.0F, 1.1F, 1, 0.15F, 2);
						NodeStore.setScaleAnimated(getSpriteIndex(40), 1.1F, 1.1F, 1, 0.25F, 7);
						GameState.timer.schedule(this, new Runnable() {
							@Override
							public void run() {
								refresh();
								NodeStore.setScaleAnimated(node, 1, 1, 1, 0.15F, 3);
								ready = true;
							}
						}, 0.25f);
					}
					break;
				}
				case 43: {
					GuiSetManager.get().hide(12);
					break;
				}
			}
		}
		// Every event is also passed to onEvent and reported as consumed.
		onEvent(event);
		return true;
	}

	@Override
	protected void onFinishShow() {
	}

	@Override
	protected void onUpdate(float delta) {
	}

	@Override
	protected void setup(int pageIndex) {
		// ready is reset here because show() cancels timer tasks, so a transition cut short by
		// hiding would never restore it.
		ready = true;
		showCenterText(getSpriteIndex(1));
		this.page = pageIndex;
		getRasterText(42).setTextAndUpdate(Messages.getMessage(175));
		refresh();
	}

	final void refresh() {
		for (int i = 0; i < optionIds.length; ++i) {
			if (i == page) {
				getGroup(optionIds[i]).visible = true;
				getGroup(optionIds[i]).getAnimator().playFile(groupNames[i], 1, 0, 0.0F);
			} else {
				getGroup(optionIds[i]).visible = false;
				getGroup(optionIds[i]).getAnimator().stop();
			}
		}
		getRasterText(41).setLineSpacing(1.2f);
		getRasterText(41).setTextAndUpdate(Messages.getMessage(pageIds[page]));
	}

	@Override
	protected void onStartHide() {
		scheduleEffects(getSpriteIndex(1));
	}
}
