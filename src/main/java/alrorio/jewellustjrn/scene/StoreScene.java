/*
 * Runs a share panel: each button calls one SocialShareHelper action and shows message 278 when
 * that call reports failure, while back and button 3 hide set 16. onUpdate pulses the brightness
 * of the sprites listed in itemIds every frame. setup fills the heading and a wrapped body text
 * formatted with a decoded number.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;
import data.CryptoUtils;
import data.DataStore;
import data.SocialShareHelper;
import java.util.Locale;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class StoreScene extends GuiSet 
{
	/**
	 * Elements whose sprites onUpdate pulses; there are 12 entries.
	 */
	public static final int[] itemIds = new int[] {22,23,24,25,26,27,28,29,30,31,32,33};
	
	/**
	 * Passed unchanged as the second argument of every shareToPlatform call.
	 */
	public boolean isRestoring = false;
	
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
		SpriteManager.setPositionXY(getIndex(0), -Viewport.designWidth/2, 600.0f);
		
		playIntro(new int[] {3,3,5,5,6,6,8,8,10,10,11,11,12,12,7,7,9,9,4,4});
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
					// Back plays the menu sound and is replayed as button 3, which closes the
					// panel.
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					
					InputEvent ev2 = new InputEvent();
					ev2.type = 20;
					ev2.code = 3;
					ev2.x = -1;
					onInput(ev2);
					return true;
			}
		}
		
		// type 20: button event
		if(event.type == 20 && event.x == -1)
		{	
			switch(event.code)
			{
				case 4:
					// Copying also reports success, with message 276, while the share buttons stay
					// silent on success.
					if(!SocialShareHelper.getInstance().copyInviteToClipboard())
						DataStore.showMessage(Messages.getString(278));
					else
					{
						DataStore.showMessage(Messages.getString(276));
					}
					break;
					
				// Buttons map to platform indexes: 5 to 0, 12 to 1, 8 to 2, 10 to 3, 6 to 4, 11 to
				// 5 and 7 to 6; button 9 uses the chooser instead.
				case 5:			
					if(!SocialShareHelper.getInstance().shareToPlatform(0, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 6:			
					if(!SocialShareHelper.getInstance().shareToPlatform(4, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 7:
					if(!SocialShareHelper.getInstance().shareToPlatform(6, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 8:			
					if(!SocialShareHelper.getInstance().shareToPlatform(2, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 9:			
					if(!SocialShareHelper.getInstance().shareViaChooser())
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 10:
					if(!SocialShareHelper.getInstance().shareToPlatform(3, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 11:
					if(!SocialShareHelper.getInstance().shareToPlatform(5, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
					
				case 12:
					if(!SocialShareHelper.getInstance().shareToPlatform(1, isRestoring))
					{
						DataStore.showMessage(Messages.getString(278));
					}
					break;
				case 3:
					GuiSetManager.get().hide(16);
					break;
			}
		}
	
		// Every event is forwarded to onEvent and reported as consumed.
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
		int[] ids = itemIds;

		for (int i=0; i < ids.length; ++i)
		{
			// For a sine in [-1, 1] the brightness runs from 1.0 to 2.0, and adding i shifts each
			// item's phase so neighbours pulse out of step; at elapsed 0, item 0 sits at 1.5.
			float b = MathUtil.sin(i + elapsed*13.0f)*0.5f + 1.5f;
			SpriteManager.setColorRgba(getIndex(ids[i]), b, b, b, 1);
		}
		
	}

	@Override
	protected void setup(int stage) 
	{
		showCenterText(getIndex(0));
		
		getElement(13).setTextAndUpdate(Messages.getString(274));
		
		// Message 275 serves as a format string for the decoded number, using the English locale,
		// and the result is wrapped by EngineUtils.wrapText with 30 and 5.
		getElement(20).setTextAndUpdate(
				EngineUtils.wrapText(
						String.format(
								Locale.ENGLISH,
								Messages.getString(275),
								CryptoUtils.decodeInt(StarRating.keyTableC)
						),
						
						30,
						5
				)
		);

	}

	@Override
	protected void onStartHide() 
	{
		scheduleEffects(getIndex(0));
	}

}
