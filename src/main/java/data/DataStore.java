package data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.FairLock;
import app.FileSlots;
import app.InputHandler;
import game.billing.BillingClient;
import game.billing.Channel;
import game.billing.EventListener;
import game.billing.OwnedItem;
import game.billing.Parser;
import game.billing.PurchaseError;
import game.billing.PurchaseRecord;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

/**
 * The online layer: requests to the game server, downloads of the server's static files (pricelist,
 * tops, lock file), the store purchases and their local records, and the state the server's
 * replies leave behind. Every background job runs on a thread of its own and reports its result
 * as an event of type 18 (see EventDispatcher.handleServerCode).
 *
 * Requests go by HTTP POST to the server URL with the request type as a query parameter. Their
 * bodies are CBOR arrays that start with a header (package, version name, version code, device
 * id, licence id, advertising id); most are sealed for the server: a fresh AES key and IV
 * encrypted with the server's RSA public key, then the body encrypted with them. The reply to a
 * sealed request is encrypted with the same AES key and IV and holds a CBOR map whose result code
 * is under key S(450).
 */
public class DataStore {
	/** Request types. */
	static final int REQUEST_UPLOAD = 4;
	static final int REQUEST_STATISTICS = 7;
	static final int REQUEST_VERSION = 9;
	static final int REQUEST_PUSH_ID = 10;

	/** The store's request code of the purchase flow. */
	static final int PURCHASE_REQUEST = 10003;
	static final int TIMEOUT_MILLIS = 15000;
	/** Written once the purchase records were first synced with the server. */
	private static final String SYNC_FILE = "purchases.sync";

	private static DataStore instance = null;
	static String cachedUserId = null;

	final FairLock lock2 = new FairLock();
	final FairLock queueLock = new FairLock();
	final FairLock ownedItemsLock = new FairLock();
	private final FairLock itemsLock = new FairLock();

	BillingClient billingClient = null;
	final EventListener listener = new DataStore$1(this);
	final Parser consumeListener = new DataStore$10(this);
	final Channel consumeMultiListener = new DataStore$17(this);
	List<OwnedItem> ownedItems = null;
	List<PendingPurchase> items = new ArrayList<>();
	private final Set<String> verifiedSkus = new HashSet<>();
	com.b.a.j currentResponse = null;

	ProfileStore2 codec;
	ProfileStore saves;
	Achievements encoder;
	KeyLoader keys;
	Options cipherHelper;
	String appSecret;
	int region = 0;

	/** "Job in progress" guards, each cleared by its job. */
	volatile boolean running = false;
	volatile boolean connected2 = false;
	volatile boolean connected3 = false;
	volatile boolean checking = false;
	volatile boolean cancelled = false;
	volatile boolean cancelled2 = false;
	volatile boolean closed = false;
	volatile boolean paused = false;
	volatile boolean ready2 = false;
	/** Test switch: the purchase step with this number fails on purpose (see canHandleCode). */
	int mode = 0;

	private String packageName;
	private String versionName;
	private int versionCode;
	private String deviceId;
	private String serverUrl = "";
	private String sessionToken = "";
	private String userId = null;
	private String pendingSku = null;
	private boolean debugLog = false;

	private int pendingStatus = 0;
	private int sendInterval = 0;
	private String savedData = null;

	private int latestVersion = -1;
	private String updatePackage = null;
	private com.b.a.j updateTexts = null;

	private static final ThreadLocal<byte[][]> sessionKey = new ThreadLocal<>();

	private DataStore() {
	}

	public static DataStore getInstance() {
		return instance;
	}

	/**
	 * Creates the singleton, or hands the given stores to the one that exists. Null stores leave
	 * the ones already held.
	 */
	public static synchronized void initAll(String pkg, String versionName, int versionCode, String key,
			String deviceId, ProfileStore2 profile, ProfileStore saves, Achievements tops, KeyLoader keys,
			Options pricelist) {
		if (instance == null) {
			instance = new DataStore();
		}
		DataStore d = instance;
		d.packageName = pkg;
		d.versionName = versionName;
		d.versionCode = versionCode;
		d.appSecret = key;
		d.deviceId = deviceId;
		if (profile != null) d.codec = profile;
		if (saves != null) d.saves = saves;
		if (tops != null) d.encoder = tops;
		if (keys != null) d.keys = keys;
		if (pricelist != null) d.cipherHelper = pricelist;
	}

	/** HTTPS checks server certificates against the platform's trust store. */
	public static void initSsl() {
		try {
			X509TrustManager trustManager = new DataStore$5();
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trustManager }, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new DataStore$6(trustManager));
		} catch (Exception e) {
			logError(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A short message on the screen (on the UI thread). */
	public static void showMessage(String msg) {
		if (GameState.activity != null) {
			GameState.activity.runOnUiThread(new DataStore$19(msg));
		} else {
			logDebug(msg);
		}
	}

	public static void log(String msg) {
		showMessage(msg);
	}

	static void logDebug(String msg) {
		FileSlots.logDebug(msg);
	}

	static void logError(Exception e) {
		FileSlots.logError(String.valueOf(e));
	}

	/** The text shown for a result code of a job. */
	public static String describeCode(int code) {
		switch (code) {
		case -100: case -2: case -1: case 200: case 210: case 230: case 247: case 255: case 421:
			return "Done";
		case 3: return "Coins consumed, waiting for confirmation";
		case 6: return "Nothing to restore";
		case 9: return "Store query failed";
		case 10: case 14: case 115: return "Server did not confirm the purchases";
		case 11: case 12: case 116: case 117: return "Store could not consume the purchase";
		case 101: return "No connection to the server";
		case 102: return "Server refused the purchase";
		case 103: return "Server could not verify the purchase";
		case 104: return "Store billing unavailable";
		case 105: return "Item already owned";
		case 106: return "Store purchase could not start";
		case 107: return "Purchase cancelled";
		case 108: return "Item unavailable";
		case 109: return "Store connection failed";
		case 118: return "Purchase answer not verified";
		case 119: return "Store error";
		case 201: case 211: case 231: case 248: case 251: case 424: return "No connection to the server";
		case 203: case 214: case 234: case 252: return "Bad answer from the server";
		case 204: return "Profile refused by the server";
		case 205: case 206: return "Server profile differs";
		case 207: return "Server busy";
		case 208: return "Profile not found on the server";
		case 209: return "Profile locked on the server";
		case 213: return "Code not found";
		case 217: return "Code refused";
		case 219: case 226: return "Profile belongs to another device";
		case 235: case 250: return "Up to date";
		default: return "Error " + code;
		}
	}

	/** Result codes after which coins or lives may have changed, so a waiting buy is tried again. */
	public static boolean isSpecialCode(int code) {
		return code == 3 || code == 199 || code == 240 || code == 243 || code == 244;
	}

	/**
	 * The key the rewarded-video award is checked against: it must decode to the RSA public key
	 * it stands for. Anything else refuses the award.
	 */
	public static boolean runScript(String key, boolean logFailure) {
		boolean ok = false;
		if (key != null && key.length() > 0) {
			try {
				byte[] der = Base64.decode(key, Base64.DEFAULT);
				KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
				ok = true;
			} catch (Exception e) {
				if (logFailure) {
					logDebug("Award key refused: " + e);
				}
			}
		}
		return ok;
	}

	/** Downloads base/path from the static file host; null on any failure. */
	static byte[] readStoredFile(String path, String base) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(base + "/" + path).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(connection.getInputStream());
		} catch (Exception e) {
			logDebug("Download failed: " + path + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The statistics send: the waiting analytics records go to the server, which keeps them. */
	static void syncWith(DataStore store, boolean startGame) {
		int count = Billing.count();
		if (count == 0 && !startGame) {
			return;
		}
		com.b.a.j body = store.header();
		body.e(com.b.a.j.of(Billing.encodeRecords(count)));
		com.b.a.j reply = store.request(body.v(), REQUEST_STATISTICS);
		if (resultCode(reply) == 1) {
			Billing.removeSent(count);
			TimeManager.storeTimerPeriod(9, System.currentTimeMillis(),
					TimeManager.decodeMillis(TimeManager.statisticsTimerPeriod));
		}
	}

	/** The restore code number of a profile-send reply. */
	static void applyResultCode(DataStore store, com.b.a.j reply) {
		store.sendInterval = intField(reply, "code", store.sendInterval);
	}

	/** The progress (value 2) of the profile the server holds. */
	static void applyStatusCode(DataStore store, com.b.a.j reply) {
		store.pendingStatus = intField(reply, "progress", store.pendingStatus);
	}

	/** The invite code of a profile-send reply. */
	static void applySendInterval(DataStore store, com.b.a.j reply) {
		String share = textField(reply, "share");
		if (share != null && share.length() > 0) {
			store.savedData = share;
		}
	}

	private static int resultCode(com.b.a.j reply) {
		return intField(reply, StringDecoder.getString(450), 0);
	}

	private static int intField(com.b.a.j map, String key, int otherwise) {
		try {
			com.b.a.j v = map.a(key);
			if (v != null && v.c() == com.b.a.z.Number) {
				return v.t();
			}
		} catch (Exception e) {
		}
		return otherwise;
	}

	private static String textField(com.b.a.j map, String key) {
		try {
			com.b.a.j v = map.a(key);
			if (v != null && v.c() == com.b.a.z.TextString) {
				return v.u();
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static byte[] bytesField(com.b.a.j map, String key) {
		try {
			com.b.a.j v = map.a(key);
			if (v != null && v.c() == com.b.a.z.ByteString) {
				return v.bytes();
			}
		} catch (Exception e) {
		}
		return null;
	}

	// ---- configuration and lifecycle ----

	public void setServerUrl(String url) {
		serverUrl = url == null ? "" : url;
	}

	public void setSessionToken(String token) {
		sessionToken = token == null ? "" : token;
	}

	/** Debug switch: logs every request and reply. */
	public void setEnabled(boolean enabled) {
		debugLog = enabled;
	}

	/** Starts the store client (its setup then asks what is owned) and the advertising id fetch. */
	public void loadAsync(Activity activity) {
		if (billingClient == null) {
			billingClient = new BillingClient(activity, appSecret);
			billingClient.startSetup(new DataStore$3(this));
		}
		new DataStore$20(this, activity).execute((Object[]) new Void[0]);
	}

	/** Back in front: a store query that failed earlier is tried again. */
	public void onResume() {
		if (billingClient != null && ownedItems == null && !running) {
			queryOwned(false);
		}
	}

	/** Going to the back: the purchase records are kept in the profile. */
	public void onPause() {
		if (codec != null && saves != null && !getItems().isEmpty()) {
			keepItems();
		}
	}

	public void dispose() {
		if (billingClient != null) {
			billingClient.dispose();
			billingClient = null;
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingClient != null && requestCode == PURCHASE_REQUEST) {
			billingClient.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void setMode(int m) {
		mode = m;
	}

	/** True when the test switch makes purchase step "step" fail. */
	boolean canHandleCode(int step) {
		return mode == step;
	}

	// ---- store: products, purchases, records ----

	/** Asks the store for products and owned purchases, then syncs the records with the server. */
	public void queryOwned(boolean startGame) {
		if (billingClient == null || running) {
			return;
		}
		running = true;
		new Thread(new DataStore$2(this, startGame)).start();
	}

	public boolean isQueryRunning() {
		return running;
	}

	public List<OwnedItem> getOwnedItems() {
		ownedItemsLock.acquire();
		List<OwnedItem> r = ownedItems == null ? null : new ArrayList<>(ownedItems);
		ownedItemsLock.release();
		return r;
	}

	/** Starts the purchase of sku. */
	public void isKnownKey(String sku) {
		pendingSku = sku;
		new Thread(new DataStore$21(this, sku)).start();
	}

	public String getPendingSku() {
		return pendingSku;
	}

	/** The store's answer to the purchase flow. */
	void startPurchase(PurchaseError error, PurchaseRecord record) {
		if (error == null || error.isCancelled() || record == null) {
			app.DialogHelper.hideProgress();
			int code = error == null ? 119 : error.getCode();
			switch (code) {
			case PurchaseError.USER_CANCELED: sendEvent(107); break;
			case PurchaseError.BILLING_UNAVAILABLE: case PurchaseError.SERVICE_UNAVAILABLE: sendEvent(104); break;
			case PurchaseError.ITEM_ALREADY_OWNED: sendEvent(105); break;
			case PurchaseError.ITEM_UNAVAILABLE: case PurchaseError.DEVELOPER_ERROR: sendEvent(108); break;
			case PurchaseError.ERROR: sendEvent(109); break;
			case PurchaseError.OK: sendEvent(118); break;
			default: sendEvent(119); break;
			}
			return;
		}
		addItemFields(record.getSku(), record.getItemId(), record.getToken(), record.getPayload(),
				(int) (record.getTimeMillis() / 1000L), 0);
		new Thread(new DataStore$22(this, record)).start();
	}

	/** Consumes records at the store on a thread; false when no store is there. */
	boolean consumePurchases(List<PurchaseRecord> records, boolean single) {
		if (billingClient == null || records == null || records.isEmpty()) {
			if (!single) running = false;
			return false;
		}
		new Thread(new DataStore$23(this, single, records)).start();
		return true;
	}

	void addItemFields(String sku, String orderId, String token, String payload, int timeSec, int status) {
		itemsLock.acquire();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).orderId.equals(orderId)) {
				items.remove(i);
			}
		}
		items.add(new PendingPurchase(sku, orderId, token, payload, timeSec, status));
		itemsLock.release();
	}

	PendingPurchase findItem(String orderId) {
		PendingPurchase r = null;
		itemsLock.acquire();
		for (PendingPurchase p : items) {
			if (p.orderId.equals(orderId)) {
				r = p;
				break;
			}
		}
		itemsLock.release();
		return r;
	}

	void setItemField(String orderId, int status) {
		PendingPurchase p = findItem(orderId);
		if (p != null) {
			p.status = status;
			if (status == 5) {
				itemsLock.acquire();
				verifiedSkus.add(p.sku);
				itemsLock.release();
			}
		}
	}

	List<PendingPurchase> getItems() {
		itemsLock.acquire();
		List<PendingPurchase> r = new ArrayList<>(items);
		itemsLock.release();
		return r;
	}

	void clearItems() {
		itemsLock.acquire();
		items = new ArrayList<>();
		itemsLock.release();
	}

	/** True when the store's purchases differ from those the profile keeps from the last sync. */
	boolean isListMismatch(List<PurchaseRecord> records) {
		Set<String> stored = new HashSet<>();
		if (codec != null) {
			for (ProfileSlot slot : codec.getEntries()) {
				if (slot != null) stored.add(slot.name);
			}
		}
		Set<String> owned = new HashSet<>();
		if (records != null) {
			for (PurchaseRecord r : records) {
				if (r != null) owned.add(r.getItemId());
			}
		}
		return !stored.equals(owned);
	}

	/** Keeps the purchase records in the profile and marks the first sync with the server done. */
	void storeNonce() {
		if (codec == null) {
			return;
		}
		keepItems();
		int id = FileSlots.openFile(SYNC_FILE, 16 | 1);
		if (id > -1) {
			FileSlots.writeSlot(id, CryptoUtils.encodeInt((int) (FileSlots.timeMillis() / 1000L)));
			FileSlots.closeSlot(id);
		}
	}

	/** Keeps the purchase records in the profile, one entry each (name: order id). */
	private void keepItems() {
		codec.clearEntries(codec.getIndex());
		for (PendingPurchase p : getItems()) {
			codec.addUniqueEntry(p.timeSec, p.status, codec.readHeader(), p.orderId,
					p.sku + "\n" + (p.token == null ? "" : p.token));
		}
		if (saves != null) {
			saves.saveProfile(codec);
		}
	}

	/** True until a sync of the purchase records with the server has once succeeded here. */
	boolean verifyLicense() {
		return !FileSlots.fileExists(SYNC_FILE, 16);
	}

	/** Consumable (coin) products carry the first two prefixes; the others are upgrades. */
	boolean isProductSku(String sku) {
		return sku != null && (sku.startsWith(StringDecoder.getString(418)) || sku.startsWith(StringDecoder.getString(419)));
	}

	/**
	 * True when a non-consumable with this sku is held: the store lists it as owned, or the server
	 * verified its purchase in this run (the records are cleared after that).
	 */
	public boolean owns(String sku) {
		itemsLock.acquire();
		boolean r = verifiedSkus.contains(sku);
		itemsLock.release();
		for (PendingPurchase p : getItems()) {
			if (p.status == 5 && p.sku.equals(sku)) {
				r = true;
				break;
			}
		}
		return r;
	}

	private boolean ownsUpgrade(int n) {
		return owns(StringDecoder.getString(509) + n) || owns(StringDecoder.getString(510) + n);
	}

	/** The GOLD_HAMMER upgrade (upgrade 1) is owned. */
	public boolean isPrimaryEnabled() {
		return ownsUpgrade(1);
	}

	/** The LIFE_EXTENDER upgrade (upgrade 2) is owned. */
	public boolean isSecondaryEnabled() {
		return ownsUpgrade(2);
	}

	/** With GOLD_HAMMER the hammer count stays at the count cap, 127; otherwise 0 (no override). */
	public int getPrimaryValue() {
		return isPrimaryEnabled() ? 127 : 0;
	}

	/** The lives cap, encoded: 5 lives, 7 with the LIFE_EXTENDER (the shop's own texts). */
	public byte[] getKeyBytes() {
		return CryptoUtils.encodeInt(isSecondaryEnabled() ? 7 : 5);
	}

	// ---- request bodies ----

	private com.b.a.j header() {
		com.b.a.j h = com.b.a.j.x();
		h.e(com.b.a.j.of(packageName == null ? "" : packageName));
		h.e(com.b.a.j.of(versionName == null ? "" : versionName));
		h.e(com.b.a.j.of(Integer.valueOf(versionCode)));
		h.e(com.b.a.j.of(deviceId == null ? "" : deviceId));
		String name = saves == null ? null : saves.getFirstProfileName();
		h.e(com.b.a.j.of(name == null ? "" : name));
		lock2.acquire();
		String adId = cachedUserId;
		lock2.release();
		h.e(com.b.a.j.of(adId == null ? "" : adId));
		return h;
	}

	private static com.b.a.j item(PendingPurchase p) {
		com.b.a.j a = com.b.a.j.x();
		a.e(com.b.a.j.of(p.sku));
		a.e(com.b.a.j.of(p.orderId));
		a.e(com.b.a.j.of(p.token == null ? "" : p.token));
		a.e(com.b.a.j.of(p.payload == null ? "" : p.payload));
		a.e(com.b.a.j.of(Integer.valueOf(p.timeSec)));
		a.e(com.b.a.j.of(Integer.valueOf(p.status)));
		return a;
	}

	private static com.b.a.j list(List items) {
		com.b.a.j a = com.b.a.j.x();
		if (items != null) {
			for (Object o : items) {
				if (o != null) a.e(item((PendingPurchase) o));
			}
		}
		return a;
	}

	/** Asks for a developer payload for a purchase of sku. */
	byte[] encodeBasicRequest(String sku) {
		return header().e(com.b.a.j.of(sku)).v();
	}

	/** The profile send. */
	byte[] encodeCommand(com.b.a.j request) {
		return header().e(request).v();
	}

	/** The restore by code. */
	byte[] encodeResult(com.b.a.j request) {
		return header().e(request).v();
	}

	byte[] encodeDataItem(PendingPurchase p) {
		return p == null ? null : header().e(item(p)).v();
	}

	byte[] encodeUpload(List list) {
		return header().e(list(list)).v();
	}

	/** The consumed records, signed with an HMAC keyed by the app's key. */
	byte[] encodeSelfSigned(List list) {
		com.b.a.j body = header().e(list(list));
		byte[] data = body.v();
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(CryptoUtils.stringToBytes(appSecret), "HmacSHA256"));
			body.e(com.b.a.j.of(mac.doFinal(data)));
		} catch (Exception e) {
			logError(e);
			return null;
		}
		return body.v();
	}

	// ---- transport ----

	private PublicKey serverKey() {
		byte[] der = keys == null ? null : keys.getKey1();
		if (der == null) {
			return null;
		}
		try {
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (Exception e) {
			return null;
		}
	}

	/** Seals body for the server; null when there is no server key. */
	byte[] encryptWithPublicKey(byte[] body) {
		PublicKey key = serverKey();
		if (body == null || key == null) {
			return null;
		}
		try {
			SecureRandom random = new SecureRandom();
			byte[] aes = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(aes);
			random.nextBytes(iv);
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, key);
			byte[] sealedKey = rsa.doFinal(CryptoUtils.concat(new byte[][] { aes, iv }));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"), new IvParameterSpec(iv));
			byte[] sealedBody = c.doFinal(body);
			sessionKey.set(new byte[][] { aes, iv });
			byte[] len = { (byte) (sealedKey.length >> 8), (byte) sealedKey.length };
			return CryptoUtils.concat(new byte[][] { len, sealedKey, sealedBody });
		} catch (Exception e) {
			logError(e);
			return null;
		}
	}

	/** POSTs body to the server as a request of the given type; the reply, or null on failure. */
	byte[] sendBytes(byte[] body, int type) {
		if (body == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			URL url = new URL(serverUrl + "?type=" + type + "&token=" + URLEncoder.encode(sessionToken, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] reply = readAll(connection.getInputStream());
			if (debugLog) {
				logDebug("Request " + type + ": " + body.length + " bytes sent, " + reply.length + " received");
			}
			return reply;
		} catch (Exception e) {
			if (debugLog) {
				logDebug("Request " + type + " failed: " + e);
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private byte[] openReply(byte[] reply) {
		byte[][] key = sessionKey.get();
		if (reply == null || key == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key[0], "AES"), new IvParameterSpec(key[1]));
			return c.doFinal(reply);
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply to a sealed request as a CBOR value; null when it does not open or parse. */
	com.b.a.j decodeResponse(byte[] reply) {
		byte[] plain = openReply(reply);
		try {
			return plain == null ? null : com.b.a.j.a(plain);
		} catch (Exception e) {
			return null;
		}
	}

	/** The reply to a sealed request as text. */
	String decodeText(byte[] reply) {
		byte[] plain = openReply(reply);
		return plain == null ? null : new String(plain, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** A reply the server signed with its private key, opened with its public key. */
	byte[] decryptReply(byte[] reply) {
		PublicKey key = serverKey();
		if (reply == null || key == null) {
			return null;
		}
		return CryptoUtils.rsaDecrypt(reply, key);
	}

	/** Seals body, sends it and opens the reply map. */
	private com.b.a.j request(byte[] body, int type) {
		com.b.a.j reply = decodeResponse(sendBytes(encryptWithPublicKey(body), type));
		return reply != null && reply.c() == com.b.a.z.Map ? reply : null;
	}

	/** Sends purchase records for the server to check; true when it confirmed them. */
	boolean applyItemsSync(byte[] body, int type) {
		return body != null && resultCode(request(body, type)) == 1;
	}

	/**
	 * Reports consumed records; when the server confirms, the coins of each consumed product are
	 * credited and its record is dropped.
	 */
	boolean uploadItems(byte[] body) {
		if (body == null || resultCode(request(body, REQUEST_UPLOAD)) != 1) {
			return false;
		}
		itemsLock.acquire();
		List<PendingPurchase> done = new ArrayList<>();
		for (PendingPurchase p : items) {
			if (p.status == 3) done.add(p);
		}
		items.removeAll(done);
		itemsLock.release();
		for (PendingPurchase p : done) {
			int coins = GameState.cache == null ? 0 : GameState.cache.findItemQuantity(p.sku);
			if (coins > 0) {
				GameState.cache.applyItemDelta(80, coins, false);
			}
		}
		storeNonce();
		return true;
	}

	// ---- events ----

	void sendEvent(int code) {
		if (InputHandler.instance != null) {
			InputHandler.instance.pushSimpleEvent(18, code);
		}
	}

	void sendEventWithArgs(int code, int a, int b) {
		if (InputHandler.instance != null) {
			InputHandler.instance.pushEventAt(18, code, a, b);
		}
	}

	// ---- profile send and restore ----

	/** The id the player typed, sent with the next profile send. */
	public void setUserId(String id) {
		userId = id;
	}

	/** Sends the profile to the server; false when a send is already running or nothing to send. */
	public boolean sendProfileWith(boolean full, boolean quiet, boolean share) {
		if (connected2 || codec == null) {
			return false;
		}
		connected2 = true;
		codec.markPending();
		com.b.a.j request = com.b.a.j.x();
		request.e(com.b.a.j.of(codec.getProfileData()));
		request.e(com.b.a.j.of(codec.getProfileName()));
		request.e(com.b.a.j.of(userId == null ? "" : userId));
		request.e(com.b.a.j.of(Integer.valueOf((full ? 1 : 0) | (quiet ? 2 : 0) | (share ? 4 : 0))));
		new Thread(new DataStore$7(this, request)).start();
		return true;
	}

	/** Asks the server for the profile saved under a restore code (-1: under this licence id). */
	public boolean sendRequest(int id) {
		if (cancelled) {
			return false;
		}
		cancelled = true;
		com.b.a.j request = com.b.a.j.x();
		request.e(com.b.a.j.of(Integer.valueOf(id)));
		new Thread(new DataStore$8(this, request)).start();
		return true;
	}

	/** Takes (accept) or drops the server's profile of the last reply. */
	public void processResponse(boolean accept) {
		queueLock.acquire();
		com.b.a.j reply = currentResponse;
		currentResponse = null;
		queueLock.release();
		if (accept && reply != null && codec != null) {
			byte[] data = bytesField(reply, "profile");
			if (data != null && codec.importProfileData(data, 0, data.length)) {
				pendingStatus = codec.getProfileValue(2);
			}
		}
	}

	public int getPendingStatus() {
		return pendingStatus;
	}

	public int getSendInterval() {
		return sendInterval;
	}

	public String getSavedData() {
		return savedData;
	}

	private com.b.a.j lastReply() {
		queueLock.acquire();
		com.b.a.j r = currentResponse;
		queueLock.release();
		return r;
	}

	/** The statistics interval the server asked for (seconds), if any. */
	public void refreshSchedule() {
		com.b.a.j reply = lastReply();
		int seconds = reply == null ? 0 : intField(reply, "interval", 0);
		if (seconds > 0) {
			TimeManager.storeTimerPeriod(9, System.currentTimeMillis(), seconds * 1000L);
		}
	}

	/** A new server URL the server named, if any. */
	public void refreshServerUrl() {
		com.b.a.j reply = lastReply();
		String url = reply == null ? null : textField(reply, "url");
		if (url != null && url.length() > 0) {
			setServerUrl(url);
		}
	}

	/** A notice the server sent with its reply, shown once. */
	public void refreshNotices() {
		com.b.a.j reply = lastReply();
		String notice = reply == null ? null : textField(reply, "notice");
		if (notice != null && notice.length() > 0) {
			showMessage(notice);
		}
	}

	/** Starts the statistics send when it is due; true when started. */
	public boolean isSyncing() {
		boolean due = Billing.isSetup() && (Billing.hasPurchases()
				|| Billing.hasEnoughData(codec != null && codec.isExtraEnabled()));
		if (due && GameState.activity != null) {
			startSend(GameState.activity, false);
		}
		return due;
	}

	public void startSend(Context context, boolean startGame) {
		if (cancelled2) {
			return;
		}
		cancelled2 = true;
		new Thread(new DataStore$15(this, startGame)).start();
	}

	/** The statistics send, on the calling thread. */
	public void waitForSend(Context context) {
		if (cancelled2) {
			return;
		}
		cancelled2 = true;
		try {
			syncWith(this, false);
		} finally {
			cancelled2 = false;
		}
	}

	// ---- version check ----

	public void startRefresh(Context context, boolean startGame) {
		if (closed) {
			return;
		}
		closed = true;
		new Thread(new DataStore$14(this, context, startGame)).start();
	}

	/** The version check, on the calling thread. */
	public void refreshProfile(Context context) {
		fetchProfile(context, false);
	}

	/** Asks the server for the latest version; sends event 410 when asked to tell the game. */
	void fetchProfile(Context context, boolean tell) {
		com.b.a.j reply = request(header().v(), REQUEST_VERSION);
		if (resultCode(reply) != 1) {
			return;
		}
		latestVersion = intField(reply, "version", -1);
		updatePackage = textField(reply, "package");
		try {
			updateTexts = reply.a("texts");
		} catch (Exception e) {
			updateTexts = null;
		}
		TimeManager.storeTimerPeriod(10, System.currentTimeMillis(), TimeManager.decodeMillis(TimeManager.versionPeriod));
		if (tell || latestVersion > 0) {
			sendEvent(410);
		}
	}

	/**
	 * The update notice {title, message} in the language with the given code (English when that
	 * one is missing), or null when the server named no version.
	 */
	public String[] getUpdateInfo(byte language) {
		if (latestVersion <= 0 || updateTexts == null || updateTexts.c() != com.b.a.z.Array) {
			return null;
		}
		int n = updateTexts.j();
		int i = language >= 0 && language < n ? language : 0;
		try {
			com.b.a.j pair = updateTexts.d(i);
			return new String[] { pair.d(0).u(), pair.d(1).u() };
		} catch (Exception e) {
			return null;
		}
	}

	public int getLatestVersion() {
		return latestVersion;
	}

	public String getUpdatePackage() {
		return updatePackage;
	}

	// ---- static files ----

	/** The pricelist check (with the server's checksum when a list is held). */
	public void requestRefresh() {
		if (cipherHelper != null) {
			if (connected3) return;
			connected3 = true;
			region = codec == null ? 0 : codec.getProfileValue(9);
			new Thread(new DataStore$11(this)).start();
		} else {
			if (ready2) return;
			ready2 = true;
			region = codec == null ? 0 : codec.getProfileValue(9);
			new Thread(new DataStore$9(this)).start();
		}
	}

	/** The tops check. */
	public void requestUpdate() {
		if (checking || encoder == null) {
			return;
		}
		checking = true;
		region = codec == null ? 0 : codec.getProfileValue(9);
		new Thread(new DataStore$13(this)).start();
	}

	/** The lock-file check. */
	public void startCheck() {
		if (checking) {
			return;
		}
		checking = true;
		region = codec == null ? 0 : codec.getProfileValue(9);
		new Thread(new DataStore$12(this)).start();
	}

	/** Sends the status request "code" (70: the licence code) and applies the answer. */
	public void sendStatusAsync(int code) {
		if (paused) {
			return;
		}
		paused = true;
		new Thread(new DataStore$4(this, header().e(com.b.a.j.of(Integer.valueOf(code))).v())).start();
	}

	/** Asks the server whether a push registration id is known; blocking. */
	public boolean isValidId(String id) {
		com.b.a.j body = header().e(com.b.a.j.of(id));
		return resultCode(request(body.v(), REQUEST_PUSH_ID)) == 1;
	}
}
