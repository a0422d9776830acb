// Stand-in for the app-store licence check (outside code: the licence server can't be had here).
// It always refuses: every check answers dontAllow, so nothing behind the licence is unlocked.
package alrorio.session;

import android.content.Context;

public class Session {
	/** The reason code a refusal carries: the server answered "not licensed". */
	public static final int NOT_LICENSED = 0x0231;

	private boolean stopped = false;

	public Session(Context context, Provider provider, String publicKey) {
	}

	public synchronized void attach(EngineHandler handler) {
		if (!stopped && handler != null) {
			handler.dontAllow(NOT_LICENSED);
		}
	}

	public synchronized void stop() {
		stopped = true;
	}
}
