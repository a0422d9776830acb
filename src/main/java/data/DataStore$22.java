/*
 * Runs after a purchase finishes: it syncs the purchased item with argument 2, then either
 * consumes it (product SKUs, status 2) or finalizes it (other SKUs, status 5). The finalize path
 * clears the local item list, sends event -100 with the SKU code, and reports the sale to
 * Billing.recordPurchase and to Chartboost using the matching owned item's price and quantity.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import com.chartboost.sdk.Tracking.CBAnalytics;

import app.DialogHelper;
import game.billing.OwnedItem;
import game.billing.PurchaseRecord;

class DataStore$22 implements Runnable {
	private final PurchaseRecord record;
	final DataStore dataStore;

	DataStore$22(DataStore dataStore, PurchaseRecord purchaseRecord) {
		this.dataStore = dataStore;
		this.record = purchaseRecord;
	}

	@Override
	public void run() {
		// A failed sync or canHandleCode(4) returning true ends with event 103, and the item's
		// status is left unchanged.
		if (!this.dataStore.applyItemsSync(
				this.dataStore.encodeDataItem(this.dataStore.findItem(this.record.getItemId())),
				2) || this.dataStore.canHandleCode(4)) {
			this.dataStore.sendEvent(103);
			DialogHelper.hideProgress();
		} else if (this.dataStore.isProductSku(this.record.getSku())) {
			this.dataStore.setItemField(this.record.getItemId(), 2);
			List<PurchaseRecord> arrayList = new ArrayList<>();
			arrayList.add(this.record);
			// Progress is hidden here only when consumePurchases returns false.
			if (!this.dataStore.consumePurchases(arrayList, true)) {
				DialogHelper.hideProgress();
			}
		} else {
			this.dataStore.setItemField(this.record.getItemId(), 5);
			this.dataStore.clearItems();
			this.dataStore.sendEventWithArgs(-100, Billing.getSkuCode(this.record.getSku()), 0);
			List<OwnedItem> ownedItems = DataStore.getInstance().getOwnedItems();
			if (ownedItems != null) {
				for (int i = 0; i < ownedItems.size(); i++) {
					if (ownedItems.get(i).getSku().equals(this.record.getSku())) {
						OwnedItem ownedItem = ownedItems.get(i);
						// Price micros are divided by 10000: 990000 micros (0.99 in currency
						// units) becomes 99.
						Billing.recordPurchase(this.record.getSku(), ownedItem.getPriceMicros() / 10000,
								ownedItem.getQuantity(), this.dataStore.codec.getProfileValue(4),
								this.dataStore.codec.getProfileValue(2), 0);
						// Any Throwable from analytics is caught and ignored, so progress is still
						// hidden below.
						try {
							CBAnalytics.trackInAppGooglePlayPurchaseEvent(ownedItem.getTitle(),
									ownedItem.getDescription(), ownedItem.getPrice(),
									ownedItem.getQuantity(), this.record.getSku(), this.record.getItemId(),
									this.record.getToken());
						} catch (Throwable th) {
						}
						// Only the first owned item with the matching SKU is reported.
						break;
					}
				}
			}
			DialogHelper.hideProgress();
		}
	}
}
