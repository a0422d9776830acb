/*
 * Base booster reel: a round button with a base sprite and a glow sprite cloned at construction, a
 * clamped progress value and a count read from the profile. Progress climbs through advance up to
 * maxProgress, and state becomes 0 only when it is full. Pointer handling reports a click when a
 * release ends inside the 72-unit circle of a reel that was hovered. collectWin spends one stored
 * item of the reel's symbol; with getSymbol returning 0 here, it only animates the glow.
 */
package game.jewellustjrn;

import app.InputEvent;
import data.Billing;
import data.DataStore;
import data.ProfileStore2;
import game.engine.NodeStore;
import game.engine.SpriteManager;

public class Reel {
	protected boolean active = false;
	protected boolean hovered = false;
	protected int state = -1;
	protected float progress = 0;
	protected float maxProgress = 1;
	protected int hits = 0;
	protected int count = 0;
	private int spriteId = -1;
	protected int glowSprite = -1;
	protected int pulseSprite = -1;
	private int pulseEffect = -1;
	private float pulseTimer = 0;
	private float posX = 0;
	private float posY = 0;
	/**
	 * These clones belong to this reel and are freed through releaseSprites.
	 */
	Reel() {
		spriteId = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(60));
		glowSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(130));
		SpriteManager.alpha[spriteId] = 0.5f;
	}
	protected void refreshCount() {
		count = GameState.profile.getSlotValue(getSymbol());
	}
	protected void releaseSprites() {
		if (pulseEffect != -1)
			SpriteManager.deleteSprite(pulseEffect);
		SpriteManager.deleteSprite(spriteId);
		SpriteManager.deleteSprite(glowSprite);
	}
	public int getSymbol() {
		return 0;
	}
	/**
	 * Skipped once updateGlow has hidden the glow; for a nonzero symbol with a positive stored
	 * value it takes one, records an event and notifies LevelScreen, while a value of 0 changes
	 * nothing but the glow animation.
	 */
	public final void collectWin() {
		if (!SpriteManager.visible[glowSprite])
			return;
		SpriteManager.animateScale(glowSprite, 1.2f, 1.2f, 1, 0.6f, 3);
		SpriteManager.setEffect(glowSprite, 1, 1, 1, 0, 0.6f, 0);
		int symbol = getSymbol();
		if (symbol == 0)
			return;
		int type = ProfileStore2.toExtendedType(symbol);
		int value = GameState.profile.getBitValue(type);
		if (value > 0) {
			GameState.profile.setPageByte(type, value - 1);
			// Symbol 1 is reported as event 40 when DataStore's primary flag is on; otherwise the
			// extended type is reported.
			Billing.recordEvent(symbol == 1 && DataStore.getInstance().isPrimaryEnabled() ? 40 : type,
					GameState.profile.getProfileValue(1),
					GameState.profile.getProfileValue(4),
					GameState.profile.getProfileValue(2));
			LevelScreen.instance.onCollectEvent(this);
		}
	}
	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
		NodeStore.setPositionXY(spriteId, x, y);
	}
	public final float getX() {
 return posX;
}
	public final float getY() {
 return posY;
}
	/**
	 * Moves the listed nodes and the glow, but not the base sprite that setPosition moves.
	 */
	protected final void setPositions(int[] spriteIds, float x, float y) {
		posX = x;
		posY = y;
		for (int i = 0; i < spriteIds.length; i++)
			NodeStore.setPositionXY(MosaicLoader.loader.getNodeHandle(spriteIds[i]), x, y);
		SpriteManager.setLocation(glowSprite, x, y);
	}
	public int getState() {
		return state;
	}
	/**
	 * Returns true only when the flag actually changes; turning on is refused while a bonus is
	 * active, but turning off is not.
	 */
	public boolean setActive(boolean active1) {
		if (Board.isBonusActive() && active1)
			return false;
		if (active1 && active)
			return false;
		if (!active1 && !active)
			return false;
		active = active1;
		return true;
	}
	public boolean isActive() {
		return active;
	}
	/**
	 * On move it tracks hover. On release, a hovered reel clears hover and reports whether the
	 * pointer is still inside, which counts as the click; a release on an unhovered reel returns
	 * false.
	 */
	public boolean updateHover(boolean canClick, float mouseX, float mouseY) {
		if (canClick) {
			hovered = isInside(mouseX, mouseY);
			onStateChanged();
		} else if (hovered) {
			hovered = false;
			onStateChanged();
			return isInside(mouseX, mouseY);
		}
		return false;
	}
	public final boolean isInside(float mouseX, float mouseY) {
		// The squared distance avoids a square root; an offset of (40, 60) gives 5200, above 5184,
		// so the point is outside.
		float dx = mouseX - posX;
		float dy = mouseY - posY;
		return dx * dx + dy * dy <= 72 * 72;
	}
	public boolean canHandle(InputEvent event) {
		return active;
	}
	protected void onStateChanged() {}
	public void advance(float position) {
		progress += position;
		if (progress > maxProgress)
			progress = maxProgress;
		// State is 0 only at exactly maxProgress, which the clamp sets once the sum reaches it.
		state = progress != maxProgress ? -1 : 0;
	}
	public void resetAndAdvance(float position) {
		progress = 0;
		advance(position);
	}
	public void setMaxFrom(int value) {
		// Float division; with the base limit of 1, a step value of 180 gives a max of 180.
		maxProgress = value / getScaleLimit();
	}
	public float getMax() {
		return maxProgress;
	}
	public float getScaleLimit() {
		return 1;
	}
	public void activate() {
		SpriteManager.visible[glowSprite] = true;
		// Progress starts at half of max, such as 90 of 180, so state stays -1.
		resetAndAdvance(maxProgress * 0.5f);
	}
	public void updateGlow(float delta) {
		SpriteManager.setAngle(glowSprite, delta);
		// Once the glow fades below 0.05 alpha it is hidden, which also makes collectWin skip.
		if (SpriteManager.alpha[glowSprite] < 0.05f)
			SpriteManager.visible[glowSprite] = false;
	}
	public void onStop(int pass) {
		if (pass != 0)
			return;
		SpriteManager.drawSprite(spriteId);
	}
	// Clips the sprite from the top along an eased curve of the given position.
	public final void drawBar(int spriteCode, float position) {
		// ease runs from -1 to 1: position 0 gives offset = height (nothing shown), 0.5 gives half
		// the height, and 1 gives 0 (fully shown).
		float ease = 2 * position - 1;
		int spriteId1 = MosaicLoader.loader.getSpriteIndex(spriteCode);
		float height = SpriteManager.height[spriteId1];
		float offset = (1 - 0.25f * (ease * (ease * ease) + 2 * position + 1)) * height;
		SpriteManager.setClipRect(spriteId1, 0, (int) offset, (int) SpriteManager.width[spriteId1], (int) (height - offset));
	}
	public void updatePulse(float delta) {
		if (pulseSprite == -1)
			return;
		// The overlay is cloned lazily on the first call and parented to pulseSprite at its
		// origin.
		if (pulseEffect == -1) {
			pulseEffect = SpriteManager.cloneSprite(pulseSprite);
			SpriteManager.alpha[pulseEffect] = 0;
			SpriteManager.blendMode[pulseEffect] = 1;
			SpriteManager.setParent(pulseEffect, pulseSprite);
			SpriteManager.setLocation(pulseEffect, 0, 0);
		}
		SpriteManager.setAngle(pulseEffect, delta);
		pulseTimer += delta;
		// Every 2 s both sprites are reset and replay a short tilt-and-scale pop.
		if (pulseTimer > 2) {
			pulseTimer = 0;
			SpriteManager.resetScale(pulseSprite, 1);
			SpriteManager.rotAxisY[pulseSprite] = 0;
			SpriteManager.setRotationAnimated(pulseSprite, -0.08f, 0.5f, 7);
			SpriteManager.animateScale(pulseSprite, 1.1f, 1.1f, 1, 0.5f, 7);
			SpriteManager.resetScale(pulseEffect, 1);
			SpriteManager.alpha[pulseEffect] = 0;
			SpriteManager.setEffect(pulseEffect, 1, 1, 1, 1, 0.25f, 4);
			SpriteManager.animateScale(pulseEffect, 1.3f, 1.3f, 1, 0.25f, 0);
		}
	}
	public void stopPulse() {
		if (pulseEffect != -1)
			SpriteManager.drawSprite(pulseEffect);
	}
}
