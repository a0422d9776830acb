/*
 * Background refresh of billing state. It builds 80 product ids from four prefix strings with
 * suffixes 1 to 20, queries the billing client, and stores the items it gets back in ownedItems
 * while holding ownedItemsLock. It then rebuilds the item list from the purchase records and
 * decides whether that list must be synced. After a successful sync, pending items (status 2) are
 * consumed, consumed items (status 3) are uploaded, or the list is cleared. running is cleared on
 * every exit except the hand-off to consumePurchases.
 */
package data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import game.billing.OwnedItem;
import game.billing.PurchaseRecord;
import game.billing.PurchaseResult;
import game.text.StringDecoder;

class DataStore$2 implements Runnable {
	private final boolean startGame;
	final DataStore dataStore;

	DataStore$2(DataStore dataStore, boolean z) {
		this.dataStore = dataStore;
		this.startGame = z;
	}

	@Override
	public void run() {
		PurchaseResult purchaseResult;
		List<String> arrayList = new ArrayList<>();
		// Each prefix gets suffixes 1 through 20, so the request holds four blocks of 20 ids in
		// prefix order; a prefix P gives P1 to P20.
		for (int i = 1; i <= 20; i++) {
			arrayList.add(new StringBuilder(String
					.valueOf(StringDecoder.getString(418))).append(i)
					.toString());
		}
		for (int i2 = 1; i2 <= 20; i2++) {
			arrayList.add(new StringBuilder(String
					.valueOf(StringDecoder.getString(419))).append(i2)
					.toString());
		}
		for (int i3 = 1; i3 <= 20; i3++) {
			arrayList.add(new StringBuilder(String
					.valueOf(StringDecoder.getString(509))).append(i3)
					.toString());
		}
		for (int i4 = 1; i4 <= 20; i4++) {
			arrayList.add(new StringBuilder(String
					.valueOf(StringDecoder.getString(510))).append(i4)
					.toString());
		}
		try {
			// Any exception from the query ends the run with event 9 before ownedItems is
			// replaced, so the previous list stays in place.
			purchaseResult = this.dataStore.billingClient.queryProducts(true, arrayList, null);
		} catch (Exception e) {
			this.dataStore.sendEvent(9);
			this.dataStore.running = false;
			return;
		}
		// The new list is filled in the same prefix-then-suffix order as the query, and ids with
		// no returned item are skipped.
		this.dataStore.ownedItemsLock.acquire();
		this.dataStore.ownedItems = new ArrayList<>();
		for (int i5 = 1; i5 <= 20; i5++) {
			OwnedItem item = purchaseResult.getItem(new StringBuilder(String
					.valueOf(StringDecoder.getString(418))).append(i5)
					.toString());
			if (item != null) {
				this.dataStore.ownedItems.add(item);
			}
		}
		for (int i6 = 1; i6 <= 20; i6++) {
			OwnedItem item2 = purchaseResult.getItem(new StringBuilder(String
					.valueOf(StringDecoder.getString(419))).append(i6)
					.toString());
			if (item2 != null) {
				this.dataStore.ownedItems.add(item2);
			}
		}
		for (int i7 = 1; i7 <= 20; i7++) {
			OwnedItem item3 = purchaseResult.getItem(new StringBuilder(String
					.valueOf(StringDecoder.getString(509))).append(i7)
					.toString());
			if (item3 != null) {
				this.dataStore.ownedItems.add(item3);
			}
		}
		for (int i8 = 1; i8 <= 20; i8++) {
			OwnedItem item4 = purchaseResult.getItem(new StringBuilder(String
					.valueOf(StringDecoder.getString(510))).append(i8)
					.toString());
			if (item4 != null) {
				this.dataStore.ownedItems.add(item4);
			}
		}
		this.dataStore.ownedItemsLock.release();
		// Event 20 is sent once ownedItems is complete, before any purchase record is processed.
		this.dataStore.sendEvent(20);
		List<PurchaseRecord> records = purchaseResult.getRecords();
		this.dataStore.clearItems();
		if (records != null) {
			for (PurchaseRecord purchaseRecord : records) {
				if (purchaseRecord != null) {
					// Purchase time goes from milliseconds to whole seconds: 1500000123456 ms
					// becomes 1500000123. Product SKUs start at status 2 and all other SKUs at
					// status 5.
					this.dataStore.addItemFields(purchaseRecord.getSku(), purchaseRecord.getItemId(),
							purchaseRecord.getToken(), null, (int) (purchaseRecord.getTimeMillis() / 1000L),
							this.dataStore.isProductSku(purchaseRecord.getSku()) ? 2 : 5);
				}
			}
		}
		// A sync runs when isListMismatch or verifyLicense returns true, the codec holds at least
		// one entry, or the caller asked for a game start; otherwise the run ends with event 6.
		if (this.dataStore.isListMismatch(records) || this.dataStore.codec.getEntryCount() > 0
				|| this.dataStore.verifyLicense() || this.startGame) {
			// A false result from applyItemsSync, called with argument 3, ends the run with event
			// 10.
			if (this.dataStore.applyItemsSync(this.dataStore.encodeUpload(this.dataStore.getItems()), 3)) {
				this.dataStore.storeNonce();
				boolean hasPending = false;
				boolean hasConsumed = false;
				// The loop records only whether any item is at status 2 or status 3; status 2
				// takes precedence below.
				for (Iterator elementIt = this.dataStore.getItems().iterator(); elementIt.hasNext();) {
					PendingPurchase dataItem = (PendingPurchase) elementIt.next();
					if (dataItem.status == 2) {
						hasPending = true;
					}
					if (dataItem.status == 3) {
						hasConsumed = true;
					}
				}
				if (hasPending) {
					// This is the only exit that returns without clearing running.
					this.dataStore.consumePurchases(records, false);
					return;
				}
				if (hasConsumed) {
					byte[] encodeSelfSigned = this.dataStore
							.encodeSelfSigned(this.dataStore.items);
					if (this.dataStore.uploadItems(encodeSelfSigned)) {
						this.dataStore.sendEvent(-2);
					} else {
						this.dataStore.sendEvent(14);
					}
				} else {
					// With neither pending nor consumed items, the local list is emptied and event
					// -12 is sent.
					this.dataStore.clearItems();
					this.dataStore.sendEvent(-12);
				}
				this.dataStore.running = false;
				return;
			}
			this.dataStore.running = false;
			this.dataStore.sendEvent(10);
			return;
		}
		this.dataStore.running = false;
		this.dataStore.sendEvent(6);
	}
}
