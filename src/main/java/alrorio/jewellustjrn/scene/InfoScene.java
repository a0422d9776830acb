/*
 * A GuiSet panel that sets its labels and a counter in setup, places its root sprite at x =
 * -designWidth/2, y = 600 before the intro plays, and runs a wave over fadeIds plus a pulsing,
 * turning sprite on every frame. An event of type 8 with code 4 plays the menu sound and re-enters
 * onInput as a type-20 event with code 7 and x of -1, so it and button 7 share one path, which
 * hides GUI set 17.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;
import data.CryptoUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class InfoScene extends GuiSet
{
    /**
     * Ids handed to animateWave on every frame, in this order.
     */
    public static final int[] fadeIds = {
        11, 12, 14, 15, 16, 17, 10, 20, 13, 19, 
        21, 18
    };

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
        // The y value is 20 + 580 = 600; the position is set before playIntro runs for ids 7 and
        // 9.
        SpriteManager.setPosition(spriteHandle(0), (float) (-Viewport.designWidth / 2), 20.0f + 580.0f);
        playIntro(new int[]{7, 9});
    }

    @Override
    protected boolean onInput(InputEvent ev)
    {
        if(ev.type == 8)
            switch(ev.code)
            {
                default:
                    break;

                // The synthetic event carries x = -1, the marker the second branch needs, and true
                // is returned at once without further handling of the original event.
                case 4:
                    SoundPlayer.instance.playSound(R.raw.menu_btn);
                    InputEvent ev1 = new InputEvent();
                    ev1.type = 20;
                    ev1.code = 7;
                    ev1.x = -1;
                    onInput(ev1);
                    return true;
            }
        // Only events with x of -1 reach this switch; any code other than 7 falls through to the
        // final return.
        if(ev.type == 20 && ev.x == -1)
            switch(ev.code)
            {
                default:
                    break;

                case 7:
                    GuiSetManager guisetmanager17 = GuiSetManager.get();
                    guisetmanager17.hide(17);
                    break;
            }
        // Returns true on every path, so every event is reported as handled here.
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
        // The alpha is 0.6 plus 0.3 times the cosine of 7 times elapsed, so it stays between 0.3
        // and 0.9 and is 0.9 at elapsed 0. The Y rotation of the same sprite is set to elapsed
        // itself, so it keeps rising while the panel is up.
        float f7 = MathUtil.cos(7.0f * elapsed2) * 0.3f + 0.6f;
        int i7 = spriteHandle(6);
        SpriteManager.alpha[i7] = f7;
        SpriteManager.rotAxisY[i7] = elapsed2;
    }

    @Override
    protected void setup(int initData)
    {
        String s;
        int i;
        // With initData 0, label 5 gets message 315 and counter 22 gets the decoded value of
        // StarRating.keyTableA. Any other value leaves an empty label and a zero counter.
        switch(initData)
        {
            case 0:
                s = Messages.getString(315);
                i = CryptoUtils.decodeInt(StarRating.keyTableA);
                break;

            default:
                s = "";
                i = 0;
                break;
        }
        getLabel(5).setTextAndUpdate(s);
        getCounterLabel(22).setIntText(i);
        getLabel(8).setTextAndUpdate(Messages.getString(1));
        showCenterText(spriteHandle(0));
        scheduleSequence(0, new int[] {7, 3}, 0.25f);
    }

    @Override
    protected void onStartHide()
    {
        scheduleEffects(spriteHandle(0));
    }
}
