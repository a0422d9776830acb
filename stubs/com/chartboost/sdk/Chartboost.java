// Stand-in for the ad network SDK (outside code: the ad service is not rebuilt here). No ad is ever
// available: every has* answers false, and every cache or show request reports "no ad found" to
// the delegate.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError.CBImpressionError;

public class Chartboost {
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d;
	}

	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}

	/** No ad is on screen, so the back key is not taken. */
	public static boolean onBackPressed() {
		return false;
	}

	public static boolean hasInterstitial(String location) { return false; }
	public static boolean hasMoreApps(String location) { return false; }
	public static boolean hasRewardedVideo(String location) { return false; }

	public static void cacheInterstitial(String location) { noInterstitial(location); }
	public static void showInterstitial(String location) { noInterstitial(location); }
	public static void cacheMoreApps(String location) { noMoreApps(location); }
	public static void showMoreApps(String location) { noMoreApps(location); }
	public static void cacheRewardedVideo(String location) { noRewardedVideo(location); }
	public static void showRewardedVideo(String location) { noRewardedVideo(location); }

	private static void noInterstitial(String location) {
		if (delegate != null) delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
	}

	private static void noMoreApps(String location) {
		if (delegate != null) delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
	}

	private static void noRewardedVideo(String location) {
		if (delegate != null) delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
	}
}
