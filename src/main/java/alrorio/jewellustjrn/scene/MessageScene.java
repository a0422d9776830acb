/*
 * Shows a modal message box whose title, message, optional button text, highlight and OK/cancel
 * callbacks are stored by show and only applied to sprites in setup, so show must be called before
 * the set is displayed. afterLoad records where element 3 sits, and setup puts it back at that x
 * after centring it vertically between the panel top and sprite 7. The back key is turned into a
 * press of button 12. Cancel and OK presses hide set 8 and run the matching callback half a second
 * later, at most once. With instant set, no dimming overlay is drawn.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import android.graphics.Point;

import app.InputEvent;
import app.InputHandler;
import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;

public class MessageScene extends GuiSet 
{
	public int stage = 0;
	public float panelX = 0;
	public float panelY = 0;
	
	private String title = "";
	private String message = "";
	private String buttonText = "";
	private boolean highlighted = false;
	private Runnable onOkAction = null;
	private Runnable onCancelAction = null;
	private boolean instant = false;
	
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
	protected float getOverlayAlpha() 
	{
		super.getOverlayAlpha();
		// The super call's result is discarded; instant dialogs draw no dimming overlay, others
		// dim at half opacity.
		return instant ? 0.0f : 0.5f;
	}
	
	@Override
	public void afterLoad() 
	{	
		// Parks the root sprite half a design width to the left at y 600, then caches element 3's
		// sprite position so setup can return that element to this x after measuring its text.
		SpriteManager.setPositionXY(getIndex(0), -Viewport.designWidth/2, 600.0f);
		panelX = SpriteManager.posX[getElement(3).getSpriteId()];
		panelY = SpriteManager.posY[getElement(3).getSpriteId()];
		
		playIntro(new int[] {7,7,4,6,12,12});
	}
	
	@Override
	protected boolean onInput(InputEvent event)
	{	
		// type 8: key event, id 4: back key
		if(event.type == 8)
		{
			switch(event.code)
			{
				case 4:
					// Back only acts while element 12's sprite is visible; otherwise the key is
					// swallowed. The synthesized event takes the same path as a real press of
					// button 12, including onEvent, and the early return keeps the raw key event
					// itself from reaching onEvent.
					if(SpriteManager.visible[getIndex(12)])
					{
						SoundPlayer.instance.playSound(R.raw.menu_btn);
						
						InputEvent ev2 = new InputEvent();
						ev2.type = 20;
						ev2.code = 12;
						ev2.x = -1;
						onInput(ev2);
					}
					return true;
			}
		}
		
		// type 20: button event
		if(event.type == 20 && event.x == -1)
		{	
			switch(event.code)
			{
				// Each callback is cleared right after scheduling so a second press during the
				// hide cannot queue it again; codes 4 and 12 both run the cancel callback, code 7
				// the OK callback.
				case 4:
					InputHandler.instance.postEvent(20, event.code, 8, 0, 0.1f);
					GuiSetManager.get().hide(8);
					if(onCancelAction != null)
					{
						GameState.timer.schedule(this, onCancelAction, 0.5f);				
						onCancelAction = null;
					}
					break;
					
				case 7:
					InputHandler.instance.postEvent(20, event.code, 8, 0, 0.1f);
					GuiSetManager.get().hide(8);
					if(onOkAction != null)
					{
						GameState.timer.schedule(this, onOkAction, 0.5f);
						onOkAction = null;
					}
					break;
				case 12:
					InputHandler.instance.postEvent(20, event.code, 8, 0, 0.1f);
					GuiSetManager.get().hide(8);
					if(onCancelAction != null)
					{
						GameState.timer.schedule(this, onCancelAction, 0.5f);
						onCancelAction = null;
					}
					break;
			}
		}
	
		// Every event, handled here or not, is forwarded to onEvent and reported as consumed.
		onEvent(event);
		
		return true;	
	}

	@Override
	protected void onFinishShow() 
	{
	}

	@Override
	protected void onUpdate(float dt) 
	{
	}
	
	public void show(String title, String message, String buttonText, boolean highlighted, Runnable onOkAction, Runnable onCancelAction)
	{
		show(title, message, buttonText, highlighted, onOkAction, onCancelAction, false);
	}
	
	/**
	 * Stores the arguments only; nothing is drawn until setup runs, so callers display set 8
	 * afterwards. The six-argument overload passes instant as false.
	 */
	public void show(String title, String message, String buttonText, boolean highlighted, Runnable onOkAction, Runnable onCancelAction, boolean instant)
	{
		this.instant = instant;
		this.title = title;
		this.message = message;
		this.buttonText = buttonText;
		this.highlighted = highlighted;
		this.onOkAction = onOkAction;
		this.onCancelAction = onCancelAction;
		
	}
	
	@Override
	protected void setup(int stage)
	{	
		this.stage = stage;
		
		showCenterText(getIndex(0));
		
		// adjust title font size
		
		int len = EngineUtils.textLength(title);
		// Shorter titles get larger type: a 2-character title stays at 55, a 4-character one gets
		// 50, and a 5-character one drops to 44.
		int fontSize = 55;
		if(len > 4) fontSize = 44;
		else if(len == 3 || len == 4) fontSize = 50;
		else if(len <= 2) fontSize = 55;
		
		getElement(3).setTextSize(fontSize);
		
		getElement(3).setTextAndUpdate(title);
		getElement(11).setTextAndUpdate(message);
		
		// A null or empty button text hides element 4's sprite and element 5 and moves sprite 7 to
		// sprite 9's position instead of sprite 8's; sprite 12 is hidden in both cases.
		if(buttonText != null && buttonText.length() > 0)
		{
			getElement(5).setTextAndUpdate(buttonText);
			SpriteManager.visible[getIndex(4)] = true;
			SpriteManager.visible[getIndex(12)] = false;
			getElement(5).visible = true;
			SpriteManager.setPositionXY(getIndex(7), SpriteManager.posX[getIndex(8)], SpriteManager.posY[getIndex(8)]);
		}
		else
		{
			getElement(5).setTextAndUpdate("");
			SpriteManager.visible[getIndex(4)] = false;
			SpriteManager.visible[getIndex(12)] = false;
			getElement(5).visible = false;
			SpriteManager.setPositionXY(getIndex(7), SpriteManager.posX[getIndex(9)], SpriteManager.posY[getIndex(9)]);
		}
		
		// show and align message
		
		Point area = new Point();
		// Lays out element 3's text to get its block size in area and its line height, both used
		// by the centring below.
		int lineHeight = getElement(3).layoutText(area, true);
		
		
		float pt1 = SpriteManager.posY[getIndex(2)]+40.0f;
		float pt2 = SpriteManager.posY[getIndex(7)]-SpriteManager.height[getIndex(7)]/2;
		float yOffs = pt1 + (pt2-pt1)/2.0f - area.y/2.0f + lineHeight;
		
		if(yOffs < SpriteManager.posY[getIndex(2)]+40.0f+lineHeight)
			yOffs = SpriteManager.posY[getIndex(2)]+40.0f+lineHeight;
		
		
		getElement(3).setPosition(panelX, yOffs);
		
		// Highlighted messages show sprite 10 and shift the message 64 units to the right.
		SpriteManager.visible[getIndex(10)] = highlighted;
		if(highlighted) SpriteManager.posX[getElement(11).getSpriteId()] = 64.0f;
		else SpriteManager.posX[getElement(11).getSpriteId()] = 0.0f;
		
		// play intro anim

		playIntro(new int[] {7,7,4,6,12,12});
		
		scheduleSequence(0, new int[] {4,7,12}, 0.25f);
	}
	
	@Override
	protected void onStartHide() 
	{
		scheduleEffects(getIndex(0));
	}

}
