// Stand-in for the licence library's response obfuscator (outside code: the licence service).
// It only keeps what it is given.
package alrorio.session;

public class KeyData {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public KeyData(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
