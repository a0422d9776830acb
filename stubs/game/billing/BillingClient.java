// Stand-in for the app store's in-app billing client (outside code: the store's billing service is
// not rebuilt here). It answers unpaid: setup works, no product is owned and no product details
// are known, and every purchase ends failed (billing unavailable), so nothing is ever credited.
// Only a test's own call to answerPaidForTest(true) makes purchases answer paid; a paid purchase
// is then owned until it is consumed.
package game.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	private static boolean paidForTest = false;
	private static int orderCounter = 0;
	private static final List<PurchaseRecord> owned = new ArrayList<>();

	private boolean setUp = false;

	/** For tests only: makes later purchases answer paid (true) or unpaid again (false). */
	public static synchronized void answerPaidForTest(boolean paid) {
		paidForTest = paid;
		if (!paid) {
			owned.clear();
		}
	}

	public BillingClient(Context context, String publicKey) {
	}

	public void startSetup(ErrorListener listener) {
		setUp = true;
		listener.onResult(new PurchaseError(PurchaseError.OK, "Setup successful"));
	}

	public PurchaseResult queryProducts(boolean withDetails, List<String> skus, List<String> subscriptionSkus)
			throws BillingException {
		if (!setUp) {
			throw new BillingException(new PurchaseError(PurchaseError.SERVICE_UNAVAILABLE, "Billing not set up"));
		}
		PurchaseResult result = new PurchaseResult();
		synchronized (BillingClient.class) {
			for (PurchaseRecord record : owned) {
				result.addRecord(record);
			}
		}
		return result;
	}

	public void purchaseItem(Activity activity, String sku, int requestCode, EventListener listener, String payload) {
		PurchaseRecord record = null;
		PurchaseError error;
		synchronized (BillingClient.class) {
			if (paidForTest) {
				orderCounter++;
				record = new PurchaseRecord(sku, "test-order-" + orderCounter, "test-token-" + orderCounter,
						System.currentTimeMillis(), payload);
				owned.add(record);
				error = new PurchaseError(PurchaseError.OK, "Purchase successful");
			} else {
				error = new PurchaseError(PurchaseError.BILLING_UNAVAILABLE, "Billing unavailable");
			}
		}
		listener.onPurchaseFinished(error, record);
	}

	public void consumeRecord(PurchaseRecord record, Parser listener) {
		listener.onConsumeFinished(record, consume(record));
	}

	public void consumeRecords(List<PurchaseRecord> records, Channel listener) {
		List<PurchaseError> errors = new ArrayList<>();
		for (PurchaseRecord record : records) {
			errors.add(consume(record));
		}
		listener.onConsumeMultiFinished(records, errors);
	}

	private static synchronized PurchaseError consume(PurchaseRecord record) {
		if (record != null && owned.remove(record)) {
			return new PurchaseError(PurchaseError.OK, "Consume successful");
		}
		return new PurchaseError(PurchaseError.ITEM_NOT_OWNED, "Item not owned");
	}

	/** The purchase flow answers at once, so no activity result belongs to it. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		setUp = false;
	}
}
