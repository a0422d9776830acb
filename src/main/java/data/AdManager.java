/*
 * Gates and schedules Chartboost ads for the game: interstitials at the "Quests" and "Game Over"
 * locations, a "Quit" more-apps screen and a "GItem Store" rewarded video. canShowAds is the
 * shared gate, reading the purchase state and a profile counter from GameState, and every show and
 * cache method checks it before calling the SDK. Static counters and lastInterstitialTime persist
 * across calls and limit interstitials to one a minute unless a forced flag is set. initChartboost
 * must run first: it calls init, which builds the delegate that is then registered with the SDK.
 * The delegate's callbacks log events, recache interstitials, resume the engine after a quit
 * screen and report completed rewarded videos to the input handler.
 */
package data;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.Locale;

import app.FileSlots;
import app.InputHandler;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

public class AdManager {
	/**
	 * Override flags. Either one lifts the one-minute interval in showInterstitial, and
	 * interstitialForced also lifts the premium check and the per-count schedule. init resets both
	 * to false.
	 */
	public static boolean interstitialForced = false, moreAppsForced = false;
	/**
	 * Count of showInterstitial calls per placement since launch. The schedule shows an ad only on
	 * selected values of these counts.
	 */
	private static int interstitialCount = 0, questGameOverCount = 0;
	/**
	 * Time in milliseconds of the last interstitial shown, which is compared with the current time
	 * to enforce the 60000 ms gap.
	 */
	private static long lastInterstitialTime = 0;

	// Encrypted key bytes (placeholder); decrypted in init() with a key derived from the app signature.
	private static byte[] encodedKey = new byte[479];
	/**
	 * Base64 text of encodedKey after init has decrypted it. It stays null until init runs.
	 */
	public static String decodedKey = null;
	/**
	 * Set by showQuitMoreApps so that the delegate's more-apps callbacks know to resume the
	 * engine.
	 */
	public static boolean quitRequested = false;
	
	/**
	 * Built by createDelegate. initChartboost hands it to the SDK, so it must already exist by
	 * then.
	 */
	private static ChartboostDelegate delegate = null;

	/**
	 * Resets the forced flags, then decrypts encodedKey with a key derived from the activity's
	 * signature. It finally builds the delegate that initChartboost registers.
	 */
	public static void init() {
		interstitialForced = false;
		moreAppsForced = false;
		byte[] key = CryptoUtils.deriveKey(false, EngineUtils.getSignature(GameState.activity));
		CryptoUtils.decryptInPlace(encodedKey, key);
		decodedKey = java.util.Base64.getEncoder().encodeToString(encodedKey);

		createDelegate();
	}

	/**
	 * Maps showInterstitial's placement numbers to SDK location names. Any other number gives
	 * null.
	 */
	private static String placementName(int placementNum) {
		switch (placementNum) {
		case 1:
			return "Quests";
		case 2:
			return "Game Over";

		}
		return null;
	}

	/**
	 * Returns true only when nothing was purchased and profile value 2 is above 7, so a value of 8
	 * passes and 7 fails. With acknowledgePremium, the extra feature must also be off unless
	 * interstitialForced is set.
	 */
	static public boolean canShowAds(boolean acknowledgePremium) {
		return !GameState.hasPurchased && (!acknowledgePremium || !GameState.profile.isExtraEnabled() || interstitialForced) && GameState.profile.getProfileValue(2) > 7;
	}

	static public boolean showInterstitial(int placement) {
		boolean ret = false;
		if (canShowAds(true)) {
			// A stored time in the future, as after the clock is set back, is moved to one minute
			// ago. The interval check below then passes at once instead of blocking until the
			// clock catches up.
			if (lastInterstitialTime > System.currentTimeMillis()) {
				lastInterstitialTime = System.currentTimeMillis() - 60000;
			}

			// Forced flags bypass the one-minute interval.
			if (moreAppsForced || ((System.currentTimeMillis() - lastInterstitialTime) >= 60000) || interstitialForced) {
				// This counter selects the frequency band in each placement's schedule below.
				int playCount = GameState.profile.getProfileValue(2);

				boolean showQuests = false, showGameOver = false;

				// Quests schedule by counter: below 20 an ad shows on every third call (counts 3,
				// 6, 9), from 20 to 34 on every second call, and from 35 on every call. The
				// counter grows even when no ad is shown.
				if (placement == 1) {
					interstitialCount = interstitialCount + 1;
					if (playCount < 20 && (interstitialCount % 3) == 0) showQuests = true;
					if (playCount >= 20 && playCount < 35 && (interstitialCount % 2) == 0) showQuests = true;
					if (playCount >= 35) showQuests = true;
				}

				// Game Over never shows an ad below 25. From 25 on it shows only on even counts,
				// so counts 1, 2, 3, 4 give off, on, off, on.
				if (placement == 2) {
					questGameOverCount = questGameOverCount + 1;
					if (playCount >= 25) showGameOver = true;

					if (playCount >= 25 && (questGameOverCount % 2 != 0)) showGameOver = false;
				}

				// When no ad is cached, a cache request is made instead and lastInterstitialTime
				// stays unchanged, so the next eligible call can try again. A show caused only by
				// interstitialForced returns false, because ret reflects the schedule alone.
				if (showQuests || showGameOver || interstitialForced) {
					if (Chartboost.hasInterstitial(placementName(placement))) {
						Chartboost.showInterstitial(placementName(placement));						
						ret = showQuests || showGameOver;
						lastInterstitialTime = System.currentTimeMillis();
					} else {
						cacheInterstitials();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Shows the Quit more-apps screen only when ads are allowed and one is already cached. It
	 * marks quitRequested so the delegate resumes the engine when the screen goes away, and
	 * returns whether the screen was shown.
	 */
	static public boolean showQuitMoreApps() {
		boolean ret = false;
		if (canShowAds(true) && Chartboost.hasMoreApps("Quit")) {
			quitRequested = true;
			Chartboost.showMoreApps("Quit");
			ret = true;
		}
		return ret;
	}

	public static void cacheAll() {		
		cacheRewardedVideo();
		cacheInterstitials();
		cacheMoreApps();
	}

	/**
	 * Uses canShowAds(false), so the premium feature does not block rewarded video. It also needs
	 * TimeManager.checkTimer(8, true, false) above zero, or interstitialForced. Caching is skipped
	 * when a video is already held.
	 */
	public static void cacheRewardedVideo() {
		if (((canShowAds(false) && 0 < TimeManager.checkTimer(8, true, false)) || interstitialForced) && !Chartboost.hasRewardedVideo("GItem Store")) {
			Chartboost.cacheRewardedVideo("GItem Store");
		}
	}

	/**
	 * Requests whichever of the two interstitial locations is not cached yet.
	 */
	public static void cacheInterstitials() {
		if (canShowAds(true)) {
			if (!Chartboost.hasInterstitial("Quests"))
				Chartboost.cacheInterstitial("Quests");
			if (!Chartboost.hasInterstitial("Game Over"))
				Chartboost.cacheInterstitial("Game Over");
		}
	}

	public static void cacheMoreApps() {
		if (canShowAds(true) && !Chartboost.hasMoreApps("Quit"))
			Chartboost.cacheMoreApps("Quit");
	}
	
	/**
	 * Applies the same condition as cacheRewardedVideo, but also requires a video to be cached
	 * already.
	 */
	public static boolean hasRewardedVideo() {
		return (((canShowAds(false) && 0 < TimeManager.checkTimer(8, true, false)) || interstitialForced) && Chartboost.hasRewardedVideo("GItem Store"));
	}

	/**
	 * When nothing can be shown, makes a cache request so a later call may succeed.
	 */
	public static void showRewardedVideo() {
		if (hasRewardedVideo())
			Chartboost.showRewardedVideo("GItem Store");
		else
			cacheRewardedVideo();
	}
	
	/**
	 * Passes the activity's pause to the SDK. The lifecycle methods below do the same for their
	 * own events.
	 */
	public static void pauseAds(Activity activity) {
		Chartboost.onPause(activity);
	}

	public static void resumeAds(Activity activity) {
		Chartboost.onResume(activity);
	}

	/**
	 * Returns the SDK's answer on whether it consumed the back press.
	 */
	public static boolean handleBackPressed() {
		return Chartboost.onBackPressed();
	}

	public static void stopAds(Activity activity) {
		Chartboost.onStop(activity);
	}

	/**
	 * After starting the SDK, requests every ad type so each is ready when needed.
	 */
	public static void startAds(Activity activity) {
		Chartboost.onStart(activity);
		cacheAll();
	}

	/**
	 * Runs init before setDelegate because init creates the delegate. The final assignment
	 * backdates the last interstitial by 30000 ms, so the 60000 ms gap in showInterstitial opens
	 * 30 seconds after startup.
	 */
	public static void initChartboost(Activity activity) {
		AdManager.init();
		Chartboost.startWithAppId(activity, StringDecoder.getString(416), StringDecoder.getString(417));
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(activity);

		// Don't show an interstitial right away
		lastInterstitialTime = System.currentTimeMillis() - 30000;
	}

	public static void destroyAds(Activity activity) {
		Chartboost.onDestroy(activity);
	}
	
	/**
	 * Each callback logs its SDK event. Only the cases marked below add behavior.
	 */
	public static void createDelegate() {
		delegate = new ChartboostDelegate() {
			@Override
			public boolean shouldRequestInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
				return true;
			}

			@Override
			public boolean shouldDisplayInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
				return true;
			}

			@Override
			public void didCacheInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
			}

			@Override
			public void didFailToLoadInterstitial(String location, CBImpressionError error) {
				FileSlots.logDebug("CBDELEGATE: DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
			}

			@Override
			public void didDismissInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
			}

			@Override
			public void didCloseInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
			}

			@Override
			public void didClickInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
			}

			// After an interstitial is displayed, the locations are cached again so the next one
			// is ready.
			@Override
			public void didDisplayInterstitial(String location) {
				FileSlots.logDebug("CBDELEGATE: DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
				cacheInterstitials();
			}

			@Override
			public boolean shouldRequestMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
				return true;
			}

			@Override
			public boolean shouldDisplayMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
				return true;
			}

			@Override
			public void didFailToLoadMoreApps(String location, CBImpressionError error) {
				FileSlots.logDebug("CBDELEGATE: DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			}

			@Override
			public void didCacheMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CACHE MORE APPS: " + (location != null ? location : "null"));
			}

			// Dismissing, closing or clicking the more-apps screen resumes the engine when the
			// screen was opened through showQuitMoreApps.
			@Override
			public void didDismissMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: DID DISMISS MORE APPS " + (location != null ? location : "null"));				

				if (AdManager.quitRequested) {
					EngineUtils.resumeEngine();
				}
			}

			@Override
			public void didCloseMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CLOSE MORE APPS: " + (location != null ? location : "null"));				

				if (AdManager.quitRequested) {
					EngineUtils.resumeEngine();
				}
			}

			@Override
			public void didClickMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: DID CLICK MORE APPS: " + (location != null ? location : "null"));				

				if (AdManager.quitRequested) {
					EngineUtils.resumeEngine();
				}
			}

			@Override
			public void didDisplayMoreApps(String location) {
				FileSlots.logDebug("CBDELEGATE: DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
			}

			@Override
			public void didFailToRecordClick(String location, CBClickError error) {
				FileSlots.logDebug("CBDELEGATE: DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
			}

			@Override
			public boolean shouldDisplayRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
				return true;
			}

			@Override
			public void didCacheRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));							
			}

			@Override
			public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {				
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
			}

			@Override
			public void didDismissRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));							
			}

			@Override
			public void didCloseRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));								
			}

			@Override
			public void didClickRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));								
			}

			// Passes a completed rewarded video to the game as a simple event (18, 243) on
			// InputHandler.instance.
			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));												
				FileSlots.logDebug("CBDELEGATE: " + "awarded coins");
				InputHandler.instance.pushSimpleEvent(18, 243);
			}

			@Override
			public void didDisplayRewardedVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));												
			}

			@Override
			public void willDisplayVideo(String location) {
				FileSlots.logDebug("CBDELEGATE: " + String.format(Locale.ENGLISH, "WILL DISPLAY VIDEO '%s", location));												
			}
		};		
	}
}
