/*
 * Base behaviour for the special-gem effects: per gem, an effect drives at most one pooled
 * SpriteGroup in tile.layer and one glow sprite in tile.glowSprite (-1 when absent), updating and
 * drawing them each frame and releasing them in cleanup. The spawn, placement, activation, removal
 * and clearing hooks here do nothing or return fixed values, so subclasses override only what they
 * need. Callers can poll isIdle to wait until a gem's animations end.
 */
package game.jewellustjrn;

import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.SpriteManager;

public class Effect
{

    public void onSpawn(Gem tile) {
    }

    public boolean canPlace(Gem tile, boolean steps) {
        return false;
    }

    public boolean activate(Gem tile) {
        return true;
    }

    public void onRemove(Gem tile) {
    }

    public void onCleared(Gem tile) {
    }

    /**
     * Returning the group only marks its pool slot idle; the copy stays in the pool for the next
     * acquire of the same template.
     */
    public void cleanup(Gem tile)
    {
        if (tile.layer != null)
        {
            MosaicLoader.returnToPool(tile.layer);
            tile.layer = null;
        }

        if (tile.glowSprite != -1)
        {
            SpriteManager.deleteSprite(tile.glowSprite);
            tile.glowSprite = -1;
        }
    }

    /**
     * Idle means pathCells is null and either the layer's animation has stopped, or there is no
     * layer and the glow sprite is absent or no longer alive.
     */
    public boolean isIdle(Gem tile) {
        boolean check = false;

        if (tile.pathCells == null) {
            if (tile.layer != null)
            {
                if (!tile.layer.getAnimator().isPlaying()) {
                    check = true;
                }
            }
            else if ((tile.glowSprite != -1) && (SpriteManager.isAlive(tile.glowSprite)))
            {
                check = false;
            }
            else
            {
                check = true;
            }
        }
        return check;
    }

    public void updateEffect(Gem tile, float time) {
        if (tile.layer != null) {
            tile.layer.update(time);
        }
        if (tile.glowSprite != -1) {
            SpriteManager.setAngle(tile.glowSprite, time);
        }
    }

    public void onStep(Gem tile, int layer)
    {
        if (tile.layer != null) {
            tile.layer.render(layer);
        }
        if ((layer == 0) && (tile.glowSprite != -1)) {
            SpriteManager.drawSprite(tile.glowSprite);
        }
    }

    /**
     * The clone starts at (radius, delay), is turned to face the cell and moved to the cell
     * centre; the start-to-cell distance divided by spread is moveTo's fourth argument, e.g. start
     * (0,0), cell (30,40), spread 10 gives 5.
     */
    protected int createSprite(int spriteBase, int cellIndex, float spread, float radius, float delay, int effectId)
    {
        float cellX = Board.cellX(cellIndex);
        float cellY = Board.cellY(cellIndex);

        float scaleFactor = GlMath.length2D(radius - cellX, delay - cellY) / spread;

        float scaleY = MathUtil.polarAngle(cellX - radius, cellY - delay);
        int sprite = SpriteManager.cloneSprite(spriteBase);
        SpriteManager.playAnimation(sprite, -1, 0, -1.0F, 0, -1);
        SpriteManager.setPosition(sprite, radius, delay);
        SpriteManager.setAngle(sprite, scaleY);
        SpriteManager.moveTo(sprite, cellX, cellY, 0.0F, scaleFactor, effectId);

        return sprite;
    }
}
