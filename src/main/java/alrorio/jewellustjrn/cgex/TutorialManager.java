/*
 * Drives a scripted board tutorial through static state only. showStep records the step, picks an
 * arrow style from a stored profile value, opens a tutorial text with a pending pointer position,
 * and has showHighlights mask chosen board cells and HUD elements on the board overlay. Input goes
 * through handleInput: while tutorialActive is false, a type-2 event advances through handleTap;
 * while it is true, checkStepInput lets through only the tap the current waitState expects.
 * handleTap asks resolveWaitState for the next id, for -1 to close the text, or for 65536 when the
 * step was already set up in place.
 */
package alrorio.jewellustjrn.cgex;

import app.InputEvent;
import data.ProfileStore2;
import game.engine.ArrayUtils;
import game.engine.NodeStore;
import game.jewellustjrn.Board;
import game.jewellustjrn.BoardOverlay;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.ModuleManager;
import game.jewellustjrn.Reel;
import game.jewellustjrn.SlotBank;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.jewellustjrn.WeaponBase;
import alrorio.jewellustjrn.scene.GuiSetManager;

public class TutorialManager {
   public static int gridSize = 256;
   /**
    * Offset added to or subtracted from Board.rowY when placing tutorial texts and pointers near
    * the lower board rows.
    */
   public static int hudOffsetY = 120;
   /**
    * Arrow style passed to openLevelAt. showStep sets it to 3 once the stored profile value at key
    * 2 is at most the step, and to 1 otherwise.
    */
   private static int arrowType = 1;
   /**
    * True while a hands-on step waits for one specific tap. It switches handleInput from
    * tap-to-advance to filtering by checkStepInput.
    */
   private static boolean tutorialActive = false;
   /**
    * Budget of unmatched type-1 events in checkStepInput. It restarts at 16 and is decremented on
    * each miss. After 17 misses it reaches -1, and the next checked event skips the text and
    * passes through.
    */
   private static int movesLeft = 16;
   /**
    * Last step given to showStep. onStepEnded and showPendingStep compare against it.
    */
   private static int currentStep = -1;
   /**
    * Which tap checkStepInput expects while the current level is 32. State 3 expects a type-3
    * event on any board cell, state 4 cell 21, state 5 cell 48 and state 10 cell 60. Any other
    * value makes checkStepInput reset it to 0 and let events through.
    */
   private static int waitState = 0;

   public static boolean isActive() {
      return tutorialActive;
   }

   /**
    * Turning the tutorial on refills the miss budget. Turning it off leaves movesLeft unchanged.
    */
   public static void setActive(boolean active) {
      tutorialActive = active;
      if (active) {
         movesLeft = 16;
      }
   }

   /**
    * Returns true to let the event reach the game and false to have handleInput swallow it. result
    * starts true, so the paths that return early without reassigning it let the event through.
    */
   public static boolean checkStepInput(InputEvent event) {
      boolean consumed = false;
      boolean result = true;
      // The miss budget is spent, so the text is skipped and the event passes, because result is
      // still true.
      if (movesLeft < 0) {
         LevelScene.getInstance().skipText();
      } else {
         switch (LevelScene.getInstance().getCurrentLevel()) {
            case 32:
               switch (waitState) {
                  case 3:
                     // Until the scene is ready, every event is swallowed.
                     if (!LevelScene.getInstance().isReady()) {
                        return false;
                     }
                     // A type-3 event anywhere on the board counts as the expected action.
                     // cellIndexAt gives -1 off the board.
                     if (event.type == 3 && Board.cellIndexAt((float)event.x, (float)event.y) != -1) {
                        consumed = true;
                     }
                     if (consumed) {
                        handleTap();
                     }
                     // Type-1 events are also let through here. Because this check comes after the
                     // handleTap call, they do not advance the step.
                     if (event.type == 1) {
                        consumed = true;
                     }
                     break;
                  case 4:
                     // Only a type-1 event on cell 21 passes and advances. resolveWaitState then
                     // moves waitState from 4 to 5.
                     if (event.type == 1 && Board.cellIndexAt((float)event.x, (float)event.y) == 21) {
                        consumed = true;
                     }
                     if (consumed) {
                        handleTap();
                     }
                     break;
                  case 5:
                     // A type-1 event on cell 48 passes. resolveWaitState then ends the hands-on
                     // chain and deactivates the tutorial.
                     if (event.type == 1 && Board.cellIndexAt((float)event.x, (float)event.y) == 48) {
                        consumed = true;
                     }
                     if (consumed) {
                        handleTap();
                     }
                     break;
                  case 10:
                     if (event.type == 1 && Board.cellIndexAt((float)event.x, (float)event.y) == 60) {
                        consumed = true;
                     }
                     if (consumed) {
                        handleTap();
                     }
                     break;
                  // An unexpected wait state resets to 0 and lets the event through.
                  default:
                     waitState = 0;
                     return result;
               }
            // The matched cases above have no return and fall into this branch. An unmatched
            // type-1 event costs one of movesLeft, and the result becomes whether the event
            // matched. Levels other than 32 jump here directly, so all of their events are
            // swallowed.
            default:
               if (!consumed && event.type == 1) {
                  movesLeft--;
               }
               result = consumed;
         }
      }
      return result;
   }

   /**
    * For a listed step, this sets a pending pointer position, calls openLevelAt and masks the
    * board. Steps with no case go to showPendingStep, which compares currentStep against reel and
    * module thresholds.
    */
   public static void showStep(int step) {
      currentStep = step;
      // Example: with a stored value of 5, steps 0 to 4 get arrow type 1 and steps 5 and above get
      // arrow type 3.
      if (GameState.profile.getProfileValue(2) <= step) {
         arrowType = 3;
      } else {
         arrowType = 1;
      }
      switch (step) {
         case 0:
            GuiSetManager.get().showWithTransition(12);
            break;
         default:
            showPendingStep();
            break;
         case 2:
            // This pointer position is relative to the panel view's current position, not a fixed
            // screen point.
            LevelScene.getInstance().setPendingPos(Viewport.panel.getView().getPosX() + 240.0F, Viewport.panel.getView().getPosY() + 320.0F, false, false);
            LevelScene.getInstance().openLevelAt(5, 400.0F, Board.rowY(8) - hudOffsetY, arrowType, -1);
            // A null cell list masks every occupied cell. Effect 9 adds a mask on the panel view.
            showHighlights(null, new int[]{9});
            break;
         case 3:
            showMatchHint();
            break;
         case 4:
            showSpecialHint();
            break;
         case 5:
            LevelScene.getInstance().setPendingPos(600.0F, Board.rowY(8) + 480.0F, false, false);
            LevelScene.getInstance().openLevelAt(19, 400.0F, Board.rowY(6), arrowType, -1);
            showHighlights(new int[]{76}, null);
            break;
         case 7:
            LevelScene.getInstance().setPendingPos(Viewport.panel.getView().getPosX() - 240.0F, Viewport.panel.getView().getPosY() + 300.0F, false, true);
            LevelScene.getInstance().checkAndOpen(9, arrowType, -1);
            // A lone -1 masks no board cell, leaving only the HUD masks for the points handle and
            // the panel view.
            showHighlights(new int[]{-1}, new int[]{2, 9});
            break;
         case 8:
            LevelScene.getInstance().setPendingPos(600.0F, Board.rowY(8) + 450.0F, false, false);
            LevelScene.getInstance().openLevelAt(20, 400.0F, Board.rowY(4), arrowType, -1);
            showHighlights(new int[]{76}, null);
            break;
         case 9:
            LevelScene.getInstance().setPendingPos(580.0F, Board.rowY(4) + 500.0F, false, false);
            // The pointer sits midway between columns 3 and 4 on row 4. On the 9-wide board those
            // are cells 39 and 40, the pair highlighted below.
            LevelScene.getInstance().setPendingSlot(5, (Board.columnX(3) + Board.columnX(4)) / 2.0F, Board.rowY(4), false, "tut_arrow_move");
            LevelScene.getInstance().openLevelAt(22, 400.0F, Board.rowY(3) - hudOffsetY, arrowType, -1);
            showHighlights(new int[]{39, 40}, null);
            break;
         case 12:
            LevelScene.getInstance().setPendingPos(Board.cellX(69) - 230.0F, Board.cellY(69) + 440.0F, false, true);
            // This pointer sits between columns 6 and 7 on row 7, which are cells 69 and 70 (7 * 9
            // + 6 = 69).
            LevelScene.getInstance().setPendingSlot(5, (Board.columnX(6) + Board.columnX(7)) / 2.0F, Board.rowY(7), false, "tut_arrow_move");
            LevelScene.getInstance().openLevelAt(32, 0.0F, 0.0F, -1, -1);
            showHighlights(new int[]{69, 70}, null);
            break;
         case 130:
            LevelScene.getInstance().setPendingPos(604.0F, Board.rowY(7) + 470.0F, false, false);
            LevelScene.getInstance().openLevelAt(23, 400.0F, Board.rowY(4), arrowType, -1);
            showHighlights(new int[]{76}, new int[]{2, 9});
            break;
         case 222:
            LevelScene.getInstance().setPendingPos(604.0F, Board.rowY(7) + 120.0F, false, false);
            LevelScene.getInstance().openLevelAt(35, 400.0F, Board.rowY(8) + 80.0F, arrowType, -1);
            showHighlights(new int[]{13, 29, 31, 33, 49}, new int[]{9});
            break;
         case 252:
            LevelScene.getInstance().setPendingPos(300.0F, Board.rowY(4) + 500.0F, false, true);
            LevelScene.getInstance().setPendingSlot(5, (Board.columnX(6) + Board.columnX(7)) / 2.0F, Board.rowY(5), false, "tut_arrow_move");
            LevelScene.getInstance().openLevelAt(36, 400.0F, Board.rowY(8) + 210.0F, -1, -1);
            showHighlights(new int[]{22, 29, 33, 47, 51, 58}, null);
            break;
         case 311:
            LevelScene.getInstance().setPendingSlot(16, 400.0F, Board.rowY(3), false, "grp_tut_joinable");
            LevelScene.getInstance().setPendingPos(700.0F, Board.rowY(8) + 200.0F, false, false);
            LevelScene.getInstance().openLevelAt(32, 400.0F, Board.rowY(3), -1, -1);
            showHighlights(null, new int[]{9});
            break;
         case 340:
            LevelScene.getInstance().setPendingPos(700.0F, Board.rowY(8) + 200.0F, false, false);
            LevelScene.getInstance().openLevelAt(37, 400.0F, Board.rowY(8) + 210.0F, -1, -1);
            showHighlights(new int[]{66, 67, 75, 76}, null);
            break;
         case 546:
            LevelScene.getInstance().setPendingSlot(8, 400.0F, Board.rowY(1), false, "tut_sogong");
            LevelScene.getInstance().setPendingPos(700.0F, Board.rowY(7) + 200.0F, false, false);
            LevelScene.getInstance().openLevelAt(32, 400.0F, Board.rowY(3), -1, -1);
            showHighlights(new int[]{40, 49}, null);
      }
   }

   /**
    * Only an end of step 1 reacts, and only when showStep was last called with 0. In that case it
    * opens id 4 and masks the moves handle and the panel view, with no board cell.
    */
   public static void onStepEnded(int step) {
      switch (step) {
         case 1:
            switch (currentStep) {
               case 0:
                  LevelScene.getInstance().setPendingPos(240.0F, -60.0F, true, false);
                  LevelScene.getInstance().openLevelAt(4, 400.0F, Board.rowY(7), -1, -1);
                  showHighlights(new int[]{-1}, new int[]{1, 9});
                  return;
               default:
                  return;
            }
         default:
      }
   }

   /**
    * Returns true when the tutorial swallows the event. Nothing is swallowed unless
    * LevelScene.onStop() is true and the event type is 1, 2 or 3. While the tutorial is inactive,
    * every such event is swallowed, and a type-2 event on a ready scene also advances through
    * handleTap.
    */
   public static boolean handleInput(InputEvent event) {
      boolean consumed = false;
      if (LevelScene.getInstance().onStop() && (event.type == 2 || event.type == 1 || event.type == 3)) {
         if (isActive()) {
            if (!checkStepInput(event)) {
               consumed = true;
            }
         } else {
            if (event.type == 2 && LevelScene.getInstance().isReady()) {
               handleTap();
            }
            consumed = true;
         }
      }

      return consumed;
   }

   // 65536 means the step was handled in place, -1 closes the tutorial text.
   private static void handleTap() {
      // Any other result is an id passed to enterLevel. For example, on level 12 resolveWaitState
      // returns 24, so enterLevel(24) runs.
      int result = resolveWaitState();
      if (result != 65536) {
         if (result == -1) {
            LevelScene.getInstance().skipText();
            // Closing the text also hides the overlay so that no masks remain on the board.
            BoardOverlay.instance.setVisible(false);
         } else {
            LevelScene.getInstance().enterLevel(result);
         }
      }
   }

   /**
    * Rebuilds the overlay masks, and does nothing unless LevelScene.onStop() is true. It clears
    * the overlay, places a 92x92 mask per listed cell, then places one mask per effect code, and
    * finally shows the overlay. Negative cell entries are skipped, and a null cell list masks
    * every occupied cell of the 81.
    */
   private static void showHighlights(int[] cells, int[] effects) {
      if (LevelScene.getInstance().onStop()) {
         BoardOverlay.instance.hide();
         BoardOverlay.instance.placeMasks();
         int index;
         if (cells == null) {
            for(index = 0; index < 81; ++index) {
               if (Board.isOccupied(index)) {
                  BoardOverlay.instance.placeMask(2, Board.cellX(index), Board.cellY(index), 92.0F, 92.0F);
               }
            }
         } else {
            for(index = 0; index < cells.length; ++index) {
               int cell = cells[index];
               if (cell >= 0) {
                  BoardOverlay.instance.placeMask(2, Board.cellX(cell), Board.cellY(cell), 92.0F, 92.0F);
               }
            }
         }

         // Effect codes 1, 2, 3 and 9 take their position from a scene node: the moves handle,
         // points handle, title handle and panel view. Codes 4 and 5 are reels, codes 6 to 8 are
         // modules, and any other code gives a 180x180 mask at the origin.
         if (effects != null) {
            for(index = 0; index < effects.length; ++index) {
               int nodeId = -1;
               float width;
               float height;
               float x;
               float y;
               int maskType;
               switch (effects[index]) {
                  case 1:
                     nodeId = Viewport.overlay.getMovesHandle();
                     width = 240.0F;
                     height = 120.0F;
                     x = 0.0F;
                     y = 0.0F;
                     maskType = 2;
                     break;
                  case 2:
                     nodeId = Viewport.overlay.getPointsHandle();
                     maskType = 3;
                     height = 180.0F;
                     width = 180.0F;
                     x = 0.0F;
                     y = 0.0F;
                     break;
                  case 3:
                     nodeId = Viewport.overlay.getTitleHandle();
                     height = 120.0F;
                     width = 180.0F;
                     x = 0.0F;
                     y = 0.0F;
                     maskType = 2;
                     break;
                  case 4:
                  case 5:
                     maskType = 3;
                     // Subtracting 4 maps code 4 to reel 0 and code 5 to reel 1.
                     x = SlotBank.getReel(effects[index] - 4).getX();
                     y = SlotBank.getReel(effects[index] - 4).getY();
                     height = 180.0F;
                     width = 180.0F;
                     break;
                  case 6:
                  case 7:
                  case 8:
                     // Subtracting 6 maps codes 6 to 8 to modules 0 to 2.
                     x = ModuleManager.getModuleX(effects[index] - 6);
                     y = ModuleManager.getModuleY(effects[index] - 6);
                     height = 110.0F;
                     width = 110.0F;
                     maskType = 2;
                     break;
                  case 9:
                     nodeId = Viewport.panel.getView().getIndex();
                     width = 360.0F;
                     height = 320.0F;
                     x = 0.0F;
                     y = 0.0F;
                     maskType = 2;
                     break;
                  default:
                     height = 180.0F;
                     width = 180.0F;
                     x = 0.0F;
                     y = 0.0F;
                     maskType = 2;
               }

               // For node-backed effects, the node's matrix is refreshed first so the translation
               // read next is current. This replaces the zero x and y set above.
               if (nodeId != -1) {
                  NodeStore.updateMatrix(nodeId);
                  x = NodeStore.getTranslateX(nodeId);
                  y = NodeStore.getTranslateY(nodeId);
               }

               BoardOverlay.instance.placeMask(maskType, x, y, width, height);
            }
         }

         BoardOverlay.instance.stop();
         BoardOverlay.instance.setVisibleMode(true, 1);
      }
   }

   /**
    * Decides what handleTap does for the current level. Levels 12, 15, 22, 24, 25 and 33 give the
    * next id, and unknown levels give -1. For levels 16, 17 and 26, it sets up a hands-on step
    * itself: it places a hand pointer on a cell, hides the text and overlay, reopens 32, sets
    * waitState, activates the tutorial and returns 65536.
    */
   private static int resolveWaitState() {
      int result;
      switch (LevelScene.getInstance().getCurrentLevel()) {
         case 12:
            result = 24;
            break;
         case 15:
            result = 16;
            break;
         case 16:
            WeaponBase weapon0 = ModuleManager.getModule(0);
            // With no module in slot 0, the hands-on step cannot run, so the text is closed
            // instead.
            if (weapon0 == null) {
               result = -1;
            } else {
               LevelScene.getInstance().setPendingSlot(0, Board.cellX(20), Board.cellY(20), false, "tut_hand_slide");
               LevelScene.getInstance().skipText();
               BoardOverlay.instance.setVisible(false);
               weapon0.setActive(true);
               LevelScene.getInstance().checkAndOpen(32, -1, -1);
               waitState = 3;
               setActive(true);
               result = 65536;
            }
            break;
         case 17:
            WeaponBase weapon1 = ModuleManager.getModule(1);
            if (weapon1 == null) {
               result = -1;
            } else {
               LevelScene.getInstance().setPendingSlot(0, Board.cellX(21), Board.cellY(21), false, "tut_hand_press");
               LevelScene.getInstance().skipText();
               BoardOverlay.instance.setVisible(false);
               weapon1.setActive(true);
               LevelScene.getInstance().checkAndOpen(32, -1, -1);
               waitState = 4;
               setActive(true);
               result = 65536;
            }
            break;
         case 22:
            result = 21;
            break;
         case 24:
            result = 25;
            break;
         case 25:
            result = 26;
            break;
         case 26:
            Reel reel = SlotBank.getReel(0);
            // This step needs reel 0 to exist and show a nonzero symbol. Otherwise the text is
            // closed.
            if (reel != null && reel.getSymbol() != 0) {
               LevelScene.getInstance().setPendingSlot(0, Board.cellX(60), Board.cellY(60), false, "tut_hand_press");
               LevelScene.getInstance().skipText();
               BoardOverlay.instance.setVisible(false);
               LevelScene.getInstance().checkAndOpen(32, -1, -1);
               waitState = 10;
               setActive(true);
               // The reel is reported as stopped so that the level screen reacts as if the spin
               // had ended.
               LevelScreen.instance.onReelStopped(0);
               result = 65536;
            } else {
               result = -1;
            }
            break;
         case 32:
            // For level 32, this advances the hands-on chain by wait state. State 4 moves the hand
            // to cell 48 and waits in state 5. States 3, 5 and 10 finish the text and deactivate
            // the tutorial.
            switch (waitState) {
               case 3:
               case 5:
               case 10:
                  waitState = 0;
                  setActive(false);
                  LevelScene.getInstance().finishText(true);
                  result = 65536;
                  return result;
               case 4:
                  LevelScene.getInstance().setPendingSlot(0, Board.cellX(48), Board.cellY(48), false, "tut_hand_press");
                  LevelScene.getInstance().finishText(true);
                  LevelScene.getInstance().checkAndOpen(32, -1, -1);
                  waitState = 5;
                  result = 65536;
                  return result;
               default:
                  // An unexpected wait state resets to 0 and closes the text.
                  waitState = 0;
                  result = -1;
                  return result;
            }
         case 33:
            result = 34;
            break;
         default:
            result = -1;
      }

      return result;
   }

   /**
    * Each block runs when currentStep equals a reel offset or module threshold and the matching
    * item unlocks. Each block rebuilds the overlay, so if two thresholds are equal, the later
    * block's masks replace the earlier ones. Reel steps also store stars and save the profile
    * through checkAndApplyMove.
    */
   private static void showPendingStep() {
      if (currentStep == SlotBank.stepOffsets[1] && checkAndApplyMove(5, 0)) {
         LevelScene.getInstance().setPendingPos(SlotBank.getReel(0).getX() + 200.0F, SlotBank.getReel(0).getY() + 420.0F, false, false);
         LevelScene.getInstance().openLevelAt(12, SlotBank.getReel(0).getX() + 320.0F, SlotBank.getReel(0).getY() - 140.0F, 1, -1);
         showHighlights(new int[]{-1}, new int[]{4});
      }

      if (currentStep == SlotBank.stepOffsets[2] && checkAndApplyMove(6, 1)) {
         LevelScene.getInstance().setPendingPos(SlotBank.getReel(1).getX() + 200.0F, SlotBank.getReel(1).getY() + 420.0F, false, false);
         LevelScene.getInstance().openLevelAt(13, SlotBank.getReel(1).getX() + 340.0F, SlotBank.getReel(0).getY(), 1, -1);
         showHighlights(new int[]{-1}, new int[]{5});
      }

      if (currentStep == SlotBank.stepOffsets[3] && checkAndApplyMove(7, 1)) {
         LevelScene.getInstance().setPendingPos(SlotBank.getReel(1).getX() + 200.0F, SlotBank.getReel(1).getY() + 420.0F, false, false);
         LevelScene.getInstance().openLevelAt(14, SlotBank.getReel(1).getX() + 340.0F, SlotBank.getReel(0).getY(), 1, -1);
         showHighlights(new int[]{-1}, new int[]{5});
      }

      // Module steps only attempt the unlock; nothing is written to the profile.
      if (currentStep == ModuleManager.unlockThresholds[1] && canPerformMove(1, 1)) {
         LevelScene.getInstance().setPendingPos(0.0F, -80.0F, true, false);
         LevelScene.getInstance().openLevelAt(15, ModuleManager.getModuleX(0) + 230.0F, ModuleManager.getModuleY(0) + 580.0F, 1, -1);
         showHighlights(new int[]{-1}, new int[]{6});
      }

      if (currentStep == ModuleManager.unlockThresholds[2] && canPerformMove(2, 1)) {
         LevelScene.getInstance().setPendingPos(0.0F, -80.0F, true, false);
         LevelScene.getInstance().openLevelAt(17, ModuleManager.getModuleX(1) + 230.0F, ModuleManager.getModuleY(1) + 580.0F, 1, -1);
         showHighlights(new int[]{-1}, new int[]{7});
      }

      if (currentStep == ModuleManager.unlockThresholds[3] && canPerformMove(8, 1)) {
         LevelScene.getInstance().setPendingPos(0.0F, -80.0F, true, false);
         LevelScene.getInstance().openLevelAt(18, ModuleManager.getModuleX(2) + 230.0F, ModuleManager.getModuleY(2) + 580.0F, 1, -1);
         showHighlights(new int[]{-1}, new int[]{8});
      }

   }

   /**
    * Collects the indices of tiles whose kind is 12304 into an 8-slot array prefilled with -1.
    * Unused slots stay -1 and are skipped by showHighlights.
    */
   private static void showMatchHint() {
      int[] cells = ArrayUtils.newIntArray(8, -1);
      int count = 0;

      for(int index = 0; index < 81; ++index) {
         if (Board.getTileByIndex(index) != null && Board.getTileByIndex(index).kind == 12304) {
            cells[count] = index;
            ++count;
         }
      }

      // The pointer is placed 354 to the right of the text's x (694 against 340) and 132 further
      // along y.
      LevelScene.getInstance().setPendingPos(354.0F + 340.0F, (int) Board.rowY(8) + hudOffsetY + 132, false, false);
      LevelScene.getInstance().openLevelAt(10, 340.0F, (int) Board.rowY(8) + hudOffsetY, arrowType, -1);
      showHighlights(cells, null);
   }

   private static void showSpecialHint() {
      // Works like the match hint but selects cells of tile type 256, with room for 32 entries.
      int[] cells = ArrayUtils.newIntArray(32, -1);
      int count = 0;

      for(int index = 0; index < 81; ++index) {
         if (Board.getTileType(index) == 256) {
            cells[count] = index;
            ++count;
         }
      }

      LevelScene.getInstance().setPendingPos(740.0F, Board.rowY(8) + 320.0F, false, false);
      LevelScene.getInstance().openLevelAt(11, 400.0F, (int) Board.rowY(8) + hudOffsetY, arrowType, -1);
      showHighlights(cells, null);
   }

   /**
    * Tries to unlock the module with argument 3 and returns whether that succeeded. On success, it
    * records the module's star value in the given slot, persists the star pair, resets the level
    * timers and refills the reel.
    */
   private static boolean checkAndApplyMove(int module, int slotIndex) {
      boolean unlocked = LevelScreen.unlockItem(module, 3);
      if (unlocked) {
         int starFactor = ProfileStore2.fromExtendedType(module);
         // A -1 from fromExtendedType leaves the slot's old star value in place. The pair is still
         // stored and saved below.
         if (starFactor != -1) {
            StarRating.scorer.stars[slotIndex] = starFactor;
         }

         GameState.profile.storeIntPair(StarRating.scorer.stars);
         GameState.saves.saveProfile(GameState.profile);
         LevelScreen.instance.resetTimers();
         // Fills the reel to its maximum value.
         SlotBank.getReel(slotIndex).resetAndAdvance(SlotBank.getReel(slotIndex).getMax());
      }

      return unlocked;
   }

   private static boolean canPerformMove(int module, int limit) {
      // Only the unlock is attempted. Nothing is stored, unlike in checkAndApplyMove.
      return LevelScreen.unlockItem(module, 3);
   }

}
