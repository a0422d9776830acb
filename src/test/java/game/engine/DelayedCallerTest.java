/*
 * Tests DelayedCaller by scheduling lambdas that add a label to fired and advancing time with
 * update, so the order of the labels shows which tasks ran and when.
 */
package game.engine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timed callbacks: one-shot and repeating tasks, cancelling by target, the 64-task cap. */
@RunWith(RobolectricTestRunner.class)
public class DelayedCallerTest {
	private final DelayedCaller timer = new DelayedCaller();
	private final List<String> fired = new ArrayList<>();

	private Runnable note(String what) {
		return () -> fired.add(what);
	}

	@Test
	public void aCallbackRunsOnceWhenItsDelayHasPassed() {
		timer.schedule(this, note("a"), 0.5F);
		timer.update(0.3F);
		assertEquals(List.of(), fired);
		timer.update(0.3F);
		// After 0.6 s the task has run, and the later update of 1 s does not run it again, so it
		// runs once.
		timer.update(1.0F);
		assertEquals(List.of("a"), fired);
		// No delay runs it at once.
		timer.schedule(this, note("now"), 0.0F);
		assertEquals(List.of("a", "now"), fired);
	}

	@Test
	public void repeatingCallbacksFireEachPeriodUntilCancelledByTarget() {
		Object other = new Object();
		timer.scheduleRepeating(this, note("r"), 0.2F, true);
		timer.schedule(this, note("once"), 0.5F);
		timer.schedule(other, note("other"), 0.5F);
		// A repeating task started with true runs at once, before any update.
		assertEquals(List.of("r"), fired);
		timer.update(0.25F);
		timer.update(0.25F);
		// 0.5 s in two steps: r fires at 0.2 and 0.4, then both 0.5 s tasks at 0.5.
		assertEquals(List.of("r", "r", "r", "once", "other"), fired);
		timer.schedule(this, note("once2"), 0.1F);
		timer.schedule(other, note("other2"), 0.1F);
		// Cancelling the repeating tasks keeps the target's one-shot task.
		timer.cancelRepeating(this);
		timer.update(0.2F);
		assertEquals(List.of("r", "r", "r", "once", "other", "once2", "other2"), fired);
		timer.scheduleRepeating(this, note("r2"), 0.1F, false);
		timer.schedule(this, note("gone"), 0.1F);
		timer.schedule(other, note("kept"), 0.1F);
		// cancelAll drops both the repeating and the one-shot tasks of this target, leaving only
		// those of other.
		timer.cancelAll(this);
		timer.update(0.2F);
		assertEquals("kept", fired.get(fired.size() - 1));
		// 8 labels: the 7 before plus kept, since r2, started with false, did not fire at once.
		assertEquals(8, fired.size());
	}

	@Test
	public void beyond64TasksTheOldestIsDropped() {
		for (int i = 0; i < 65; i++) {
			// 65 tasks with the same delay; the cap of 64 drops t0, the first scheduled.
			timer.schedule(this, note("t" + i), 1.0F);
		}
		timer.update(1.0F);
		assertEquals(64, fired.size());
		assertEquals("t1", fired.get(0));
	}
}
