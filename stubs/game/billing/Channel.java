// Stand-in for the billing service's "several consumes finished" callback (outside code).
package game.billing;

import java.util.List;

public interface Channel {
	void onConsumeMultiFinished(List<PurchaseRecord> records, List<PurchaseError> errors);
}
