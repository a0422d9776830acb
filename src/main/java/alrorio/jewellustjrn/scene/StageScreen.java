/*
 * Screen where collected stars are spent to unlock gems laid out in three rows of 3, 2 and 3. Each
 * gem key in gemSlots has a lit and a dim overlay key at the same row and column in litSlots and
 * dimSlots. setup computes the counters, builds the grid and panel, and makes one hidden coin
 * clone per collected star. Tapping a gem selects it and refreshPanel shows its cost. The unlock
 * button flies coins to the gem, advances and saves the row's profile value, then refreshes.
 * onStartHide cancels this screen's timers and deletes the clones.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;
import app.InputHandler;
import data.Billing;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class StageScreen extends GuiSet implements DispatchListener
{
  // Grid order.
  private static int[][] gemSlots = {
    {23, 16, 10},
    {24, 11},
    {25, 17, 12}
  };
  // Mirror gemSlots.
  private static int[][] litSlots = {
    {37, 40, 34},
    {38, 35},
    {39, 41, 36}
  };
  // Mirror gemSlots.
  private static int[][] dimSlots = {
    {29, 32, 26},
    {30, 27},
    {31, 33, 28}
  };
  
  /**
   * Set from outside; when true, setup's delayed step opens the info dialog instead of the
   * level-scene check, and then clears it.
   */
  public static boolean pendingRetry = false;
  /**
   * Key from gemSlots of the selected gem, or -1 when nothing is selected.
   */
  private int selectedGem = 0;
  /**
   * 1-based, matching the profile slot numbers that refreshGrid reads as i+1.
   */
  private int selectedRow = 0;
  private int selectedCol = 0;
  private int coins  = 0;
  /**
   * Sum of StarRating targets. The shown count is coins minus this, and any nonzero value enables
   * the buy controls.
   */
  private int pendingCost = 0;
  /**
   * Coin clones for the flight animation, one per collected star at setup time; null while hidden.
   */
  int[] gemIds = null; // Coins
  /**
   * Set during the coin flight so that onInput ignores everything except the exit event.
   */
  boolean busy = false;
  /**
   * Set by purchase so that a later special result can retry it; only setup clears it.
   */
  boolean  buying = false;
  private float pulseTime = 0; // Star glow pulsing.
  
  @Override
  public void onInit()
  {
    super.onInit();
  }

  @Override
  public void activate()
  {
    super.activate();
  }

  @Override
  public void afterLoad()
  {
    SpriteManager.setPosition(findSprite(0), -Viewport.designWidth /2, 600f);
    playIntroAnim(new int[] 
    {
        5, 7, 9, 9, 8, 8,
        57, 57,
        23, 23, 16, 16, 10, 10,
        24, 24,
        11, 11,
        25, 25,
        17, 17,
        12, 12
    }, false);
    textBox(45).setLineSpacing(1.2f);
  }
  
  /**
   * Rebuilds each row in three passes. First, every gem is reset to frame 1 with dim shown. Next,
   * the first starNum gems get frame 0 and lit shown. Last, the next gem also gets frame 0 with
   * dim hidden, while lit stays off. Example: a 3-gem row with starNum 1 ends as lit, bare frame
   * 0, dim frame 1; with starNum 3 the last pass adds nothing.
   */
  private void refreshGrid()
  {
    int gem, dim, lit;
    int starNum;
    for (int i=0;i<gemSlots.length;i++)
    {
      starNum = GameState.profile.getSlotValue(i+1);
      for (int j=0;j<gemSlots[i].length;j++)
      {
        gem = gemSlots[i][j];
        dim = dimSlots[i][j];
        lit = litSlots[i][j];
        // Reset active status and hide lit gems.
        SpriteManager.setColor(findSprite(gem), 1f, 1f, 1f, SpriteManager.alpha[findSprite(gem)]);
        SpriteManager.setFrame(findSprite(gem), 1);
        SpriteManager.visible[findSprite(lit)] = false;
        SpriteManager.visible[findSprite(dim)] = true;
      }
      for (int j=0;j<Math.min(gemSlots[i].length, starNum);j++)
      {
        gem = gemSlots[i][j];
        dim = dimSlots[i][j];
        lit = litSlots[i][j];
        // Full sets.
        SpriteManager.setFrame(findSprite(gem), 0);
        SpriteManager.visible[findSprite(lit)] = true;
        SpriteManager.visible[findSprite(dim)] = false;
      }
      //-- Update half star --
      for (int j=0;j<Math.min(gemSlots[i].length, starNum+1);j++)
      {
        gem = gemSlots[i][j];
        dim = dimSlots[i][j];
        SpriteManager.setFrame(findSprite(gem), 0);
        SpriteManager.visible[findSprite(dim)] = false;
      }
    }
  }
  
  private void refreshCounters()
  {
    coins = StarRating.countCollectedStars();
    pendingCost = StarRating.sumStarTargets();
    numberBox(42).setStyle(1);
    // Clamped at 0: 12 collected with 15 pending shows 0.
    numberBox(42).setText(""+(((coins-pendingCost)>0?coins-pendingCost:0)));
    textBox(45).setTextAndUpdate(Messages.get(238));
  }
  
  private void refreshPanel()
  {
    setShown(58, true);
    NodeStore.copyPosition(textBox(58).getTextureId(), findSprite(1));
    //-- Update buy button enable status. --
    final boolean buyable = pendingCost != 0;
    setShown(8, buyable);
    setShown(22, buyable);
    setShown(43, buyable);
    setShown(52, buyable);
    if (buyable)
    {
      numberBox(43).setStyle(1);
      textBox(58).setTextAndUpdate(Messages.get(248));
      // Wallet result.
      ItemGroup table = GameState.cache.findGroup(83);
      // The price is pendingCost, multiplied by the itemId of group 83's first entry when that
      // group is cached: 5 pending with itemId 3 gives 15.
      int price = pendingCost * 1;
      if (table != null)
      {
        if (table.entries.get(0) != null)
        {
          price = pendingCost * table.entries.get(0).itemId;
        }
      }
      numberBox(43).setText(""+price);
      textBox(52).setTextAndUpdate(EngineUtils.wrapText(Messages.get(312), 25, 4));
    }
    // With nothing selected, the star detail is hidden, and its alpha is reset first so that the
    // next show starts opaque.
    if (selectedGem == -1)
    {
      // Reset alpha before show.
      numberBox(44).setColor(1f, 1f, 1f, 1f);
      SpriteManager.setColor(findSprite(21), 1f, 1f, 1f, 1f);
      SpriteManager.setColor(findSprite(5), 1f, 1f, 1f, 1f);
      SpriteManager.setColor(findSprite(6), 1f, 1f, 1f, 1f);
      numberBox(44).setStyle(1);
      setShown(44, false);
      setShown(21, false);
      setShown(5, false);
      setShown(6, false);
      NodeStore.copyPosition(textBox(58).getTextureId(), findSprite(2));
      if (pendingCost == 0)
      {
        // The text is replaced only when nothing is pending; otherwise the buy text set above
        // stays.
        textBox(58).setTextAndUpdate("\n" + EngineUtils.wrapText(Messages.get(251), 25, 4));
      }
      // Restarting from scale 1 and easing to 0.9 makes the text shrink again on every refresh.
      SpriteManager.setScale(textBox(58).getTextureId(), 1f, 1f, 1f);
      SpriteManager.scaleTo(textBox(58).getTextureId(), 0.9f, 0.9f, 1f, 0.5f, 7);
      return;
    }
    //-- Star stat --
    int curStar = GameState.profile.getSlotValue(selectedRow);
    int itemIndex = StarRating.getStarItem(selectedRow, selectedCol);
    int cost = StarRating.getStarTarget(selectedRow, selectedCol);
    // Full alpha only when the count covers the cost and the row has reached this column, else
    // 0.7. Example: curStar 1, column 1, count 4 and cost 3 give 1.
    float showStar = (coins-pendingCost)>=cost&&(curStar>=selectedCol)?1:0.7f;
    // True only for the row's next gem to unlock, which is the only case where sprites 5 and 6 are
    // shown.
    boolean favor = curStar == selectedCol;
    numberBox(44).setColor(1f, 1f, 1f, showStar);
    textBox(58).setTextAndUpdate(Messages.get(itemIndex) + "\n" + Messages.get(267));
    numberBox(44).setStyle(1);
    numberBox(44).setText(""+cost);
    SpriteManager.setScale(textBox(58).getTextureId(), 1f, 1f, 1f);
    SpriteManager.scaleTo(textBox(58).getTextureId(), 0.9f, 0.9f, 1f, 0.5f, 7);
    setShown(21, true);
    setShown(5, favor);
    setShown(6, favor);
    setShown(44, true);
    SpriteManager.setColor(findSprite(21), 1f, 1f, 1f, showStar);
    SpriteManager.setColor(findSprite(5), 1f, 1f, 1f, showStar);
    SpriteManager.setColor(findSprite(6), 1f, 1f, 1f, showStar);
  }
  
  @Override
  public boolean acceptEvent(InputEvent evt)
  {
    boolean value = true;
    // Moves the event into view coordinates before any hit test below.
    Viewport.view.applyTransform(evt);
    // While the level scene reports onStop, type 1 and 2 events go only to it: a ready type 2
    // skips its text, and the others are swallowed.
    if (LevelScene.getInstance().onStop() && 
       (evt.type == 2 || evt.type == 1))
    {
      if (LevelScene.getInstance().isReady() && evt.type == 2)
      {
        //-- Play sound -----
        SoundPlayer.instance.playSound(R.raw.menu_btn);
        //-------------------
        LevelScene.getInstance().skipText();
      } 
    }
    else if (!effects.onTouch(evt))
    {
      value = onInput(evt);
    }
    return value;
  }

  @Override
  protected boolean onInput(InputEvent evt)
  {
    if (evt.type == 8)
    {
      switch (evt.code)
      {
        // Builds a synthetic type 20, code 9, x -1 event and handles it recursively, so this key
        // takes the same exit path as below.
        case 4:
          //-- Play sound -----
          SoundPlayer.instance.playSound(R.raw.menu_btn);
          //-------------------
          // Handle exit for view scene.
          InputEvent goback = new InputEvent();
          goback.type = 20;
          goback.code = 9;
          goback.x = -1;
          onInput(goback);
          return true;
      }
    }
    int gem;
    // The exit check comes before the busy check so that the screen can close during a coin
    // flight.
    if (evt.type == 20 && evt.x == -1 && evt.code == 9)
    {
      GuiSetManager.get().hide(13);
      return true;
    }
    else if (busy)
    {
      return true;
    }
    boolean touched = false;
    // Hit gem. 
    if (evt.type == 20 && evt.x == -1)
    {
      for (int i=0;i<gemSlots.length;i++)
      {
        for (int j=0;j<gemSlots[i].length;j++)
        {
          gem = gemSlots[i][j];
          //-- Reset tint before another check --
          SpriteManager.setColor(findSprite(gem), 1f, 1f, 1f, SpriteManager.alpha[findSprite(gem)]);
          if (evt.code == gem)
          {
            selectedGem = gem;
            selectedRow = i + 1;
            selectedCol = j;
            refreshPanel();
            //-- Glowing effect the item --
            touched = true;
          }
        }
      }
      switch (evt.code)
      {
        case 57:
          showInfo();
          break;
          
        case 8:
          showBuyPrompt();
          break;
          
        case 5:
          if (selectedGem == -1)
          {
            touched = true;
            break;
          }
          final int price = StarRating.getStarTarget(selectedRow, selectedCol);
          // The not-enough message appears only for the row's next gem, whose column equals the
          // profile value.
          if ((coins - pendingCost) < price && GameState.profile.getSlotValue(selectedRow) == selectedCol)
          {
            LevelScene.getInstance().showText(Messages.get(250), 400, 400);
          }
          //---------------------------------------
          if ((coins - pendingCost) >= price && GameState.profile.getSlotValue(selectedRow) == selectedCol)
          {
            for (int i=0;i<gemIds.length;i++)
            {
              SpriteManager.visible[gemIds[i]] = false;
            }
            final int jumpStart = findSprite(20);
            final int jumpEnd = findSprite(selectedGem);
            float dist = MathUtil.distance(SpriteManager.posX[jumpStart], SpriteManager.posY[jumpStart], 
                SpriteManager.posX[jumpEnd], SpriteManager.posY[jumpEnd]);
            // Flight speed is 500 units per second, and launches are spread over the first half of
            // a flight. Example: distance 400 with price 4 gives duration 0.8 and delay 0.1, so
            // coins launch from 0 to 0.3 s and the last lands at 1.1 s, before the 1.2 s cleanup.
            final float duration = dist / 500f;
            float jumpDelay = duration / 2f / price;
            busy = true;
            //-- Jump from top bar --
            for (int i=0;i<price;i++)
            {
              // gemIds is indexed up to price - 1, so price must not exceed the number of clones
              // made in setup.
              final int slot = i;
              GameState.timer.schedule(this, new Runnable() {
                @Override
                public void run()
                {
                  SpriteManager.visible[gemIds[slot]] = true;
                  SpriteManager.setPosition(gemIds[slot], SpriteManager.posX[jumpStart], SpriteManager.posY[jumpStart]);
                  SpriteManager.moveTo(gemIds[slot], SpriteManager.posX[jumpEnd], SpriteManager.posY[jumpEnd], SpriteManager.posZ[jumpEnd], duration, 2);
                  SpriteManager.setColor(gemIds[slot], 1f, 1f, 1f, 0f);
                  SpriteManager.fadeColorTo(gemIds[slot], 1f, 1f, 1f, 1f, duration, 4);
                  SpriteManager.setScale(gemIds[slot], 0f, 0f);
                  SpriteManager.scaleTo(gemIds[slot], 1f, 1f, 1f, duration, 4);
                }
              }, jumpDelay*i);
            }
            // Clear moving
            //-------------------
            GameState.timer.schedule(this, new Runnable() {
              @Override
              public void run()
              {
                for (int i=0;i<gemIds.length;i++)
                {
                  SpriteManager.visible[gemIds[i]] = false;
                }
                busy = false;
              }
            }, duration * 1.5f);
            // The row's value moves past the selected column. The tracking id is 10 × row + column
            // + 1, so row 2, column 1 gives 22.
            GameState.profile.setSlotValue(selectedRow, selectedCol + 1);
            Billing.trackPurchase(10*selectedRow+selectedCol+1, GameState.profile.getProfileValue(1), 
                GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2), price);
            GameState.saves.saveProfile(GameState.profile);
            // Counters are recomputed before the grid and panel so that refreshPanel sees the new
            // count.
            refreshCounters();
            refreshGrid();
            refreshPanel();
            InputHandler.instance.pushSimpleEvent(18, 260);
          }
          touched = true;
          break;
          
        default:
          break;
      }
    }
    // Reset
    if (evt.type == 1 && !touched)
    {
      selectedGem = -1;
      refreshGrid();
      refreshPanel();
    }
    onEvent(evt);
    return true;
  }
  
  final void showInfo()
  {
    ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(
        EngineUtils.wrapText(Messages.get(313), 32, 7), Messages.get(1), 
        null, false, null, null);
    GuiSetManager.get().showWithDelay(8, 0);
  }
  
  /**
   * A result of -4 shows gui set 3 while a product query is running, and otherwise logs and shows
   * an error dialog. A result of 0 or more relocks every gem and refreshes the screen. Other
   * negative results change nothing and leave buying set.
   */
  final void purchase()
  {
    buying = true;
    int result = GameState.cache.purchase(83, pendingCost, false, true);
    if (result == -4)
    {
      if (DataStore.getInstance().isQueryRunning())
      {
        GuiSetManager.get().show(3);
      }
      else
      {
        DataStore.log("Warning: Products are not loaded yet.");
        ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(Messages.get(180)
            + "\n" + Messages.get(181) + "\n" + Messages.get(182), 
            Messages.get(1),  null, false, null, null);
        GuiSetManager.get().show(8);
      }
    }
    else if (result >= 0)
    {
      // Saved before the refreshes so that the grid reads the cleared slot values.
      GameState.profile.clearSlots();
      GameState.saves.saveProfile(GameState.profile);
      selectedGem = -1;
      refreshCounters();
      refreshGrid();
      refreshPanel();
      InputHandler.instance.pushSimpleEvent(18, 260);
      InputHandler.instance.pushSimpleEvent(18, 244);
      SoundPlayer.instance.playSound(R.raw.item_purchased);
      Billing.trackPurchase(83, GameState.profile.getProfileValue(1), 
          GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2), 0);
    }
  }
  
  private void showBuyPrompt()
  {
    ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(
        Messages.get(249), 
        Messages.get(1),  
        Messages.get(2), 
        false, new Runnable() {
          @Override
          public void run()
          {
            purchase();
          }
        }, null);
    GuiSetManager.get().show(8);
  }

  @Override
  public void onStart()
  {}

  @Override
  public void onStop()
  {}
  @Override
  protected void onFinishShow()
  {
    // Clones are drawn after the screen's own sprites, so they appear over them; gemIds is null
    // once the screen is hidden.
    if (gemIds == null)
    {
      return;
    }
    for (int i=0;i<gemIds.length;i++)
    {
      SpriteManager.draw(gemIds[i]);
    }
  }
  @Override
  protected void onUpdate(float delta)
  {
    if (selectedGem != -1)
    {
      // The tint factor 1.2 + 0.3·sin swings between 0.9 and 1.5, with a period of about 1.05 s
      // (2π / 6); alpha is kept.
      pulseTime += 6 * delta;
      int ind = findSprite(selectedGem);
      SpriteManager.setColor(ind, 1.2f + 0.3f*MathUtil.sin(pulseTime), 
          1.2f + 0.3f*MathUtil.sin(pulseTime), 1.2f + 0.3f*MathUtil.sin(pulseTime), SpriteManager.alpha[ind]);
    }
    // Animate visible coins.
    if (gemIds == null)
    {
      return;
    }
    for (int i=0;i<gemIds.length;i++)
    {
      if (SpriteManager.visible[gemIds[i]])
      {
        SpriteManager.update(gemIds[i], delta);
      }
    }
  }
  @Override
  protected void setup(int prev)
  {
    // Paired with removeListener in onStartHide.
    EventDispatcher.getInstance().addListener(this);
    buying = false;
    selectedGem = -1;
    // coins must be computed before gemIds is sized from it.
    refreshCounters();
    refreshGrid();
    refreshPanel();
    gemIds = new int[coins];
    for (int i=0;i<coins;i++)
    {
      // Generate the coin sprite above other sprites.
      gemIds[i] = SpriteManager.cloneSprite(findSprite(20));
      // Parented to sprite 0 and brought to the front, so the clones follow the screen and draw
      // above its other sprites.
      SpriteManager.setParent(gemIds[i], findSprite(0));
      SpriteManager.bringToFront(gemIds[i]);
      // Hide all sprite until we trigger the shower.
      SpriteManager.visible[gemIds[i]] = false;
    }
    showCenterText(findSprite(0));
    GameState.timer.schedule(this, new Runnable() {
      @Override
      public void run()
      {
        if (pendingRetry)
        {
          showInfo();
        }
        else
        {
          LevelScene.getInstance().checkAndOpen(30, 1, 250);
        }
        // Cleared either way, so the flag opens the info dialog only once.
        pendingRetry = false;
      }
    }, 0.3f);
  }

  @Override
  protected void onStartHide()
  {
    // Cancelling first keeps any pending flight or cleanup runnable from using gemIds after it is
    // nulled. busy is reset here because the runnable that would clear it is cancelled too.
    GameState.timer.cancelAll(this);
    busy = false;
    SpriteManager.deleteSprites(gemIds);
    gemIds = null;
    // Clean up 
    scheduleEffects(findSprite(0));
    EventDispatcher.getInstance().removeListener(this);
  }

  @Override
  public void onRefresh()
  {
    // A selected gem's star detail is left untouched.
    if (selectedGem == -1)
    {
      refreshPanel();
    }
  }

  @Override
  public void onResult(int msgType)
  {
    // Results that arrive while the screen is hidden are dropped.
    if (isVisible() == false)
    {
      return;
    }
    if (DataStore.isSpecialCode(msgType))
    {
      // After 0.3 s the purchase is retried, but only if buying is still set.
      GameState.timer.schedule(this, new Runnable() {
        @Override
        public void run()
        {
          if (buying)
          {
            purchase();
          }
        }
      }, 0.3f);
    }
  }
  
  @Override
  public void onReset()
  {}
  @Override
  public void onDismiss()
  {}
  @Override
  public void onError(int msgType)
  {}
  @Override
  public void onPurchase(int msgType)
  {}
  @Override
  public void onConsume(int msgType)
  {}
  @Override
  public void onRetry(int msgType)
  {}
  @Override
  public void onSendComplete(int msgType)
  {}
  @Override
  public void onFailure(int msgType)
  {}
 }
