/*
 * Builds a scene from a description file and keeps a table of the engine objects it creates.
 * loadFromPath picks the XML reader or the binary reader by the file extension. Either reader
 * first counts nodes per type to size every array. It then fills the shared scratch slot array
 * from each node's properties through propertyTable and hands it to createNode, which makes the
 * sprite, mesh, particle system, text, button or group and records a node slot. Each slot stores
 * the engine handle, a type code plus per-type index, a uid, a custom value and its parent slot
 * and bone. After a successful load, onStop links children to parents in NodeStore and updates
 * matrices, then the afterLoad hook runs; the static scratch array, byte buffer and string table
 * are shared by all instances.
 */
package game.engine;

import app.FairLock;
import app.FileSlots;
import app.XmlIndex;
import data.CryptoUtils;
import game.text.Messages;
import game.jewellustjrn.ParticleManager;

/**
 * Node slots are indices into the per-node arrays. Most public lookups take a slot, read
 * nodeTypes[slot] and use its low 16 bits as the index into the array for that node's type.
 */
public class SceneContainer {
    // name, value kind (1 = int, 2 = float, 3 = string), slot index, node type it applies to (0 = all), default
    private static final SpriteDef[] propertyTable = {
        new SpriteDef(null, 1, 0),
        new SpriteDef(null, 1, 1),
        new SpriteDef("uid", 1, 2),
        new SpriteDef("parent", 1, 3),
        new SpriteDef("px", 2, 4),
        new SpriteDef("py", 2, 5),
        new SpriteDef("pz", 2, 6),
        new SpriteDef("rx", 2, 7),
        new SpriteDef("ry", 2, 8),
        new SpriteDef("rz", 2, 9),
        new SpriteDef("rw", 2, 10),
        new SpriteDef("sx", 2, 11),
        new SpriteDef("sy", 2, 12),
        new SpriteDef("sz", 2, 13),
        new SpriteDef("controller", 1, 14),
        new SpriteDef("blendmode", 1, 15),
        new SpriteDef("filtering", 1, 16, 0, 1),
        new SpriteDef("userprops", 1, 17),
        new SpriteDef("parentbone", 1, 18, 0, -1),
        new SpriteDef("camid", 1, 19),
        new SpriteDef("pivx", 1, 20, 65536, 0),
        new SpriteDef("pivy", 1, 21, 65536, 0),
        new SpriteDef("frames_total", 1, 22, 65536, 1),
        new SpriteDef("frames_per_line", 1, 23, 65536, 1),
        new SpriteDef("tc_x", 1, 24, 65536, 0),
        new SpriteDef("tc_y", 1, 25, 65536, 0),
        new SpriteDef("tc_w", 1, 26, 65536, 0),
        new SpriteDef("tc_h", 1, 27, 65536, 0),
        new SpriteDef("resample", 1, 28, 65536, 0),
        new SpriteDef("unpremult", 1, 29, 65536, 0),
        new SpriteDef("sizex", 1, 30, 65536, 0),
        new SpriteDef("sizey", 1, 31, 65536, 0),
        new SpriteDef("texstorage", 1, 32, 65536, 1),
        new SpriteDef("color", 1, 33, 65536, -1),
        new SpriteDef("anim_fps", 1, 34, 65536, 1),
        new SpriteDef("anim_mode", 1, 35, 65536, 1),
        new SpriteDef("decal", 1, 36, 65536, 0),
        new SpriteDef("", 1, 37), new SpriteDef("", 1, 38),
        new SpriteDef("filename", 3, 39),
        new SpriteDef("filename_mtl", 3, 40),
        new SpriteDef("type", 1, 22, 196608, -1),
        new SpriteDef("pivx", 1, 20, 327680, 0),
        new SpriteDef("pivy", 1, 21, 327680, 0),
        new SpriteDef("color", 1, 33, 327680, -1),
        new SpriteDef("align", 1, 22, 327680, 0),
        new SpriteDef("align", 1, 22, 262144, 0),
        new SpriteDef("filename_patterntexture", 3, 40, 262144, -1),
        new SpriteDef("shadow_color", 1, 31, 262144, 0),
        new SpriteDef("shadow_size", 1, 26, 262144, 0),
        new SpriteDef("max_width", 1, 27, 262144, 0),
        new SpriteDef("shadow_biasx", 1, 20, 262144, 0),
        new SpriteDef("shadow_biasy", 1, 21, 262144, 0),
        new SpriteDef("color", 1, 33, 262144, -1),
        new SpriteDef("font_size", 1, 30, 262144, 10),
        new SpriteDef("childrenNum_BIN", 1, 24, 458752, 0),
        new SpriteDef("sortbyz", 1, 25, 458752, 0),
        new SpriteDef("offsettrack", 1, 41, 65536, 0),
        new SpriteDef("", 1, 42), new SpriteDef("", 1, 43) };

    // node type codes; a node's type entry keeps the per-type array index in its low 16 bits
    private static final SpriteDef[] typeTable = {
        new SpriteDef("sprite", 65536, 0),
        new SpriteDef("scmesh", 131072, 0),
        new SpriteDef("psys", 196608, 0),
        new SpriteDef("rastertext", 262144, 0),
        new SpriteDef("text", 327680, 0),
        new SpriteDef("guibutton", 393216, 0),
        new SpriteDef("group", 458752, 0) };
    /**
     * One reusable value per property slot; 44 covers the slot indices 0 to 43 that propertyTable
     * uses, and onStart fills it on first use. Every node read overwrites it, and slots whose
     * table entries are gated to another node type keep the previous node's values.
     */
    private static TaggedValue[] scratchNodes = new TaggedValue[44];
    /**
     * Symbolic names that parseConstant accepts in integer properties in place of numbers,
     * compared exactly before numeric parsing is tried; the second argument is the value returned.
     */
    private static SpriteDef[] constantTable = {
        new SpriteDef("BM_COPY", 0, 0),
        new SpriteDef("BM_ADD", 1, 0),
        new SpriteDef("BM_MODULATE", 2, 0),
        new SpriteDef("BM_ALPHA", 3, 0),
        new SpriteDef("BM_MODULATE2X", 4, 0),
        new SpriteDef("BM_DISPLACE_ABLEND", 5, 0),
        new SpriteDef("FLT_POINT", 0, 0),
        new SpriteDef("FLT_LINEAR", 1, 0),
        new SpriteDef("LEFT", 0, 0),
        new SpriteDef("CENTER", 1, 0),
        new SpriteDef("RIGHT", 2, 0),
        new SpriteDef("CTRL_SxyzRquatPxyz", 1, 0),
        new SpriteDef("CTRL_SxyRzPxyz", 2, 0),
        new SpriteDef("CTRL_SxyDxPxyz", 3, 0),
        new SpriteDef("PSYS_SPARKLES", 1, -1) };
    /**
     * String table of the last binary file parsed; readString maps a string reference from a
     * record to an entry here.
     */
    private static String[] strings = null;
    /**
     * Buffer that readInt, readFloat and readString read from; set by readNodeBinary and
     * parseBinary.
     */
    private static byte[] data = null;
    private static final int[] typeOffsets = { 65536, 131072, 196608, 262144, 327680, 393216, 458752 };
    public static boolean enabled = true;

    /**
     * Per-type arrays, each indexed by the low 16 bits of a node's nodeTypes entry; spriteIndex,
     * meshIndex and particleIndex hold ids from SpriteManager, SlotTable and ParticleManager.
     */
    public int[] spriteIndex = null;
    public int[] meshIndex = null;
    public int[] particleIndex = null;
    public BitmapText[] textIndex = null;
    public TextLabel[] rasterTexts = null;
    public InputSlot[] guiButtons = null;
    public SpriteGroup[] groups = null;

    /**
     * Per-slot arrays sized by allocateArrays to the total node count: nodeHandles holds the
     * engine handle, and nodeTypes holds the type code plus the per-type index, e.g. 65536 + 2 for
     * the third sprite.
     */
    protected int[] nodeHandles = null;
    protected int[] nodeTypes = null;
    /**
     * uid property per slot, searched by findNodeIndex and getChildIndices.
     */
    private int[] nodeUids = null;
    /**
     * Slot indices of top-level nodes in read order; rootCount says how many entries the readers
     * filled.
     */
    protected int[] rootNodes = null;
    private int[] nodeSkip = null;
    /**
     * camid property per slot, read and written through getCustomValue and setCustomValue.
     */
    private int[] nodeCustom = null;
    /**
     * Integer lists per sprite index, taken from the offsettrack attribute in XML or from the ints
     * that follow a binary sprite record.
     */
    private int[][] userProps = null;

    private String containerPath = null;

    protected boolean loaded = false;

    /**
     * Per-instance lock held by loadFromPath from before reading until after the post-load steps.
     */
    private FairLock cache = new FairLock();

    private String prefix = "";
    private boolean[] visibleFlags = null;
    /**
     * Parent node slot per slot from the parent property, with -1 meaning none, which onStop
     * skips; parentBone names a bone of the parent mesh to attach to instead.
     */
    private int[] parentIndex = null;
    private int[] parentBone = null;
    /**
     * First 16 ints of a binary file: header[1] is the string count, header[2] the byte offset of
     * the first node record and header[4] the number of node records.
     */
    private int[] header = null;
    private boolean isXml = true;
    private int unusedCount = 0;
    private int nodeCount = 0;
    private int spriteCount = 0;
    private int meshCount = 0;
    private int particleCount = 0;
    private int rasterCount = 0;
    private int textCount = 0;
    private int guiCount = 0;
    private int groupCount = 0;
    protected int rootCount = 0;

    /**
     * Fills slots from one XML element. The tag name picks the type code, which is 0 when no
     * typeTable name matches. Every named propertyTable entry whose gate is 0 or equals that type
     * then writes its attribute into its slot as an int, float or string. Integer values go
     * through parseConstant, so names like BM_ADD are accepted. A group also gets its XML child
     * count in slot 24, the slot the binary format names childrenNum_BIN.
     */
    public static void readNodeXml(XmlIndex xml, int node, TaggedValue[] slots) {
        String tag = xml.getTagName2(node);
        slots[1].intValue = 0;
        // The slot 41 string carries the offsettrack attribute; createNode parses it into the
        // sprite's userProps only when it is non-null.
        slots[41].stringValue = null;

        for (int i = 0; i < typeTable.length; i++) {
            if (typeTable[i].name.equals(tag)) {
                slots[1].intValue = typeTable[i].code;
                break;
            }
        }
        slots[3].intValue = -1;

        for (int i = 0; i < propertyTable.length; i++) {
            SpriteDef def = propertyTable[i];
            if (def.name != null) {
                TaggedValue slot = slots[def.index];

                String attr = xml.getAttribute2(node, def.name);

                // Several entries share a slot index under different gates. For example, slot 22
                // is frames_total for sprites, type for particle systems and align for both text
                // kinds, so the gate decides what a slot means for this node.
                if (def.gate == 0 || def.gate == slots[1].intValue) {
                    switch (def.code) {
                        case 1:
                            slot.intValue = parseConstant(attr, def.fallback); break;
                        case 2: slot.floatValue = EngineUtils.parseFloatOr(attr, (float) def.fallback); break;
                        case 3: slot.stringValue = attr; break;
                    }

                    // Only an attribute longer than one character is kept as the offsettrack
                    // string; shorter ones leave it null, so createNode builds no userProps.
                    if (def.index == 41 && attr.length() > 1) {
                        slots[41].stringValue = attr;
                    }
                }
            }
        }

        if (slots[1].intValue == 458752) {
            slots[24].intValue = xml.getChildCount(node);
        }
    }

    /**
     * Fills slots from a fixed binary record at pos, where slot i is the 4-byte value at pos + 4 *
     * i; for example, the type code is at pos + 4 and childrenNum_BIN at pos + 96. Gating works as
     * in the XML reader, so only entries with gate 0 or this node's type are read. Strings are
     * references into the static string table.
     */
    public static void readNodeBinary(byte[] rawData, int pos, TaggedValue[] slots) {
        // Kept in the static buffer because readInt, readFloat and readString take only offsets.
        data = rawData;

        slots[1].intValue = readInt(pos, 1);
        slots[3].intValue = -1;
        // Slot 41 is read only for sprites, because offsettrack is gated to them; the zero here
        // keeps parseBinary from reading user props after any other node type.
        slots[41].intValue = 0;
        slots[41].stringValue = null;

        for (int i = 0; i < propertyTable.length; i++) {
            SpriteDef def = propertyTable[i];
            if (def.name != null) {
                TaggedValue slot = slots[def.index];
                if (def.gate == 0 || def.gate == slots[1].intValue) {
                    switch (def.code) { case 1:
                            slot.intValue = readInt(pos, def.index); break;
                        case 2: slot.floatValue = readFloat(pos, def.index); break;
                        case 3: slot.stringValue = readString(pos, def.index); break; }
                }
            }
        }
    }

    /**
     * Returns the value of a matching constantTable name, otherwise what EngineUtils.parseIntOr
     * gives for the text with the fallback.
     */
    public static int parseConstant(String text, int fallback) {
        for (int i = 0; i < constantTable.length; i++) {
            if (constantTable[i].name.equals(text)) {
                return constantTable[i].code;
            }
        }
        return EngineUtils.parseIntOr(text, fallback);
    }

    /**
     * Creates the 44 scratch values on the first node read; later calls find slot 0 set and do
     * nothing.
     */
    private static void onStart() {
        if (scratchNodes[0] == null)
        {
            for (int i = 0; i < scratchNodes.length; i++) {
                scratchNodes[i] = new TaggedValue();
            }
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Hook for subclasses, called by loadFromPath after parents are linked and before loaded is
     * set.
     */
    public void afterLoad() {}

    /**
     * Takes a node slot, not an engine handle: the low 16 bits of its nodeTypes entry index
     * spriteIndex, so the entry 65538 gives spriteIndex[2]. The typed getters below work the same
     * way on their own arrays and only fit a slot of the matching type.
     */
    public int getSpriteIndex(int handle) {
        return this.spriteIndex[this.nodeTypes[handle] & 0xFFFF];
    }

    /**
     * Looks up the SlotTable entry whose id createNode stored for this mesh node.
     */
    public BoneRig getMesh(int handle) {
        return SlotTable.getSlot(this.meshIndex[this.nodeTypes[handle] & 0xFFFF]);
    }

    public int getParticleIndex(int handle) {
        return this.particleIndex[this.nodeTypes[handle] & 0xFFFF];
    }

    public TextLabel getRasterText(int handle) {
        return this.rasterTexts[this.nodeTypes[handle] & 0xFFFF];
    }

    public BitmapText getText(int handle) {
        return this.textIndex[this.nodeTypes[handle] & 0xFFFF];
    }

    public SpriteGroup getGroup(int handle) {
        return this.groups[this.nodeTypes[handle] & 0xFFFF];
    }

    /**
     * The engine handle createNode recorded for the slot: a sprite handle, mesh root index,
     * particle handle, text texture id or native handle, or group world id.
     */
    public int getNodeHandle(int handle) {
        return this.nodeHandles[handle];
    }

    // Other names the callers use for the lookups above, all by node slot.
    public int getSpriteHandle(int slot) { return getSpriteIndex(slot); }
    public int spriteHandle(int slot) { return getSpriteIndex(slot); }
    public int sprite(int slot) { return getSpriteIndex(slot); }
    public int getSprite(int slot) { return getSpriteIndex(slot); }
    public int findSprite(int slot) { return getSpriteIndex(slot); }
    public int spriteIdOf(int slot) { return getSpriteIndex(slot); }
    public int getSpriteId(int slot) { return getSpriteIndex(slot); }
    public int loadMosaic(int slot) { return getSpriteIndex(slot); }
    public int getHandle(int slot) { return getNodeHandle(slot); }
    public int getIndex(int slot) { return getNodeHandle(slot); }
    public int nodeHandle(int slot) { return getNodeHandle(slot); }
    public int nodeIndex(int slot) { return getNodeHandle(slot); }
    public int layerHandle(int slot) { return getNodeHandle(slot); }
    public int getNodeId(int slot) { return getNodeHandle(slot); }
    public TextLabel getLabel(int slot) { return getRasterText(slot); }
    public TextLabel getTextLabel(int slot) { return getRasterText(slot); }
    public TextLabel getElement(int slot) { return getRasterText(slot); }
    public TextLabel textNode(int slot) { return getRasterText(slot); }
    public TextLabel textBox(int slot) { return getRasterText(slot); }
    public TextLabel getTextElement(int slot) { return getRasterText(slot); }
    public TextLabel getTextNode(int slot) { return getRasterText(slot); }
    public BitmapText getCounterLabel(int slot) { return getText(slot); }
    public BitmapText counter(int slot) { return getText(slot); }
    public BitmapText numberBox(int slot) { return getText(slot); }
    public BitmapText labelNode(int slot) { return getText(slot); }
    public BitmapText getCounter(int slot) { return getText(slot); }
    public SpriteGroup getSpriteGroup(int slot) { return getGroup(slot); }
    public SpriteGroup group(int slot) { return getGroup(slot); }
    public SpriteGroup loadGroup(int slot) { return getGroup(slot); }
    public int findNode(int uid) { return findNodeIndex(uid); }
    public int findSpriteTag(int uid) { return findNodeIndex(uid); }
    public void setVisible(int slot, boolean b) { setNodeEnabled(slot, b); }
    public void setShown(int slot, boolean b) { setNodeEnabled(slot, b); }
    public void setItemVisible(int slot, boolean b) { setNodeEnabled(slot, b); }
    public void setElementVisible(int slot, boolean b) { setNodeEnabled(slot, b); }
    public void setGroupEnabled(int slot, boolean b) { setNodeEnabled(slot, b); }

    /** Number of node slots created; slots run from 0 to getNodeCount() - 1. */
    public int getNodeCount() {
        return this.nodeCount;
    }

    /** The i-th node slot in creation order. */
    public int getNodeAt(int i) {
        return i;
    }

    /** Sprite of a slot, or -1 when the slot is -1 (a uid lookup that found nothing). */
    public int nodeSprite(int slot) {
        return (slot == -1) ? -1 : getSpriteIndex(slot);
    }

    /** Sets the alignment (0 left, 1 centre, 2 right) of a raster text node. */
    public void setLabelAlign(int slot, int align) {
        TextLabel label = getRasterText(slot);
        label.setLayout(label.getPaintScale(), label.getGlyphCount(), align);
        label.setTextAndUpdate(label.getLabel());
    }

    /**
     * Maps a uid to a node slot through ArrayUtils.indexOf on nodeUids; allocated but unfilled
     * slots hold uid -1.
     */
    public int findNodeIndex(int uid) {
        return ArrayUtils.indexOf(this.nodeUids, uid);
    }

    public int getNodeUid(int index) {
        return this.nodeUids[index];
    }

    /**
     * Collects every slot whose uid equals the given one, in slot order. A counting pass sizes the
     * array and a second pass fills it; the result is null when nothing matches. Passing -1 also
     * matches slots that were allocated but never filled.
     */
    public final int[] getChildIndices(int uid) {
        int count = 0;
        for (int i = 0; i < this.nodeUids.length; i++) {
            if (this.nodeUids[i] == uid) {
                count++;
            }
        }
        if (count == 0) return null;

        int[] children = ArrayUtils.newIntArray(count, -1);
        for (int n = 0, j = 0; n < this.nodeUids.length; n++) {
            if (this.nodeUids[n] == uid) {
                children[j] = n;
                j++;
            }
        }
        return children;
    }

    /**
     * Collects the engine handles of slots whose NodeStore parent is the given handle, counting
     * first and then filling. Unlike getChildIndices, it returns an empty array rather than null
     * when nothing matches, and the result depends on the links onStop set.
     */
    public final int[] getChildHandles(int handle) {
        int count = 0;
        for (int i = 0; i < this.nodeHandles.length; i++) {
            if (NodeStore.getParent(this.nodeHandles[i]) == handle) {
                count++;
            }
        }
        int[] children = ArrayUtils.newIntArray(count, -1);
        for (int n = 0, j = 0; n < this.nodeHandles.length; n++) {
            if (NodeStore.getParent(this.nodeHandles[n]) == handle) {
                children[j] = this.nodeHandles[n];
                j++;
            }
        }
        return children;
    }

    /**
     * Keeps only the type code bits, e.g. 458752 for a group, and drops the per-type index held in
     * the low 16 bits.
     */
    public final int getNodeType(int index) {
        return this.nodeTypes[index] & 0xFF0000;
    }

    /**
     * Returns the allocated length of rootNodes, which comes from the pre-count, while rootCount
     * holds how many entries the readers filled; entries past rootCount stay 0.
     */
    public final int getRootCount() {
        return this.rootNodes.length;
    }

    public final int getRootNode(int i) {
        return this.rootNodes[i];
    }

    public int getCustomValue(int index) {
        return this.nodeCustom[index];
    }

    public void setCustomValue(int index, int a) {
        this.nodeCustom[index] = a;
    }

    /**
     * Switches one node on or off in the subsystem that owns it, chosen by the slot's type code. A
     * sprite whose stored index is negative is left alone; particle systems get the flag through
     * setPaused and buttons through setActive. Slots never filled have type 0 and match no case.
     */
    public void setNodeEnabled(int handle, boolean b) {
        int type = this.nodeTypes[handle];
        int index = type & 0xFFFF;

        switch (type & 0xFF0000) {
            case 65536:
                if (this.spriteIndex[index] >= 0) {
                    SpriteManager.visible[this.spriteIndex[index]] = b;
                }
                break;
            case 131072:
                SlotTable.getSlot(this.meshIndex[index]).visible = b;
                break;
            case 196608:
                ParticleManager.instance.setPaused(this.particleIndex[index], b);
                break;
            case 262144:
                this.rasterTexts[index].visible = b;
                break;
            case 327680:
                this.textIndex[index].visible = b;
                break;
            case 393216:
                this.guiButtons[index].setActive(b);
                break;
            case 458752:
                this.groups[index].visible = b;
                break;
        }
    }

    /**
     * Loads the scene at path and returns whether it worked. The text after the last dot chooses
     * the format: "xml" in any case goes to loadXml, anything else to loadFile, and a path without
     * a dot is compared whole. An exception from loadXml is caught and counts as a failure, which
     * is logged. On success, parents are linked, afterLoad runs, loaded is set and
     * FileSlots.collectGarbage is called, all while the instance lock is held.
     */
    public boolean loadFromPath(String path) {
        boolean success = false;
        this.containerPath = path;
        String ext = path.substring(path.lastIndexOf('.') + 1);

        this.cache.acquire();

        this.isXml = ext.equalsIgnoreCase("xml");
        if (this.isXml) {
            try {
                success = loadXml(path);
            } catch (Exception exception) {}
        }
        else {

            success = loadFile(path);
        }

        if (!success) {
            FileSlots.logError("BaseResContainer: Error loading " + path);
        } else {
            // Parent links refer to node slots, so they are set only after the reader has created
            // every node.
            onStop();
            afterLoad();
            this.loaded = true;

            FileSlots.collectGarbage();
        }
        this.cache.release();

        return success;
    }

    /**
     * Releases the engine object behind each allocated slot through the subsystem that owns it,
     * then clears loaded. The loop covers the full nodeHandles length; unfilled slots have type
     * code 0 and reach no case. The arrays keep their old contents afterwards.
     */
    public void unloadNodes() {
        for (int i = 0; i < this.nodeHandles.length; i++) {

            int type = this.nodeTypes[i];
            int index = type & 0xFFFF;

            if ((type & 0xFF0000) == 458752 || this.nodeSkip[i] == -1)
            {
                switch (type & 0xFF0000) {
                    case 65536:
                        SpriteManager.deleteSprite(this.spriteIndex[index]);
                        break;
                    case 131072:
                        SlotTable.removeSlot(this.meshIndex[index]);
                        break;
                    case 196608:
                        ParticleManager.instance.release(this.particleIndex[index]);
                        break;
                    case 262144:
                        this.rasterTexts[index].release();
                        break;
                    case 327680:
                        this.textIndex[index].releaseTexture();
                        break;
                    case 393216:
                        this.guiButtons[index].cancel();
                        break;
                    case 458752:
                        this.groups[index].dispose();
                        break;
                }
            }
        }
        this.loaded = false;
    }

    /**
     * Decodes a file buffer whose last 20 bytes are a digest of the decoded payload. The key comes
     * from the path's base name and extension: for "data/scenes/level1.bin" these are "level1" and
     * "bin". The first length - 20 bytes are decoded, a digest of them is compared with the stored
     * 20 bytes, and on a match a copy without the trailer is returned. A mismatch, a null path or
     * a null buffer gives null.
     */
    public byte[] unwrapSigned(String path, byte[] encrypted) {
        byte[] decrypted = null;
        if (encrypted == null || path == null) return null;

        String name = "";
        int dot = path.lastIndexOf('.');
        if (dot != -1) {
            name = path.substring(dot + 1);
            path = path.substring(0, dot);
        }

        int slash = path.lastIndexOf('/');
        if (slash != -1) {
            path = path.substring(slash + 1);
        }
        // the last 20 bytes hold the digest of the decoded payload
        byte[] hash = new byte[20];

        ArrayUtils.copyBytes(encrypted, encrypted.length - 20, hash, 0, 20);
        // The digest and the copy below read this same array after the call, so they work on
        // whatever decrypt leaves in it.
        EngineUtils.decrypt(encrypted, CryptoUtils.concat(new byte[][] { EngineUtils.nameBytes(path, name), EngineUtils.booleanBytes(true) }), encrypted.length - 20);

        byte[] checksum = CryptoUtils.digest(encrypted, 0, encrypted.length - 20);

        if (CryptoUtils.regionMatches(hash, 0, checksum, 0, 20)) {
            decrypted = new byte[encrypted.length - 20];
            ArrayUtils.copyBytes(encrypted, 0, decrypted, 0, encrypted.length - 20);
        }

        return decrypted;
    }

    /**
     * Reads the file through FileSlots, unwraps it and parses it from offset 0; a failed digest
     * check gives false.
     */
    public boolean loadFile(String path) {
        byte[] file = FileSlots.readFile(path, 0);

        file = unwrapSigned(path, file);
        return (file != null) ?
            parseBinary(file, 0) :
            false;
    }

    /**
     * Reads slot idx of the record at pos, the 4-byte int at pos + 4 * idx in the static buffer;
     * for example, idx 3 reads pos + 12.
     */
    private static int readInt(int pos, int idx) {
        return EngineUtils.readInt32(data, idx * 4 + pos);
    }

    private static float readFloat(int pos, int idx) {
        return EngineUtils.readFloat32(data, idx * 4 + pos);
    }

    /**
     * Reads a string reference from the record and returns that string table entry, or an empty
     * string for a reference outside the table such as -1.
     */
    private static String readString(int pos, int idx) {
        int ref = EngineUtils.readInt32(data, idx * 4 + pos);
        return (ref < 0 || ref >= strings.length) ?
            "" : strings[ref];
    }

    /**
     * Parses a decoded scene file. The string table follows the 64-byte header of 16 ints;
     * header[2] gives where node records start and header[4] how many there are. Each record
     * begins with its byte size, so records are stepped over by that size whether or not a node
     * was made. buildIndexCounts sizes all arrays before any node is created, and the method
     * returns true on every path.
     */
    public boolean parseBinary(byte[] rawData, int baseOffset) {
        data = rawData;
        this.header = EngineUtils.readIntArray(rawData, baseOffset + 0, 16);

        int pos = baseOffset + 64;

        // Each string is a 4-byte length followed by that many bytes, the last of which is
        // dropped; a length of 6 gives 5 characters and moves pos on by 10.
        strings = new String[this.header[1]];
        for (int i = 0; i < this.header[1]; i++) {
            int len = readInt(pos, 0);
            strings[i] = new String(rawData, pos + 4, len - 1);
            pos += len + 4;
        }

        int nodesStart = this.header[2];
        buildIndexCounts(rawData, nodesStart);

        int totalNodes = this.header[4];
        // remainingSkip counts the records still belonging to the current group, currentGroup is
        // passed to createNode for them, and skipRoot is the group's record index, which serves as
        // the base for their relative parent index.
        int remainingSkip = 0;
        int skipRoot = -1;
        SpriteGroup currentGroup = null;

        for (int n = 0; n < totalNodes; n++) {
            int nodeSize = readInt(nodesStart, 0);
            int nodeId = readBinaryNode(rawData, nodesStart, currentGroup, skipRoot);
            TaggedValue[] slots = scratchNodes;

            // A record that produced no node is skipped and does not count towards the current
            // group.
            if (nodeId == -1) {
                nodesStart += nodeSize;
            } else {
                // A node outside any group is a root. A group node itself is also a root, because
                // this check runs before its own child count is taken below.
                if (remainingSkip == 0) {
                    this.rootNodes[this.rootCount] = nodeId;
                    this.nodeSkip[this.rootCount] = -1;
                    this.rootCount++;
                } else if (--remainingSkip <= 0) {
                    currentGroup = null;
                    skipRoot = -1;
                    this.nodeSkip[this.rootCount] = -1;
                }

                int nodeType = this.nodeTypes[nodeId] & 0xFF0000;
                int nodeIndex = this.nodeTypes[nodeId] & 0xFFFF;
                if (nodeType == 458752) {
                    // the following nodes belong to this group
                    currentGroup = this.groups[nodeIndex];
                    // With a group at record 5 holding 3 children, records 6 to 8 are read with
                    // this group and level 5; after record 8, remainingSkip reaches 0 and the
                    // group is cleared.
                    remainingSkip = currentGroup.getSpriteCount();
                    skipRoot = n;
                }

                // User props follow the 44 fixed slots, 176 bytes into the record, and slots still
                // holds this node's values because readBinaryNode just filled it. Only sprites can
                // have a non-zero count here, so nodeIndex is a sprite index that fits userProps.
                int curPos = nodesStart + 176;
                if (slots[41].intValue > 0) {
                    this.userProps[nodeIndex] = EngineUtils.readIntArray(rawData, curPos, slots[41].intValue);
                    curPos += slots[41].intValue * 4;
                }
                // onNodeRead gets the offset just past the user props, so a subclass can read
                // further data from the record.
                nodesStart += nodeSize;
                onNodeRead(rawData, nodeId, curPos);
            }
        }
        // Any bytes left after the last record go to the onTrailer hook.
        if (nodesStart < rawData.length) {
            onTrailer(rawData, nodesStart);
        }
        return true;
    }

    /**
     * Empty hook for subclasses, run once for each node created from a binary record, with its
     * slot.
     */
    protected void onNodeRead(byte[] data, int node, int pos) {}

    protected void onTrailer(byte[] data, int pos) {}

    /**
     * Sizes the arrays from two passes over the records: one tallies node types in typeTable
     * order, the other counts roots with group child counts applied.
     */
    private void buildIndexCounts(byte[] rawData, int nodesStart) {
        int[] types = ArrayUtils.newIntArray(typeTable.length, 0);

        countNodes(rawData, nodesStart, types, true);
        int rootCount = countNodes(rawData, nodesStart, null, false);

        allocateArrays(types, rootCount);
    }

    /**
     * Walks every record by its size. With count true it only tallies types, and every record
     * looks like a root, so callers ignore that result. With count false, a group's
     * childrenNum_BIN value is loaded into remainingChildren; the group uses one step itself and
     * its last child is counted instead. A group with 2 children followed by those 2 records
     * therefore adds exactly 1, as one root per group would.
     */
    private int countNodes(byte[] rawData, int nodesStart, int[] types, boolean count) {
        int rootCount = 0;
        int nodesCount = this.header[4];

        if (nodesCount != 0) {
            int remainingChildren = 0;
            rootCount = 0;

            for (int i = 0; i < nodesCount; i++) {
                int nodeSize = readInt(nodesStart, 0);
                int nodeType = readInt(nodesStart, 1);

                for (int n = 0; n < typeTable.length; n++) {
                    if (typeTable[n].code == nodeType) {
                        if (types != null) {
                            types[n] = types[n] + 1;
                        }
                        break;
                    }
                }
                if (nodeType == 458752 && !count) {
                    remainingChildren = readInt(nodesStart, 24);
                }
                if (remainingChildren == 0) {
                    rootCount++;
                } else {
                    remainingChildren--;
                }
                nodesStart += nodeSize;
            }
        }
        return rootCount;
    }

    /**
     * Reads the XML scene: it counts and allocates first, then creates each top-level element as a
     * root and, for a group, its direct children. It returns false only when XmlIndex cannot load
     * the file.
     */
    public boolean loadXml(String path) {
        boolean failed = false;
        XmlIndex xml = new XmlIndex();
        if (xml.loadFromSlot(path, 0)) {

            countXmlByType(xml);

            int cnt = xml.getChildCount(xml.getRootIndex());
            int curNode = xml.getFirstChild(xml.getRootIndex());

            for (int i = 0; i < cnt; i++) {
                int nodeId = readXmlNode(xml, curNode, null, -1);
                if (nodeId != -1) {
                    this.rootNodes[this.rootCount] = nodeId;
                    this.rootCount++;
                }

                // nodeId is a node slot, its type code is kept in nodeTypes
                if (nodeId != -1 && (this.nodeTypes[nodeId] & 0xFF0000) == 458752) {
                    readXmlChildren(xml, curNode, this.nodeTypes[nodeId] & 0xFFFF);
                }

                curNode = xml.getNextSibling(curNode);
            }

            return true;
        }
        return failed;
    }

    /**
     * Creates the direct children of a group element with that group attached and does not descend
     * further. level is the slot of the group just created, nodeCount - 1, so in createNode a
     * child whose parent attribute equals that slot gets -1 and the next slot gets 0.
     */
    private void readXmlChildren(XmlIndex xml, int node, int groupNode) {
        int nodesCount = xml.getChildCount(node);
        int curNode = xml.getFirstChild(node);

        int parentLevel = this.nodeCount - 1;

        for (int n = 0; n < nodesCount; n++) {

            readXmlNode(xml, curNode, this.groups[groupNode], parentLevel);

            curNode = xml.getNextSibling(curNode);
        }
    }

    /**
     * Turns parentIndex into NodeStore links. The parent is the handle of the parent slot or, when
     * a bone index is set and the parent slot's mesh lookup is non-null, that mesh's bone id; a
     * resulting parent of -1 leaves the node unlinked. Matrices are updated only after all links
     * are made.
     */
    private void onStop() {
        if (this.nodeCount == 0) {
            return;
        }

        for (int i = 0; i < this.nodeCount; i++) {
            int curNode = this.nodeHandles[i];
            int parent = this.parentIndex[i];

            if (parent == -1) {
                continue;
            }

            int parentNode = this.nodeHandles[parent];

            // attach to a bone of the parent mesh when one is given
            if (this.parentBone[i] != -1 &&
                getMesh(parent) != null) {
                parentNode = getMesh(parent).getBoneId(this.parentBone[i]);
            }

            if (parentNode != -1) {
                NodeStore.setParent(curNode, parentNode);
            }
        }
        for (int j = 0; j < this.nodeHandles.length; j++) {
            NodeStore.updateMatrix(this.nodeHandles[j]);
        }
    }

    /**
     * Both readers share createNode through the scratch slots, which onStart makes sure exist; the
     * result is the new node slot or -1.
     */
    public int readXmlNode(XmlIndex xml, int node, SpriteGroup group, int level) {
        onStart();
        readNodeXml(xml, node, scratchNodes);
        return createNode(scratchNodes, group, level);
    }

    public int readBinaryNode(byte[] rawData, int pos, SpriteGroup group, int level) {
        onStart();
        readNodeBinary(rawData, pos, scratchNodes);
        return createNode(scratchNodes, group, level);
    }

    /**
     * Creates the engine object for the node in the slots and registers it in its per-type array.
     * When it got a handle, it also records it in a new node slot, adds it to group if one is
     * given and sets its transform. arrayEntryID is the type code plus the index in that type's
     * array. The return is the new slot, or -1 when no handle came back, as for an unknown type
     * code.
     */
    public int createNode(TaggedValue[] node, SpriteGroup group, int level) {
        int arrayEntryID = 0;
        int type = node[1].intValue;
        int handle = -1;
        // A non-zero resample value in slot 28 makes positions and sizes use RenderMode.scale.
        float allScale = scaleFor(node[28].intValue);
        int spriteHandle;

        switch (type) {
            case 65536:
            case 393216:
                handle = createSprite(node);
                if (type == 65536) {
                    this.spriteIndex[this.spriteCount] = handle;
                    arrayEntryID = 65536 + this.spriteCount;

                    // Only the XML reader sets this string; binary user props are read by
                    // parseBinary after the node is made.
                    if (node[41].stringValue != null) {
                        this.userProps[this.spriteCount] = EngineUtils.parseIntArray(node[41].stringValue, false);
                    }
                    // The arguments are anim_mode, then anim_fps.
                    SpriteManager.setAnimation(handle, node[35].intValue, node[34].intValue);
                    this.spriteCount++;
                }
                if (type == 393216)
                {
                    // Buttons are sprites wrapped in an InputSlot; they get no spriteIndex entry
                    // but are added to a group as sprites are.
                    InputSlot but = new InputSlot(handle);

                    this.guiButtons[this.guiCount] = but;
                    arrayEntryID = 393216 + this.guiCount;
                    this.guiCount++;
                    spriteHandle = handle;
                    break;
                }
                spriteHandle = handle;
                break;
            case 131072: {
                // filename and filename_mtl name the mesh, and the index of its root node becomes
                // the node handle.
                int nodeId = SlotTable.addSlotByName(node[39].stringValue, node[40].stringValue);
                arrayEntryID = 131072 + this.meshCount;
                this.meshIndex[this.meshCount] = nodeId;

                handle = SlotTable.getSlot(nodeId).getRoot().getIndex();
                this.meshCount++;
                spriteHandle = -1;
                break;
            }
            case 196608: {
                // Slot 22 is the type property for particle systems, which may be given as the
                // PSYS_SPARKLES constant.
                int nodeId = ParticleManager.instance.spawnEffect(node[22].intValue);
                this.particleIndex[this.particleCount] = nodeId;
                handle = ParticleManager.instance.getHandle(nodeId);
                arrayEntryID = 196608 + this.particleCount;
                this.particleCount++;
                spriteHandle = -1;
                break;
            }
            case 262144: {
                // The arguments, matched to parameters by position, are the resample scale,
                // font_size, color, shadow_color, shadow_size, shadow_biasx, align, filename, no
                // color table, filtering and max_width.
                int nodeId = addRasterText(allScale, node[30].intValue, node[33].intValue, node[31].intValue, node[26].intValue, node[20].intValue, node[22].intValue, node[39].stringValue, null, node[16].intValue, node[27].intValue);

                handle = this.rasterTexts[nodeId].getTextureId();
                spriteHandle = -1;

                arrayEntryID = 262144 + nodeId;
                break;
            }
            case 327680: {
                // The arguments are pivx, pivy, align, filename and filtering, with the resample
                // scale last.
                int nodeId = addText(node[20].intValue, node[21].intValue, node[22].intValue, node[39].stringValue, node[16].intValue, allScale);

                handle = this.textIndex[nodeId].getNativeHandle();
                spriteHandle = -1;

                arrayEntryID = 327680 + nodeId;
                break;
            }
            case 458752: {
                // childrenNum_BIN, or the XML child count, sets the group's size.
                int nodeId = allocate(node[24].intValue);

                arrayEntryID = 458752 + nodeId;
                handle = this.groups[nodeId].getWorldId();

                // A group's filename names a keyframe track, which is loaded and attached as the
                // listener when AssetCache finds it.
                if (node[39].stringValue.length() > 0) {
                    int embeddedTrack = AssetCache.loadTrack(node[39].stringValue);

                    if (embeddedTrack != -1) {
                        KeyframeClip clip = AssetCache.getTrack(embeddedTrack);
                        this.groups[nodeId].setListener(clip);
                    }
                }
                spriteHandle = -1;
                break;
            }
            default:
                spriteHandle = -1;
                break;
        }

        int spriteId = -1;
        if (handle != -1) {
            spriteId = this.nodeCount;
            this.nodeHandles[this.nodeCount] = handle;
            this.nodeTypes[this.nodeCount] = arrayEntryID;
            this.nodeUids[this.nodeCount] = node[2].intValue;
            this.nodeCustom[this.nodeCount] = node[19].intValue;

            this.parentIndex[this.nodeCount] = node[3].intValue;
            this.parentBone[this.nodeCount] = node[18].intValue;
            this.nodeCount++;
        }

        if (group != null) {
            int arrayIdx = arrayEntryID & 0xFFFF;

            int ownUid = node[2].intValue;

            // parent index relative to the group, -1 for the group itself
            int parentLevel = node[3].intValue - level - 1;
            // With level 5, a parent of 5 gives -1 for the group itself and 7 gives 1; a parent of
            // -1, or any value below level, also clamps to -1.
            if (parentLevel < 0) {
                parentLevel = -1;
            }
            int parentBone = node[18].intValue;

            // Only sprites, buttons, meshes, particle systems and both text kinds are added; a
            // group nested in a group is not.
            switch (arrayEntryID & 0xFF0000) {
                case 65536:
                case 393216:
                    group.addSprite(spriteHandle, parentLevel, parentBone, ownUid);
                    break;
                case 131072:
                    group.addObject(this.meshIndex[arrayIdx], parentLevel, parentBone, ownUid);
                    break;
                case 196608:
                    group.addTexture(this.particleIndex[arrayIdx], parentLevel, parentBone, ownUid);
                    break;
                case 262144:
                    group.addPart(this.rasterTexts[arrayIdx], parentLevel, parentBone, ownUid);
                    break;
                case 327680:
                    group.addLayer(this.textIndex[arrayIdx], parentLevel, parentBone, ownUid);
                    break;
            }
        }
        // controller 2 stores rotation in degrees
        float angleScale = 1.0F;
        switch (node[14].intValue) {
            case 2:
                // Converts degrees to radians, so 90 becomes about 1.5708; the fourth rotation
                // value, rw, is never scaled.
                angleScale = 0.017453292F;
                break;
        }
        NodeStore.setType(handle, node[14].intValue);
        NodeStore.setScale(handle, node[11].floatValue, node[12].floatValue, node[13].floatValue);
        NodeStore.setRotation(handle, node[7].floatValue * angleScale, node[8].floatValue * angleScale, node[9].floatValue * angleScale, node[10].floatValue);
        // Only the position uses the resample scale; setScale gets sx, sy and sz as read.
        NodeStore.setPosition(handle, node[4].floatValue * allScale, node[5].floatValue * allScale, node[6].floatValue * allScale);

        return spriteId;
    }

    /**
     * Creates a group sized for its children, stores it at the next group index and returns that
     * index.
     */
    private int allocate(int children) {
        SpriteGroup group = new SpriteGroup();
        group.allocate(children);
        this.groups[this.groupCount] = group;
        this.groupCount++;

        return this.groupCount - 1;
    }

    /**
     * Builds a TextLabel from the given settings: the layout width is multiplied by guiScale, and
     * font size and padding are multiplied by guiScale and truncated to int. The label starts with
     * the text rtxt.
     */
    public static TextLabel createRasterText(float guiScale, float width, int maxLines, int font, int fontSize, int lineHeight, int spacing, String token, int[] colorTable, int fmt, int shadowSize) {
        int elementCount = (colorTable != null) ? (colorTable.length / 2) : 0;
        int[] indices = null;
        float[] lengths = null;

        // colorTable holds (position, color) pairs
        if (elementCount > 1) {
            // Colors are used only with two or more pairs, and each position byte becomes a
            // fraction: {0, A, 255, B} gives indices {A, B} and lengths {0.0, 1.0}.
            indices = new int[elementCount];
            lengths = new float[indices.length];
            for (int n = 0; n < lengths.length; n++) {
                indices[n] = colorTable[n * 2 + 1];
                lengths[n] = colorTable[n * 2] / 255.0F;
            }
        }

        TextLabel textlayout = new TextLabel();

        textlayout.setText(token);
        textlayout.setLayout(guiScale * width, maxLines, spacing);
        textlayout.setGlyphRun(font, (int) (fontSize * guiScale), lineHeight, indices, lengths);
        textlayout.setState(fmt);
        textlayout.setPadding((int) (shadowSize * guiScale));
        textlayout.setLineSpacing(1.2F);

        textlayout.setTextAndUpdate("rtxt");
        return textlayout;
    }

    /**
     * Stores the new label at the next raster index and returns that index.
     */
    private int addRasterText(float guiScale, float width, int maxLines, int font, int fontSize, int lineHeight, int spacing, String token, int[] colorTable, int fmt, int shadowSize) {
        int index = this.rasterCount;

        this.rasterTexts[index] = createRasterText(guiScale, width, maxLines, font, fontSize, lineHeight, spacing, token, colorTable, fmt, shadowSize);
        this.rasterCount++;
        return index;
    }

    /**
     * Loads a BitmapText from fontname at the given scale and sets its pivot to the scaled first
     * two values and its alignment. It is stored at the next text index, which is returned, and is
     * bound and given the text 2345 before use.
     */
    private int addText(int width, int maxLines, int align, String fontname, int maxChars, float scale) {
        BitmapText font = new BitmapText();

        font.load(fontname, 1, scale);
        font.setPivot(width * scale, maxLines * scale);
        font.setAlignment(align);

        int index = this.textCount;
        this.textIndex[index] = font;
        font.setWrapMode(maxChars);

        font.bind(); font.setText("2345");

        this.textCount++;
        return index;
    }

    /**
     * Returns RenderMode.scale for any non-zero flag and 1.0 for zero.
     */
    public static float scaleFor(int gate) {
        float scale = 1.0F;
        scale = (gate != 0) ?
            RenderMode.scale :
            1.0F;
        return scale;
    }

    /**
     * Passes sprite slots to createSpriteFull by position: pivx, pivy, frames_per_line,
     * frames_total, sizex, sizey, no centering, the resample scale, tc_x, tc_y, tc_w, tc_h,
     * unpremult equal to 1, texstorage, color, blendmode, filtering and filename. A decal value of
     * 1 marks the sprite camera-relative.
     */
    private static int createSprite(TaggedValue[] source) {
        int handleOut = createSpriteFull(source[20].intValue, source[21].intValue, source[23].intValue, source[22].intValue, source[30].intValue, source[31].intValue, false, scaleFor(source[28].intValue), source[24].intValue, source[25].intValue, source[26].intValue, source[27].intValue, (source[29].intValue == 1), source[32].intValue, source[33].intValue, source[15].intValue, source[16].intValue, source[39].stringValue);

        SpriteManager.cameraRelative[handleOut] = (source[36].intValue == 1);
        return handleOut;
    }

    // tries the hd and md folders, their locale and variant subfolders and a .pkm fallback
    public static String resolveTexturePath(boolean lowerPrio, String texName, float[] scalePtr) {
        // A name that already exists is returned unchanged with scale 1. Otherwise up to 7
        // candidates are tried in cyclic order, from index 3 (md first) or, when lowerPrio is
        // true, from index 0 (hd first). With false the order is md, md locale, md variant, hd
        // .pkm, hd, hd locale, hd variant. md candidates report scale 0.5 and the rest 1.0; if
        // none exists, the last one tried is returned with its scale.
        float scale = 1.0F;
        if (!EngineUtils.fileExists(texName)) {
            String normalized = CryptoUtils.normalizePath(texName);
            // The folder part is the normalized path up to and including its first slash, and the
            // rest goes after hd/ or md/; with no slash the prefix is empty.
            int dirSepIdx = normalized.indexOf("/", 0);
            String dirName = normalized.substring(0, dirSepIdx + 1);
            String dirName2 = normalized.substring(dirSepIdx + 1);

            String fileName = CryptoUtils.fileName(texName);

            int startIdx = 3;
            if (lowerPrio) startIdx = 0;

            int num = 0;
            do {
                switch ((num + startIdx) % 7) {
                    case 0:
                        texName = dirName + "hd/" + dirName2 + "/" + fileName;
                        scale = 1.0F;
                        break;

                    case 1:
                        texName = dirName + "hd/" + dirName2 + "/" + Messages.getLocaleDir() + "/" + fileName;
                        scale = 1.0F;
                        break;

                    case 2:
                        texName = dirName + "hd/" + dirName2 + "/" + Messages.getVariantDir() + "/" + fileName;
                        scale = 1.0F;
                        break;
                    case 3:
                        texName = dirName + "md/" + dirName2 + "/" + fileName;
                        scale = 0.5F;
                        break;

                    case 4:
                        texName = dirName + "md/" + dirName2 + "/" + Messages.getLocaleDir() + "/" + fileName;
                        scale = 0.5F;
                        break;

                    case 5:
                        texName = dirName + "md/" + dirName2 + "/" + Messages.getVariantDir() + "/" + fileName;
                        scale = 0.5F;
                        break;
                    case 6:
                        texName = dirName + "hd/" + dirName2 + "/" + CryptoUtils.stem(texName) + ".pkm";
                        scale = 1.0F;
                        break;
                }

                num++;
            } while (!EngineUtils.fileExists(texName) && num < 7);
        }
        // When given, scalePtr receives the scale of the chosen candidate.
        if (scalePtr != null) scalePtr[0] = scale;
        return texName;
    }

    /**
     * Loads a whole texture as a sprite at scale 1, with no offset, cut or size override;
     * blendMode and filtering fill the fourth and third parameters of createSpriteFull.
     */
    public static int createSpriteFromFile(String filename, int blendMode, int filtering) {
        return createSpriteFull(0, 0, filtering, blendMode, 0, 0, false, 1.0F, 0, 0, 0, 0, false, 1, -1, 3, 1, filename);
    }

    /**
     * Creates a sprite for a texture. The texture is resolved first, preferring hd folders when
     * scale is above 0.5, then loaded into a texture slot that is released once the sprite region
     * is set. Width and height come from the region or from the transWidth and transHeight
     * overrides, and SpriteManager.scaleSprite then applies scale.
     */
    public static int createSpriteFull(int offsetX, int offsetY, int filter, int blend, int transWidth, int transHeight, boolean center, float scale, int cutX, int cutY, int cutWidth, int cutHeight, boolean premult, int sizeMode, int _color, int wrapMode, int blendMode, String texName) {
        int texSlot;
        float texScale = 1.0F;
        boolean texLowPrio = (scale > 0.5F);
        float[] scalePtr = new float[1];
        texName = resolveTexturePath(texLowPrio, texName, scalePtr);

        texScale = scalePtr[0];

        int handle = SpriteManager.createSprite();

        texSlot = TextureManager.loadTexture(texName, premult, sizeMode, 1.0F);

        // A wrapMode of -1 is chosen from the texture format: 3 for format 1, 0 otherwise.
        if (wrapMode == -1) {
            switch (TextureManager.getFormat(texSlot)) {
                case 1:
                    wrapMode = 3; break;
                default: wrapMode = 0; break;
            }
        }
        // A cut width of 0 means the whole padded texture, and the cut height is then replaced as
        // well.
        if (cutWidth == 0) {
            cutWidth = TextureManager.getPaddedWidth(texSlot);
            cutHeight = TextureManager.getPaddedHeight(texSlot);
        }

        SpriteManager.setRegion(handle, texSlot, cutX, cutY, cutWidth, cutHeight, blend, filter, texScale);
        // Sizes are corrected by scale / texScale, so a 64-pixel width from an md texture
        // (texScale 0.5) at scale 1 becomes 128.
        SpriteManager.width[handle] = MathUtil.round(SpriteManager.width[handle] * scale / texScale);
        SpriteManager.height[handle] = MathUtil.round(SpriteManager.height[handle] * scale / texScale);

        TextureManager.releaseTexture(texSlot);

        SpriteManager.setColorArgb(handle, _color);
        SpriteManager.originX[handle] = offsetX;
        SpriteManager.originY[handle] = offsetY;

        if (transWidth > 0) {
            SpriteManager.width[handle] = Math.round(transWidth * scale);
        }
        if (transHeight > 0) {
            SpriteManager.height[handle] = Math.round(transHeight * scale);
        }

        SpriteManager.scaleSprite(handle, scale);

        // The wrapMode parameter's value is what goes into SpriteManager.blendMode, while the
        // sprite's own wrapMode is set to 1.
        SpriteManager.wrapMode[handle] = 1;
        SpriteManager.blendMode[handle] = wrapMode;

        // move the origin to the sprite center and keep its on-screen position
        if (center) {
            int _newOfsXi = (int) (SpriteManager.width[handle] / 2.0F);
            int _newOfsYi = (int) (SpriteManager.height[handle] / 2.0F);

            int _oldOfsXi = (int) SpriteManager.originX[handle];
            int _oldOfsYi = (int) SpriteManager.originY[handle];

            SpriteManager.originX[handle] = _newOfsXi;
            SpriteManager.originY[handle] = _newOfsYi;

            // With width 100 and an old origin of 10, the origin becomes 50 and posX grows by 40.
            SpriteManager.posX[handle] = SpriteManager.posX[handle] + (_newOfsXi - _oldOfsXi);
            SpriteManager.posY[handle] = SpriteManager.posY[handle] + (_newOfsYi - _oldOfsYi);
        }

        SpriteManager.markDirty2(handle);

        return handle;
    }

    /**
     * Counts the children of node whose tag is in typeTable, tallying types when an array is
     * given. With count true it also adds the counts from every child's subtree, recursing into
     * unknown tags as well. With count false it counts only direct children, which gives the root
     * count. A node without children gives 0.
     */
    private int countXmlNodes(XmlIndex xml, int node, int[] types, boolean count) {
        int total = 0;
        int totalNodes = xml.getChildCount(node);
        if (totalNodes == 0) return 0;

        int curNode = xml.getFirstChild(node);
        total = 0;

        for (int i = 0; i < totalNodes; i++) {
            String tagName = xml.getTagName2(curNode);

            for (int n = 0; n < typeTable.length; n++) {
                if (typeTable[n].name.equals(tagName)) {
                    if (types != null) {
                        types[n] = types[n] + 1;
                    }
                    total++;
                    break;
                }
            }
            if (count) {
                total += countXmlNodes(xml, curNode, types, true);
            }
            curNode = xml.getNextSibling(curNode);
        }
        return total;
    }

    /**
     * Sizes the arrays from a type tally over the whole tree and a count of known top-level
     * elements.
     */
    private void countXmlByType(XmlIndex xml) {
        int[] types = ArrayUtils.newIntArray(typeTable.length, 0);

        countXmlNodes(xml, xml.getRootIndex(), types, true);
        int rootCount = countXmlNodes(xml, xml.getRootIndex(), null, false);

        allocateArrays(types, rootCount);
    }

    /**
     * Allocates each per-type array to its exact count, taking types in typeTable order, and each
     * per-slot array to the total. Handles, uids, custom values, parents and bones start at -1 and
     * type entries at 0. All counters are reset, so this must run before any node of a load is
     * created.
     */
    private void allocateArrays(int[] types, int rootCount) {
        int typeSprites = types[0];
        int typeModels = types[1];
        int typeParticles = types[2];
        int typeRasters = types[3];
        int typeTexts = types[4];
        int typeButtons = types[5];
        int typeGroups = types[6];

        this.spriteIndex = new int[typeSprites];
        this.userProps = new int[typeSprites][];
        this.meshIndex = new int[typeModels];
        this.particleIndex = new int[typeParticles];
        this.rasterTexts = new TextLabel[typeRasters];
        this.textIndex = new BitmapText[typeTexts];
        this.guiButtons = new InputSlot[typeButtons];
        this.groups = new SpriteGroup[typeGroups];

        int totalNodes = typeSprites + typeModels + typeParticles + typeRasters + typeTexts + typeButtons + typeGroups;
        this.rootNodes = new int[rootCount];
        this.nodeHandles = ArrayUtils.newIntArray(totalNodes, -1);
        this.nodeTypes = ArrayUtils.newIntArray(totalNodes, 0);
        this.nodeUids = ArrayUtils.newIntArray(totalNodes, -1);
        this.nodeCustom = ArrayUtils.newIntArray(totalNodes, -1);
        this.parentIndex = ArrayUtils.newIntArray(totalNodes, -1);
        this.parentBone = ArrayUtils.newIntArray(totalNodes, -1);

        this.nodeSkip = ArrayUtils.newIntArray(totalNodes, -1);

        this.spriteCount = this.meshCount = (this.particleCount = this.rasterCount = this.textCount = this.guiCount = this.groupCount = 0);
        this.nodeCount = this.rootCount = 0;
    }
}
