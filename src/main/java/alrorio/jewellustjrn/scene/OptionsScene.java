/*
 * Runs the options panel: toggles that flip sprite frames and mirror them into profile flags, a
 * language picker list, and account and purchase buttons. setup rebuilds every toggle frame and
 * the picker row from the saved profile each time the panel is shown. The language list sprite
 * stays visible at alpha 0; a button fades it in, and any touch while it shows either picks a row,
 * which asks for confirmation through MessageScene, or just fades it out. Each toggle change is
 * saved at once and reapplied to the sound player.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.DialogHelper;
import app.InputEvent;
import data.DataStore;
import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class OptionsScene extends GuiSet {

	/**
	 * Maps list rows, top to bottom, to language codes, so row 2 means language 1. setup searches
	 * it for the row of the saved language, and the touch handler reads it by row.
	 */
	private static final int optionOrder[] = new int[] {0, 5, 1, 2, 4, 3, 6};
	
	@Override
	public void afterLoad() 
	{
		effects.setSlots(new int[] {
				11,11,4,4,5,5,6,6,7,7,8,8,10,10,21,21,23,23,22,22,25,25
		});
		
		SpriteManager.setPositionXY(getIndex(0), -Viewport.designWidth/2, 600.0f);
		
		getElement(19).setTextAndUpdate(Messages.getString(197));
		getElement(14).setTextAndUpdate(Messages.getString(198));
		
		getElement(20).setTextAndUpdate(Messages.getString(199));
		getElement(15).setTextAndUpdate(EngineUtils.wrapText(Messages.getString(200), 28, 2));
		getElement(16).setTextAndUpdate(EngineUtils.wrapText(Messages.getString(201), 28, 2));
		
		getElement(13).setTextAndUpdate(Messages.getString(202));
		
		getElement(12).setTextAndUpdate(Messages.getString(357));
		
		getElement(17).setTextAndUpdate(Messages.getString(360));
		getElement(18).setTextAndUpdate(Messages.getString(129));
		
		// Keeps the language list visible but fully transparent and blue-tinted, so the alpha
		// tests in onInput treat it as closed; setup repeats this so the list starts closed every
		// time the panel opens.
		int langIndex = getIndex(24);
		SpriteManager.visible[langIndex] = true;
		SpriteManager.setColorRgba(langIndex, 1, 1, 1, 0);
		SpriteManager.setColorRgb(langIndex, 0.0f, 0.0f, 1.0f);
	}

	@Override
	protected void setup(int stage) 
	{
		int langIndex = getIndex(24);
		SpriteManager.visible[langIndex] = true;
		SpriteManager.setColorRgba(langIndex, 1, 1, 1, 0);
		SpriteManager.setColorRgb(langIndex, 0.0f, 0.0f, 1.0f);
		
		showCenterText(getIndex(0));
		
		// Frame 1 marks a toggle as on. Elements 4 to 8 map to profile flags 2, 3, 1, 0 and 5, the
		// same mapping onInput uses when writing them back.
		SpriteManager.setFrame(getIndex(4), GameState.profile.hasFlag(2) ? 1 : 0);
		SpriteManager.setFrame(getIndex(5), GameState.profile.hasFlag(3) ? 1 : 0);
		SpriteManager.setFrame(getIndex(6), GameState.profile.hasFlag(1) ? 1 : 0);
		SpriteManager.setFrame(getIndex(7), GameState.profile.hasFlag(0) ? 1 : 0);
		SpriteManager.setFrame(getIndex(8), GameState.profile.hasFlag(5) ? 1 : 0);
		
		byte language = GameState.profile.getStateByte(2);
		
		// A stored language that is not in optionOrder leaves the picker on row 0.
		int idx = 0;
		for(int i=0; i < optionOrder.length; ++i)
		{
			if (language == optionOrder[i])
			{
				idx = i;
				break;
			}
		}
		
		SpriteManager.setFrame(getIndex(10), idx);
		
		// In levels 3 and 4 the language button and its label are hidden.
		if(GameState.stateManager.getCurrentLevel() == 3 ||
				GameState.stateManager.getCurrentLevel() == 4)
		{
			SpriteManager.visible[getIndex(10)] = false;
			getElement(13).visible = false;
		}
		else
		{

			SpriteManager.visible[getIndex(10)] = true;
			getElement(13).visible = true;
		}
		
		// Once purchased, sprite 25 is shown in place of sprites 23 and 21.
		SpriteManager.visible[getIndex(25)] = GameState.hasPurchased;
		SpriteManager.visible[getIndex(23)] = !GameState.hasPurchased;
		SpriteManager.visible[getIndex(21)] = !GameState.hasPurchased;

		
		if(GameState.hasPurchased)
		{
			getElement(12).setTextAndUpdate(Messages.getString(305));
			getElement(17).setTextAndUpdate(" ");
		}
		
	}

	@Override
	protected void onStartHide() 
	{
		scheduleEffects(getIndex(0));
	}

	@Override
	public void activate() 
	{
		effects.release();
		super.activate();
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
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					
					// Back closes the language list with a fade if it is showing, then acts as
					// button 11, which hides set 0.
					InputEvent ev2 = new InputEvent();
					ev2.type = 20;
					ev2.code = 11;
					ev2.x = -1;
					
					int langIndex = getIndex(24);
					if(SpriteManager.alpha[langIndex] > 0.0f)
					{
						SpriteManager.setEffect(langIndex, 1.0f, 1.0f, 1.0f, 0.0f, 0.3f, 3);
						SpriteManager.setTintEffect(langIndex, 0.0f, 0.0f, 1.0f, 0.3f, 3);
					}
					
					onInput(ev2);					
					return true;
			}
		}
		
		// type 1: touch event
		if(event.type == 1)
		{
			int langIndex = getIndex(24);
			// The list reacts only while shown and not locked. Any touch, inside it or not, fades
			// it out afterwards.
			if(SpriteManager.alpha[langIndex] > 0.0f && !SpriteManager.locked[langIndex])
			{	
				if(SpriteManager.containsPoint(langIndex, event.x, event.y))
				{
					// Row height is the list height split into 7 integer rows, and the offset is
					// measured from the list's top edge. Example: a 700-high list gives rows of
					// 100, so a touch 250 below the top selects row 2 and language 1.
					final int slot = (int) (event.y - (SpriteManager.getTranslateY(langIndex)-SpriteManager.originY[langIndex]))
							/ (int) (SpriteManager.height[langIndex]/optionOrder.length);
					
					if(slot >= 0 && slot < optionOrder.length)
					{
						final int lang = optionOrder[slot];
						
						// Picking the current language only closes the list. Otherwise the change
						// waits for the OK callback, which sets the language, saves it to the
						// profile, moves the picker frame and saves settings; cancel does nothing.
						if (Messages.getLanguage() != lang)
						{
							MessageScene msg = (MessageScene) GuiSetManager.get().getGuiSet(8);
							
							msg.show(
									Messages.getString(203),
									Messages.getString(1),
									Messages.getString(2),
									false,
									new Runnable()
									{
										@Override
										public void run() 												
										{
											Messages.setLanguage(lang);
											GameState.profile.setStateByte(2, (byte) lang);
											GameState.saves.save(GameState.profile);
											SpriteManager.setFrame(getIndex(10), slot);
											EngineUtils.saveSettings();
										}
									},
									null	
							);
							
							GuiSetManager.get().showWithTransition(8);
						}
					}
				}
				
				
				SpriteManager.setEffect(langIndex, 1.0f, 1.0f, 1.0f, 0.0f, 0.3f, 3);
				SpriteManager.setTintEffect(langIndex, 0.0f, 0.0f, 1.0f, 0.3f, 3);
			}
		}
		
		// type 20: button event
		if(event.type == 20 && event.x == -1)
		{		
			if (event.code == 21)
			{
				// Result 0 is taken as confirmation; an empty entry is ignored.
				int res = DialogHelper.showTextEntry(
						"Jewellust Journey",
						Messages.getString(283),
						"",
						Messages.getString(1),
						Messages.getString(2)
				);
				
				if (res == 0)
				{
					String text = DialogHelper.getEnteredText();
					
					if (text.length() > 0)
					{
						// Text starting with # is parsed as a hex id for a request; if the request
						// is sent, all sets close behind a progress dialog given 30.0, and the
						// handler returns either way. If parsing yields -1, the whole text, #
						// included, is used as a user id below.
						if (text.startsWith("#"))
						{							
							int id = EngineUtils.parseHexId(text);
							if (id != -1)
							{
								if (DataStore.getInstance().sendRequest(id))
								{
									GuiSetManager.get().hideAll();
									DialogHelper.showProgress(Messages.getString(123), 30.0f);
								}
								
								return true;
							}
						}
						
						DataStore.getInstance().setUserId(text);
						DataStore.getInstance().sendProfileWith(false, false, true);
					}
				}
			}
			
			if (event.code == 23)
			{
				DataStore.getInstance().queryOwned(true);
			}
			
			if (event.code == 25)
			{
				RestoreCodeScreen dlg = (RestoreCodeScreen) GuiSetManager.get().getGuiSet(11);
				
				dlg.applyRestoreCode();
				
			}
			
			if (event.code == 22)
			{
				if (DataStore.getInstance().sendRequest(-1))
				{
					GuiSetManager.get().hideAll();
					DialogHelper.showProgress(Messages.getString(123), 30.0f);
				}
			}
			
			if(event.code == 4 || event.code == 5 || event.code == 6 || event.code == 7 || event.code == 8)
			{
				int index = getIndex(event.code);
				// (frame + 1) % 2 flips between 0 and 1, so the new frame is the new flag value.
				SpriteManager.setFrame(index, (SpriteManager.getFrame(index)+1)%2);
				
				switch(event.code)
				{
					case 4:
						GameState.profile.setFlag(2, SpriteManager.getFrame(index) != 0);
						break;
					case 5:
						GameState.profile.setFlag(3, SpriteManager.getFrame(index) != 0);
						break;
					case 6:
						GameState.profile.setFlag(1, SpriteManager.getFrame(index) != 0);
						break;
					case 7:
						GameState.profile.setFlag(0, SpriteManager.getFrame(index) != 0);
						break;
					case 8:
						GameState.profile.setFlag(5, SpriteManager.getFrame(index) != 0);
						break;
				}
				
				GameState.saves.save(GameState.profile);
				
				// Sound is re-enabled from flags 2 and 3, with gameplay meaning level 1 or 2.
				boolean isGameplay = GameState.stateManager.getCurrentLevel() == 1 ||
						GameState.stateManager.getCurrentLevel() == 2;
				
				SoundPlayer.instance.setEnabled(
						GameState.profile.hasFlag(2),
						GameState.profile.hasFlag(3),
						isGameplay
				);
			}
			
			if(event.code == 10)
			{
				int langIndex = getIndex(24);
				// Opens the list only when fully transparent, so a press during a fade-out is
				// ignored.
				if(SpriteManager.alpha[langIndex] == 0.0f)
				{
					SpriteManager.setEffect(langIndex, 1.0f, 1.0f, 1.0f, 1.0f, 0.3f, 1);
					SpriteManager.setTintEffect(langIndex, 1.0f, 1.0f, 1.0f, 0.3f, 1);
				}
			}			

			if(event.code == 11)
			{
				GuiSetManager.get().hide(0);
			}
		}
		
		// Unlike the other sets, this one returns false and never calls onEvent.
		return false;
	}

	@Override
	protected void onUpdate(float dt) 
	{
		
	}

	@Override
	protected void onFinishShow() 
	{
		
	}

}
