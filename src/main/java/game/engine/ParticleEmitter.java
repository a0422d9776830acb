/*
 * Draws a pool of sprite particles as textured quads cut from a frame atlas. Particle state lives
 * in parallel arrays sized by allocate, and order sets the sequence in which alive particles are
 * packed. uploadBuffers counts alive particles and, on request, rebuilds their positions, colors
 * and texture coordinates in that sequence; draw then renders them with the painter. Buffers are
 * filled and drawn only when RenderMode.mode is 1. A NodeStore node, created in the constructor
 * and deleted in finalize, supplies the model matrix and animation.
 */
package game.engine;

public class ParticleEmitter {
    public boolean visible = true;
    public float[] posX = null;
    public float[] posY = null;
    public float[] velocityY = null;
    public float[] scaleX = null;
    public float[] scaleY = null;
    public float[] angle = null;
    /**
     * Four floats per particle, stored at index × 4.
     */
    public float[] colors = null;
    public boolean[] alive = null;
    /**
     * Packing order as particle indices; allocate sets it to 0, 1, 2 and so on.
     */
    public int[] order = null;
    public int[] frame = null;

    protected int totalFrames = 1;
    private int columns = 1;
    protected float frameWidth = 0.0F;
    protected float frameHeight = 0.0F;
    protected float pivotX = 0.0F;
    protected float pivotY = 0.0F;
    protected float[] matrix = new float[16];
    protected int count = 0;
    protected int texture = 0;
    protected int blendMode = 3;
    protected int depthTest = 1;
    protected int wrapMode = 1;
    protected float uScale = 1.0F;
    protected float vScale = 1.0F;
    /**
     * Eight floats per particle, an x and y for each of four corners; fillQuads and fillUvs each
     * fill it and pass it to the vertex buffer before the other runs.
     */
    private float[] quadVerts = null;
    private float[] colorBuffer = null;
    private int liveCount = 0;
    protected MeshBuffer vertexBuffer = new MeshBuffer();
    private boolean dirty = true;
    /**
     * Lower bound, in particles, on the vertex buffer size that ensureCapacity requests.
     */
    private int capacity = 0x00000008;
    /**
     * Scales velocityY into a vertical offset when fillQuads builds corners.
     */
    private float time = 0.0F;
    private int nativeHandle = -1;
    Node nativeState = null;

    ParticleEmitter() {
        this.nativeHandle = NodeStore.allocNode();
        this.nativeState = new Node(this.nativeHandle);
        NodeStore.setType(this.nativeHandle, 2);
    }

    @Override
    protected void finalize() {
        NodeStore.deleteNode(this.nativeHandle);
    }

    public int getNativeHandle() {
        return this.nativeHandle;
    }

    public Node getNativeState() {
        return this.nativeState;
    }

    /**
     * Particles start not alive, on frame 0 with zero colors, at the origin with unit scale; any
     * earlier arrays are replaced.
     */
    protected void allocate(int count) {
        this.count = count;
        this.posX = new float[this.count];
        this.posY = new float[this.count];
        this.velocityY = new float[this.count];
        this.scaleX = new float[this.count];
        this.scaleY = new float[this.count];
        this.angle = new float[this.count];
        this.colors = new float[this.count * 4];
        this.frame = new int[this.count];
        this.alive = new boolean[this.count];
        this.order = new int[this.count];

        for (int i = 0; i < this.count; i++) {
            this.angle[i] = 0.0F;
            this.velocityY[i] = 0.0F;
            this.posY[i] = 0.0F;
            this.posX[i] = 0.0F;
            this.scaleY[i] = 1.0F;
            this.scaleX[i] = 1.0F;
            this.order[i] = i;
        }

        this.quadVerts = new float[this.count * 4 * 2];
        this.colorBuffer = new float[this.count * 4 * 4];
        this.ensureCapacity();
    }

    public void releaseTexture() {
        if (this.texture != -1) {
            TextureManager.releaseTexture(this.texture);
            this.texture = -1;
        }

        // Marks the buffer dirty, which makes ensureCapacity reallocate the vertex buffer when it
        // next runs.
        this.dirty = true;
    }

    public int getCount() {
        return this.count;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setPivot(float x, float y) {
        this.pivotX = x;
        this.pivotY = y;
    }

    public void setAtlas(int texture, int frameCount, int columns, int frameWidth, int frameHeight) {
        this.texture = texture;
        this.totalFrames = frameCount;
        this.columns = columns;
        int w = frameWidth;
        int h = frameHeight;
        // A zero frame width or height means the whole texture width or height.
        if (w == 0) {
            w = TextureManager.getWidth(texture);
        }

        if (h == 0) {
            h = TextureManager.getHeight(texture);
        }

        this.uScale = (float)w / TextureManager.getWidth(texture);
        this.vScale = (float)h / TextureManager.getHeight(texture);
        // Rows are frames over columns rounded up: 10 frames in 4 columns over a 256 by 192 region
        // give 3 rows and 64 by 64 frames; a 256-wide region of a 512-wide texture gives uScale
        // 0.5.
        this.frameWidth = (float)w / this.columns;
        this.frameHeight = (float)h / ((this.totalFrames - 1) / this.columns + 1);
    }

    public void setBlendMode(int mode) {
        this.blendMode = mode;
    }

    public void setDepthTest(int depthTest) {
        this.depthTest = depthTest;
    }

    public void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }

    private void ensureCapacity() {
        int required;
        switch (RenderMode.mode) {
            case 1:
                required = Math.max(this.capacity, this.count);
                // Reallocates when dirty, which is true from construction, or when count exceeds
                // capacity; a count of 5 requests 8 × 4 = 32 vertices.
                if (this.dirty || required > this.capacity) {
                    this.vertexBuffer.allocate(required * 4, 50, -1);
                }
            default:
        }
    }

    public void bind() {
        NodeStore.updateMatrix(this.nativeHandle);
    }

    public void uploadBuffers(boolean uploadQuads, boolean uploadColors, boolean uploadUvs) {
        // Counted afresh on each call; with no alive particle nothing is uploaded and draw does
        // nothing.
        this.liveCount = 0;

        for (int i = 0; i < this.count; i++) {
            if (this.alive[i]) {
                this.liveCount++;
            }
        }

        if (this.liveCount != 0) {
            switch (RenderMode.mode) {
                case 1:
                    if (uploadQuads) {
                        this.fillQuads();
                    }

                    if (uploadColors) {
                        this.fillColors();
                    }

                    if (uploadUvs) {
                        this.fillUvs();
                    }

                    this.vertexBuffer.uploadVertices(0, 0);
            }
        }
    }

    public void draw() {
        if (this.visible && this.liveCount != 0) {
            switch (RenderMode.mode) {
                case 1:
                    this.renderParticles();
            }
        }
    }

    private void fillQuads() {
        int vertexIndex = 0;

        for (int i = 0; i < this.count; i++) {
            int idx = this.order[i];
            if (this.alive[idx]) {
                // Angles are in degrees; 0.017453292 is π/180.
                float sin = MathUtil.sin(this.angle[idx] * 0.017453292F);
                float cos = MathUtil.cos(this.angle[idx] * 0.017453292F);
                float localX = -this.pivotX * this.scaleX[idx];
                float localY = -this.pivotY * this.scaleY[idx];
                // Vertical position is moved back by velocityY × time.
                float ty = this.posY[idx] - this.velocityY[idx] * this.time;
                // Floats 0 and 1 are the pivot-relative origin corner, 2 and 3 the right edge, 4
                // and 5 left and top, 6 and 7 right and top. With pivot (8,8), a 16 by 16 frame,
                // unit scale, no angle, time 0 and position (100,50), they come out (92,42),
                // (108,42), (92,58) and (108,58).
                this.quadVerts[vertexIndex * 8 + 0] = this.posX[idx] + localX * cos + localY * sin;
                this.quadVerts[vertexIndex * 8 + 1] = ty - localX * sin + localY * cos;
                float localRightX = (this.frameWidth - this.pivotX) * this.scaleX[idx];
                this.quadVerts[vertexIndex * 8 + 2] = this.posX[idx] + localRightX * cos + localY * sin;
                this.quadVerts[vertexIndex * 8 + 3] = ty - localRightX * sin + localY * cos;
                float localTopY = (this.frameHeight - this.pivotY) * this.scaleY[idx];
                this.quadVerts[vertexIndex * 8 + 6] = this.posX[idx] + localRightX * cos + localTopY * sin;
                this.quadVerts[vertexIndex * 8 + 7] = ty - localRightX * sin + localTopY * cos;
                float localLeftX = -this.pivotX * this.scaleX[idx];
                this.quadVerts[vertexIndex * 8 + 4] = this.posX[idx] + localLeftX * cos + localTopY * sin;
                this.quadVerts[vertexIndex * 8 + 5] = ty - localLeftX * sin + localTopY * cos;
                vertexIndex++;
            }
        }

        this.vertexBuffer.setPositions(this.quadVerts, 0, 0, this.liveCount * 4);
    }

    private void fillColors() {
        // When some particles are dead, alive colors are compacted in packing order so each lines
        // up with its quad.
        if (this.liveCount != this.count) {
            int out = 0;

            for (int i = 0; i < this.count; i++) {
                int idx = this.order[i];
                if (this.alive[idx]) {
                    this.colorBuffer[out * 4 + 0] = this.colors[idx * 4 + 0];
                    this.colorBuffer[out * 4 + 1] = this.colors[idx * 4 + 1];
                    this.colorBuffer[out * 4 + 2] = this.colors[idx * 4 + 2];
                    this.colorBuffer[out * 4 + 3] = this.colors[idx * 4 + 3];
                    out++;
                }
            }

            this.vertexBuffer.setColors(this.colorBuffer, 0, 0, this.liveCount);
        } else {
            // Every particle is alive, so colors only needs reordering to match the vertices.
            for (int i = 0; i < this.count; i++) {
                System.arraycopy(this.colors, this.order[i] * 4, this.colorBuffer, i * 4, 4);
            }

            this.vertexBuffer.setColors(this.colorBuffer, 0, 0, this.liveCount);
        }
    }

    private void fillUvs() {
        // u and v are the size of one atlas cell in texture coordinates, scaled to the used
        // region.
        float u = 1.0F / this.columns * this.uScale;
        float v = 1.0F / ((this.totalFrames - 1) / this.columns + 1) * this.vScale;
        int vertexIndex = 0;

        for (int i = 0; i < this.count; i++) {
            int idx = this.order[i];
            if (this.alive[idx]) {
                float tx = this.frame[idx] % this.columns;
                // Integer division gives the row before conversion: with 4 columns, frame 6 sits
                // in column 2, row 1.
                float ty = this.frame[idx] / this.columns;
                this.quadVerts[vertexIndex * 8 + 0] = tx * u;
                this.quadVerts[vertexIndex * 8 + 1] = ty * v;
                // Corners mirror the fillQuads layout, so each texture corner lands on its
                // matching position corner.
                this.quadVerts[vertexIndex * 8 + 6] = this.quadVerts[vertexIndex * 8 + 0] + u;
                this.quadVerts[vertexIndex * 8 + 7] = this.quadVerts[vertexIndex * 8 + 1] + v;
                this.quadVerts[vertexIndex * 8 + 2] = this.quadVerts[vertexIndex * 8 + 6];
                this.quadVerts[vertexIndex * 8 + 3] = this.quadVerts[vertexIndex * 8 + 1];
                this.quadVerts[vertexIndex * 8 + 4] = this.quadVerts[vertexIndex * 8 + 0];
                this.quadVerts[vertexIndex * 8 + 5] = this.quadVerts[vertexIndex * 8 + 7];
                vertexIndex++;
            }
        }

        this.vertexBuffer.setTexCoords(this.quadVerts, 0, 0, this.liveCount * 4);
    }

    private void renderParticles() {
        // Flushes pending sprites before changing painter state so they draw with the earlier
        // state.
        SpriteManager.flushBatch();
        this.bind();
        Config.painter.setDepthMode(this.depthTest);
        Config.painter.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Config.painter.bindTexture(this.texture, 0, false);
        Config.painter.setBlendMode(this.blendMode, this.wrapMode, false, true);
        // The model matrix is read from NodeStore.matrices at 16 floats per node, after bind has
        // refreshed it.
        Config.painter.loadModelMatrix(NodeStore.matrices, this.nativeHandle * 16);
        Config.painter.setExtraMatrix((float[])null, 0);
        // Two triangles per live quad.
        this.vertexBuffer.draw(0, this.liveCount * 2);
    }

    public void setSpeed(float delta) {
        // Advances the node's animations by delta.
        NodeStore.updateAnimations(this.nativeHandle, delta);
    }
}
