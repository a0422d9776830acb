/*
 * Builds a binary crash packet in one shared buffer and posts it over HTTP. sendException starts a
 * worker thread that calls sendPacket, then polls the volatile sending flag for up to 7000 ms.
 * sendPacket holds the lock only while buildPacket fills the buffer and a copy is taken, so the
 * network post runs outside the lock and another caller cannot overwrite a packet while it is
 * being built. postData returns null on every path, and failures are only logged.
 */
package data;

import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.FileSlots;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

public class CrashReporter {
	/**
	 * The caps of 64, 255, 1700 and 31 bytes limit the variable fields to 2050 bytes, leaving room
	 * in 3000 for the fixed fields.
	 */
	private static byte[] buffer = new byte[3000];
	/**
	 * Four fresh random bytes per packet; they are handed to encrypt and then appended after the
	 * data written so far.
	 */
	private static byte[] nonce = new byte[4];
	/**
	 * Guards buffer and nonce, which every sendPacket call reuses.
	 */
	private static Lock lock = new ReentrantLock();
	/**
	 * Set by sendException and cleared by the worker thread; volatile so the polling loop sees the
	 * worker's write.
	 */
	static volatile boolean sending = false;

	/********************************************************
	*** SENDING DATA TO SERVER
	********************************************************/

	private static int buildPacket(int packetType, String appId, String deviceInfo, int buildNumber, String message) {
		// Fields are written in a fixed order, and offset advances by the byte count each write
		// helper returns, so the final offset is the packet length. appId, deviceInfo and model
		// get a one-byte length prefix, and message gets a two-byte one.
		int offset = 0;
		offset = offset + EngineUtils.writeInt(80, buffer, offset);
		int v = 0;
		// 18-byte zero-padded tag field
		for (int i = 0; i < 18; ++i) {
			buffer[offset + i] = 0;
		}
		for (v = 0; v < GameState.message.length(); ++v) {
			// Each char is narrowed to its low byte.
			buffer[offset + v] = (byte) GameState.message.charAt(v);
		}
		offset += 18;
		byte[] bytes;
		// getBytes uses the platform default charset and the caps count bytes, not chars, so a
		// 70-byte id is cut to 64 and its length byte holds 64.
		bytes = appId.getBytes();
		v = bytes.length;
		if (v > 64) {
			v = 64;
		}
		buffer[offset++] = (byte) v;
		for (int i = 0; i < v; ++i) {
			buffer[offset + i] = bytes[i];
		}
		offset += v;
		bytes = deviceInfo.getBytes();
		v = bytes.length;
		if (v > 255) {
			v = 255;
		}
		// The cap of 255 is the largest length a single unsigned byte can carry.
		buffer[offset++] = (byte) v;
		for (int i = 0; i < v; ++i) {
			buffer[offset + i] = bytes[i];
		}
		offset += v;

		offset += EngineUtils.writeInt(buildNumber, buffer, offset);
		bytes = message.getBytes();
		v = bytes.length;
		if (v > 1700) {
			v = 1700;
		}

		// The 1700-byte cap does not fit in one byte, so this length is written as a short.
		offset += EngineUtils.writeShort(v, buffer, offset);
		for (int i = 0; i < v; ++i) {
			buffer[offset + i] = bytes[i];
		}
		offset += v;

		offset += EngineUtils.writeInt(packetType, buffer, offset);
		// Uptime in whole seconds since boot; for example, 125400 ms elapsed gives 125.
		offset += EngineUtils.writeInt((int) (SystemClock.elapsedRealtime() / 1000L), buffer, offset);

		String model = EngineUtils.getDeviceModel();
		bytes = model.getBytes();
		int n = bytes.length;
		if (n > 31) {
			n = 31;
		}
		buffer[offset++] = (byte) n;
		for (int i = 0; i < n; ++i) {
			buffer[offset + i] = bytes[i];
		}
		offset += n;

		buffer[offset++] = (byte) 9;

		offset += EngineUtils.writeInt(EngineUtils.protocolVersion, buffer, offset);
		// encrypt gets the buffer, the new nonce and the length written so far; the nonce is then
		// placed right after that length so it travels with the packet.
		EngineUtils.randomBytes(nonce);
		EngineUtils.encrypt(buffer, nonce, offset);
		for (int i = 0; i < 4; ++i) {
			buffer[offset + i] = nonce[i];
		}
		offset += 4;

		// The checksum covers everything before it, nonce included, and its two bytes end the
		// packet.
		int sum = EngineUtils.checksum(buffer, offset);
		offset += EngineUtils.writeShort(sum, buffer, offset);
		return offset;
	}

	/**
	 * Sends len bytes of binData, starting at offset, in one fixed-length request. The response
	 * stream is opened only to complete the exchange and is not read.
	 */
	private static byte[] postData(byte[] binData, int offset, int len, String postUrl, String headerValue) {
		byte[] returned = null;
		HttpURLConnection connection = null;
		if (binData == null) {
			FileSlots.logDebug("Send: arr == null");
		} else {
			URL url = null;
			try {
				url = new URL(postUrl);
			} catch (MalformedURLException e1) {
				// invalid URL: nothing is sent
			}
			if (url != null) {
				try {
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					// Fixed-length mode streams the body without buffering it and requires exactly
					// len bytes to be written.
					connection.setFixedLengthStreamingMode(len);
					connection.setRequestProperty(StringDecoder.getString(242), headerValue);
					connection.setRequestProperty(StringDecoder.getString(244), StringDecoder.getString(253));
					OutputStream st = new BufferedOutputStream(connection.getOutputStream());
					st.write(binData, offset, len);
					st.flush();
					st.close();
					// Opening the input stream makes the connection finish the request and read
					// the status; an error status raises an exception that is logged below.
					connection.getInputStream();
					returned = null;
				} catch (EOFException e) {
					returned = null;
					// An EOFException is logged after a 100 ms pause; any other exception is
					// logged at once.
					try {
						EngineUtils.sleep(100);
						FileSlots.logDebug("DataSend Exception: " + EngineUtils.getStackTrace(e));
					} catch (Exception e2) {
						FileSlots.logDebug("Send Exception: " + EngineUtils.getStackTrace(e2));
					}
				} catch (Exception e) {
					returned = null;
					FileSlots.logDebug("Send Exception: " + EngineUtils.getStackTrace(e));
				} finally {
					// disconnect runs whether the write succeeded or not.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}
		return returned;
	}

	public static void sendPacket(int packetType, String appId, String deviceInfo, int buildNumber, String message) {
		int len = 0;
		byte[] data = null;
		// The copy must be taken while the lock is held, because the next caller rebuilds the same
		// shared buffer.
		lock.lock();
		try {
			len = buildPacket(packetType, appId, deviceInfo, buildNumber, message);
			data = Arrays.copyOf(buffer, len);
		} finally {
			lock.unlock();
		}
		if (len != 0) {
			postData(data, 0, len, StringDecoder.getString(250), StringDecoder.getString(251));
		}
	}

	/********************************************************
	*** EXCEPTIONS REPORTER
	********************************************************/

	public static void sendException(String message) {
		// The flag is set before the thread starts so the worker cannot clear it first and leave
		// this loop waiting for nothing.
		sending = true;
		(new Thread(new CrashReporter$1(message))).start();
		// wait until the sending thread clears the flag or the timeout expires
		int waited = 0;
		// Polls in 500 ms steps, so the caller blocks for at most 14 polls, about 7 s.
		while (sending && waited < 7000) {
			EngineUtils.sleep(500);
			waited += 500;
		}
		// On timeout the flag is reset so the next call starts clean, while the worker may still
		// be running.
		if (sending) {
			FileSlots.logError("ERROR: timeout while sending exception stack!");
			sending = false;
		}
	}

}
