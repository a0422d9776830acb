/*
 * Background command request: the command is encoded, encrypted and sent with argument 5, and the
 * reply is decoded and mapped to an event. When the reply passes the checks, its result code and
 * type id are read, the reply becomes currentResponse while queueLock is held, and the result,
 * status and send-interval settings are applied before the code chooses the event. A missing or
 * failing reply gives event 203, and connected2 is cleared on every exit.
 */
package data;

import game.text.StringDecoder;

class DataStore$7 implements Runnable {
	final DataStore dataStore;
	private final com.b.a.j request;

	DataStore$7(DataStore dataStore, com.b.a.j request) {
		this.dataStore = dataStore;
		this.request = request;
	}

	@Override
	public void run() {
		// Defaults to 2, so an unreadable code is reported as event 203, the same as a bad reply.
		int code = 2;
		byte[] encodeCommand = this.dataStore.encodeCommand(this.request);
		byte[] encryptWithPublicKey = this.dataStore.encryptWithPublicKey(encodeCommand);
		com.b.a.j request = this.request;
		byte[] sendBytes = this.dataStore.sendBytes(encryptWithPublicKey, 5);
		if (sendBytes == null) {
			this.dataStore.sendEvent(201);
			this.dataStore.connected2 = false;
			return;
		}

		com.b.a.j decodeResponse = this.dataStore.decodeResponse(sendBytes);
		if (decodeResponse != null && decodeResponse.c() == com.b.a.z.Map
				&& decodeResponse.a(StringDecoder.getString(450)) != null) {
			try {
				code = decodeResponse.a(StringDecoder.getString(450)).t();
			} catch (Exception e) {
			}

			// typeId defaults to 0; under code 8 that gives event 205.
			int typeId = 0;
			try {
				typeId = decodeResponse.a(StringDecoder.getString(577)).t();
			} catch (Exception e2) {
			}

			// The stored response and the three settings taken from it are all updated within a
			// single hold of queueLock.
			this.dataStore.queueLock.acquire();
			this.dataStore.currentResponse = decodeResponse;
			DataStore.applyResultCode(this.dataStore, this.dataStore.currentResponse);
			DataStore.applyStatusCode(this.dataStore, this.dataStore.currentResponse);
			DataStore.applySendInterval(this.dataStore, this.dataStore.currentResponse);
			this.dataStore.queueLock.release();

			// For example, code 8 with typeId 1 sends 219; codes outside 1 to 9 send no event,
			// although the response has already been stored.
			switch (code) {
			case 1:
			case 6:
				this.dataStore.sendEvent(200);
				break;
			case 2:
				this.dataStore.sendEvent(203);
				break;
			case 3:
				this.dataStore.sendEvent(208);
				break;
			case 4:
				this.dataStore.sendEvent(204);
				break;
			case 5:
				this.dataStore.sendEvent(209);
				break;
			case 7:
				this.dataStore.sendEvent(206);
				break;
			case 8:
				if (typeId == 1) {
					this.dataStore.sendEvent(219);
				} else if (typeId == 2) {
					this.dataStore.sendEvent(226);
				} else {
					this.dataStore.sendEvent(205);
				}
				break;
			case 9:
				this.dataStore.sendEvent(207);
				break;
			}
			this.dataStore.connected2 = false;
			return;
		}

		this.dataStore.sendEvent(203);
		this.dataStore.connected2 = false;
	}
}
