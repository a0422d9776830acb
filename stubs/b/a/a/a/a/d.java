// Thin name for a network time answer (outside code: the time protocol library), handed on to the
// served commons-net TimeInfo: b() is its message, whose k() is the server's transmit time stamp,
// whose b() is that time in Java milliseconds.
package b.a.a.a.a;

import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

public class d {
	private final TimeInfo info;

	d(TimeInfo info) {
		this.info = info;
	}

	public Message b() {
		return new Message(info.getMessage());
	}

	public static class Message {
		private final NtpV3Packet packet;

		Message(NtpV3Packet packet) {
			this.packet = packet;
		}

		/** The server's transmit time stamp. */
		public Stamp k() {
			return new Stamp(packet.getTransmitTimeStamp());
		}
	}

	public static class Stamp {
		private final TimeStamp stamp;

		Stamp(TimeStamp stamp) {
			this.stamp = stamp;
		}

		/** The time in milliseconds since 1970. */
		public long b() {
			return stamp.getTime();
		}
	}
}
