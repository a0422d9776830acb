package game.engine;

/**
 * Handle over one NodeStore slot; it holds only the index, and all data lives in the NodeStore
 * arrays. The index is -1 until set.
 */
public class Node
{
	int index = -1;

	/** Wraps an already-allocated node at the given index. */
	public Node(final int nodeIndex)
	{
		setIndex(nodeIndex);
	}

	/** Binds this wrapper to node slot {@code index}. */
	public final void setIndex(final int index)
	{
		this.index = index;
	}

	/** Returns the current node slot index. */
	public final int getIndex()
	{
		return index;
	}

	/** Returns the underlying matrix array used by the node store. */
	public final float[] getMatrices()
	{
		// The array is shared by all nodes; getMatrixOffset gives this node's 16 floats, for
		// example index 3 starts at 48.
		return NodeStore.matrices;
	}

	/** Returns the offset of this node's 4x4 matrix in the shared matrix array. */
	public final int getMatrixOffset()
	{
		return index * 16;
	}

	/** Returns the local X position of the node. */
	public final float getPosX()
	{
		return NodeStore.posX[index];
	}

	/** Returns the local Y position of the node. */
	public float getPosY()
	{
		return NodeStore.posY[index];
	}

	/** Sets the local X position. */
	public final void setPosX(final float v)
	{
		// Unlike NodeStore.setPosition, the direct setters do not stop a running tween, so
		// updateAnimations can overwrite the value.
		NodeStore.posX[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the local Y position. */
	public final void setPosY(final float v)
	{
		NodeStore.posY[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the local Z position. */
	public final void setPosZ(final float v)
	{
		NodeStore.posZ[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the local position from x, y, and z values. */
	public final void setPosition(final float x, final float y, final float z)
	{
		NodeStore.setPosition(index, x, y, z);
	}

	/** Sets the stored rotation angle. */
	public final void setRotAngle(final float v)
	{
		NodeStore.rotAngle[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the stored X component of the rotation axis. */
	public final void setRotAxisX(final float v)
	{
		NodeStore.rotAxisX[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the stored Y component of the rotation axis. */
	public final void setRotAxisY(final float v)
	{
		NodeStore.rotAxisY[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the stored Z component of the rotation axis. */
	public final void setRotAxisZ(final float v)
	{
		NodeStore.rotAxisZ[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Returns the local X scale of the node. */
	public final float getScaleX()
	{
		return NodeStore.scaleX[index];
	}

	/** Returns the local Y scale of the node. */
	public final float getScaleY()
	{
		return NodeStore.scaleY[index];
	}

	/** Sets the local X scale. */
	public final void setScaleX(final float v)
	{
		NodeStore.scaleX[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the local Y scale. */
	public final void setScaleY(final float v)
	{
		NodeStore.scaleY[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets the local Z scale. */
	public final void setScaleZ(final float v)
	{
		NodeStore.scaleZ[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Sets a uniform scale for all three local axes. */
	public final void setScale(final float v)
	{
		final float[] scaleX = NodeStore.scaleX;
		final int index = this.index;
		final float[] scaleY = NodeStore.scaleY;
		final int index2 = this.index;
		NodeStore.scaleZ[this.index] = v;
		scaleY[index2] = v;
		scaleX[index] = v;
		NodeStore.dirty[this.index] = true;
	}

	/** Assigns the parent transform node and marks hierarchy state dirty. */
	public final void setParent(final int parent)
	{
		NodeStore.setParent(index, parent);
		NodeStore.dirty[index] = true;
	}

	/** Sets the transform-space type code used when rebuilding the local matrix. */
	public final void setType(final int v)
	{
		// Writes the type directly, with the same effect as NodeStore.setType.
		NodeStore.types[index] = v;
		NodeStore.dirty[index] = true;
	}

	/** Rebuilds the node matrix from current transform values. */
	public final boolean updateMatrix()
	{
		return NodeStore.updateMatrix(index);
	}

	/** Advances the active position, rotation and scale animations of this node by the given delta time. */
	public final void setRotationAnimatedY(final float delta)
	{
		NodeStore.updateAnimations(index, delta);
	}

	/** Resets this node's position, rotation and scale. */
	public final void delete()
	{
		// Only resets position, rotation and scale; the slot stays allocated and its tweens are
		// kept. NodeStore.deleteNode frees a slot.
		NodeStore.resetNode(index);
	}

	// Other names the callers use for the getters above.
	public final float getX() { return getPosX(); }
	public final float getY() { return getPosY(); }
	public final int rootHandle() { return index; }
	public final int getId() { return index; }
	public final int getNodeId() { return index; }

	/** Returns the translation X component from the node matrix. */
	public final float getTranslateX()
	{
		return NodeStore.getTranslateX(index);
	}

	/** Returns the translation Y component from the node matrix. */
	public final float getTranslateY()
	{
		return NodeStore.getTranslateY(index);
	}
}
