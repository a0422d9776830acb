/*
 * Three parallel registries of 256 slots each hold meshes, materials and keyframe clips, keyed by
 * the name passed to their load method. Each load method first looks the name up among the slots
 * below that kind's high-water mark. A match counts one more reference and returns the same slot.
 * A miss takes the lowest null slot, loads the asset into it, records the name and raises the
 * high-water mark. Callers keep the returned slot index and read the asset back through the
 * getters, and all the state is static and shared.
 */
package game.engine;

import app.FileSlots;

public class AssetCache {
    /**
     * A slot is free when its entry is null, and loadMesh fills the lowest free one.
     */
    private static ModelData[] meshes = new ModelData[256];
    private static int[] meshRefs = new int[256];
    private static int meshCount = 0;
    /**
     * One past the highest slot loadMesh has filled; findIndex scans names only below it, and
     * clear sets it back to zero.
     */
    private static int meshSlots = 0;
    private static String[] meshNames = new String[256];

    private static Material[] materials = new Material[256];
    private static int[] materialRefs = new int[256];
    private static int materialCount = 0;
    private static int materialSlots = 0;
    private static String[] materialNames = new String[256];

    private static KeyframeClip[] tracks = new KeyframeClip[256];
    private static int[] trackRefs = new int[256];
    private static int trackCount = 0;
    private static int trackSlots = 0;
    private static String[] trackNames = new String[256];

    /**
     * Nulls every mesh and material slot and zeroes their counts and slot marks, so later loads
     * start again from slot 0; old names stay in the arrays but lie outside the zeroed scan limit.
     */
    public static void clear() {
        for (int idx = 0; idx < 256; idx++) {
            meshRefs[idx] = 0;
            meshes[idx] = null;

            materialRefs[idx] = 0;
            materials[idx] = null;
        }

        materialCount = 0;
        meshCount = 0;
        materialSlots = 0;
        meshSlots = 0;
    }

    /**
     * Returns null for a free slot; the index must lie in 0..255 or the array access throws.
     */
    public static ModelData getMesh(int index) {
        return meshes[index];
    }

    public static Material getMaterial(int index) {
        return materials[index];
    }

    public static KeyframeClip getTrack(int index) {
        return tracks[index];
    }

    /**
     * Negative indices, such as the -1 from a failed loadMaterial, are ignored and give 0;
     * otherwise the slot's count is raised and the new count returned.
     */
    public static int retainMesh(int index) {
        if (index < 0) {
            return 0;
        }

        meshRefs[index]++;
        return meshRefs[index];
    }

    public static int loadMesh(String name) {
        // A name already recorded below meshSlots reuses its slot and counts one more reference
        // instead of loading again.
        int slot = findIndex(name, meshNames, meshSlots);
        if (slot == -1) {
            for (slot = 0; meshes[slot] != null; slot++) {
                ;
            }

            ModelData asset = new ModelData();
            asset.load(name);
            meshes[slot] = asset;

            // The mark only grows; e.g. with slots 0 and 2 filled and meshSlots at 3, a new mesh
            // lands in slot 1 and meshSlots stays 3.
            if (meshSlots <= slot) {
                meshSlots = slot + 1;
            }

            meshNames[slot] = name;
            meshCount++;
            return slot;
        } else {
            retainMesh(slot);
            return slot;
        }
    }

    public static int retainMaterial(int index) {
        if (index < 0) {
            return 0;
        }

        materialRefs[index]++;
        return materialRefs[index];
    }

    public static int loadMaterial(String name) {
        int slot = findIndex(name, materialNames, materialSlots);
        if (slot == -1) {
            for (slot = 0; materials[slot] != null; slot++) {
                ;
            }

            Material asset = new Material();
            // On failure the free slot stays null and no name is recorded, so a later call with
            // the same name tries to load again.
            if (!asset.load(name)) {
                FileSlots.logError("GmMtl not loaded: " + name);
                return -1;
            }

            materials[slot] = asset;

            if (materialSlots <= slot) {
                materialSlots = slot + 1;
            }

            materialNames[slot] = name;
            return slot;
        } else {
            retainMaterial(slot);
            return slot;
        }
    }

    public static int retainTrack(int index) {
        if (index < 0) {
            return 0;
        }

        trackRefs[index]++;
        return trackRefs[index];
    }

    public static int loadTrack(String name) {
        int slot = findIndex(name, trackNames, trackSlots);
        if (slot == -1) {
            for (slot = 0; tracks[slot] != null; slot++) {
                ;
            }

            // A missing file is only logged; the clip is still created, loaded and stored in the
            // slot.
            if (!FileSlots.fileExists(name, 0)) {
                FileSlots.log(2, "Kfa", "trkLoad(): file not found:" + name);
            }

            KeyframeClip track = new KeyframeClip();
            track.load(name);
            tracks[slot] = track;

            if (trackSlots <= slot) {
                trackSlots = slot + 1;
            }

            trackNames[slot] = name;
            return slot;
        } else {
            retainTrack(slot);
            return slot;
        }
    }

    /**
     * Skips null entries in names[0..limit) and returns the first index whose name equals key, or
     * -1 when none does, which includes a limit of 0.
     */
    private static int findIndex(String key, String[] names, int limit) {
        int idx = 0;
        while (idx < limit && (names[idx] == null || !names[idx].equals(key))) {
            idx++;
        }

        if (idx >= limit) {
            return -1;
        }

        return idx;
    }
}
