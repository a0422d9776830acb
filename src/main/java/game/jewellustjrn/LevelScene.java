/*
 * Singleton scene that shows a text panel for a level or for free text, with an optional hint
 * sprite in group 26 and an optional slot sprite, and keeps a saved count of how often each
 * level's text has been shown. tryStartLevel and showText first refuse while certain GUI sets are
 * visible. They then either display at once or, if text is already up, slide the old text out
 * through finishText and run a StartTask or ShowTextTask half a second later. displayText slides
 * the group 7 panel in from the nearer vertical edge and consumes the hint and slot queued
 * beforehand. finishText slides them back out and schedules ClearTask, which clears showingText
 * and fires onDone; counts are saved after every change.
 */
package game.jewellustjrn;

import app.FileSlots;
import data.CryptoUtils;
import game.engine.ArrayUtils;
import game.engine.Camera;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.Scene;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.scene.GuiSetManager;
import game.text.Messages;
import game.text.StringDecoder;
import java.util.Locale;

public class LevelScene extends Scene {
	private static LevelScene instance = null;
	// Flat pairs: level id, number of times shown.
	private int[] levelStars;
	/**
	 * Level id whose text is on screen, or -1 when the text came from showText or nothing is
	 * shown.
	 */
	int currentLevel;
	/**
	 * Set by displayText and cleared only by ClearTask or beginLevel, so it stays true during the
	 * exit slide and drawGroup keeps drawing it.
	 */
	boolean showingText;
	/**
	 * Seconds since the current text was shown or finished; it grows only while showingText is set
	 * and feeds isReady.
	 */
	private float elapsed2;
	/**
	 * One-shot callback; ClearTask schedules it 0.1 s later and then nulls it.
	 */
	Runnable onDone;
	/**
	 * Node index of group 26 once showHint has run; -1 means finishText has no hint to slide back.
	 */
	private int hintSprite;
	private float hintX;
	private float hintY;
	private float idleTimer;
	private float pendingX;
	private float pendingY;
	private boolean pendingFlagA;
	private boolean pendingFlagB;
	/**
	 * Set by setPendingPos and consumed by the next displayText; it is dropped unused when canPlay
	 * refuses.
	 */
	private boolean hasPending;
	/**
	 * Sprite group shown by the next displayText; -1 means none, and it returns to -1 after use or
	 * on a refused beginLevel.
	 */
	private int pendingSlot;
	private float pendingSlotX;
	private float pendingSlotY;
	private boolean pendingSlotFlag;
	private String pendingSlotText;
	private SpriteGroup slotSprite;
	private int textX;
	private int textY;
	// Flat pairs: level id, message id.
	public static final int[] levelTable = new int[] { 0, 134, 1, 135, 2, 136, 3, 137, 4, 138, 5, 139, 6, 140, 7, 141, 8, 142, 9,
			143, 10, 144, 11, 145, 12, 146, 13, 147, 14, 148, 15, 149, 16, 150, 17, 151, 18, 152, 19, 153, 20, 154, 21,
			155, 22, 156, 23, 157, 24, 158, 25, 159, 26, 160, 27, 161, 28, 130, 29, 268, 30, 269, 31, 1, 32, 1, 33, 367,
			34, 368, 35, 370, 36, 375, 37, 376, 38, 372, 32, 1 };
	/**
	 * Empty, so updateGirl's random branch never fires and the hint only loops girl_idle1.
	 */
	private static final String[] idleClips;
	static {
		idleClips = new String[0];
	}
	private LevelScene() {
		levelStars = new int[0];
		currentLevel = -1;
		showingText = false;
		elapsed2 = 0;
		onDone = null;
		hintSprite = -1;
		hintX = 0;
		hintY = 0;
		idleTimer = 10;
		pendingX = 0;
		pendingY = 0;
		pendingFlagA = false;
		pendingFlagB = false;
		hasPending = false;
		pendingSlot = -1;
		pendingSlotX = 0;
		pendingSlotY = 0;
		pendingSlotFlag = false;
		pendingSlotText = "";
		slotSprite = null;
		textX = 0;
		textY = 0;
		// The scene file is loaded before resetGirl and resetSprites look up groups 26, 0, 5, 8
		// and 16, and saved counts are read before any level can be checked.
		loadFromPath("bin/levels/tut.bin");
		loadProgress();
		resetGirl();
		resetSprites();
	}
	/**
	 * Reads the same key that saveProgress writes and onStart deletes; a missing file, a failed
	 * unpack or an odd-length array leaves the empty array from the constructor, so the pairs stay
	 * aligned.
	 */
	private void loadProgress() {
		byte[] data = EngineUtils.readBytes(StringDecoder.getString(481), 16);
		if (data != null) {
			int[] levels = CryptoUtils.unpackInts(data, 0, data.length);
			if (levels != null && levels.length % 2 == 0) {
				levelStars = levels;
			}
		}
	}
	private void saveProgress() {
		byte[] data = CryptoUtils.packInts(levelStars, 0, levelStars.length);
		EngineUtils.writeBytes(data, StringDecoder.getString(481), false);
	}
	/**
	 * Returns whether the level may still be shown: negative levels and a limit of -1 always pass,
	 * otherwise the stored count (0 if absent) must be below the limit; for example, count 2 with
	 * limit 2 fails.
	 */
	private boolean readString(int level, int stars) {
		if (level < 0) {
 return true;
}
		if (stars == -1) {
			return true;
		}
		int currentStars = 0;
		for (int i = 0; i < levelStars.length / 2; i++) {
			if (levelStars[i * 2 + 0] == level) {
				currentStars = levelStars[i * 2 + 1];
				break;
			}
		}
		return currentStars < stars;
	}
	/**
	 * Adds one to the level's count while it is under the limit, appending (level, 1) for a new
	 * level, and saves only on change; with limit 2, three calls give 1, then 2, then no change.
	 */
	private void recordStars(int level, int abilityId) {
		if (level < 0) {
 return;
}
		if (abilityId == -1) {
			return;
		}
		for (int i = 0; i < levelStars.length / 2; i++) {
			if (levelStars[i * 2 + 0] == level) {
				if (levelStars[i * 2 + 1] < abilityId) {
					levelStars[i * 2 + 1]++;
					saveProgress();
				}
				return;
			}
		}
		// Grows by one pair, so entries keep first-seen order and each level appears at most once.
		int[] grown = new int[levelStars.length + 2];
		ArrayUtils.copyInts(levelStars, 0, grown, 0, levelStars.length);
		grown[levelStars.length + 0] = level;
		grown[levelStars.length + 1] = 1;
		levelStars = grown;
		saveProgress();
	}
	/**
	 * Zeroes the stored count of a known level so its text can show again; unknown levels stay
	 * unrecorded and nothing is saved.
	 */
	public void onResult(int level) {
		if (level < 0) {
 return;
}
		for (int i = 0; i < levelStars.length / 2; i++) {
			if (levelStars[i * 2 + 0] == level) {
				if (levelStars[i * 2 + 1] != 0) {
					levelStars[i * 2 + 1] = 0;
					saveProgress();
				}
				return;
			}
		}
	}
	/**
	 * Drops every recorded count, both in memory and in storage.
	 */
	public void onStart() {
		levelStars = new int[0];
		FileSlots.deleteFile(StringDecoder.getString(481), 16);
	}
	/**
	 * True while text is shown or still sliding out, until ClearTask runs.
	 */
	public boolean onStop() {
		return showingText;
	}
	public int getCurrentLevel() {
		return currentLevel;
	}
	/**
	 * Creates the singleton once; getInstance returns null until this has run.
	 */
	public static void initialize() {
		if (instance == null) {
			instance = new LevelScene();
		}
	}
	public static LevelScene getInstance() {
		return instance;
	}
	@Override
	public void onInit() {}
	@Override
	public void afterLoad() {
		getSpriteGroup(0).getScene().setScale(0.8f);
	}
	@Override
	public void drawGroup(int group) {
		if (!showingText) {
 return;
}
		Camera.pushCamera();
		Camera.setActive(Viewport.view);
		switch (group) {
		case 0:
			super.drawGroup(group);
			ParticleManager.instance.flushSprites(group);
			break;
		}
		Camera.popCamera();
	}
	@Override
	public void onStep(float delta) {
		if (showingText) {
 elapsed2 += delta;
}
		updateGirl(delta);
		step(delta);
	}
	public void setOnDone(Runnable cb) {
		onDone = cb;
	}
	public boolean checkAndOpen(int levelId, int requiredStars, int stageId) {
		// Uses a fixed position of (400, 600) and the level's own message.
		return tryStartLevel(levelId, 400, 600, requiredStars, stageId, null);
	}
	public boolean openLevelAt(int levelId, float x, float y, int requiredStars, int stageId, String title) {
		return tryStartLevel(levelId, (int) x, (int) y, requiredStars, stageId, title);
	}
	public boolean openLevelAt(int levelId, float x, float y, int requiredStars, int stageId) {
		return tryStartLevel(levelId, (int) x, (int) y, requiredStars, stageId, null);
	}
	public void setPendingPos(float x, float y, boolean flagA, boolean flagB) {
		hasPending = true;
		pendingX = x;
		pendingY = y;
		pendingFlagA = flagA;
		pendingFlagB = flagB;
	}
	public void setPendingSlot(int slot, float x, float y, boolean flag, String text) {
		pendingSlot = slot;
		pendingSlotX = x;
		pendingSlotY = y;
		pendingSlotText = text;
		pendingSlotFlag = flag;
	}
	/**
	 * With useTarget the hint is parented to node 7 and placed at once, leaving hintX and hintY
	 * unchanged; otherwise it starts off-screen and animates to the target over 0.6 s.
	 */
	private void showHint(float targetX, float targetY, boolean useTarget, boolean flipX) {
		SpriteGroup hint = getSpriteGroup(26);
		hint.visible = true;
		hintSprite = hint.getScene().getIndex();
		if (flipX) {
			hint.getScene().setScaleX(-1.0f);
		} else {
			hint.getScene().setScaleX(1.0f);
		}
		if (useTarget) {
			hint.getScene().setParent(getNodeHandle(7));
			hint.getScene().setPosition(targetX, targetY, 0);
		} else {
			hint.getScene().setParent(-1);
			float sx;
			float sy;
			// Slide in from the nearer side edge, or from below the screen.
			if (Viewport.designWidth / 2 - MathUtil.absFloat(Viewport.designWidth / 2 - targetX) < Viewport.designHeight - (targetY - 190)) {
				sy = targetY;
				sx = Viewport.designWidth / 2 > targetX ? -300 : Viewport.designWidth + 300;
			} else {
				sx = targetX;
				sy = Viewport.designHeight + 300 + 240;
			}
			hint.getScene().setPosition(sx, sy, 0);
			NodeStore.setPositionAnimated(hintSprite, targetX, targetY, 0, 0.6f, 3);
			// The start point is kept so finishText can slide the hint back out.
			hintX = sx;
			hintY = sy;
		}
	}
	public void resetGirl() {
		setGroupEnabled(26, false);
		getSpriteGroup(26).getScene().setScale(1);
	}
	public void resetSprites() {
		getSpriteGroup(5).visible = false;
		getSpriteGroup(0).visible = false;
		getSpriteGroup(16).getAnimator().stop();
		getSpriteGroup(16).visible = false;
		getSpriteGroup(8).getAnimator().stop();
		getSpriteGroup(8).visible = false;
	}
	/**
	 * Only runs while group 26 is visible; a stopped animator restarts the looped idle clip.
	 */
	private void updateGirl(float delta) {
		SpriteGroup hint = getSpriteGroup(26);
		if (!hint.visible) {
			return;
		}
		idleTimer -= delta;
		if (idleTimer <= 0 && idleClips.length > 0) {
			int pick = MathUtil.randomInt(idleClips.length);
			hint.getAnimator().playFile(idleClips[pick], 1, 1, 0.3f);
			idleTimer = MathUtil.random() * 10 + 5;
		} else if (!hint.getAnimator().isPlaying()) {
			hint.getAnimator().playFile("girl_idle1", 1, 0, 0);
		}
	}
	public final boolean tryStartLevel(int levelId, int x, int y, int requiredStars, int stageId, String title) {
		// Refused while GUI set 8 or 14 is visible, and also while set 16 is visible unless the
		// level is 31, which opens set 16 itself.
		if (GuiSetManager.get().getGuiSet(8).isVisible() || GuiSetManager.get().getGuiSet(14).isVisible()) {
			return false;
		}
		if (levelId != 31 && GuiSetManager.get().getGuiSet(16).isVisible()) {
			return false;
		}
		// A refused level also drops any pending hint position.
		if (!canPlay(levelId, requiredStars, stageId)) {
			hasPending = false;
			return false;
		}
		// The old text slides out first and beginLevel runs 0.5 s later through StartTask; true is
		// returned even though that later call may still refuse.
		if (showingText) {
			skipText();
			GameState.timer.schedule(this, new StartTask(this, levelId, x, y, requiredStars, stageId, title), 0.5f);
		} else {
			beginLevel(levelId, x, y, requiredStars, stageId, title);
		}
		return true;
	}
	/**
	 * True once text has been up, or finished, for more than 1.1 s.
	 */
	public boolean isReady() {
		return elapsed2 > 1.1f;
	}
	/**
	 * Uses the same GUI gating as tryStartLevel, but has no count check and records nothing.
	 */
	public void showText(String text, int x, int y) {
		if (GuiSetManager.get().getGuiSet(8).isVisible() || GuiSetManager.get().getGuiSet(14).isVisible()) {
			return;
		}
		if (GuiSetManager.get().getGuiSet(16).isVisible()) {
			return;
		}
		if (showingText) {
			skipText();
			GameState.timer.schedule(this, new ShowTextTask(this, text, x, y), 0.5f);
		} else {
			currentLevel = -1;
			displayText(text, x, y);
		}
	}
	/**
	 * All three must hold: the count check in readString, stageId of -1 or profile value 2 at most
	 * stageId (3 passes for stageId 5), and profile flag 1 set.
	 */
	public boolean canPlay(int levelId, int stars, int stageId) {
		return readString(levelId, stars) && (stageId == -1 || GameState.profile.getProfileValue(2) <= stageId)
				&& GameState.profile.hasFlag(1);
	}
	final void beginLevel(int levelId, int x, int y, int requiredStars, int stageId, String text) {
		showingText = false;
		// Checked again because a StartTask reaches here half a second after tryStartLevel's
		// check.
		if (!canPlay(levelId, requiredStars, stageId)) {
			hasPending = false;
			pendingSlot = -1;
			return;
		}
		currentLevel = levelId;
		// This showing is counted before the text appears, so the next canPlay sees it.
		recordStars(levelId, requiredStars);
		String title = Messages.getMessage(levelTable[levelId * 2 + 1]);
		String display = text;
		// Caller text wins; otherwise the level's message is used, formatted with the profile name
		// for level 0 and blanked for level 32.
		if (display == null) {
			if (levelId == 0) {
				display = String.format(Locale.ENGLISH, title, GameState.profile.getProfileName());
			} else {
				display = title;
			}
			if (levelId == 32) {
 display = "";
}
		}
		// Level 31 shows GUI set 16 instead of the panel, so showingText stays false and the
		// pending hint and slot stay queued.
		if (levelId == 31) {
			GuiSetManager.get().show(16);
		} else {
			displayText(display, x, y);
		}
	}
	/**
	 * Shows a level's message with scale pops on the label and the group 7 sprite; unlike
	 * displayText, it leaves showingText and the pending hint and slot untouched.
	 */
	public void enterLevel(int levelId) {
		elapsed2 = 0;
		currentLevel = levelId;
		showLabel(Messages.getMessage(levelTable[levelId * 2 + 1]));
		SpriteManager.animateScale(getRasterText(15).getTextureId(), 0.5f, 1, 1, 0.25f, 4);
		SpriteManager.animateScale(getSpriteIndex(7), 1.05f, 1.05f, 1, 0.3f, 7);
	}
	/**
	 * Newlines are flattened before wrapping; the label's y is then set to its origin minus half
	 * its height, each cast to int separately.
	 */
	private final void showLabel(String text) {
		String normalized = text.replace("\n", " ");
		String wrapped = EngineUtils.wrapText(normalized, 27, 5);
		getRasterText(15).setTextAndUpdate(wrapped);
		int handle = getRasterText(15).getTextureId();
		SpriteManager.setLocation(handle, 0, (int) SpriteManager.originY[handle] - (int) SpriteManager.height[handle] / 2);
	}
	/**
	 * Empty text still sets showingText and consumes the pending hint and slot, but it disables
	 * groups 7 and 15.
	 */
	final void displayText(String text, int x, int y) {
		elapsed2 = 0;
		boolean hasText;
		showingText = true;
		if (text.length() > 0) {
			showLabel(text);
			textX = x;
			// Start off-screen on the side nearer to the target row.
			if (y > Viewport.designHeight - y) {
				textY = (int) (Viewport.designHeight + Viewport.offsetY + SpriteManager.height[getSpriteIndex(7)] / 2);
			} else {
				textY = (int) (-Viewport.offsetY - SpriteManager.height[getSpriteIndex(7)] / 2);
			}
			SpriteManager.setLocation(getSpriteIndex(7), textX, textY);
			SpriteManager.animatePosition(getSpriteIndex(7), x, y, 0, 0.5f, 1);
			hasText = true;
		} else {
			hasText = false;
		}
		setGroupEnabled(7, hasText);
		setGroupEnabled(15, hasText);
		// The idle timer restarts at 10 s and the animator is stopped, so updateGirl restarts the
		// idle loop.
		if (hasPending) {
			hasPending = false;
			showHint(pendingX, pendingY, pendingFlagA, pendingFlagB);
			idleTimer = 10;
			getSpriteGroup(26).getAnimator().stop();
		}
		// The slot sprite plays pendingSlotText as a clip at the stored position, once.
		if (pendingSlot != -1) {
			slotSprite = getSpriteGroup(pendingSlot);
			slotSprite.visible = true;
			slotSprite.getAnimator().playFile(pendingSlotText, 1, 0, 0);
			slotSprite.getScene().setPosition(pendingSlotX, pendingSlotY, 0);
			pendingSlot = -1;
		}
	}
	/**
	 * Does nothing unless text is up; immediate skips the exit slide and clears with no delay,
	 * otherwise the panel and an unparented hint slide back over 0.5 s and 0.4 s before ClearTask
	 * runs.
	 */
	public void finishText(boolean immediate) {
		float delay = 0.5f;
		elapsed2 = 0;
		if (showingText) {
			resetSprites();
			if (!immediate) {
				SpriteManager.animatePosition(getSpriteIndex(7), textX, textY, 0, 0.5f, 1);
				// Only a hint that started off-screen has a start point to return to; a hint
				// parented to node 7 stays in place.
				if (hintSprite != -1 && NodeStore.getParent(hintSprite) == -1) {
					NodeStore.setPositionAnimated(hintSprite, hintX, hintY, 0, 0.4f, 2);
				}
			} else {
				delay = 0;
			}
			GameState.timer.schedule(this, new ClearTask(this), delay);
		}
	}
	public void skipText() {
		finishText(false);
	}
}
