/*
 * Base class for a tutorial step whose hooks all do nothing or return neutral values: goal not
 * achieved, goal 1.0 complete, not busy, input not handled. A subclass overrides only the
 * callbacks it needs. getSprite and shadeGfCells are ready-made helpers for sprite lookup and
 * board masking.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import game.jewellustjrn.Board;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;

public class TutorialStep {
   public void init() {
   }

   public void deinit() {
   }

   public void serialize(int[] save, int offset) {
   }

   public void deserialize(byte[] res, int pos) {
   }

   /**
    * Maps an id through the level screen's sprite table and passes -1 through unchanged.
    */
   public static int getSprite(int id) {
      return id != -1 ? LevelScreen.instance.getSpriteId(id) : -1;
   }

   public void onPrerenderGf() {
   }

   public boolean isGoalAchieved() {
      return false;
   }

   public String goalGetDesc() {
      return "goal is not\ndescripted";
   }

   public float statGetGoalCompletedPercent() {
      return 1.0F;
   }

   public void process(float delta) {
   }

   public void draw(int saX, int saY) {
   }

   public boolean handle(InputEvent e) {
      return false;
   }

   public void onRestartGame() {
   }

   public void onEndGame(boolean win) {
   }

   public boolean onKrBurst(int fromTileIndex, Gem kr) {
      return false;
   }

   public void onMovePerformed() {
   }

   public void onCollectKr(int myKrWorth) {
   }

   public boolean isBuzy() {
      return false;
   }

   /**
    * Clears the overlay and places a 90x90 mask on each listed cell, skipping -1 entries, then
    * shows it. cids must not be null.
    */
   protected void shadeGfCells(int[] cids) {
      BoardOverlay.instance.hide();
      BoardOverlay.instance.placeMasks();

      for(int i = 0; i < cids.length; ++i) {
         if (cids[i] != -1) {
            BoardOverlay.instance.placeMask(2, Board.cellX(cids[i]), Board.cellY(cids[i]), 90.0F, 90.0F);
         }
      }

      BoardOverlay.instance.stop();
      BoardOverlay.instance.setVisible(true);
   }
}
