// Stand-in for the licence library's response obfuscator (outside code: the licence service).
// The stand-in session obfuscates nothing, so it takes what it is given and uses none of it.
package alrorio.session;

public class KeyData {
	public KeyData(byte[] salt, String packageName, String deviceId) {
	}
}
