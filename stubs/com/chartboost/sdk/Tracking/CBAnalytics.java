// Stand-in for the ad network SDK's purchase tracking (outside code: the ad service is not
// rebuilt here). Nothing is sent anywhere.
package com.chartboost.sdk.Tracking;

public class CBAnalytics {
	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
			String currency, String productId, String purchaseData, String purchaseSignature) {}
}
