/*
 * Replaces a gem with a chosen tile kind. The first choice is the allowed kind from 1 to 9 that
 * scores lowest in TileBoard.placeAndFindPattern, and a score of 0 ends the search. Failing that,
 * a kind is taken from a neighbour, and last from TileBoard.pickFillCandidate. If a kind is found,
 * it spawns the tile with a particle and a sound, then pauses the board for 0.4 s before resuming
 * and resolving moves.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

public class AutoMoveState extends Effect
{
  @Override
  public boolean activate(final Gem gem)
  {
    //-- Try to create matches with all tile type --
    TileBoard.countPatterns();
    // Scores of 1000 or more are never chosen, and -1 means the kind fits nowhere. Example: kind 2
    // scoring 3 and kind 5 scoring 1 picks kind 5.
    int bestCount = 1000, bestKind = -1, count;
    for (int i = 1; i <= 9; i++)
    {
      if (TileBoard.isAllowed(i))
      {
        count = TileBoard.placeAndFindPattern(gem.column, gem.row, i);
        if (count != -1)
        {
          if (count < bestCount)
          {
            if (count == 0)
            {
              //-- Match immediately found --
              bestKind = i;
              break;
            }
            else
            {
              bestCount = count;
              bestKind = i;
            }
          }
        }
      }
    }
    if (bestKind == -1)
    {
      Gem           match;
      int           type;
      final int     index = gem.getIndex();
      for (int i = 0; i < 4; i++)
      {
        match = Board.neighborOf(index, i);
        if (match != null && match.getSubtype() != 0)
        {
          if (TileBoard.isAllowed(match.getSubtype()))
          {
            type = Board.getTileType(match.getIndex());
            // The first allowed neighbour wins and stops the scan if its tile type is nonzero.
            // After a pick with type 0, only a later neighbour with tile type 256 replaces it.
            if (bestKind == -1 || type == 256)
            {
              bestKind = match.getSubtype();
              if (type != 0)
              {
                break;
              }
            }
          }
        }
      }
      if (bestKind == -1)
      {
        bestKind = TileBoard.pickFillCandidate();
      }
    }
    if (bestKind != -1)
    {
      final Gem newgem = Board.spawnTile(bestKind, gem.getIndex(), 1);
      final int particle = ParticleManager.instance.spawnEffect(4);
      if (particle != -1)
      {
        ParticleManager.instance.setPosition(particle, newgem.getView().getX(), newgem.getView().getY(), 0f);
      }
      ParticleManager.instance.activate(particle, 0f);
      //-----------------------------------
      SoundPlayer.instance.playSound(R.raw.cg_bkr5);
      Board.pause();
      GameState.timer.schedule(this, new Runnable() {
        @Override
        public void run()
        {
          Board.resume();
          Board.resolveMoves();
        }
      }, 0.4f);
    }
    // Returns false whether or not a tile was spawned.
    return false;
  }
}
