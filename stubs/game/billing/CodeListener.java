// Stand-in for the billing/licence helper's status-code callback (outside code).
package game.billing;

public interface CodeListener {
	void onCode70(int mode);

	void onCode65(int mode);

	void onCode66(int mode);

	void onCode69(int mode);
}
