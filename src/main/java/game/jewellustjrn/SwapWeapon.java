/*
 * Implements a two-tap tile swap. Activating it masks the overlay around every movable tile; the
 * first tap picks a tile and shows spinning markers on it; a second tap on a movable tile in the
 * same row or column exchanges the two gems. phase carries this state between onTouch, swapTile,
 * update and setMode: 1 waits for the first pick, and 2 waits for the partner while the markers
 * spin and are drawn. isReachable decides both which cells are highlighted and which taps are
 * accepted, so the overlay and the touch rules use the same test.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.InputEvent;
import game.engine.SpriteManager;

public class SwapWeapon extends WeaponBase {
   /**
    * 1 means waiting for the first tile and 2 means a tile is picked; it is set to 1 only on
    * activation outside a bonus and is left unchanged on deactivation.
    */
   private int phase;
   /**
    * Board index, row * 9 + column, of the first tile picked.
    */
   private int pickedTile;
   /**
    * Accumulated time that drives the marker rotation; it is never reset, so the markers resume
    * from their last angle.
    */
   private float spin;

   public SwapWeapon() {
      this.phase = 0;
      this.pickedTile = -1;
      this.spin = 0.0F;
      // Weapon id 2 and profile charge slot 2.
      this.init(2, 2, 43);
   }

   @Override
   public void setActive(boolean active) {
      super.setActive(active);
      // During a bonus the weapon turns on without placing any masks.
      if(!Board.isBonusActive() && active) {
         this.highlightReachable();
         this.phase = 1;
      }

      BoardOverlay.instance.setVisible(active);
   }

   @Override
   public boolean onTouch(InputEvent event) {
      if(!super.onTouch(event)) {
         switch(event.type) {
         case 1:
            if(this.hitTest((float)event.x, (float)event.y)) {
               this.setActive(false);
            } else {
               // In phase 1 any movable tile may be picked; in phase 2 the tile must share the
               // picked tile's row or column.
               int cell = Board.cellIndexAt((float)event.x, (float)event.y);
               boolean anyCell;
               if(this.phase == 1) {
                  anyCell = true;
               } else {
                  anyCell = false;
               }

               if(this.isReachable(cell, anyCell)) {
                  this.swapTile(cell);
               }
            }
            break;
         default:
            return true;
         }
      }

      return true;
   }

   @Override
   public void update(float delta) {
      super.update(delta);
      switch(this.phase) {
      case 2:
         // The two markers spin in opposite directions at 1.2 and 1.7 times the elapsed time;
         // after 2 units, for example, they sit at 2.4 and -3.4.
         this.spin += delta;
         SpriteManager.setRotation(MosaicLoader.loader.getSpriteHandle(26), this.spin * 1.2F);
         SpriteManager.setRotation(MosaicLoader.loader.getSpriteHandle(123), -this.spin * 1.7F);
      default:
      }
   }

   /** First tap picks a tile, second tap swaps it with a tile in the same row or column. */
   private void swapTile(int cell) {
      // In phase 1 the markers move onto the picked cell; they are drawn only while phase is 2.
      switch(this.phase) {
      case 1:
         this.pickedTile = cell;
         this.highlightLine();
         this.phase = 2;
         SpriteManager.setPosition(MosaicLoader.loader.getSpriteHandle(26), Board.cellX(cell), Board.cellY(cell));
         SpriteManager.setPosition(MosaicLoader.loader.getSpriteHandle(123), Board.cellX(cell), Board.cellY(cell));
         SoundPlayer.instance.playSound(R.raw.cg_ding1);
         break;
      case 2:
         // Tapping the picked tile again does nothing, and the weapon keeps waiting for a partner.
         if(cell != this.pickedTile) {
            // Both gems are read before either board slot is rewritten, so each lookup still sees
            // the old layout; each gem is then written into the other's slot and animated there.
            Gem picked = Board.getTileByIndex(this.pickedTile);
            Gem target = Board.getTileByIndex(cell);
            Board.swapTile(cell, picked);
            Board.swapTile(this.pickedTile, target);
            picked.moveToIndex(cell, 3, 1.0F);
            target.moveToIndex(this.pickedTile, 3, 1.0F);
            // A charge is used only after a completed swap; cancelling in phase 2 costs nothing.
            this.release();
            this.setActive(false);
            SoundPlayer.instance.playSound(R.raw.cg_ding2);
            SoundPlayer.instance.playSound(R.raw.cg_wpn2);
         }
      default:
      }
   }

   @Override
   public void setMode(int mode) {
      super.setMode(mode);
      if(mode == 1 && this.active && this.phase == 2) {
         SpriteManager.drawSprite(MosaicLoader.loader.getSpriteHandle(26));
         SpriteManager.drawSprite(MosaicLoader.loader.getSpriteHandle(123));
      }

   }

   /**
    * Tests all 81 cells of the 9-by-9 board and masks each tile that may be picked, in addition to
    * a 120-square mask over the weapon sprite.
    */
   private void highlightReachable() {
      BoardOverlay.instance.hide();
      BoardOverlay.instance.placeMasks();
      BoardOverlay.instance.placeMask(2, this.getSprite().getPosX(), this.getSprite().getPosY(), 120.0F, 120.0F);

      for(int cell = 0; cell < 81; ++cell) {
         if(this.isReachable(cell, true)) {
            BoardOverlay.instance.placeMask(2, Board.cellX(cell), Board.cellY(cell), 90.0F, 90.0F);
         }
      }

      BoardOverlay.instance.stop();
   }

   /**
    * Masks the picked tile's row and column. cellX and cellY take a cell index, so cellX(column)
    * uses row 0 to give a column's x, and cellY(row * 9) uses column 0 to give a row's y. For
    * example, pickedTile 40 is column 4, row 4, and the first loop tests cells 36 to 44.
    */
   private void highlightLine() {
      int pickedColumn = this.pickedTile % 9;
      int pickedRow = this.pickedTile / 9;
      BoardOverlay.instance.hide();
      BoardOverlay.instance.placeMasks();
      BoardOverlay.instance.placeMask(2, this.getSprite().getPosX(), this.getSprite().getPosY(), 120.0F, 120.0F);

      for(int column = 0; column < 9; ++column) {
         if(this.isReachable(pickedRow * 9 + column, false)) {
            BoardOverlay.instance.placeMask(2, Board.cellX(column), Board.cellY(this.pickedTile), 84.0F, 84.0F);
         }
      }

      // the picked row is already masked by the loop above
      for(int row = 0; row < 9; ++row) {
         if(this.isReachable(row * 9 + pickedColumn, false) && row != pickedRow) {
            BoardOverlay.instance.placeMask(2, Board.cellX(this.pickedTile), Board.cellY(row * 9), 84.0F, 84.0F);
         }
      }

      BoardOverlay.instance.stop();
   }

   /**
    * A cell of -1 or a chain tile is never reachable. With pickedTile 40 and anyCell false, cell
    * 49 (column 4, row 5) shares the column and goes on to the gem test, while cell 50 (column 5,
    * row 5) returns false.
    */
   private boolean isReachable(int cell, boolean anyCell) {
      boolean reachable = false;
      if(cell != -1 && !Board.isChainTile(cell)) {
         Gem gem = Board.getTileByIndex(cell);
         if(!anyCell) {
            int pickedColumn = this.pickedTile % 9;
            int pickedRow = this.pickedTile / 9;
            // only cells in the picked tile's row or column
            if(pickedColumn != cell % 9 && pickedRow != cell / 9) {
               return reachable;
            }
         }

         // The gem must exist, be idle, be unlocked and not already be selected.
         if(gem != null && gem.isIdle() && !gem.isLocked() && !gem.selected) {
            reachable = true;
         }
      }

      return reachable;
   }
}
