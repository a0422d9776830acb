/*
 * Effect for a countdown gem. It starts at 3, or at 5 when canPlace gets check true, and shows the
 * counter minus one as its sprite frame. Each clear while not stunned lowers the counter, spawns
 * effect 3 at the gem and plays the stone sound. At zero the sprite is replaced, the cell goes to
 * the level, the tile is removed and kind becomes 1.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.SpriteManager;

public class BoltSkill extends Effect
{
	@Override
	public void onSpawn(Gem gem)
	{
		gem.ready = false;
		setCounter(gem, 3);
	}

	private final void setCounter(Gem gem, int count)
	{
		gem.slot = count;
		int sprite = gem.getSpriteId();
		// Frames are zero-based, so a counter of 3 shows frame 2.
		int frame = gem.slot - 1;
		SpriteManager.setFrame(sprite, frame);
	}

	@Override
	public void onCleared(Gem gem)
	{
		if (gem.stunTurns <= 0)
		{
			--gem.slot;
			if (gem.slot > 0)
			{
				int sprite = gem.getSpriteId();
				int frame = gem.slot - 1;
				SpriteManager.setFrame(sprite, frame);
			}
			else
			{
				gem.replaceSprite();
				LevelScreen.instance.useSlotForCell(gem);
				Board.removeTileAt(gem);
				gem.kind = 1;
			}
			int effectId = ParticleManager.instance.spawnEffect(3);
			if (effectId != -1)
			{
				float vecX = gem.getView().getX();
				float vecY = gem.getView().getY();
				float rotation = 0.0f;
				float time = 0.0f;
				ParticleManager.instance.setPosition(effectId, vecX, vecY, rotation);
				ParticleManager.instance.activate(effectId, time);
			}
			SoundPlayer.instance.playWithLimit(R.raw.cg_stone);
		}
	}

	@Override
	public boolean activate(Gem gem)
	{
		gem.onFinished();
		return true;
	}

	@Override
	public boolean canPlace(Gem gem, boolean check)
	{
		setCounter(gem, check ? 5 : 3);
		return true;
	}
}
