package game.engine;

/**
 * Runtime scene slot registry. Each slot holds a {@link BoneRig} loaded from
 * a mesh and a material of the {@link AssetCache}.
 * <p>
 * Slots can be duplicated via {@link #addSlotFor(int)} which creates a new slot
 * using the same assets.
 */
public class SlotTable
{
    /** Maximum number of slots. */
    static final int MAX_SLOTS = 256;

    /** Per-slot allocation flags. */
    protected static boolean[] used = new boolean[MAX_SLOTS];

    /** Count of active slots. */
    private static int count = 0;

    /** Slot objects. */
    protected static BoneRig[] slots = new BoneRig[MAX_SLOTS];

    /** Per-slot mesh index. */
    private static int[] meshIndices = new int[MAX_SLOTS];

    /** Per-slot material index. */
    private static int[] materialIndices = new int[MAX_SLOTS];

    /**
     * Creates every BoneRig with id equal to its slot and sets mesh and material to -1, which
     * addSlotFor treats as never assigned. Must run before addSlot.
     */
    public static void init()
    {
        for (int i = 0; i < MAX_SLOTS; i++)
        {
            used[i] = false;
            slots[i] = new BoneRig();
            slots[i].id = i;
        }

        meshIndices = ArrayUtils.newIntArray(MAX_SLOTS, -1);
        materialIndices = ArrayUtils.newIntArray(MAX_SLOTS, -1);
    }

    /**
     * Adds a slot with a specific mesh + material from the cache.
     * @param mesh mesh index in {@link AssetCache}
     * @param material material index in {@link AssetCache}
     * @return new slot index, or -1 if no slot is free
     */
    public static int addSlot(final int mesh, final int material)
    {
        int idx = 0;
        // The first unused slot counting from 0 is taken.
        while ((idx < MAX_SLOTS) && (used[idx]))
        {
            ++idx;
        }
        if (idx == MAX_SLOTS)
        {
            return -1;
        }

        used[idx] = true;
        meshIndices[idx] = mesh;
        materialIndices[idx] = material;

        final BoneRig obj = slots[idx];
        AssetCache.getMesh(mesh);
        obj.load(AssetCache.getMesh(mesh), AssetCache.getMaterial(material));
        ++count;
        return idx;
    }

    /**
     * Duplicates an existing slot by creating a new slot using the same assets.
     * @param srcIndex source slot index
     * @return new slot index, or -1 if source is invalid
     */
    public static int addSlotFor(final int srcIndex)
    {
        // Only -1 is rejected; any other negative index throws. A removed slot keeps its mesh and
        // material indices, so it can still be duplicated.
        if ((srcIndex == -1) || (meshIndices[srcIndex] == -1))
        {
            return -1;
        }
        return addSlot(meshIndices[srcIndex], materialIndices[srcIndex]);
    }

    /**
     * Adds a slot by loading a mesh and material from resource names.
     * @param meshName     mesh name
     * @param materialName material name
     * @return new slot index
     */
    public static int addSlotByName(final String meshName, final String materialName)
    {
        return addSlot(AssetCache.loadMesh(meshName), AssetCache.loadMaterial(materialName));
    }

    /**
     * Removes a slot, releasing its rig.
     * @param index slot index
     */
    public static void removeSlot(final int index)
    {
        // The rig is dropped but used[index] stays true, so the slot is not handed out again
        // before init, and getSlot returns null for it.
        if ((index >= 0) && (used[index]))
        {
            slots[index].releaseBones();
            slots[index] = null;
            --count;
        }
    }

    /**
     * Returns the BoneRig object at the given slot index.
     * @param index slot index
     * @return the bone rig, or null if the slot was removed
     */
    public static BoneRig getSlot(final int index)
    {
        return slots[index];
    }
}
