/*
 * Level-scene base that layers a gem HUD group over the scene. Input reaches the HUD first and
 * falls through to the subclass's handleEvent only if the HUD does not take it. Drawing group 0
 * runs onPreStart, the scene's own drawing, onStep(), the HUD and onPostStart; other groups only
 * flush particle sprites. Each frame step advances the HUD, then the subclass logic, then the
 * particles, and every activate releases the HUD before the scene activates.
 */
package game.jewellustjrn;

import app.InputEvent;
import game.engine.Camera;
import game.engine.Scene;
import alrorio.jewellustjrn.scene.GemSpriteGroup;

public abstract class BaseLevelScreen extends Scene {
	protected GemSpriteGroup hud = null;

	protected BaseLevelScreen()
	{
		hud = new GemSpriteGroup(this);
	}

	@Override
	public void activate()
	{
		GemSpriteGroup gemGroup = hud;
		gemGroup.release();
		super.activate();
	}

	public void applyCounts(int[] counts)
	{
		GemSpriteGroup gemGroup = hud;
		int[] resource = counts;
		gemGroup.setSlots(resource);
	}

	protected void onPreStart() {}
	protected void onPostStart() {}

	@Override
	public boolean acceptEvent(InputEvent event)
	{
		boolean handled;

		// The view transform is applied before either handler runs, so the HUD and handleEvent
		// both receive the transformed event.
		Viewport.view.applyTransform(event);

		GemSpriteGroup gemGroup = hud;
		if (gemGroup.onTouch(event))
		{
			handled = true;
		}
		else
		{
			handled = handleEvent(event);
		}
		return handled;
	}

	@Override
	public void drawGroup(int which)
	{
		Camera.pushCamera();

		Camera.setActive(Viewport.view);

		switch (which)
		{
			case 0 :
				onPreStart();
				super.drawGroup(which);
				onStep();

				GemSpriteGroup gemGroup = hud;
				gemGroup.render();

				onPostStart();
				break;
			default :
				break;
		}

		ParticleManager.instance.flushSprites(which);

		Camera.popCamera();
	}

	@Override
	public void onStep(float delta)
	{
		step(delta);

		GemSpriteGroup gemGroup = hud;
		gemGroup.update(delta);

		updateLogic(delta);

		ParticleManager.instance.update(delta, true);
	}

	protected abstract void updateLogic(float delta);
	protected abstract boolean handleEvent(InputEvent event);
	protected abstract void onStep();
}
