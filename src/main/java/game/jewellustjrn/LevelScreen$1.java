/*
 * A Runnable holding its LevelScreen; when run, it hides the asset 35 sprite and resumes the
 * board.
 */
package game.jewellustjrn;

import game.engine.SpriteManager;

class LevelScreen$1 implements Runnable
{
    final LevelScreen levelScreen;

    LevelScreen$1(LevelScreen lcl)
    {
        levelScreen = lcl;
    }

    @Override
    public void run()
    {
        SpriteManager.visible[MosaicLoader.loader.getSpriteIndex(35)] = false;
        
        Board.resume();
    }
}
