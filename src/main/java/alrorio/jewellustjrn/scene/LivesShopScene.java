/*
 * A lives shop panel that listens to the EventDispatcher while it is shown: setup registers it,
 * and onStartHide removes it and cancels the timers it owns. Setup picks displayMode 1 or 2 from
 * DataStore.isSecondaryEnabled and fills the labels. It takes productIndex from item group 0 and
 * starts a timer that runs every second, shows or hides group 30 and writes an mm:ss countdown
 * into timeText. Button 19 starts a purchase through GameState.cache and sets purchasePending.
 * When onResult later gets a special code while the panel is visible, it refreshes counter 34 and
 * replays button 19 with y = 3, so the panel ends on the item-bought set.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.FileSlots;
import app.InputEvent;
import app.InputHandler;
import data.CryptoUtils;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;
import data.ProfileStore2;
import data.TimeManager;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class LivesShopScene extends GuiSet implements DispatchListener
{
    /**
     * Sprites pulsed one after another each time elapsed passes 1.6 s, in this order, at 0.1 s
     * spacing.
     */
    private static final int[] blinkIds = {28, 27, 26};
    /**
     * Nodes that setup enables only in displayMode 2 and disables in mode 1.
     */
    private static final int[] itemIds = {7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 29};
    /**
     * Item id from the first entry of item group 0, set in setup. If that group is absent, it
     * keeps its previous value, 0 at first. It is passed to purchase and to ItemBoughtGuiSet.
     */
    private int productIndex = 0;
    /**
     * Set when button 19 is pressed and cleared only in setup, so it stays true after a replay
     * until the next setup. onResult replays the purchase only while it is true.
     */
    boolean purchasePending = false;
    /**
     * Set to 2 when the secondary setting is off, otherwise 1. Mode 2 enables the item nodes and
     * makes sprite 13 pulse in brightness.
     */
    private int displayMode = 1;
    /**
     * Five-character mm:ss buffer that the countdown timer rewrites in place. Digits go to
     * positions 0-1 and 3-4, and position 2 keeps the colon.
     */
    char[] timeText = {'0', '0', ':', '0', '0'};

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
        SpriteManager.setPosition(spriteHandle(0), (float) (-Viewport.designWidth / 2), 20.0f + 580.0f);
        playIntro(new int[]{29, 29, 19, 19, 20, 22, 33, 33, 13, 11});
    }

    @Override
    protected boolean onInput(InputEvent ev)
    {
        if(ev.type == 8)
            switch(ev.code)
            {
                default:
                    break;

                // Plays the menu sound, then re-enters onInput as button 20 with x = -1, which
                // takes the close path below.
                case 4:
                    SoundPlayer.instance.playSound(R.raw.menu_btn);
                    InputEvent ev1 = new InputEvent();
                    ev1.type = 20;
                    ev1.code = 20;
                    ev1.x = -1;
                    onInput(ev1);
                    return true;
            }
        if(ev.type == 20 && ev.x == -1)
            switch(ev.code)
            {
                default:
                    break;

                // Activates item type 2 only when the products are loaded; otherwise it shows a
                // warning message.
                case 13:
                    if(GameState.cache.ensureLoaded())
                    {
                        GameState.cache.activateItemByType(2);
                    } else
                    {
                        DataStore.showMessage("Warning: Products is not loaded yet.");
                    }
                    break;

                // Set 3 is shown only once the products are loaded.
                case 33:
                    if(!GameState.cache.ensureLoaded())
                    {
                        DataStore.showMessage("Warning: Products is not loaded yet.");
                    } else
                    {
                        GuiSetManager guisetmanager2 = GuiSetManager.get();
                        guisetmanager2.show(3);
                    }
                    break;

                // Message 361 is wrapped with wrapText(…, 32, 7) and shown in message set 8, with
                // message 1 as the button text, through showNow(8, 0).
                case 29:
                    MessageScene messagescene_15 = (MessageScene)GuiSetManager.get().getGuiSet(8);
                    String s_15 = Messages.getString(361);
                    s_15 = EngineUtils.wrapText(s_15, 32, 7);
                    messagescene_15.show(s_15, Messages.getString(1), null, false, null, null);
                    GuiSetManager guisetmanager_15 = GuiSetManager.get();
                    guisetmanager_15.showNow(8, 0);
                    break;

                case 19:
                    // The flag is set before purchase is called, so a result that arrives later
                    // can replay this button.
                    purchasePending = true;
                    int i19 = GameState.cache.purchase(0, productIndex, true, false);
                    // A result of -4 shows set 3 when the products are loaded. When they are not,
                    // it shows a warning and a three-line message from messages 180 to 182 in set
                    // 8. Any other result hides all sets and goes on.
                    if(i19 == -4)
                    {
                        if(!GameState.cache.ensureLoaded())
                        {
                            DataStore.showMessage("Warning: Products is not loaded yet.");
                            MessageScene messagescene19 = (MessageScene)GuiSetManager.get().getGuiSet(8);
                            String s19 = Messages.getString(180) + "\n" + Messages.getString(181) + "\n" + Messages.getString(182);
                            messagescene19.show(s19, Messages.getString(1), null, false, null, null);
                            GuiSetManager guisetmanager19 = GuiSetManager.get();
                            guisetmanager19.show(8);
                        } else
                        {
                            GuiSetManager guisetmanager19a = GuiSetManager.get();
                            guisetmanager19a.show(3);
                        }
                        break;
                    } else
                    {
                        // Only a result of 0 or more pushes event (18, 246). A negative result
                        // other than -4 still hides every set and runs the level steps below.
                        if(i19 >= 0)
                            InputHandler.instance.pushSimpleEvent(18, 246);
                        GuiSetManager.get().hideAll();
                        FileSlots.logDebug("User purchase lives and replays");
                        // On level 3, set 5 is shown again with the scorer's level id. On level 4,
                        // the crystal level is restarted through its onStart.
                        if(GameState.stateManager.getCurrentLevel() == 3)
                        {
                            GuiSetManager guisetmanager19c = GuiSetManager.get();
                            guisetmanager19c.showNow(5, StarRating.scorer.levelId);
                        }
                        if(GameState.stateManager.getCurrentLevel() == 4)
                        {
                            CrystalLevel crystallevel19d = (CrystalLevel)GameState.stateManager.getLevel((byte)4);
                            crystallevel19d.onStart();
                        }
                        // The replay built in onResult sets y to 3, and that shows set 18 for the
                        // bought item. Any other press only plays the purchased sound.
                        if(ev.y == 3)
                        {
                            ItemBoughtGuiSet.setBoughtItem(0, productIndex);
                            GuiSetManager guisetmanager19e = GuiSetManager.get();
                            guisetmanager19e.show(18);
                            break;
                        } else
                        {
                            SoundPlayer.instance.playSound(R.raw.item_purchased);
                            break;
                        }
                    }

                case 20:
                    // Sets are hidden first. On level 3 or 4, the level changes to 2 after 0.5 s,
                    // on a timer owned by this scene.
                    GuiSetManager.get().hideAll();
                    if(GameState.stateManager.getCurrentLevel() == 3 || GameState.stateManager.getCurrentLevel() == 4)
                        GameState.timer.schedule(this, new Runnable() {
                            @Override
                            public void run() {
                                GameState.stateManager.changeLevel((byte)2);
                            }
                        }, 0.5f);
                    break;
            }
        // Every event, handled above or not, is also passed to onEvent.
        onEvent(ev);
        return true;
    }

    @Override
    protected void onFinishShow()
    {
    }

    @Override
    protected void onUpdate(float dt)
    {
        // Each time elapsed passes 1.6 s, the three blink sprites get pulses at 0.1, 0.2 and 0.3
        // s, and elapsed goes back to 0 so the cycle repeats.
        if(elapsed > 1.6f)
        {
            for(int z = 0; z < blinkIds.length; z++)
            {
                // Kept as a final local so each Runnable captures this loop's handle and not z.
                final int id = spriteHandle(blinkIds[z]);
                GameState.timer.schedule(this, new Runnable() {
                    @Override
                    public void run() {
                        // Scale and colour are reset first, so each pulse starts from scale 1 and
                        // full white.
                        SpriteManager.setScale(id, 1.0f);
                        SpriteManager.animateScale(id, 1.1f, 1.1f, 1.0f,
                                0.25f, 4);
                        SpriteManager.setColor(id, 1.0f, 1.0f, 1.0f, 1.0f);
                        SpriteManager.setEffect(id, 1.8f, 1.8f, 1.8f,
                                1.0f, 0.25f, 4);
                    }
                }, z * 0.1f + 0.1f);
            }
            // Resetting elapsed also restarts the phase of the mode-2 sine below.
            elapsed = 0;
        }
        switch(displayMode)
        {
            default:
                break;

            case 2:
            {
                // Brightness is 1.05 plus 0.1 times the sine of 3 times elapsed, so it stays
                // between 0.95 and 1.15.
                float f7 = MathUtil.sin(elapsed * 3.0f) * 0.1f + 1.05f;
                SpriteManager.setColor(spriteHandle(13), f7, f7, f7, 1.0f);
                break;
            }
        }
    }

    @Override
    protected void setup(int initData)
    {
        purchasePending = false;
        // Added on every setup and removed in onStartHide.
        EventDispatcher.getInstance().addListener(this);
        getCounterLabel(32).setAlignment(1);
        getCounterLabel(34).setAlignment(1);
        // Counter 34 shows profile.readHeader() as text, and onResult refreshes it.
        getCounterLabel(34).setText(GameState.profile.readHeader() + "");
        showCenterText(spriteHandle(0));
        getLabel(12).setTextAndUpdate(Messages.getString(231));
        getLabel(21).setTextAndUpdate(Messages.getString(2));
        // When group 0 is missing, label 23 is left as it was and productIndex keeps its previous
        // value.
        ItemGroup itemgroup = GameState.cache.findGroup(0);
        if(itemgroup != null)
        {
            getLabel(23).setTextAndUpdate(itemgroup.entries.get(0).itemId + "");
            productIndex = itemgroup.entries.get(0).itemId;
        }
        displayMode = 1;
        if(!DataStore.getInstance().isSecondaryEnabled())
            displayMode = 2;
        switch(displayMode)
        {
            default:
                break;

            case 1:
                // In mode 1, node 1 is put at the origin. In mode 2, copyPosition is called with
                // nodes 1 and 2 instead.
                NodeStore.setPosition(nodeHandle(1), 0.0f, 0.0f, 0.0f);
                break;

            case 2:
            {
                float zOffsets1[] = {0.14f, 0.44f, 0.53f, 1f};
                // The same four colours and stops that ProductShopScene gives its matching pair of
                // labels.
                int colors1[] = {-334148, -1459952, -3653, -1722580};
                getLabel(18).setGlyphs(colors1, zOffsets1);
                getLabel(17).setGlyphs(colors1, zOffsets1);
                NodeStore.copyPosition(nodeHandle(1), nodeHandle(2));
                getLabel(16).setTextAndUpdate(Messages.getString(378));
                getLabel(18).setTextAndUpdate(Messages.getString(318));
                getLabel(14).setTextAndUpdate(Messages.getString(338));
                getLabel(15).setTextAndUpdate(Messages.getString(379));
                getLabel(17).setTextAndUpdate(GameState.cache.getItemName(2));
                break;
            }
        }
        // Each listed node is enabled exactly when displayMode is 2.
        for(int z = 0; z < itemIds.length; z++)
            setNodeEnabled(itemIds[z], displayMode == 2);
        // Cancelling first keeps a second repeating countdown from being added when setup runs
        // again.
        GameState.timer.cancelRepeating(this);
        // refresh the refill countdown once per second
        GameState.timer.scheduleRepeating(this, new Runnable() {
            @Override
            public void run() {
                // Group 30 is visible only while bit value 0 is below the decoded
                // ProfileStore2.levelLimits, and the countdown is written only then.
                boolean secondsLeft = GameState.profile.getBitValue(0) < CryptoUtils.decodeInt(ProfileStore2.levelLimits);
                LivesShopScene.this.getGroup(30).visible = secondsLeft;
                if(LivesShopScene.this.getGroup(30).visible)
                {
                    int secondsLeft2 = TimeManager.getLifeSecondsLeft();
                    // For example, 125 seconds left gives mins 2 and secs 5, each written as two
                    // digits at offsets 0 and 3, and then counter 32 lays out all five characters.
                    int mins = secondsLeft2 / 60;
                    int secs = (int)(secondsLeft2 - mins * 60);
                    EngineUtils.formatDigits(mins, LivesShopScene.this.timeText, 0, 2, true);
                    EngineUtils.formatDigits(secs, LivesShopScene.this.timeText, 3, 2, true);
                    LivesShopScene.this.getCounterLabel(32).layout(LivesShopScene.this.timeText, 5, true);
                }
            }
        }, 1.0f, true);
    }

    @Override
    protected void onStartHide()
    {
        // Cancels the timers scheduled with this scene as owner before the listener is removed.
        GameState.timer.cancelAll(this);
        scheduleEffects(spriteHandle(0));
        EventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Every DispatchListener callback here is empty except onResult.
     */
    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public void onResult(int i)
    {
        // Ignored unless the scene is visible and the code is special. The work runs 0.3 s later:
        // the replay count is refreshed, and a pending purchase is replayed as button 19 with
        // y 3.
        if(!isVisible() || !DataStore.isSpecialCode(i))
            return;
        GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
                // Counter 34 is refreshed from the profile header, and sprite 33 gets a short
                // scale pulse.
                getCounterLabel(34).setText(GameState.profile.readHeader() + "");
                SpriteManager.animateScale(spriteHandle(33), 0.9f, 0.9f, 1.0f, 0.6f, 7);
                if(LivesShopScene.this.purchasePending)
                {
                    // The replay goes through the whole button-19 path again, so purchase is
                    // called a second time with the current productIndex.
                    InputEvent inputevent = new InputEvent();
                    inputevent.type = 20;
                    inputevent.code = 19;
                    inputevent.x = -1;
                    inputevent.y = 3;
                    onInput(inputevent);
                }
            }
        }, 0.3f);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onDismiss()
    {
    }

    @Override
    public void onError(int i)
    {
    }

    @Override
    public void onPurchase(int i)
    {
    }

    @Override
    public void onConsume(int i)
    {
    }

    @Override
    public void onRetry(int i)
    {
    }

    @Override
    public void onSendComplete(int i)
    {
    }

    @Override
    public void onFailure(int i)
    {
    }
}
