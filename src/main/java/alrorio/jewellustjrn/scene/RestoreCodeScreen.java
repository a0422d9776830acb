/*
 * Runs a panel of seven buttons (items 1 to 7) that toggle two sound flags, open other panels,
 * leave or quit the current state level, and for purchasers export the profile and report a code.
 * afterLoad stores each button's laid-out position in buttonPositions and parks the button
 * off-screen. setup and onStartHide then animate between those positions and that off-screen point
 * with a 0.05 s stagger. For 0.5 s after setup inputReady stays false, and after that a tap
 * outside every button hides panel 11. The export registers this object with EventDispatcher, and
 * onSendComplete and onFailure use saveRequested to decide whether to report.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import app.DialogHelper;
import app.InputEvent;
import data.AdManager;
import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import game.engine.EngineUtils;
import game.engine.SpriteManager;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.MainMenuScreen;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class RestoreCodeScreen extends GuiSet implements DispatchListener
{
	/**
	 * False from setup until the 0.5 s timer fires, so taps during the fly-in do not close the
	 * panel.
	 */
	boolean inputReady = false;
	/**
	 * Empty until afterLoad fills x,y pairs; setup reads indices up to 13, so afterLoad must run
	 * before setup.
	 */
	private int[] buttonPositions = new int[0];
	private boolean saveRequested = false;
	
	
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
		this.buttonPositions = new int[14];
		
		for (int i = 0; i < 7; i++)
		{
			// Stored with the viewport offset added, so the values are absolute targets for
			// moveTo; button i+1 uses slots 2i and 2i+1.
			this.buttonPositions[i * 2 + 0] = (int) SpriteManager.posX[sprite(i + 1)] + Viewport.offsetX;
			this.buttonPositions[i * 2 + 1] = (int) SpriteManager.posY[sprite(i + 1)] + Viewport.offsetY;
						
			// The off-screen point is (800,1200) past the viewport offset, pushed further by the
			// sprite's own width and height.
			SpriteManager.setPosition(sprite(i + 1), Viewport.offsetX + 800 + SpriteManager.width[sprite(i + 1)], Viewport.offsetY + 1200 + SpriteManager.height[sprite(i + 1)]);
		}		
		
		SpriteManager.setPosition(sprite(0), Viewport.offsetX + 800, Viewport.offsetY + 1200);
		
		playIntro(new int[] {3, 3, 1, 1, 5, 5, 6, 6, 4, 4, 7, 7, 2, 2});		
	}

	
	public void applyRestoreCode()
	{
		// Saves the profile locally before the export; exportProfile reports through success[0] as
		// an out parameter and through the returned string.
		GameState.saves.saveProfile(GameState.profile); 

		boolean[] success = new boolean[1];
		String error = GameState.saves.exportProfile(GameState.profile, success);

		// Only a non-null string leads to a dialog and a send: message 294 when success[0] is
		// false, 295 otherwise.
		if (error != null)
		{
			if (success[0] == false)
				DialogHelper.showConfirm("Jewellust Journey", Messages.get(294) + error, Messages.get(1));
			else
				DialogHelper.showConfirm("Jewellust Journey", Messages.get(295) + " " + error, Messages.get(1));			

			// Registered before the send so onSendComplete and onFailure receive the result. Both remove
			// it again.
			EventDispatcher.getInstance().addListener(this);

			if (DataStore.getInstance().sendProfileWith(false, false, true))
			{
				DataStore.showMessage(Messages.get(306));
				// Set only when the send starts. onSendComplete and onFailure act only while this is
				// true.
				this.saveRequested = true;
			}
		}
	}

	
	@Override
	protected boolean onInput(InputEvent in) 
	{
		// a touch outside all of the buttons closes the screen
		if (this.inputReady && (in.type == 1 || in.type == 2))
		{
			// A hit on any of items 1 to 7 counts; such taps fall through to onEvent.
			boolean found = false;
			
			for (int i = 0; i < 7; i++)
			{
				if (SpriteManager.containsPoint(sprite(i + 1), in.x, in.y))
				{
					found = true;
					break;
				}
			}
			
			if (found == false)
			{
				GuiSetManager.get().hide(11);
				return true;
			}
		}
		
		
		// The back key hides this panel directly.
		if (in.type == 8)
		{
			switch (in.code)
			{
				case 4:
				{
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					GuiSetManager.get().hide(11);
				} return true; 
			}
		}
		
		if (in.type == 20 && in.x == -1)
		{
			switch (in.code)
			{
				case 1: 
				{
					// Each case number equals the button's item index.
					GuiSetManager.get().showWithTransition(0);
				}
				break;				
				
				case 2:
				{
					// The tests read the current level separately, but each of the first three
					// ends in a dialog, a hide or an exit, and only level 2 changes the level,
					// after the others were checked.
					if (GameState.stateManager.getCurrentLevel() == 3)
					{
						// Both the message text and the boolean flag depend on the same test:
						// countdown active on a stage below id 10000 (not a gold stage), the case
						// where doLoss costs a life.
						final LevelScreen level = (LevelScreen) GameState.stateManager.getLevel((byte) 3);
						
						((MessageScene) GuiSetManager.get().getGuiSet(8)).show(level.isCountdownActive() && StarRating.scorer.levelId < 10000 ? Messages.get(204) : Messages.get(205), Messages.get(3), Messages.get(2), level.isCountdownActive() && StarRating.scorer.levelId < 10000, new Runnable() {
							
							@Override
							public void run() 
							{
								level.doLoss(3, 0);
							}
							
						}, null);
						
						GuiSetManager.get().showWithTransition(8);
					}
					
					if (GameState.stateManager.getCurrentLevel() == 4)
					{
						final CrystalLevel crystal = (CrystalLevel) GameState.stateManager.getLevel((byte) 4);
						
						((MessageScene) GuiSetManager.get().getGuiSet(8)).show(Messages.get(207), Messages.get(3), Messages.get(2), false, new Runnable() {
							
							@Override
							public void run() 
							{
								crystal.onFailed(3);
							}
						
						}, null);
						
						GuiSetManager.get().showWithTransition(8);
					}

					if (GameState.stateManager.getCurrentLevel() == 1)
					{
						GuiSetManager.get().hideAll();
						
						// Exits the app only when the ad manager reports it showed nothing.
						if (!AdManager.showQuitMoreApps())
							EngineUtils.exitApp();
					}
					
					if (GameState.stateManager.getCurrentLevel() == 2)
					{
						GuiSetManager.get().hide(11);					
						GameState.stateManager.changeLevel((byte) 1);
					}
				}
				break;				
				
				case 5:
				{
					int id = sprite(in.code);
					// Button 5 toggles profile flag 3: frame 0 means on. The flag is saved at
					// once, and both flags are passed to the sound player together with whether
					// menu level 1 or 2 is current.
					boolean state = GameState.profile.hasFlag(3) ? false : true;
					
					SpriteManager.setFrame(id, state ? 0 : 1);
					GameState.profile.setFlag(3, state);
					GameState.saves.save(GameState.profile);
					
					boolean isMenu = GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 2 ? true : false;
					SoundPlayer.instance.setEnabled(GameState.profile.hasFlag(2), GameState.profile.hasFlag(3), isMenu);
				}			
				break;				
				
				case 6:
				{
					int id = sprite(in.code);
					// Same toggle for button 6 and flag 2; setup sets both frames the same way
					// from the saved flags.
					boolean state = GameState.profile.hasFlag(2) ? false : true;
					
					SpriteManager.setFrame(id, state ? 0 : 1);
					GameState.profile.setFlag(2, state);
					GameState.saves.save(GameState.profile);
					
					boolean isMenu = GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 2 ? true : false;
					SoundPlayer.instance.setEnabled(GameState.profile.hasFlag(2), GameState.profile.hasFlag(3), isMenu);
				}			
				break;				
				
				case 7:
				{
					MainMenuScreen.updateModeButton(false);
				}
				break;
				
				case 3: 
				{
					GuiSetManager.get().showWithTransition(12);
				}
				break;

				case 4:
				{
					// Purchasers get the export; everyone else is sent to panel 16.
					if (GameState.hasPurchased)
						applyRestoreCode();
					else
						GuiSetManager.get().showWithTransition(16);
				}				
				break;
			}
		}
		
		onEvent(in);		
		return true;
	}

	
	@Override
	protected void onUpdate(float tickSec) 
	{
		
	}

	
	@Override
	protected void setup(int param) 
	{
		this.inputReady = false;
		
		SpriteManager.setFrame(sprite(6), GameState.profile.hasFlag(2) ? 0 : 1);
		SpriteManager.setFrame(sprite(5), GameState.profile.hasFlag(3) ? 0 : 1);
		
		float delay = 0;
		
		for (int i = 0; i < 7; i++)
		{
			// Stagger from 0.30 s for item 1 to 0.60 s for item 7; alpha and scale go from 0 to 1
			// and rotation from -2π to 0, one full turn while flying in.
			delay = 0.30f + (0.05f * i);
			
			SpriteManager.setColor(sprite(i + 1), 1, 1, 1, 0);
			SpriteManager.fadeTo(sprite(i + 1), 1, 1, 1, 1, delay, 1);
			SpriteManager.setScale(sprite(i + 1), 0, 0);
			SpriteManager.scaleTo(sprite(i + 1), 1, 1, 1, delay, 1);			
			SpriteManager.setPosition(sprite(i + 1), Viewport.offsetX + 800 + SpriteManager.width[sprite(i + 1)], Viewport.offsetY + 1200 + SpriteManager.height[sprite(i + 1)]);
			SpriteManager.moveTo(sprite(i + 1), this.buttonPositions[i * 2 + 0], this.buttonPositions[i * 2 + 1], 0, delay, 1);
			SpriteManager.setRotation(sprite(i + 1), -6.28318530f);
			SpriteManager.setRotationAnimated(sprite(i + 1), 0, delay, 1);
		}

		// Purchase state sets frame 1 of item 4 and hides item 7; otherwise frame 0 and item 7
		// shown.
		if (GameState.hasPurchased)
		{
			SpriteManager.setFrame(sprite(4), 1);
			SpriteManager.visible[sprite(7)] = false;
		}
		else
		{
			SpriteManager.setFrame(sprite(4), 0);
			SpriteManager.visible[sprite(7)] = true;
		}
		
		GameState.timer.schedule(this, new Runnable()
		{
			@Override
			public void run()
			{
				inputReady = true;
			}
		}, 0.5f);
	}

	
	@Override
	protected void onFinishShow() 
	{
		
	}

	
	@Override
	protected void onStartHide() 
	{
		// Reverses the fly-in with the same stagger: each button moves back off-screen, shrinks to
		// 0 and fades out.
		for (int i = 0; i < 7; i++)
		{
			float delay = 0.30f + (0.05f * i);
			
			SpriteManager.moveTo(sprite(i + 1), Viewport.offsetX + 800 + SpriteManager.width[sprite(i + 1)], Viewport.offsetY + 1200 + SpriteManager.height[sprite(i + 1)], 0, delay, 1);
			SpriteManager.scaleTo(sprite(i + 1), 0, 0, 1, delay, 1);
			SpriteManager.fadeTo(sprite(i + 1), 1, 1, 1, 0, delay, 1);
		}
	}

	
	/**
	 * Of the DispatchListener callbacks, only onSendComplete and onFailure act; the others do
	 * nothing.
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
	public void onRefresh() 
	{
		
	}

	
	@Override
	public void onResult(int requestId) 
	{
		
	}

	
	@Override
	public void onReset() 
	{
		
	}

	
	@Override
	public void onDismiss() 
	{
		
	}

	
	@Override
	public void onError(int errorCode) 
	{
		
	}

	
	@Override
	public void onPurchase(int itemId) 
	{
		
	}

	
	@Override
	public void onConsume(int itemId) 
	{
		
	}

	
	@Override
	public void onRetry(int itemId) 
	{
		
	}  
	
	
	// copy to clipboard method
	public boolean copyToClipboard(final String text)
	{
		// The clipboard is set on the UI thread, and the method returns true at once, before the
		// copy has run.
		GameState.activity.runOnUiThread(new Runnable() 
		{            
			@Override
			public void run()
			{
				ClipboardManager clipboard = (ClipboardManager) GameState.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("restore code", text));
			}
		});
		
		return true;
	}

	
	@Override
	public void onSendComplete(int location) 
	{	
		// Unregisters on the first result, so each registration in applyRestoreCode serves one
		// callback.
		EventDispatcher.getInstance().removeListener(this);
		
		if (this.saveRequested)
		{
			// A code is shown only when location is neither 205 nor 206 and the send interval is
			// positive; that interval is formatted, copied and shown after message 296.
			if (location != 205 && location != 206 && DataStore.getInstance().getSendInterval() > 0)
			{
				String uniqueCode = EngineUtils.formatCode(DataStore.getInstance().getSendInterval());
		
				copyToClipboard(uniqueCode);		
				DialogHelper.showConfirm("Jewellust Journey", Messages.get(296) + uniqueCode, Messages.get(1));
			}
			
			DialogHelper.hideProgress();
		}
		
		// Cleared in every case, so a later callback without a new send shows nothing.
		this.saveRequested = false;
	}

	
	@Override
	public void onFailure(int location) 
	{
		EventDispatcher.getInstance().removeListener(this);
		
		if (this.saveRequested)
		{
			// The error text joins message 297, the description of the location code and message
			// 311.
			DialogHelper.showConfirm("Jewellust Journey", Messages.get(297) + DataStore.describeCode(location) + ". " + Messages.get(311), Messages.get(1));			
			DialogHelper.hideProgress();
		}
		
		this.saveRequested = false;
	}
}
