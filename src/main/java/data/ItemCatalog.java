/*
 * Builds an in-memory store catalog and applies purchases to the player profile. loadGroups turns
 * the flat GameState.stats records into ItemGroup entries. reloadItems sorts DataStore's
 * owned-item list into primary and secondary StoreItem lists by SKU prefix; its id and quantity
 * lookups read the groups, so they yield -1 if groups are not loaded yet. Key overrides recorded
 * by setOverrides are reapplied by reloadItems every time the lists are rebuilt. purchase, useOne
 * and applyItemDelta read and write profile counters and the header balance, saving the profile
 * after each change, while activateItem and activateItemByType pass a chosen item's key to
 * DataStore.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import app.FileSlots;
import game.billing.OwnedItem;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.MainMenuScreen;
import game.jewellustjrn.StageUtil;
import game.jewellustjrn.StarRating;
import game.text.Messages;
import game.text.StringDecoder;

/** Manages the store items, their groups and purchases */
public class ItemCatalog{
	/* purchasable items */
	private List<StoreItem> items = new ArrayList<StoreItem>();
	/* secondary items, used as replacements through the overrides */
	private List<StoreItem> secondaryItems = new ArrayList<StoreItem>();
	/* groups of homogeneous objects for storewide display */
	private List<ItemGroup> groups = new ArrayList<ItemGroup>();
	/* overrides lists, when replacing key names internally */
	private List<SecretPair> overrides = new ArrayList<SecretPair>();

	/**
	 * Both getters return the live lists themselves, so callers see later reloads and key
	 * replacements.
	 */
	public List<StoreItem> getItems(){ return items; }
	public List<StoreItem> getSecondaryItems(){ return secondaryItems; }
	/* tells if any group has been loaded */
	public boolean hasGroups(){ return (groups!=null && groups.size()>0); }

	/* returns false and reloads the items when none are loaded yet */
	public boolean ensureLoaded() {
		// Returns true only when items already exist; otherwise it starts a reload and returns
		// false even if the reload filled the list, so callers should check again afterwards.
		if(items!=null && items.size()>0) return true;
		else {
			reloadItems();
			return false;
		}
	}
	
	private List<ItemGroup> getGroups(){
		return groups;
	}
	
	/** Finds a group of same-category items according to their identifier */
	public ItemGroup findGroup(int groupIdentifier){
		// Returns the first group with the given id that has at least one entry; a matching but
		// empty group is skipped and the search goes on, giving null when none qualifies.
		ItemGroup ret = null;
		if(groups!=null){
			int i;
			for(i=0;i<groups.size();i++){
				if(groups.get(i).id == groupIdentifier)
					if(groups.get(i).entries.size()>0) return groups.get(i);
			}
		} else return null;
		return ret;
	}
	
	public void setOverrides(String[] replacements){
		overrides.clear();
		// Replacements are read as consecutive pairs of strict key and secondary key, so four
		// strings give the pairs (0,1) and (2,3); an empty or odd-length array leaves no
		// overrides, since the list was cleared above.
		if(replacements.length>0 && replacements.length % 2 == 0){
			for(int i=0; i<replacements.length/2;i++){
				SecretPair sp = new SecretPair(replacements[i*2+0],replacements[i*2+1]);
				overrides.add(sp);
				// Each pair is applied at once and also kept in overrides so that reloadItems can
				// reapply it after rebuilding the lists.
				replaceItem(replacements[i*2+0],replacements[i*2+1]);
			}
		}	
		
	}
	
	/** Drops the overrides and clears the related stored state */
	public void resetProgress() {
		// The lists are rebuilt only when overrides existed, which undoes the replacements they
		// made.
		if(overrides.size()>0){
			overrides.clear();
			reloadItems();
		}
		TimeManager.clearTimer(12);
		FileSlots.deleteFile(CryptoUtils.fileNameFor(StringDecoder.getString(428)+StringDecoder.getString(424)),16);
		LevelScene.getInstance().onResult(38);
	}
	
	/** Finds the item's descriptive name based on its identifier */
	public String getItemName(int itemId){
		// Compares the whole key with either of two decoded prefixes followed by the id and
		// returns the first hit's label; an empty list or no match gives null.
		if(items.size()!=0){
			for(int i=0; i<items.size();i++){
				String key = items.get(i).key;
				if(key.equals(StringDecoder.getString(509)+itemId) || key.equals(StringDecoder.getString(510)+itemId)){
					return items.get(i).label;
				}
			}	
		} else return null;
		return null;	
	}
	
	public String lookupName(String key) {
		// Only suffixes 1 to 20 are tried, case-insensitively. With the first prefix it returns
		// text 290, a space and the number; with the second it returns text 317+i-1, so suffix 3
		// gives text 319. Any other key gives null.
		for (int i = 1; i <= 20; i++)
			if (key.equalsIgnoreCase(StringDecoder.getString(418) + i))
				return Messages.getText(290) + " " + i;
			else if (key.equalsIgnoreCase(StringDecoder.getString(509) + i))
				return Messages.getText(317 + (i - 1));
		return null;
	}
	
	/** Retrieves the item's identifier we have to buy from its in-game ID */
	public int findItemId(String key){
		int objectId = -1;
		// Only the group with id 80 is searched; its entry at index j belongs to the key made of
		// the decoded prefix plus j+1, so prefix plus 2 maps to the second entry. No groups or no
		// match gives -1.
		if(getGroups().size()>0){
			for(int i=0;i<getGroups().size();i++){
				ItemGroup ig = getGroups().get(i);
				if(ig.id == 80){
					int j;
					for(j=0;j<ig.entries.size();j++){
						if(key.equalsIgnoreCase(StringDecoder.getString(418)+(j+1))){
							objectId = ig.entries.get(j).itemId;
							return objectId;
						}
					}
				}
			}
		}
		return -1;
	}
	
	/** Retrieves the quantity we get when buying the item with this in-game ID */
	public int findItemQuantity(String key){
		// Uses the same key-to-entry rule as findItemId but returns the entry's quantity, or -1.
		if(getGroups().size()>0){
			for(int i=0;i<getGroups().size();i++){
				ItemGroup ig = getGroups().get(i);
				if(ig.id == 80){
					int j;
					for(j=0;j<ig.entries.size();j++){
						if(key.equalsIgnoreCase(StringDecoder.getString(418)+(j+1))){
							int quantity = ig.entries.get(j).quantity;
							return quantity;
						}
					}
				}
			}
		}
		return -1;
	}
	// group names are read at runtime
	public String getGroupName(int groupIdentifier){
		// Ids 0 to 30 map to message texts 62 to 92 and ids 80 to 94 to texts 93 to 107, so id 85
		// gives text 98. Any other id gives null, and loadGroups then stores a null name.
		if(groupIdentifier>= 0 && groupIdentifier < 31) return Messages.getText( groupIdentifier+62+0);
		if(groupIdentifier>= 80 && groupIdentifier< 95) return Messages.getText(groupIdentifier+93-80);
		return null;
	}
	// group aliases
	public String getGroupAlias(int groupIdentifier){
		if(groupIdentifier>= 0 && groupIdentifier < 31) return Messages.get(groupIdentifier+62+0);
		if(groupIdentifier>= 80 && groupIdentifier< 95) return Messages.get(groupIdentifier+93-80);
		return null;
	}
	
	/* here come auxiliary methods */
	private int indexOfGroup(int groupIdentifier){
		if(groups==null || groups.size()==0) return -1;
		int i;
		for(i=0;i<groups.size();i++){
			if(groups.get(i).id == groupIdentifier) return i;
		}
		return -1;
	}
	/**
	 * An entry counts as already present only when product id, price and quantity all match.
	 */
	private int indexOfEntry(ItemGroup group, int productIdentifier, int itemPrice, int itemQuantity){
		if(group==null) return -1;
		int i;
		for(i=0;i<group.entries.size();i++){
			if(group.entries.get(i).itemId == productIdentifier && group.entries.get(i).quantity == itemQuantity && group.entries.get(i).price == itemPrice) return i;
		}
		return -1;
	}
	
	public void reloadItems(){
		// Both lists are emptied first, so on the early return below the catalog is left empty
		// until a later call.
		items.clear();
		secondaryItems.clear();
		List<OwnedItem> oi;
		if(DataStore.getInstance() != null) oi = DataStore.getInstance().getOwnedItems();
		else oi = null;
		if(oi==null){
			// A query is started only when none is already running.
			if(!DataStore.getInstance().isQueryRunning()) DataStore.getInstance().queryOwned(false);
			return;
		}
		int i=0;
		for(i=0; i<oi.size(); i++){
			// SKUs are sorted by decoded prefix into separate checks, so a SKU matching several
			// prefixes is added once for each. This kind takes level and price from the group-80
			// lookups.
			if(oi.get(i).getSku().startsWith(StringDecoder.getString(418))){
				StoreItem s = new StoreItem();
				s.label = oi.get(i).getTitle();
				s.key = oi.get(i).getSku();
				s.description = lookupName(oi.get(i).getSku());
				s.discountSource = oi.get(i).getDescription();
				s.level = findItemId(oi.get(i).getSku());
				s.price = findItemQuantity(oi.get(i).getSku());
				items.add(s);
			}
			// This kind has no group data, so level and price stay 0.
			if(oi.get(i).getSku().startsWith(StringDecoder.getString(509))){
				StoreItem s = new StoreItem();
				s.label = oi.get(i).getTitle();
				s.key = oi.get(i).getSku();
				s.discountSource = oi.get(i).getDescription();
				s.description = lookupName(oi.get(i).getSku());
				s.level = 0;
				s.price = 0;
				items.add(s);
			}
			// Either of these two prefixes sends the SKU to secondaryItems, which replaceItem uses
			// as the source of replacement keys and labels.
			if(oi.get(i).getSku().startsWith(StringDecoder.getString(419)) || oi.get(i).getSku().startsWith(StringDecoder.getString(510))){
				StoreItem s = new StoreItem();
				s.label = oi.get(i).getTitle();
				s.key = oi.get(i).getSku();
				s.description = "";
				s.discountSource = oi.get(i).getDescription();
				s.level = 0;
				s.price = 0;
				secondaryItems.add(s);
			}
		}
		// Overrides are reapplied because the rebuilt items carry their original keys again.
		for(i=0;i<overrides.size();i++){
			replaceItem(overrides.get(i).getFirst(),overrides.get(i).getSecond());
		}
    }
	
	public void loadGroups(){
		// Records are four ints: group id, product id, price, quantity. Loading happens only when
		// the stats hold a nonzero multiple of four values; otherwise the existing groups stay
		// untouched.
		if (GameState.stats.size() > 0 && (GameState.stats.size() % 4 == 0)) {
			groups.clear();
			int i;
			GameState.stats.prepare();
			for(i=0;i<GameState.stats.size()/4;i++){
				int groupIdentifier = GameState.stats.get(i*4+0);
				int productIdentifier = GameState.stats.get(i*4+1);
				int itemPrice = GameState.stats.get(i*4+2);
				int itemQuantity = GameState.stats.get(i*4+3);
				// The first record naming a group id creates the group; later records only add
				// entries that are not exact duplicates.
				int idx = indexOfGroup(groupIdentifier);
				if(idx != -1){
					ItemGroup ig = groups.get(idx);
					if(indexOfEntry(ig, productIdentifier, itemPrice, itemQuantity)==-1){
						ItemEntry ie = new ItemEntry();
						ie.itemId = productIdentifier;
						ie.price = itemPrice;
						ie.quantity = itemQuantity;
						ig.entries.add(ie);
					}
				} else {
					// must create group first
					ItemGroup ig = new ItemGroup();
					ig.id = groupIdentifier;
					ig.name = getGroupName(groupIdentifier);
					ItemEntry ie = new ItemEntry();
					ie.itemId = productIdentifier;
					ie.price = itemPrice;
					ie.quantity = itemQuantity;
					ig.entries.add(ie);
					groups.add(ig);
				}
			}
		}
	}
	
	/** Buys a quantity of a certain item with the in-game currency and saves the profile.
	 * If checkLimit is true, the owned amount must stay below 127.
	 * If limitReached is true, any multiple of a pack's quantity is accepted. */
	public int purchase(final int kind, final int quantity, boolean checkLimit, boolean limitReached) {
		int subtotal = -1;
		if(groups.size()==0) return -6;
		int k = 0;
		GameState.stats.prepare();
		// Each four-value record is matched on its first value, with the pack quantity second and
		// its price third; the first matching record wins. Without limitReached the quantity must
		// equal the pack quantity; with it, a pack of 5 costing 30 and a quantity of 15 give 3
		// packs and a subtotal of 90.
		for(k=0;k<GameState.stats.size()/4;k++){
			int productIdentifier = GameState.stats.get(k*4+0);
			int itemQuantity = GameState.stats.get(k*4+1);
			if(kind==productIdentifier){
				if(limitReached){
					/* any multiple of the pack's quantity is accepted */
					if(quantity % itemQuantity == 0){
						int q = quantity / itemQuantity;
						subtotal = q * GameState.stats.get(k*4+2);
						break;
					}
				} else if(itemQuantity == quantity){
					subtotal = GameState.stats.get(k*4+2);
					break;
				}
			}
		}
		// Return codes: -6 no groups, -2 no matching pack, -3 limit exceeded, -4 balance too low;
		// success returns the quantity.
		if(subtotal==-1) return -2;
		int targetCurrency = 0;
		if (checkLimit) {
			targetCurrency = GameState.profile.getBitValue(kind);
			// The new total must stay below 127, so 120 owned plus 7 is rejected.
			if (targetCurrency + quantity >= 127) return -3;
		}
		int hi = GameState.profile.readHeader();
		// The header value serves as the balance and must cover the whole subtotal.
		if (hi < subtotal) return -4;
		hi -= subtotal;
		// Without checkLimit only the balance is reduced; the owned count is not written here.
		if (checkLimit) GameState.profile.setPageByte(kind, targetCurrency + quantity);
		GameState.profile.writeHeader(hi);
		/* store current state */
		GameState.saves.save(GameState.profile);
		// These five kinds are tracked with extra progress data, sent as a percentage only when
		// the current level is 3 and as 0 otherwise.
		if(kind == 86 || kind == 85 || kind == 81 || kind == 82 || kind == 87){
			Billing.trackLevelPurchase
			(	kind, 
				quantity, 
				GameState.profile.getProfileValue(1), 
				GameState.profile.getProfileValue(4), 
				GameState.profile.getProfileValue(2),
				GameState.stateManager.getCurrentLevel() == 3? (int) (LevelScreen.computeProgress() * 100.0F): 0,
				StageUtil.getStageUnlockLevel(StarRating.scorer.levelId),
				subtotal
			);
		} else{
			Billing.trackPurchase
			(	kind, 
				quantity, 
				GameState.profile.getProfileValue(1), 
				GameState.profile.getProfileValue(4), 
				GameState.profile.getProfileValue(2), 
				subtotal
			);
		}
		return quantity;
	}

	/** Consumes one item of kind 0 from the profile.
	 * Returns the remaining amount */
	public int useOne() {
		int explosions = GameState.profile.getBitValue(0);
		// The counter is decremented and saved only when above zero, so at zero nothing changes
		// and 0 is returned.
		if (explosions > 0) {
			explosions--;
			GameState.profile.setPageByte(0, explosions);
			GameState.saves.save(GameState.profile);
		}
		return explosions;
	}
	
	/** Adds a quantity of an item; returns false when the stored amount did not change */
	public boolean applyItemDelta(int identifier, int quantityToAdd, boolean shopItem){
		boolean changed = true;
		// Id 80 adds to the header balance without any cap and always reports a change.
		if(identifier == 80){
			int currency = GameState.profile.readHeader();
			currency += quantityToAdd;
			GameState.profile.writeHeader(currency);
			GameState.saves.save(GameState.profile);
		} else {
			int previous = GameState.profile.getBitValue(identifier);
			int iaMode = previous + quantityToAdd;
			// Other counters are capped at 127, and shop items of the standard or extended types
			// at 9: 5 owned plus 7 from the shop gives 9, and with 9 owned, adding 3 still gives 9
			// and returns false.
			if(iaMode>=127){
				/* overflow */
				iaMode = 127;
			}
			if(shopItem){
				/* do not allow more than 9 of these types */
				if((ProfileStore2.isExtendedType(identifier) || ProfileStore2.isStandardType(identifier)))
					if(iaMode >= 9) {
						iaMode = 9;
					}
			}
			// The profile is saved even when the clamped value did not change.
			GameState.profile.setPageByte(identifier, iaMode);
			GameState.saves.save(GameState.profile);
			changed = previous != iaMode;
		}
		return changed;
	}
	
	
	public int activateItem(int itemIndex){
		// Returns -5 after an earlier purchase, once the mode button is updated, or for an
		// out-of-range index; -7 for keys with either excluded prefix; otherwise the key goes to
		// isKnownKey and 0 is returned.
		if(GameState.hasPurchased) {
			MainMenuScreen.updateModeButton(false);
			return -5;
		} else if(itemIndex>=0 && itemIndex<items.size()){
			if(items.size()==0) return -6;
			String key = items.get(itemIndex).key;
			if(key.startsWith(StringDecoder.getString(509)) || key.startsWith(StringDecoder.getString(510))){
				return -7;
			}
			DataStore.getInstance().isKnownKey(items.get(itemIndex).key);
			return 0;
		} else return -5;
	}
	
	public int activateItemByType(int itemId){
		if(GameState.hasPurchased) {
			MainMenuScreen.updateModeButton(false);
			return -5;
		} 
		else if(items.size()==0) return -6;
		// The first item whose whole key equals either prefix plus itemId is used; none found
		// gives -5.
		String key = null;
		for(int i=0; i<items.size();i++){
			String candidate = items.get(i).key;
			if(candidate.equals(StringDecoder.getString(509)+itemId) || candidate.equals(StringDecoder.getString(510)+itemId)){
				key = candidate;
				break;
			}
		}	
		if(key!=null){
			DataStore.getInstance().isKnownKey(key);
			return 0;
		} else return -5;
	}
	
	/** Replaces the item with the strict key by the secondary item with the other key */
	public boolean replaceItem(String strictKey, String secretKey){
		// Null or empty keys give false.
		if(strictKey == null || strictKey.length()==0 || secretKey == null || secretKey.length()==0) return false;
		StoreItem target = null;
		int i;
		for(i=0; i<secondaryItems.size(); i++) if(secondaryItems.get(i).key.equals(secretKey)){
			target = secondaryItems.get(i);
			break;
		}
		if(target==null) return false;
		// Only key, label and discountSource of the first item with strictKey are copied;
		// description, level and price stay. Since the key changes, a second call with the same
		// strictKey finds nothing and returns false.
		for(i=0; i<items.size();i++){
			if(items.get(i).key.equals(strictKey)){
				items.get(i).key = target.key;
				items.get(i).label = target.label;
				items.get(i).discountSource = target.discountSource;
				return true;
			}
		}	
		return false;
	}
}
