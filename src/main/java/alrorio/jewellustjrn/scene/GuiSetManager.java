/*
 * Keeps one registry of panels, indexed by registration order, and a stack of shown indices that
 * decides draw order, which panels get updates and which panel receives input. showNow turns on
 * the board overlay if needed, shows the panel with its setup mode and pushes it. showWithDelay
 * first unwinds the stack. hide() starts the panel's exit and removes it from the stack only after
 * the duration that panel returns, so a hiding panel keeps drawing and updating while it leaves.
 * create() must run before get() returns anything but null.
 */
package alrorio.jewellustjrn.scene;

import app.FileSlots;
import app.InputEvent;
import game.engine.ArrayUtils;
import game.engine.Camera;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.Viewport;

public class GuiSetManager {
	private static GuiSetManager instance = null;
	private int[] stack = new int[0];
	private GuiSet[] guiSets = new GuiSet[0];

	/**
	 * Registration order fixes the indices used elsewhere: for example 8 is MessageScene, 12 is
	 * HelpGuiSet, 18 is ItemBoughtGuiSet and 21 is InviteGuiSet.
	 */
	private GuiSetManager() {
		{
			GuiSet guiSet = new OptionsScene();
			guiSet.loadFromPath("bin/levels/settings.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new LivesShopScene();
			guiSet.loadFromPath("bin/levels/buy_life.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new ShopScreen();
			guiSet.loadFromPath("bin/levels/buy_and_continue.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new ShopScreen2();
			guiSet.loadFromPath("bin/levels/coins_shop.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new UpgradeScreen();
			guiSet.loadFromPath("bin/levels/buy_item.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new LevelSelectScreen();
			guiSet.loadFromPath("bin/levels/play.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new LevelInfoScene();
			guiSet.loadFromPath("bin/levels/play_crystal.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new ResultScreen();
			guiSet.loadFromPath("bin/levels/gameover.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new MessageScene();
			guiSet.loadFromPath("bin/levels/query_box.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new LevelStartScreen();
			guiSet.loadFromPath("bin/levels/win.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new TutorialScene();
			guiSet.loadFromPath("bin/levels/lose.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new RestoreCodeScreen();
			guiSet.loadFromPath("bin/levels/smallmenu.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new HelpGuiSet();
			guiSet.loadFromPath("bin/levels/help.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new StageScreen();
			guiSet.loadFromPath("bin/levels/bst_progress.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new RateAppScene();
			guiSet.loadFromPath("bin/levels/query_rate.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new LevelSelectScene();
			guiSet.loadFromPath("bin/levels/gui_mission_details.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new StoreScene();
			guiSet.loadFromPath("bin/levels/share.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new InfoScene();
			guiSet.loadFromPath("bin/levels/gui_coins_gift.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new ItemBoughtGuiSet();
			guiSet.loadFromPath("bin/levels/item_bought.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new StageInfoScreen();
			guiSet.loadFromPath("bin/levels/gift.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new ProductShopScene();
			guiSet.loadFromPath("bin/levels/buy_lifeextender.bin");
			register(guiSet);
		}
		{
			GuiSet guiSet = new InviteGuiSet();
			guiSet.loadFromPath("bin/levels/gui_invite_adv.bin");
			register(guiSet);
		}
	}

	/**
	 * Repeated calls keep the first instance.
	 */
	public static void create() {
		if (instance == null) {
			instance = new GuiSetManager();
		}
	}

	public static GuiSetManager get() {
		return instance;
	}

	/**
	 * Returns null for any index outside the registry.
	 */
	public GuiSet getGuiSet(int index) {
		return index >= 0 && index < guiSets.length ? guiSets[index] : null;
	}

	/**
	 * The array grows by one per call, so the new panel's index equals the count registered before
	 * it.
	 */
	public void register(GuiSet guiSet) {
		GuiSet[] sets = new GuiSet[guiSets.length + 1];
		for (int i = 0; i < guiSets.length; i++) {
			sets[i] = guiSets[i];
		}
		sets[guiSets.length] = guiSet;
		guiSets = sets;
	}

	/**
	 * Stacks the panel on top of whatever is open, with setup mode 0.
	 */
	public boolean show(int index) {
		return showNow(index, 0);
	}

	public boolean showWithTransition(int index) {
		return showWithDelay(index, 0);
	}

	/**
	 * The second argument reaches the panel's setup as its mode, not as a time. A panel that is
	 * hidden but still waiting for its deferred stack removal is refused here.
	 */
	public boolean showWithDelay(int index, int delay) {
		boolean result = false;
		if (index >= 0 && index < guiSets.length && !guiSets[index].isVisible()) {
			if (ArrayUtils.indexOf(stack, index) != -1) {
				FileSlots.logError("ERROR: can't show guiset " + index + ", already in guiset stack!");
			} else {
				// Clears the current stack but keeps the board overlay on for the incoming panel.
				unwindStack(true);
				result = showNow(index, delay);
			}
		} else {
			FileSlots.logError("ERROR: can't show guiset " + index + ", invalid or already visible!");
		}
		return result;
	}

	public boolean showNow(int index, int delay) {
		boolean result = false;
		if (index >= 0 && index < guiSets.length && !guiSets[index].isVisible()) {
			if (ArrayUtils.indexOf(stack, index) != -1) {
				FileSlots.logError("ERROR: can't show guiset " + index + ", already in guiset stack!");
			} else {
				LevelScene.getInstance().skipText();
				// The overlay is reset and turned on only when it is off, so panels stacked on
				// each other share one overlay.
				if (!BoardOverlay.instance.isVisible()) {
					BoardOverlay.instance.hide();
					BoardOverlay.instance.placeMasks();
					BoardOverlay.instance.stop();
					BoardOverlay.instance.setVisible(true);
				}
				guiSets[index].show(delay);
				pushStack(index);
				result = true;
			}
		} else {
			FileSlots.logError("ERROR: can't show guiset " + index + ", invalid or already visible!");
		}
		return result;
	}

	protected void pushStack(int index) {
		int[] result = new int[stack.length + 1];
		ArrayUtils.copyInts(stack, 0, result, 0, stack.length);
		result[stack.length] = index;
		stack = result;
	}

	/**
	 * An index not in the stack is ignored. Every occurrence is dropped, and the length check
	 * keeps the copy in bounds.
	 */
	protected void removeFromStack(int index) {
		if (ArrayUtils.indexOf(stack, index) == -1) {
			return;
		}
		int[] result = new int[stack.length - 1];
		int kept = 0;
		for (int i = 0; i < stack.length; i++) {
			if (stack[i] != index) {
				if (kept < result.length) {
					result[kept] = stack[i];
				}
				kept++;
			}
		}
		stack = result;
	}

	public boolean hide(final int index) {
		boolean result = false;
		// Only a visible panel that is on the stack can be hidden.
		if (index >= 0 && index < guiSets.length && guiSets[index].isVisible()) {
			if (ArrayUtils.indexOf(stack, index) == -1) {
				FileSlots.logError("ERROR: guiset " + index + " is not in stack, can't hide!");
			} else {
				float delay = guiSets[index].hide();
				// The overlay goes off as soon as no stacked panel is visible, even though the
				// hiding panel stays on the stack during its exit.
				if (!isAnyVisible() && BoardOverlay.instance.isVisible()) {
					BoardOverlay.instance.setVisible(false);
				}
				// Removal waits for the panel's own hide duration, and it happens only if the
				// panel is still hidden when the timer fires.
				GameState.timer.schedule(this, new Runnable() {
					@Override
					public void run() {
						if (!guiSets[index].isVisible()) {
							removeFromStack(index);
						}
					}
				}, delay);
				result = true;
			}
		} else {
			FileSlots.logError("ERROR: can't hide guiset " + index + ", invalid or already hidden!");
		}
		return result;
	}

	public void hideAll() {
		unwindStack(false);
	}

	/**
	 * Does nothing when no stacked panel is visible. If set 8 is on the stack, every other entry
	 * is hidden and the stack becomes {8}. Otherwise the topmost panel already hiding is kept
	 * alone and the rest are hidden. If none is hiding, all are hidden, and only the topmost stays
	 * on the stack until its exit ends.
	 */
	private void unwindStack(boolean keepBoard) {
		if (isAnyVisible()) {
			boolean hasQueryBox = false;
			for (int i = stack.length - 1; i >= 0; i--) {
				if (stack[i] == 8) {
					hasQueryBox = true;
				}
			}
			// set 8 (the query box) is the only one left in the stack when present
			if (hasQueryBox) {
				for (int j = stack.length - 1; j >= 0; j--) {
					if (stack[j] != 8) {
						guiSets[stack[j]].hide();
					}
				}
				stack = new int[] { 8};
				return;
			} else {
				int remaining = -1;
				for (int j = stack.length - 1; j >= 0; j--) {
					if (!guiSets[stack[j]].isVisible()) {
						remaining = stack[j];
						break;
					}
				}
				if (remaining != -1) {
					for (int k = stack.length - 1; k >= 0; k--) {
						if (stack[k] != remaining) {
							guiSets[stack[k]].hide();
						}
					}
					stack = new int[] { remaining};
				} else {
					float delay = 0;
					// Only the topmost panel's hide duration is kept: later results are
					// overwritten. For stack {2, 5} with 5 returning 0.5, the stack becomes {5}
					// and it is removed after 0.5 s.
					for (int k = stack.length - 1; k >= 0; k--) {
						float p = guiSets[stack[k]].hide();
						if (remaining == -1) {
							remaining = stack[k];
						} else {
							p = delay;
						}
						delay = p;
					}
					if (remaining != -1) {
						stack = new int[] { remaining};
						final int target = remaining;
						GameState.timer.schedule(this, new Runnable() {
							@Override
							public void run() {
								if (!guiSets[target].isVisible()) {
									removeFromStack(target);
								}
							}
						}, delay);
					}
				}
			}
			// Only the branches without the query box get here; hideAll passes false and so also
			// turns the overlay off.
			if (BoardOverlay.instance.isVisible() && !keepBoard) {
				BoardOverlay.instance.setVisible(false);
			}
		}
	}

	/**
	 * Panels draw bottom to top, and the overlay is drawn just before the topmost one so it sits
	 * between that panel and everything below. The camera is pushed and popped around the loop.
	 */
	public void draw() {
		if (stack.length != 0) {
			Camera.pushCamera();
			Camera.setActive(Viewport.view);
			for (int i = 0; i < stack.length; i++) {
				if (i == stack.length - 1) {
					BoardOverlay.instance.draw();
				}
				guiSets[stack[i]].drawGroup(0);
			}
			Camera.popCamera();
		}
	}

	public void update(float delta) {
		if (stack.length != 0) {
			for (int i = 0; i < stack.length; i++) {
				// Every stacked panel advances, including hidden ones still playing their exit.
				guiSets[stack[i]].advance(delta);
			}
			BoardOverlay.instance.update(delta);
		}
	}

	public boolean isAnyVisible() {
		boolean result = false;
		for (int i = 0; i < stack.length; i++) {
			if (guiSets[stack[i]].isVisible()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike isAnyVisible, this is also true while the stack holds only panels that are hiding.
	 */
	public boolean hasActiveGuiSet() {
		return stack.length > 0;
	}

	public boolean dispatchInput(InputEvent event) {
		if (stack.length > 0) {
			// Only the topmost visible panel receives the event; hiding panels above it are
			// skipped. Returns false when none is visible.
			for (int i = stack.length - 1; i >= 0; i--) {
				if (guiSets[stack[i]].isVisible()) {
					return guiSets[stack[i]].acceptEvent(event);
				}
			}
		}
		return false;
	}
};
