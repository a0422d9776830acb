/*
 * Runs an in-level shop panel that sells a primary pack and a secondary pack and offers up to
 * three unlocked, unowned items. setup chooses the product groups from the param mode and the
 * current level, then fills the labels, amounts and visibility. It also registers the screen with
 * the event dispatcher, and onStartHide unregisters it. onInput turns clicks (type 20 with x ==
 * -1) into purchases, opens other GUI sets or closes the panel, and passes every event except Back
 * on to onEvent. While visible, a special result code makes onResult refresh the header label and
 * replay the last buy click 0.3 later.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import android.view.KeyEvent;

import data.DataStore;
import data.DispatchListener;
import data.EventDispatcher;
import data.ItemGroup;
import data.ProfileStore2;

import java.util.Locale;

import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.CrystalLevel;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ModuleManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.Viewport;
import app.InputEvent;
import app.InputHandler;
import game.text.Messages;

public class ShopScreen extends GuiSet implements DispatchListener
{
	private static final int ITEM_1_BUTTON = 15;
	private static final int ITEM_2_BUTTON = 16;
	private static final int ITEM_3_BUTTON = 17;
	private static final int BUY_CONTINUE_BUTTON = 27;
	private static final int BUY_ALL_BUTTON = 28;
	private static final int CLOSE_BUTTON = 30;
	private static final int SPECIAL_PRODUCTS_BUTTON = 42;

	/**
	 * itemButtons, itemIcons and itemLabels line up by slot, so item i (1 to 3) uses entry i - 1
	 * of each array.
	 */
	private static final int[] itemButtons = { 15, 16, 17 };
	private static final int[] itemIcons = { 18, 19, 20 };
	private static final int[] itemLabels = { 12, 13, 14 };
	/**
	 * These panel nodes are shown together when at least one item slot is offered and hidden when
	 * none is.
	 */
	private static final int[] itemPanelNodes = { 8, 9, 10, 11, 21, 22 };
	
	/**
	 * Mode passed to setup. 1 and 2 pick different product groups and title strings, and mode 2
	 * makes a purchase add time left instead of moves.
	 */
	private int shopMode = 0;
	
	/**
	 * Amount for the continue purchase, taken from the primary group's first entry itemId. It
	 * keeps its previous value when that group is not cached.
	 */
	private int price = 0;
	/**
	 * Amount for the buy-all purchase, set only when both the primary and the secondary group are
	 * cached.
	 */
	private int secondaryPrice = 0;
	
	/**
	 * Last buy button pressed, reset to -1 only in setup. onResult reads it to decide which
	 * purchase to replay.
	 */
	int selectedButton = -1;
	
	@Override protected boolean onInput(InputEvent e)
	{
		switch (e.type)
		{
			case 8 : { switch (e.code)
			{
				// Back is replayed as a CLOSE_BUTTON click so it takes the same hide path.
				// Returning true keeps the key from reaching onEvent.
				case KeyEvent.KEYCODE_BACK :
				{
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					InputEvent backEvent = new InputEvent();
					backEvent.type = 20;
					backEvent.x = -1;
					backEvent.code = CLOSE_BUTTON;
					onInput(backEvent);
					return true;
				}
			} break; }
			case 20 :
			{
				// Only clicks with x == -1 are acted on; every event still reaches
				// onEvent.
				if (e.x == -1) switch (e.code)
				{
					// Re-posts the close click through InputHandler with a 0.1 delay before hiding
					// GUI set 2. Back key presses arrive here too.
					case CLOSE_BUTTON : { InputHandler.instance.postEvent(20, CLOSE_BUTTON, 2, 0, 0.1f);
						GuiSetManager.get().hide(2); } break;
					case SPECIAL_PRODUCTS_BUTTON :
					{
						// Set 3 opens only when the cache reports products loaded. Otherwise only
						// a warning is shown and the shop stays open.
						if (GameState.cache.ensureLoaded()) GuiSetManager.get().show(3);
						else DataStore.showMessage("Warning: Products is not loaded yet.");
					} break;
					case ITEM_1_BUTTON : case ITEM_2_BUTTON : case ITEM_3_BUTTON :
					{ int id = e.code;
						// Button id to item group id
						int n = id == ITEM_1_BUTTON ? 1 : (id == ITEM_2_BUTTON ? 2 : 8);
						// ITEM_3_BUTTON maps to group 8, not 3. The button pulses whether or not
						// the group is found, and n is passed to set 4 as its param.
						SpriteManager.pulseSprite(nodeHandle(id), 1.1f, 1.1f, 1, 0.4f, 7);
						ItemGroup g = GameState.cache.findGroup(n);
						if (g != null) GuiSetManager.get().showNow(4, n);
						else
						{
							DataStore.showMessage("Warning: Items is not loaded yet.");
						}
					} break;
					case BUY_CONTINUE_BUTTON :
					{ int k = shopMode == 1 ? 86 : 85;
						k = GameState.stateManager.getCurrentLevel() == 4 ? 87 : k;
						
						// Recorded before purchasing so that onResult can replay this click later.
						selectedButton = BUY_CONTINUE_BUTTON;
						// A result of -4 takes the branch below. Other negative results skip the
						// reward but still hide set 2, and a non-negative result is the amount
						// granted.
						int res = GameState.cache.purchase(k, price, false, false);
						// On -4, set 3 opens if products are loaded; otherwise the message dialog
						// in set 8 is shown and a close is posted. The break leaves the switch
						// before set 2 is hidden.
						if (res == -4)
						{
							if (GameState.cache.ensureLoaded()) GuiSetManager.get().show(3);
							else
							{
								DataStore.showMessage("Warning: Products is not loaded yet.");
								((MessageScene)GuiSetManager.get().getGuiSet(8)).show(Messages.getString(180) + '\n' + Messages.getString(181) + '\n' + Messages.getString(182), Messages.getString(1), null, false, null, null);
								GuiSetManager.get().show(8);
								InputHandler.instance.postEvent(20, CLOSE_BUTTON, 2, 0, 0.1f);
							}
							break;
						}
						if (res >= 0)
						{
							SoundPlayer.instance.playSound(R.raw.item_purchased);
							// Mode 2 is checked first, so mode 2 on level 4 adds time rather than
							// calling the crystal level. Any other mode off level 4 adds moves.
							if (shopMode == 2) { StarRating.scorer.timeLeft += res; }
							else if (GameState.stateManager.getCurrentLevel() == 4)
							{
								((CrystalLevel)GameState.stateManager.getLevel((byte) 4)).onResult(res);
							}
							else { StarRating.scorer.moves += res; }
							if (e.code == ShopScreen.BUY_ALL_BUTTON) Board.onLevelStuck();
							InputHandler.instance.postEvent(20, e.code, 2, 0, 0.1f);
							InputHandler.instance.pushSimpleEvent(18, 244);
						}
						// Runs for every result except -4, including failing negative results.
						GuiSetManager.get().hide(2);
					} break;

					case BUY_ALL_BUTTON :
					{ int k = shopMode == 1 ? 82 : 81;
						selectedButton = BUY_ALL_BUTTON;
						int res = GameState.cache.purchase(k, secondaryPrice, false, false);
						// Handled like the continue purchase, except that the e.code check below
						// is true here, so Board.onLevelStuck runs after the amount is granted.
						if (res == -4)
						{
							if (GameState.cache.ensureLoaded()) GuiSetManager.get().show(3);
							else
							{
								DataStore.showMessage("Warning: Products is not loaded yet.");
								((MessageScene)GuiSetManager.get().getGuiSet(8)).show(Messages.getString(180) + '\n' + Messages.getString(181) + '\n' + Messages.getString(182), Messages.getString(1), null, false, null, null);
								GuiSetManager.get().show(8);
								InputHandler.instance.postEvent(20, CLOSE_BUTTON, 2, 0, 0.1f);
							}
							break;
						}
						if (res >= 0)
						{
							SoundPlayer.instance.playSound(R.raw.item_purchased);
							if (shopMode == 2) { StarRating.scorer.timeLeft += res; }
							else if (GameState.stateManager.getCurrentLevel() == 4)
							{
								((CrystalLevel)GameState.stateManager.getLevel((byte) 4)).onResult(res);
							}
							else { StarRating.scorer.moves += res; }
							if (e.code == ShopScreen.BUY_ALL_BUTTON) Board.onLevelStuck();
							InputHandler.instance.postEvent(20, e.code, 2, 0, 0.1f);
							InputHandler.instance.pushSimpleEvent(18, 244);
						}
						GuiSetManager.get().hide(2);
					} break;
				}
			} break;
		}
		// Reached for clicks whose x is not -1, for unhandled codes and after the -4 breaks.
		onEvent(e);
		return true;
	}
	
	@Override protected void onFinishShow() { }
	@Override protected void onUpdate(float dt) { }
	
	@Override public void onInit()
	{
		super.onInit();
	}

	@Override public void activate()
	{
		super.activate();
	}
	
	@Override public void afterLoad()
	{
		// Runs once after loading; setup repositions things per showing.
		SpriteManager.setOffset(nodeHandle(0), -Viewport.designWidth / 2, 600);
	}
	
	@Override protected void setup(int param)
	{
	    int stateId = GameState.stateManager.getCurrentLevel();
	    // Level 4 uses a layout without the buy-all row; every other level counts as a level
	    // screen.
	    boolean isLevelScreen = (stateId != 4);
	    selectedButton = -1;
	    // Position
        if (isLevelScreen)
        {
            // The buttons keep their x and take the y of anchor node 1 or 2 on level screens, or
            // of anchor node 3 or 4 on level 4.
            SpriteManager.setOffset(nodeHandle(BUY_CONTINUE_BUTTON),
                    SpriteManager.posX[nodeHandle(BUY_CONTINUE_BUTTON)],
                    SpriteManager.posY[nodeHandle(1)]);
            SpriteManager.setOffset(nodeHandle(CLOSE_BUTTON),
                    SpriteManager.posX[nodeHandle(CLOSE_BUTTON)],
                    SpriteManager.posY[nodeHandle(2)]);
        }
        else
        {
            SpriteManager.setOffset(nodeHandle(BUY_CONTINUE_BUTTON),
                    SpriteManager.posX[nodeHandle(BUY_CONTINUE_BUTTON)],
                    SpriteManager.posY[nodeHandle(3)]);
            SpriteManager.setOffset(nodeHandle(CLOSE_BUTTON),
                    SpriteManager.posX[nodeHandle(CLOSE_BUTTON)],
                    SpriteManager.posY[nodeHandle(4)]);
        }
        
        // Paired with removeListener in onStartHide.
        EventDispatcher.getInstance().addListener(this);
		
		shopMode = param;
		
		int dprId = shopMode == 1 ? 86 : 85;
		// Same group choice as the continue handler in onInput, so the displayed pack is the one
		// bought.
		dprId = stateId == 4 ? 87 : dprId;
		int sprId = shopMode == 1 ? 82 : 81;
		ItemGroup dpr = GameState.cache.findGroup(dprId);
		ItemGroup spr = GameState.cache.findGroup(sprId);
		// Labels and amounts change only when the primary group is cached. The secondary labels
		// also need spr, and a missing group leaves the previous text.
		if (dpr != null)
		{
			textNode(44).setTextAndUpdate("+" + dpr.entries.get(0).itemId + " " + dpr.name);
			textNode(45).setTextAndUpdate("" + dpr.entries.get(0).price);
			
			if (spr != null) textNode(47).setTextAndUpdate("+" + spr.entries.get(0).itemId + " " + spr.name);
			if (spr != null) textNode(49).setTextAndUpdate("" + spr.entries.get(0).price);
			textNode(48).setTextAndUpdate("+" + Messages.getString(237));
			
			// The itemId shown after "+" in node 44 is what gets granted and passed to purchase.
			// The entry's price field is only displayed.
			price = dpr.entries.get(0).itemId;
			if (spr != null) secondaryPrice = spr.entries.get(0).itemId;
		}

		// Each mode shows its own header sprite. On level 4 the buy-all row and its labels are
		// hidden.
		SpriteManager.visible[nodeHandle(51)] = (shopMode == 1);
		SpriteManager.visible[nodeHandle(52)] = (shopMode == 2);
		SpriteManager.visible[nodeHandle(53)] = (shopMode == 1 && isLevelScreen);
		SpriteManager.visible[nodeHandle(54)] = (shopMode == 2 && isLevelScreen);
		SpriteManager.visible[nodeHandle(57)] = isLevelScreen;
		SpriteManager.visible[nodeHandle(BUY_ALL_BUTTON)] = SpriteManager.visible[nodeHandle(29)] = isLevelScreen;
		SpriteManager.visible[nodeHandle(56)] = isLevelScreen;
		SpriteManager.visible[nodeHandle(50)] = isLevelScreen;
		textNode(47).visible = isLevelScreen;
		textNode(49).visible = isLevelScreen;
		textNode(48).visible = isLevelScreen;
		if (shopMode == 1) textNode(26).setTextAndUpdate(Messages.getString(183));
		else textNode(26).setTextAndUpdate(Messages.getString(184));
		
		textNode(41).setTextAndUpdate(Messages.getString(185));
		labelNode(58).setAlignment(1);
		// onResult refreshes this header value after a special result.
		labelNode(58).setText("" + GameState.profile.readHeader());

		// When slots are shown, aX moves the floating text's third argument from 600 to 480.
		boolean showReklam = refreshItemSlots(); 
		playIntro(new int[] { BUY_CONTINUE_BUTTON, 55, BUY_ALL_BUTTON, 56, CLOSE_BUTTON, 43, SPECIAL_PRODUCTS_BUTTON, SPECIAL_PRODUCTS_BUTTON, ITEM_1_BUTTON, ITEM_1_BUTTON, ITEM_2_BUTTON, ITEM_2_BUTTON, ITEM_3_BUTTON, ITEM_3_BUTTON });
		float aX = showReklam ? -120 : 0;
		showFloatingText(nodeHandle(0), 400.0f, aX + 600.0f);
		scheduleSequence(0, new int[] { CLOSE_BUTTON, BUY_CONTINUE_BUTTON, BUY_ALL_BUTTON, SPECIAL_PRODUCTS_BUTTON }, 0.25f);
	}

	@Override protected void onStartHide()
	{
		scheduleEffects(nodeHandle(0));
		EventDispatcher.getInstance().removeListener(this);
	}
	
	/**
	 * Shows a slot for each item 1 to 3 that is unlocked and has a zero profile bit, then centres
	 * the shown slots. Returns whether any slot was shown.
	 */
	private boolean refreshItemSlots()
	{
		textNode(22).setGlyphs(new int[] { 0xfffae6bc, 0xffe9b910, 0xfffff1bb, 0xffe5b72c }, new float[] { 0.14f, 0.44f, 0.53f, 1 });
		
		boolean empty = true;
		int count = 0;
		for (int i = 1; i <= 3; i++)
		{
			int smf = GameState.profile.getBitValue(ProfileStore2.toStandardType(i));

			boolean visible = false;
			// Slot is offered only for unlocked items that are not owned
			if (smf == 0 && ModuleManager.isUnlocked(i))
			{
				++count;
				empty = false;
				int handle = nodeHandle(itemIcons[i - 1]);
				SpriteManager.setFrame(handle, MathUtil.maxInt(smf, SpriteManager.getFrameCount(handle)));
				visible = true;
			}
			// Slots that fail the check are hidden on every call, so slots from an earlier showing
			// disappear.
			setElementVisible(itemButtons[i - 1], visible);
			setElementVisible(itemLabels[i - 1], visible);
			setElementVisible(itemIcons[i - 1], visible);
		}

		for (int i = 0; i < itemPanelNodes.length; i++)
		{
			setElementVisible(itemPanelNodes[i], !empty);
		}
		// Center the visible slots horizontally
		int p = 0;
		for (int i = 0; i < 3; i++)
		{
			int orig = nodeIndex(itemButtons[i]);
			if (SpriteManager.visible[orig])
			{
				// Shown slots sit 180 apart, centred on 0. With count 2 they go to -90 and 90;
				// with count 3 they go to -180, 0 and 180.
				final int x = -(count - 1) * 90 + p * 180;
				// Only buttons and labels move; icons keep their positions.
				NodeStore.posX[orig] = NodeStore.posX[nodeIndex(itemLabels[i])] = x;
				p++;
			}
		}
		
		int panel = nodeIndex(5);
		int text = nodeIndex(6);
		int subText = nodeIndex(7);
		// The panel starts at subText's position and, when items are shown, slides to text's
		// position 0.75 later.
		NodeStore.copyPosition(panel, subText);

		boolean hasItems = !empty;
		if (hasItems)
		{
			String secInfo = "";
			// Modes 1 and 2 set a hint line. Any other mode leaves node 21 empty.
			switch (StarRating.scorer.mode)
			{
				case 1 : secInfo = Messages.getString(381); break;
				case 2 : secInfo = String.format(Locale.ENGLISH, Messages.getString(382), 5); break;
			}
			
			textNode(22).setTextAndUpdate(Messages.getString(380));
			textNode(21).setTextAndUpdate(secInfo);
			GameState.timer.schedule(this, new Runnable()
			{
				@Override public void run()
				{
					NodeStore.setPositionAnimated(panel, NodeStore.posX[text], NodeStore.posY[text], 0, 0.3f, 3);
				}
			}, 0.75f);
		}
		// Equal to hasItems, because count grows exactly when empty turns false.
		return(count > 0);
	}

	@Override public void onStart()
	{

	}

	@Override public void onStop()
	{

	}

	@Override public void onReset()
	{

	}

	@Override public void onResult(int res)
	{
		// Ignored while hidden or for codes DataStore does not mark special. The work runs 0.3
		// later on the game timer, owned by this screen.
		if (!isVisible() || !DataStore.isSpecialCode(res)) return;
		GameState.timer.schedule(this, new Runnable() {
			@Override public void run()
			{
				labelNode(58).setText("" + GameState.profile.readHeader());
				SpriteManager.pulseSprite(nodeHandle(SPECIAL_PRODUCTS_BUTTON), 0.9f, 0.9f, 1, 0.3f, 7);
				// Because selectedButton is cleared only in setup, each special result that
				// arrives while the shop is shown repeats the last buy.
				if (selectedButton == BUY_CONTINUE_BUTTON || selectedButton == BUY_ALL_BUTTON)
				{
					// Repeat the pending purchase
					InputEvent backEvent = new InputEvent();
					backEvent.type = 20;
					backEvent.code = selectedButton;
					backEvent.x = -1;
					// y 3 marks the replayed click. onInput here does not read it, but
					// onEvent receives it.
					backEvent.y = 3;
					onInput(backEvent);
				}
			}
		}, 0.3f);
	}
	
	@Override public void onRefresh()
	{
	}

	@Override public void onDismiss()
	{
	}

	@Override public void onError(int res)
	{
	}

	@Override public void onPurchase(int res)
	{
	}

	@Override public void onConsume(int res)
	{
	}

	@Override public void onRetry(int res)
	{
	}

	@Override public void onSendComplete(int res)
	{
	}

	@Override public void onFailure(int res)
	{
	}
}
