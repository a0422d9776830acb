/*
 * Retries the check of a stored registration id on a background thread and, once it is accepted,
 * adopts the id and saves it on the owner. There are up to five tries, and the delay between them
 * starts at 2000–2999 ms and doubles each time.
 */
package data;

import game.engine.EngineUtils;

class GcmRegistrar$1 implements Runnable {
	final GcmRegistrar owner;
	private final String registrationId;


	GcmRegistrar$1(GcmRegistrar owner, String regId) {
		this.owner = owner;
		this.registrationId = regId;
	}

	@Override
	public void run() {
		int delay = GcmRegistrar.random.nextInt(1000) + 2000;

		for (int i = 0; i < 5; ++i) {
			if (owner.verifyRegistrationId(this.registrationId)) {
				owner.registrationId = this.registrationId;
				owner.saveRegistrationId(this.registrationId);
				break;
			}
			// There is no sleep after the fifth try; starting at 2500 ms, the waits are 2500,
			// 5000, 10000 and 20000 ms.
			if (i < 4) {
				EngineUtils.sleep(delay);
			}
			delay *= 2;
		}
	}
}
