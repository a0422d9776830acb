/*
 * Dialog screen that turns the back key and button events into follow-up actions, choosing each
 * target screen by whether the current level is 3 or 4. setup fills the message label by mode and
 * registers with EventDispatcher, and onStartHide unregisters it, so onResult only fires while the
 * dialog is up. The button 9 branch tries a purchase and records pendingAction. onResult later
 * replays that branch when a special result code arrives, so a purchase that waited on loading
 * goes through without a second tap.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.FileSlots;
import app.InputEvent;
import app.InputHandler;

import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;

import game.engine.SpriteManager;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class ResultScreen extends GuiSet implements DispatchListener{
	
	/**
	 * Set by setup. Values 1 to 4 choose the text of label 3. Value 2 also hides sprite 7, and
	 * value 4 can reveal the price row at sprite 9. Any other value leaves label 3 as it was.
	 */
	public int mode = 0 ;
	/**
	 * Holds -1 when nothing is pending and 9 after the purchase branch runs. onResult replays only
	 * when it is 9, and setup resets it for each showing.
	 */
	int pendingAction = -1  ;

	@Override
	public void onInit() {
		super.onInit() ;
	}
	@Override
	public void activate() {
		super.activate();
	}
	@Override
	public void afterLoad() {
		// Places sprite 0 at x = -designWidth/2, y 600 before the intro sequence starts.
		SpriteManager.setPositionXY( getSpriteHandle(0), - Viewport.designWidth / 2, 600);
		playIntro( new int[]{ 4, 8, 9, 14, 10, 10 } );
		
	}
	
	@Override
	protected boolean onInput(InputEvent event) {

		// key event, back key
		if ( event.type == 8 ){
			switch ( event.code ){
			case 4:
				SoundPlayer.instance.playSound( R.raw.menu_btn );
			{
				// Back is rewritten as button code 10 with x -1, so it takes the same path as case
				// 10. The early return keeps the raw key out of onEvent.
				InputEvent newEvent = new InputEvent() ;
				newEvent.type = 20 ;
				newEvent.code = 10;
				newEvent.x = -1;
				onInput(newEvent);
	        	return true ;
			}
			}
		}
		// button event
		if ( event.type == 20 && ( event.x == -1
				|| event.x==7)
		
				){
			// Reached only for button events whose x is -1 (the synthetic ones built in this
			// class) or 7. Everything else falls through to onEvent.
			switch ( event.code  ){
			case 4: // retry
			{
				// On level 3, a set profile bit 0 reopens screen 5 for scorer.levelId. Otherwise
				// screen 1 opens when item group 0 is loaded. If it is not loaded, the code falls
				// back to the case 10 path.
				if ( GameState.stateManager.getCurrentLevel() == 3 ){
					
					if ( GameState.profile.getBitValue(0) >0 ){
						FileSlots.logDebug( "User decided to replay" );
						
						GuiSetManager.get().hideAll();
						GuiSetManager.get().showNow(5, StarRating.scorer.levelId );
					}
					else{
						if ( GameState.cache.findGroup( 0 ) != null ){
							GuiSetManager.get().show(1);
						}else{
							DataStore.showMessage("Warning: Items is not loaded yet.");
							InputEvent newEvent = new InputEvent() ;
							newEvent.type = 20 ;
							newEvent.code = 10 ;
							newEvent.x = -1;
							onInput(newEvent);
						}
					}
				}
				// This is a separate check, not an else, so each of levels 3 and 4 gets exactly
				// one of the two branches.
				if ( GameState.stateManager.getCurrentLevel() == 4 ){
					FileSlots.logDebug( "User decided to replay crystal" );
					
					GuiSetManager.get().hideAll();
					GuiSetManager.get().showNow(6, StarRating.scorer.levelId );
				}
				break ;
			}
			case 9:
			{
				pendingAction = event.code ;
				// A result of -4 opens screen 3, or message screen 8 if the cache is still
				// loading. A non-negative result is treated as success. Any other negative result
				// only hides screen 7.
				int actionResult = GameState.cache.purchase( 90, 1, false, false ) ;
				if ( actionResult == -4 ){
					if ( GameState.cache.ensureLoaded()){
						GuiSetManager.get().show(3);
					}else{
						DataStore.showMessage("Warning: Products is not loaded yet.");
						MessageScene sceneGUI = (MessageScene)  GuiSetManager.get().getGuiSet( 8 );
						sceneGUI.show( Messages.getText(180) + "\n" + Messages.getText(181) +"\n" + Messages.getText(182) ,
								Messages.getText(1) , null, false, null, null );
						GuiSetManager.get().show(8);
						InputHandler.instance.postEvent(20, 4, 7, 0, 0.1f );
						
					}
					// Leaving here skips hide(7), so this dialog stays open under screen 3 or
					// screen 8.
					break ;
				}else if ( actionResult >=0 ){
					SoundPlayer.instance.playSound( R.raw.item_purchased );

					// The level is recorded only while profile value levelId+28 is not positive.
					// Value 2 becomes levelId+1, and the level value becomes half the score, e.g.
					// 1500 → 750. The profile is saved before the level changes.
					if ( GameState.profile.getProfileValue( StarRating.scorer.levelId +28  )<= 0   ){
						GameState.profile.setValue( 2, StarRating.scorer.levelId +1 ) ;
						GameState.profile.setLevelValue( StarRating.scorer.levelId, StarRating.scorer.score/ 2  ) ;
					}
				
					GameState.saves.save(GameState.profile);
					
					GameState.stateManager.changeLevel( (byte) 2 );
					InputHandler.instance.pushSimpleEvent(
							18, 244 );
				}
				GuiSetManager.get().hide(7);
				break ;
			}
			case 10:
			{
				GuiSetManager.get().hide(7);
				// On level 3 the change to level 2 runs on the timer 0.5 s later. On level 4,
				// onFailed(4) is called at once and screen 6 reopens.
				if ( GameState.stateManager.getCurrentLevel() == 3 ){
					GameState.timer.schedule(this, new Runnable(){
						@Override
						public void run() {
							GameState.stateManager.changeLevel( (byte) 2 );					
						}
					}, 0.5f );
				}
				
				if ( GameState.stateManager.getCurrentLevel() == 4 ){
					FileSlots.logDebug( "User decided to replay crystal" );
					((CrystalLevel) GameState.stateManager.getLevel( (byte) 4 )).onFailed(4);
					GuiSetManager.get().hideAll();
					GuiSetManager.get().showNow(6, StarRating.scorer.levelId );
				}
				break ;
			}
			
			}
		}
		
		// Every event that reaches this point is also passed to onEvent, including the handled
		// buttons.
		onEvent(event);
		return true;
	}
	
	@Override
	protected void onFinishShow() {
		
	}

	@Override
	protected void onUpdate(float dt) {
	}

	@Override
	protected void setup(final int mode ) {
		// This must stay paired with removeListener in onStartHide, or the screen keeps receiving
		// dispatch callbacks after it hides.
		EventDispatcher.getInstance().addListener(this);
		pendingAction = -1 ;
		this.mode = mode ;
		showCenterText( getSpriteHandle(0) );
		// Sprite 7 is shown by default and only mode 2 hides it. Sprite 9 is parked at y -2000
		// unless mode 4 finds a non-empty group 90.
		SpriteManager.visible[ getSpriteHandle(7) ] = true ;
		SpriteManager.setPositionXY( getSpriteHandle(9), 0,   -2000);
		switch ( this.mode ){
		case 0:
			break ;
		case 1:
			getTextLabel(3).setTextAndUpdate( Messages.getText(173));
			break ;
		case 2:
		{
			SpriteManager.visible[ getSpriteHandle(7) ] = false ;
			getTextLabel(3).setTextAndUpdate( Messages.getText(172) ) ;
			break ;
		}
		case 3:
			getTextLabel(3).setTextAndUpdate( Messages.getText(171) ) ;
			break ;
		case 4:
		{
			ItemGroup group = GameState.cache.findGroup( 90 ) ;
			if ( group != null && group.entries != null && group.entries.size() > 0 ){
				getTextLabel(3).setTextAndUpdate( Messages.getText(171) ) ;
				getTextLabel(12).setTextAndUpdate( Messages.getText(28) ) ;

				// Label 11 shows the price of the first entry in group 90.
				getTextLabel(11).setTextAndUpdate( "" + group.entries.get(0).price ) ;
				SpriteManager.setPositionXY( getSpriteHandle(9),
						0,  412 );
			}
			
			break ;
		}
			
		}
		getTextLabel(6).setTextAndUpdate( Messages.getText(174) ) ;
	}
	@Override
	protected void onStartHide(){
		scheduleEffects( getSpriteHandle(0) );
		EventDispatcher.getInstance().removeListener(this);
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
	@Override
	public void onResult(int requestCode) {
		// The replay waits 0.3 s and then re-enters the button 9 branch with x -1. The y value of
		// 3 is not read by that branch.
		if ( isVisible() && DataStore.isSpecialCode(requestCode) ){
			// repeat the pending purchase once the result arrived
			GameState.timer.schedule(this, new Runnable(){
				@Override
				public void run(){
					InputEvent event = new InputEvent() ;
					if ( pendingAction ==9){
						event.type = 20 ;
						event.code = pendingAction ;
						event.x = -1 ;
						event.y = 3 ;
						onInput(event);
					}
				}
			}, 0.3f);
		}
	}
	@Override
	public void onReset() {
	}
	@Override
	public void onDismiss() {
	}
	@Override
	public void onError(int errorCode) {
	}
	@Override
	public void onPurchase(int requestCode) {
	}
	@Override
	public void onConsume(int requestCode) {
	}
	@Override
	public void onRetry(int requestCode) {
	}
	@Override
	public void onSendComplete(int requestCode) {
	}
	@Override
	public void onFailure(int requestCode) {
	}
}
