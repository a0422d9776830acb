package game.engine;

import java.util.ArrayList;
import java.util.List;

import app.InputEvent;

/** Test double of a level for the input router tests: counts as loaded, records each event it accepts. */
public class RecordingLevel extends Scene {
	public final List<String> got = new ArrayList<>();

	public RecordingLevel() {
		loaded = true;
	}

	/** "type:x,y:code" */
	public static String describe(InputEvent e) {
		return e.type + ":" + e.x + "," + e.y + ":" + e.code;
	}

	@Override
	public boolean acceptEvent(InputEvent event) {
		got.add(describe(event));
		return true;
	}
}
