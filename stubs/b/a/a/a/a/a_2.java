// Thin name for a network time (SNTP) client (outside code: the time protocol library). The work
// is handed on to the served commons-net NTPUDPClient, with a timeout so that a silent server
// can't block the caller.
package b.a.a.a.a;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;

import org.apache.commons.net.ntp.NTPUDPClient;

public class a_2 {
	/** How long one server may take to answer. */
	public static final int TIMEOUT_MILLIS = 10000;

	/** Asks the server at host for the time; throws when it does not answer in time. */
	public d a(InetAddress host) throws IOException {
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(Duration.ofMillis(TIMEOUT_MILLIS));
		try {
			client.open();
			client.setSoTimeout(Duration.ofMillis(TIMEOUT_MILLIS));
			return new d(client.getTime(host));
		} finally {
			client.close();
		}
	}
}
