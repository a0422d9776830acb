// Stand-in for the ad network SDK's error types (outside code: the ad service is not rebuilt).
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		INTERNAL, INTERNET_UNAVAILABLE, NO_AD_FOUND
	}

	public enum CBClickError {
		URI_INVALID, URI_UNRECOGNIZED, INTERNAL
	}
}
