/*
 * Runs a single-item purchase panel for a product id decoded from the setup param. setup picks the
 * orb sprite group for extended types or the base group for standard types, and fills the icon
 * frames, price, description and amount from the cached item group's first entry. The buy button
 * calls purchase with productId and amount. On success it notifies set 5 for extended types,
 * records the item for the bought dialog in set 18 and shows that dialog. Like the shop panel, it
 * listens for dispatcher results while shown and replays a pending buy when a special code
 * arrives.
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

import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.Viewport;
import app.InputEvent;
import app.InputHandler;
import game.text.Messages;

public class UpgradeScreen extends GuiSet implements DispatchListener
{
	private static final int BUY_BUTTON = 5;
	private static final int CLOSE_BUTTON = 7;
	private static final int SPECIAL_PRODUCTS_BUTTON = 9;

	/**
	 * productId holds the low 16 bits of param. amount holds the first entry's itemId of the
	 * matching group, and stays -1 or its previous value when neither type check matches.
	 */
	private int productId = -1;
	private int amount = -1;

	@Override protected boolean onInput(InputEvent e)
	{
		switch (e.type)
		{
			case 8 : { switch (e.code)
			{
				// Back is replayed as a CLOSE_BUTTON click; returning true keeps the key from
				// reaching onEvent.
				case KeyEvent.KEYCODE_BACK :
				{
					SoundPlayer.instance.playSound(R.raw.menu_btn);
					InputEvent backEvent = new InputEvent();
					backEvent.type = 20;
					backEvent.code = CLOSE_BUTTON;
					backEvent.x = -1;
					onInput(backEvent);
					return true;
				}
			} break; }
			case 20 :
			{
				if (e.x == -1) switch (e.code)
				{
					case BUY_BUTTON :
					{
						// Set before purchasing and cleared only in setup, so onResult replays the
						// buy after any special result while the panel is visible.
						purchasePending = true;
						int res = GameState.cache.purchase(productId, amount, true, false);
						// On -4, set 3 or the not-loaded dialog opens. The break skips hiding set
						// 4, and no close is posted, unlike in the shop.
						if (res == -4)
						{
							if (GameState.cache.ensureLoaded())
								GuiSetManager.get().show(3);
							else
							{
								DataStore.showMessage("Warning: Products is not loaded yet.");
								((MessageScene)GuiSetManager.get().getGuiSet(8)).show(Messages.getString(180) + '\n' + Messages.getString(181) + '\n' + Messages.getString(182), Messages.getString(1), null, false, null, null);
								GuiSetManager.get().show(8);
							}
							break;
						}
						if (res >= 0)
						{
							InputHandler.instance.pushSimpleEvent(18, 244);
							InputHandler.instance.postEvent(20, e.code, 4, 0, 0.1f);
							
							// Extended types notify the set 5 screen with the product id before
							// set 18 shows the bought item.
							if (ProfileStore2.isExtendedType(productId)) ((LevelSelectScreen)GuiSetManager.get().getGuiSet(5)).onResult(productId);
							
							ItemBoughtGuiSet.setBoughtItem(productId, amount);
							GuiSetManager.get().show(18);
						}
						// Runs for every result except -4, including failures.
						GuiSetManager.get().hide(4);
					} break;
					
					case SPECIAL_PRODUCTS_BUTTON :
					{
						if (GameState.cache.ensureLoaded()) GuiSetManager.get().show(3);
						else
						{
							DataStore.showMessage("Warning: Products is not loaded yet.");
						}
					} break;
					
					case CLOSE_BUTTON :
					{
						GuiSetManager.get().hide(4);
					} break;
				}
			} break;
		}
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
		SpriteManager.setOffset(nodeHandle(1), -Viewport.designWidth / 2, 600);
		// This text and the intro animation are set once after loading, not on each showing.
		textNode(8).setTextAndUpdate(Messages.getString(2));
		playIntro(new int[] { BUY_BUTTON, BUY_BUTTON, CLOSE_BUTTON, 6, SPECIAL_PRODUCTS_BUTTON, SPECIAL_PRODUCTS_BUTTON });
	}
	
	/**
	 * True from the first buy press until the next setup.
	 */
	boolean purchasePending = false;
	
	@Override public void onRefresh()
	{
	}
	
	@Override protected void setup(int param)
	{
		EventDispatcher.getInstance().addListener(this);
		
		purchasePending = false;
		// Upper bits select the description format, lower bits hold the product id
		int itemType = param & 0x000F0000;
		productId = param & 0x0000FFFF;
		showCenterText(nodeHandle(1));

		SpriteManager.visible[nodeHandle(1)] = SpriteManager.visible[nodeHandle(0)] = false;
		
		{
			labelNode(12).setAlignment(1);
			labelNode(12).setText("" + GameState.profile.readHeader());
		}

		scheduleSequence(1, new int[] { CLOSE_BUTTON, BUY_BUTTON, SPECIAL_PRODUCTS_BUTTON }, 0.25f);
		
		{
			// Orb group, for extended types. Child 1001 shows the decoded type minus one, and
			// child 1002 shows the item count, or frame 0 when the group is not cached.
			SpriteGroup orbGroup = getGroup(13);
			orbGroup.visible = false;
			NodeStore.setPositionXY(orbGroup.getScene().getIndex(),
					SpriteManager.posX[nodeHandle(0)], SpriteManager.posY[nodeHandle(0)]);
			
			if (ProfileStore2.isExtendedType(productId))
			{
				orbGroup.visible = true;
				ItemGroup group = GameState.cache.findGroup(productId);
				SpriteManager.setFrame(orbGroup.getHandle(orbGroup.getFlag(1001)), ProfileStore2.fromExtendedType(productId) - 1);
				int nHandle = orbGroup.getHandle(orbGroup.getFlag(1002));
				if (group != null)
				{
					SpriteManager.setFrame(nHandle, group.entries.get(0).itemId);
				}
				else
				{
					SpriteManager.setFrame(nHandle, 0);
				}
	
				labelNode(11).setAlignment(1);
				labelNode(11).setText("" + group.entries.get(0).price);
				
				String info;
				// Format 0x10000 puts the group name into string 374. Any other value uses string
				// 187 followed by the count and the name.
				switch (itemType)
				{
					case 0x10000 :
					{
						info = String.format(Locale.ENGLISH, Messages.getString(374), group.name);
					} break;
					
					default :
					{
						info = Messages.getString(187) + '\n' + group.entries.get(0).itemId + ' ' + group.name;
					} break;
				}
				textNode(4).setTextAndUpdate(info);
				amount = group.entries.get(0).itemId;
			}
		}

		{
			// Base group, used the same way for standard types. The two checks are separate, so
			// labels and amount come from whichever check matches last.
			SpriteGroup baseGroup = getGroup(17);
			baseGroup.visible = false;
			NodeStore.setPositionXY(baseGroup.getScene().getIndex(),
					SpriteManager.posX[nodeHandle(0)], SpriteManager.posY[nodeHandle(0)]);
			
			if (ProfileStore2.isStandardType(productId))
			{
				baseGroup.visible = true;
				ItemGroup group = GameState.cache.findGroup(productId);
				SpriteManager.setFrame(baseGroup.getHandle(baseGroup.getFlag(1001)), ProfileStore2.fromStandardType(productId) - 1);
				int baseHandle = baseGroup.getHandle(baseGroup.getFlag(1002));
				if (group != null)
					SpriteManager.setFrame(baseHandle, group.entries.get(0).itemId);
				else
					SpriteManager.setFrame(baseHandle, 0);
	
				labelNode(11).setAlignment(1);
				labelNode(11).setText("" + group.entries.get(0).price);
				
				String info = Messages.getString(187) + '\n' + group.entries.get(0).itemId + ' ' + group.name;
				textNode(4).setTextAndUpdate(info);
				amount = group.entries.get(0).itemId;
			}
		}
	}

	@Override protected void onStartHide()
	{
		scheduleEffects(nodeHandle(1));
		EventDispatcher.getInstance().removeListener(this);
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
		// Same replay pattern as the shop: after 0.3 the header is refreshed, and BUY_BUTTON is
		// resent with y 3 if a buy was pressed.
		if (!isVisible() || !DataStore.isSpecialCode(res)) return;
		GameState.timer.schedule(this, new Runnable() {
			@Override public void run()
			{
				labelNode(12).setText("" + GameState.profile.readHeader());
				SpriteManager.pulseSprite(nodeHandle(SPECIAL_PRODUCTS_BUTTON), 0.9f, 0.9f, 1, 0.6f, 7);
				if (purchasePending)
				{
					// Repeat the pending purchase
					InputEvent e = new InputEvent();
					e.type = 20;
					e.code = BUY_BUTTON;
					e.x = -1;
					e.y = 3;
					onInput(e);
				}
			}
		}, 0.3f);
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
