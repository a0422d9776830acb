/*
 * Animates a pointer sprite between two cells of a 9-wide board, with two groups of sprites laid
 * out along the line joining the cells. setup derives the cells' columns and rows, places the
 * sprite at their midpoint, enters state 0 and lays out the groups. Each update then advances the
 * state: state 1 swings the sprite through an eased rotation value, and state 2 moves it
 * vertically while fading it out over one second. In every state, the last sprite of each
 * non-empty group pulses in colour.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.Node;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;

public class TutorialPointer {
   private int state = -1;
   public int[] fromTo = new int[2];
   public int[] counts = new int[2];
   Node sprite = null;
   private int spriteId;
   int[][] spriteGroups;
   private float phase;
   private float spread;
   private float scale;
   private float jitter;
   private float time;
   private float startY;
   private float startX;
   private float targetOffset;
   private float direction;

   protected TutorialPointer() {
      this.spriteId = -1;
      this.spriteGroups = new int[2][];
      this.phase = 0.0F;
      this.spread = 0.0F;
      this.scale = 1.0F;
      this.jitter = 0.0F;
      this.time = 0.0F;
      this.startY = 0.0F;
      this.startX = 0.0F;
      this.targetOffset = 0.0F;
      this.direction = 1.0F;
   }

   /**
    * Column is cell % 9 and row is cell / 9, so cell 40 is column 4, row 4. fromTo stores cellB at
    * index 0 and cellA at index 1. groupA and groupB are read for their lengths, so neither may be
    * null.
    */
   public void setup(int cellA, int cellB, int spriteId, int[] groupA, int[] groupB) {
      int stepX = cellA % 9;
      int stepY = cellA / 9;
      int velX = cellB % 9;
      int velY = cellB / 9;
      this.spriteId = spriteId;
      this.spriteGroups[0] = groupA;
      this.spriteGroups[1] = groupB;
      this.counts[0] = this.spriteGroups[0].length;
      this.counts[1] = this.spriteGroups[1].length;
      this.fromTo[1] = cellA;
      this.fromTo[0] = cellB;
      this.sprite = new Node(this.spriteId);
      // spread is 84 times the value normalize2D returns, minus 84. The components it leaves in
      // GlMath.normX and normY become scale and jitter, which set the line along which the groups
      // are laid out.
      this.spread = GlMath.normalize2D(velX - stepX, velY - stepY) * 84.0F - 84.0F;
      this.scale = GlMath.normX;
      this.jitter = GlMath.normY;
      SpriteManager.resetNode(this.spriteId);
      this.sprite.setPosition((Board.columnX(stepX) + Board.columnX(velX)) / 2.0F, (Board.rowY(stepY) + Board.rowY(velY)) / 2.0F, 0.0F);
      SpriteManager.setColorRgba(this.spriteId, 1.0F, 1.0F, 1.0F, 1.0F);
      this.setState(0);
      this.applyPositions();
   }

   public final Node getSprite() {
      return this.sprite;
   }

   public void update(float delta) {
      this.time += delta;
      switch (this.state) {
         case 1:
            float axisY = NodeStore.rotAxisY[this.spriteId];
            // phase acts like a velocity pulled toward targetOffset. The rotation value eases 2%
            // toward the target each frame, plus a push from phase.
            this.phase += (this.targetOffset - axisY) * delta * 2.0F;
            NodeStore.rotAxisY[this.spriteId] = axisY * 0.98F + this.targetOffset * 0.02F + this.phase * delta * 8.0F;
            float motion = this.spread * 0.5F * this.direction * MathUtil.sin(NodeStore.rotAxisY[this.spriteId]);
            // The swing runs along y when scale exceeds jitter and along x otherwise. It is
            // measured from the position captured in setState, where startX holds the sprite's y
            // and startY its x.
            if (this.scale > this.jitter) {
               NodeStore.posY[this.spriteId] = motion + this.startX;
            } else {
               NodeStore.posX[this.spriteId] = -motion + this.startY;
            }
            break;
         case 2:
            this.phase += delta;
            // Once phase reaches 1, the sprite keeps its last position and alpha.
            if (!(this.phase >= 1.0F)) {
               NodeStore.posY[this.spriteId] += this.phase * (this.phase - 0.3F) * 50.0F;
               SpriteManager.alpha[this.spriteId] = 1.0F - this.phase;
            }
            break;
         default:
            break;
      }

      for(int i = 0; i < 2; ++i) {
         if (this.counts[i] > 0) {
            int pid = this.spriteGroups[i][this.counts[i] - 1];
            // The brightness factor oscillates between 1.0 and 1.6, and the red channel gets an
            // extra 1.2 times.
            float t = 1.3F + MathUtil.sin(this.time * 16.0F) * 0.3F;
            SpriteManager.setColorRgba(pid, 1.2F * t, t, t, 1.0F);
         }
      }

   }

   /**
    * Hides every sprite of both groups, then shows the first counts[i] of each. Group 0 is placed
    * on the positive side and group 1 mirrored. The last sprite sits at half the spread, and each
    * earlier one is one DISKS_STRIDE further inward; with a count of 3, k = 0 sits at spread / 2 -
    * 2 * stride.
    */
   final void applyPositions() {
      float dX = 0.0F;
      float dY = 0.0F;

      for(int i = 0; i < 2; ++i) {
         int[] group = this.spriteGroups[i];

         int k;
         for(k = 0; k < group.length; ++k) {
            SpriteManager.visible[group[k]] = false;
         }

         for(k = 0; k < this.counts[i]; ++k) {
            int sga = 1 - i * 2;
            float off = sga * (this.spread * 0.5F - (this.counts[i] - k - 1) * CgedPrisonedTreasure.DISKS_STRIDE);
            dX = this.scale * off;
            dY = off * this.jitter;
            int id = group[k];
            SpriteManager.setPositionXY(id, dX, dY);
            SpriteManager.visible[id] = true;
            SpriteManager.setTint(id, 1.0F);
         }
      }

   }

   public final void setState(int newState) {
      // Setting the current state again does nothing, so the animation phase is not restarted.
      if (this.state != newState) {
         this.state = newState;
         this.phase = 0.0F;
         switch (newState) {
            case 0:
               // State 0 starts at a random phase in the range 0 to pi, then falls through to the
               // break.
               this.phase = MathUtil.random() * 3.1415927F;
            default:
               break;
            case 1:
               this.startY = this.getSprite().getPosX();
               this.startX = this.getSprite().getPosY();
               // The target tilt is small and random. Its range depends on the dominant direction,
               // and on which group has sprites.
               if (this.jitter > this.scale) {
                  if (this.counts[1] > 0) {
                     this.targetOffset = MathUtil.random() * 0.04F - 0.02F;
                  } else {
                     this.targetOffset = MathUtil.signFloat(MathUtil.random() - 0.5F) * MathUtil.random() * 0.06F - 0.03F;
                  }
               } else {
                  this.targetOffset = MathUtil.random() * 0.04F + 0.04F;
                  if (this.counts[0] > 0) {
                     this.targetOffset *= -1.0F;
                  }
               }

               this.direction = this.counts[0] > 0 ? -1.0F : 1.0F;
         }
      }
   }
}
