// Stand-in for Play services' "repairable" error (outside code: Play services are missing here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	public GooglePlayServicesRepairableException(int errorCode, String message) {
		super(message + " (" + errorCode + ")");
	}
}
