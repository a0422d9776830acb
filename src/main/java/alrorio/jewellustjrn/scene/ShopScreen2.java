/*
 * Scrolling shop list: setup pulls store items from GameState.cache and builds a ListBox from
 * hidden template sprites and labels. onUpdate scrolls the list and pulses one cell's alpha per
 * row. Touches go to the list first, and handleDrag turns a press and release on the same row into
 * an action. Each row stores its index in the cached list, or -1 for the rewarded-video row, and
 * that value decides between activateItem and showRewardedVideo. The screen registers with
 * EventDispatcher from setup until onStartHide.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;

import data.AdManager;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;
import data.StoreItem;

import game.engine.EngineUtils;
import game.engine.ListBox;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.engine.TextLabel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import game.text.Messages;
import game.text.StringDecoder;

import java.util.List;

public class ShopScreen2 extends GuiSet implements DispatchListener{
	
	/**
	 * Replaced by loadItems only when the cache returns at least one item. Otherwise it keeps its
	 * previous value.
	 */
	private ListBox itemList = null ;
	/**
	 * Row that was pressed while actions were enabled, or -1 when there is none. An action fires
	 * only when the release lands on this same row.
	 */
	private int selectedIndex = -1 ; 
	/**
	 * Y position at the press (type 1), compared with the release position (type 3) to tell a tap
	 * from a drag.
	 */
	private float dragStartY = 0 ; 

	@Override
	public void onInit() {
		super.onInit() ;
	}
	@Override
	public void activate() {
		itemList.dispose() ;
		super.activate();
	}
	@Override
	public void afterLoad() {
		SpriteManager.setPositionXY( getSpriteHandle(0), - Viewport.designWidth / 2, 600);
		getTextLabel( 9 ).setGlyphs( 
				new int[]{0xff110000, 0xff6f3c00, 0xff110000 }, new float[]{ 0f, 0.53f, 1f } ) ;
		getTextLabel( 9 ).setTextAndUpdate( Messages.getText(178) );
		playIntro( new int[]{ 3, 3  } );
		
	}
	
	@Override
	protected boolean onInput(InputEvent event) {
		// After the list has taken the touch, autoScrolling is used as a signal for handleDrag.
		// Clearing the flag means the next event is judged on its own.
		itemList.onTouchEvent(event.type, event.x, event.y) ;
		if ( itemList.autoScrolling ){
			this.handleDrag(event.type, event.y);
			itemList.autoScrolling = false ;
		}
		// key event, back key
		if ( event.type == 8 ){
			switch ( event.code ){
			case 4:
				SoundPlayer.instance.playSound( R.raw.menu_btn );
			{
				// Back is rewritten as button code 3 with x -1, so back and the close button
				// share one path. The early return keeps the raw key out of onEvent.
				InputEvent newEvent = new InputEvent() ;
				newEvent.type = 20 ;
				newEvent.code = 3 ;
				newEvent.x = -1;
				onInput(newEvent);
	        	return true ;
			}
			}
		}
		// button event
		if ( event.type == 20 && event.x == -1 ){
			switch ( event.code  ){
			case 3:
			{
				// Button code 3 closes this screen, whose id is 3.
				GuiSetManager.get().hide(3) ;
				break ;
			}
			
			}
		}
		onEvent(event);
		return true;
	}
	
	@Override
	protected void onFinishShow() {
		itemList.drawAll();
	}

	@Override
	protected void onUpdate(float dt) {
		
		if ( itemList!= null ){
			itemList.update(dt);
			
			for ( int i = 0 ; i< itemList.getItemCount() ; i++ ){
				// alpha = clamp(0.6 + 1.2·sin(1.8·elapsed − i), 0, 1) × 255. A sine of 0 gives
				// 153, and a sine below -0.5 gives 0. Subtracting i shifts the phase of each row
				// so the rows pulse one after another.
				int alpha = (int) (MathUtil.clampFloat( 0.6f + 1.2f * MathUtil.sin( elapsed* 1.8f - i )  , 0, 1) * 255 ) ;
				 // alpha<<24 plus 0xffffff builds white ARGB with that alpha. For alpha above 127
				 // the int is negative, but the bit pattern is still correct.
				 itemList.setCellData(i, 4, 0,  (alpha <<24) +0xffffff );
			}
			
			
		}
	}

	@Override
	protected void setup(final int mode ) {
		EventDispatcher.getInstance().addListener(this);
		
		AdManager.cacheRewardedVideo();
		
		getText(8).setState(1);
		// Label 8 shows the value returned by profile.readHeader().
		getText(8).setText( "" +  GameState.profile.readHeader() );
		loadItems();
		showCenterText( getSpriteHandle(0) );
	}
	@Override
	protected void onStartHide(){
		scheduleEffects( getSpriteHandle(0) );
		EventDispatcher.getInstance().removeListener(this);
	}

	private void loadItems(){
		if ( itemList != null ){
			itemList.dispose();
		}
		// get product info
		List<StoreItem> cachedItems = GameState.cache.getItems() ;
		// An empty or missing item list builds nothing.
		if ( cachedItems==null || cachedItems.size() == 0 ){
			return ;
		}
		
		final int columns[]= { 176, 236,  256 } ;
		itemList = new ListBox() ;
		// The five slot sprites are templates for the list, so the originals are hidden right
		// after.
		itemList.addSlot( getSpriteHandle(4) ) ;
		itemList.addSlotRaw( getSpriteHandle(7) ) ;
		itemList.addSlotRaw( getSpriteHandle(6) ) ;
		itemList.addSlotRaw( getSpriteHandle(17) ) ;
		itemList.addSlotRaw( getSpriteHandle(20) ) ;
		SpriteManager.visible[ getSpriteHandle(4) ] = false ;
		SpriteManager.visible[ getSpriteHandle(7) ] = false ;
		SpriteManager.visible[ getSpriteHandle(6) ] = false ;
		SpriteManager.visible[ getSpriteHandle(17) ] = false ;
		SpriteManager.visible[ getSpriteHandle(20) ] = false ;
		
		TextLabel textLabel = getTextLabel(10);
		// The cells are copied from labels 10, 18 and 19 at x 176, 236 and 256, and the source
		// labels are then hidden.
		itemList.addCellFrom(textLabel, columns[0], 0, 256, 64);
		textLabel.visible = false ;
		textLabel = getTextLabel(18);
		itemList.addCellFrom(textLabel, columns[1], 0, 256, 64);
		textLabel.visible = false ;
		textLabel = getTextLabel(19);
		itemList.addCellFrom(textLabel, columns[2], 0, 256, 32);
		textLabel.visible = false ;
		itemList.reset() ;
		itemList.getLabel(1).setGradient( new int[]{ 0xfffae6bc, 0xffe9b910, 0xfffff1bb, 0xffe5b72c  }, new float[]{ 0.140f, 0.440f, 0.530f, 1.000f } ) ;
		itemList.getNode().setParent( getSpriteHandle(0) );
		int t_handle = getSpriteHandle(4) ;
		itemList.getNode().setPosition( NodeStore.posX[t_handle], NodeStore.posY[t_handle], 0 );
		// View height is the vertical distance from sprite 11 to sprite 14. With Y values of 120
		// and 620 the view is 500 high.
		int height = (int) ( NodeStore.getTranslateY( getSpriteHandle(14) ) - NodeStore.getTranslateY( getSpriteHandle(11)) ) ;
		itemList.setViewHeight( height );
		
		populateList( cachedItems ) ;
	}
	
	private void populateList( List<StoreItem> cachedItems ){
		if ( cachedItems == null ){
			return ;
		}
		
		// The swap range is enabled only when group 89 exists, the country code equals decoded
		// string 546 (ignoring case), and the group has at least two entries. Entry 1 supplies the
		// switch (itemId 1), the start (price) and the end (quantity).
		boolean enableDisabled = false ;
		int startDisabled=-1, endDisabled=-1 ;
		
		ItemGroup countryDisabledItems = GameState.cache.findGroup(89) ;
		
		// The profile's country code is used first. The device country from EngineUtils is the
		// fallback when it is null.
		String cc = GameState.profile.getCountryCode() ;
		if ( cc == null ){
			cc = EngineUtils.countryCode(GameState.activity) ;
		}
		if ( countryDisabledItems != null && cc != null && cc.equalsIgnoreCase( StringDecoder.getString(546) ) ){
			if ( countryDisabledItems.entries.size() > 1 ){
				enableDisabled = countryDisabledItems.entries.get(1).itemId == 1 ? true : false ;
				startDisabled = countryDisabledItems.entries.get(1).price ;
				endDisabled = countryDisabledItems.entries.get(1).quantity ;
				// The start is clamped to 2..5 and the end to start..5. For example, price 1 and
				// quantity 9 give the range 2 to 5.
				startDisabled = MathUtil.clampInt( startDisabled, 2, 5 );
				endDisabled = MathUtil.clampInt( endDisabled, startDisabled, 5 );
			}
		}
		
		for ( int i = 0 ; i< cachedItems.size() ; i++ ){
			StoreItem item =  cachedItems.get(i) ;
			// Only keys starting with decoded prefix 418 or 419 become rows. Skipped items still
			// advance i, so each row's value stays an index into cachedItems.
			if ( item.key.startsWith( StringDecoder.getString(418), 0) || item.key.startsWith( StringDecoder.getString(419), 0 ) ){
				// within the configured range, replace the item by its counterpart from the full list
				if ( !GameState.profile.isExtraEnabled() && enableDisabled ){
					List<StoreItem> allItems = GameState.cache.getSecondaryItems() ;
					// For each s in the range, a key starting with prefix 418 + s takes the key,
					// label and discountSource of the secondary item keyed prefix 419 + s. These
					// values are written into the cached StoreItem object itself.
					for ( int s= startDisabled ; s<endDisabled+1; s++ ){
						if ( item.key.startsWith(StringDecoder.getString(418)+s, 0 )){
							for ( int j = 0 ; j<allItems.size() ; j++ ){
								if ( allItems.get(j).key.equals(StringDecoder.getString(419)+s )){
									item.key = allItems.get(j).key ;
									item.label = allItems.get(j).label ;
									item.discountSource = allItems.get(j).discountSource ;
									break ;
								}
							}
						}
					}
				}
				
				// The discount becomes a whole percent, truncated, so 0.255 becomes 25.
				int disc = (int) ( item.getDiscount( ) * 100f);
				// A row with a discount, shown while extras are off, sets cell 4 to state 1 and
				// blanks its percentage text.
				boolean enabled = disc> 0 && !GameState.profile.isExtraEnabled() ? true : false ;
				
				int realCost = ( item.price )  ;
				if ( disc > 0 ){
					// The item's price percent and the discount are stacked as 1 − (1 − p/100)(1 −
					// d/100). With p = 30 and d = 20 this gives 0.44, shown as "-44%" once
					// truncated to an int.
					realCost = (int) ((1 - ( 1- item.price*0.01f )*( 1- disc*0.01f )) * 100.0f );
				}
				int item_handle = itemList.addItem() ;
				itemList.setItemText(item_handle, 0, item.label );
				itemList.setItemText( item_handle, 1, "" + item.level  );
				itemList.setCellData(item_handle, 1, 2, i) ;
				// A price of zero shows no percentage at all.
				itemList.setItemText( item_handle, 2, item.price>0 ? "-"+ realCost +"%" : ""  );

				if ( enabled ){
					itemList.setCellData(item_handle, 4, 1,  1 );
					itemList.setCellData(item_handle, 3, 1, 0 );
					itemList.setItemText( item_handle, 2, ""  );
				}
				else{
					itemList.setCellData(item_handle, 4, 1,  0 );
					itemList.setCellData(item_handle, 3, 1, disc > 0 ? 1 : 0  );	
				}
				itemList.setCellData(item_handle, 3, 4, 0 );
				itemList.setCellData(item_handle, 4, 4, 0 );

				
				// This index into cachedItems is what handleDrag reads back and passes to
				// activateItem.
				itemList.setItemValue(item_handle, i) ;
				itemList.setOffsetCellData(item_handle, 0, 4, 0 ) ;
				if ( disc > 0 ){
					itemList.setOffsetCellData(item_handle, 2, 0,  0xff20ff00  ) ;
				}
				else{
					itemList.setOffsetCellData(item_handle, 2, 0,  getTextLabel(19).getGlyphCount() ) ;
				}
				itemList.setOffsetCellData(item_handle, 0, 0,  getTextLabel(10).getGlyphCount() ) ;
				itemList.setOffsetCellData(item_handle, 1, 0,  getTextLabel(18).getGlyphCount() ) ;
			}
		}
		
		// The extra row is added only when a rewarded video is available and group 84 exists. Its
		// value of -1 marks it for handleDrag.
		if ( AdManager.hasRewardedVideo() ){
			final ItemGroup group = GameState.cache.findGroup(84) ;
			if ( group != null ){
				int item_handle = itemList.addItem();
				itemList.setItemText(item_handle, 0,  Messages.getText(179) );
				itemList.setItemText( item_handle, 1, ""  + group.entries.get(0).price );  
				itemList.setItemText( item_handle, 2, group.name );
				itemList.setCellData(item_handle, 1, 2, 0) ;
				itemList.setCellData(item_handle, 3, 1, 0 );
				itemList.setCellData(item_handle, 4, 1, 0);

				itemList.setItemValue(item_handle, -1 ) ;
				itemList.setOffsetCellData(item_handle, 0, 4, 0 ) ;
				itemList.setOffsetCellData(item_handle, 0, 0, getTextLabel(10).getGlyphCount() ) ;
				itemList.setOffsetCellData(item_handle, 2, 0,  getTextLabel(19).getGlyphCount() ) ;
				itemList.setOffsetCellData(item_handle, 1, 0,  getTextLabel(18).getGlyphCount() ) ;
			}
		}
		
		// Layout runs once, after all rows including the optional video row have been added.
		itemList.layoutSlices() ;
	}
	private void handleDrag( int type, float value ){
		
		// Actions respond only when the list reports selectedType 0 and selectedItem 2. In every
		// other case a press clears the selection and a release does nothing.
		boolean hasOptions = (itemList.selectedType==0 && itemList.selectedItem == 2)? true : false ;
		float threshold = 20 ;
		boolean isDragged = false ;
		switch ( type ){
		case 1:
			dragStartY = value ;
			break ;
		case 3:
			// a release far from the press point counts as a drag
			isDragged = Math.abs( dragStartY - value ) > threshold ? true : false ;
			if ( isDragged ){
				// Forcing pressCode to 3 sends a dragged release to the cancel branch instead of
				// the release branch.
				itemList.pressCode = 3 ;
			}
			break ; 
		}
		
		switch ( itemList.pressCode ){
		case 1:
			if ( hasOptions ){
				// On press, cell 2 of the row is tinted half-transparent white and the row is
				// remembered.
				itemList.setCellData(itemList.eventId, 2, 0,  0x80ffffff ) ;
				selectedIndex = itemList.eventId ; 
			}
			else{
				selectedIndex = -1 ;
			}
			break ;
		case 2:
			if ( hasOptions ){
				
				// On a release over the remembered row, the screen hides first and the action runs
				// on the timer 0.5 s later. Row values of -1 show the video, and any other value
				// activates that item.
				if ( selectedIndex == itemList.eventId ){
					int idx = itemList.getItemValue( itemList.eventId ) ;
					itemList.setCellData(itemList.eventId, 2, 0,  -1 ) ;

					if ( idx != -1 ){
						GuiSetManager.get().hide(3);
						
						final int  slot = idx ;
						GameState.timer.schedule(this, new Runnable (){
							@Override
							public void run() {
								GameState.cache.activateItem( slot );
							}
						}, 0.5f);
					}
					else if ( AdManager.hasRewardedVideo() ){
						GuiSetManager.get().hide(3);
						GameState.timer.schedule(this, new Runnable (){
							@Override
							public void run() {
								AdManager.showRewardedVideo();
							}
						}, 0.5f);
					}
					selectedIndex = -1 ;
				}
				else{
					selectedIndex = -1 ;
				}
			}
			break ;
		case 3: // cancel
			// Cancel clears the tint when the touch was dragged or when it ended on another row.
			if ( selectedIndex != itemList.eventId || isDragged){
				selectedIndex = -1 ;
				itemList.setCellData(itemList.eventId, 2, 0, -1  ) ;
			}
		}
		// Runs after every touch that handleDrag processes.
		itemList.onHide(); 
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
