/*
 * CodeListener whose four callbacks each pass their own code number (70, 65, 66 or 69) to
 * reportCode and ignore the mode argument.
 */
package data;

import game.billing.CodeListener;

public class StatusCallback implements CodeListener {
	@Override
	public void onCode70(int mode) {
		reportCode(70);
	}

	@Override
	public void onCode65(int mode) {
		reportCode(65);
	}

	@Override
	public void onCode66(int mode) {
		reportCode(66);
	}

	@Override
	public void onCode69(int mode) {
		reportCode(69);
	}

	private void reportCode(int i) {
	}
}
