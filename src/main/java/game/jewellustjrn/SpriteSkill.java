/*
 * A power gem that gets a looping glow (asset 22) bound to its sprite at spawn. On activation, the
 * gem's sprite is replaced, the glow is re-bound to the new sprite id, the glow scales to 2.5 over
 * 0.3 with an effect, and Board.showBonus runs with a sound.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.SpriteManager;

public class SpriteSkill extends Effect
{
    @Override
    public void onSpawn(Gem gem)
    {
        int glow_sprite_index = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(22));
        
        gem.glowSprite = glow_sprite_index;
        
        SpriteManager.setSpriteId(glow_sprite_index, gem.getSpriteId());
        
        SpriteManager.setSpritePosition(glow_sprite_index, 0.0F, 0.0F);
        SpriteManager.playAnimation(glow_sprite_index, -1, 0, -1.0F, 0, -1);
    }
    
    @Override
    public boolean activate(Gem gem)
    {
        gem.replaceSprite();
        
        int sprite_index = gem.glowSprite;
        // The glow is bound again after replaceSprite so it follows the gem's current sprite id.
        SpriteManager.setSpriteId(sprite_index, gem.getSpriteId());
        
        SpriteManager.animateScale(sprite_index, 2.5F, 2.5F, 1.0F, 0.3F, 3);
        SpriteManager.setEffect(sprite_index, 0.0F, 1.0F, 1.0F, 0.0F, 0.3F, 0);
        
        Board.showBonus();
        SoundPlayer.instance.playSound(R.raw.cg_sb4);
        
        return true;
    }
}
