package game.jewellustjrn;

import java.util.HashMap;
import java.util.Map;

import data.PageStore;

/**
 * Test input, not a test: level records for StageUtil and LevelScreen. The shipped level pages
 * are encrypted data that is not in the repository (PageStore opens none), so a test hands in its
 * own 16-int records through PageStore's readers: block records for ids below 10000, aux records
 * for gold stages (id - 10000).
 */
final class LevelRecords extends PageStore {
	private final Map<Integer, int[]> blocks = new HashMap<>();
	private final Map<Integer, int[]> aux = new HashMap<>();

	LevelRecords block(int id, int... values) {
		blocks.put(id, record(values));
		return this;
	}

	LevelRecords gold(int id, int... values) {
		aux.put(id - 10000, record(values));
		return this;
	}

	private static int[] record(int... values) {
		int[] r = new int[16];
		System.arraycopy(values, 0, r, 0, values.length);
		return r;
	}

	@Override public int[] readBlock(int id) { return blocks.getOrDefault(id, new int[16]).clone(); }
	@Override public int[] readAux(int id) { return aux.getOrDefault(id, new int[16]).clone(); }
	@Override public int getCountA() { return 700; }
	@Override public int getCountB() { return 30; }

	@Override public int[] readAll() {
		int[] all = new int[getCountA() * 16];
		blocks.forEach((id, r) -> System.arraycopy(r, 0, all, id * 16, 16));
		return all;
	}

	@Override public int getValue(int id, int index) {
		return index >= 0 && index < 16 && id >= 0 && id < getCountA() ? readBlock(id)[index] : -1;
	}

	@Override public int getAuxValue(int id, int index) {
		return index >= 0 && index < 16 && id >= 0 && id < getCountB() ? readAux(id)[index] : -1;
	}
}
