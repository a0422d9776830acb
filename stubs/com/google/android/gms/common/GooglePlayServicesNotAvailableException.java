// Stand-in for Play services' "not available" error (outside code: Play services are missing here).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available (" + errorCode + ")");
		this.errorCode = errorCode;
	}
}
