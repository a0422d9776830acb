package data;

import java.util.List;

import app.DialogHelper;
import game.billing.PurchaseRecord;

/**
 * Consume step that asks the billing client to consume either the first record only
 * (consumeSingle) or the whole list, passing the listener that matches each case. If
 * canHandleCode(5) returns true, event 116 or 11 is sent; if the call throws, event 117 or 12 is
 * sent. Both paths hide progress and clear running only in the multi-record case.
 */
class DataStore$23 implements Runnable {
	private final boolean consumeSingle;
	private final List records;
	final DataStore dataStore;

	DataStore$23(DataStore dataStore, boolean z, List list) {
		this.dataStore = dataStore;
		this.consumeSingle = z;
		this.records = list;
	}

	@Override
	public void run() {
		if (this.dataStore.canHandleCode(5)) {
			this.dataStore.sendEvent(this.consumeSingle ? 116 : 11);
			if (!this.consumeSingle) {
				this.dataStore.running = false;
			}
			DialogHelper.hideProgress();
			return;
		}
		try {
			if (this.consumeSingle) {
				this.dataStore.billingClient.consumeRecord((PurchaseRecord) this.records.get(0),
						this.dataStore.consumeListener);
			} else {
				this.dataStore.billingClient.consumeRecords(this.records, this.dataStore.consumeMultiListener);
			}
		} catch (Exception e) {
			DataStore.logError(e);
			DialogHelper.hideProgress();
			this.dataStore.sendEvent(this.consumeSingle ? 117 : 12);
			if (!this.consumeSingle) {
				this.dataStore.running = false;
			}
		}
	}
}
