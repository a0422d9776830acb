/*
 * Sends up to nine flying sprites from a gem to randomly chosen occupied cells and clears each
 * cell as its sprite arrives. activate picks the targets and pauses the board with gravity off.
 * updateEffect steps the sprites and taps each cell where a sprite lands. Once no sprite is still
 * moving, clearTargets restores gravity and resumes the board, and cleanup does the same if the
 * effect ends early. onStep draws the sprites for step 1.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;

public class BlockClearState extends Effect
{
  @Override
  public boolean activate(Gem gem)
  {
    //-- Setup targets ----------
    gem.pathCells = new int[9];
    ArrayUtils.fillInts(gem.pathCells, -1);
    //---------------------------------
    float x = gem.getView().getX();
    float y = gem.getView().getY();
    int   cellIndex, delayIndex, count = 0;
    Gem   target;
    // Walks up to 162 cells, two laps of 81 with wrapping, from a random start; delayIndex is the
    // cell before advancing. A plain cell with no flags and no power-up passes with chance 0.1333,
    // any other cell with 0.5.
    cellIndex = MathUtil.randomInt(81);
    for (int i = 0; i < 162; i++)
    {
      if (count >= 9)
      {
        break;
      }
      delayIndex = cellIndex;
      cellIndex++;
      cellIndex %= 81;
      float chance = 0;
      target = Board.getTileByIndex(delayIndex);
      //-- Plain cells without a power-up are picked less often than the others --
      if (Board.getCellFlags(delayIndex) == 0 && (target == null || target.isPowerup() == false))
      {
        chance = 0.13333334f;
      }
      else
      {
        chance = 0.5f;
      }
      if (MathUtil.random() >= chance)
      {
        continue;
      }
      if (target != null && (target.getSubtype() != 0 || target.stunTurns > 0))
      {
        // dragPhase 1 marks a cell that is already targeted, so the second lap cannot pick it
        // again.
        if (target.dragPhase == 1 || target.isFrozen())
        {
          continue;
        }
        gem.pathCells[count] = createSprite(MosaicLoader.loader.getSpriteIndex(19), delayIndex, 800, x, y, 0);
        target.dragPhase = 1;
        count++;
      }
    }
    gem.replaceSprite();
    Board.pause();
    Board.setGravity(false);
    SoundPlayer.instance.playWithLimit(R.raw.cg_bkr4);
    return true;
  }

  @Override
  public void updateEffect(Gem gem, float delta)
  {
    super.updateEffect(gem, delta);
    int[] cellPath = gem.pathCells;
    if (cellPath != null)
    {
      gem.angle += delta;
      // isDone is true while any sprite is still animating. With no targets at all it stays false,
      // and the board resumes on the first update.
      boolean isDone = false, isRemoved = false;
      for (int i = 0; i < cellPath.length; i++)
      {
        int sprite = cellPath[i];
        if (cellPath[i] == -1)
        {
          continue;
        }
        SpriteManager.update(sprite, delta);
        if (SpriteManager.isAnimating(sprite) == false)
        {
          //-- Clear target tile ----------
          Board.tapCell(Board.columnAt(SpriteManager.posX[sprite]), Board.rowAt(SpriteManager.posY[sprite]));
          SpriteManager.deleteSprite(sprite);
          cellPath[i] = -1;
          isRemoved = true;
        }
        else
        {
          isDone = true;
        }
      }
      if (!isDone)
      {
        clearTargets(gem);
      }
      // The break sound plays on about half of the frames in which a target landed.
      if (isRemoved && MathUtil.randomInt(2) == 0)
      {
        SoundPlayer.instance.playWithLimit(R.raw.cg_krbreak1);
      }
    }
  }

  private void clearTargets(Gem gem)
  {
    gem.pathCells = null;
    Board.setGravity(true);
    Board.resume();
  }

  @Override
  public void cleanup(Gem gem)
  {
    clearTargets(gem);
    super.cleanup(gem);
  }
  
  @Override
  public void onStep(Gem gem, int subtype)
  {
    super.onStep(gem, subtype);
    switch (subtype)
    {
      case 1:
        if (gem.pathCells != null)
        {
          for (int i = 0; i < gem.pathCells.length; i++)
          {
            if (gem.pathCells[i] != -1)
            {
              SpriteManager.draw(gem.pathCells[i]);
            }
          }
        }
        break;
    }
  }
}
