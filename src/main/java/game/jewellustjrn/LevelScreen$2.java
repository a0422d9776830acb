package game.jewellustjrn;

import game.engine.SpriteManager;

class LevelScreen$2 implements Runnable
{
    final LevelScreen levelScreen;

    LevelScreen$2(LevelScreen lcl)
    {
        levelScreen = lcl;
    }
    
    @Override
    public void run()
    {
        // On a cleared board, this animates the asset 36 sprite, records the result and leaves
        // bonus mode. Otherwise the bonus ends through endBonusAnimation.
        if (Board.isBoardCleared())
        {
        	int sprite_index = MosaicLoader.loader.getSpriteIndex(36);
        	
            SpriteManager.animateRotation(sprite_index, 4.0F, 0.4F, 2);
            SpriteManager.setEffect(sprite_index, 1.0F, 1.0F, 1.0F, 0.0F, 0.4F, 0);
              
            levelScreen.clearEffects();
            levelScreen.recordResult();
            
            levelScreen.bonusMode = false;
        }
        else {
            levelScreen.endBonusAnimation();
        }
    }
}
