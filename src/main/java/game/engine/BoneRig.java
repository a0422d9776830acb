/*
 * Builds a tree of scene nodes from a model's bone parents and turns it into a per-bone matrix
 * palette that the painter uploads at draw time. load allocates one node per bone under the rig's
 * root node, has the model write into the track player's front buffer, and copies that buffer into
 * the bone nodes through PoseBlender. update advances the player and recomputes the palette only
 * while the dirty flag is set, and the flag stays set while the player is running. A model with no
 * matrices is drawn with the root node's matrix and no palette.
 */
package game.engine;

public class BoneRig {
	private static final int BONE_TRACK_WINDOW_SIZE = 55;
	private static final int BONE_TRACK_MAX_TRACK_COUNT = 32;

	public boolean visible = true;
	public int id = -1;
	private Node root = null;
	private ModelData model = null;
	private Material material = null;
	
	private int boneCount = 0;
	/**
	 * Both arrays hold 32 entries and load indexes them up to boneCount without a check, so a
	 * loaded model must have at most BONE_TRACK_MAX_TRACK_COUNT matrices.
	 */
	private int[] boneIds = new int[BONE_TRACK_MAX_TRACK_COUNT];
	private int[] parentIds = new int[BONE_TRACK_MAX_TRACK_COUNT];
	
	private TrackPlayer timer = new TrackPlayer();
	private boolean dirty = true;

	/**
	 * Holds 32 matrices of 16 floats each; the entry for bone i starts at i*16.
	 */
	private float[] matrices = new float[512];

	
	public BoneRig() {
		root  = NodeStore.createNode();
		timer.reset(0, BONE_TRACK_WINDOW_SIZE, BONE_TRACK_MAX_TRACK_COUNT);
	}
	
	
	@Override
	protected void finalize() {
		NodeStore.deleteNode(root.getIndex());
	}
	
	public void load(ModelData model, Material material) {
		this.model = model;
		this.material = material;
		boneCount = this.model.getMatrixCount();
		if (boneCount == 0) {
			// static mesh		
			markDirty();
			return;
		}

		
		// set parent relations

		for (int i = 0; i < boneCount; i++) {
			boneIds[i] = NodeStore.allocNode();
		}

		for (int i = 0; i < boneCount; i++) {
			int parent = this.model.getParent(i);
			
			if (parent != -1) {
				NodeStore.setParent(boneIds[i], boneIds[parent]);
			} else {
				// A bone whose parent is -1 hangs under the rig's root, so moving the root moves
				// the whole skeleton.
				NodeStore.setParent(boneIds[i], root.getIndex());
			}
			
			parentIds[i] = -1;
		}


		timer.reset(boneCount, BONE_TRACK_WINDOW_SIZE,
				BONE_TRACK_MAX_TRACK_COUNT);

		this.model.writeTo(timer.getFrontBuffer());
		PoseBlender.loadSlots(timer.getFrontBuffer(), boneIds);
		
		computeMatrices();
		markDirty();
	}

	public void releaseBones() {
		for (int i = 0; i < boneCount; i++) {
			NodeStore.deleteNode(boneIds[i]);
			boneIds[i] = -1;
		}
	}
	
	public final Node getRoot() {
		return root;
	}


	public int getBoneId(int fXGetTrackParent) {
		return boneIds[fXGetTrackParent];
	}

	
	
	
	public void markDirty() {
		dirty = true;
	}
	
	public void update(float timeDelta) {
		root.setRotationAnimatedY(timeDelta);
		
		boolean playing = timer.isPlaying();
		
		// playing is read before advance, so the frame in which playback ends still loads and
		// computes its last front buffer.
		dirty |= root.updateMatrix();
		dirty |= playing;
		
		timer.advance(timeDelta);
		
		if (dirty) {
			if (playing) {
				PoseBlender.loadSlots(timer.getFrontBuffer(), boneIds);
			}

			computeMatrices();
		}
		// Once the player stops, dirty clears and no further palettes are computed until markDirty
		// is called or root.updateMatrix reports a change.
		dirty &= timer.isPlaying();
	}
	
	
	private void computeMatrices() {
		root.updateMatrix();
		
		for (int i = 0; i < boneCount; i++) {
			NodeStore.updateMatrix(boneIds[i]);
			
			// Palette entry i is the bone node's matrix (NodeStore.matrices at node index*16)
			// multiplied with model matrix i.
			GlMath.multiplyAffine(matrices, i*16, NodeStore.matrices, boneIds[i]*16, model.getMatrices(), i*16);
		}
	}
	
	
	public void draw(int instances) {
		if (!visible) return;
		
		root.updateMatrix();
		material.apply();
		
		if (boneCount == 0) {
			Config.painter.loadModelMatrix(NodeStore.matrices, root.getIndex()*16);
		} else {
			// The bone nodes sit under the root, so the palette already carries the root transform
			// and the model matrix stays identity.
			Config.painter.loadModelMatrix(GlMath.IDENTITY, 0);
		}
		Config.painter.setUniformArray(7, matrices, boneCount, 0);
		model.drawAll();
	}
}
