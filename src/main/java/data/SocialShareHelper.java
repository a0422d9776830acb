/*
 * Shares an invite link, built from a decoded prefix plus DataStore's saved data, through
 * installed apps, web share pages or the clipboard. The single instance comes from initialize,
 * which also scans for apps accepting plain-text ACTION_SEND and marks in sharedFlags which of
 * seven package prefixes are present; getInstance returns null until then. Each sharing method
 * first checks for saved data and, when it is missing, asks DataStore to send the profile and
 * returns false, so the caller must try again later. shareToPlatform uses the flags to choose
 * between a targeted intent and a web page, while shareViaChooser offers every other text handler.
 */
package data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.FileSlots;
import game.jewellustjrn.GameState;
import game.text.Messages;
import game.text.StringDecoder;

/** Deals with sharing the game's invite link to social networks */
public class SocialShareHelper {
	private static SocialShareHelper instance=null; /* singleton instance */
	/**
	 * sharedFlags and packageNames are parallel arrays indexed 0 to 6, the same index passed as
	 * which to shareToPlatform.
	 */
	private boolean[] sharedFlags;
	private String packageNames[] = { "com.facebook.katana", "com.vkontakte.android", "ru.ok.android", "com.tumblr", "com.google.android.apps.plus", "com.twitter.android", "ru.mail.my" };
		
	private SocialShareHelper(){
		sharedFlags = new boolean[] { false, false, false, false, false, false, false }; 
	}
	
	public static void initialize(){
		// The instance is created and scanned once; later calls do nothing, though
		// detectInstalledApps can still be called directly.
		if(instance == null){
			instance = new SocialShareHelper();
			instance.detectInstalledApps();
		}
	}
	public static SocialShareHelper getInstance() { return instance; }
	
	public void detectInstalledApps() {
		/* inspect the list of apps capable of handling text for certain names */
		Intent sendIntent = new Intent();  
        sendIntent.setAction(Intent.ACTION_SEND);  
        // Intent extras play no part in resolving activities; only the action and type decide
        // which apps are returned.
        sendIntent.putExtra(Intent.EXTRA_TEXT, StringDecoder.getString(501)+"foo");  
        sendIntent.setType("text/plain");  
	    List<ResolveInfo> sharingApps = GameState.activity.getPackageManager().queryIntentActivities(sendIntent, 0);
		// Flags are reset before each scan so that apps missing now are no longer marked.
		for(int i = 0; i<7; i++) sharedFlags[i] = false;
	    for (ResolveInfo app:sharingApps) {
	    	for(int i = 0; i<7; i++)
			    if(app.activityInfo.packageName.toLowerCase(Locale.ENGLISH).startsWith(packageNames[i])) {
	    		sharedFlags[i] = true;
	    		packageNames[i]=app.activityInfo.packageName; /* remember real package name */  
	    	}
	    }
	}
	
	public boolean shareViaChooser(){
		// Without saved data the link cannot be built yet, so the profile send is requested and
		// false reports that nothing was shared.
		if(DataStore.getInstance().getSavedData() == null) {
			DataStore.getInstance().sendProfileWith(false, false, true);
			return false;
		} else {
			/* let the user choose which application it wants to use to share */
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			List<ResolveInfo> resInfos = GameState.activity.getPackageManager().queryIntentActivities(shareIntent, 0);
			String sharedURL = StringDecoder.getString(501)+DataStore.getInstance().getSavedData();
			if(!resInfos.isEmpty()){
				for(ResolveInfo resInfo : resInfos){
					boolean specialApp = false;
					for(int i = 0; i<7; i++)
				             if(resInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH).startsWith(packageNames[i]))
				            	 specialApp = true;
					// Apps matching any of the seven prefixes are left out here; they are reached
					// through shareToPlatform.
					if(!specialApp) {
							String packageName = resInfo.activityInfo.packageName;
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
							intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(String.valueOf(Messages.getText(277))).append(':').append(sharedURL).toString());
							intent.setPackage(packageName);
							targetedShareIntents.add(intent);
					}
				}
				// With no remaining apps, or no handlers at all, nothing is shown but true is
				// still returned.
				if(targetedShareIntents.isEmpty()) return true;
				// The first intent becomes the chooser's base and the rest are added as initial
				// intents, so each listed app receives its own package-targeted intent.
				Intent chooserIntent = Intent.createChooser (targetedShareIntents.remove(0), Messages.getText(279));
	            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS , targetedShareIntents.toArray(new Parcelable[] {}));
	            GameState.activity.startActivity (chooserIntent);
	            return true;
			} else return true;
		}
	}
	
	
	public boolean shareToPlatform(int which, boolean forceWebAbility) {
		if(DataStore.getInstance().getSavedData() == null) {
			DataStore.getInstance().sendProfileWith(false, false, true);
			return false;
		} else {
			String sharedURL = StringDecoder.getString(501)+DataStore.getInstance().getSavedData();
			/* track the invite */
			Billing.trackInvite(which, GameState.profile.getProfileValue(1), GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
			/* assemble sharing method according to parameter */
			switch(which) {
				case 0: /* facebook */
					// Each case sends a plain-text intent to the detected package when its flag is
					// set and forceWebAbility is false; otherwise it opens a web share page with
					// the link URL-encoded as a parameter.
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, sharedURL);
						fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl("https://www.facebook.com/dialog/share?" +
							    "app_id=YOUR_FACEBOOK_APP_ID" +
							    "&display=popup" +
							    "&href="+Uri.encode(sharedURL) +
							    "&redirect_uri="+Uri.encode("http://studio.example/jthanks.php"));
					}
					break;
				case 1: /* vkontakte */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, sharedURL);
						fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl( "http://vk.com/share.php?url="+
								Uri.encode(sharedURL)+
								"&image=http://studio.example/img/jrn_social.jpg"+
								"&description="+Uri.encode(Messages.getText(277))+
								"&title=Jewellust Journey" );
					}
					break;
				case 2: /* odnoklassniki */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, sharedURL);
						fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");  
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl( "http://www.ok.ru/dk?st.cmd=addShare&st.s=1&st.comments="+
							    Uri.encode(Messages.getText(277))+
							    "&st._surl="+Uri.encode(sharedURL) );
					}
					break;
				case 3: /* tumblr */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, sharedURL);
						fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");  
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl( "http://www.tumblr.com/share/link?url="+Uri.encode(sharedURL) );
					}
					break;
				case 4: /* google plus */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, sharedURL);
						fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl("https://plus.google.com/share?url="+Uri.encode(sharedURL) );
					}
					break;
				case 5: /* twitter */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						// Cases 5 and 6 put the caption, a newline and the link together in the
						// text; this case also attaches a drawable resource URI as a stream.
						fbIntent.putExtra(Intent.EXTRA_TEXT, Messages.getText(277)+"\n"+sharedURL);
	            		fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
	            		fbIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + GameState.activity.getPackageName() + "/drawable/jrn_social"));  
						fbIntent.setType("text/plain");  
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl(  "https://twitter.com/intent/tweet?" +
										    "text="+Uri.encode(Messages.getText(277))+
										    "&url="+Uri.encode(sharedURL) );
					}
					break;
				case 6: /* mailru */
					if(sharedFlags[which] && !forceWebAbility) {
						/* open its sharing screen */
						Intent fbIntent = new Intent();
						fbIntent.setAction(Intent.ACTION_SEND);  
						fbIntent.putExtra(Intent.EXTRA_TEXT, Messages.getText(277)+"\n"+sharedURL);
	            		fbIntent.putExtra(Intent.EXTRA_SUBJECT, Messages.getText(277));
						fbIntent.setType("text/plain");  
						fbIntent.setPackage(packageNames[which]);
						GameState.activity.startActivity(fbIntent);
					} else {
						/* try to open it from web site */
						FileSlots.openUrl("http://connect.mail.ru/share?url="+
											    Uri.encode(sharedURL) +
											    "&description="+Uri.encode(Messages.getText(277)) );
					}
					break;
				default:
					break;
			}
			return true;
		}
	}
	
	public boolean copyInviteToClipboard() {
		if(DataStore.getInstance().getSavedData() == null) {
			DataStore.getInstance().sendProfileWith(false, false, true);
			return false;
		} else {
			// Values are kept in final locals for the Runnable, which runs on the UI thread
			// because Toast needs a thread with a looper.
			final String sharedURL = StringDecoder.getString(501)+DataStore.getInstance().getSavedData();
			final String title = Messages.getText(276);
			GameState.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	                ClipboardManager clipboard = (ClipboardManager) GameState.activity.getSystemService(Context.CLIPBOARD_SERVICE);
	                ClipData clip = ClipData.newPlainText("Jewellust Journey invite", sharedURL);
	                clipboard.setPrimaryClip(clip);
		            Toast.makeText(GameState.activity, title, Toast.LENGTH_LONG).show();
				}
			});
			// True is returned once the copy is queued, before it has run.
			return true;
		}
	}
	
}
