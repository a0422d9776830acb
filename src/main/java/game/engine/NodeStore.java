/*
 * Keeps every scene node as one index into parallel static arrays of position, scale, rotation,
 * pivot, parent, type and tween handles, with a 16-float matrix per node in one shared array.
 * initNode claims a free slot from index 4096 upward, resets it to identity and allocates one
 * TweenPool tween each for position, rotation and scale; deleteNode frees the slot and releases
 * those tweens. Plain setters write the arrays, stop the matching tween and set the dirty flag.
 * The animated variants start a tween instead, and updateAnimations copies tween values back.
 * updateMatrix rebuilds a node's matrix after first updating its parent chain.
 */
package game.engine;

import app.FileSlots;

/**
 * Struct-of-arrays node storage for the scene graph.
 *
 * <p>All node properties (position, rotation, scale, pivot, hierarchy) are stored
 * in parallel arrays indexed by node ID.</p>
 *
 * <p>Node types control matrix composition:</p>
 * <ul>
 *   <li>Type 1 &mdash; scale, rotation and translation, affine parent multiply</li>
 *   <li>Type 2 &mdash; pivot, 2D scale, rotation and translation, 2D parent multiply</li>
 *   <li>Type 3 &mdash; pivot, 2D scale, rotation and translation, affine parent multiply</li>
 * </ul>
 *
 * @see Node
 */
public class NodeStore {
    /** Index where dynamically allocated nodes begin. */
    public static int startIndex;
    /** Per-node type identifier controlling matrix composition. */
    public static int[] types;
    /** 16 floats per node in column-major 4x4 matrix layout. */
    protected static float[] matrices;
    /** Per-axis position arrays (struct-of-arrays layout). */
    public static float[] posX, posY, posZ;
    /** Per-axis scale arrays. */
    public static float[] scaleX, scaleY, scaleZ;
    /** Rotation values, four components per node. */
    public static float[] rotAngle, rotAxisX, rotAxisY, rotAxisZ;
    /** Pivot values used by the 2D matrix types. */
    public static float[] pivotX, pivotY, pivotZ;
    /** Per-node dirty flag &mdash; {@code true} when the matrix needs rebuilding. */
    static boolean[] dirty;
    /** Per-node allocation flag. */
    protected static boolean[] inUse;
    /** Parent node index per node ({@code -1} for root). */
    protected static int[] parents;
    /**
     * Tween handles from TweenPool, one of each kind per node. createChildNodes allocates them in
     * initNode, and deleteNode releases them.
     */
    protected static int[] posAnims, rotAnims, scaleAnims;
    public static int[] userData;
    /**
     * When false, updateMatrix rebuilds nothing and returns false for every node.
     */
    public static boolean updateEnabled;
    static {
        // Every per-node array holds 8096 entries. Slots 0 to 4095 are never handed out by
        // allocNode or createNode, because their search starts at 4096.
        NodeStore.startIndex = 4096;
        NodeStore.types = new int[8096];
        // Sixteen floats per slot: 8096 * 16 = 129536, so node n's matrix starts at n * 16.
        NodeStore.matrices = new float[129536];
        NodeStore.posX = new float[8096];
        NodeStore.posY = new float[8096];
        NodeStore.posZ = new float[8096];
        NodeStore.scaleX = new float[8096];
        NodeStore.scaleY = new float[8096];
        NodeStore.scaleZ = new float[8096];
        NodeStore.rotAngle = new float[8096];
        NodeStore.rotAxisX = new float[8096];
        NodeStore.rotAxisY = new float[8096];
        NodeStore.rotAxisZ = new float[8096];
        NodeStore.pivotX = new float[8096];
        NodeStore.pivotY = new float[8096];
        NodeStore.pivotZ = new float[8096];
        NodeStore.dirty = new boolean[8096];
        NodeStore.inUse = new boolean[8096];
        NodeStore.parents = new int[8096];
        NodeStore.posAnims = new int[8096];
        NodeStore.rotAnims = new int[8096];
        NodeStore.scaleAnims = new int[8096];
        NodeStore.userData = new int[8096];
        NodeStore.updateEnabled = true;
    }
    
    /**
     * Both allocators search slots 4096 to 8096 and return the first free index.
     */
    public static int allocNode() {
        return initNode(4096, 8096);
    }
    
    public static Node createNode() {
        return new Node(initNode(4096, 8096));
    }
    
    public static void deleteNode(final Node node) {
        deleteNode(node.index);
    }
    
    /**
     * Copies transform, pivot, parent and type, then rebuilds the target's matrix at once. The
     * target keeps its own tweens, allocation flag and userData.
     */
    public static int copyNode(final int source, final int target) {
        NodeStore.posX[target] = NodeStore.posX[source];
        NodeStore.posY[target] = NodeStore.posY[source];
        NodeStore.posZ[target] = NodeStore.posZ[source];
        NodeStore.scaleX[target] = NodeStore.scaleX[source];
        NodeStore.scaleY[target] = NodeStore.scaleY[source];
        NodeStore.scaleZ[target] = NodeStore.scaleZ[source];
        NodeStore.rotAngle[target] = NodeStore.rotAngle[source];
        NodeStore.rotAxisX[target] = NodeStore.rotAxisX[source];
        NodeStore.rotAxisY[target] = NodeStore.rotAxisY[source];
        NodeStore.rotAxisZ[target] = NodeStore.rotAxisZ[source];
        NodeStore.parents[target] = NodeStore.parents[source];
        NodeStore.pivotX[target] = NodeStore.pivotX[source];
        NodeStore.pivotY[target] = NodeStore.pivotY[source];
        NodeStore.pivotZ[target] = NodeStore.pivotZ[source];
        NodeStore.dirty[target] = true;
        NodeStore.types[target] = NodeStore.types[source];
        updateMatrix(target);
        return target;
    }
    
    /** Takes the first free slot from {@code index} on and resets it to the identity transform. */
    protected static int initNode(int index, final int limit) {
        // Linear scan from the given index: with 4096 and 4097 in use, initNode(4096, 8096)
        // returns 4098.
        while (NodeStore.inUse[index] && index < limit) {
            ++index;
        }
        NodeStore.inUse[index] = true;
        final float[] posX = NodeStore.posX;
        final float[] posY = NodeStore.posY;
        posX[index] = (posY[index] = (NodeStore.posZ[index] = 0.0f));
        final float[] scaleX = NodeStore.scaleX;
        final float[] scaleY = NodeStore.scaleY;
        scaleX[index] = (scaleY[index] = (NodeStore.scaleZ[index] = 1.0f));
        final float[] rotAngle = NodeStore.rotAngle;
        final float[] rotAxisX = NodeStore.rotAxisX;
        // The rotation defaults to angle 0 about the axis (0, 0, 1).
        rotAngle[index] = (rotAxisX[index] = (NodeStore.rotAxisY[index] = 0.0f));
        NodeStore.rotAxisZ[index] = 1.0f;
        final float[] pivotX = NodeStore.pivotX;
        final float[] pivotY = NodeStore.pivotY;
        pivotX[index] = (pivotY[index] = (NodeStore.pivotZ[index] = 0.0f));
        // -1 marks a root, so updateMatrix stops climbing the parent chain here.
        NodeStore.parents[index] = -1;
        // Fresh tweens are allocated on every initNode; only deleteNode releases them.
        createChildNodes(index);
        // New nodes default to type 1, the full scale, rotation and translation composition.
        setType(index, 1);
        NodeStore.dirty[index] = true;
        return index;
    }
    
    /**
     * Only the inUse flag and the three tweens are affected; the transform arrays keep their
     * values until initNode reuses the slot. Passing -1 or an already free slot only logs an
     * error.
     */
    public static void deleteNode(final int node) {
        if (node != -1 && NodeStore.inUse[node]) {
            NodeStore.inUse[node] = false;
            TweenPool.release(NodeStore.posAnims[node]);
            TweenPool.release(NodeStore.rotAnims[node]);
            TweenPool.release(NodeStore.scaleAnims[node]);
        }
        else {
            FileSlots.logError("FctFnode.deleteNode() dead node deleted: " + node);
        }
    }
    
    public static void deleteNodes(final int[] nodes) {
        for (int i = 0; i < nodes.length; ++i) {
            deleteNode(nodes[i]);
        }
    }
    
    /**
     * Restores identity position, rotation and scale as initNode does, but leaves pivot, parent,
     * type, tweens and the allocation flag as they are. Node.delete calls this method, not
     * deleteNode.
     */
    public static void resetNode(final int node) {
        final float[] posX = NodeStore.posX;
        final float[] posY = NodeStore.posY;
        posX[node] = (posY[node] = (NodeStore.posZ[node] = 0.0f));
        final float[] rotAngle = NodeStore.rotAngle;
        final float[] rotAxisX = NodeStore.rotAxisX;
        rotAngle[node] = (rotAxisX[node] = (NodeStore.rotAxisY[node] = 0.0f));
        NodeStore.rotAxisZ[node] = 1.0f;
        final float[] scaleX = NodeStore.scaleX;
        final float[] scaleY = NodeStore.scaleY;
        scaleX[node] = (scaleY[node] = (NodeStore.scaleZ[node] = 1.0f));
        NodeStore.dirty[node] = true;
    }
    
    /**
     * Only this node is marked dirty. Its matrix is combined with the new parent on the next
     * updateMatrix.
     */
    public static void setParent(final int node, final int parent) {
        NodeStore.parents[node] = parent;
        NodeStore.dirty[node] = true;
    }
    
    public static int getParent(final int node) {
        return NodeStore.parents[node];
    }
    
    /**
     * Translation is read from offsets 12, 13 and 14 of the node's column-major matrix, so node
     * 5's X is matrices[92].
     */
    public static final float getTranslateX(final int node) {
        return NodeStore.matrices[node * 16 + 12];
    }
    
    public static final float getTranslateY(final int node) {
        return NodeStore.matrices[node * 16 + 13];
    }
    
    public static final float getTranslateZ(final int node) {
        return NodeStore.matrices[node * 16 + 14];
    }
    
    public static void setType(final int node, final int type) {
        NodeStore.types[node] = type;
        NodeStore.dirty[node] = true;
    }
    
    /**
     * The position tween is stopped because updateAnimations copies a running tween's values into
     * posX, posY and posZ, which would overwrite this position.
     */
    public static void setPosition(final int node, final float x, final float y, final float z) {
        NodeStore.posX[node] = x;
        NodeStore.posY[node] = y;
        NodeStore.posZ[node] = z;
        TweenPool.stopTween(NodeStore.posAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    /**
     * Z keeps its value, but the whole position tween is still stopped.
     */
    public static void setPositionXY(final int node, final float x, final float y) {
        NodeStore.posX[node] = x;
        NodeStore.posY[node] = y;
        TweenPool.stopTween(NodeStore.posAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    /**
     * Writes rotAxisY, which types 2 and 3 use as their only rotation value in updateMatrix. For
     * type 1 it is one of the four rotation values passed together with rotAngle, rotAxisX and
     * rotAxisZ.
     */
    public static void setRotationY(final int node, final float value) {
        NodeStore.rotAxisY[node] = value;
        TweenPool.stopTween(NodeStore.rotAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    public static void setRotation(final int node, final float angle, final float axisX, final float axisY, final float axisZ) {
        NodeStore.rotAngle[node] = angle;
        NodeStore.rotAxisX[node] = axisX;
        NodeStore.rotAxisY[node] = axisY;
        NodeStore.rotAxisZ[node] = axisZ;
        TweenPool.stopTween(NodeStore.rotAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    public static void setScaleXY(final int node, final float x, final float y) {
        NodeStore.scaleX[node] = x;
        NodeStore.scaleY[node] = y;
        TweenPool.stopTween(NodeStore.scaleAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    public static void setScale(final int node, final float x, final float y, final float z) {
        NodeStore.scaleX[node] = x;
        NodeStore.scaleY[node] = y;
        NodeStore.scaleZ[node] = z;
        TweenPool.stopTween(NodeStore.scaleAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    public static void setScaleUniform(final int node, final float scale) {
        final float[] scaleX = NodeStore.scaleX;
        final float[] scaleY = NodeStore.scaleY;
        final float value = scale;
        scaleX[node] = (scaleY[node] = (NodeStore.scaleZ[node] = value));
        TweenPool.stopTween(NodeStore.scaleAnims[node]);
        NodeStore.dirty[node] = true;
    }
    
    // Other names the callers use for the setters above.
    public static void setPosition(final int node, final float x, final float y) { setPositionXY(node, x, y); }
    public static void setLocation(final int node, final float x, final float y) { setPositionXY(node, x, y); }
    public static void setPosition2D(final int node, final float x, final float y) { setPositionXY(node, x, y); }
    public static void setSpritePosition(final int node, final float x, final float y) { setPositionXY(node, x, y); }
    public static void setOffset(final int node, final float x, final float y) { setPositionXY(node, x, y); }
    public static void setScale(final int node, final float scale) { setScaleUniform(node, scale); }
    public static void setScale(final int node, final float x, final float y) { setScaleXY(node, x, y); }
    public static void setUniformScale(final int node, final float scale) { setScaleUniform(node, scale); }
    public static void resetScale(final int node, final float scale) { setScaleUniform(node, scale); }
    /**
     * The single-value setRotation writes rotAxisY through setRotationY.
     */
    public static void setRotation(final int node, final float value) { setRotationY(node, value); }
    public static void attachTo(final int node, final int parent) { setParent(node, parent); }
    /**
     * setSpriteId and attachTo both store their second argument as the parent index.
     */
    public static void setSpriteId(final int node, final int parent) { setParent(node, parent); }

    /**
     * Unlike setPosition, this leaves any running position tween going, so the next
     * updateAnimations can replace the copied values.
     */
    public static void copyPosition(final int node, final int source) {
        NodeStore.posX[node] = NodeStore.posX[source];
        NodeStore.posY[node] = NodeStore.posY[source];
        NodeStore.posZ[node] = NodeStore.posZ[source];
        NodeStore.dirty[node] = true;
    }
    
    /** Allocates the position, rotation and scale tweens of a node. */
    protected static void createChildNodes(final int node) {
        NodeStore.posAnims[node] = TweenPool.allocate();
        NodeStore.rotAnims[node] = TweenPool.allocate();
        NodeStore.scaleAnims[node] = TweenPool.allocate();
    }
    
    public static void setPositionAnimated(final int node, final float x, final float y, final float z, final float duration, final int easing) {
        // A zero duration sets the position at once, which also stops the tween. Any other
        // duration starts a tween from the current position, with 0 as the fourth component.
        if (duration == 0.0f) {
            setPosition(node, x, y, z);
        }
        else {
            final int tween = NodeStore.posAnims[node];
            TweenPool.setEasing(tween, easing);
            TweenPool.setVertex(tween, NodeStore.posX[node], NodeStore.posY[node], NodeStore.posZ[node], 0.0f);
            TweenPool.startTween(tween, duration, x, y, z, 0.0f);
        }
    }
    
    public static void setRotationAnimated(final int node, final float value, final float duration, final int easing) {
        if (duration == 0.0f) {
            setRotationY(node, value);
        }
        else {
            final int tween = NodeStore.rotAnims[node];
            TweenPool.setEasing(tween, easing);
            // Only component 2 moves, from the current rotAxisY to value. updateAnimations writes
            // that component back into rotAxisY for types 0 to 3.
            TweenPool.setVertex(tween, 0.0f, 0.0f, NodeStore.rotAxisY[node], 0.0f);
            TweenPool.startTween(tween, duration, 0.0f, 0.0f, value, 0.0f);
        }
    }
    
    public static void setScaleAnimated(final int node, final float x, final float y, final float z, final float duration, final int easing) {
        // Same zero-duration rule as for position: setScale applies the value at once and stops
        // the scale tween.
        if (duration == 0.0f) {
            setScale(node, x, y, z);
        }
        else {
            final int tween = NodeStore.scaleAnims[node];
            TweenPool.setEasing(tween, easing);
            TweenPool.setVertex(tween, NodeStore.scaleX[node], NodeStore.scaleY[node], NodeStore.scaleZ[node], 0.0f);
            TweenPool.startTween(tween, duration, x, y, z, 0.0f);
        }
    }
    
    // Other names the callers use for the tweens above.
    public static void animatePosition(final int node, final float x, final float y, final float z, final float duration, final int easing) { setPositionAnimated(node, x, y, z, duration, easing); }
    public static void moveTo(final int node, final float x, final float y, final float z, final float duration, final int easing) { setPositionAnimated(node, x, y, z, duration, easing); }
    public static void slideTo(final int node, final float x, final float y, final float z, final float duration, final int easing) { setPositionAnimated(node, x, y, z, duration, easing); }
    public static void animateScale(final int node, final float x, final float y, final float z, final float duration, final int easing) { setScaleAnimated(node, x, y, z, duration, easing); }
    public static void scaleTo(final int node, final float x, final float y, final float z, final float duration, final int easing) { setScaleAnimated(node, x, y, z, duration, easing); }
    public static void pulseSprite(final int node, final float x, final float y, final float z, final float duration, final int easing) { setScaleAnimated(node, x, y, z, duration, easing); }
    public static void setPulse(final int node, final float x, final float y, final float z, final float duration, final int easing) { setScaleAnimated(node, x, y, z, duration, easing); }
    public static void startScaleEffect(final int node, final float x, final float y, final float z, final float duration, final int easing) { setScaleAnimated(node, x, y, z, duration, easing); }
    public static void animateRotation(final int node, final float value, final float duration, final int easing) { setRotationAnimated(node, value, duration, easing); }
    /**
     * isMoving checks only the position tween. isAlive checks all three tweens through
     * isAnimating, not the inUse flag.
     */
    public static boolean isMoving(final int node) { return isPositionAnimating(node); }
    public static boolean isAlive(final int node) { return isAnimating(node); }

    public static boolean isPositionAnimating(final int node) {
        return TweenPool.isTweening(NodeStore.posAnims[node]);
    }
    
    public static boolean isRotationAnimating(final int node) {
        return TweenPool.isTweening(NodeStore.rotAnims[node]);
    }
    
    public static boolean isAnimating(final int node) {
        return TweenPool.isTweening(NodeStore.posAnims[node]) || TweenPool.isTweening(NodeStore.scaleAnims[node]) || TweenPool.isTweening(NodeStore.rotAnims[node]);
    }
    
    /**
     * Advances each running tween by delta and copies its values back. TweenPool.vertices holds
     * four floats per tween, so component k of tween t is at t * 4 + k. A tween that is not
     * running leaves the stored values alone.
     */
    public static void updateAnimations(final int node, final float delta) {
        if (TweenPool.isTweening(NodeStore.posAnims[node])) {
            TweenPool.advanceTween(NodeStore.posAnims[node], delta);
            NodeStore.posX[node] = TweenPool.vertices[NodeStore.posAnims[node] * 4 + 0];
            NodeStore.posY[node] = TweenPool.vertices[NodeStore.posAnims[node] * 4 + 1];
            NodeStore.posZ[node] = TweenPool.vertices[NodeStore.posAnims[node] * 4 + 2];
        }
        if (TweenPool.isTweening(NodeStore.rotAnims[node])) {
            TweenPool.advanceTween(NodeStore.rotAnims[node], delta);
            // Type 1 takes all four components into angle and axis, types 2 and 3 only component 2
            // into rotAxisY. Other types keep their rotation values.
            switch (NodeStore.types[node]) {
                // Type 0 copies components 0 to 2 into rotAngle, rotAxisX and rotAxisY and keeps
                // rotAxisZ.
                case 0:
                    NodeStore.rotAngle[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 0];
                    NodeStore.rotAxisX[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 1];
                    NodeStore.rotAxisY[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 2];
                    break;
                case 1:
                    NodeStore.rotAxisZ[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 3];
                    NodeStore.rotAngle[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 0];
                    NodeStore.rotAxisX[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 1];
                    NodeStore.rotAxisY[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 2];
                    break;
                case 2:
                case 3:
                    NodeStore.rotAxisY[node] = TweenPool.vertices[NodeStore.rotAnims[node] * 4 + 2];
                    break;
                default:
                    break;
            }
        }
        if (TweenPool.isTweening(NodeStore.scaleAnims[node])) {
            TweenPool.advanceTween(NodeStore.scaleAnims[node], delta);
            NodeStore.scaleX[node] = TweenPool.vertices[NodeStore.scaleAnims[node] * 4 + 0];
            NodeStore.scaleY[node] = TweenPool.vertices[NodeStore.scaleAnims[node] * 4 + 1];
            NodeStore.scaleZ[node] = TweenPool.vertices[NodeStore.scaleAnims[node] * 4 + 2];
        }
    }
    
    /**
     * Both rebuild the matrix immediately, exactly as updateMatrix does.
     */
    public static void refresh(final int node) { updateMatrix(node); }
    public static void refreshSprite(final int node) { updateMatrix(node); }

    /**
     * Forces the next updateMatrix to recompose the local matrix from the stored values.
     */
    public static void markDirty(final int node) {
        NodeStore.dirty[node] = true;
    }
    
    /** Rebuilds the node matrix (after its parents) and returns the node's own dirty flag. */
    public static boolean updateMatrix(final int node) {
        boolean result = false;
        if (NodeStore.updateEnabled) {
            final boolean selfDirty = NodeStore.dirty[node];
            boolean parentDirty = false;
            // Parents are updated first, recursively up to a root, so a parent's matrix is current
            // before a child is combined with it. parentDirty is the value the parent returns,
            // which is the parent's own dirty flag.
            if (NodeStore.parents[node] != -1) {
                parentDirty |= updateMatrix(NodeStore.parents[node]);
            }
            if (selfDirty || parentDirty) {
                switch (NodeStore.types[node]) {
                    case 1: {
                        // Type 1 rebuilds the local matrix from scale, the four rotation values
                        // and position when the node itself changed. When the parent changed, it
                        // combines the parent's matrix in with a full affine multiply.
                        if (selfDirty) {
                            GlMath.setTrsFromQuaternion(NodeStore.matrices, node * 16, NodeStore.scaleX[node], NodeStore.scaleY[node], NodeStore.scaleZ[node], NodeStore.rotAngle[node], NodeStore.rotAxisX[node], NodeStore.rotAxisY[node], NodeStore.rotAxisZ[node], NodeStore.posX[node], NodeStore.posY[node], NodeStore.posZ[node]);
                        }
                        if (parentDirty) {
                            GlMath.multiplyAffine(NodeStore.matrices, node * 16, NodeStore.matrices, NodeStore.parents[node] * 16, NodeStore.matrices, node * 16);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (selfDirty) {
                            // Type 2 builds a 2D matrix from pivot, X and Y scale, rotAxisY as the
                            // rotation, and position. It combines with the parent using the 2D
                            // multiply.
                            GlMath.setRotateZAffine(NodeStore.matrices, node * 16, NodeStore.pivotX[node], NodeStore.pivotY[node], NodeStore.scaleX[node], NodeStore.scaleY[node], NodeStore.rotAxisY[node], NodeStore.posX[node], NodeStore.posY[node], NodeStore.posZ[node]);
                        }
                        if (parentDirty) {
                            GlMath.multiplyAffine2D(NodeStore.matrices, node * 16, NodeStore.matrices, NodeStore.parents[node] * 16, NodeStore.matrices, node * 16);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Type 3 builds the same 2D local matrix as type 2, but combines with the
                        // parent through the full affine multiply, as type 1 does.
                        if (selfDirty) {
                            GlMath.setRotateZAffine(NodeStore.matrices, node * 16, NodeStore.pivotX[node], NodeStore.pivotY[node], NodeStore.scaleX[node], NodeStore.scaleY[node], NodeStore.rotAxisY[node], NodeStore.posX[node], NodeStore.posY[node], NodeStore.posZ[node]);
                        }
                        if (parentDirty) {
                            GlMath.multiplyAffine(NodeStore.matrices, node * 16, NodeStore.matrices, NodeStore.parents[node] * 16, NodeStore.matrices, node * 16);
                            break;
                        }
                        break;
                    }
                    // Any other type leaves the matrix untouched, yet the node's own flag is still
                    // returned.
                    default:
                        break;
                }
                // Only selfDirty is returned. A clean node under a dirty parent is recomposed but
                // returns false to its own children.
                result = selfDirty;
            }
        }
        return result;
    }
}
