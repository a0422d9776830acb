/*
 * Effect for an unswappable gem that takes six hits. Each clear while not stunned lowers the
 * counter, sets the sprite frame to 6 minus the counter, spawns effect 10 with the stone sound and
 * starts a shake. At zero the sprite is replaced, the cell goes to the level, the tile is removed
 * and kind becomes 1. updateEffect then decays the shake.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.MathUtil;
import game.engine.SpriteManager;

public class StoneSkill extends Effect
{
	@Override
	public void onSpawn(Gem gem)
	{
		gem.ready = true;
		gem.swappable = false;
		int sprite = gem.getSpriteId();
		gem.slot = 6;
		SpriteManager.setFrame(sprite, 0);
	}

	@Override
	public void onCleared(Gem gem)
	{
		if (gem.stunTurns <= 0)
		{
			--gem.slot;
			if (gem.slot > 0)
			{
				SpriteManager.setFrame(gem.getSpriteId(), 6-gem.slot);
			}
			else
			{
				gem.replaceSprite();
				LevelScreen.instance.useSlotForCell(gem);
				Board.removeTileAt(gem);
				gem.kind = 1;
			}
			int effectId = ParticleManager.instance.spawnEffect(10);
			if (effectId != -1)
			{
				float vecX = gem.getView().getX();
				float vecY = gem.getView().getY();
				float rotation = 0.0f;
				float time = 0.0f;
				ParticleManager.instance.setPosition(effectId, vecX, vecY, rotation);
				ParticleManager.instance.activate(effectId, time);
				SoundPlayer.instance.playWithLimit(R.raw.cg_stone);
			}
			gem.angle = 1.0f;
		}
	}

	@Override
	public boolean activate(Gem gem)
	{
		gem.onFinished();
		return true;
	}

	@Override
	public void updateEffect(Gem gem, float delta)
	{
		super.updateEffect(gem, delta);
		// At 3 per second the angle falls from 1 to 0 in about a third of a second.
		gem.angle -= 3.0f * delta;
		if (gem.angle < 0.0f)
		{
			gem.angle = 0.0f;
		}
		float shake = gem.angle * 10.0f;
		// Shaking fades out together with the remaining angle
		float offset = MathUtil.sin(shake) * (0.25f * gem.angle);
		SpriteManager.setRotationY(gem.getSpriteId(), offset);
	}
}
