/*
 * Builds and posts Android status-bar notifications. Tapping one opens either this app's main
 * activity or another installed package's launch activity, and the intent can carry an encrypted
 * copy of a j object as an extra. The constructor captures the context, the notification service,
 * the package name and a device id, plus the key and secret. encryptPayload passes those, with the
 * package name and device id, to CryptoUtils.deriveSessionKey. notify delegates to buildAndPost
 * with sound, lights and vibration off and no target package. The static cancelAll needs no
 * instance and removes the fixed ids 100, 110, 111 and 112.
 */
package data;

import alterforce.jewellust_lite.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.b.a.j;

import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.jewellustjrn.main;
import game.text.StringDecoder;

public class NotificationHelper
{
    
    private Context context = null;
    private NotificationManager manager = null;
    private String packageName = null;
    private boolean quiet = false;
    
    /**
     * Session-key inputs given at construction; while key or secret is null, encryptPayload
     * returns null.
     */
    private byte[] key = null;
    private String secret = null;
    private String deviceId = null;
    
    public NotificationHelper(Context context, boolean quiet, byte[] key, String secret)
    {
        this.context = context;
        this.deviceId = EngineUtils.deviceId(this.context);
        this.manager = (NotificationManager) this.context.getSystemService("notification");
        this.quiet = quiet;
        this.packageName = context.getPackageName();
        
        this.key = key;
        this.secret = secret;
        
    }
    
    /**
     * Serializes obj with v() and encrypts it under a key and IV derived from the package name,
     * device id, key and secret. Returns null when obj, key or secret is null, or when the
     * serialized form is null or empty.
     */
    public byte[] encryptPayload(j obj)
    {
        byte[] retVal = null;

        if(obj != null && key != null)
        {

            if(secret != null)
            {
                byte[] payload = obj.v();

                if(payload != null && payload.length != 0)
                {
                    CipherKeyPair kp = CryptoUtils.deriveSessionKey(packageName, deviceId, key, secret);

                    retVal = CryptoUtils.encrypt(payload, kp.key, kp.iv);

                }


            }

        }

        return retVal;
    }
    
    /**
     * Cancels by id only, so a notification posted under any other id stays visible.
     */
    public static void cancelAll(Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService("notification");
        
        manager.cancel(100);
        manager.cancel(110);
        manager.cancel(111);
        manager.cancel(112);
        
    }
    
    public void notify(String message, String title, j inbox, int id)
    {
      
        buildAndPost(message, title, inbox, id, false, false, false, null);

    }
    
    /**
     * Posts nothing when message or title is null. options adds this app's raw menu_fly sound, and
     * light blinks blue 300 ms on and 700 ms off. vibrate gives three 250 ms pulses, each after a
     * 100 ms pause. packageName picks the tap target.
     */
    public void buildAndPost(String message, String title, j inbox, int id, boolean options, boolean light, boolean vibrate, String packageName)
    {
        if(message != null && title != null)
        {
            
            // Store notifications are suppressed once a purchase was made
            if(GameState.hasPurchased == true && (id == 110 || id == 111 || id == 112))
            {


            }
            else
            {

                       Intent intent = null;
        
        // A null target means this app's main activity. Otherwise the package manager's launch
        // intent is used, which is null for a package that is not installed or has no launcher
        // activity; in that case no notification is posted.
        if(packageName == null )
        {
            intent = new Intent(context, main.class);
        }
        else
        {
            
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            
        }
                if(intent != null)
                {
                    if(inbox != null)
                    {
                        // encryptPayload may return null, and then the extra is stored with a null
                        // value.
                        byte[] payload = encryptPayload(inbox);

                        intent.putExtra(StringDecoder.getString(462), payload);
                    }
                    
                    
                    // SINGLE_TOP lets an activity already on top receive the intent instead of
                    // starting a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The notification id is the request code, so FLAG_CANCEL_CURRENT cancels only
                    // the tap action of an earlier notification with the same id.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id,intent, PendingIntent.FLAG_CANCEL_CURRENT);



                    Notification.Builder n = new Notification.Builder(context);

                    n.setSmallIcon(R.drawable.icon_notify);
                    // The title is fixed; the title argument only becomes ticker text, and message
                    // serves as both expanded and collapsed text.
                    n.setContentTitle("Jewellust Journey");
                    n.setAutoCancel(true);
                    n.setTicker(title);

                    if(vibrate)
                    {
                       long[] pattern = {100, 250, 100, 250, 100, 250};
                       n.setVibrate(pattern);

                    }

                    if(light)
                    {
                      n.setLights(Color.BLUE, 300, 700);

                    }

                    if(options)
                    {
                      n.setSound(Uri.parse("android.resource://" + this.packageName + "/raw/menu_fly"));

                    }

                    // Priority 0 is the platform's default priority.
                    n.setPriority(0);
                    
                    Notification.BigTextStyle style = new Notification.BigTextStyle();

                    style.bigText(message);

                    n.setStyle(style);

                    
                     n.setContentText(message);

                     n.setContentIntent(pendingIntent);

                    // Posting with an id already in use replaces that notification in place.
                    manager.notify(id, n.build());

                }
               
            }

        }

    }
}
