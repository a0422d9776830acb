/*
 * Runs on its own thread to send one crash message as packet type 2000, then clears the sending
 * flag that sendException polls.
 */
package data;

import game.engine.EngineUtils;

class CrashReporter$1 implements Runnable {
	private final String message;

	CrashReporter$1(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		CrashReporter.sendPacket(2000, EngineUtils.getAppId(), EngineUtils.getDeviceInfo(), EngineUtils.getVersionCode(), this.message);
		CrashReporter.sending = false;
	}
}
