/*
 * Background result submission: the request is encoded, encrypted and sent with argument 6, and a
 * decodable reply is dispatched on its result code. Code 1 stores the reply as currentResponse
 * while queueLock is held and sends 210; codes 4 and 5 send 217 and 213. Event 211 means no reply
 * and 214 means a reply that failed the checks, and cancelled is cleared on every exit.
 */
package data;

import game.text.StringDecoder;

class DataStore$8 implements Runnable {
	private final com.b.a.j request;
	final DataStore dataStore;

	DataStore$8(DataStore dataStore, com.b.a.j request) {
		this.dataStore = dataStore;
		this.request = request;
	}

	@Override
	public void run() {
		byte[] encodeResult = this.dataStore.encodeResult(this.request);
		byte[] encryptWithPublicKey = this.dataStore.encryptWithPublicKey(encodeResult);
		byte[] sendBytes = this.dataStore.sendBytes(encryptWithPublicKey, 6);
		if (sendBytes == null) {
			this.dataStore.sendEvent(211);
			this.dataStore.cancelled = false;
			return;
		}
		com.b.a.j decodeResponse = this.dataStore.decodeResponse(sendBytes);
		if (decodeResponse == null || decodeResponse.c() != com.b.a.z.Map
				|| decodeResponse.a(StringDecoder.getString(450)) == null) {
			this.dataStore.sendEvent(214);
			this.dataStore.cancelled = false;
			return;
		}
		int i;
		try {
			i = decodeResponse.a(StringDecoder.getString(450)).t();
		} catch (Exception e) {
			// An unreadable code becomes 2, which matches no case, so no event is sent.
			i = 2;
		}
		// Only code 1 replaces currentResponse; any other code leaves the earlier response in
		// place.
		switch (i) {
		case 1:
			this.dataStore.queueLock.acquire();
			this.dataStore.currentResponse = decodeResponse;
			this.dataStore.queueLock.release();
			this.dataStore.sendEvent(210);
			break;
		case 4:
			this.dataStore.sendEvent(217);
			break;
		case 5:
			this.dataStore.sendEvent(213);
			break;
		}
		this.dataStore.cancelled = false;
	}
}
