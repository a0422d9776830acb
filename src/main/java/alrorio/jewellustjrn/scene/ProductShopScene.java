/*
 * A product shop panel with one buy button. Setup registers it with the EventDispatcher, gives two
 * labels gradient glyph colours, fills four labels, hides the root sprite and schedules ids 5, 12,
 * 7 and 28. onStartHide removes the listener. Button 12 sets purchasePending and activates item
 * type 2 once the products are loaded, and button 28 shows message 361 in the message set. Button
 * 5, also reached from an event of type 8 with code 4, hides set 20. On every frame, a wave runs
 * over fadeIds while sprite 29 pulses and turns and sprite 6 turns the other way.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class ProductShopScene extends GuiSet implements DispatchListener
{
    /**
     * The fourteen ids 14 to 27, passed to animateWave on every frame.
     */
    public static final int[] fadeIds = {
        14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 
        24, 25, 26, 27
    };
    private boolean purchasePending = false;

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
        // The root sprite is placed at x = -designWidth/2 and y = 600. Label 13 is filled once
        // here and not on each setup.
        SpriteManager.setPosition(spriteHandle(0), (float) (-Viewport.designWidth / 2), 20.0f + 580.0f);
        getLabel(13).setTextAndUpdate(Messages.getString(186));
        playIntro(new int[]{12, 12, 5, 5, 28, 28});
    }

    @Override
    protected boolean onInput(InputEvent ev)
    {
        if(ev.type == 8)
            switch(ev.code)
            {
                default:
                    break;

                // Plays the menu sound and re-enters onInput as button 5 with x = -1, which hides
                // set 20.
                case 4:
                    SoundPlayer.instance.playSound(R.raw.menu_btn);
                    InputEvent ev1 = new InputEvent();
                    ev1.type = 20;
                    ev1.code = 5;
                    ev1.x = -1;
                    onInput(ev1);
                    return true;
            }
        // Only events with x of -1 reach the button switch.
        if(ev.type == 20 && ev.x == -1)
            switch(ev.code)
            {
                default:
                    break;

                case 12:
                    // The flag is set even when the products are not loaded and only a warning is
                    // shown.
                    purchasePending = true;
                    if(GameState.cache.ensureLoaded())
                    {
                        GameState.cache.activateItemByType(2);
                    } else
                    {
                        DataStore.showMessage("Warning: Products is not loaded yet.");
                    }
                    break;

                case 5:
                    GuiSetManager guisetmanager5 = GuiSetManager.get();
                    guisetmanager5.hide(20);
                    break;

                case 28:
                    MessageScene messagescene_28 = (MessageScene)GuiSetManager.get().getGuiSet(8);
                    String s_28 = Messages.getString(361);
                    s_28 = EngineUtils.wrapText(s_28, 32, 7);
                    messagescene_28.show(s_28, Messages.getString(1), null, false, null, null);
                    GuiSetManager guisetmanager_28 = GuiSetManager.get();
                    guisetmanager_28.showNow(8, 0);
                    break;
            }
        // Every event is also passed to onEvent, and true is always returned.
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
        float elapsed2 = elapsed;
        animateWave(fadeIds, 13.0f, 1.0f);
        // The alpha of sprite 29 stays between 0.3 and 0.9, and its Y rotation follows elapsed.
        float f7 = MathUtil.cos(7.0f * elapsed2) * 0.3f + 0.6f;
        int i7 = spriteHandle(29);
        SpriteManager.alpha[i7] = f7;
        SpriteManager.rotAxisY[i7] = elapsed2;
        int i8 = spriteHandle(6);
        // The Y rotation of sprite 6 falls from 60 as elapsed grows, opposite to sprite 29.
        SpriteManager.rotAxisY[i8] = 60f - elapsed2;
    }

    @Override
    protected void setup(int initData)
    {
        EventDispatcher.getInstance().addListener(this);
        purchasePending = false;
        showCenterText(spriteHandle(0));
        // showCenterText runs first, and then the root sprite is hidden directly through the
        // visible array.
        SpriteManager.visible[spriteHandle(0)] = false;
        // Four stops at 0.14, 0.44, 0.53 and 1, paired in order with the four colours.
        float zOffsets1[] = {0.14f, 0.44f, 0.53f, 1f};
        int colors1[] = {-334148, -1459952, -3653, -1722580};
        getLabel(11).setGlyphs(colors1, zOffsets1);
        getLabel(10).setGlyphs(colors1, zOffsets1);
        getLabel(11).setTextAndUpdate(Messages.getString(318));
        getLabel(8).setTextAndUpdate(Messages.getString(338));
        getLabel(9).setTextAndUpdate(Messages.getString(379));
        getLabel(10).setTextAndUpdate(GameState.cache.getItemName(2));
        scheduleSequence(0, new int[] {5, 12, 7, 28}, 0.25f);
    }

    @Override
    protected void onStartHide()
    {
        scheduleEffects(spriteHandle(0));
        // Removes the listener that setup added.
        EventDispatcher.getInstance().removeListener(this);
    }

    /**
     * Every DispatchListener callback below is empty, so dispatcher events cause no action in this
     * class.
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
