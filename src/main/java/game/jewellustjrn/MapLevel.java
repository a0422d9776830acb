/*
 * Runs the scrolling level map: level chips, bonus chips and locks sit along a tall world that
 * scrolls, a tap on a reached level opens its play dialog, and a free-spin prize wheel sits on
 * top. afterLoad allocates the per-level sprite arrays and builds every lock and bonus chip.
 * onInit then reads profile progress, picks the scroll position, plays any pending result
 * animation and schedules follow-up dialogs. Each frame, updateLogic steps the scroller, which
 * rebuilds chips and background tiles only near the screen; onPreStart draws them and onStep draws
 * the wheel. The roulette runs onSpinPressed, then startRoulette on a release, then
 * showRouletteResult, with TimeManager timer 6 deciding when a spin is free.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.FileSlots;
import app.InputEvent;
import app.InputHandler;
import data.AdManager;
import data.Billing;
import data.CryptoUtils;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;
import data.ProfileStore2;
import data.TimeManager;
import java.util.Locale;
import game.engine.ArrayUtils;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.Scene;
import game.engine.SlideController;
import game.engine.SceneContainer;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import alrorio.jewellustjrn.scene.RateAppScene;
import alrorio.jewellustjrn.scene.StageScreen;
import game.text.Messages;

/**
 * Implements DispatchListener so onInit can register it with EventDispatcher and activate can
 * remove it again; of the listener callbacks, only onResult does any work.
 */
public class MapLevel extends BaseLevelScreen implements DispatchListener {
   /**
    * Map scene loaded from map_inner.bin. layerHandle(0) is the scrolled root that every chip,
    * lock, bonus and tile attaches to. Layer 3 is placed on the current level and flies to the
    * next one.
    */
   public Scene layers;
   // sprites of the roulette screen, shown and hidden together
   private static final int[] hiddenButtonIds = { 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37 };
   /**
    * Level to bring into view on the next onInit; -1 means none. Values of 10000 and up name a
    * bonus chip as 10000 plus its index. onInit consumes the value and sets it back to -1.
    */
   private int pendingLevel;
   /**
    * True while the first-visit roulette intro still has to run; onInit clears it once the intro
    * is scheduled or ruled out.
    */
   private boolean introPlaying;
   /**
    * While true, acceptEvent rejects all input so the result animation after a played level runs
    * undisturbed; the last scheduled step of that animation sets it back to false.
    */
   boolean selectionActive;
   /**
    * Level whose result animation onInit plays, using the same 10000 offset for bonus chips as
    * pendingLevel; -1 when none.
    */
   private int selectedIndex;
   /**
    * Forces a profile send on the next onInit whatever the profile state; onInit clears it after
    * sending.
    */
   private boolean savePending;
   /**
    * Level the marker stands on: unlockedLevel clamped to 699 so it always indexes inside
    * levelPositions.
    */
   int currentLevel;
   /**
    * Profile value 1: the last level already shown as reached. After onInit an ordinary value is
    * at most unlockedLevel - 1; values of 10000 and up name a bonus chip. While it lags further
    * behind, updateLogic pulses that chip.
    */
   private int maxUnlockedLevel;
   /**
    * Profile value 2: the highest level the player may open. Chip taps on levels above it are
    * ignored.
    */
   private int unlockedLevel;
   /**
    * Root layer scale: design width over the 800-unit map width. A design width of 1200, for
    * example, gives 1.5.
    */
   private float zoom;
   /**
    * Seconds left until the next free spin, counted down by updateRouletteTimer. Reaching zero or
    * below triggers a fresh read of timer 6.
    */
   float rouletteTimer;
   /**
    * Whole second last written to the countdown text, so the text is reformatted only once per
    * second.
    */
   float lastTimerSecond;
   /**
    * True when a spin is available or the countdown has ended. It stops the countdown and keeps
    * group 38 from being drawn.
    */
   boolean rouletteDone;
   /**
    * Result of isSecondaryEnabled. It selects frame 1 of sprite 6 and hides the group 9 button.
    */
   private boolean hasNotice;
   /**
    * Seconds until the group 9 animation is replayed; reset to 3 after each replay.
    */
   private float extenderTimer;
   /**
    * Time base of the sprite 0 pulse. It starts at -1, so the sine phase starts offset.
    */
   private float animTime;
   /**
    * Set by updateLockState when the spare stars cover the next target; updateLogic then pulses
    * sprite 0.
    */
   private boolean parallaxEnabled;
   /**
    * Whether layer 11 is drawn just above the highest shown level in onPreStart.
    */
   private boolean pathVisible;
   /**
    * Lives countdown in mm:ss form, rewritten in place once a second by the repeating timer set up
    * in onInit.
    */
   char[] timeText;
   /**
    * Chip sprite per level, -1 while the level is outside the visible band and has no sprite.
    */
   int[] itemChipIds;
   /**
    * Badge per level, created only for levels isSpecialStage accepts and -1 otherwise.
    */
   int[] itemBadgeIds;
   /**
    * One lock sprite per bonus index, all created in afterLoad. Its zOrder doubles as a flag: 0
    * means closed at lockPositions, 1 means moved to unlockPositions.
    */
   int[] lockIds;
   /**
    * Rating overlay per level, a child of the chip that is created and deleted together with it.
    */
   int[] itemLockIds;
   /**
    * One bonus chip per bonus index, all created in afterLoad and kept until activate.
    */
   int[] bonusIds;
   /**
    * Shadow child of each bonus chip. It is shown when the gold mission result is 100 and used for
    * the bonus reveal animation.
    */
   public int[] shadowIds;
   /**
    * Vertical drag scroller. Its positionY is added to the root layer's base y (offsetY + 1200)
    * whenever it moves.
    */
   private SlideController scroller;
   /**
    * Root layer y at the last chip rebuild. refreshVisibleChips does nothing until the root has
    * moved at least 358.4 units from it.
    */
   private float lastChipPosition;
   /**
    * Press position, used to tell a tap (less than 20 units of travel on each axis) from a drag.
    */
   private float touchStartX;
   private float touchStartY;
   /**
    * True between a press and its release, so moves and releases reach the scroller only for
    * presses it has seen.
    */
   private boolean touching;
   /**
    * Roulette press flag. A release spins or closes the wheel only when this is set.
    */
   private boolean dragging;
   private int maxSelections;
   private boolean tapLocked;
   /**
    * Time base of the bonus chip bounce.
    */
   private float animClock;
   /**
    * Time base of the pulse on the last reached chip.
    */
   private float pulseClock;
   /**
    * Background tile per 2048-unit strip of the world; -1 while the strip is far from the screen.
    */
   private int[] bgTileIds;
   /**
    * Eight (prize id, amount) pairs, one per wheel slot, filled by pickRoulettePrizes.
    */
   int[] chosenSlots;
   /**
    * Marks the slots that got their prize from the rare pool. startRoulette picks the winning slot
    * from these slots or from the others.
    */
   private boolean[] slotTaken;
   /**
    * Wheel slot the current spin lands on; showRouletteResult pays out this slot's prize.
    */
   int chosenIndex;
   /**
    * True from the start of a spin until its result sequence ends, so a second spin cannot start.
    */
   boolean rouletteSpinning;
   /**
    * Copies of the prize templates, one per slot, rotated into place around the wheel.
    */
   SpriteGroup[] wheels;
   /**
    * Map height in root layer units. Multiplied by the scale, it bounds the scroller and sets the
    * number of background tiles.
    */
   private int worldHeight;
   // x, y pairs of the level chips on the map
   int[] levelPositions;
   // x, y pairs of the bonus chips
   int[] bonusPositions;
   // x, y pairs of the closed locks
   private int[] lockPositions;
   // x, y pairs of the opened locks
   int[] unlockPositions;
   /**
    * Number of rare slots on the wheel, read from item group 88 in pickRoulettePrizes. It is
    * static, so all instances share it, and startRoulette depends on a prior pickRoulettePrizes
    * call.
    */
   private static int chosenCount = -1;

   public final void log(String message) {
   }

   /**
    * Sets the flag that onInit checks before sending the profile.
    */
   public void requestProfileSend() {
      this.savePending = true;
   }

   public void cancelProfileSend() {
      this.savePending = false;
   }

   /**
    * Marks a level for the result animation in the next onInit; pass 10000 plus a bonus index for
    * a bonus chip.
    */
   public void setSelectedLevel(int level) {
      this.selectionActive = true;
      this.selectedIndex = level;
   }

   public void clearSelection() {
      this.selectionActive = false;
      this.selectedIndex = -1;
   }

   /**
    * Values of 10000 and up refer to bonus chips; onInit reads and then clears the value.
    */
   public void setPendingLevel(int level) {
      this.pendingLevel = level;
   }

   /**
    * Sets defaults and the fixed map tables only; sprites are created later, in afterLoad and
    * onInit.
    */
   public MapLevel() {
      this.layers = new Scene();
      this.pendingLevel = -1;
      this.introPlaying = false;
      this.selectionActive = false;
      this.selectedIndex = -1;
      this.savePending = false;
      this.currentLevel = 0;
      this.maxUnlockedLevel = 0;
      this.unlockedLevel = 0;
      this.zoom = 1.0F;
      this.rouletteTimer = 0.0F;
      this.lastTimerSecond = 0.0F;
      this.rouletteDone = false;
      this.hasNotice = false;
      this.extenderTimer = 0.0F;
      this.animTime = -1.0F;
      this.parallaxEnabled = false;
      this.pathVisible = false;
      this.timeText = new char[]{'0', '0', ':', '0', '0'};
      this.itemChipIds = null;
      this.itemBadgeIds = null;
      this.lockIds = null;
      this.itemLockIds = null;
      this.bonusIds = null;
      this.shadowIds = null;
      this.scroller = null;
      this.lastChipPosition = 0.0F;
      this.touchStartX = 0.0F;
      this.touchStartY = 0.0F;
      this.touching = false;
      this.dragging = false;
      this.maxSelections = 3;
      this.tapLocked = false;
      this.animClock = 0.0F;
      this.pulseClock = 0.0F;
      this.bgTileIds = null;
      this.chosenSlots = new int[16];
      this.slotTaken = new boolean[8];
      this.chosenIndex = -1;
      this.rouletteSpinning = false;
      this.wheels = null;
      this.worldHeight = 35260;
      // Ordered along the path, so pair i is level i; y grows more negative as the path climbs.
      // Its pair count sets the length of the per-level arrays built in afterLoad.
      this.levelPositions = new int[]{222, -230, 367, -279, 477, -349, 482, -448, 399, -519, 336, -602, 387, -692, 494, -755, 583, -832, 521, -911, 433, -974, 359, -1045, 367, -1132, 438, -1201, 519, -1260, 568, -1400, 496, -1459, 423, -1524, 376, -1595, 360, -1680, 369, -1767, 405, -1850, 410, -1935, 380, -2020, 327, -2102, 279, -2179, 252, -2262, 278, -2350, 349, -2423, 421, -2487, 382, -2568, 286, -2625, 200, -2688, 168, -2777, 243, -2851, 365, -2898, 489, -2939, 573, -3015, 510, -3106, 381, -3162, 255, -3207, 192, -3286, 276, -3357, 382, -3423, 434, -3517, 407, -3605, 327, -3674, 225, -3731, 136, -3794, 98, -3871, 153, -3950, 265, -4000, 386, -4038, 505, -4082, 595, -4144, 590, -4235, 500, -4304, 418, -4371, 494, -4440, 515, -4524, 475, -4601, 382, -4665, 278, -4719, 193, -4780, 146, -4858, 161, -4939, 230, -5005, 335, -5057, 444, -5098, 489, -5169, 447, -5244, 403, -5321, 419, -5400, 481, -5469, 532, -5552, 519, -5638, 474, -5722, 382, -5791, 280, -5847, 192, -5919, 184, -6008, 265, -6073, 383, -6116, 502, -6154, 608, -6197, 683, -6266, 655, -6352, 562, -6419, 501, -6483, 572, -6546, 576, -6627, 502, -6693, 413, -6745, 323, -6800, 265, -6867, 281, -6941, 365, -6996, 468, -7033, 571, -7067, 654, -7115, 660, -7187, 589, -7246, 490, -7288, 389, -7324, 289, -7359, 188, -7397, 127, -7456, 182, -7521, 268, -7571, 340, -7621, 370, -7688, 318, -7751, 246, -7802, 165, -7852, 103, -7915, 101, -7989, 178, -8044, 276, -8081, 376, -8116, 475, -8149, 574, -8183, 652, -8234, 650, -8309, 576, -8365, 482, -8403, 379, -8439, 275, -8475, 175, -8513, 128, -8581, 197, -8644, 288, -8695, 358, -8764, 369, -8848, 295, -8922, 220, -8991, 224, -9069, 292, -9130, 383, -9182, 474, -9233, 511, -9303, 447, -9364, 362, -9419, 291, -9483, 285, -9562, 350, -9633, 420, -9695, 454, -9773, 413, -9849, 328, -9912, 290, -9987, 332, -10056, 415, -10113, 511, -10164, 586, -10227, 551, -10302, 467, -10358, 387, -10421, 359, -10502, 406, -10570, 484, -10634, 556, -10694, 547, -10765, 479, -10817, 386, -10856, 288, -10885, 191, -10913, 103, -10949, 73, -11011, 157, -11058, 265, -11082, 374, -11101, 485, -11118, 597, -11136, 696, -11164, 720, -11232, 622, -11276, 506, -11295, 381, -11309, 268, -11322, 157, -11345, 74, -11392, 110, -11456, 225, -11492, 344, -11506, 469, -11516, 584, -11529, 700, -11560, 711, -11633, 605, -11674, 478, -11692, 364, -11708, 257, -11737, 205, -11799, 256, -11862, 350, -11906, 448, -11940, 547, -11974, 647, -12007, 698, -12065, 619, -12117, 506, -12141, 392, -12154, 279, -12168, 167, -12189, 80, -12230, 88, -12298, 162, -12352, 260, -12390, 361, -12424, 460, -12457, 556, -12489, 631, -12534, 640, -12601, 584, -12654, 497, -12696, 400, -12731, 302, -12766, 204, -12800, 118, -12843, 122, -12909, 193, -12960, 274, -13007, 334, -13065, 354, -13133, 314, -13198, 244, -13250, 169, -13299, 117, -13357, 119, -13425, 183, -13480, 275, -13517, 371, -13550, 465, -13581, 559, -13611, 642, -13649, 685, -13712, 642, -13775, 560, -13820, 467, -13854, 373, -13888, 283, -13919, 195, -13952, 142, -14009, 190, -14068, 265, -14113, 344, -14166, 388, -14233, 395, -14303, 397, -14374, 518, -14374, 644, -14375, 643, -14445, 643, -14519, 642, -14593, 519, -14593, 397, -14593, 277, -14593, 157, -14593, 157, -14668, 157, -14742, 157, -14815, 276, -14815, 399, -14815, 521, -14815, 643, -14815, 644, -14887, 643, -14959, 642, -15032, 520, -15033, 396, -15033, 277, -15033, 157, -15034, 157, -15106, 157, -15181, 157, -15254, 277, -15254, 396, -15254, 520, -15254, 647, -15254, 647, -15328, 635, -15399, 574, -15458, 482, -15496, 388, -15530, 296, -15563, 200, -15596, 117, -15639, 125, -15708, 200, -15758, 279, -15802, 336, -15860, 350, -15927, 312, -15991, 243, -16044, 169, -16091, 116, -16150, 114, -16216, 177, -16268, 263, -16305, 357, -16337, 454, -16369, 549, -16401, 635, -16438, 683, -16493, 654, -16556, 585, -16603, 497, -16635, 407, -16666, 317, -16700, 224, -16732, 147, -16777, 165, -16842, 234, -16890, 309, -16932, 364, -16987, 391, -17052, 360, -17116, 297, -17168, 234, -17221, 228, -17289, 279, -17347, 351, -17393, 431, -17437, 471, -17495, 425, -17554, 355, -17602, 286, -17650, 237, -17707, 246, -17774, 299, -17831, 361, -17882, 435, -17930, 501, -17981, 514, -18048, 468, -18108, 400, -18158, 352, -18220, 372, -18287, 434, -18339, 512, -18386, 585, -18435, 574, -18502, 485, -18540, 379, -18556, 273, -18571, 176, -18599, 124, -18658, 168, -18721, 249, -18763, 341, -18795, 437, -18827, 533, -18859, 631, -18894, 696, -18948, 681, -19016, 604, -19070, 508, -19108, 413, -19141, 319, -19174, 224, -19208, 157, -19261, 201, -19324, 280, -19373, 357, -19424, 401, -19487, 394, -19559, 337, -19620, 266, -19674, 240, -19743, 289, -19805, 369, -19859, 460, -19908, 540, -19966, 549, -20040, 695, -20046, 695, -20121, 695, -20198, 695, -20271, 695, -20347, 695, -20423, 695, -20500, 695, -20577, 695, -20654, 695, -20729, 568, -20730, 443, -20730, 319, -20730, 114, -20730, 114, -20803, 114, -20877, 314, -20877, 441, -20877, 569, -20877, 696, -20877, 696, -20949, 696, -21022, 696, -21095, 568, -21095, 442, -21095, 315, -21095, 190, -21095, 70, -21095, 70, -21171, 70, -21248, 70, -21327, 191, -21327, 316, -21327, 441, -21327, 569, -21327, 696, -21327, 699, -21535, 556, -21542, 449, -21556, 350, -21522, 246, -21547, 136, -21539, 180, -21619, 287, -21638, 396, -21650, 503, -21662, 609, -21679, 704, -21713, 721, -21782, 633, -21824, 529, -21843, 422, -21853, 315, -21861, 208, -21874, 109, -21903, 82, -21968, 166, -22011, 268, -22030, 373, -22043, 477, -22059, 568, -22092, 595, -22155, 538, -22212, 448, -22251, 353, -22284, 257, -22314, 164, -22346, 101, -22400, 170, -22457, 276, -22482, 384, -22495, 493, -22507, 599, -22524, 697, -22556, 732, -22622, 670, -22681, 578, -22721, 481, -22754, 384, -22787, 287, -22818, 196, -22857, 155, -22923, 202, -22987, 288, -23033, 385, -23068, 483, -23103, 580, -23137, 670, -23175, 688, -23245, 602, -23288, 496, -23308, 388, -23320, 281, -23334, 178, -23357, 100, -23404, 127, -23474, 210, -23524, 309, -23559, 407, -23593, 508, -23626, 605, -23661, 670, -23718, 648, -23790, 568, -23841, 474, -23878, 374, -23913, 275, -23948, 179, -23984, 134, -24047, 197, -24107, 280, -24154, 348, -24211, 379, -24282, 348, -24354, 276, -24409, 196, -24461, 139, -24524, 150, -24595, 225, -24649, 327, -24687, 430, -24721, 533, -24756, 634, -24791, 703, -24847, 688, -24918, 613, -24971, 165, -25219, 220, -25281, 301, -25330, 375, -25383, 413, -25449, 395, -25519, 327, -25576, 253, -25624, 187, -25681, 169, -25754, 230, -25813, 323, -25854, 422, -25888, 522, -25922, 621, -25953, 707, -25992, 743, -26057, 699, -26122, 612, -26164, 516, -26199, 422, -26234, 324, -26267, 232, -26305, 210, -26375, 280, -26429, 364, -26477, 425, -26533, 443, -26602, 393, -26665, 313, -26720, 313, -26800, 197, -26801, 81, -26801, 81, -26878, 81, -26952, 81, -27036, 82, -27108, 198, -27108, 310, -27108, 422, -27108, 534, -27108, 646, -27108, 646, -27187, 646, -27264, 646, -27343, 535, -27343, 423, -27343, 309, -27343, 197, -27343, 86, -27343, 86, -27419, 86, -27498, 86, -27576, 86, -27654, 197, -27655, 310, -27655, 424, -27655, 536, -27655, 646, -27655, 646, -27731, 517, -27858, 422, -27893, 327, -27927, 231, -27961, 139, -27998, 108, -28063, 174, -28119, 256, -28165, 322, -28220, 351, -28288, 325, -28357, 258, -28412, 181, -28460, 119, -28517, 110, -28589, 175, -28646, 269, -28685, 368, -28719, 466, -28752, 566, -28785, 653, -28827, 679, -28894, 622, -28958, 534, -29000, 438, -29034, 342, -29068, 246, -29102, 159, -29144, 161, -29215, 236, -29269, 319, -29316, 375, -29379, 385, -29453, 331, -29517, 254, -29568, 178, -29623, 139, -29691, 181, -29760, 270, -29804, 367, -29838, 484, -29886, 503, -29957, 443, -30019, 360, -30065, 273, -30110, 198, -30164, 150, -30232, 156, -30304, 206, -30371, 289, -30423, 388, -30460, 474, -30505, 487, -30580, 441, -30646, 405, -30716, 426, -30790, 483, -30854, 532, -30918, 533, -30992, 486, -31058, 407, -31113, 323, -31161, 236, -31209, 158, -31262, 109, -31328, 111, -31404, 227, -31404, 339, -31404, 451, -31404, 563, -31404, 675, -31404, 675, -31483, 675, -31560, 675, -31639, 564, -31639, 452, -31639, 338, -31639, 226, -31639, 112, -31639, 112, -31715, 112, -31794, 112, -31872, 112, -31950, 223, -31951, 336, -31951, 450, -31951, 562, -31951, 673, -31951, 673, -32029, 673, -32111, 665, -32188, 608, -32251, 525, -32299, 499, -32365, 572, -32418, 583, -32492, 550, -32562, 478, -32618, 391, -32663, 307, -32711, 240, -32770, 209, -32841, 234, -32914, 298, -32974, 386, -33020, 489, -33055, 552, -33114, 530, -33188, 482, -33257, 468, -33332, 511, -33401, 574, -33464, 593, -33537, 568, -33611, 499, -33669, 442, -33736, 558, -33736, 674, -33735, 677, -33813, 677, -33892, 677, -33969, 678, -34044, 564, -34044, 452, -34044, 340, -34044, 228, -34044, 116, -34044, 116, -34119, 116, -34199, 116, -34277, 226, -34277, 338, -34277, 450, -34277, 562, -34277, 674, -34277, 674, -34356, 674, -34434, 675, -34511, 675, -34588, 563, -34589};
      // bonusPositions, lockPositions and unlockPositions each hold 28 pairs and share one index,
      // so lock k, its open spot and bonus chip k belong together.
      this.bonusPositions = new int[]{623, -1119, 201, -2446, 90, -3555, 571, -4712, 302, -5540, 84, -6485, 58, -7556, 661, -8440, 133, -9374, 609, -10487, 97, -11555, 637, -12769, 671, -13861, 464, -15334, 638, -16685, 113, -18244, 492, -19651, 637, -21164, 627, -22287, 656, -23497, 100, -24761, 144, -26055, 661, -27475, 626, -29619, 584, -31162, 187, -32049, 644, -33272, 98, -34386};
      // Closed lock spots. updateLogic bobs closed locks around these y values.
      this.lockPositions = new int[]{167, -1346, 594, -2518, 629, -3507, 234, -4609, 185, -5606, 387, -6659, 361, -7292, 246, -8397, 475, -9616, 164, -10664, 650, -11486, 170, -12720, 546, -14179, 280, -15210, 222, -16648, 205, -18144, 89, -19795, 233, -20945, 204, -22755, 367, -23514, 636, -24721, 635, -26629, 151, -27254, 610, -29301, 135, -31176, 489, -32178, 188, -33331, 749, -34696};
      // Spots that opened locks move to, and where the unlock animation in onInit ends.
      this.unlockPositions = new int[]{646, -1209, 223, -2536, 113, -3645, 593, -4802, 323, -5629, 106, -6575, 80, -7647, 683, -8530, 155, -9464, 632, -10576, 119, -11645, 660, -12862, 682, -13956, 478, -15410, 661, -16776, 132, -18347, 519, -19746, 643, -21244, 642, -22377, 683, -23588, 121, -24861, 152, -26144, 689, -27565, 649, -29713, 607, -31260, 213, -32138, 665, -33373, 116, -34487};
   }

   /**
    * Prepares a visit to the map. It reads profile progress, chooses where to scroll, plays the
    * pending result animation, and then schedules dialogs, ads and data sends. It reads bonusIds
    * and itemChipIds, which afterLoad allocates, so content must be loaded before this runs.
    */
   @Override
   public void onInit() {
      this.log("MapLevel.init 1");
      super.onInit();
      RateAppScene.onStart();
      // Cancels timers registered for this screen before scheduling new ones, so repeated inits do
      // not stack callbacks.
      GameState.timer.cancelAll(this);
      // Runs once a second. Group 2 is shown only while bit value 0 is below the decoded limit.
      // When shown, the seconds left are split into minutes written at index 0 and seconds written
      // at index 3, keeping the colon at index 2; 125 seconds, for example, gives 2 and 5.
      GameState.timer.scheduleRepeating(this, new Runnable() {
         @Override
         public void run() {
            MapLevel.this.getGroup(2).visible = GameState.profile.getBitValue(0) < CryptoUtils.decodeValue(ProfileStore2.levelLimits);
            if (MapLevel.this.getGroup(2).visible) {
               int secondsLeft = TimeManager.getLifeSecondsLeft();
               int minutes = secondsLeft / 60;
               EngineUtils.formatDigits(minutes, MapLevel.this.timeText, 0, 2, true);
               EngineUtils.formatDigits(secondsLeft - minutes * 60, MapLevel.this.timeText, 3, 2, true);
               MapLevel.this.getText(4).layout(MapLevel.this.timeText, 5, true);
            }
         }
      }, 1.0F, true);
      EventDispatcher.getInstance().addListener(this);
      // An ordinary maxUnlockedLevel at or beyond unlockedLevel is pulled back to unlockedLevel -
      // 1 and saved; 12 with unlockedLevel 12 becomes 11. Values of 10000 and up are bonus
      // references and are left alone.
      this.unlockedLevel = GameState.profile.getProfileValue(2);
      this.maxUnlockedLevel = GameState.profile.getProfileValue(1);
      if (this.maxUnlockedLevel < 10000 && this.maxUnlockedLevel >= this.unlockedLevel) {
         this.maxUnlockedLevel = this.unlockedLevel - 1;
         GameState.profile.setValue(1, this.maxUnlockedLevel);
      }

      this.log("MapLevel.init 2");
      // Hides the roulette sprites and prize templates before any wheel is built.
      this.resetButtons();
      this.rouletteTimer = 0.0F;
      this.lastTimerSecond = 0.0F;
      this.rouletteDone = false;
      this.introPlaying = true;
      // Sprite 1 starts hidden. It is shown below only when the intro is skipped, the player is at
      // level 25 or above and item group 88 exists.
      SpriteManager.visible[this.spriteHandle(1)] = false;
      // Wheels are built only when item group 88 holds the roulette config, since every roulette
      // path reads that group.
      if (GameState.cache.findGroup(88) != null) {
         this.createRouletteWheels();
      }

      // The intro is skipped when timer 6 is not positive, the config is missing or unlockedLevel
      // is below 25.
      if (TimeManager.checkTimer(6, true, false) <= 0 || GameState.cache.findGroup(88) == null || this.unlockedLevel < 25) {
         this.introPlaying = false;
         SpriteManager.visible[this.spriteHandle(1)] = this.unlockedLevel >= 25 && GameState.cache.findGroup(88) != null;
      }

      // Both branches clamp to 699, the last level index. Only a crystal stage at exactly 700
      // keeps selectionActive, so its animation can still play.
      this.currentLevel = this.unlockedLevel;
      if (this.currentLevel >= 700) {
         if (this.currentLevel == 700 && StageUtil.isCrystalStage(this.selectedIndex)) {
            this.currentLevel = 699;
         } else {
            this.currentLevel = 699;
            this.selectionActive = false;
         }
      }

      // Places the marker on the current level before any animation moves it.
      SpriteManager.setPosition(this.layers.layerHandle(3), (float)this.levelPositions[this.currentLevel * 2], (float)this.levelPositions[this.currentLevel * 2 + 1], 0.0F);
      // The intro takes priority over a result animation.
      if (this.introPlaying) {
         this.selectionActive = false;
      }

      this.log("MapLevel.init 4");
      // The scroll range runs from 0 to the scaled world height minus one screen. When pathVisible
      // is set below, it is narrowed to end at the shown level.
      this.scroller = new SlideController();
      this.scroller.setMaxSpeedRatio(900.0F);
      this.scroller.setSensitivity(1.0F);
      this.scroller
         .setBounds(
            0.0F,
            (float)this.worldHeight * SpriteManager.scaleX[this.layers.layerHandle(0)] - Viewport.designHeight
         );
      // Level used for focusing and for placing layer 11, clamped the same way as currentLevel.
      int shownLevel = this.unlockedLevel;
      if (this.unlockedLevel >= 700) {
         shownLevel = 699;
      }

      // Refreshes the bonus chips so their transforms are current when getTranslateY reads one of
      // them below.
      for (int index = 0; index < this.bonusIds.length; index++) {
         if (this.bonusIds[index] != -1) {
            SpriteManager.refreshSprite(this.bonusIds[index]);
         }
      }

      int rootLayer = this.layers.layerHandle(0);
      // Screen y of the shown level: its map y times the root scale, plus the root y.
      float focusY = (float)this.levelPositions[shownLevel * 2 + 1] * SpriteManager.scaleX[rootLayer] + SpriteManager.posY[rootLayer];
      // With no pending level, the view focuses on the last reached level.
      if (this.pendingLevel == -1) {
         this.pendingLevel = this.maxUnlockedLevel;
      }

      if (this.pendingLevel != -1) {
         // A bonus reference moves the focus to that bonus chip only when its stage is below
         // unlockedLevel. An ordinary one moves it only when below unlockedLevel and within the
         // chip array. Otherwise the focus stays on the shown level.
         if (this.pendingLevel >= 10000) {
            if (this.pendingLevel - 10000 < this.bonusIds.length
               && StageUtil.toCrystalLevel(this.pendingLevel) < this.unlockedLevel) {
               focusY = (float)((int)SpriteManager.getTranslateY(this.bonusIds[this.pendingLevel - 10000]));
            }
         } else if (this.pendingLevel < this.unlockedLevel && this.pendingLevel < this.itemChipIds.length) {
            focusY = (float)this.levelPositions[this.pendingLevel * 2 + 1] * SpriteManager.scaleX[rootLayer]
               + SpriteManager.posY[rootLayer];
         }

         this.pendingLevel = -1;
      }

      // A focus below screen y 600 is scrolled up to 600, clamped so the view stays inside the
      // world. With offsetY 0, scale 1 and a level at y -2000: root 1200 gives focusY -800, so
      // positionY is 1400, the root moves to 2600 and the level lands at 2600 - 2000 = 600.
      if (focusY < 600.0F) {
         this.scroller.positionY = 600 - (int)focusY;
         if (Viewport.offsetY * 2 + 1200 + this.scroller.positionY > this.worldHeight) {
            this.scroller.positionY = this.worldHeight - (Viewport.offsetY * 2 + 1200);
         }

         SpriteManager.setPositionXY(
            this.layers.layerHandle(0),
            (float)(0 - Viewport.offsetX),
            (float)(Viewport.offsetY + 1200 + this.scroller.positionY)
         );
      }

      this.log("MapLevel.init 3");
      // Zeroing the last rebuild position makes refreshVisibleChips rebuild now, unless the root
      // sits within 358.4 of zero.
      this.lastChipPosition = 0.0F;
      this.refreshVisibleChips();
      this.log("MapLevel.init 31");
      // No result animation plays while the last reached level lags more than one level behind
      // unlockedLevel.
      if (this.maxUnlockedLevel < this.unlockedLevel - 1) {
         this.selectionActive = false;
      }

      if (this.selectionActive) {
         int selected = this.selectedIndex;
         // Bonus result: the shadow starts transparent at five times its size. It fades in at 0.5
         // s and shrinks and fades at 1.2 s. At 1.7 s particles burst at the bonus chip, input is
         // released and a rate prompt may open.
         if (this.selectedIndex >= 10000) {
            selected -= 10000;
            // Final copy of the index for the delayed runnables.
            final int bonus = selected;
            SpriteManager.setColorRgba(this.shadowIds[selected], 1.0F, 1.0F, 1.0F, 0.0F);
            SpriteManager.setScaleXY(this.shadowIds[selected], 5.0F, 5.0F);
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  SpriteManager.setEffect(MapLevel.this.shadowIds[bonus], 1.0F, 1.0F, 1.0F, 1.0F, 0.7F, 2);
                  SpriteManager.fadeColorTo(MapLevel.this.shadowIds[bonus], 1.0F, 1.0F, 1.0F, 0.7F, 2);
               }
            }, 0.5F);
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  SpriteManager.fadeColorTo(MapLevel.this.shadowIds[bonus], 1.3F, 1.3F, 1.0F, 0.5F, 7);
               }
            }, 1.2F);
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  int effect = ParticleManager.instance.spawnEffect(4);
                  if (effect != -1) {
                     // The effect is reparented under the bonus chip's parent so it scrolls with
                     // the map.
                     NodeStore.setParent(
                        ParticleManager.instance.getHandle(effect), NodeStore.getParent(MapLevel.this.bonusIds[bonus])
                     );
                     ParticleManager.instance
                        .setPosition(effect, (float)MapLevel.this.bonusPositions[bonus * 2], (float)MapLevel.this.bonusPositions[bonus * 2 + 1], 1.0F);
                  }
                  ParticleManager.instance.startNow(effect);
                  MapLevel.this.selectionActive = false;
                  RateAppScene.tryShowRate();
               }
            }, 1.7F);
         } else {
            // The marker flies to the next level, clamped to 699. At 699 nextLevel equals the
            // level, and the flight and its sound are skipped.
            int next = this.selectedIndex + 1;
            if (next >= 700) {
               next = 699;
            }

            final int nextLevel = next;
            final int level = selected;
            SpriteManager.setPosition(
               this.layers.layerHandle(3),
               (float)this.levelPositions[selected * 2],
               (float)this.levelPositions[selected * 2 + 1],
               0.0F
            );
            // Type-10 stages start on chip frame 3 and others on 0, with the rating overlay and
            // badge hidden, so the delayed step below can reveal the new result.
            int[] stage = StageUtil.getStageData(selected);
            int frame = stage[1] == 10 ? 3 : 0;
            if (this.itemChipIds[selected] != -1) {
               SpriteManager.setFrame(this.itemChipIds[selected], frame);
            }

            if (this.itemLockIds[selected] != -1) {
               SpriteManager.visible[this.itemLockIds[selected]] = false;
            }

            if (this.itemBadgeIds[selected] != -1) {
               SpriteManager.visible[this.itemBadgeIds[selected]] = false;
            }

            // At 0.5 s the chip takes its real frame from the stored result: for type 10, 4 if
            // positive else 3; for others, 1 or 0. The overlay shows frame rating - 1, the badge
            // shows only while the result is 0 or less, particles burst on the chip and the marker
            // flies on.
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  int result = GameState.profile.getProfileValue(level + 28);
                  int[] stageData = StageUtil.getStageData(level);
                  byte chipFrame = 0;
                  if (stageData != null) {
                     if (stageData[1] == 10) {
                        chipFrame = (byte)(result > 0 ? 4 : 3);
                     } else {
                        chipFrame = (byte)(result > 0 ? 1 : 0);
                     }
                  }

                  if (MapLevel.this.itemChipIds[level] != -1) {
                     SpriteManager.setFrame(MapLevel.this.itemChipIds[level], chipFrame);
                  }

                  int rating = StageUtil.getRatingLevel(level, result);
                  if (MapLevel.this.itemLockIds[level] != -1) {
                     SpriteManager.visible[MapLevel.this.itemLockIds[level]] = rating > 0;
                     if (rating > 0) {
                        SpriteManager.setFrame(MapLevel.this.itemLockIds[level], rating - 1);
                     }
                  }

                  if (MapLevel.this.itemBadgeIds[level] != -1) {
                     SpriteManager.visible[MapLevel.this.itemBadgeIds[level]] = result <= 0;
                  }

                  int effect = ParticleManager.instance.spawnEffect(4);
                  if (effect != -1) {
                     // Particles hang from the root layer so they scroll with the map.
                     NodeStore.setParent(
                        ParticleManager.instance.getHandle(effect), MapLevel.this.layers.layerHandle(0)
                     );
                     ParticleManager.instance
                        .setPosition(
                           effect,
                           (float)MapLevel.this.levelPositions[level * 2],
                           (float)MapLevel.this.levelPositions[level * 2 + 1],
                           1.0F
                        );
                  }
                  ParticleManager.instance.startNow(effect);
                  if (nextLevel != level) {
                     SoundPlayer.instance.playSound(R.raw.menu_fly);
                     SpriteManager.setPositionAnimated(
                        MapLevel.this.layers.layerHandle(3),
                        (float)MapLevel.this.levelPositions[nextLevel * 2],
                        (float)MapLevel.this.levelPositions[nextLevel * 2 + 1],
                        0.0F,
                        1.0F,
                        1
                     );
                  }
               }
            }, 0.5F);
            // A crystal stage also opens its lock; the lock index is stage field 13 minus 10000.
            // The lock is set to its closed spot with zOrder 1, which also stops updateLogic
            // bobbing it. It moves to its open spot at 1.5 s, bonus particles release input at 2.5
            // s, and LevelScene step 30 may follow at 3 s.
            if (StageUtil.isCrystalStage(selected)) {
               final int lock = stage[13] - 10000;
               SpriteManager.setPositionXY(
                  this.lockIds[lock],
                  (float)this.lockPositions[lock * 2],
                  (float)this.lockPositions[lock * 2 + 1]
               );
               SpriteManager.zOrder[this.lockIds[lock]] = 1;
               GameState.timer.schedule(this, new Runnable() {
                  @Override
                  public void run() {
                     SpriteManager.setPositionAnimated(
                        MapLevel.this.lockIds[lock],
                        (float)MapLevel.this.unlockPositions[lock * 2],
                        (float)MapLevel.this.unlockPositions[lock * 2 + 1],
                        0.0F,
                        1.0F,
                        1
                     );
                  }
               }, 1.5F);
               GameState.timer.schedule(this, new Runnable() {
                  @Override
                  public void run() {
                     int effect = ParticleManager.instance.spawnEffect(4);
                     if (effect != -1) {
                        NodeStore.setParent(
                           ParticleManager.instance.getHandle(effect),
                           NodeStore.getParent(MapLevel.this.bonusIds[lock])
                        );
                        ParticleManager.instance
                           .setPosition(
                              effect,
                              (float)MapLevel.this.bonusPositions[lock * 2],
                              (float)MapLevel.this.bonusPositions[lock * 2 + 1],
                              1.0F
                           );
                     }
                     ParticleManager.instance.startNow(effect);
                     MapLevel.this.selectionActive = false;
                  }
               }, 2.5F);
               if (LevelScene.getInstance().canPlay(2, 1, 30)) {
                  GameState.timer.schedule(this, new Runnable() {
                     @Override
                     public void run() {
                        LevelScene.getInstance().setPendingPos(50.0F, -84.0F, true, false);
                        LevelScene.getInstance().checkAndOpen(2, 1, 30);
                     }
                  }, 3.0F);
               }
            } else {
               // Ordinary result: input is released at 2.5 s. At level 23 LevelScene step 31 is
               // tried instead of the rate prompt, and if the tried dialog opens, nothing more
               // happens. Otherwise, when no GUI set is visible, the play dialog for the current
               // level opens as a chip tap would.
               GameState.timer.schedule(this, new Runnable() {
                  @Override
                  public void run() {
                     MapLevel.this.selectionActive = false;
                     if (MapLevel.this.currentLevel == 23
                        ? LevelScene.getInstance().checkAndOpen(31, 1, -1)
                        : RateAppScene.tryShowRate()) {
                        return;
                     }

                     if (GuiSetManager.get().isAnyVisible()) {
                        return;
                     }

                     boolean crystal = StageUtil.isCrystalStage(MapLevel.this.currentLevel);
                     // Same choice as a chip tap in handleEvent, and the two must be kept in step:
                     // with bit value 0 positive, the chip shrinks and dialog 6 (crystal) or 5
                     // opens; otherwise set 1 opens if item group 0 is loaded.
                     if (GameState.profile.getBitValue(0) > 0) {
                        if (MapLevel.this.itemChipIds[MapLevel.this.currentLevel] != -1) {
                           SpriteManager.setScaleXY(MapLevel.this.itemChipIds[MapLevel.this.currentLevel], 0.9F, 0.9F);
                           SpriteManager.fadeColorTo(
                              MapLevel.this.itemChipIds[MapLevel.this.currentLevel],
                              1.0F,
                              1.0F,
                              1.0F,
                              0.3F,
                              5
                           );
                        }

                        if (crystal) {
                           GuiSetManager.get().showWithDelay(6, MapLevel.this.currentLevel);
                        } else {
                           GuiSetManager.get().showWithDelay(5, MapLevel.this.currentLevel);
                        }
                     } else if (GameState.cache.findGroup(0) != null) {
                        GuiSetManager.get().showWithTransition(1);
                     } else {
                        DataStore.showMessage("Warning: Items is not loaded yet.");
                     }
                  }
               }, 2.5F);
            }
         }
      }

      // screenSpan is one 1200-unit screen in map units, 1000 at scale 1.2. With worldHeight 35260
      // and that scale, a shown level with y below -33700 leaves layer 11 hidden and the full
      // scroll range in place. Otherwise layer 11 is placed 40 units above one screen beyond the
      // level, and the scroll range ends one screen past it.
      this.pathVisible = true;
      int screenSpan = (int)(1200.0F / SpriteManager.scaleX[this.layers.layerHandle(0)]);
      if (this.levelPositions[shownLevel * 2 + 1] < -(this.worldHeight - 560) + screenSpan) {
         this.pathVisible = false;
      } else {
         SpriteManager.setPositionXY(
            this.layers.layerHandle(11), 0.0F, (float)(this.levelPositions[shownLevel * 2 + 1] - screenSpan - 40)
         );
         this.scroller
            .setBounds(
               0.0F,
               (float)Math.abs(this.levelPositions[shownLevel * 2 + 1]) * SpriteManager.scaleX[this.layers.layerHandle(0)]
                  + 1200.0F
                  - Viewport.designHeight
            );
      }

      // Intro: a synthetic button command 1 at 0.5 s opens the roulette through handleEvent, and
      // LevelScene step 28 is tried 0.02 s later.
      if (this.introPlaying) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               InputEvent event = new InputEvent();
               event.type = 20;
               event.code = 1;
               event.x = -1;
               MapLevel.this.handleEvent(event);
            }
         }, 0.5F);
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               LevelScene.getInstance().checkAndOpen(28, 1, 150);
            }
         }, 0.52F);
         this.introPlaying = false;
      } else if (!this.selectionActive || !RateAppScene.onStop()) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               AdManager.showInterstitial(1);
            }
         }, 2.0F);
      }

      // LevelScene step 2 is tried at 0.3 s when its canPlay check passes.
      if (LevelScene.getInstance().canPlay(0, 1, 2)) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               LevelScene.getInstance().setPendingPos(50.0F, -84.0F, true, false);
               LevelScene.getInstance().checkAndOpen(0, 1, 2);
            }
         }, 0.3F);
      }

      // Layer 1 gets a y scale of 2; updateLogic keeps it 1400 units below the root.
      NodeStore.scaleY[this.layers.layerHandle(1)] = 2.0F;
      this.log("MapLevel.init 5");
      this.updateLockState();
      this.log("MapLevel.init 51");
      this.grantFirstMissionReward();
      this.refreshCounters();
      this.log("MapLevel.init 6");
      // Stored data is sent at 0.1 s when billing is set up and there are purchases, enough data,
      // or an expired statistics timer.
      if (Billing.isSetup()
         && (
            Billing.hasPurchases()
               || Billing.hasEnoughData(GameState.profile.isExtraEnabled())
               || TimeManager.isStatisticsTimerExpired()
         )) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               DataStore.getInstance().startSend(GameState.activity, false);
            }
         }, 0.1F);
      }

      // Sends the profile when requested, or when a named, non-auto profile has no result yet for
      // level 0 (profile value 28).
      if (this.savePending
         || !GameState.profile.isNameEmpty()
            && !GameState.profile.isAutoMode()
            && GameState.profile.getProfileValue(28) == 0) {
         DataStore.getInstance().sendProfileWith(false, false, true);
         this.savePending = false;
      }

      // Creates the tiles for the final scroll position and refreshes the group 9 state.
      this.updateBackgroundTiles();
      this.refreshExtenderState();
      this.log("MapLevel.init 9");
   }

   /**
    * Once unlockedLevel reaches 6, grants a one-time item 80 amount. Feature 20 is added first, so
    * later inits skip the grant. It then shows GUI set 17 and posts event (18, 271), the same
    * event a won prize 80 posts.
    */
   private void grantFirstMissionReward() {
      if (GameState.profile.getProfileValue(2) >= 6 && !GameState.profile.hasFeature(20)) {
         GameState.profile.addFeature(20);
         GameState.cache.applyItemDelta(80, CryptoUtils.decodeValue(StarRating.keyTableA), false);
         GuiSetManager.get().showNow(17, 0);
         InputHandler.instance.pushSimpleEvent(18, 271);
      }
   }

   /**
    * Text 7 shows the profile header value and text 8 shows bit value 0. Also called after each
    * spin so the counters reflect the prize.
    */
   public void refreshCounters() {
      this.getText(7).setIntText(GameState.profile.readHeader());
      this.getText(8).setIntText(GameState.profile.getBitValue(0));
   }

   /**
    * Sprite 6 shows frame 1 when the secondary feature is enabled. Group 9 appears only when it is
    * not enabled and unlockedLevel is above 15.
    */
   public final void refreshExtenderState() {
      this.hasNotice = DataStore.getInstance().isSecondaryEnabled();
      byte frame = (byte)(this.hasNotice ? 1 : 0);
      SpriteManager.setFrame(this.spriteHandle(6), frame);
      this.getGroup(9).visible = !this.hasNotice && GameState.profile.getProfileValue(2) > 15;
   }

   /**
    * Compares star totals from StarRating. Sprite 0 is shown once countCollectedStars reaches the
    * first target, and pulses when the count minus sumStarTargets covers the next target. With 40
    * collected, 30 summed and a next target of 10, 40 - 30 = 10 turns the pulse on.
    */
   private void updateLockState() {
      int current = StarRating.countCollectedStars();
      int collected = StarRating.sumStarTargets();
      int required = StarRating.minNextStarTarget();
      int threshold = StarRating.minFirstStarTarget();
      int buttonSprite = this.spriteHandle(0);
      this.parallaxEnabled = current - collected >= required;
      // When not pulsing, the scale is reset because updateLogic no longer drives it.
      if (!this.parallaxEnabled) {
         SpriteManager.setScaleXY(this.spriteHandle(0), 1.0F, 1.0F);
      }

      SpriteManager.visible[buttonSprite] = current >= threshold;
      // GUI set 13 opens after 0.3 s either as a first hint (no targets summed yet and LevelScene
      // allows step 30) or for a pending retry with at least 5 spare stars. Otherwise the retry
      // flag is cleared.
      boolean showHint = collected == 0 && current >= threshold && LevelScene.getInstance().canPlay(30, 1, 250);
      if (showHint || StageScreen.pendingRetry && current - collected >= 5) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               GuiSetManager.get().showWithTransition(13);
            }
         }, 0.3F);
      } else {
         StageScreen.pendingRetry = false;
      }
   }

   /**
    * Tears the map down. It unregisters from the dispatcher, deletes every chip, badge, lock,
    * overlay, bonus, shadow and tile sprite, nulls the per-level arrays and unloads the scene
    * before the base class runs. afterLoad has to run again before onInit can use the arrays.
    */
   @Override
   public void activate() {
      EventDispatcher.getInstance().removeListener(this);
      SpriteManager.deleteAll(this.itemBadgeIds);
      SpriteManager.deleteAll(this.itemChipIds);
      SpriteManager.deleteAll(this.lockIds);
      SpriteManager.deleteAll(this.itemLockIds);
      SpriteManager.deleteAll(this.bonusIds);
      SpriteManager.deleteAll(this.shadowIds);
      SpriteManager.deleteAll(this.bgTileIds);
      this.itemChipIds = null;
      this.lockIds = null;
      this.itemLockIds = null;
      this.itemBadgeIds = null;
      this.bonusIds = null;
      this.shadowIds = null;
      this.layers.unloadNodes();
      super.activate();
   }

   /**
    * Places HUD sprites against the viewport offsets and loads the map scene. It allocates the
    * per-level arrays filled with -1 and creates every lock and bonus chip; level chips are left
    * for refreshVisibleChips to create near the screen.
    */
   @Override
   public void afterLoad() {
      this.log("MapLevel.onContentLoaded 1");
      // Sprite 25 goes to x offsetX + 800, y offsetY + 1200; sprite 0 is inset 10 units from the x
      // edge by its origin.
      SpriteManager.setPositionXY(
         this.spriteHandle(25), (float)(Viewport.offsetX + 800), (float)(Viewport.offsetY + 1200)
      );
      SpriteManager.setPositionXY(
         this.spriteHandle(0),
         (float)Viewport.offsetX + SpriteManager.originX[this.spriteHandle(0)] + 10.0F,
         (float)(Viewport.offsetY + 1200) - SpriteManager.originY[this.spriteHandle(0)]
      );
      // Sprites 5 and 6 sit half their height plus 8 in from -offsetY. Group 2 sits below sprite
      // 6, and sprite 1 sits 204 units past sprite 6.
      SpriteManager.posY[this.spriteHandle(5)] = SpriteManager.height[this.spriteHandle(5)] / 2.0F
         - (float)Viewport.offsetY
         + 8.0F;
      SpriteManager.posY[this.spriteHandle(6)] = SpriteManager.height[this.spriteHandle(6)] / 2.0F
         - (float)Viewport.offsetY
         + 8.0F;
      NodeStore.posY[this.getGroup(2).getScene().rootHandle()] = SpriteManager.height[this.spriteHandle(3)]
            / 2.0F
         + SpriteManager.height[this.spriteHandle(6)]
         - (float)Viewport.offsetY
         + 5.0F
         - 8.0F;
      SpriteManager.posY[this.spriteHandle(1)] = SpriteManager.posY[this.spriteHandle(6)] + 204.0F;
      SpriteManager.refreshSprite(this.spriteHandle(5));
      SpriteManager.refreshSprite(this.spriteHandle(6));
      this.getGroup(2).getScene().updateMatrix();
      int[] counts = new int[]{1, 1, 0, 0, 5, 5, 25, 25, 10, 10};
      this.applyCounts(counts);
      this.layers.loadFromPath("bin/levels/map_inner.bin");
      // Label 10 sits at x 400, 358 units beyond -worldHeight, near the far end of the map.
      this.layers.getLabel(10).setPosition(400.0F, 358.0F - this.worldHeight);
      this.layers.getLabel(10).setTextAndUpdate(Messages.getString(214));
      this.layers.setLabelAlign(10, 0);
      this.log("MapLevel.onContentLoaded 2");
      this.getText(4).setMode(0);
      this.getText(7).setMode(1);
      // Chips and overlays start at -1 so refreshVisibleChips creates them on demand; the badges
      // are set to -1 by the loop below.
      this.itemChipIds = ArrayUtils.newIntArray(this.levelPositions.length / 2, -1);
      this.itemLockIds = ArrayUtils.newIntArray(this.levelPositions.length / 2, -1);
      this.itemBadgeIds = new int[this.levelPositions.length / 2];

      for (int index = 0; index < this.levelPositions.length / 2; index++) {
         this.itemBadgeIds[index] = -1;
      }

      this.lockIds = new int[this.lockPositions.length / 2];
      this.bonusIds = new int[this.bonusPositions.length / 2];
      this.shadowIds = new int[this.bonusPositions.length / 2];
      this.log("MapLevel.onContentLoaded 21");

      // Each lock is a clone of layer 8 on frame 0, attached to the root at its closed spot.
      for (int lock = 0; lock < this.lockPositions.length / 2; lock++) {
         this.lockIds[lock] = SpriteManager.cloneSprite(this.layers.layerHandle(8));
         SpriteManager.setFrame(this.lockIds[lock], 0);
         SpriteManager.attachTo(this.lockIds[lock], this.layers.layerHandle(0));
         SpriteManager.posX[this.lockIds[lock]] = (float)this.lockPositions[lock * 2];
         SpriteManager.posY[this.lockIds[lock]] = (float)this.lockPositions[lock * 2 + 1];
         NodeStore.updateMatrix(this.lockIds[lock]);
      }

      // Each shadow is attached to its bonus chip so it follows every move and scale of the chip.
      // Bonus chips start on frame 2, the frame updateLogic bounces.
      for (int bonus = 0; bonus < this.bonusPositions.length / 2; bonus++) {
         this.bonusIds[bonus] = SpriteManager.cloneSprite(this.layers.layerHandle(4));
         this.shadowIds[bonus] = SpriteManager.cloneSprite(this.layers.layerHandle(9));
         SpriteManager.setFrame(this.bonusIds[bonus], 2);
         SpriteManager.attachTo(this.shadowIds[bonus], this.bonusIds[bonus]);
         SpriteManager.attachTo(this.bonusIds[bonus], this.layers.layerHandle(0));
         SpriteManager.posX[this.bonusIds[bonus]] = (float)this.bonusPositions[bonus * 2];
         SpriteManager.posY[this.bonusIds[bonus]] = (float)this.bonusPositions[bonus * 2 + 1];
         NodeStore.updateMatrix(this.bonusIds[bonus]);
         NodeStore.updateMatrix(this.shadowIds[bonus]);
      }

      this.log("MapLevel.onContentLoaded 22");
      // The template layers stay hidden; only their clones are shown and drawn.
      SpriteManager.visible[this.layers.layerHandle(4)] = false;
      SpriteManager.visible[this.layers.layerHandle(6)] = false;
      SpriteManager.visible[this.layers.layerHandle(8)] = false;
      SpriteManager.visible[this.layers.layerHandle(9)] = false;
      SpriteManager.visible[this.layers.layerHandle(7)] = false;
      SpriteManager.visible[this.layers.layerHandle(11)] = false;
      SpriteManager.attachTo(this.layers.layerHandle(11), this.layers.layerHandle(0));
      // Fits the 800-unit map width to the design width and places the root at the base y that the
      // scroller offsets.
      this.zoom = Viewport.designWidth / 800.0F;
      SpriteManager.setScaleXY(this.layers.layerHandle(0), this.zoom, this.zoom);
      SpriteManager.setPositionXY(
         this.layers.layerHandle(0), (float)(0 - Viewport.offsetX), (float)(Viewport.offsetY + 1200)
      );
      SpriteManager.visible[this.layers.layerHandle(3)] = false;
      // Layer 11 is parked beyond the world end and hidden. onInit moves it above the shown level,
      // and onPreStart draws it only when pathVisible is set.
      SpriteManager.setPositionXY(
         this.layers.layerHandle(11),
         0.0F,
         (float)(-this.worldHeight) - SpriteManager.height[this.layers.layerHandle(11)]
      );
      SpriteManager.visible[this.layers.layerHandle(11)] = false;
      this.log("MapLevel.onContentLoaded 4");

      // For each gold mission whose level result is 100, timer 100 + bonus index is cleared; bonus
      // 3 uses timer 103, for example.
      for (int level = 0; level < 700; level++) {
         int mission = StageUtil.toGoldMissionIndex(level);
         if (mission != -1) {
            int bonus = mission - 10000;
            int result = GameState.profile.getProfileValue(level + 28);
            if (result == 100) {
               TimeManager.clearTimer(bonus + 100);
            }
         }
      }

      this.log("MapLevel.onContentLoaded 5");
      // The theme starts, looped, only when nothing is playing, so a running track is not
      // restarted.
      if (SoundPlayer.instance.isStopped()) {
         SoundPlayer.instance.play(R.raw.jwl_theme2, true);
      }
   }

   /**
    * Keeps chips only for levels inside the visible band plus 512 map units on each side, and
    * rebuilds only after the root has moved at least 358.4 units. The band converts root y to map
    * units: with root y 2600, scale 1 and design height 1200, it spans y -3112 to -888.
    */
   private void refreshVisibleChips() {
      int rootLayer = this.layers.layerHandle(0);
      float rootY = SpriteManager.posY[rootLayer];
      if (!(MathUtil.absFloat(this.lastChipPosition - rootY) < 358.4F)) {
         this.log("MapLevel.recreateVisibleChips 1");
         float scale = SpriteManager.scaleX[rootLayer];
         float maxY = Viewport.designHeight - rootY / scale + 512.0F;
         float minY = -rootY / scale - 512.0F;
         this.lastChipPosition = rootY;
         int created = 0;
         int removed = 0;

         for (int level = 0; level < this.levelPositions.length / 2; level++) {
            float chipY = (float)this.levelPositions[level * 2 + 1];
            if (!(chipY > minY && chipY < maxY)) {
               // A level leaving the band loses its chip, overlay and badge together, and all
               // three are set to -1.
               if (this.itemChipIds[level] != -1) {
                  SpriteManager.deleteSprite(this.itemChipIds[level]);
                  SpriteManager.deleteSprite(this.itemLockIds[level]);
                  this.itemChipIds[level] = -1;
                  this.itemLockIds[level] = -1;
                  if (this.itemBadgeIds[level] != -1) {
                     SpriteManager.deleteSprite(this.itemBadgeIds[level]);
                     this.itemBadgeIds[level] = -1;
                  }

                  removed++;
               }
            } else if (this.itemChipIds[level] == -1) {
               // A new chip is a layer 4 clone on frame 0 with a layer 7 overlay child on frame 2.
               // Special stages also get a layer 6 badge child at y -3 relative to the chip.
               created++;
               this.itemChipIds[level] = SpriteManager.cloneSprite(this.layers.layerHandle(4));
               this.itemLockIds[level] = SpriteManager.cloneSprite(this.layers.layerHandle(7));
               SpriteManager.visible[this.itemChipIds[level]] = true;
               SpriteManager.setFrame(this.itemChipIds[level], 0);
               SpriteManager.setFrame(this.itemLockIds[level], 2);
               SpriteManager.attachTo(this.itemLockIds[level], this.itemChipIds[level]);
               SpriteManager.attachTo(this.itemChipIds[level], rootLayer);
               SpriteManager.posX[this.itemChipIds[level]] = (float)this.levelPositions[level * 2];
               SpriteManager.posY[this.itemChipIds[level]] = chipY;
               NodeStore.updateMatrix(this.itemChipIds[level]);
               NodeStore.updateMatrix(this.itemLockIds[level]);
               if (StageUtil.isSpecialStage(level)) {
                  this.itemBadgeIds[level] = SpriteManager.cloneSprite(this.layers.layerHandle(6));
                  SpriteManager.attachTo(this.itemBadgeIds[level], this.itemChipIds[level]);
                  SpriteManager.posX[this.itemBadgeIds[level]] = 0.0F;
                  SpriteManager.posY[this.itemBadgeIds[level]] = -3.0F;
                  NodeStore.updateMatrix(this.itemBadgeIds[level]);
               }
            }
         }

         // Reapplies result frames to all live chips, since new clones start on default frames.
         this.updateMissionChips();
         this.log("MapLevel.recreateVisibleChips 2 (+" + created + "/-" + removed);
      }
   }

   /**
    * Sets chip frames, rating overlays, badges, lock positions and bonus states from the stored
    * results. Only levels whose chip currently exists are visited, so locks of far-off stages keep
    * their last state until their chips are rebuilt.
    */
   private void updateMissionChips() {
      // Every bonus chip is reset to visible at scale 1 with its shadow hidden; the loop below
      // shows shadows again where the result is 100.
      for (int bonus = 0; bonus < this.bonusIds.length; bonus++) {
         SpriteManager.visible[this.shadowIds[bonus]] = false;
         SpriteManager.visible[this.bonusIds[bonus]] = true;
         SpriteManager.setScaleXY(this.shadowIds[bonus], 1.0F, 1.0F);
         SpriteManager.setScaleXY(this.bonusIds[bonus], 1.0F, 1.0F);
      }

      FileSlots.log(2, "profiler", "start updateMissionChips");
      int[] results = GameState.profile.getLevels();
      int[] levelData = GameState.settings.readAll();
      int[] stage = new int[16];

      for (int level = 0; level < this.itemChipIds.length; level++) {
         if (this.itemChipIds[level] != -1) {
            // Each level's stage data is 16 ints in the settings table, copied from level * 16.
            // Results are read at level + 28, as everywhere else.
            ArrayUtils.copyInts(levelData, level * 16, stage, 0, 16);
            int result = results[level + 28];
            byte chipFrame = 0;
            // For type-10 stages, results 1, 100 and -10000 or below count as open and give frame
            // 4; anything else gives 3. Other stages use 1 for a positive result and 0 otherwise.
            if (stage[1] == 10) {
               if (result != 1 && result != 100 && result > -10000) {
                  chipFrame = 3;
               } else {
                  chipFrame = 4;
               }
            } else {
               chipFrame = (byte)(result > 0 ? 1 : 0);
            }

            // The current level gets highlight frame 7 (type 10) or 6, unless unlockedLevel is 700
            // or more.
            if (level == this.currentLevel && this.unlockedLevel < 700) {
               chipFrame = (byte)(stage[1] == 10 ? 7 : 6);
            }

            SpriteManager.setFrame(this.itemChipIds[level], chipFrame);
            int rating = StageUtil.classifyRating(level, result, stage[1], stage[11], stage[9]);
            SpriteManager.visible[this.itemLockIds[level]] = rating > 0;
            if (rating > 0) {
               SpriteManager.setFrame(this.itemLockIds[level], rating - 1);
            }

            if (stage[1] == 10) {
               // The lock index is stage field 13 minus 10000. The lock frame is stage field 5
               // modulo the lock's frame count, so field 5 at 7 with 3 frames gives frame 1.
               int lock = stage[13] - 10000;
               int lockFrame = stage[5] % SpriteManager.getFrameCount(this.lockIds[lock]);
               SpriteManager.setFrame(this.lockIds[lock], lockFrame);
               SpriteManager.setFrame(this.bonusIds[lock], 2);
               // A closed lock sits at its lock spot with zOrder 0, and updateLogic bobs it. An
               // open lock sits at its unlock spot with zOrder 1, which also allows its bonus chip
               // to bounce.
               if (result != 1 && result > -10000 && result != 100) {
                  SpriteManager.setPositionXY(
                     this.lockIds[lock],
                     (float)this.lockPositions[lock * 2],
                     (float)this.lockPositions[lock * 2 + 1]
                  );
                  SpriteManager.zOrder[this.lockIds[lock]] = 0;
               } else {
                  SpriteManager.setPositionXY(
                     this.lockIds[lock],
                     (float)this.unlockPositions[lock * 2],
                     (float)this.unlockPositions[lock * 2 + 1]
                  );
                  SpriteManager.zOrder[this.lockIds[lock]] = 1;
                  if (result == 100) {
                     SpriteManager.visible[this.shadowIds[lock]] = true;
                  } else if (result <= -10000) {
                     // For a result of -10000 or below, a negative state of timer lock + 100
                     // restarts the gold level timer, and a state of 0 or less puts the bonus chip
                     // on frame 5.
                     int timerState = TimeManager.checkTimer(lock + 100, true, false);
                     if (timerState < 0) {
                        TimeManager.resetGoldLevelTimer(lock);
                     }

                     if (timerState <= 0) {
                        SpriteManager.setFrame(this.bonusIds[lock], 5);
                     }
                  }
               }
            } else if (StageUtil.isBonusStage(level, stage[3], stage[5])) {
               SpriteManager.visible[this.itemBadgeIds[level]] = result <= 0;
            }
         }
      }

      FileSlots.log(2, "profiler", "end updateMissionChips");
   }

   /**
    * Gatekeeper for input. It rejects everything while a result animation runs, routes releases to
    * LevelScene while it is active, and otherwise lets the HUD try first before handleEvent. It
    * returns false only in the selection case.
    */
   @Override
   public boolean acceptEvent(InputEvent event) {
      boolean accepted = true;
      // Converts the event coordinates through the view before any hit test.
      Viewport.view.applyTransform(event);
      if (this.selectionActive) {
         accepted = false;
      } else if (LevelScene.getInstance().onStop() && (event.type == 2 || event.type == 1)) {
         if (LevelScene.getInstance().isReady() && event.type == 2) {
            SoundPlayer.instance.playSound(R.raw.menu_btn);
            switch (LevelScene.getInstance().getCurrentLevel()) {
               case 0:
                  LevelScene.getInstance().checkAndOpen(1, 1, 10);
                  LevelScene.getInstance().setPendingPos(500.0F, Viewport.designHeight, false, false);
                  break;
               case 2:
                  LevelScene.getInstance().openLevelAt(3, 400.0F, 840.0F, 1, -1);
                  LevelScene.getInstance().setPendingPos(-50.0F, -84.0F, true, true);
                  break;
               default:
                  LevelScene.getInstance().skipText();
            }
         }
      } else if (!this.hud.onTouch(event)) {
         accepted = this.handleEvent(event);
      }

      return accepted;
   }

   /**
    * While the roulette panel (sprite 30) is visible it takes all input and returns before onEvent
    * is called. Otherwise it handles type 8 code 4, touch scrolling, chip and bonus taps and
    * button commands, and then passes the event to onEvent.
    */
   @Override
   protected boolean handleEvent(InputEvent event) {
      if (SpriteManager.visible[this.spriteHandle(30)]) {
         if (event.type == 1) {
            if (!this.rouletteSpinning) {
               this.dragging = true;
            }

            return true;
         }

         // A release after an armed press spins when timer 6 is positive; otherwise it closes the
         // panel. Releases while spinning are swallowed.
         if (event.type == 2) {
            if (this.dragging) {
               this.dragging = false;
               if (!this.rouletteSpinning) {
                  if (TimeManager.checkTimer(6, true, false) > 0) {
                     this.rouletteDone = true;
                     SoundPlayer.instance.playSound(R.raw.r_spin);
                     // Releases to the right of x 400 spin clockwise.
                     this.startRoulette(event.x > 400);
                     return true;
                  }

                  this.showRouletteResult(false);
                  return true;
               }
            }

            return true;
         }
      } else {
         // Type 8 code 4 opens GUI set 11 unless a GUI set is already active.
         if (event.type == 8) {
            switch (event.code) {
               case 4:
                  if (!GuiSetManager.get().hasActiveGuiSet()) {
                     SoundPlayer.instance.playSound(R.raw.menu_btn);
                     GuiSetManager.get().showWithTransition(11);
                  }
                  return true;
               default:
                  break;
            }
         }

         // A press records its position and starts the scroller drag.
         if (event.type == 1) {
            this.touchStartX = event.x;
            this.touchStartY = event.y;
            this.touching = true;
            this.scroller.onTouch(event.type, event.x, event.y);
         }

         if (event.type == 2) {
            if (this.touching) {
               this.scroller.onTouch(event.type, event.x, event.y);
               this.touching = false;
            }

            boolean handled = false;
            // A release within 20 units of the press on both axes counts as a tap and is
            // hit-tested against chips, while the scroller still gets the release for its fling.
            if (Math.abs(this.touchStartX - event.x) < 20.0F
               && Math.abs(this.touchStartY - event.y) < 20.0F) {
               for (int level = 0; level < this.itemChipIds.length; level++) {
                  // Only on-screen chips at or below unlockedLevel can be tapped, and the first
                  // hit ends the search.
                  if (isOnScreen(this.itemChipIds[level]) && level <= this.unlockedLevel
                     && SpriteManager.containsPoint(this.itemChipIds[level], event.x, event.y)) {
                     // When GameState.hasPurchased is set, a tap updates the mode button instead
                     // of opening a level.
                     if (GameState.hasPurchased) {
                        MainMenuScreen.updateModeButton(false);
                     } else {
                        boolean crystal = StageUtil.isCrystalStage(level);
                        // A crystal stage that is already complete cannot be replayed; non-crystal
                        // stages always can.
                        boolean playable = !crystal || !StageUtil.isStageComplete(level);
                        if (playable) {
                           SoundPlayer.instance.playSound(R.raw.menu_btn);
                           if (GameState.profile.getBitValue(0) > 0) {
                              SpriteManager.setScaleXY(this.itemChipIds[level], 0.9F, 0.9F);
                              SpriteManager.fadeColorTo(
                                 this.itemChipIds[level], 1.0F, 1.0F, 1.0F, 0.3F, 5
                              );
                              if (crystal) {
                                 GuiSetManager.get().showWithDelay(6, level);
                              } else {
                                 GuiSetManager.get().showWithDelay(5, level);
                              }
                           } else if (GameState.cache.findGroup(0) != null) {
                              GuiSetManager.get().showWithTransition(1);
                           } else {
                              DataStore.showMessage("Warning: Items is not loaded yet.");
                           }
                        }
                     }

                     handled = true;
                     break;
                  }
               }

               // Bonus chips are checked only when no level chip was hit. A bonus opens GUI set 5
               // with 10000 plus its index when its crystal stage is reached and its result is 1
               // or at most -10000.
               if (!handled) {
                  for (int bonus = 0; bonus < this.bonusIds.length; bonus++) {
                     if (isOnScreen(this.bonusIds[bonus])
                        && SpriteManager.containsPoint(this.bonusIds[bonus], event.x, event.y)) {
                        int crystalLevel = StageUtil.toCrystalLevel(bonus + 10000);
                        if (crystalLevel != -1 && crystalLevel <= this.unlockedLevel && StageUtil.isCrystalStage(crystalLevel)) {
                           int result = GameState.profile.getProfileValue(crystalLevel + 28);
                           if (result == 1 || result <= -10000) {
                              SoundPlayer.instance.playSound(R.raw.menu_btn);
                              SpriteManager.setScaleXY(this.bonusIds[bonus], 0.9F, 0.9F);
                              SpriteManager.fadeColorTo(
                                 this.bonusIds[bonus], 1.0F, 1.0F, 1.0F, 0.3F, 5
                              );
                              GuiSetManager.get().showWithDelay(5, bonus + 10000);
                              break;
                           }
                        }

                        handled = true;
                        break;
                     }
                  }
               }
            }

            if (handled) {
               return true;
            }
         }

         // Move events drive the scroller only during a drag it has seen start.
         if (event.type == 3 && this.touching) {
            this.scroller.onTouch(event.type, event.x, event.y);
         }

         // Type 20 with x −1 is a button command. onInit sends code 1 itself to open the
         // roulette during the intro.
         if (event.type == 20 && event.x == -1) {
            switch (event.code) {
               case 0:
                  GuiSetManager.get().showWithTransition(13);
                  break;
               case 1:
                  this.onSpinPressed();
                  break;
               case 5:
                  // The shop set opens only once the product data is loaded; otherwise a warning
                  // and message set 8 with texts 181 and 182 are shown.
                  if (GameState.cache.ensureLoaded()) {
                     GuiSetManager.get().showWithTransition(3);
                  } else {
                     DataStore.showMessage("Warning: Products is not loaded yet.");
                     MessageScene message = (MessageScene)GuiSetManager.get().getGuiSet(8);
                     message.show(
                        new StringBuilder(String.valueOf(Messages.getString(181)))
                           .append("\n")
                           .append(Messages.getString(182))
                           .toString(),
                        Messages.getString(1),
                        null,
                        false,
                        null,
                        null
                     );
                     GuiSetManager.get().showWithTransition(8);
                  }
                  break;
               case 10:
                  // Command 10 is ignored unless group 9 is visible.
                  if (this.getGroup(9).visible) {
                     GuiSetManager.get().showWithTransition(20);
                  }
                  break;
               case 25:
                  GuiSetManager.get().showWithTransition(11);
            }
         }
      }

      this.onEvent(event);
      return true;
   }

   @Override
   public void onEvent(InputEvent event) {
      super.onEvent(event);
   }

   /**
    * True for a visible sprite whose y, extended by its height on both sides, overlaps the band
    * from -offsetY to offsetY + 1200; a -1 handle is never on screen. The matrix is updated first
    * so the test sees the current scroll.
    */
   private static boolean isOnScreen(int sprite) {
      boolean onScreen = false;
      if (sprite != -1) {
         NodeStore.updateMatrix(sprite);
         float y = NodeStore.getTranslateY(sprite);
         onScreen = y + SpriteManager.height[sprite] > 0 - Viewport.offsetY
            && y - SpriteManager.height[sprite] < Viewport.offsetY + 1200
            && SpriteManager.visible[sprite];
      }

      return onScreen;
   }

   /**
    * Draws the map layers back to front: tiles, scene pass 0, chips, badges, overlays, locks,
    * bonus chips, shadows, then layers 2, pass 2 and layer 5, layer 11 and finally the roulette
    * overlay. Off-screen sprites are skipped through isOnScreen.
    */
   @Override
   protected void onPreStart() {
      for (int index = 0; index < this.bgTileIds.length; index++) {
         if (this.bgTileIds[index] != -1) {
            SpriteManager.drawSprite(this.bgTileIds[index]);
         }
      }

      this.layers.readFloat(0, 0);

      for (int index = 0; index < this.itemChipIds.length; index++) {
         if (isOnScreen(this.itemChipIds[index])) {
            SpriteManager.drawSprite(this.itemChipIds[index]);
         }
      }

      for (int index = 0; index < this.itemBadgeIds.length; index++) {
         if (isOnScreen(this.itemBadgeIds[index])) {
            SpriteManager.drawSprite(this.itemBadgeIds[index]);
         }
      }

      for (int index = 0; index < this.itemLockIds.length; index++) {
         if (isOnScreen(this.itemLockIds[index])) {
            SpriteManager.drawSprite(this.itemLockIds[index]);
         }
      }

      for (int index = 0; index < this.lockIds.length; index++) {
         if (isOnScreen(this.lockIds[index])) {
            SpriteManager.drawSprite(this.lockIds[index]);
         }
      }

      for (int index = 0; index < this.bonusIds.length; index++) {
         if (isOnScreen(this.bonusIds[index])) {
            SpriteManager.drawSprite(this.bonusIds[index]);
         }
      }

      for (int index = 0; index < this.shadowIds.length; index++) {
         if (isOnScreen(this.shadowIds[index])) {
            SpriteManager.drawSprite(this.shadowIds[index]);
         }
      }

      SpriteManager.drawSprite(this.layers.layerHandle(2));
      this.layers.readFloat(0, 2);
      SpriteManager.drawSprite(this.layers.layerHandle(5));
      // Layer 11 is made visible only around its own draw and hidden again afterwards.
      if (this.pathVisible) {
         SpriteManager.visible[this.layers.layerHandle(11)] = true;
         SpriteManager.drawSprite(this.layers.layerHandle(11));
         SpriteManager.visible[this.layers.layerHandle(11)] = false;
      }

      // The overlay is drawn only while the roulette panel is shown.
      if (SpriteManager.visible[this.spriteHandle(30)]) {
         BoardOverlay.instance.draw();
      }
   }

   /**
    * Draws the wheel, if open, after the map each step.
    */
   @Override
   protected void onStep() {
      this.updateRouletteIdle();
   }

   /**
    * Per-frame update: pulses, layer waves, scrolling with lazy chip and tile rebuilds, sprite
    * animations of what is on screen, the roulette countdown and the group 9 replay.
    */
   @Override
   protected void updateLogic(float dt) {
      this.animClock += dt;
      this.pulseClock += dt;
      this.animTime += dt;
      if (this.parallaxEnabled) {
         // Sprite 0 breathes between scale 0.95 and 1.0 at 6 radians per second.
         SpriteManager.setScaleXY(
            this.spriteHandle(0),
            0.975F + 0.025F * MathUtil.sin(this.animTime * 6.0F),
            0.975F + 0.025F * MathUtil.sin(this.animTime * 6.0F)
         );
      }

      if (SpriteManager.visible[this.spriteHandle(30)]) {
         BoardOverlay.instance.update(dt);
      }

      // wave swings ±12, so layers 2 and 5 drift ±6 units.
      float wave = MathUtil.sin(this.elapsed * 2.5F) * 12.0F;
      SpriteManager.setPositionXY(this.layers.layerHandle(2), wave * 0.5F, wave * 0.5F);
      SpriteManager.setPositionXY(this.layers.layerHandle(5), 0.0F, wave * 0.5F);
      SpriteManager.updateAnim(this.layers.layerHandle(3), dt);
      // The scroller steps every frame, but the root, tiles and chips follow only while its speed
      // is nonzero, which avoids rebuild checks when idle.
      this.scroller.update(dt);
      this.scroller.commitPosition();
      if (this.scroller.getSpeed() != 0.0F) {
         SpriteManager.posY[this.layers.layerHandle(0)] = Viewport.offsetY + 1200 + this.scroller.positionY;
         NodeStore.markDirty(this.layers.layerHandle(0));
         this.updateBackgroundTiles();
         this.refreshVisibleChips();
      }

      // Layer 1 trails the root by 1400 units.
      NodeStore.posY[this.layers.layerHandle(1)] = SpriteManager.posY[this.layers.layerHandle(0)] - 1400.0F;
      // pulse the chip of the last reached level
      if (this.maxUnlockedLevel < this.unlockedLevel - 1) {
         // Phase runs at 4 radians per second. sin·cos(2·phase) + 1 stays between 0 and 2, so the
         // scale stays within 1.03 to 1.09 and the brightness swings from 1.0 to 1.4.
         int highlight = -1;
         if (this.maxUnlockedLevel >= 10000) {
            int bonus = this.maxUnlockedLevel - 10000;
            if (bonus >= 0 && bonus < this.bonusIds.length) {
               highlight = this.bonusIds[bonus];
            }
         } else if (this.maxUnlockedLevel >= 0 && this.maxUnlockedLevel < this.itemChipIds.length) {
            highlight = this.itemChipIds[this.maxUnlockedLevel];
         }

         if (highlight != -1) {
            float phase = this.pulseClock * 4.0F;
            float scale = MathUtil.maxFloat(0.0F, MathUtil.sin(phase) * MathUtil.cos(2.0F * phase) + 1.0F) * 0.03F
               + 1.03F;
            float brightness = MathUtil.sin(phase) * 0.2F + 1.2F;
            SpriteManager.setScaleXY(highlight, scale, scale);
            SpriteManager.setColorRgba(highlight, brightness, brightness, brightness, 1.0F);
         }
      }

      // Bonus chips bounce only when on frame 2, with the shadow hidden and the lock open (zOrder
      // 1), and when no GUI set is active. The X scale then runs 0.96 to 1.00, Y 0.92 to 1.04 and
      // brightness 1.0 to 1.2; other chips are reset to plain.
      for (int bonus = 0; bonus < this.bonusIds.length; bonus++) {
         if (isOnScreen(this.bonusIds[bonus])) {
            if (!GuiSetManager.get().hasActiveGuiSet()) {
               if (SpriteManager.getFrame(this.bonusIds[bonus]) == 2
                  && !SpriteManager.visible[this.shadowIds[bonus]]
                  && SpriteManager.zOrder[this.lockIds[bonus]] == 1) {
                  float phase = this.animClock * 5.0F;
                  float sine = MathUtil.sin(phase);
                  float bounce = MathUtil.maxFloat(0.0F, MathUtil.cos(phase * 2.0F) * sine + 1.0F);
                  SpriteManager.setScaleXY(this.bonusIds[bonus], 0.96F + 0.02F * bounce, 0.92F + 0.06F * bounce);
                  float brightness = bounce * 0.1F + 1.0F;
                  SpriteManager.setColorRgba(this.bonusIds[bonus], brightness, brightness, brightness, 1.0F);
               } else {
                  SpriteManager.setScaleXY(this.bonusIds[bonus], 1.0F, 1.0F);
                  SpriteManager.setColorRgba(this.bonusIds[bonus], 1.0F, 1.0F, 1.0F, 1.0F);
               }
            }

            SpriteManager.updateAnim(this.bonusIds[bonus], dt);
         }
      }

      for (int index = 0; index < this.shadowIds.length; index++) {
         if (isOnScreen(this.shadowIds[index])) {
            SpriteManager.updateAnim(this.shadowIds[index], dt);
         }
      }

      for (int index = 0; index < this.itemChipIds.length; index++) {
         if (isOnScreen(this.itemChipIds[index])) {
            SpriteManager.updateAnim(this.itemChipIds[index], dt);
         }
      }

      for (int index = 0; index < this.itemBadgeIds.length; index++) {
         if (this.itemBadgeIds[index] != -1 && isOnScreen(this.itemBadgeIds[index])) {
            SpriteManager.updateAnim(this.itemBadgeIds[index], dt);
         }
      }

      // All locks update their animation, on screen or not. The bob of ±7 units at 5 radians per
      // second is skipped while a lock is moving, so it does not cut the unlock flight.
      for (int lock = 0; lock < this.lockIds.length; lock++) {
         SpriteManager.updateAnim(this.lockIds[lock], dt);
         // closed locks bob up and down
         if (SpriteManager.zOrder[this.lockIds[lock]] == 0 && !SpriteManager.isMoving(this.lockIds[lock])) {
            float bob = MathUtil.sin(this.elapsed * 5.0F) * 7.0F;
            SpriteManager.setPositionXY(
               this.lockIds[lock], (float)this.lockPositions[lock * 2], bob + this.lockPositions[lock * 2 + 1]
            );
         }
      }

      // Group 9's animation file is replayed every 3 seconds while the group is shown.
      this.updateRouletteTimer(dt);
      if (this.getGroup(9).visible) {
         this.extenderTimer -= dt;
         if (this.extenderTimer <= 0.0F) {
            this.getGroup(9).getAnimator().playFile("grp_but_lefeextender", 1, 1, 0.0F);
            this.extenderTimer = 3.0F;
         }
      }
   }

   // creates the background tiles near the screen and drops the rest
   private void updateBackgroundTiles() {
      // The world is cut into 2048-unit strips; 35260 rounds up to 18 tiles. A strip whose top and
      // bottom are both above designHeight + 256, or both below -256, loses its sprite; any other
      // strip gets one.
      int tileCount = (this.worldHeight + 2048 - 1) / 2048;
      if (this.bgTileIds == null) {
         this.bgTileIds = ArrayUtils.newIntArray(tileCount, -1);
      }

      int imageCount = (tileCount * 512 + 1024 - 1) / 1024;
      int rootLayer = this.layers.layerHandle(0);
      float scale = SpriteManager.scaleX[rootLayer];

      for (int tile = 0; tile < tileCount; tile++) {
         float top = SpriteManager.posY[rootLayer] - tile * 2048 * scale;
         float bottom = top - 2048.0F * scale;
         boolean needed;
         if (top > Viewport.designHeight + 256.0F && bottom > Viewport.designHeight + 256.0F || top < -256.0F && bottom < -256.0F) {
            needed = false;
         } else {
            needed = true;
         }

         if (!needed && this.bgTileIds[tile] != -1) {
            SpriteManager.deleteSprite(this.bgTileIds[tile]);
            this.bgTileIds[tile] = -1;
         }

         if (needed && this.bgTileIds[tile] == -1) {
            // Each 1024-wide image file holds two 512-wide strips side by side. Tile 5 reads image
            // 2, file mapbg_03.jpg, from x 512, and hangs at y -(tile + 1) * 2048 under the root.
            int image = tile * 512 / 1024;
            int sprite = SceneContainer.createSpriteFull(0, 0, 1, 1, 800, 2048, false, 1.0F, tile % 2 * 512, 0, 512, 2048, false, 1, -1,
               0, 1, "img/map/" + String.format("mapbg_%02d.jpg", Integer.valueOf(image + 1)));
            SpriteManager.setPositionXY(sprite, 0.0F, -(tile + 1) * 2048);
            SpriteManager.attachTo(sprite, rootLayer);
            this.bgTileIds[tile] = sprite;
         }
      }
   }

   // fills the eight wheel slots; chosenCount random slots take their prize from the rare pool
   private void pickRoulettePrizes() {
      // Group 88's first entry configures the wheel: itemId is the rare slot count, price is the
      // amount of rare prize 80, and quantity, read in startRoulette, is a percentage.
      ItemGroup config = GameState.cache.findGroup(88);
      chosenCount = config.entries.get(0).itemId;
      int rareAmount = config.entries.get(0).price;
      // The common pool holds six (type, 1) pairs: three extended and three standard types.
      int[] commonPrizes = new int[12];
      int type = 1;
      int count = 0;
      while (type <= 3) {
         commonPrizes[count * 2 + 0] = ProfileStore2.toExtendedType(type);
         commonPrizes[count * 2 + 1] = 1;
         type++;
         count++;
      }

      for (int booster = 1; booster <= 3; booster++) {
         commonPrizes[count * 2 + 0] = ProfileStore2.toStandardType(booster);
         commonPrizes[count * 2 + 1] = 1;
         count++;
      }

      // The rare pool holds the same six types with amount 3, plus prize 80 with the configured
      // amount: seven pairs in all.
      int[] rarePrizes = new int[14];
      int rareType = 1;
      int rareCount = 0;
      while (rareType <= 3) {
         rarePrizes[rareCount * 2 + 0] = ProfileStore2.toExtendedType(rareType);
         rarePrizes[rareCount * 2 + 1] = 3;
         rareType++;
         rareCount++;
      }

      for (int booster = 1; booster <= 3; booster++) {
         rarePrizes[rareCount * 2 + 0] = ProfileStore2.toStandardType(booster);
         rarePrizes[rareCount * 2 + 1] = 3;
         rareCount++;
      }

      rarePrizes[rareCount * 2 + 0] = 80;
      rarePrizes[rareCount * 2 + 1] = rareAmount;

      for (int slot = 0; slot < 8; slot++) {
         this.slotTaken[slot] = false;
      }

      // Each rare slot is found by stepping forward over free slots from -1, wrapping to 0 at the
      // end. With nothing taken, 3 steps land on slot 2; with slot 1 taken, they land on 3.
      for (int picked = 0; picked < chosenCount; picked++) {
         int steps = MathUtil.randomInt(7) + 1;
         int position = -1;
         for (int step = 0; step < steps; step++) {
            int offset = 0;
            do {
               offset++;
               if (position + offset == this.slotTaken.length) {
                  offset = -position;
               }
            } while (this.slotTaken[position + offset]);
            position += offset;
         }

         this.slotTaken[position] = true;
      }

      for (int slot = 0; slot < 8; slot++) {
         int[] pool;
         if (this.slotTaken[slot]) {
            pool = rarePrizes;
         } else {
            pool = commonPrizes;
         }

         // The same stepped walk picks a prize for each slot. The chosen entry's id is set to -1,
         // so a pool never gives the same prize twice in one wheel.
         int steps = MathUtil.randomInt(pool.length / 2 - 1) + 1;
         int position = -1;
         for (int step = 0; step < steps; step++) {
            int offset = 0;
            do {
               offset++;
               if (position + offset == pool.length / 2) {
                  offset = -position;
               }
            } while (pool[(position + offset) * 2 + 0] < 0);
            position += offset;
         }

         this.chosenSlots[slot * 2 + 0] = pool[position * 2 + 0];
         this.chosenSlots[slot * 2 + 1] = pool[position * 2 + 1];
         pool[position * 2 + 0] = -1;
      }
   }

   /**
    * Hides the roulette sprites, the four prize templates and group 38, so that only wheel copies
    * are ever shown.
    */
   private void resetButtons() {
      this.setRouletteVisible(false);
      this.getGroup(42).visible = false;
      this.getGroup(14).visible = false;
      this.getGroup(18).visible = false;
      this.getGroup(22).visible = false;
      this.getGroup(38).visible = false;
   }

   /**
    * Shows or hides every sprite in hiddenButtonIds together.
    */
   private final void setRouletteVisible(boolean visible) {
      for (int index = 0; index < hiddenButtonIds.length; index++) {
         SpriteManager.visible[this.spriteHandle(hiddenButtonIds[index])] = visible;
      }
   }

   /**
    * Disposes all wheel copies before new ones are built, so repeated opens do not leak groups.
    */
   private void releaseWheels() {
      if (this.wheels != null) {
         for (int index = 0; index < this.wheels.length; index++) {
            this.wheels[index].dispose();
         }
      }

      this.wheels = null;
   }

   /**
    * Builds a fresh wheel: it disposes the old copies, draws new prizes and copies one template
    * per slot. Extended types use group 18, standard types group 22, prize 0 group 14 and prize 80
    * group 42.
    */
   private void createRouletteWheels() {
      this.releaseWheels();
      this.pickRoulettePrizes();
      SpriteManager.setRotation(this.spriteHandle(31), 0.0F);
      this.wheels = new SpriteGroup[this.chosenSlots.length / 2];

      for (int slot = 0; slot < this.chosenSlots.length / 2; slot++) {
         int prize = this.chosenSlots[slot * 2 + 0];
         int amount = this.chosenSlots[slot * 2 + 1];
         SpriteGroup template = null;
         if (ProfileStore2.isExtendedType(prize)) {
            template = this.getGroup(18);
         }

         if (ProfileStore2.isStandardType(prize)) {
            template = this.getGroup(22);
         }

         if (prize == 0) {
            template = this.getGroup(14);
         }

         if (prize == 80) {
            template = this.getGroup(42);
         }

         this.wheels[slot] = template.copy();
         this.wheels[slot].visible = false;
         NodeStore.setPosition(this.wheels[slot].getScene().rootHandle(), 0.0F, 0.0F);
         // Slots are 45 degrees apart; slot 2, for example, sits at π/2.
         NodeStore.setRotation(this.wheels[slot].getScene().rootHandle(), slot * 3.1415927F / 4.0F);
         int amountChild = this.wheels[slot].findChild(1002);
         // Child 1002 shows the amount, either as a frame index or as text, depending on the
         // child's type code.
         switch (this.wheels[slot].getType(amountChild)) {
            case 65536:
               SpriteManager.setFrame(this.wheels[slot].getChildSprite(amountChild), amount);
               break;
            case 262144:
               this.wheels[slot].getPart(amountChild).setTextAndUpdate("" + amount);
               break;
            default:
               break;
         }

         if (ProfileStore2.isExtendedType(prize)) {
            int iconChild = this.wheels[slot].findChild(1001);
            SpriteManager.setFrame(this.wheels[slot].getChildSprite(iconChild), ProfileStore2.fromExtendedType(prize) - 1);
            // Extended prize 7 gets a slightly larger icon (0.85 instead of 0.75).
            if (prize == 7) {
               SpriteManager.setScaleXY(this.wheels[slot].getChildSprite(iconChild), 0.85F, 0.85F);
            } else {
               SpriteManager.setScaleXY(this.wheels[slot].getChildSprite(iconChild), 0.75F, 0.75F);
            }
         }

         if (ProfileStore2.isStandardType(prize)) {
            int iconChild = this.wheels[slot].findChild(1003);
            SpriteManager.setFrame(this.wheels[slot].getChildSprite(iconChild), ProfileStore2.fromStandardType(prize) - 1);
         }
      }

      // The panel is parked below the screen edge until onSpinPressed slides it in.
      SpriteManager.setPositionXY(this.spriteHandle(30), 400.0F, (float)(-Viewport.offsetY) - SpriteManager.height[this.spriteHandle(26)]);
   }

   /**
    * Picks the pool by chance: a random value above quantity / 100 chooses a rare slot, otherwise
    * a common one. It then picks a slot from that pool and spins sprite 31 there with extra full
    * turns. The result sequence starts one second after the spin ends.
    */
   private void startRoulette(boolean clockwise) {
      this.rouletteSpinning = true;
      float chance = GameState.cache.findGroup(88).entries.get(0).quantity / 100.0F;
      boolean pickRare;
      if (MathUtil.random() > chance) {
         pickRare = true;
      } else {
         pickRare = false;
      }

      int[] candidates;
      if (pickRare) {
         candidates = new int[chosenCount];
      } else {
         candidates = new int[8 - chosenCount];
      }

      int count = 0;
      for (int slot = 0; slot < 8; slot++) {
         if (count < candidates.length && (pickRare && this.slotTaken[slot] || !pickRare && !this.slotTaken[slot])) {
            candidates[count] = slot;
            count++;
         }
      }

      // For example, with clockwise true, slot 3 and 2 turns: the target is -3π/4 (about -2.36)
      // and the spin is 4π (about 12.57). That gives about 10.21 radians and a duration of 10.21 /
      // 2π × 0.5 ≈ 0.81 s.
      this.chosenIndex = candidates[MathUtil.randomInt(candidates.length)];
      FileSlots.logDebug("Chosen: " + this.chosenSlots[this.chosenIndex * 2 + 0] + " " + this.chosenSlots[this.chosenIndex * 2 + 1]);
      int turns = MathUtil.randomInt(4) + 2;
      float target;
      if (clockwise) {
         target = this.chosenIndex * -1.0F * 3.1415927F / 4.0F;
      } else {
         target = (8 - this.chosenIndex) * 3.1415927F / 4.0F;
      }

      float spin;
      if (clockwise) {
         spin = turns * 6.2831855F;
      } else {
         spin = turns * -1.0F * 6.2831855F;
      }

      // Duration is half a second per full turn of travel.
      float duration = Math.abs(target + spin) / 6.2831855F * 0.5F;
      SpriteManager.setRotation(this.spriteHandle(31), 0.0F);
      SpriteManager.setRotationAnimated(this.spriteHandle(31), spin + target, duration, 1);
      GameState.timer.schedule(this, new Runnable() {
         @Override
         public void run() {
            MapLevel.this.showRouletteResult(true);
            MapLevel.this.refreshCounters();
         }
      }, duration + 1.0F);
   }

   /**
    * Opens the roulette: it rebuilds the wheel with new prizes, shows the overlay and slides the
    * panel to (400, 600) over 0.5 s. A positive timer 6 means a free spin; otherwise the countdown
    * text shows the time left.
    */
   private void onSpinPressed() {
      this.createRouletteWheels();
      if (!BoardOverlay.instance.isVisible()) {
         BoardOverlay.instance.hide();
         BoardOverlay.instance.placeMasks();
         BoardOverlay.instance.stop();
         BoardOverlay.instance.setVisible(true);
      }

      for (int index = 0; index < this.wheels.length; index++) {
         this.wheels[index].visible = true;
      }

      this.setRouletteVisible(true);
      SpriteManager.setPositionAnimated(this.spriteHandle(30), 400.0F, 600.0F, 0.0F, 0.5F, 3);
      long[] remaining = new long[1];
      // A state of -1 means no timer exists yet; one is created, and its full period becomes the
      // remaining time.
      int timerState = TimeManager.checkTimerDetailed(6, true, false, remaining, new int[1]);
      if (timerState == -1) {
         TimeManager.createRouletteTimer();
         remaining[0] = TimeManager.decodeMillis(TimeManager.roulettePeriod);
      }

      this.getGroup(38).visible = false;
      if (timerState > 0) {
         this.rouletteDone = true;
      } else {
         this.rouletteDone = false;
         // The remaining time is split into hours, minutes and seconds; 3725 seconds gives 1, 2
         // and 5.
         int seconds = (int)(remaining[0] / 1000L);
         int hours = seconds / 3600;
         int minutes = (seconds - hours * 3600) / 60;
         this.getRasterText(41).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.getString(196), Integer.valueOf(hours), Integer.valueOf(minutes),
               Integer.valueOf(seconds - hours * 3600 - minutes * 60)));
      }
   }

   /**
    * Closes the panel. When won is false it slides away and clears the roulette state after 0.5 s.
    * When true, the chosen wheel is detached to screen space, pops at 0.5 s, flies to the corner
    * at 1 s and is paid out at 2 s.
    */
   private void showRouletteResult(boolean won) {
      if (!won) {
         SpriteManager.setPositionAnimated(this.spriteHandle(30), 400.0F, Viewport.designHeight + 400.0F, 0.0F, 0.5F, 3);
         if (BoardOverlay.instance.isVisible()) {
            BoardOverlay.instance.setVisible(false);
         }

         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               MapLevel.this.setRouletteVisible(false);
               MapLevel.this.rouletteSpinning = false;
            }
         }, 0.5F);
      } else {
         SpriteManager.visible[this.spriteHandle(1)] = false;
         SpriteManager.setPositionAnimated(this.spriteHandle(30), 400.0F, Viewport.designHeight + 400.0F, 0.0F, 0.5F, 3);
         // Detaching the wheel from the panel lets it stay in place while the panel slides away.
         NodeStore.setParent(this.wheels[this.chosenIndex].getScene().rootHandle(), -1);
         NodeStore.setPosition(this.wheels[this.chosenIndex].getScene().rootHandle(), 400.0F, 600.0F);
         NodeStore.moveTo(this.wheels[this.chosenIndex].getScene().rootHandle(), 400.0F, 360.0F, 0.0F, 0.5F, 3);
         NodeStore.setRotation(this.wheels[this.chosenIndex].getScene().rootHandle(), 0.0F);
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               for (int index = 0; index < MapLevel.this.wheels.length; index++) {
                  if (index != MapLevel.this.chosenIndex) {
                     MapLevel.this.wheels[index].visible = false;
                  }
               }

               NodeStore.setScale(MapLevel.this.wheels[MapLevel.this.chosenIndex].getScene().rootHandle(), 1.2F, 1.2F);
               NodeStore.scaleTo(MapLevel.this.wheels[MapLevel.this.chosenIndex].getScene().rootHandle(), 1.0F, 1.0F, 1.0F, 0.5F, 5);
               SoundPlayer.instance.playSound(R.raw.cg_kill1);
            }
         }, 0.5F);
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               NodeStore.moveTo(MapLevel.this.wheels[MapLevel.this.chosenIndex].getScene().rootHandle(), -Viewport.offsetX, -Viewport.offsetY, 0.0F, 1.0F, 3);
               NodeStore.scaleTo(MapLevel.this.wheels[MapLevel.this.chosenIndex].getScene().rootHandle(), 0.5F, 0.5F, 1.0F, 1.0F, 3);
               if (BoardOverlay.instance.isVisible()) {
                  BoardOverlay.instance.setVisible(false);
               }
            }
         }, 1.0F);
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               SpriteManager.visible[MapLevel.this.spriteHandle(30)] = false;
               SpriteManager.visible[MapLevel.this.spriteHandle(31)] = false;
               int prize = MapLevel.this.chosenSlots[MapLevel.this.chosenIndex * 2 + 0];
               int amount = MapLevel.this.chosenSlots[MapLevel.this.chosenIndex * 2 + 1];
               // Only a known prize type with a positive amount is granted and reported, and only
               // then is the timer restarted. Prize 0 posts event 246; the others post 241, or 271
               // for prize 80.
               if ((ProfileStore2.isExtendedType(prize) || ProfileStore2.isStandardType(prize) || prize == 0 || prize == 80) && amount > 0) {
                  GameState.cache.applyItemDelta(prize, amount, true);
                  if (prize == 0) {
                     InputHandler.instance.pushSimpleEvent(18, 246);
                  } else {
                     InputHandler.instance.pushSimpleEvent(18, prize != 80 ? 241 : 271);
                  }

                  Billing.reportReward(prize, amount, GameState.profile.getProfileValue(1), GameState.profile.getProfileValue(4),
                        GameState.profile.getProfileValue(2));
                  TimeManager.createRouletteTimer();
                  FileSlots.logDebug("Roulette Timer reset!");
               }

               // Sprite 1 comes back and the roulette state is cleared for the next open.
               SpriteManager.visible[MapLevel.this.spriteHandle(1)] = true;
               MapLevel.this.rouletteSpinning = false;
               MapLevel.this.rouletteTimer = 0.0F;
               MapLevel.this.lastTimerSecond = 0.0F;
               MapLevel.this.rouletteDone = false;
            }
         }, 2.0F);
      }
   }

   /**
    * Draws the wheel copies and sprites 35 and 36 while the panel is visible, toggling those
    * sprites visible only for their draws. Group 38 is drawn the same way while no spin is
    * available.
    */
   private void updateRouletteIdle() {
      if (this.wheels != null && SpriteManager.visible[this.spriteHandle(30)]) {
         for (int index = 0; index < this.wheels.length; index++) {
            this.wheels[index].render(0);
         }

         SpriteManager.visible[this.spriteHandle(35)] = true;
         SpriteManager.visible[this.spriteHandle(36)] = true;
         SpriteManager.drawSprite(this.spriteHandle(35));
         SpriteManager.drawSprite(this.spriteHandle(36));
         SpriteManager.visible[this.spriteHandle(35)] = false;
         SpriteManager.visible[this.spriteHandle(36)] = false;
         if (!this.rouletteDone) {
            this.getGroup(38).visible = true;
            this.getGroup(38).render(0);
            this.getGroup(38).visible = false;
            return;
         }

         this.getGroup(38).visible = false;
      }
   }

   // counts down the time until the next free spin
   private void updateRouletteTimer(float dt) {
      // Updates the wheels every frame. The countdown runs only while the panel is shown and no
      // spin is available. When it reaches zero, timer 6 is read again, and either the new
      // remaining seconds are loaded or text 176 is shown.
      if (this.wheels != null) {
         for (int index = 0; index < this.wheels.length; index++) {
            this.wheels[index].update(dt);
         }

         if (SpriteManager.visible[this.spriteHandle(30)] && this.rouletteTimer >= 0.0F && !this.rouletteDone) {
            this.rouletteTimer -= dt;
            if (this.rouletteTimer <= 0.0F) {
               long[] remaining = new long[1];
               int timerState = TimeManager.checkTimerDetailed(6, true, false, remaining, new int[1]);
               if (timerState == -1) {
                  TimeManager.createRouletteTimer();
                  remaining[0] = TimeManager.decodeMillis(TimeManager.roulettePeriod);
               }

               this.rouletteDone = timerState > 0;
               if (!this.rouletteDone) {
                  this.rouletteTimer = (int)(remaining[0] / 1000L);
                  // Setting lastTimerSecond one below forces the text to be rewritten on this same
                  // frame.
                  this.lastTimerSecond = this.rouletteTimer - 1.0F;
               } else {
                  this.getRasterText(41).setTextAndUpdate(Messages.getString(176));
               }
            }

            // The text is reformatted only when the whole second changes; reaching zero marks the
            // spin as available.
            if (!this.rouletteDone && (int)this.rouletteTimer != this.lastTimerSecond) {
               this.lastTimerSecond = (int)this.rouletteTimer;
               int seconds = (int)this.rouletteTimer;
               if (seconds > 0) {
                  int hours = seconds / 3600;
                  int minutes = (seconds - hours * 3600) / 60;
                  this.getRasterText(41).setTextAndUpdate(String.format(Locale.ENGLISH, Messages.getString(196), Integer.valueOf(hours),
                        Integer.valueOf(minutes), Integer.valueOf(seconds - hours * 3600 - minutes * 60)));
                  return;
               }

               this.rouletteDone = true;
            }
         }
      }
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void onRefresh() {
   }

   /**
    * Only acts while state level 2 is current. Every code except 260 refreshes text 7 after 0.2 s,
    * and 260 re-runs updateLockState instead. Codes 240 and 246 also refresh text 8. Codes 205,
    * 206 and 208 to 210 release input and switch to level 2 again.
    */
   @Override
   public void onResult(int code) {
      if (GameState.stateManager.getCurrentLevel() == 2) {
         if (code != 260) {
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  MapLevel.this.getText(7).setText("" + GameState.profile.readHeader());
                  SpriteManager.fadeColorTo(MapLevel.this.spriteHandle(5), 0.9F, 0.9F, 1.0F, 0.6F, 7);
               }
            }, 0.2F);
         }

         if (code == 260) {
            this.updateLockState();
         }

         if (code == 240 || code == 246) {
            GameState.timer.schedule(this, new Runnable() {
               @Override
               public void run() {
                  SpriteManager.fadeColorTo(MapLevel.this.spriteHandle(6), 0.9F, 0.9F, 1.0F, 0.6F, 7);
                  MapLevel.this.getText(8).setText("" + GameState.profile.getBitValue(0));
               }
            }, 0.3F);
         }

         if (code == 208 || code == 209 || code == 210 || code == 205 || code == 206) {
            this.selectionActive = false;
            GameState.stateManager.switchLevel((byte)2, true);
         }
      }
   }

   @Override
   public void onReset() {
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public void onError(int value) {
   }

   @Override
   public void onPurchase(int value) {
   }

   @Override
   public void onConsume(int value) {
   }

   @Override
   public void onRetry(int value) {
   }

   @Override
   public void onSendComplete(int value) {
   }

   @Override
   public void onFailure(int value) {
   }
}
