/*
 * Runs a modal panel scene that the manager shows, steps and hides. show() marks the panel
 * visible, blocks some input types for 0.7 seconds, cancels the panel's pending timer tasks and
 * then calls setup. hide() clears visibility, calls onStartHide and returns how long the caller
 * should wait before dropping the panel. Each step counts the block timer down, then runs step,
 * the effect group and onUpdate in that order. The animation helpers queue their later stages on
 * the shared timer keyed by this panel, so a new show() discards any stage still pending.
 */
package alrorio.jewellustjrn.scene;

import app.InputEvent;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.Scene;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.Viewport;

public abstract class GuiSet extends Scene {
	/**
	 * Created in the constructor and released on every activate; playIntro and playIntroAnim hand
	 * their slot ids to it.
	 */
	protected GemSpriteGroup effects = null;
	private boolean visible2 = false;
	/**
	 * Seconds of input blocking left; show() sets it to 0.7 and onStep counts it down.
	 */
	private float inputBlockTimer = 0;

	protected GuiSet() {
		effects = new GemSpriteGroup(this);
	}

	@Override
	public void activate() {
		effects.release();
		super.activate();
	}

	public void playIntro(int[] ids) {
		effects.setSlots(ids);
	}

	public void playIntroAnim(int[] ids, boolean enabled) {
		effects.setSlotsEnabled(ids, enabled);
	}

	protected void showFloatingText(int id, float x, float y) {
		NodeStore.setScaleXY(id, 1f, 1f);
		// The scale gets a short elastic pop while the sprite slides in from one design width left
		// of x, overshoots to x = 430, then settles back on x after 0.25 s; for showCenterText
		// that is 400 - designWidth, then 430, then 400.
		NodeStore.setScaleAnimated(id, 1.16f, 0.9f, 1f, 0.45f, 7);

		SpriteManager.setPositionXY(id, x - Viewport.designWidth, y);
		SpriteManager.slideTo(id, 430f, y, 0.0f, 0.25f, 2);

		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				SpriteManager.slideTo(id, x, y, 0.0f, 0.1f, 3);
			}
		}, 0.25f);
	}

	protected void showCenterText(int id) {
		showFloatingText(id, 400f, 600f);
	}

	/**
	 * Exit animation: after 0.05 s the sprite nudges to x = 370 at its current y, then after 0.1 s
	 * it slides to 1.5 design widths plus offsetX.
	 */
	protected void scheduleEffects(int id) {
		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				SpriteManager.slideTo(id, 370f, NodeStore.posY[id], 0.0f, 0.05f, 2);
			}
		}, 0.05f);
		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				SpriteManager.slideTo(id, Viewport.designWidth * 3 / 2 + Viewport.offsetX, NodeStore.posY[id], 0.0f, 0.25f, 2);
			}
		}, 0.1f);
	}

	protected void show(int arg) {
		visible2 = true;
		inputBlockTimer = 0.7F;
		// Cancelling before setup stops an exit slide left over from an earlier hide from firing
		// over the new entrance.
		GameState.timer.cancelAll(this);
		setup(arg);
	}

	protected float hide() {
		visible2 = false;
		onStartHide();
		return getHideDuration();
	}

	protected float getHideDuration() {
		return 0.5f;
	}

	protected float getOverlayAlpha() {
		return 0.5f;
	}

	public void onMessage(int what, int arg) {
	}

	public boolean isVisible() {
		return visible2;
	}

	@Override
	public boolean acceptEvent(InputEvent event) {
		// The event is mapped into viewport space first. A blocked event returns true without
		// reaching the effect group or onInput; otherwise the effect group may consume it, and
		// only then does onInput decide.
		Viewport.view.applyTransform(event);
		// while the block timer runs, event types 1, 2 and 3 are swallowed
		return (!(inputBlockTimer > 0) || event.type != 3 && event.type != 2
			&& event.type != 1)
			&& !effects.onTouch(event) ? onInput(event) : true;
	}

	@Override
	public void drawGroup(int arg) {
		// Only group 0 draws the scene, calls onFinishShow and renders the effects, and this
		// happens on every such draw. Particle sprites are flushed for every group number.
		if (arg == 0) {
			super.drawGroup(arg);
			onFinishShow();
			effects.render();
		}
		ParticleManager.instance.flushSprites(arg);
	}

	@Override
	public void onStep(float delta) {
		// Once expired, the timer is clamped to zero so no negative remainder is kept.
		if (inputBlockTimer > 0) {
			inputBlockTimer -= delta;
		} else {
			inputBlockTimer = 0;
		}
		step(delta);
		effects.update(delta);
		onUpdate(delta);
	}

	/**
	 * The pulse starts after 0.9 × delay and lasts 1.8 × delay; with 0.25 it starts at 0.225 s and
	 * runs for 0.45 s.
	 */
	protected void scheduleSequence(int id, final int[] ids, final float delay) {
		GameState.timer.schedule(this, new Runnable() {
			@Override
			public void run() {
				pulseItems(ids, delay * 1.8F);
			}
		}, delay * 0.9f);
	}

	/**
	 * Each node gets a random factor in [0.7, 1.0). It wobbles to ±2.5 degrees (in radians) times
	 * that factor: negative for even positions, positive for odd ones. It also gets a scale bounce
	 * lasting factor × amount.
	 */
	private void pulseItems(int[] ids, float amount) {
		for (int i = 0; i < ids.length; ++i) {
			float f2 = MathUtil.random() * 0.3F + 0.7F;
			int node = getNodeHandle(ids[i]);
			NodeStore.setRotationY(node, 0);
			NodeStore.setRotationAnimated(node, ((i % 2) - 0.5F) * 5 * 0.017453292F * f2, amount,
				7);
			NodeStore.setScaleXY(node, 1.0F, 1.0F);
			NodeStore.setScaleAnimated(node, 1.1F, 0.98F, 1.0F, f2 * amount, 7);
		}
	}

	/**
	 * Brightness runs between 1 and 1 + amplitude, with each sprite's phase shifted by its index
	 * so neighbours shimmer out of step; with amplitude 1 it ranges from 1 to 2.
	 */
	protected final void animateWave(int[] ids, float speed, float amplitude) {
		float time = this.elapsed;
		for (int i = 0; i < ids.length; ++i) {
			float scale = (MathUtil.sin(i + time * speed) * 0.5F + 0.5F) * amplitude + 1;
			SpriteManager.setColorRgba(getSpriteIndex(ids[i]), scale, scale, scale, 1);
		}
	}

	protected abstract void setup(int mode);

	protected abstract void onUpdate(float delta);

	protected abstract boolean onInput(InputEvent event);

	protected abstract void onStartHide();

	protected abstract void onFinishShow();
};
