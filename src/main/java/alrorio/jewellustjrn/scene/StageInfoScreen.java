/*
 * Stage info popup: setStage stores title, kind and level, and setup reads them to show exactly
 * one of sprite groups 42, 31, 35 or 39 with frames set from level and kind. Because setup reads
 * these fields, setStage has to be called before the screen is shown. The back key and button 9
 * both hide screen 19. onUpdate pulses the brightness of every sprite listed in animatedIds.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;

import data.ProfileStore2;

import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import game.text.Messages;

public class StageInfoScreen extends GuiSet {

	/**
	 * Sprite indices pulsed in onUpdate. A sprite's position in this array sets its phase offset.
	 */
	public static final int animatedIds[] = 
	{ 20, 21, 30, 23, 24, 19, 29, 27, 22, 26, 28, 25 } ;
	public String title = "" ;
	private int kind =-1 ;
	private int level=-1 ;
	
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
		SpriteManager.setPositionXY( getSpriteHandle(0), - Viewport.designWidth / 2, 600);
		playIntro( new int[]{ 9, 12 } );
		
	}
	
	@Override
	protected boolean onInput(InputEvent event) {

		// key event, back key
		if ( event.type == 8 ){
			switch ( event.code ){
			case 4:
				SoundPlayer.instance.playSound( R.raw.menu_btn );
			{
				InputEvent newEvent = new InputEvent() ;
				newEvent.type = 20 ;
				newEvent.code = 9;
				newEvent.x = -1;
				onInput(newEvent);
	        	return true ;
			}
			}
		}
		// button event
		if ( event.type == 20 && event.x == -1 ){
			switch ( event.code  ){
			case 9:
			{
				GuiSetManager.get().hide(19) ;

				break ;
			}
			
			}
		}
		onEvent(event);
		return true;
	}

	
	@Override
	protected void onFinishShow() {
		
	}

	@Override
	protected void onUpdate(float dt) {
		final int item_ids[] = animatedIds ;
		final float time = elapsed ;
		for ( int i =0 ; i<item_ids.length; i++ ){
			// scale = 1.5 + 0.5·sin(i + 13·t) stays within 1..2, so the colour is multiplied by at
			// least 1. A sine of 0 gives 1.5.
			float scale = MathUtil.sin( i + 13.0f * time ) * 0.5f + 1.5f ;
			SpriteManager.setColorRgba( getSpriteHandle( item_ids[i] ),
					scale, scale, scale, 1f ) ;
		}
	}
	
	public void setStage( String title, int kind, int level ){
		this.title = title ;
		this.level = level ;
		this.kind = kind ;
	}

	@Override
	protected void setup(final int mode ) {
		showCenterText( getSpriteHandle(0) );
		getTextLabel(10).setTextAndUpdate( Messages.getText(1) );
		getTextLabel(11).setTextAndUpdate( this.title );
		// All candidate groups are hidden first, so only the group chosen below is shown.
		getSpriteGroup(42).visible = false ;getSpriteGroup(31).visible = false ;
		getSpriteGroup(35).visible = false ;getSpriteGroup(39).visible = false ;
		getSpriteGroup(13).visible = false ;
		this.setNodeEnabled(4, false);
		SpriteManager.visible[ getSpriteHandle(6) ] = false ;
		SpriteManager.visible[ getSpriteHandle(5) ] = false ;
		SpriteManager.visible[ getSpriteHandle(7) ] = false ;
		getText(8).visible = false ;
		SpriteGroup item = null ;
		// The kind checks are independent ifs, so the last one that matches decides which group is
		// shown. Kind 80 shows level as the integer text of label 44.
		if ( kind== 80 ){
			item = getSpriteGroup( 42 );
			int custom_vlen = level;
			getText(44).setState(1) ;
			getText(44).setIntText(custom_vlen) ;
		}
		if ( kind== 0 ){
			item = getSpriteGroup( 31 );
			SpriteManager.setFrame(  
					item.getHandle( item.getFlag(1003) ), level );
		}
		if ( ProfileStore2.isExtendedType( kind )){
			item = getSpriteGroup( 35 );
			SpriteManager.setFrame(  item.getHandle( item.getFlag(1002) ), level - 0  );
			// The frame is the type from fromExtendedType minus 1, so type 1 shows frame 0.
			SpriteManager.setFrame(  item.getHandle( item.getFlag(1001) ), ProfileStore2.fromExtendedType( kind) -1   );
		}
		if ( ProfileStore2.isStandardType( kind )){
			item = getSpriteGroup( 39 );
			SpriteManager.setFrame(  item.getHandle( item.getFlag(1002) ), level - 0  );
			SpriteManager.setFrame(  item.getHandle( item.getFlag(1001) ), ProfileStore2.fromStandardType( kind) - 1  );
		}
		item.visible = true ;
		getSpriteGroup( 13 ).visible = true ;
		// place the shown group where group 13 sits
		NodeStore.setPosition(item.getScene().getId(), 
				NodeStore.posX[getSpriteGroup(13).getScene() .getId()] ,  
				NodeStore.posY[getSpriteGroup(13).getScene() .getId()] , 0);
		// Starts a sequence on sprite 9 after a 0.25 s delay.
		scheduleSequence(0, new int[]{ 9 }, 0.25f);
	}
	
	
	@Override
	protected void onStartHide(){
		scheduleEffects( getSpriteHandle(0) );
	}
}
