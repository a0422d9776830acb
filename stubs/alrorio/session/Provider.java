// Stand-in for the licence library's policy (outside code: the licence service). It keeps what it
// is given; the stand-in session never asks it to allow anything.
package alrorio.session;

import android.content.Context;

public class Provider {
	final Context context;
	final KeyData keyData;

	public Provider(Context context, KeyData keyData) {
		this.context = context;
		this.keyData = keyData;
	}
}
