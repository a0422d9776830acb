// Stand-in for the licence library's policy (outside code: the licence service). The stand-in
// session never asks it to allow anything, so it uses nothing it is given.
package alrorio.session;

import android.content.Context;

public class Provider {
	public Provider(Context context, KeyData keyData) {
	}
}
