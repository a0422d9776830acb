// Stand-in for the billing service's "purchase flow finished" callback (outside code).
package game.billing;

public interface EventListener {
	void onPurchaseFinished(PurchaseError error, PurchaseRecord record);
}
