/*
 * AsyncTask that reads the Google Play advertising id on a background thread. On the UI thread it
 * stores the id in DataStore.cachedUserId while holding lock2, then pushes the simple input event
 * (18, 414). A failed lookup yields null, and a null or empty id is ignored, so cachedUserId keeps
 * its previous value.
 */
package data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import app.InputHandler;

class DataStore$20 extends AsyncTask {
	private final Context context;
	final DataStore dataStore;

	DataStore$20(DataStore dataStore, Context context) {
		this.dataStore = dataStore;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] objArr) {
		return fetchId((Void[]) objArr);
	}

	@Override
	protected void onPostExecute(Object obj) {
		storeId((String) obj);
	}

	protected String fetchId(Void... voidArr) {
		// Every exception from the Play services lookup is caught and discarded, which leaves
		// adInfo null.
		com.google.android.gms.ads.identifier.AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient
					.getAdvertisingIdInfo(this.context.getApplicationContext());
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException
				| com.google.android.gms.common.GooglePlayServicesRepairableException | IOException e) {
		} catch (Exception e2) {
		}
		String id = null;
		// With adInfo still null, getId throws NullPointerException; it is caught and the method
		// returns null.
		try {
			id = adInfo.getId();
		} catch (NullPointerException e3) {
		} catch (Exception e4) {
		}
		return id;
	}

	protected void storeId(String str) {
		if (str != null && str.length() != 0) {
			this.dataStore.lock2.acquire();
			DataStore.cachedUserId = str;
			this.dataStore.lock2.release();
			// The event is pushed only when an InputHandler instance exists, but the id has
			// already been stored by then.
			if (InputHandler.instance != null) {
				InputHandler.instance.pushSimpleEvent(18, 414);
			}
		}
	}
}
