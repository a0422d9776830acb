// Stand-in for the billing service's "consume finished" callback (outside code).
package game.billing;

public interface Parser {
	void onConsumeFinished(PurchaseRecord record, PurchaseError error);
}
