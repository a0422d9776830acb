/*
 * Holds a mesh read from a binary file together with an optional skeleton. load reads the whole
 * file and takes the counts from its header. It builds bind matrices from 12-float bone records
 * through temporary NodeStore nodes, then fills and uploads the vertex and index data. drawAll
 * draws the buffer as one range or frame by frame using frameStarts, and writeTo copies each
 * bone's rest pose into a Mat4Buffer.
 */
package game.engine;

import app.FileSlots;

public class ModelData {
    MeshBuffer vertexBuffer;
    /**
     * With the value 1 drawAll draws everything at once; any other value needs frameStarts to hold
     * one start per frame.
     */
    int frameCount;
    int[] frameStarts;
    int matrixCount;
    float[] matrices;
    /**
     * Raw bone records, 12 floats each: scale at 0 to 2, the value kept in parents at 3, rotation
     * angle and axis at 4 to 7, position at 8 to 10, parent record index at 11.
     */
    float[] frameData;
    int[] parents;

    public ModelData() {
        this.vertexBuffer = new MeshBuffer();
        this.frameCount = 1;
        this.frameStarts = null;
        this.matrixCount = 0;
        this.matrices = null;
        this.frameData = null;
        this.parents = null;
    }

    public void allocate(int vertexCount, int basicVertexCount, int triangleCount, int matrixCount) {
        this.matrixCount = matrixCount;
        this.vertexBuffer.allocate(vertexCount, basicVertexCount, triangleCount * 3);
        if (this.matrixCount > 0) {
            this.matrices = new float[this.matrixCount * 16];
        } else {
            this.matrices = null;
        }

    }

    public void drawAll() {
        int i;
        if (this.frameCount != 1) {
            for(i = 0; i < this.frameCount; ++i) {
                this.drawFrame(i);
            }
        } else {
            this.vertexBuffer.draw(0, this.vertexBuffer.getTriangleCount());
        }

    }

    public void drawFrame(int index) {
        int length;
        // The last frame runs to the end of the buffer: with starts {0, 30, 90} and
        // getTriangleCount() of 120, frame 1 draws 60 from 30 and frame 2 draws 30 from 90.
        if (index + 1 == this.frameStarts.length) {
            length = this.vertexBuffer.getTriangleCount() - this.frameStarts[index];
        } else {
            length = this.frameStarts[index + 1] - this.frameStarts[index];
        }

        this.vertexBuffer.draw(this.frameStarts[index], length);
    }

    public void load(String source) {
        int index = FileSlots.openFile(source, 0);
        int size = FileSlots.getSlotHandle(index);
        // Files whose size is below 16 are closed without loading anything.
        if (size < 16) {
            FileSlots.closeSlot(index);
        } else {
            byte[] buf = new byte[size];
            // Keeps reading until the buffer is full or a read returns zero or less.
            for (int off = 0, n; off < buf.length && (n = FileSlots.readSlot(index, buf, off, buf.length - off)) > 0; off += n) { }
            // Header of 16 ints (64 bytes): [1] vertex format (MeshBuffer), [2] vertices,
            // [3] floats per vertex, [4] triangles, [5] matrices.
            int[] np = EngineUtils.readInts(buf, 0, 4 * 4);
            this.allocate(np[2], np[1], np[4], np[5]);
            this.matrixCount = np[5];
            int offset;
            if (this.matrixCount > 0) {
                this.buildSkeleton(EngineUtils.readFloats(buf, 64, np[5] * 12));
            }

            // Vertex floats follow the header and bone records: with 3 bones they start at 3 × 12
            // × 4 + 64 = 208 bytes.
            offset = np[5] * 12 * 4 + 64;
            float[] positions = EngineUtils.readFloats(buf, offset, np[2] * np[3]);
            this.vertexBuffer.setVertices(positions, 0, np[2]);
            // Indices follow the vertex floats; 100 vertices of 8 floats put them 3200 bytes
            // further on.
            int[] indices = EngineUtils.readInts(buf, offset + 4 * np[2] * np[3], np[4] * 3);
            this.vertexBuffer.setIndices(indices);
            this.vertexBuffer.uploadIndices(0, 0);
            FileSlots.closeSlot(index);
        }

    }

    public int getParent(int index) {
        return (int)this.frameData[index * 12 + 11];
    }

    private void buildSkeleton(float[] p) {
        int i = 0;
        this.frameData = p;
        this.parents = ArrayUtils.newIntArray(this.matrixCount, -1);
        int[] indices = new int[this.matrixCount];
        // One Node wrapper is repointed with setIndex to write each new node in turn.
        Node referenceNode = new Node(0);

        int i1;
        for(i1 = 0; i1 < this.matrixCount; ++i1) {
            int offset = i1 * 12;
            indices[i1] = NodeStore.allocNode();
            referenceNode.setIndex(indices[i1]);
            referenceNode.setScaleX(p[offset + 0]);
            referenceNode.setScaleY(p[offset + 1]);
            referenceNode.setScaleZ(p[offset + 2]);
            referenceNode.setRotAngle(p[offset + 4]);
            referenceNode.setRotAxisX(p[offset + 5]);
            referenceNode.setRotAxisY(p[offset + 6]);
            referenceNode.setRotAxisZ(p[offset + 7]);
            referenceNode.setPosX(p[offset + 8]);
            referenceNode.setPosY(p[offset + 9]);
            referenceNode.setPosZ(p[offset + 10]);
            this.parents[i1] = (int)p[offset + 3];
        }

        // Linking runs as its own pass because a record may name a later parent, whose node must
        // already exist; a negative index leaves the node as a root.
        for(i1 = 0; i1 < this.matrixCount; ++i1) {
            int parentIndex = (int)p[i1 * 12 + 11];
            if (parentIndex >= 0) {
                NodeStore.setParent(indices[i1], indices[parentIndex]);
            } else {
                NodeStore.setParent(indices[i1], -1);
            }
        }

        for(; i < this.matrixCount; ++i) {
            NodeStore.updateMatrix(indices[i]);
        }

        this.copyMatrices(indices);
        // The temporary nodes are freed once their inverted matrices are copied out, 16 floats per
        // bone in record order.
        NodeStore.deleteNodes(indices);
    }

    public void copyMatrices(int[] pointers) {
        if (this.matrixCount != 0) {
            for(int i = 0; i < pointers.length; ++i) {
                int pointer = pointers[i];
                GlMath.invertMatrix(NodeStore.matrices, pointer * 16, this.matrices, i * 16);
            }
        }

    }

    public int getMatrixCount() {
        return this.matrixCount;
    }

    public float[] getMatrices() {
        return this.matrices;
    }

    public void writeTo(Mat4Buffer dest) {
        // Nothing is written unless the buffer holds exactly one entry per bone; position goes to
        // values 0 to 2, rotation to 4 to 7, scale to 8 to 10.
        if (dest.getCount() == this.matrixCount) {
            for(int i = 0; i < this.matrixCount; ++i) {
                int offset = i * 12;
                dest.setValue(i, 8, this.frameData[offset + 0]);
                dest.setValue(i, 9, this.frameData[offset + 1]);
                dest.setValue(i, 10, this.frameData[offset + 2]);
                dest.setValue(i, 4, this.frameData[offset + 4]);
                dest.setValue(i, 5, this.frameData[offset + 5]);
                dest.setValue(i, 6, this.frameData[offset + 6]);
                dest.setValue(i, 7, this.frameData[offset + 7]);
                dest.setValue(i, 0, this.frameData[offset + 8]);
                dest.setValue(i, 1, this.frameData[offset + 9]);
                dest.setValue(i, 2, this.frameData[offset + 10]);
            }
        }

    }
}
