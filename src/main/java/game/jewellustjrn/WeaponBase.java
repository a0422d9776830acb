/*
 * Holds the behaviour shared by the board weapons: loading the sprite group, hit testing, keeping
 * the charge count, and entering or leaving the active state. The two subclasses shown call init
 * from their constructors and chain to the base update, setMode, setActive and onTouch before
 * adding their own steps. Activating pauses the board and plays the weapon's activation clip.
 * Deactivating restores gravity, resumes the board and redraws the charge count, which release
 * lowers in the profile slot given by tileIndex.
 */
package game.jewellustjrn;

import data.Billing;
import data.ProfileStore2;
import game.engine.Node;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import app.InputEvent;

import java.util.Locale;

public class WeaponBase {
   protected boolean active;
   protected boolean hovered;
   protected boolean locked;
   /**
    * Handle of the charge-count sprite, or -1 when the group has no flag 301.
    */
   private int bodyId;
   private int hitBoxId;
   /**
    * Profile slot that holds this weapon's charge count, not a board cell.
    */
   private int tileIndex;
   protected SpriteGroup sprite;
   protected int weaponId;

   public WeaponBase() {
      this.weaponId = 0;
      this.sprite = null;
      this.tileIndex = -1;
      this.hitBoxId = -1;
      this.bodyId = -1;
      this.locked = false;
      this.active = false;
      this.hovered = false;
   }

   /**
    * Must run before the sprite is used; the hit box handle comes from flag 302 of the group.
    */
   protected void init(int weaponId, int tileIndex, int groupId) {
      this.weaponId = weaponId;
      this.sprite = MosaicLoader.loader.loadGroup(groupId);
      int bodyFlag = this.sprite.getFlag(301);
      if (bodyFlag != -1) {
         this.bodyId = this.sprite.getHandle(bodyFlag);
      }

      this.hitBoxId = this.sprite.getHandle(this.sprite.getFlag(302));
      this.tileIndex = tileIndex;
   }

   public void onEnter() {
   }

   /** Uses up one charge of this weapon and reports it. */
   public void release() {
      // The count is lowered only while charges remain, e.g. 3 becomes 2, and the use is then
      // reported with three profile values. At 0 nothing is stored or reported, but the display
      // refresh and the LevelScreen notification still happen.
      int count = GameState.profile.getBitValue(this.tileIndex);
      if (GameState.profile.getBitValue(this.tileIndex) > 0) {
         ProfileStore2 profileStore2 = GameState.profile;
         int slot = this.tileIndex;
         count--;
         profileStore2.setPageByte(slot, count);
         Billing.reportUsage(this.tileIndex, GameState.profile.getProfileValue(1), GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
      }

      this.refreshBody();
      LevelScreen.instance.onItemEvent(this);
   }

   public int getTileIndex() {
      return this.tileIndex;
   }

   public final Node getSprite() {
      return this.sprite.getScene();
   }

   public boolean hitTest(float x, float y) {
      // Also stores in hovered whether the point lies over the hit box.
      this.hovered = SpriteManager.containsPoint(this.hitBoxId, x, y);
      return this.hovered;
   }

   public void update(float delta) {
      this.sprite.update(delta);
   }

   public void setMode(int mode) {
      this.sprite.render(mode);
   }

   /** Shows the remaining charges, capped at the last frame. */
   public void refreshBody() {
      // The frame index equals the charge count, capped at the last frame: with 5 frames, 7
      // charges show frame 4.
      int frame = GameState.profile.getBitValue(this.tileIndex);
      if (frame > SpriteManager.getFrameCount(this.bodyId) - 1) {
         frame = SpriteManager.getFrameCount(this.bodyId) - 1;
      }

      if (this.bodyId != -1) {
         SpriteManager.setFrame(this.bodyId, frame);
      }

   }

   public void playHighlight() {
      // Resets the scale to 1 before animating it to 1.1, so repeated calls restart the pulse from
      // the same size.
      NodeStore.setScaleXY(this.sprite.getWorldId(), 1.0F, 1.0F);
      NodeStore.setScaleAnimated(this.sprite.getWorldId(), 1.1F, 1.1F, 1.0F, 0.5F, 7);
   }

   public void setActive(boolean active) {
      if (active) {
         this.playHighlight();
         // The clip name is built from the weapon id, so id 2 plays wpn02_act.
         this.sprite.getAnimator().playFile(String.format(Locale.ENGLISH, "wpn%02d_act", new Object[]{Integer.valueOf(this.weaponId)}), 1, 0, 0.0F);
         Board.pause();
      } else {
         this.playHighlight();
         this.sprite.startAnimation(0, 0.0F, 0);
         // Gravity is restored here because FlingWeapon turns it off when it fires.
         Board.setGravity(true);
         Board.resume();
         this.refreshBody();
      }

      this.active = active;
   }

   public final boolean isActive() {
      return this.active;
   }

   /**
    * Returns true only when it consumed the event; subclasses handle the touch themselves when it
    * returns false.
    */
   public boolean onTouch(InputEvent event) {
      boolean handled = false;
      // key event 4 (back) closes an active weapon
      if (this.active && event.type == 8 && event.code == 4) {
         this.setActive(false);
         handled = true;
      }

      return handled;
   }
}
