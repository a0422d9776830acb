// Stand-in for the device's Google Play services check (outside code: Play services are a part
// of the device that is not here). It answers that the service is missing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
	public static final int SERVICE_MISSING = 1;

	public static int isGooglePlayServicesAvailable(Context context) {
		return SERVICE_MISSING;
	}

	/** Nothing can be installed here, so no error is recoverable. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services are missing (" + errorCode + ")")
				.create();
	}
}
