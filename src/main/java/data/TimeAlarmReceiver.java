package data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.FileSlots;

/**
 * Target of the repeating alarm TimeManager schedules. The background checks use the network and
 * files, so they run on a thread of their own; the broadcast stays open until they end. The alarm
 * may start the app's process without the game, so the files are set up here first.
 */
public class TimeAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final Context appContext = context.getApplicationContext();
		FileSlots.init(appContext);
		final PendingResult pending = goAsync();
		new Thread(new Runnable() {
			public void run() {
				try {
					TimeManager.performBackgroundChecksSync(appContext);
				} finally {
					if (pending != null) {
						pending.finish();
					}
				}
			}
		}).start();
	}
}
