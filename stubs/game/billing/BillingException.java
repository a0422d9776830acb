// Stand-in for the billing service's query failure (outside code).
package game.billing;

public class BillingException extends Exception {
	private final PurchaseError error;

	public BillingException(PurchaseError error) {
		super(error.toString());
		this.error = error;
	}

	public PurchaseError getError() {
		return error;
	}
}
