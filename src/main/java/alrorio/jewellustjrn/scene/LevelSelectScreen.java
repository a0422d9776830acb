/*
 * Pre-level screen where the player picks up to two items from three buttons and starts the level.
 * Normal levels get a record table; bonus levels (ids from 10000) get a reward display and a
 * countdown. setup(id) restores both slots from StarRating.scorer.stars, calls onStop to lay out
 * the item buttons and onStart to lay out the stage icons, and schedules helper tasks. onInput
 * equips an item with an animation followed by a delayed onStop, or opens GUI set 4 when the item
 * count is zero; onResult later writes the returned type into the active slot. Code 54 saves the
 * slots and level id to the profile and enters level state 3, while onUpdate runs the pulse
 * animations, the input cooldown, the table and the bonus countdown.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import data.AdSettings;
import data.DataStore;
import data.Dimensions;
import data.ProfileStore2;
import data.TimeManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.InputEvent;

import game.engine.ArrayUtils;
import game.engine.ListBox;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StageUtil;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class LevelSelectScreen extends GuiSet {

    /**
     * Scrolling record table, built by buildRecordList only for normal levels that have records;
     * it is disposed on activate and stays null for bonus levels.
     */
    private ListBox listView = null;

    /**
     * Item types 1 to 3 held in the two slots, with 0 meaning empty; the code 54 branch also
     * treats -1 as empty.
     */
    private int[] equippedSlots;
    /**
     * Slot index (0 or 1) picked by the last item press or by setup; onResult indexes
     * equippedSlots with it, so -1 there would be out of bounds.
     */
    private int activeSlot;
    /**
     * Sprite group ids of the item buttons; there are six entries, but onStop only shows the first
     * three.
     */
    private int[] slotButtonIds;
    /**
     * Event codes compared with the button index in onInput; only the first three entries are ever
     * checked.
     */
    private int[] slotKeyCodes;
    /**
     * Profile feature per button that must be present before that item can be picked or its
     * counter shown.
     */
    private int[] requiredItemIds;

    /**
     * Slot chosen by the previous press, stored as a float; it makes the choice alternate when a
     * new item lies between the two equipped ones.
     */
    private float lastSlot;
    /**
     * Seconds during which onInput ignores all input; it is set to 0.3 on an item swap and counted
     * down in onUpdate.
     */
    private float cooldown;
    /**
     * Accumulated time that drives the opposite-phase pulse of sprites 98 and 99.
     */
    private float pulseTime;

    /**
     * Stay -1 until afterLoad reads them; they are then used as the fixed y of the button row and
     * the stage-icon row.
     */
    private float iconY;
    private float baseY;
    private int levelId;
    private boolean isBonus;
    private boolean locked;
    /**
     * Seconds left on the bonus countdown; once it goes negative onUpdate stops counting.
     */
    private float remainingTime;
    /**
     * Whole seconds last written to label 61, so the label is only reformatted when the displayed
     * value changes.
     */
    private int lastShownTime;

    /**
     * Sprite ids of the three stage icons that onStart shows, hides and centres.
     */
    private int[] slotIds;
    /**
     * Id pairs passed to playIntro by both afterLoad and onStart.
     */
    private int[] menuIds;

    public LevelSelectScreen() {
        this.iconY = -1.0f;
        this.baseY = -1.0f;
        this.levelId = -1;
        this.isBonus = false;
        this.locked = false;
        this.remainingTime = 0.0f;
        this.lastShownTime = 0;
        // Both slots start at 0, the empty value, until setup loads the saved pair.
        this.equippedSlots = new int[2];
        this.activeSlot = -1;
        this.slotIds = new int[]{51, 52, 53};
        this.slotButtonIds = new int[]{68, 73, 78, 83, 88, 93};
        this.slotKeyCodes = new int[]{70, 75, 80, 85, 90, 95};
        this.requiredItemIds = new int[]{5, 6, 7};
        this.menuIds = new int[]{
                51, 51,
                52, 52,
                53, 53,
                49, 49,
                54, 62,
                50, 50,
                70, 70,
                75, 75,
                80, 80,
                85, 85,
                90, 90,
                95, 95};
        this.lastSlot = 0.0f;
        this.cooldown = 0.0f;
        this.pulseTime = 0.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void activate() {
        // Drops the previous table before base activation; setup builds a new one when needed.
        if (this.listView != null) {
            this.listView.dispose();
        }
        this.listView = null;
        super.activate();
    }

    @Override
    public void afterLoad() {
        // Sprite 0 is placed at x = -designWidth / 2 and y = 600 before the intro starts.
        SpriteManager.setPositionXY(spriteHandle(0), (float) (-Viewport.designWidth / 2), 600.0f);
        playIntro(this.menuIds);
        // Reads the y of sprites 65 and 51 after playIntro; onStop and onStart place their rows at
        // these heights.
        this.iconY = SpriteManager.posY[spriteHandle(65)];
        this.baseY = SpriteManager.posY[spriteHandle(51)];
    }

    /**
     * While LevelScene reports onStop true, events of type 1 and 2 never reach the base class and
     * count as handled; a type 2 event also skips the scene text once it is ready. Every other
     * event goes to super.acceptEvent.
     */
    @Override
    public boolean acceptEvent(InputEvent evt) {
        boolean handled = true;
        if (!LevelScene.getInstance().onStop() || (evt.type != 2 && evt.type != 1)) {
            handled = super.acceptEvent(evt);
        } else {
            if (evt.type == 2 && LevelScene.getInstance().isReady()) {
                LevelScene.getInstance().skipText();
            }
        }
        return handled;
    }

    /**
     * Returns false only while the cooldown runs; every other path returns true, and unmatched
     * events are passed to onEvent.
     */
    @Override
    protected boolean onInput(InputEvent evt) {
        boolean handled = false;
        if (this.cooldown > 0.0f) {
            return handled;
        }
        // On normal levels the table receives every event first, including events that are also
        // handled further down.
        if (!this.isBonus && this.listView != null) {
            this.listView.onTouchEvent(evt.type, evt.x, evt.y);
        }
        if (evt.type == 20 && evt.x == -1) {
            // Button btnIdx stands for item type btnIdx + 1; a press on a type already held by
            // either slot is ignored.
            for (int btnIdx = 0; btnIdx < 3; ++btnIdx) {
                final int slotIndex = btnIdx + 1;
                boolean alreadyEquipped = false;
                for (int i = 0; i < this.equippedSlots.length; ++i) {
                    if (this.equippedSlots[i] == slotIndex) {
                        alreadyEquipped = true;
                    }
                }
                if (!alreadyEquipped && evt.code == this.slotKeyCodes[btnIdx]) {
                    SoundPlayer.instance.playSound(R.raw.menu_short_fly);
                    // Without the required feature nothing is equipped and message 195 is shown
                    // instead.
                    if (GameState.profile.hasFeature(this.requiredItemIds[btnIdx])) {
                        final int profileType = ProfileStore2.toExtendedType(slotIndex);
                        this.activeSlot = -1;
                        // Example: slots {2, 3} and a press of 1 give dist0 = 1 and dist1 = 2,
                        // both positive, so slot 0 is replaced. With empty slots {0, 0} and a
                        // press of 2 both values are -2, and because the test is strict the tie
                        // picks slot 1.
                        final int dist0 = this.equippedSlots[0] - slotIndex;
                        final int dist1 = this.equippedSlots[1] - slotIndex;
                        // Replace the nearer slot when both lie on one side, else alternate
                        if ((dist0 < 0 && dist1 < 0) || (dist0 > 0 && dist1 > 0)) {
                            this.activeSlot = ((Math.abs(dist0) < Math.abs(dist1)) ? 0 : 1);
                        } else {
                            this.activeSlot = ((this.lastSlot == 0.0f) ? 1 : 0);
                        }
                        // Remembered so that the next press between the two equipped types picks
                        // the other slot.
                        this.lastSlot = (float) this.activeSlot;
                        // With a positive count the item is equipped at once: the slot's icon
                        // moves to the button and its glow fades over 0.28. onStop then rebuilds
                        // the layout after the same delay, and the 0.3 cooldown blocks any press
                        // before that.
                        if (GameState.profile.getBitValue(profileType) > 0) {
                            final SpriteGroup grp = this.getSpriteGroup(this.slotButtonIds[btnIdx]);
                            this.cooldown = 0.3f;
                            this.equippedSlots[this.activeSlot] = slotIndex;
                            final int iconNode = (this.activeSlot == 0) ? spriteHandle(65) : spriteHandle(66);
                            final int glowNode = (this.activeSlot == 0) ? spriteHandle(98) : spriteHandle(99);
                            SpriteManager.setPositionAnimated(iconNode, grp.getScene().getPosX(), grp.getScene().getPosY(), 0.0f, 0.28f, 3);
                            SpriteManager.setEffect(glowNode, 1.0f, 1.0f, 1.0f, 0.0f, 0.28f, 4);
                            GameState.timer.schedule(this, new Runnable() {
                                @Override
                                public void run() {
                                    LevelSelectScreen.this.onStop();
                                }
                            }, 0.28f);
                        } else {
                            // With a zero count, set 4 opens for the item's extended type after
                            // 0.2 if its group is cached; activeSlot already points at the slot
                            // that onResult will fill.
                            GameState.timer.schedule(this, new Runnable() {
                                @Override
                                public void run() {
                                    if (GameState.cache.findGroup(profileType) != null) {
                                        GuiSetManager.get().showNow(4, profileType);
                                    } else {
                                        DataStore.showMessage("Warning: Items is not loaded yet.");
                                    }
                                }
                            }, 0.2f);
                        }
                    } else {
                        LevelScene.getInstance().showText(Messages.get(195), 400, 400);
                    }
                }
            }
        }
        // While sprite 50 is visible, type 8 with code 4 is replayed as a synthetic code 50 button
        // press, so it takes the same path that hides set 5.
        if (evt.type == 8 && SpriteManager.visible[spriteHandle(50)]) {
            switch (evt.code) {
                case 4: {
                    SoundPlayer.instance.playSound(R.raw.menu_btn);
                    final InputEvent fakeEvt = new InputEvent();
                    fakeEvt.type = 20;
                    fakeEvt.code = 50;
                    fakeEvt.x = -1;
                    this.onInput(fakeEvt);
                    handled = true;
                    return handled;
                }
            }
        }
        if (evt.type == 20 && evt.x == -1) {
            switch (evt.code) {
                case 49: {
                    // Not returned, so this case goes on to onEvent.
                    GuiSetManager.get().show(16);
                    break;
                }
                case 50: {
                    GuiSetManager.get().hide(5);
                    handled = true;
                    return handled;
                }
                // Any of the three stage icons stores the current level in
                // LevelSelectScene.levelIndex and opens set 15.
                case 51:
                case 52:
                case 53: {
                    LevelSelectScene.levelIndex = this.levelId;
                    GuiSetManager.get().show(15);
                    handled = true;
                    return handled;
                }
                // The slots are sorted on a copy, so empty ones come first: {3, 0} becomes {0, 3}.
                // A -1 in front is moved behind the other value, so {-1, 2} becomes {2, -1}, while
                // a leading 0 stays in place.
                case 54: {
                    final int[] slots = new int[this.equippedSlots.length];
                    ArrayUtils.copyInts(this.equippedSlots, 0, slots, 0, slots.length);
                    Arrays.sort(slots);
                    if (slots[0] == -1) {
                        slots[0] = slots[1];
                        slots[1] = -1;
                    }
                    // Normal level: store the slots and the level id, save the profile, then reset
                    // level state 3 if it is current or switch to it.
                    if (!this.isBonus) {
                        StarRating.scorer.levelId = this.levelId;
                        // Copies one entry per element of stars; slots has two entries, so a
                        // longer stars array would be indexed out of bounds.
                        for (int i = 0; i < StarRating.scorer.stars.length; ++i) {
                            StarRating.scorer.stars[i] = slots[i];
                        }
                        GameState.profile.storeIntPair(StarRating.scorer.stars);
                        GameState.profile.setValue(1, this.levelId);
                        GameState.saves.saveProfile(GameState.profile);
                        if (GameState.stateManager.getCurrentLevel() == 3) {
                            ((LevelScreen) GameState.stateManager.getLevel((byte) 3)).resetLevel();
                        } else {
                            GameState.stateManager.changeLevel((byte) 3);
                        }
                    } else if (this.locked) {
                        final int levelIdx = StageUtil.toCrystalLevel(this.levelId);

                        TimeManager.resetGoldLevelTimer(this.levelId - 10000);
                        final int val = GameState.profile.getProfileValue(levelIdx + 28);
                        GameState.profile.setLevelValue(levelIdx, (val <= -10000) ? (val - 1) : -10000);
                        GameState.saves.saveProfile(GameState.profile);

                        for (int j = 0; j < StarRating.scorer.stars.length; ++j) {
                            StarRating.scorer.stars[j] = slots[j];
                        }
                        GameState.profile.storeIntPair(StarRating.scorer.stars);
                        StarRating.scorer.levelId = this.levelId;
                        GameState.profile.setValue(1, this.levelId);
                        GameState.saves.saveProfile(GameState.profile);
                        if (GameState.stateManager.getCurrentLevel() == 3) {
                            ((LevelScreen) GameState.stateManager.getLevel((byte) 3)).resetLevel();
                        } else {
                            GameState.stateManager.changeLevel((byte) 3);
                        }
                    }
                    GuiSetManager.get().hide(5);
                    handled = true;
                    return handled;
                }
            }
        }
        // Input not handled above is forwarded to onEvent and reported as handled.
        this.onEvent(evt);
        handled = true;
        return handled;
    }

    /**
     * Converts the extended result type back to an item type, stores it in the slot picked by the
     * last press or by setup, and rebuilds the buttons.
     */
    protected void onResult(int resultCode) {
        this.equippedSlots[this.activeSlot] = ProfileStore2.fromExtendedType(resultCode);
        this.onStop();
    }

    /**
     * Shows each stage icon for which StageUtil gives a frame other than -1 and counts how many
     * are visible.
     */
    private void onStart() {
        final int[] icons = StageUtil.getStageIcons(this.levelId);
        int visibleCount = 0;
        for (int idx = 0; idx < this.slotIds.length; ++idx) {
            if (icons[idx] == -1) {
                SpriteManager.visible[spriteHandle(this.slotIds[idx])] = false;
            } else {
                ++visibleCount;
                SpriteManager.visible[spriteHandle(this.slotIds[idx])] = true;
                SpriteManager.setFrame(spriteHandle(this.slotIds[idx]), icons[idx]);
            }
        }
        // Center the visible icons inside the container
        final float iconW = SpriteManager.width[spriteHandle(this.slotIds[0])];
        // Example: iconW 64 gives gap 21 (64 / 3 truncated). Three visible icons span 3 * 64 + 2 *
        // 21 = 234, and a 300-wide container gives (300 - 234) / 2 = 33 before the container x and
        // the icon origin are added.
        final float gap = (int) (iconW / 3.0f);
        final float containerW = SpriteManager.width[spriteHandle(47)];
        final float groupW = (visibleCount == 1) ? iconW : (visibleCount * iconW + (visibleCount - 1) * gap);
        final float containerX = SpriteManager.posX[spriteHandle(47)];
        final float startX = (int) (containerW - groupW) / 2 + containerX + SpriteManager.originX[spriteHandle(this.slotIds[0])];
        // Positions go in order to the first visibleCount entries of slotIds, each spaced iconW +
        // gap from the previous one: with the numbers above they sit at offsets 0, 85 and 170 from
        // startX.
        for (int slotIndex = 0; slotIndex < visibleCount; ++slotIndex) {
            final float posX = (slotIndex > 0) ? (slotIndex * iconW + startX + slotIndex * gap) : startX;
            SpriteManager.setPositionXY(spriteHandle(this.slotIds[slotIndex]), posX, this.baseY);
        }
        this.playIntro(this.menuIds);
    }

    /**
     * Normalises the two slots, then rebuilds the three item buttons and the slot markers; setup,
     * the equip animation timer and onResult all call it.
     */
    final void onStop() {
        // A second slot that repeats a non-empty first slot is cleared.
        if (this.equippedSlots[1] != 0 && this.equippedSlots[1] == this.equippedSlots[0]) {
            this.equippedSlots[1] = 0;
        }
        // Fill empty slots with any available item not held by the other slot
        for (int eq = 0; eq < 2; ++eq) {
            final int other = (eq == 0) ? 1 : 0;
            if (this.equippedSlots[eq] == 0) {
                // The loop goes through all three types without breaking, so the highest owned
                // type not held by the other slot wins. Owning types 1 and 3 while the other slot
                // holds 3 gives 1; with the other slot empty it gives 3. Slot 0 is filled first,
                // so slot 1 then avoids that choice.
                for (int typeIdx = 1; typeIdx <= 3; ++typeIdx) {
                    if (GameState.profile.getBitValue(ProfileStore2.toExtendedType(typeIdx)) > 0) {
                        if (this.equippedSlots[other] != typeIdx) {
                            this.equippedSlots[eq] = typeIdx;
                        }
                    }
                }
            }
        }
        final float iconW = SpriteManager.width[spriteHandle(65)];
        final float gap = (int) (iconW / 3.0f);
        final float containerW = SpriteManager.width[spriteHandle(47)];
        final float containerX = SpriteManager.posX[spriteHandle(47)];
        // Same centring as onStart, but always for three buttons and using the width of sprite 65.
        final float startX = (int) (containerW - (3.0f * iconW + 2.0f * gap)) / 2 + containerX + SpriteManager.originX[spriteHandle(65)];
        // All six groups are hidden first, and the loop below shows only the first three.
        for (int btnIdx = 0; btnIdx < this.slotButtonIds.length; ++btnIdx) {
            SpriteGroup grp = this.getSpriteGroup(this.slotButtonIds[btnIdx]);
            grp.visible = false;
        }
        for (int btnIdx = 0; btnIdx < 3; ++btnIdx) {
            final SpriteGroup grp = this.getSpriteGroup(this.slotButtonIds[btnIdx]);
            grp.visible = true;
            // Flags 1001 to 1004 give handles inside the group: icon, counter, star label and a
            // fourth sprite that is made transparent here.
            int iconName = grp.getFlag(1001);
            SpriteManager.setFrame(grp.getHandle(iconName), btnIdx);
            SpriteManager.setColorRgba(grp.getHandle(iconName), 1.0f, 1.0f, 1.0f, 1.0f);
            SpriteManager.setColorRgba(grp.getHandle(grp.getFlag(1004)), 1.0f, 1.0f, 1.0f, 0.0f);
            int starLabel = grp.getFlag(1003);
            SpriteManager.visible[grp.getHandle(starLabel)] = true;
            int counterName = grp.getFlag(1002);
            final int count = GameState.profile.getBitValue(ProfileStore2.toExtendedType(btnIdx + 1));
            SpriteManager.visible[grp.getHandle(counterName)] = true;
            // The counter frame is clamped to 0 to 10, so a count of 14 shows frame 10.
            SpriteManager.setFrame(grp.getHandle(counterName), MathUtil.clampInt(count, 0, 10));
            final float btnX = (btnIdx > 0) ? (btnIdx * iconW + startX + btnIdx * gap) : startX;
            NodeStore.setPositionXY(grp.getScene().getId(), btnX, this.iconY);
            NodeStore.setScaleXY(grp.getScene().getId(), 1.0f, 1.0f);
            final int iconHandle = grp.getHandle(iconName);
            SpriteManager.blendFlag[iconHandle] = 0;
            // A button without its feature gets blend flag 5 and alpha 0.9 and loses its counter
            // and star label; an owned item with a count of zero is dimmed to alpha 0.7.
            if (!GameState.profile.hasFeature(this.requiredItemIds[btnIdx])) {
                SpriteManager.blendFlag[iconHandle] = 5;
                SpriteManager.setColorRgba(iconHandle, 1.0f, 1.0f, 1.0f, 0.9f);
                SpriteManager.visible[grp.getHandle(counterName)] = false;
                SpriteManager.visible[grp.getHandle(starLabel)] = false;
            } else if (count == 0) {
                SpriteManager.setColorRgba(grp.getHandle(iconName), 1.0f, 1.0f, 1.0f, 0.7f);
            }
        }
        // Markers 65/66 and glows 98/99 stay hidden unless their slot holds type 1 to 3; in that
        // case they move to the matching button's scene position.
        SpriteManager.visible[spriteHandle(65)] = false;
        SpriteManager.visible[spriteHandle(98)] = false;
        SpriteManager.visible[spriteHandle(66)] = false;
        SpriteManager.visible[spriteHandle(99)] = false;
        for (int eqIdx = 0; eqIdx < 3; ++eqIdx) {
            for (int slot = 0; slot < this.equippedSlots.length; ++slot) {
                if (this.equippedSlots[slot] == eqIdx + 1) {
                    final int iconNode = (slot == 0) ? spriteHandle(65) : spriteHandle(66);
                    final int glowNode = (slot == 0) ? spriteHandle(98) : spriteHandle(99);
                    SpriteManager.visible[iconNode] = true;
                    SpriteManager.visible[glowNode] = true;
                    final SpriteGroup grp2 = this.getSpriteGroup(this.slotButtonIds[eqIdx]);
                    SpriteManager.setPositionXY(iconNode, grp2.getScene().getX(), grp2.getScene().getY());
                }
            }
        }
    }

    @Override
    protected void onFinishShow() {
    }

    @Override
    protected void onUpdate(float dt) {
        this.pulseTime += dt;
        if (this.cooldown > 0.0f) {
            this.cooldown -= dt;
        }
        // The glows pulse in opposite phase between scales 1.0 and 1.1, with a period of 2π / 4 ≈
        // 1.57 s.
        final float pulse = 0.05f * MathUtil.sin(this.pulseTime * 4.0f);
        SpriteManager.setScaleUniform(spriteHandle(98), 1.05f + pulse);
        SpriteManager.setScaleUniform(spriteHandle(99), 1.05f - pulse);
        if (!this.isBonus && this.listView != null) {
            this.listView.update(dt);
        }
        // The countdown runs only for an unlocked bonus level while remainingTime is not negative.
        // At zero the timer is checked again: a result of -1 restarts it with the full period, a
        // positive result locks the level and shows message 176, and any other result restarts the
        // countdown from the seconds reported.
        if (this.isBonus && !this.locked && this.remainingTime >= 0.0f) {
            this.remainingTime -= dt;
            if (this.remainingTime <= 0.0f) {
                final long[] timeRemaining = new long[1];
                final int[] packaddedFlag = new int[1];
                int result = TimeManager.checkTimerDetailed(this.levelId - 10000 + 100, true, false, timeRemaining, packaddedFlag);
                if (result == -1) {
                    TimeManager.resetGoldLevelTimer(this.levelId - 10000);
                    timeRemaining[0] = TimeManager.decodeMillis(TimeManager.goldLevelPeriod);
                }
                this.locked = (result > 0);
                if (!this.locked) {
                    this.remainingTime = (int) (timeRemaining[0] / 1000L);
                } else {
                    this.getLabel(61).setTextAndUpdate(Messages.get(176));
                }
            }
            // Example: 3725 s gives 3725 / 3600 = 1 hour with 125 s left, then 2 minutes and 5
            // seconds.
            if (!this.locked && (int) this.remainingTime != this.lastShownTime) {
                this.lastShownTime = (int) this.remainingTime;
                int secs = (int) this.remainingTime;
                final int hours = secs / 3600;
                secs -= hours * 3600;
                final int mins = secs / 60;
                secs -= mins * 60;
                this.getLabel(61).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(196), hours, mins, secs));
            }
        }
        // Each visible stage icon wobbles only while sin(2t) - 0.5 is not negative, and each icon
        // is offset by 1.2 s. X and y scale move in opposite directions by at most 0.5 * 0.1 =
        // 0.05.
        for (int i = 0; i < this.slotIds.length; ++i) {
            if (this.slotIds[i] != -1) {
                final int slotNode = spriteHandle(this.slotIds[i]);
                if (SpriteManager.visible[slotNode]) {
                    final float animTime = this.elapsed + i * 1.2f;
                    float pulseVal = MathUtil.sin(2.0f * animTime) - 0.5f;
                    if (pulseVal >= 0.0f) {
                        final float scale = MathUtil.cos(animTime * 30.0f) * pulseVal * 0.1f;
                        SpriteManager.setScaleXY(slotNode, 1.0f + scale, 1.0f - scale);
                    }
                }
            }
        }
    }

    /**
     * Configures the screen for one level id. The slots are loaded before onStop lays out the
     * buttons, and the header is shown only when buildRecordList reports records or the level is a
     * bonus one.
     */
    @Override
    protected void setup(int id) {
        this.levelId = id;
        this.locked = false;
        // Levels numbered from 10000 up are bonus levels
        this.isBonus = (this.levelId >= 10000);
        // Sprite 50, whose key 4 leads to the code 50 path in onInput, is visible only when the
        // current level state is not 3.
        SpriteManager.visible[spriteHandle(50)] = (GameState.stateManager.getCurrentLevel() != 3);
        this.getLabel(61).setTextAndUpdate(Messages.get(176));
        this.showCenterText(spriteHandle(0));
        this.getLabel(23).visible = this.isBonus;
        if (this.isBonus) {
            // Labels show numbers starting at 1: bonus id 10000 appears as 1 and normal id 0 as 1.
            this.getLabel(64).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(193), this.levelId - 10000 + 1));
        } else {
            this.getLabel(64).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(177), this.levelId + 1));
        }
        this.getLabel(63).setTextAndUpdate(Messages.get(194));
        // Slots are restored from the saved pair, but a saved type whose count is now zero becomes
        // empty.
        GameState.profile.loadIntPair(StarRating.scorer.stars);
        this.equippedSlots[0] = 0;
        this.equippedSlots[1] = 0;
        this.equippedSlots[0] = ((StarRating.scorer.stars[0] != 0 && GameState.profile.getBitValue(ProfileStore2.toExtendedType(StarRating.scorer.stars[0])) > 0) ? StarRating.scorer.stars[0] : 0);
        this.equippedSlots[1] = ((StarRating.scorer.stars[1] != 0 && GameState.profile.getBitValue(ProfileStore2.toExtendedType(StarRating.scorer.stars[1])) > 0) ? StarRating.scorer.stars[1] : 0);
        // The tutorial task runs after 1 s only if entry 27 can play, feature 7 is present and
        // values 5, 6 and 7 are each at least 1.
        if (LevelScene.getInstance().canPlay(27, 1, -1)
                && GameState.profile.hasFeature(7)
                && GameState.profile.getBitValue(5) >= 1
                && GameState.profile.getBitValue(6) >= 1
                && GameState.profile.getBitValue(7) >= 1) {
            GameState.timer.schedule(this, new ShowTutorialTask(this), 1.0f);
        }
        this.onStop();
        SpriteManager.setColorRgba(spriteHandle(67), 1.0f, 1.0f, 1.0f, 0.0f);
        SpriteManager.visible[spriteHandle(24)] = false;
        SpriteManager.visible[spriteHandle(25)] = false;
        this.getLabel(28).visible = false;
        this.getLabel(29).visible = false;
        this.getLabel(27).visible = false;
        this.getLabel(26).visible = false;
        boolean hasRecords = false;
        // Normal level: build the table, then label 30 shows the level dimensions if stored.
        // Otherwise it shows the profile value at levelId + 28, with message 189 when that value
        // is zero or less.
        if (!this.isBonus) {
            hasRecords = this.buildRecordList();
            final Dimensions dims = GameState.store.getLevelDimensions(this.levelId);
            if (dims != null) {
                this.getLabel(30).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(188), dims.height, dims.depth));
            } else {
                final int goldStars = GameState.profile.getProfileValue(this.levelId + 28);
                if (goldStars <= 0) {
                    this.getLabel(30).setTextAndUpdate(Messages.get(189));
                } else {
                    this.getLabel(30).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(190), goldStars));
                }
            }
        } else {
            this.getLabel(23).setLineSpacing(1.2f);
            this.getLabel(30).setTextAndUpdate(Messages.get(191));
            this.getLabel(23).setTextAndUpdate(Messages.get(192));
        }
        // Groups 7, 14 and 3 are hidden and moved onto group 10's node position, so whichever
        // reward display is shown appears in the same place.
        final SpriteGroup grpInfo = this.getSpriteGroup(10);
        final int infoNode = grpInfo.getScene().getId();
        grpInfo.visible = false;
        this.getSpriteGroup(7).visible = false;
        this.getSpriteGroup(7).getScene().setPosition(NodeStore.posX[infoNode], NodeStore.posY[infoNode], 0.0f);
        this.getSpriteGroup(14).visible = false;
        this.getSpriteGroup(14).getScene().setPosition(NodeStore.posX[infoNode], NodeStore.posY[infoNode], 0.0f);
        this.getSpriteGroup(3).visible = false;
        this.getSpriteGroup(3).getScene().setPosition(NodeStore.posX[infoNode], NodeStore.posY[infoNode], 0.0f);
        if (this.isBonus) {
            // reward[0] is the type and reward[1] the amount; each branch below tests the type
            // separately.
            final int[] reward = StageUtil.getStageReward(this.levelId);
            if (reward != null) {
                final int rewardType = reward[0];
                final int rewardAmount = reward[1];
                if (rewardType == 80) {
                    this.getSpriteGroup(14).visible = true;
                    this.getText(16).setAlignment(0);
                    this.getText(16).setText("" + rewardAmount);
                }
                if (rewardType == 0) {
                    this.getSpriteGroup(3).visible = true;
                    SpriteManager.setFrame(spriteHandle(6), rewardAmount);
                }
                // The frame is the converted type minus 1, so type 1 uses frame 0.
                if (ProfileStore2.isExtendedType(rewardType)) {
                    final SpriteGroup extGrp = this.getSpriteGroup(10);
                    extGrp.visible = true;
                    int typeName = rewardType;
                    typeName = ProfileStore2.fromExtendedType(typeName);
                    SpriteManager.setFrame(extGrp.getHandle(extGrp.getFlag(1001)), typeName - 1);
                    SpriteManager.setFrame(extGrp.getHandle(extGrp.getFlag(1002)), rewardAmount);
                }
                if (ProfileStore2.isStandardType(rewardType)) {
                    final SpriteGroup stdGrp = this.getSpriteGroup(7);
                    stdGrp.visible = true;
                    int typeName2 = rewardType;
                    typeName2 = ProfileStore2.fromStandardType(typeName2);
                    SpriteManager.setFrame(stdGrp.getHandle(stdGrp.getFlag(1001)), typeName2 - 1);
                    SpriteManager.setFrame(stdGrp.getHandle(stdGrp.getFlag(1002)), rewardAmount);
                }
            }
            // A profile value of 1 locks the level at once; a value at or below -10000 asks the
            // timer, using the same rules as onUpdate.
            final int levelIdx = StageUtil.toCrystalLevel(this.levelId);
            final int lockState = GameState.profile.getProfileValue(levelIdx + 28);
            if (lockState == 1) {
                this.locked = true;
            }
            if (!this.locked && lockState <= -10000) {
                final long[] timeRemaining = new long[1];
                final int[] packaddedFlag = new int[1];
                int result = TimeManager.checkTimerDetailed(this.levelId - 10000 + 100, true, false, timeRemaining, packaddedFlag);
                if (result == -1) {
                    TimeManager.resetGoldLevelTimer(this.levelId - 10000);
                    timeRemaining[0] = TimeManager.decodeMillis(TimeManager.goldLevelPeriod);
                }
                this.locked = (result > 0);
                if (!this.locked) {
                    // Both fields get the same whole seconds, so onUpdate does not redraw the
                    // label until the value drops.
                    this.lastShownTime = (int) (timeRemaining[0] / 1000L);
                    this.remainingTime = timeRemaining[0] / 1000L;
                    int secs2 = (int) this.remainingTime;
                    final int hours2 = secs2 / 3600;
                    secs2 -= hours2 * 3600;
                    final int mins2 = secs2 / 60;
                    secs2 -= mins2 * 60;
                    this.getLabel(61).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(196), hours2, mins2, secs2));
                } else {
                    this.getLabel(61).setTextAndUpdate(Messages.get(176));
                }
            }
        }
        this.onStart();
        // Header sprite 1 is placed at (0, -476) and hidden. The table is parented to it, and when
        // shown it is moved back to the origin after 0.5.
        final int header = spriteHandle(1);
        NodeStore.setPositionXY(header, 0.0f, -476.0f);
        SpriteManager.visible[header] = false;
        if (hasRecords || this.isBonus) {
            SpriteManager.visible[header] = true;
            GameState.timer.schedule(this, new FadeInTask(this, header), 0.5f);
        }
        this.scheduleSequence(0, new int[]{54, 51, 52, 53, 65, 66, 49}, 0.25f);
        // For the first saved slot whose item count is zero, activeSlot points at it and showItem
        // opens set 4 after 0.35, so onResult can refill that slot.
        for (int eq = 0; eq < 2; ++eq) {
            final int item = ProfileStore2.toExtendedType(StarRating.scorer.stars[eq]);
            if (item != -1 && GameState.profile.getBitValue(item) == 0) {
                this.activeSlot = eq;
                GameState.timer.schedule(this, new SlotRetryTask(this, item), 0.35f);
                break;
            }
        }
    }

    /**
     * Opens set 4 with 65536 + item only when the item's group is cached; otherwise nothing
     * happens.
     */
    void showItem(int item) {
        if (GameState.cache.findGroup(item) != null) {
            GuiSetManager.get().showNow(4, 65536 + item);
        }
    }

    @Override
    protected void onStartHide() {
        this.scheduleEffects(spriteHandle(0));
    }

    /**
     * Message 2 redraws every table row, on normal levels only.
     */
    @Override
    public void onMessage(int what, int arg) {
        super.onMessage(what, arg);
        if (!this.isBonus && what == 2 && this.listView != null) {
            this.listView.drawAll();
        }
    }

    /**
     * Rebuilds the table from the level's stored records and adds the player's own entry when it
     * is missing. Returns false only when there are no records, in which case listView stays null.
     */
    private boolean buildRecordList() {
        boolean hasRecords = false;
        if (this.listView != null) {
            this.listView.dispose();
            this.listView = null;
        }
        final List<AdSettings> records = GameState.store.getRecords(this.levelId);
        if (records == null || records.size() == 0) {
            return hasRecords;
        }
        final int playerScore = GameState.profile.getProfileValue(this.levelId + 28);
        int playerRow = -1;
        boolean found = false;
        // The player is matched by profile name and score; the row shown in label 30 is that
        // record's step.
        for (int i = 0; i < records.size(); ++i) {
            if (records.get(i).label.equals(GameState.profile.getProfileName())
                    && records.get(i).maxValue == playerScore) {
                playerRow = records.get(i).step;
                found = true;
                break;
            }
        }
        // Insert the player's own score into the table if it is not listed yet
        if (!found) {
            boolean inserted = false;
            // The entry goes before the first record with a lower score, and all steps are then
            // renumbered from 1. Example: scores 500, 300 and a player score of 400 give rows 500,
            // 400, 300 ranked 1 to 3. A score not above any record is not added, and playerRow
            // stays -1 after an insertion.
            for (int i = 0; i < records.size(); ++i) {
                if (playerScore > records.get(i).maxValue) {
                    final AdSettings entry = new AdSettings();
                    entry.label = GameState.profile.getProfileName();
                    entry.minValue = GameState.profile.getVersion();
                    entry.count = GameState.profile.getProfileValue(2);
                    entry.step = i;
                    entry.maxValue = playerScore;
                    records.add(i, entry);
                    inserted = true;
                    break;
                }
            }
            if (inserted) {
                for (int i = 0; i < records.size(); ++i) {
                    records.get(i).step = i + 1;
                }
            }
        }
        if (playerRow != -1) {
            this.getLabel(30).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.get(188), playerScore, playerRow));
        }
        (this.listView = new ListBox()).addSlot(spriteHandle(24));
        this.listView.addSlotRaw(spriteHandle(25));
        this.listView.addCellFrom(this.getLabel(28), 60, 0, 64, 32);
        this.listView.addCellFrom(this.getLabel(29), 120, 0, 128, 32);
        this.listView.addCellFrom(this.getLabel(27), 80, 0, 64, 32);
        this.listView.addCellFrom(this.getLabel(26), 282, 0, 256, 32);
        this.listView.reset();
        this.listView.getLabel(3).setGradient(new int[]{-4179, -5045, -2889, -3986}, new float[]{0.14f, 0.34f, 0.55f, 1.0f});
        // Parented to header sprite 1, so the table moves with the header animation.
        this.listView.getNode().setParent(spriteHandle(1));
        this.listView.getNode().setPosition(NodeStore.posX[spriteHandle(24)], NodeStore.posY[spriteHandle(17)], 0.0f);
        this.listView.setViewHeight(346);
        this.fillRecordList(records);
        return true;
    }

    /**
     * Adds one row per record. Column 1 also gets cell data from StageUtil.getStageProgress of the
     * record's count, and slices are laid out once after all rows are added.
     */
    private void fillRecordList(List<AdSettings> records) {
        if (records == null) {
            return;
        }
        for (int i = 0; i < records.size(); ++i) {
            final AdSettings entry = records.get(i);
            final int row = this.listView.addItem();
            this.listView.setItemText(row, 0, "" + entry.step);
            this.listView.setItemText(row, 1, "" + entry.maxValue);
            this.listView.setItemText(row, 2, "" + entry.count);
            this.listView.setItemText(row, 3, entry.label);
            this.listView.setCellData(row, 1, 2, StageUtil.getStageProgress(entry.count));
        }
        this.listView.layoutSlices();
    }
}
