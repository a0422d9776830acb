// Stand-in for the app-store licence check's callback (outside code: the licence service).
package alrorio.session;

public interface EngineHandler {
	/** The licence server allowed the app; userId is the licensed user's id. */
	void allow(int reason, String userId);

	/** The licence server refused the app. */
	void dontAllow(int reason);

	/** The check could not run (bad package, bad key, ...). */
	void applicationError(int errorCode);
}
