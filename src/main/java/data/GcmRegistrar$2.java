/*
 * Obtains a new registration id from the messaging client on a background thread and keeps it only
 * when verifyRegistrationId accepts it, then sets and saves it on the owner. Up to five attempts
 * run with a delay that starts at 2000–2999 ms and doubles, with no wait after the last attempt.
 */
package data;

import game.engine.EngineUtils;
import game.jewellustjrn.GameState;

class GcmRegistrar$2 implements Runnable {
	final GcmRegistrar owner;

	GcmRegistrar$2(GcmRegistrar owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int delay = GcmRegistrar.random.nextInt(1000) + 2000;
		String regId = "";

		for (int attempt = 0; attempt < 5; ++attempt) {
			try {
				// an id obtained in an earlier attempt is verified again without re-registering
				if (regId.isEmpty()) {
					// The client is created here if the owner does not yet hold one.
					if (owner.gcmClient == null) {
						owner.gcmClient = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(GameState.activity);
					}

					// register blocks on the network, and any exception it throws is swallowed and
					// counted as a failed attempt.
					regId = owner.gcmClient.register(owner.senderId);
				}

				// A null id is not verified.
				if (regId != null && owner.verifyRegistrationId(regId)) {
					owner.registrationId = regId;
					owner.saveRegistrationId(regId);
					return;
				}
			} catch (Exception e) {
			}

			if (attempt < 4) {
				EngineUtils.sleep(delay);
			}

			delay *= 2;
		}

	}
}
