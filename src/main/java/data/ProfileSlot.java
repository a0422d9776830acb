package data;

/**
 * One named entry saved with a profile: when it was added, the version and header value it was
 * added with, its unique name and its data.
 */
public class ProfileSlot {
	public int timestamp;
	public int version;
	public int header;
	public String name;
	public String data;

	public ProfileSlot(int timestamp, int version, int header, String name, String data) {
		this.timestamp = timestamp;
		this.version = version;
		this.header = header;
		this.name = name;
		this.data = data;
	}
}
