/*
 * Implements a drag-to-aim weapon: a drag that starts on the board stretches and turns an aiming
 * sprite, and releasing it, or pulling 100 pixels or more, launches a projectile sprite across the
 * board. onTouch records the drag start, launchBody turns the drag into the aim and the stored
 * direction, and fireWeapon uses the same fields to place the projectile and start its position
 * animation. While launched, update triggers each board cell the projectile enters and deactivates
 * the weapon once the animation stops, which clears the launched flag for the next use.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.InputEvent;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;

public class FlingWeapon extends WeaponBase {
   /**
    * Sprite handle of the aiming body; the touch code switches its visibility flag, and it is
    * drawn in render mode 1.
    */
   private int bodyIndex;
   private SpriteGroup flyingSprite;
   /**
    * True from fireWeapon until the weapon is deactivated; while set, touches are swallowed and
    * the projectile is updated and rendered.
    */
   private boolean launched;
   /**
    * Last cell the projectile triggered, so a cell is activated once on entry rather than on every
    * frame it stays in; -1 means none.
    */
   private int lastTile;
   /**
    * Screen position where the drag began, or -1 when the current press did not land on a board
    * cell; firing requires it to be set.
    */
   private int dragStartX;
   private int dragStartY;
   /**
    * A unit direction, not a speed: launchBody stores the normalized drag components, so both stay
    * 0 until a drag passes the 10-pixel threshold.
    */
   private float velocityX;
   private float velocityY;

   public FlingWeapon() {
      this.dragStartX = -1;
      this.dragStartY = -1;
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
      this.bodyIndex = -1;
      this.flyingSprite = null;
      this.launched = false;
      this.lastTile = -1;
      // Weapon id 1 and profile charge slot 1; the sprite group supplies the hit box and charge
      // frames through WeaponBase.init.
      this.init(1, 1, 106);
      this.bodyIndex = MosaicLoader.loader.getSpriteHandle(5);
      this.flyingSprite = MosaicLoader.loader.loadGroup(85);
   }

   @Override
   public void onEnter() {
   }

   @Override
   public void setActive(boolean active) {
      // Reset before super.setActive so a new flight starts with no remembered cell.
      this.lastTile = -1;
      if(!active) {
         this.launched = false;
      }

      super.setActive(active);
      // Outside a bonus, places overlay masks: an 800-by-800 one centred on column 4, row 4, the
      // middle of the 9-by-9 grid, and a 120-by-120 one over the weapon sprite.
      if(!Board.isBonusActive() && active) {
         BoardOverlay.instance.hide();
         BoardOverlay.instance.placeMasks();
         BoardOverlay.instance.placeMask(1, Board.columnX(4), Board.rowY(4), 800.0F, 800.0F);
         BoardOverlay.instance.placeMask(2, this.getSprite().getPosX(), this.getSprite().getPosY(), 120.0F, 120.0F);
         BoardOverlay.instance.stop();
      }

      // The overlay follows the active state even during a bonus, when no masks were placed.
      BoardOverlay.instance.setVisible(active);
   }

   @Override
   public void update(float delta) {
      super.update(delta);
      if(this.launched) {
         this.flyingSprite.update(delta);
         // Cell under the projectile's scene position; a negative result means off the board,
         // where nothing is triggered.
         int cell = Board.cellIndexAt(this.flyingSprite.getScene().getPosX(), this.flyingSprite.getScene().getPosY());
         if(cell >= 0 && this.lastTile != cell) {
            Board.activateCell(cell, true, false);
            this.lastTile = cell;
         }

         // The position animation started in fireWeapon has ended; setActive(false) also clears
         // launched and resumes the board.
         if(!NodeStore.isPositionAnimating(this.flyingSprite.getWorldId())) {
            this.setActive(false);
         }
      }

   }

   @Override
   public void setMode(int mode) {
      super.setMode(mode);
      if(this.launched) {
         this.flyingSprite.render(mode);
      }

      if(mode == 1) {
         SpriteManager.drawSprite(this.bodyIndex);
      }

   }

   @Override
   public boolean onTouch(InputEvent event) {
      // The base class handles the back key first; once launched, every touch is swallowed until
      // the flight ends.
      if(!this.launched && !super.onTouch(event)) {
         switch(event.type) {
         case 1:
            // Press: a new aim starts with no direction, so a tap without a drag cannot fire on
            // release.
            this.velocityY = 0.0F;
            this.velocityX = 0.0F;
            // Tapping the weapon itself cancels it.
            if(this.hitTest((float)event.x, (float)event.y)) {
               this.setActive(false);
               return true;
            }

            SpriteManager.visible[this.bodyIndex] = false;
            // Only a press on a board cell starts a drag; elsewhere the start is cleared, and the
            // later move and release do nothing.
            if(Board.columnAt((float)event.x) != -1 && Board.rowAt((float)event.y) != -1) {
               this.dragStartX = event.x;
               this.dragStartY = event.y;
               return true;
            }

            this.dragStartX = -1;
            this.dragStartY = -1;
            return true;
         // Release leaves the switch and runs the firing code below it.
         case 2:
            break;
         case 3:
            // Move: drags that started off the board are ignored.
            if(this.dragStartX >= 0 && this.dragStartY >= 0) {
               int absX = MathUtil.absInt(event.x - this.dragStartX);
               int absY = MathUtil.absInt(event.y - this.dragStartY);
               // Moves under 10 pixels on both axes keep the previous direction, so small jitter
               // does not re-aim.
               if(absX < 10 && absY < 10) {
                  return true;
               }

               // normalize2D returns the drag length and leaves the unit direction in
               // GlMath.normX/normY. For example, a drag of (60, 80) gives length 100 and
               // direction (0.6, 0.8), which fires at once.
               float length = GlMath.normalize2D((float)(event.x - this.dragStartX), (float)(event.y - this.dragStartY));
               this.launchBody(length, GlMath.normX, GlMath.normY);
               // a long enough pull fires right away
               if(!(length < 100.0F)) {
                  break;
               }
            }

            return true;
         default:
            return true;
         }

         // Reached on release or on a long pull: the aim is hidden, firing happens only if a board
         // drag set a direction, and the drag start is then cleared so later moves are ignored.
         SpriteManager.visible[this.bodyIndex] = false;
         if(this.dragStartX >= 0 && (this.velocityX != 0.0F || this.velocityY != 0.0F)) {
            this.fireWeapon();
         }

         this.dragStartY = -1;
         this.dragStartX = -1;
      }

      return true;
   }

   /** Stretches and turns the aiming body along the drag direction. */
   private void launchBody(float length, float dirX, float dirY) {
      // The direction is kept for fireWeapon; clipping the body to originX + length makes the
      // visible aim grow with the pull.
      this.velocityX = dirX;
      this.velocityY = dirY;
      int body = this.bodyIndex;
      SpriteManager.visible[this.bodyIndex] = true;
      SpriteManager.setClipRect(body, 0.0F, 0.0F, SpriteManager.originX[body] + length, SpriteManager.height[body]);
      // The same angle turns the projectile so that it faces along its flight.
      float angle = MathUtil.polarAngle(dirX, dirY);
      SpriteManager.setRotation(body, angle);
      this.flyingSprite.getScene().setRotAxisY(angle);
   }

   /** Starts the projectile off-board behind the drag start and flies it across the board. */
   private void fireWeapon() {
      // Uses up a charge before the flight; gravity stays off until the base setActive(false)
      // turns it back on.
      this.release();
      Board.setGravity(false);
      this.launched = true;
      // Offsets of the drag start from the board centre, column 4, row 4.
      float offsetX = (float)this.dragStartX - Board.columnX(4);
      float offsetY = (float)this.dragStartY - Board.rowY(4);
      float distance = 1000.0F;
      if(this.velocityX != 0.0F) {
         distance = (MathUtil.signFloat(this.velocityX) * 600.0F + offsetX) / this.velocityX;
      }

      if(this.velocityY != 0.0F) {
         float distanceY = (MathUtil.signFloat(this.velocityY) * 600.0F + offsetY) / this.velocityY;
         if(distanceY < distance) {
            distance = distanceY;
         }
      }

      this.flyingSprite.getScene().setPosition(-distance * this.velocityX + (float)this.dragStartX, -distance * this.velocityY + (float)this.dragStartY, 0.0F);
      // The projectile travels 600 * 2.4 = 1440 pixels along the direction; in the example above
      // it ends 840 pixels right of centre, past the far edge of the square.
      NodeStore.setPositionAnimated(this.flyingSprite.getWorldId(), this.flyingSprite.getScene().getPosX() + this.velocityX * 600.0F * 2.4F, this.flyingSprite.getScene().getPosY() + this.velocityY * 600.0F * 2.4F, 0.0F, 1.0F, 0);
      this.flyingSprite.getAnimator().playFile("wpn1_eff_fly", 1, 0, 0.0F);
      this.flyingSprite.visible = true;
      SoundPlayer.instance.playSound(R.raw.cg_wpn1);
   }
}
