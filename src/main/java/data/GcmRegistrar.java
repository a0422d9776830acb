/*
 * Manages the push-messaging registration id for the app. startRegistration creates one instance,
 * checks Play Services, then looks for a stored id in a primary encrypted file and, failing that,
 * in a secondary file written by cacheRegistration. A secondary id is checked again on a
 * background thread, and when neither file gives an id, a new one is requested in the background.
 * Both files hold maps encrypted with a key pair derived from the package name and device id. They
 * carry the version code, package and save time, so stale or mismatched entries are rejected.
 * Saving a verified id writes the primary file and deletes the secondary one.
 */
package data;

import android.content.Context;

import java.util.Random;

import app.FileSlots;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

public class GcmRegistrar {
	/**
	 * Set once by startRegistration; later calls do nothing, even if the Play Services check
	 * failed.
	 */
	private static GcmRegistrar instance;
	/**
	 * Shared by both worker runnables to randomize the first retry delay.
	 */
	static final Random random = new Random();
	com.google.android.gms.gcm.GoogleCloudMessaging gcmClient;
	/**
	 * Filled by registerGcm from storage and by the worker threads after verification.
	 */
	String registrationId;
	private String deviceId;
	private String packageName;
	private int versionCode;
	String senderId;
	private String projectId;


	public static void verifyPlayServices() {
		checkPlayServices();
	}
	private static boolean checkPlayServices() {
		// A result of 0 means the services are available; 9000 is passed as the dialog's request
		// code.
		int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(GameState.activity);
		if (resultCode != 0) {
			if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode, GameState.activity, 9000).show();
			} else {
				FileSlots.logDebug("This device is not supported.");
			}
			return false;
		}
		return true;
	}

	public static void startRegistration(String projectId) {
		FileSlots.logDebug("TIMED Trying to register GCM...");
		// A null projectId leaves instance unset, so a later call with a valid id can still
		// register.
		if (instance == null && projectId != null) {
			instance = new GcmRegistrar();
			instance.projectId = projectId;
			instance.registerGcm();
		}
	}

	private void registerGcm() {
		// These identity fields are read first because both file loaders derive their key from
		// them and compare stored entries against them.
		this.deviceId = EngineUtils.getDeviceId(GameState.activity);
		this.packageName = GameState.activity.getPackageName();
		this.versionCode = EngineUtils.getVersionCode();
		this.senderId = StringDecoder.getString(420);
		if (checkPlayServices()) {
			this.gcmClient = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(GameState.activity);
			this.registrationId = this.loadPrimaryStoredId();
			// An id from the primary file is used without a new check. An id from the secondary
			// file is kept in registrationId while it is checked again on a worker thread.
			if (this.registrationId.isEmpty()) {
				this.registrationId = this.loadSecondaryStoredId();
				if (!this.registrationId.isEmpty()) {
					this.startVerification(this.registrationId);
				}
			}
			// Reached with an empty id only when neither file gave one.
			if (this.registrationId.isEmpty()) {
				this.startGcmFetch();
			}
		} else {
			FileSlots.logDebug("No valid Google Play Services APK found.");
		}
	}

	private void startVerification(String candidateId) {
		(new Thread(new GcmRegistrar$1(this, candidateId))).start();
	}

	private void startGcmFetch() {
		(new Thread(new GcmRegistrar$2(this))).start();
	}

	/**
	 * Returns the primary file's id, or an empty string when the file is missing, any check fails,
	 * or reading the map throws.
	 */
	private String loadPrimaryStoredId() {
		String verifiedId = "";
		byte[] encrypted = EngineUtils.readFile(CryptoUtils.fileNameFor(StringDecoder.getString(406)), 16);
		if (encrypted != null) {
			CipherKeyPair keys = CryptoUtils.deriveKeyPair(packageName, deviceId);
			byte[] decrypted = CryptoUtils.decrypt(encrypted, keys.key, keys.iv);
			try {
				com.b.a.j map = com.b.a.j.a(decrypted);
				if (map != null && map.c() == com.b.a.z.Map) {
					int code = map.a(StringDecoder.getString(228)).t();
					int savedTime = map.a(StringDecoder.getString(229)).t();
					String savedPackage = map.a(StringDecoder.getString(227)).u();
					String savedProjectId = map.a(StringDecoder.getString(230)).u();
					// Time is in seconds since the epoch. The age must be strictly positive, so an
					// entry stamped in the current second or in the future is rejected.
					int currentTime = (int) (FileSlots.timeMillis() / 1000L);
					// stored id is accepted for up to four days
					if (code == versionCode && savedPackage.equals(packageName) && savedProjectId.equals(projectId) && currentTime - savedTime > 0 && currentTime - savedTime < 345600) {
						verifiedId = map.a(StringDecoder.getString(408)).u();
					}
				}
			} catch (Exception e) {
			}
		}
		return verifiedId;
	}

	/**
	 * Writes the same fields that loadPrimaryStoredId checks, stamped with the current time in
	 * seconds. It then removes the secondary file so the next start reads the primary one. Null or
	 * empty ids write nothing.
	 */
	final void saveRegistrationId(String regId) {
		if (regId != null && regId.length() != 0) {
			com.b.a.j map = com.b.a.j.y();
			map.a(StringDecoder.getString(228), Integer.valueOf(versionCode));
			map.a(StringDecoder.getString(227), packageName);
			map.a(StringDecoder.getString(230), projectId);
			map.a(StringDecoder.getString(408), regId);
			map.a(StringDecoder.getString(229), Integer.valueOf((int) (FileSlots.timeMillis() / 1000L)));
			byte[] encoded = map.v();
			CipherKeyPair keys = CryptoUtils.deriveKeyPair(packageName, deviceId);
			byte[] encrypted = CryptoUtils.encrypt(encoded, keys.key, keys.iv);
			EngineUtils.writeBytes(encrypted, CryptoUtils.encodeName(StringDecoder.getString(406)), false);
			if (FileSlots.fileExists(CryptoUtils.encodeName(StringDecoder.getString(409)), 16)) {
				FileSlots.deleteFile(CryptoUtils.encodeName(StringDecoder.getString(409)), 16);
			}
		}
	}

	/**
	 * Can run before registration starts, because it initializes the crypto and file helpers
	 * itself before writing the secondary file. It stores no project id, and loadSecondaryStoredId
	 * does not check one.
	 */
	public static void cacheRegistration(String regId, String packageName, int versionCode, String deviceId, Context activity) {
		if (regId != null && regId.length() != 0) {
			CryptoUtils.init();
			FileSlots.init(activity);
			com.b.a.j map = com.b.a.j.y();
			map.a(StringDecoder.getString(228), Integer.valueOf(versionCode));
			map.a(StringDecoder.getString(227), packageName);
			map.a(StringDecoder.getString(408), regId);
			map.a(StringDecoder.getString(229), Integer.valueOf((int) (FileSlots.timeMillis() / 1000L)));
			byte[] encoded = map.v();
			CipherKeyPair keys = CryptoUtils.deriveKeyPair(packageName, deviceId);
			byte[] encrypted = CryptoUtils.encrypt(encoded, keys.key, keys.iv);
			EngineUtils.writeBytes(encrypted, CryptoUtils.encodeName(StringDecoder.getString(409)), false);
		}
	}

	/**
	 * Decodes the secondary file the same way as the primary loader, but with a shorter age limit
	 * and no project check; each failure path sets an empty string.
	 */
	private String loadSecondaryStoredId() {
		String deviceId = GcmRegistrar.this.deviceId;
		String packageName = GcmRegistrar.this.packageName;
		int versionCode = GcmRegistrar.this.versionCode;
		String registrationId = "";
		byte[] encrypted = EngineUtils.readFile(CryptoUtils.fileNameFor(StringDecoder.getString(409)), 16);
		if (encrypted != null) {
			CipherKeyPair keys = CryptoUtils.deriveKeyPair(packageName, deviceId);
			encrypted = CryptoUtils.decrypt(encrypted, keys.key, keys.iv);
			try {
				com.b.a.j map = com.b.a.j.a(encrypted);
				if (map != null && map.c() == com.b.a.z.Map) {
					int code = map.a(StringDecoder.getString(228)).t();
					String savedPackage = map.a(StringDecoder.getString(227)).u();
					int savedTime = map.a(StringDecoder.getString(229)).t();
					// The limit of 172800 s is 2 × 86400; an entry saved 100000 s ago passes, and
					// one saved 200000 s ago does not.
					int currentTime = (int) (FileSlots.timeMillis() / 1000L);
					// stored id is accepted for up to two days
					if (code == versionCode && savedPackage.equals(packageName) && currentTime - savedTime > 0 && currentTime - savedTime < 172800) {
						registrationId = map.a(StringDecoder.getString(408)).u();
					} else {
						registrationId = "";
					}
				} else {
					registrationId = "";
				}
			} catch (Exception e) {
				registrationId = "";
			}
		} else {
			registrationId = "";
		}
		return registrationId;
	}

	/**
	 * Null or empty ids are rejected without consulting DataStore; any other id gets DataStore's
	 * isValidId answer.
	 */
	final boolean verifyRegistrationId(String chosenId) {
		return chosenId != null && chosenId.length() != 0
		       ? DataStore.getInstance().isValidId(chosenId)
		       : false;
	}
}
