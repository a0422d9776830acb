/*
 * Runs the purchase confirmation panel (index 18). setBoughtItem stores the item type and level in
 * static fields, and it must be called before the panel is shown, because setup reads them then.
 * setup picks a group by type, sets its kind and level frames, places it on sprite 1, plays the
 * purchase sound and hides the panel after 1.5 s if it is still visible. onUpdate pulses the
 * chosen group and makes the item sprites shimmer.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import data.ProfileStore2;

import app.InputEvent;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;

public class ItemBoughtGuiSet extends GuiSet {
	/**
	 * Both stay -1 until setBoughtItem is called.
	 */
	private static int itemType = -1;
	private static int itemLevel = -1;
	public static final int[] itemIds = {8, 9, 10, 11};
	/**
	 * Null until the first setup; after that it keeps the last chosen group.
	 */
	private SpriteGroup boughtNode = null;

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
		SpriteManager.setPositionXY(getSpriteIndex(0), -Viewport.designWidth / 2, 600.0f);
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
	protected void onUpdate(float delta) {
		if (boughtNode != null) {
			// The group's scale wobbles by ±0.02 at 7 radians per second, and sprite 6's alpha
			// equals the elapsed seconds, so it is 0.5 after half a second.
			float f2 = this.elapsed * 7;
			float f3 = this.elapsed * 1;
			SpriteManager.setScale(boughtNode.getWorldId(), MathUtil.sin(f2) * 0.02f + 1);
			SpriteManager.alpha[getSpriteIndex(6)] = f3;
			getSpriteIndex(23);
		}
		int[] ids = itemIds;
		float time = this.elapsed;
		for (int i = 0; i < ids.length; ++i) {
			// Brightness ranges from 1 to 2, the same values animateWave(itemIds, 13, 1) would
			// give.
			float f2 = MathUtil.sin(i + time * 13) * 0.5f + 1.5f;
			SpriteManager.setColorRgba(getSpriteIndex(ids[i]), f2, f2, f2, 1f);
		}
	}

	public static void setBoughtItem(int type, int level) {
		itemType = type;
		itemLevel = level;
	}

	@Override
	protected void setup(int mode) {
		onResult(getSpriteIndex(0));
		getGroup(12).visible = false;
		getGroup(16).visible = false;
		getGroup(20).visible = false;
		// Sprite 23 is centred, starts flat with zero width and animates its scale toward 1.1.
		int sprite = getSpriteIndex(23);
		SpriteManager.centerOrigin(sprite);
		SpriteManager.alpha[sprite] = 1.5f;
		SpriteManager.setColorRgba(sprite, 1, 1, 1, 0);
		SpriteManager.setScaleAnimated(sprite, 1.1f, 1.1f, 1.0f, 1f, 4);
		SpriteManager.setScaleXY(sprite, 0f, 1f);
		SpriteManager.setEffect(sprite, 1.0f, 1, 1, 1, 1f, 4);
		int type = itemType;
		int level = itemLevel;
		SpriteGroup target = null;
		// The checks run in order and a later match overrides an earlier one. The kind frame is
		// the converted type minus 1, so a converted value of 1 shows frame 0.
		if (type == 0) {
			target = getGroup(12);
		}
		if (ProfileStore2.isExtendedType(type)) {
			target = getGroup(16);
			SpriteManager.setFrame(target.getHandle(target.getFlag(1001)), ProfileStore2.fromExtendedType(type) - 1);
		}
		if (ProfileStore2.isStandardType(type)) {
			target = getGroup(20);
			SpriteManager.setFrame(target.getHandle(target.getFlag(1001)), ProfileStore2.fromStandardType(type) - 1);
		}
		// The level is used directly as the frame of the child flagged 1002.
		SpriteManager.setFrame(target.getHandle(target.getFlag(1002)), level);
		target.visible = true;
		boughtNode = target;
		NodeStore.copyPosition(boughtNode.getWorldId(), getSpriteIndex(1));
		SoundPlayer.instance.playSound(R.raw.item_purchased);
		scheduleSequence(0, new int[] {7}, 0.25f);
		// The visibility check avoids a second hide after an early close, which the manager would
		// refuse and log.
		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				if (isVisible()) {
					GuiSetManager.get().hide(18);
				}
			}
		}, 1.5F);
	}

	@Override
	protected void onStartHide() {
		scheduleEffects(getSpriteIndex(0));
	}

	/**
	 * Squashes the sprite to 0.6 × 0.9 and springs it back to 1, placing it at the centre point
	 * (400, 600) used by showCenterText, here without the slide-in.
	 */
	protected void onResult(int id) {
		NodeStore.setScaleXY(id, 0.6F, 0.9F);
		NodeStore.setScaleAnimated(id, 1.0F, 1.0F, 1.0F, 0.45F, 5);
		SpriteManager.setPosition(id, 400.0F, 600.0F, 0.0F);
	}
};
