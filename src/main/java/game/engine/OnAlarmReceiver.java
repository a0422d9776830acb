/*
 * Broadcast receiver that launches the main activity whenever any broadcast reaches it.
 */
package game.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.FileSlots;
import game.jewellustjrn.main;

public class OnAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FileSlots.logDebug("OnAlarmReceiver is restarting the app...");
        Intent i = new Intent(context, main.class);
        i.addFlags(Intent.FLAG_FROM_BACKGROUND);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP reuses
        // the activity if it is already on top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
