/*
 * Holds how a mesh is drawn: a shader, blend mode, depth flags and up to eight texture slots. load
 * and parse fill these from a "material" XML element, and apply pushes them to the painter. Slot
 * ids with bits in 983040 are reserved: they are resolved when apply runs and are not reference
 * counted. The static texelParams, advanced each frame by advanceTime, are shared by every
 * material.
 */
package game.engine;

import app.XmlIndex;

public class Material {
    /**
     * Lookup for reserved slot ids: the id's bits in mask 983040 (0xF0000), shifted right by 16,
     * give the index, so id 65536 reads entry 1.
     */
    private static int[] slotTextures = new int[8];
    /**
     * Sent as uniform 6 in apply: [0] and [1] are inverse screen width and height, [2] a slow
     * counter wrapping at 4, [3] a time counter wrapping at 64.
     */
    private static float[] texelParams = new float[4];
    private static float[] scratch = new float[4];
    private int[] slots = null;
    private boolean[] wrapFlags = new boolean[8];
    private int shaderId = -1;
    String name = null;
    private int bufferId = -1;
    private int blendMode = 3;
    private int blendFactor = 1;
    private boolean depthTest = true;
    private boolean depthWrite = true;

    public static void advanceTime(float delta) {
        texelParams[3] += delta;
        // Wraps by a single subtraction, so 63.5 plus a delta of 1 gives 0.5; a delta above 64
        // leaves the value past the limit until later calls.
        if (texelParams[3] > 64.0F) {
            texelParams[3] -= 64.0F;
        }

        texelParams[2] += 0.01F * delta;
        if (texelParams[2] > 4.0F) {
            texelParams[2] -= 4.0F;
        }

        texelParams[0] = 1.0F / Config.screenWidth;
        texelParams[1] = 1.0F / Config.screenHeight;
    }

    public Material() {
        this.slots = ArrayUtils.newIntArray(8, -1);
        this.bufferId = TweenPool.allocate();
    }

    @Override
    protected void finalize() {
        for(int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i] != -1) {
                TextureManager.releaseTexture(this.slots[i]);
            }
        }

    }

    public void setShader(int shaderRef) {
        this.shaderId = shaderRef;
    }

    public boolean load(String source) {
        boolean rv = false;
        XmlIndex xml = new XmlIndex();
        if (xml.loadFromSlot(source, 0)) {
            int docRoot = xml.getRootIndex();
            String rootTag = xml.getTagName2(docRoot);
            if (rootTag.equals("material")) {
                rv = this.parse(xml, docRoot);
            }
        }

        return rv;
    }

    public boolean parse(XmlIndex xml, int root) {
        this.setShader(DeviceUtils.findShader(xml.getAttribute2(root, "shaderref")));
        this.name = xml.getAttribute2(root, "name");
        this.blendMode = SceneContainer.parseConstant(xml.getAttribute2(root, "blendmode"), 3);
        this.depthTest = xml.getAttribute2(root, "ztest").equals("true");
        this.depthWrite = xml.getAttribute2(root, "zwrite").equals("true");
        int p = xml.getFirstChild(root);

        // The child at position i fills slot i, so the eight-entry slot arrays bound how many
        // children fit.
        for(int i = 0; p != -1; ++i) {
            String imageName = xml.getAttribute2(p, "img");
            boolean wrap = xml.getAttribute2(p, "wrap").equals("true");
            int tex = this.slotFromName(imageName);
            if (tex == -1) {
                // Names other than the two reserved ones load a texture, choosing the path variant
                // by whether density exceeds 0.5.
                tex = TextureManager.loadTexture(SceneContainer.resolveTexturePath(Config.density > 0.5F, imageName, (float[])null), false, 1, 1.0F);
            }

            this.setSlot(tex, i, wrap);
            p = xml.getNextSibling(p);
        }

        return true;
    }

    private int slotFromName(String name) {
        return name.equals("MAPGLOBAL_COMBINED_LIGHTMAP") ? 65536 : (name.equals("MAPGLOBAL_RENDERBUFFER") ? 262144 : -1);
    }

    public void setSlot(int textureId, int slot, boolean wrap) {
        // Reserved ids skip reference counting; a plain id releases the slot's previous texture
        // before retaining the new one.
        if ((983040 & textureId) == 0) {
            TextureManager.releaseTexture(this.slots[slot]);
            TextureManager.retainTexture(textureId);
        }

        this.slots[slot] = textureId;
        this.wrapFlags[slot] = wrap;
    }

    public void apply() {
        // Flushes pending sprites first so they draw with the state that was active before this
        // material.
        SpriteManager.flushBatch();
        Config.painter.useShader(this.shaderId);
        Config.painter.setDepthTest(this.depthTest);
        Config.painter.setDepthWrite(this.depthWrite);

        for(int i = 0; i < this.slots.length; ++i) {
            int slot = this.slots[i];
            if (slot != -1) {
                // Id 262144 binds the screen target instead of a stored texture; other reserved
                // ids resolve through slotTextures.
                if ((983040 & slot) != 0) {
                    switch(slot) {
                        case 262144:
                            bindScreenTarget(i);
                            continue;
                        default:
                            slot = slotTextures[(983040 & slot) >> 16];
                    }
                }

                Config.painter.bindTexture(slot, i, this.wrapFlags[i]);
            }
        }

        Config.painter.setUniform(6, texelParams[0], texelParams[1], texelParams[2], texelParams[3]);
        Config.painter.setBlendMode(this.blendMode, this.blendFactor, false, true);
    }

    public static void bindScreenTarget(int slot) {
        int t = Config.refraction.getTextureHandle();
        Config.painter.bindTexture(t, slot, false);
        // The scale is half the screen-to-texture size ratio, so a 1280-pixel screen on a
        // 2048-pixel texture gives 0.3125, sent as uniform 5.
        float rx = (float)Config.screenWidth / TextureManager.getWidth(t) * 0.5F;
        float ry = (float)Config.screenHeight / TextureManager.getHeight(t) * 0.5F;
        Config.painter.setUniform(5, rx, ry, 0.0F, 0.0F);
    }
}
