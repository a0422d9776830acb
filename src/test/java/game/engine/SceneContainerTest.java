/*
 * Two independent checks over engine statics. The first initialises FileSlots with the Robolectric
 * application, then loads a scene from paths that hold no level, once on the test thread and once
 * on a second thread. The second adds a scaled sprite to a one-entry group and reads the entry's
 * pose from the animator's front buffer.
 */
package game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.FileSlots;

/** Scene loading's failure path and the transform a scene group starts its entries from. */
@RunWith(RobolectricTestRunner.class)
public class SceneContainerTest {

	@Test
	public void aFailedLoadLeavesTheSceneUnloadedAndFreeForTheNextLoader() throws Exception {
		FileSlots.init(RuntimeEnvironment.getApplication());
		Scene scene = new Scene();
		assertFalse(scene.loadFromPath("bin/levels/none.bin"));
		assertFalse(scene.isLoaded());
		// Another thread (the next load) must get the scene's lock.
		ExecutorService other = Executors.newSingleThreadExecutor(r -> {
			// The worker is a daemon, so a worker stuck on the lock cannot keep the JVM alive
			// after the test ends.
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		try {
			// The 10-second bound on get turns a lock still held by the failed load into a
			// TimeoutException rather than a hung test; shutdownNow runs even then.
			assertFalse(other.submit(() -> scene.loadFromPath("bin/levels/none.xml")).get(10, TimeUnit.SECONDS));
		} finally {
			other.shutdownNow();
		}
	}

	@Test
	public void aGroupEntryStartsFromTheScaleOfItsNode() {
		int sprite = SpriteManager.createSprite();
		NodeStore.scaleX[sprite] = 2;
		NodeStore.scaleY[sprite] = 3;
		NodeStore.scaleZ[sprite] = 4;
		SpriteGroup group = new SpriteGroup();
		group.allocate(1);
		int id = group.addSprite(sprite, -1, 0, 0);
		Mat4Buffer pose = group.getAnimator().getFrontBuffer();
		// Entries 8, 9 and 10 of the entry's matrix are expected to carry the node's x, y and z
		// scale, so 2, 3 and 4 as set above.
		assertEquals(2, pose.getValue(id, 8), 0);
		assertEquals(3, pose.getValue(id, 9), 0);
		assertEquals(4, pose.getValue(id, 10), 0);
		group.dispose();
	}
}
