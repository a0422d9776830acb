// Stand-in for the billing service's query failure (outside code).
package game.billing;

public class BillingException extends Exception {
	public BillingException(PurchaseError error) {
		super(error.toString());
	}
}
