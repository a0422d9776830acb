/*
 * Runs a pool of 48 particle effects that share seven sprite sheets. initialize creates the shared
 * instance and loads the sheets. spawnEffect claims a slot and reserves particle ranges for up to
 * four layers, and activate or startNow starts the slot after an optional delay. Each update call
 * passes every slot below activeCount to updateEffect. updateEffect copies the slot's layer ranges
 * into shared scratch arrays and hands each layer to the updater for its effect type, most of
 * which call updateParticles with their own constants. A slot in state 3 is released once no
 * particle is alive, and flushSprites draws the sheets in two passes.
 */
package game.jewellustjrn;

import game.engine.AdvancedParticleEmitter;
import game.engine.Config;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.TextureManager;
import java.util.Locale;

/**
 * Kept as one shared instance created by initialize. All per-effect state lives in parallel arrays
 * indexed by slot (0..47), with per-layer data at slot*4+layer or slot*12+layer*3.
 */
public class ParticleManager {
    /**
     * Set by initialize and null until then.
     */
    public static ParticleManager instance = null;
    /**
     * Sheet indices that flushSprites draws in pass 0, in this order; sheet 6 is left to pass 1.
     */
    private static final int[] typeZeroSlots = new int[]{5, 0, 1, 2, 3, 4};
    /**
     * Drawn only in pass 1, and only when Config.highDetail is set.
     */
    private static final int[] typeOneSlots = new int[]{6};
    /**
     * Divisor of each sheet's texture width: resetSprites gets the column count as width / this
     * value, so a 256-pixel-wide texture for sheet 2 gives 256 / 128 = 2 columns.
     */
    private static final int[] columnCounts = new int[]{32, 64, 128, 32, 64, 32, 32};
    /**
     * Divisor of each sheet's texture height, used the same way: a 256-pixel-tall texture for
     * sheet 1 gives 256 / 64 = 4 rows.
     */
    private static final int[] rowCounts = new int[]{32, 64, 128, 32, 64, 32, 32};
    /**
     * Passed per sheet to setBlendMode in resetSprites.
     */
    private static final int[] frameDelays = new int[]{3, 3, 3, 1, 1, 2, 5};
    // Per effect type, four layers of {sprite sheet, particle count, first frame, frame count}; -1 marks an unused layer.
    private static final int[] behaviorTable = new int[]{
        2, 4, 0, 4,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        3, 48, 0, 4,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        1, 16, 0, 4,
        4, 1, 3, 1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        1, 6, 4, 1,
        6, 1, 3, 1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        2, 1, 0, 1,
        3, 32, 0, 4,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        0, 32, 0, 3,
        3, 24, 3, 1,
        6, 24, 0, 2,
        -1, -1, -1, -1,
        0, 24, 8, 6,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        0, 12, 14, 3,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        3, 18, 0, 4,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        0, 12, 17, 1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        3, 16, 0, 4,
        4, 1, 2, 1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        0, 12, 18, 3,
        3, 8, 3, 1,
        4, 2, 0, 1,
        6, 1, 0, 2,
        1, 10, 6, 1,
        3, 12, 4, 1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,
        -1, -1, -1, -1,};

    /**
     * Number of layers per slot (1, 2 or 4 from applyQualityPreset) that allocateSlot, activate,
     * freeSlot and updateEffect each walk. It is static, so every instance shares it. Table layers
     * at or above it get no particles, so at 1 a flame effect keeps only its first layer.
     */
    public static int layerCount = 4;
    /**
     * Life drain rate per spark in updateSparks, indexed by the spark's position in its
     * four-particle range. With the 1.5 time scale, spark 0 lives 1 / (1.2 × 1.5) ≈ 0.56 and spark
     * 1 lives 1 / (0.4 × 1.5) ≈ 1.67 time units.
     */
    private static final float[] decayRates = new float[]{1.2F, 0.4F, 1.0F, 1.9F};
    /**
     * Four {keyTime, start, mid, end} curves, one per spark, that updateSparks passes to
     * interpolate to get the spark's scale.
     */
    private static final float[] positionCurves = new float[]{
        0.2F, 0.3F, 1.5F, 1.1F, 0.3F, 0.5F, 2.0F, 2.5F,
        0.4F, 1.8F, 2.4F, 1.8F, 0.5F, 0.0F, 2.0F, 2.6F
    };
    /**
     * Same layout for the sparks' alpha, which is clamped to 0..1 after interpolation; each curve
     * starts and ends at 0.
     */
    private static final float[] alphaCurves = new float[]{
        0.3F, 0.0F, 1.2F, 0.0F, 0.2F, 0.0F, 2.0F, 0.0F,
        0.3F, 0.0F, 0.5F, 0.0F, 0.1F, 0.0F, 2.0F, 0.0F
    };
    /**
     * Frame for the smoke layer, chosen by particle index modulo 4; it replaces the frame set at
     * spawn.
     */
    private static final int[] frameIndexes = new int[]{0, 2, 1, 3};
    /**
     * Scale and extra -y drift for updateSpiral, cycled by the particle's position in its range
     * modulo 8.
     */
    private static final float[] swayFactors = new float[]{1.0F, 0.5F, 0.7F, 0.6F, 0.4F, 0.8F, 0.45F, 0.3F};

    /**
     * One emitter per sheet, shared by all slots; each slot owns separate index ranges in it.
     */
    private AdvancedParticleEmitter[] sprites = new AdvancedParticleEmitter[7];
    /**
     * One byte per particle index for each sheet. The first index of each claimed range holds the
     * range length and every other byte stays 0 (see findFreeRange). Only the first 1152 indices
     * can be claimed.
     */
    private byte[][] slotOccupancy = new byte[7][1152];
    /**
     * Effect type per slot, or -1 when the slot is free.
     */
    private int[] effectTypes = new int[48];
    /**
     * One past the highest slot ever claimed. update and allocateSlot scan only below it, and
     * freeSlot does not lower it.
     */
    private int activeCount = 0;
    /**
     * NodeStore node per slot, which gives the effect's placement.
     */
    private int[] handles = new int[48];
    /**
     * Slot state: 0 is free and 1 is spawning. States 2 and 3 make no new spawns, and in state 3
     * updateEffect also releases the slot once nothing is alive.
     */
    private int[] states = new int[48];
    private float[] scratchFloatsA = new float[144];
    private float[] scratchFloatsB = new float[96];
    /**
     * Time since spawnEffect, advanced after the updaters run. Updaters therefore see exactly 0.0
     * on a slot's first run, and they use that to tint particles once.
     */
    private float[] elapsedTimes = new float[48];
    /**
     * updateEffect skips any slot whose flag here is false; spawnEffect clears it and activate
     * sets it.
     */
    private boolean[] paused = new boolean[48];
    /**
     * Per-slot factor, set through setIntensity, that most updaters multiply into sizes, speeds
     * and spawn radii.
     */
    private float[] intensities = new float[48];
    /**
     * Remaining start delay set by activate; updateEffect counts it down before running any layer.
     */
    private float[] timers = new float[48];
    /**
     * Per slot and layer, true while the layer still has spawns to make. allocateSlot sets it for
     * each layer that gets particles, and updateParticles rewrites it on every run. When all of a
     * slot's flags are false, updateEffect moves the slot to state 3.
     */
    private boolean[] overflowFlags = new boolean[192];
    // Per slot, four layers of {sprite sheet, first particle, end particle}.
    private int[] slotLayout = new int[576];
    /**
     * Sum of all update steps; the smoke glow uses it as its flicker phase.
     */
    private float totalTime = 0.0F;
    /**
     * Per-layer scratch filled by updateEffect (and by activate) for the slot being updated, then
     * read by updateParticles and the type updaters through the layer index. Entries for layers
     * without a sheet keep values from an earlier slot and are not read.
     */
    private AdvancedParticleEmitter[] activeSprites = new AdvancedParticleEmitter[4];
    private int[] firstSlots = new int[4];
    private int[] endSlots = new int[4];
    /**
     * First frame and frame count of each layer, taken from the table. A spawned particle's frame
     * is base + particle index modulo count; for example base 8, count 6 and particle 15 give 8 +
     * 3 = 11.
     */
    private int[] baseIndices = new int[4];
    private int[] slotModuli = new int[4];

    /**
     * Must run before instance is used; it also loads all the sheets.
     */
    public static void initialize() {
        instance = new ParticleManager();
        instance.resetSprites();
    }

    public ParticleManager() {
    }

    /**
     * Writes the static field, so it changes the layer count for every instance.
     */
    public void setLayerCount(int count) {
        layerCount = count;
    }

    /**
     * StarRating.defaultLevel values 0, 1 and 2 give 1, 2 and 4 layers; any other value leaves
     * layerCount as it was. Case 2 falls into the empty default, which changes nothing.
     */
    private void applyQualityPreset() {
        switch (StarRating.defaultLevel) {
            case 0:
                this.setLayerCount(1);
                break;
            case 1:
                this.setLayerCount(2);
                break;
            case 2:
                this.setLayerCount(4);
            default: break;
        }
    }

    /**
     * Rebuilds every sheet and marks all slots free. It reads the quality preset first, so
     * layerCount is set before any slot is allocated.
     */
    public void resetSprites() {
        this.applyQualityPreset();

        // -1 marks every slot free for allocateSlot.
        for (int i = 0; i < this.effectTypes.length; ++i) {
            this.effectTypes[i] = -1;
        }

        int i;
        for (i = 0; i < 7; ++i) {
            for (int j = 0; j < 1152; ++j) {
                this.slotOccupancy[i][j] = 0;
            }
        }

        int[] particleCounts = new int[7];

        for (i = 0; i < particleCounts.length; ++i) {
            particleCounts[i] = 0;
        }

        // Totals, per sheet, the particles that every effect type's layers ask for; 52 rows covers
        // 13 types × 4 layers. For example, sheet 4 gets 1 + 1 + 2 = 4 from the smoke, mist and
        // flame rows.
        for (i = 0; i < 52; ++i) {
            int ratio = behaviorTable[i * 4 + 0];
            if (ratio != -1) {
                particleCounts[ratio] += behaviorTable[i * 4 + 1];
            }
        }

        for (i = 0; i < 7; ++i) {
            // Loads img/psys/pse00.png through pse06.png; Locale.ENGLISH keeps the two-digit
            // number in ASCII digits.
            int textureId = TextureManager.loadTexture(String.format(Locale.ENGLISH, "img" + "/" + "psys" + "/" + "pse" + "%02d" + ".png", i), true, 1, 1.0F);
            this.sprites[i] = new AdvancedParticleEmitter();
            // Room for 48 copies of the per-sheet total, one per possible slot; for sheet 4 that
            // is 4 × 48 = 192.
            this.sprites[i].allocate(particleCounts[i] * 48);
            int columns = TextureManager.getWidth(textureId) / columnCounts[i];
            int rows = TextureManager.getHeight(textureId) / rowCounts[i];
            // Keeps at least one column and one row when the texture is smaller than a cell, so
            // setAtlas never gets zero frames and the pivot never divides by zero.
            if (columns < 1) {
                columns = 1;
            }

            if (rows < 1) {
                rows = 1;
            }

            this.sprites[i].setAtlas(textureId, columns * rows, columns, 0, 0);
            // Puts the pivot at the centre of one cell.
            this.sprites[i].setPivot(TextureManager.getWidth(textureId) / columns / 2, TextureManager.getHeight(textureId) / rows / 2);
            this.sprites[i].setTime(0.0F);

            // Every particle starts hidden and opaque white.
            for (int j = 0; j < this.sprites[i].getCount(); ++j) {
                this.sprites[i].alive[j] = false;
                this.sprites[i].colors[j * 4 + 3] = 1.0F;
                this.sprites[i].colors[j * 4 + 2] = 1.0F;
                this.sprites[i].colors[j * 4 + 1] = 1.0F;
                this.sprites[i].colors[j * 4 + 0] = 1.0F;
            }

            this.sprites[i].bind();
            this.sprites[i].setBlendMode(frameDelays[i]);
        }

        // Only sheet 6, the sheet drawn in pass 1, gets this depth-test setting.
        this.sprites[6].setDepthTest(3);

        // State 0 marks every slot free, and intensity 1 leaves the updater constants unscaled.
        for (i = 0; i < 48; ++i) {
            this.states[i] = 0;
            this.intensities[i] = 1.0F;
        }
    }

    /**
     * Claims a slot and its particle ranges but leaves it idle (state 2, update flag off) until
     * activate or startNow. The returned slot index is what every other public method takes. It is
     * -1 when no slot is left or layer 0 finds no space.
     */
    public int spawnEffect(int typeId) {
        int handle = -1;
        int slot = this.allocateSlot(typeId);
        if (slot != -1) {
            this.states[slot] = 2;
            this.paused[slot] = false;
            this.elapsedTimes[slot] = 0.0F;
            this.intensities[slot] = 1.0F;
            handle = slot;
        }

        return handle;
    }

    /**
     * Spawns another effect of srcHandle's type and copies the source node into the new one, so
     * the copy starts with the same placement. srcHandle must be a slot in use, because its effect
     * type picks the table rows. Returns -1 in the same cases as spawnEffect.
     */
    public int respawnLinked(int srcHandle) {
        int newHandle = this.spawnEffect(this.effectTypes[srcHandle]);
        if (newHandle != -1) {
            NodeStore.copyNode(this.handles[srcHandle], this.handles[newHandle]);
        }
        return newHandle;
    }

    /**
     * Only param 0, the intensity, is stored; any other value leaves the slot unchanged.
     */
    public void setIntensity(int slot, int param, float value) {
        switch (param) {
            case 0:
                this.intensities[slot] = value;
            default:
        }
    }

    /**
     * Returns the slot's NodeStore node, not the slot index.
     */
    public int getHandle(int slot) {
        return this.handles[slot];
    }

    /**
     * Moves the effect's node. updateEffect refreshes the node matrix before particles read its
     * translation.
     */
    public void setPosition(int slot, float x, float y, float z) {
        NodeStore.setPosition(this.handles[slot], x, y, z);
    }

    /**
     * Same as activate with no start delay.
     */
    public final void startNow(int slot) {
        this.activate(slot, 0.0F);
    }

    /**
     * Restarts a claimed slot. Every particle in its ranges goes back to hidden and white, with
     * zero age, life and spawn count, so each layer's spawn limit counts from zero again. Then it
     * sets the update flag, state 1 and the delay timer. It does nothing for -1 or a free slot.
     */
    public void activate(int slot, float delay) {
        if (slot != -1 && this.effectTypes[slot] != -1) {
            for (int i = 0; i < layerCount; ++i) {
                int base = slot * 12 + i * 3;
                int spriteIdx = this.slotLayout[base + 0];
                if (spriteIdx != -1) {
                    this.activeSprites[i] = this.sprites[spriteIdx];

                    for (int j = this.slotLayout[base + 1]; j < this.slotLayout[base + 2]; ++j) {
                        this.sprites[spriteIdx].alive[j] = false;
                        // Zero life and age make updateParticles and updateSparks treat the
                        // particle as ready to spawn on the first run.
                        this.sprites[spriteIdx].lifeTimes[j] = this.sprites[spriteIdx].ages[j] = 0.0F;
                        this.sprites[spriteIdx].colors[j * 4 + 2] = 1.0F;
                        this.sprites[spriteIdx].colors[j * 4 + 1] = 1.0F;
                        this.sprites[spriteIdx].colors[j * 4 + 0] = 1.0F;
                        this.sprites[spriteIdx].colors[j * 4 + 3] = 1.0F;
                        // textureIndices counts spawns per particle, and updateParticles compares
                        // it with maxSpawns.
                        this.sprites[spriteIdx].textureIndices[j] = 0;
                        this.sprites[spriteIdx].active[j] = false;
                    }
                }
            }

            this.paused[slot] = true;
            this.states[slot] = 1;
            this.timers[slot] = delay;
        }
    }

    /**
     * Changes the flag that updateEffect checks. Switching it to false also hides every particle
     * of the slot at once; passing the current value does nothing.
     */
    public void setPaused(int slot, boolean pause) {
        if (this.paused[slot] != pause) {
            this.paused[slot] = pause;
            if (!this.paused[slot]) {
                this.clearSlotFlags(slot);
            }
        }

    }

    /**
     * Hides the slot's particles without touching their lives or spawn counts.
     */
    private void clearSlotFlags(int slotIdx) {
        for (int i = 0; i < layerCount; i++) {
            int base = slotIdx * 12 + i * 3;
            int spriteIdx = this.slotLayout[base + 0];
            if (spriteIdx != -1) {
                for (int j = this.slotLayout[base + 1]; j < this.slotLayout[base + 2]; j++) {
                    this.sprites[spriteIdx].alive[j] = false;
                }
            }
        }
    }

    /**
     * True only in state 1, the only state in which new particles spawn.
     */
    public boolean isActive(int slot) {
        return this.states[slot] == 1;
    }

    /**
     * Stops new spawns on a claimed slot, and updateEffect releases the slot once no particle is
     * alive. A free slot stays in state 0.
     */
    public void requestStop(int slot) {
        if (this.states[slot] != 0) {
            this.states[slot] = 3;
        }

    }

    /**
     * State 2 stops new spawns without moving to state 3. activate returns the slot to state 1,
     * and updateEffect moves it to state 3 once no layer has spawns pending.
     */
    public void requestReset(int slot) {
        if (this.states[slot] != 0) {
            this.states[slot] = 2;
        }

    }

    /**
     * Frees the slot at once, hiding its particles and returning its ranges and node.
     */
    public void release(int slot) {
        this.states[slot] = 0;
        this.freeSlot(slot);
    }

    /**
     * Releases only slots not in state 0, so a free slot is not freed a second time.
     */
    public void releaseAll() {
        for (int i = 0; i < this.states.length; i++) {
            if (this.states[i] != 0) {
                this.release(i);
            }
        }
    }

    /**
     * Pass 0 draws sheets 5, 0, 1, 2, 3 and 4 in that order, then falls into the default break.
     * Pass 1 draws sheet 6 only when Config.highDetail is set, and any other pass draws nothing.
     * The particle data reaches the GPU when update is called with flushSprites true.
     */
    public void flushSprites(int pass) {
        switch (pass) {
            case 0:
                for (int i = 0; i < typeZeroSlots.length; i++) {
                    this.sprites[typeZeroSlots[i]].draw();
                }
            default:
                break;
            case 1:
                if (Config.highDetail) {
                    for (int i = 0; i < typeOneSlots.length; i++) {
                        this.sprites[typeOneSlots[i]].draw();
                    }
                }
        }
    }

    /**
     * Picks the lowest free slot below activeCount, or activeCount itself when all of those are
     * taken, then claims a particle range in each layer's sheet. Returns -1 at 48 slots or when
     * layer 0 gets no range.
     */
    private int allocateSlot(int id) {
        int slot;
        // Stops at the first free slot or at activeCount; for example, with activeCount 3 and slot
        // 1 free it stops at 1.
        for (slot = 0; slot < this.activeCount && this.effectTypes[slot] != -1; slot++) {}

        if (slot == 48) {
            return -1;
        } else {
            // Layers that end up without a range must read as not pending in updateEffect.
            for (int i = 0; i < 4; i++) {
                this.overflowFlags[slot * 4 + i] = false;
            }

            int tableBase = id * 16;

            // Layers at or above layerCount keep their old layout data; every reader also stops at
            // layerCount.
            for (int i = 0; i < layerCount; i++) {
                int spriteIdx = behaviorTable[i * 4 + tableBase + 0];
                int layoutBase = slot * 12 + i * 3;
                if (spriteIdx == -1) {
                    this.slotLayout[layoutBase + 0] = spriteIdx;
                } else {
                    int sz = behaviorTable[i * 4 + tableBase + 1];
                    int start = this.findFreeRange(spriteIdx, sz);
                    // A later layer that finds no space is simply dropped, but without layer 0 the
                    // effect is refused. At that point no range has been claimed yet, so nothing
                    // needs to be given back.
                    if (start == -1) {
                        this.slotLayout[layoutBase + 0] = -1;
                        if (i == 0) {
                            slot = -1;
                            break;
                        }
                    } else {
                        this.slotLayout[layoutBase + 0] = spriteIdx;
                        this.slotLayout[layoutBase + 1] = start;
                        this.slotLayout[layoutBase + 2] = start + sz;
                        this.overflowFlags[slot * 4 + i] = true;
                    }
                }
            }

            // Grows the scanned slot range. A refused allocation returns -1 and leaves the range
            // unchanged.
            if (slot >= this.activeCount) {
                this.activeCount = slot + 1;
            }

            if (slot != -1) {
                // The node and type are recorded only on success, so a refused slot stays free.
                this.handles[slot] = NodeStore.allocNode();
                this.effectTypes[slot] = id;
            }

            return slot;
        }
    }

    /**
     * Returns each layer's range to its sheet by clearing the length byte at its start. It also
     * hides the range's particles and resets order to j -> j, undoing the rotation that continuous
     * spawning applies. The node is deleted, so the slot's old handle no longer names a live node.
     */
    private void freeSlot(int idx) {
        int i;
        for (i = 0; i < layerCount; i++) {
            int base = idx * 12 + i * 3;
            int spriteIdx = this.slotLayout[base + 0];
            if (spriteIdx != -1) {
                for (int j = this.slotLayout[base + 1]; j < this.slotLayout[base + 2]; j++) {
                    this.sprites[spriteIdx].alive[j] = false;
                    this.sprites[spriteIdx].order[j] = j;
                }

                this.slotOccupancy[spriteIdx][this.slotLayout[base + 1]] = 0;
            }
        }

        NodeStore.deleteNode(this.handles[idx]);
        this.effectTypes[idx] = -1;
    }

    // Each taken range stores its length in its first byte, so free space is found by skipping over those lengths.
    private final int findFreeRange(int spriteIndex, int count) {
        byte[] map = this.slotOccupancy[spriteIndex];
        int i = 0;

        int j;
        // First-fit search. A claimed byte makes the scan jump past its range, and at a free index
        // the inner loop counts free indices up to count. For example, with map {4,0,0,0,0,0,...}
        // and count 2, index 0 jumps to 4, indices 4 and 5 are free, so map[4] = 2 and 4 is
        // returned. The loop bound keeps the range inside the map.
        while (i < map.length && i + count <= map.length) {
            if (map[i] != 0) {
                i += map[i];
            } else {
                for (j = 1; j < count && map[j + i] == 0; ++j) {
                }

                // If the gap is too short, the scan resumes at the claimed index that ended it,
                // and the next pass jumps over that range by its length.
                if (j >= count) {
                    // The length fits in a byte because every table count is at most 48.
                    map[i] = (byte) count;
                    return i;
                }

                i += j;
            }
        }

        i = -1;
        return i;
    }

    /**
     * Runs updateEffect for each slot below activeCount; free slots do nothing there. When
     * flushSprites is set, it then uploads all seven sheets for drawing.
     */
    public final void update(float deltaTime, boolean flushSprites) {
        for (int i = 0; i < this.activeCount; i++) {
            this.updateEffect(i, deltaTime);
        }

        if (flushSprites) {
            for (int i = 0; i < 7; ++i) {
                this.refreshSprite(this.sprites[i]);
            }
        }

        // totalTime drives the smoke glow's flicker.
        this.totalTime += deltaTime;
    }

    /**
     * A slot runs only while its update flag is set, and it first waits out its start delay. For
     * example, a 0.5 delay with steps of 0.2 counts down 0.3, 0.1, -0.1, and the layers run on the
     * fourth step.
     */
    private final void updateEffect(int index, float deltaTime) {
        if (!this.paused[index]) return;

        if (this.timers[index] > 0.0F) {
            this.timers[index] -= deltaTime;
        } else {
            int effectType = this.effectTypes[index];
            if (effectType != -1) {
                int tableBase = effectType * 16;

                // Fills the shared per-layer scratch for this slot before any updater reads it.
                for (int i = 0; i < layerCount; ++i) {
                    int layoutBase = index * 12 + i * 3;
                    int spriteIdx = this.slotLayout[layoutBase + 0];
                    if (spriteIdx != -1) {
                        this.activeSprites[i] = this.sprites[spriteIdx];
                        this.firstSlots[i] = this.slotLayout[layoutBase + 1];
                        this.endSlots[i] = this.slotLayout[layoutBase + 2];
                        this.baseIndices[i] = behaviorTable[i * 4 + tableBase + 2];
                        this.slotModuli[i] = behaviorTable[i * 4 + tableBase + 3];
                    }
                }

                // Refreshes the node matrix so the translation read at spawn matches the latest
                // setPosition.
                NodeStore.updateMatrix(this.handles[index]);

                boolean anyPending = false;
                boolean anyAlive = false;

                for (int i = 0; i < layerCount; ++i) {
                    // A layer with no sheet or no space has no run, and its flag is already false.
                    if (this.slotLayout[index * 12 + i * 3] == -1) continue;
                    // Types 6 and 7 share updateRing; their table rows differ only in particle
                    // count, first frame and frame count.
                    switch (effectType) {
                        case 0:
                            anyAlive |= this.updateSparks(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 1:
                            anyAlive |= this.updateBurst(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 2:
                            anyAlive |= this.updateSmoke(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 3:
                            anyAlive |= this.updateGlow(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 4:
                            anyAlive |= this.updateFlash(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 5:
                            anyAlive |= this.updateTrail(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 6:
                            anyAlive |= this.updateRing(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 7:
                            anyAlive |= this.updateRing(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 8:
                            anyAlive |= this.updateDust(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 9:
                            anyAlive |= this.updateSpiral(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 10:
                            anyAlive |= this.updateMist(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 11:
                            anyAlive |= this.updateFlame(index, deltaTime, this.activeSprites[i], i);
                            break;
                        case 12:
                            anyAlive |= this.updateRain(index, deltaTime, this.activeSprites[i], i);
                    }

                    // Pending spawns are gathered only for layers that have a range.
                    anyPending |= this.overflowFlags[index * 4 + i];
                }

                // Advanced after the updaters, so each of them sees 0.0 on the slot's first run.
                this.elapsedTimes[index] += deltaTime;
                // With no layer pending, the slot moves to state 3 whatever state it was in.
                if (!anyPending) {
                    this.states[index] = 3;
                }

                // Released only once no particle of any layer is alive, so a stopped effect plays
                // out instead of vanishing.
                if (!anyAlive && this.states[index] == 3) {
                    this.release(index);
                }
            }
        }
    }

    /**
     * Uploads all three buffer groups of the emitter.
     */
    private void refreshSprite(AdvancedParticleEmitter sprite) {
        sprite.uploadBuffers(true, true, true);
    }

    // flags: 1 = no movement, 2 = no alpha fade, 4 = use spawn position as direction
    private boolean updateParticles(int slot, float deltaTime, AdvancedParticleEmitter emitter, int layerIndex, boolean continuousSpawn, float spawnRadius, float startScale, float endScale, float startSpeed, float endSpeed, float directionX, float directionY, float directionZ, float directionJitter, float spinRange, float spawnStagger, float fadePeak, float peakAlpha, float alphaScale, float minBrightness, float maxBrightness, int maxSpawns, int flags) {
        // General per-layer spawner used by most updaters. Each particle in the layer's range is
        // either respawned at the node or aged and moved along its direction. Returns true when
        // any particle in the range is alive, and records in overflowFlags whether the layer still
        // has spawns to make.
        int nodeHandle = this.handles[slot];
        float nodeX = NodeStore.getTranslateX(nodeHandle);
        float nodeY = NodeStore.getTranslateY(nodeHandle);
        float nodeZ = NodeStore.getTranslateZ(nodeHandle);
        // With continuousSpawn, each respawned particle moves to the end of the order range, and
        // loopOffset steps back by one so i + loopOffset points at the element that slid into
        // place. For example, order {a,b,c,d} with a respawning becomes {b,c,d,a}; the next step
        // reads index 0 = b, and a is not visited again this run.
        int loopOffset = 0;
        boolean allInactive = true;
        boolean anyAlive = false;
        int spawnedCount = 0;

        for (int i = this.firstSlots[layerIndex]; i < this.endSlots[layerIndex]; ++i) {
            int particle = emitter.order[i + loopOffset];
            boolean tmpDead;
            // A positive age is a spawn delay counting down. Only after it runs out does the life
            // start draining, from 1 at spawn toward 0.
            if (emitter.ages[particle] > 0.0F) {
                emitter.ages[particle] -= deltaTime;
                tmpDead = emitter.ages[particle] <= 0.0F;
            } else {
                emitter.lifeTimes[particle] -= deltaTime;
                tmpDead = false;
            }

            float lifeTime = emitter.lifeTimes[particle];
            // Fraction of the life already spent: 0 at spawn and 1 at death.
            float timeAlive = 1.0F - lifeTime;
            // Respawns only in state 1, with no delay left, when life is used up or a delay has
            // just ended, and while the spawn count is below maxSpawns (0 means no limit).
            if (this.states[slot] == 1 && emitter.ages[particle] <= 0.0F && (lifeTime <= 0.0F || tmpDead) && (maxSpawns == 0 || maxSpawns > emitter.textureIndices[particle])) {
                allInactive = false;
                // The first particle spawned in a run starts at once; the k-th later one waits k /
                // range length × spawnStagger. For example, range 16, stagger 1 and k = 1 give a
                // wait of 0.0625. With a step of 0.1 it starts now with life 1 - 0.0625 = 0.9375;
                // with a step of 0.05 it keeps waiting.
                if (spawnedCount > 0) {
                    emitter.alive[particle] = false;
                    emitter.ages[particle] = (float) spawnedCount / (this.endSlots[layerIndex] - this.firstSlots[layerIndex]) * spawnStagger;
                    if (emitter.ages[particle] >= deltaTime) {
                        emitter.alive[particle] = false;
                        ++spawnedCount;
                        allInactive = false;
                        continue;
                    }

                    emitter.lifeTimes[particle] = -emitter.ages[particle];
                }

                emitter.ages[particle] = 0.0F;
                if (continuousSpawn) {
                    int index;
                    for (index = i + loopOffset; index < this.endSlots[layerIndex] - 1; ++index) {
                        emitter.order[index] = emitter.order[index + 1];
                    }

                    emitter.order[this.endSlots[layerIndex] - 1] = particle;
                    --loopOffset;
                }

                // Spawns at the node's translation. velocityY receives the third coordinate here
                // and in the movement below.
                emitter.posX[particle] = nodeX;
                emitter.posY[particle] = nodeY;
                emitter.velocityY[particle] = nodeZ;
                // A positive radius scatters the spawn point up to that distance in a random
                // direction; a negative radius places it at exactly that distance.
                if (spawnRadius != 0.0F) {
                    float yaw = 6.2831855F * MathUtil.random();
                    float pitch = 6.2831855F * MathUtil.random();
                    float radius;
                    if (spawnRadius > 0.0F) {
                        radius = MathUtil.random() * spawnRadius;
                    } else {
                        radius = spawnRadius;
                    }
                    float planarRadius = MathUtil.cos(pitch) * radius;
                    emitter.posX[particle] += MathUtil.cos(yaw) * planarRadius;
                    emitter.posY[particle] += MathUtil.sin(yaw) * planarRadius;
                    emitter.velocityY[particle] += radius * MathUtil.sin(pitch);
                }

                if ((flags & 4) != 0) {
                    emitter.velocitiesX[particle] = emitter.posX[particle];
                    emitter.velocitiesY[particle] = emitter.posY[particle];
                    emitter.velocitiesZ[particle] = emitter.velocityY[particle];
                }

                emitter.active[particle] = true;
                // Adding 1 instead of setting 1 keeps any overshoot, so a life that fell to -0.05
                // restarts at 0.95.
                emitter.lifeTimes[particle] += 1.0F;
                emitter.lifeScales[particle] = 1.0F;
                // A positive startScale changes linearly toward endScale over the particle's life.
                // Otherwise the scale is drawn once between -startScale and endScale and kept; for
                // example, -1.5 and 3.5 give 1.5 to 3.5.
                if (startScale > 0.0F) {
                    emitter.scaleX[particle] = startScale;
                } else {
                    emitter.scaleX[particle] = MathUtil.random() * (startScale + endScale) - startScale;
                }

                emitter.scaleY[particle] = emitter.scaleX[particle];
                // A positive minBrightness sets a random grey between minBrightness and
                // maxBrightness.
                if (minBrightness > 0.0F) {
                    float blend = MathUtil.random();
                    float brightness = (1.0F - blend) * minBrightness + maxBrightness * blend;
                    emitter.colors[particle * 4 + 2] = brightness;
                    emitter.colors[particle * 4 + 1] = brightness;
                    emitter.colors[particle * 4 + 0] = brightness;
                }

                // A negative fadePeak keeps alpha at 1. Otherwise alpha starts at the curve's
                // value at time 0, which is 0, or peakAlpha when fadePeak is 0.
                if (fadePeak >= 0.0F) {
                    emitter.colors[particle * 4 + 3] = this.interpolate(0.0F, fadePeak, 0.0F, peakAlpha, 0.0F);
                } else {
                    emitter.colors[particle * 4 + 3] = 1.0F;
                }

                emitter.alive[particle] = true;
                // Unless flag 1 is set, the speed starts at startSpeed along the given direction.
                // Jitter adds up to ±directionJitter on each axis and then renormalises; without
                // jitter the direction is used as given.
                if ((flags & 1) == 0) {
                    emitter.sizes[particle] = startSpeed;
                    emitter.velocitiesX[particle] = directionX;
                    emitter.velocitiesY[particle] = directionY;
                    emitter.velocitiesZ[particle] = directionZ;
                    if (directionJitter > 0.0F) {
                        float jitter = 2.0F * directionJitter;
                        emitter.velocitiesX[particle] += (MathUtil.random() - 0.5F) * jitter;
                        emitter.velocitiesY[particle] += (MathUtil.random() - 0.5F) * jitter;
                        emitter.velocitiesZ[particle] += jitter * (MathUtil.random() - 0.5F);
                        GlMath.normalize3D(emitter.velocitiesX[particle], emitter.velocitiesY[particle], emitter.velocitiesZ[particle]);
                        emitter.velocitiesX[particle] = GlMath.normX;
                        emitter.velocitiesY[particle] = GlMath.normY;
                        emitter.velocitiesZ[particle] = GlMath.normZ;
                    }
                }

                // Spin is drawn between -spinRange and spinRange.
                emitter.spins[particle] = (MathUtil.random() * 2.0F - 1.0F) * spinRange;
                emitter.angle[particle] = 0.0F;
                emitter.frame[particle] = this.baseIndices[layerIndex] + particle % this.slotModuli[layerIndex];
                // Counts this spawn toward maxSpawns.
                emitter.textureIndices[particle]++;
                ++spawnedCount;
            } else {
                // A particle is shown only while it has life left and no delay pending.
                emitter.alive[particle] = lifeTime > 0.0F && emitter.ages[particle] <= 0.0F;
                if (emitter.alive[particle]) {
                    if (startScale > 0.0F) {
                        // Goes linearly from startScale at spawn to endScale at death.
                        emitter.scaleX[particle] = startScale * lifeTime + endScale * timeAlive;
                        emitter.scaleY[particle] = emitter.scaleX[particle];
                    }

                    if ((flags & 2) == 0 && fadePeak >= 0.0F) {
                        // Alpha rises from 0 to peakAlpha at fadePeak and falls back to 0 at
                        // death, is capped at 1, and is then scaled. For example, fadePeak 0.1 and
                        // peakAlpha 2.4 already reach alpha 1 at about 4% of life.
                        float alpha = this.interpolate(timeAlive, fadePeak, 0.0F, peakAlpha, 0.0F);
                        alpha = alpha > 1.0F ? 1.0F : alpha;
                        emitter.colors[particle * 4 + 3] = alpha * alphaScale;
                    }

                    if ((flags & 1) == 0) {
                        // Moves by the current speed, then eases the speed from startSpeed toward
                        // endSpeed according to the life spent.
                        float step = emitter.sizes[particle] * deltaTime;
                        emitter.posX[particle] += emitter.velocitiesX[particle] * step;
                        emitter.posY[particle] += emitter.velocitiesY[particle] * step;
                        emitter.velocityY[particle] += step * emitter.velocitiesZ[particle];
                        emitter.sizes[particle] = timeAlive * endSpeed + startSpeed * lifeTime;
                    }

                    emitter.angle[particle] += emitter.spins[particle] * deltaTime;
                }
            }

            // The layer counts as done only when no particle spawned or waited this run and every
            // particle has reached maxSpawns. With maxSpawns 0 it is never done, so such a layer
            // keeps the slot from stopping by itself.
            allInactive &= maxSpawns != 0 && maxSpawns <= emitter.textureIndices[particle];
            anyAlive |= emitter.alive[particle];
        }

        this.overflowFlags[slot * 4 + layerIndex] = !allInactive;
        return anyAlive;
    }

    // Piecewise linear curve: startValue at 0, midValue at keyTime, endValue at 1.
    private float interpolate(float time, float keyTime, float startValue, float midValue, float endValue) {
        // Example with keyTime 0.2, start 0.3, mid 1.5, end 1.1: time 0.1 gives (1.5 - 0.3) / 0.2
        // × 0.1 + 0.3 = 0.9. Time 0.6 uses slope -0.5, giving -0.5 × 0.6 + 1.6 = 1.3. Times past 1
        // extend the last segment.
        if (time < keyTime) {
            return (midValue - startValue) / keyTime * time + startValue;
        }
        // The second segment is the line through (keyTime, midValue) and (1, endValue).
        float slope = (midValue - endValue) / (keyTime - 1.0F);
        return slope * time + (endValue - slope);
    }

    /**
     * One-shot burst of a type-0 slot's four particles. On the first run in state 1, each particle
     * is launched from the node with a random velocity; the method then sets state 3, so nothing
     * launches again. The sparks then fly and follow their per-spark curves until their lives run
     * out.
     */
    private boolean updateSparks(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        boolean anyAlive = false;
        deltaTime *= 1.5F;
        switch (layer) {
            case 0:

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    int particle = emitter.order[i];
                    int sparkIdx = i - this.firstSlots[layer];
                    int curveBase = sparkIdx * 4;
                    int nodeHandle = this.handles[index];
                    // Each spark drains at its own rate, clamped at 0.
                    emitter.lifeTimes[particle] -= decayRates[sparkIdx] * deltaTime;
                    if (emitter.lifeTimes[particle] < 0.0F) {
                        emitter.lifeTimes[particle] = 0.0F;
                    }

                    // Launches only a particle with age 0 (as activate leaves it), no life, and a
                    // slot in state 1. Launching sets the age to -1, so the particle is not
                    // launched again until activate clears it.
                    if (!(emitter.ages[particle] == 0.0F & emitter.lifeTimes[particle] <= 0.0F & this.states[index] == 1)) {
                        float progress = 1.0F - emitter.lifeTimes[particle];
                        emitter.scaleX[particle] = this.interpolate(progress, positionCurves[curveBase + 0], positionCurves[curveBase + 1], positionCurves[curveBase + 2], positionCurves[curveBase + 3]);
                        emitter.scaleY[particle] = emitter.scaleX[particle];
                        float alpha = this.interpolate(progress, alphaCurves[curveBase + 0], alphaCurves[curveBase + 1], alphaCurves[curveBase + 2], alphaCurves[curveBase + 3]);
                        alpha = alpha < 0.0F ? 0.0F : alpha;
                        alpha = alpha > 1.0F ? 1.0F : alpha;
                        emitter.colors[particle * 4 + 3] = alpha;
                        // Movement scales with remaining life, so the sparks slow as they fade.
                        emitter.posX[particle] += emitter.velocitiesX[particle] * emitter.lifeTimes[particle] * deltaTime;
                        emitter.posY[particle] += emitter.velocitiesY[particle] * emitter.lifeTimes[particle] * deltaTime;
                        emitter.alive[particle] = emitter.lifeTimes[particle] > 0.0F;
                    } else {
                        emitter.posX[particle] = NodeStore.posX[nodeHandle];
                        emitter.posY[particle] = NodeStore.posY[nodeHandle];
                        emitter.velocityY[particle] = NodeStore.posZ[nodeHandle];
                        // Random velocity with x in -15..15 and y in -30..10, divided by 1 + 0.7k
                        // so later sparks travel slower; for k = 2 the divisor is 2.4.
                        emitter.velocitiesX[particle] = (MathUtil.random() * 30.0F - 15.0F) / (1.0F + (float) sparkIdx * 0.7F);
                        emitter.velocitiesY[particle] = (MathUtil.random() * 40.0F - 30.0F) / (1.0F + (float) sparkIdx * 0.7F);
                        emitter.lifeTimes[particle] = 1.0F;
                        // Alpha starts at 0, and the alpha curve raises it on later runs.
                        emitter.colors[particle * 4 + 3] = 0.0F;
                        emitter.alive[particle] = true;
                        emitter.ages[particle] = -1.0F;
                        // Each spark takes the frame matching its position, 0 to 3.
                        emitter.frame[particle] = sparkIdx;
                    }

                    anyAlive |= emitter.alive[particle];
                }

                // State 3 after the first run ends further launches; updateEffect then releases
                // the slot once all four sparks are dead.
                this.states[index] = 3;
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Continuous emission at twice the frame step of particles sent along random directions around
     * +z, with speed easing from 60 × intensity to 0. On the slot's first run it tints each
     * particle a random colour with channels from 0.8 to 1.0. With maxSpawns 0 it keeps emitting
     * until the slot is stopped.
     */
    public boolean updateBurst(int id, float deltaTime, AdvancedParticleEmitter sprite, int pass) {
        boolean someAlive = false;
        deltaTime *= 2.0F;
        float burstScale = this.intensities[id];
        switch (pass) {
            case 0:
                someAlive = this.updateParticles(id, deltaTime, sprite, pass, true, 0.0F, 1.0F * burstScale, 0.8F * burstScale, 60.0F * burstScale, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 400.0F, 1.0F, 0.2F, 2.5F, 1.0F, -1.0F, -1.0F, 0, 0);
                if (this.elapsedTimes[id] == 0.0F) {
                    for (int i = this.firstSlots[pass]; i < this.endSlots[pass]; ++i) {
                        int particle = sprite.order[i];
                        sprite.colors[particle * 4 + 0] = MathUtil.random() * 0.2F + 0.8F;
                        sprite.colors[particle * 4 + 1] = MathUtil.random() * 0.2F + 0.8F;
                        sprite.colors[particle * 4 + 2] = MathUtil.random() * 0.2F + 0.8F;
                    }
                }
            // Case 0 falls through to the shared return.
            default:
                return someAlive;
        }
    }

    /**
     * Type-2 effect. Layer 0 keeps emitting puffs toward -y, with per-frame alpha and brightness
     * set after the generic update. Layer 1 is one pulsing particle held at the node.
     */
    public boolean updateSmoke(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float intensity = this.intensities[index];
        float timeScale = 0.6F;
        boolean anyAlive = false;
        deltaTime *= timeScale;
        switch (layer) {
            case 0:
                // fadePeak -1 leaves the generic alpha at 1, so the loop below can set it per
                // frame.
                anyAlive = this.updateParticles(index, deltaTime, emitter, layer, true, 0.0F, 0.6F * intensity, 1.4F * intensity, 60.0F * intensity, 0.0F, 0.0F, -1.0F, 0.0F, 1.0F, 120.0F, 1.0F, -1.0F, 0.0F, 0.8F, -1.0F, -1.0F, 0, 0);

                for (int idx = this.firstSlots[layer]; idx < this.endSlots[layer]; ++idx) {
                    int particle = emitter.order[idx];
                    float life = emitter.lifeTimes[particle];
                    float progress = 1.0F - emitter.lifeTimes[particle];
                    // The frame comes from frameIndexes instead of the table's base and count, so
                    // particles 0..3 get frames 0, 2, 1 and 3.
                    emitter.frame[particle] = frameIndexes[particle % 4];
                    float alpha;
                    // Frames 0 and 1 fade in fast (peak at 8% of life) and fade out after. Frames
                    // 2 and 3 stay hidden for about the first 17% of life, peak at 65%, and darken
                    // once life falls below 0.2. For example, frame 0 at 4% of life gives 2.0 /
                    // 0.08 × 0.04 × 0.8 = 0.8, then × 0.7 = 0.56 alpha.
                    if (emitter.frame[particle] < 2) {
                        alpha = this.interpolate(progress, 0.08F, 0.0F, 2.0F, -1.0F) * 0.8F;
                    } else {
                        alpha = this.interpolate(progress, 0.65F, -1.0F, 2.8F, 0.0F);
                        float brightness = life * 2.5F + 0.5F;
                        brightness = brightness > 1.0F ? 1.0F : brightness;
                        emitter.colors[particle * 4 + 2] = brightness;
                        emitter.colors[particle * 4 + 1] = brightness;
                        emitter.colors[particle * 4 + 0] = brightness;
                    }

                    if (alpha > 1.0F) {
                        alpha = 1.0F;
                    } else if (alpha < 0.0F) {
                        alpha = 0.0F;
                    }

                    emitter.colors[particle * 4 + 3] = 0.7F * alpha;
                    // A particle whose alpha clamps to 0 is hidden for this run.
                    emitter.alive[particle] = alpha > 0.0F & emitter.alive[particle];
                    // Extra drift toward -y on top of the generic movement, using the already
                    // slowed step.
                    emitter.posY[particle] -= 100.0F * deltaTime;
                }
                break;
            // Pulses alpha between 0.2 and 0.6 and scale between 1.2 and 2.4 × intensity; adding
            // the slot index to the time puts each slot's pulse out of step. This layer never
            // calls updateParticles, so it stays pending and the smoke stops only from outside.
            case 1: {
                int first = this.firstSlots[layer];
                int nodeHandle = this.handles[index];
                emitter.posX[first] = NodeStore.posX[nodeHandle];
                emitter.posY[first] = NodeStore.posY[nodeHandle];
                emitter.velocityY[first] = NodeStore.posZ[nodeHandle];
                emitter.colors[first * 4 + 3] = MathUtil.sin((this.totalTime + (float) index) * 23.0F) * 0.2F + 0.4F;
                emitter.scaleY[first] = emitter.scaleX[first] = intensity * (MathUtil.sin((this.totalTime + (float) index) * 25.0F) * 0.6F + 1.8F);
                emitter.frame[first] = this.baseIndices[layer];
                emitter.alive[first] = true;
                break;
            }
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Two layers that respawn without limit, are placed at random over an area instead of at the
     * node, and then stream toward +x at a speed tied to their size. Flag 1 stops the generic code
     * from moving them, so the loops below do it.
     */
    public boolean updateRain(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        boolean anyAlive = false;
        float timeScale = 0.6F;
        float intensity = this.intensities[index];
        deltaTime *= timeScale;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, deltaTime, emitter, layer, false, 0.0F, -1.5F, 3.5F, 400.0F, 400.0F, 1.0F, 0.0F, 0.0F, 0.0F, 200.0F, 1.0F, 0.15F, 1.0F, 0.8F, -1.0F, -1.0F, 0, 1);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    int particle = emitter.order[i];
                    float lifeTime = emitter.lifeTimes[particle];
                    float sizeFactor;
                    // updateParticles sets active on spawn, and clearing it here places each new
                    // drop only once. x ranges from -300 × intensity to 800 - 300 × intensity and
                    // y from 0 to 1100. Speed is 320 × scale, where scale is 1.5..3.5 from
                    // startScale -1.5, and spin is pushed 80 further from zero.
                    if (emitter.active[particle]) {
                        emitter.posX[particle] = MathUtil.random() * 800.0F - 300.0F * intensity;
                        emitter.posY[particle] = MathUtil.random() * 1100.0F;
                        sizeFactor = emitter.scaleX[particle];
                        emitter.sizes[particle] = sizeFactor * 400.0F * 0.8F;
                        emitter.spins[particle] += MathUtil.signFloat(emitter.spins[particle]) * 80.0F;
                        emitter.active[particle] = false;
                    }

                    // Drifts in x by speed × intensity, with a wobble in y driven by the remaining
                    // life.
                    emitter.posX[particle] += emitter.sizes[particle] * deltaTime * intensity;
                    emitter.posY[particle] += MathUtil.sin(lifeTime * 13.0F) * (30.0F * deltaTime);
                }
                break;
            case 1:
                // Layer 1 ages twice as fast and draws its scale from 0.4..1.1, so its speed of
                // 1200 × scale spans 480..1320.
                anyAlive = this.updateParticles(index, deltaTime * 2.0F, emitter, layer, false, 0.0F, -0.4F, 1.1F, 400.0F, 400.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.2F, 1.0F, 0.5F, -1.0F, -1.0F, 0, 1);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    float lifeTime = emitter.lifeTimes[i];
                    float sizeFactor;
                    if (emitter.active[i]) {
                        emitter.posX[i] = MathUtil.random() * 800.0F - 240.0F * intensity;
                        emitter.posY[i] = MathUtil.random() * 1100.0F;
                        sizeFactor = emitter.scaleX[i];
                        emitter.sizes[i] = 1200.0F * sizeFactor;
                        emitter.active[i] = false;
                    }

                    emitter.posX[i] += emitter.sizes[i] * deltaTime * intensity;
                    emitter.posY[i] += MathUtil.sin(lifeTime * 15.0F) * (50.0F * deltaTime);
                }
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-3 effect with two layers, each spawning once (maxSpawns 1), so the slot ends by itself
     * once both layers have spawned and died out.
     */
    public boolean updateGlow(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        boolean anyAlive = false;
        float timeStep;
        float intensity = this.intensities[index];

        switch (layer) {
            case 0:
                timeStep = deltaTime * 0.4F;
                // Spawns all particles at once (spawnStagger 0), scattered within 60, with a
                // random grey of 0.7..1.0. They move along random directions around +z with speed
                // easing from 40 to 15, and alpha peaks at 10% of life, scaled by 0.6.
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, false, 60.0F, 0.8F * intensity, 2.0F * intensity, 40.0F, 15.0F, 0.0F, 0.0F, 0.2F, 1.0F, 200.0F, 0.0F, 0.1F, 1.1F, 0.6F, 0.7F, 1.0F, 1, 0);
                break;
            case 1:
                deltaTime *= 2.4F;
                // Layer 1 stays where it spawned (flag 1) and grows from 2 to 24 × intensity, with
                // alpha peaking at 30% of life.
                anyAlive = this.updateParticles(index, deltaTime, emitter, layer, false, 0.0F, 2.0F * intensity, 24.0F * intensity, 100.0F * intensity, 100.0F * intensity * 0.3F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F, 0.3F, 6.0F, 1.0F, -1.0F, -1.0F, 1, 1);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    int particle = emitter.order[i];
                    float life = emitter.lifeTimes[particle];
                    // Red and green take 20 × (life + 0.5) divided by Config.designScaleX and
                    // designScaleY on every run, for example 30 / designScaleX at spawn.
                    emitter.colors[particle * 4 + 0] = 20.0F * (life + 0.5F) / Config.designScaleX;
                    emitter.colors[particle * 4 + 1] = 20.0F * (life + 0.5F) / Config.designScaleY;
                }
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-4 effect. Layer 0 is one still particle growing from 1 to 3.5 × intensity at four times
     * the frame step. Layer 1 bursts its particles from within 40 of the node along random
     * directions around +z, at 400 × intensity slowing to 0. Both layers spawn once.
     */
    public boolean updateFlash(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.2F;
        boolean anyAlive = false;
        float intensity = this.intensities[index];

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, deltaTime * 4.0F, emitter, layer, false, 0.0F, 1.0F * intensity, 3.5F * intensity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.2F, 0.1F, 2.0F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            case 1:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, true, 40.0F, 1.5F * intensity, 0.9F * intensity, 400.0F * intensity, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 200.0F, 0.0F, 0.2F, 2.1F, 1.0F, -1.0F, -1.0F, 1, 0);
                // Gives each particle a random tint, on the slot's first run only.
                if (this.elapsedTimes[index] == 0.0F) {
                    for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                        int particle = emitter.order[i];
                        emitter.colors[particle * 4 + 0] = 0.2F * MathUtil.random() + 0.8F;
                        emitter.colors[particle * 4 + 1] = 0.2F * MathUtil.random() + 0.8F;
                        emitter.colors[particle * 4 + 2] = 0.2F * MathUtil.random() + 0.8F;
                    }
                }
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-5 effect with three layers that keep emitting (maxSpawns 0) and rotate their order as
     * particles respawn. The spawn radius and most sizes scale with intensity, and each layer runs
     * at its own multiple of 1.5 × the frame step.
     */
    public boolean updateTrail(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.5F;
        boolean anyAlive = false;
        float intensity = this.intensities[index];

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep * 1.3F, emitter, layer, true, 52.0F * intensity, 0.5F * intensity, 2.5F * intensity, 64.0F * intensity, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 240.0F, 1.0F, 0.35F, 1.2F, 1.0F, -1.0F, -1.0F, 0, 0);
                break;
            case 1:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, true, 44.0F * intensity, 1.2F, 2.0F, 64.0F * intensity, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 200.0F, 1.0F, 0.2F, 1.2F, 1.0F, -1.0F, -1.0F, 0, 0);
                break;
            case 2:
                anyAlive = this.updateParticles(index, timeStep * 0.5F, emitter, layer, true, 42.0F * intensity, 2.5F * intensity, 1.8F * intensity, 64.0F * intensity, 25.6F, 0.0F, -1.0F, 0.0F, 0.9F, 120.0F, 1.0F, 0.2F, 1.2F, 1.0F, -1.0F, -1.0F, 0, 0);
                // On the first run, red and green take 12 × (life + 0.7) divided by the design
                // scales.
                if (this.elapsedTimes[index] == 0.0F) {
                    for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                        int particle = emitter.order[i];
                        emitter.colors[particle * 4 + 0] = 12.0F * (emitter.lifeTimes[particle] + 0.7F) / Config.designScaleX;
                        emitter.colors[particle * 4 + 1] = 12.0F * (emitter.lifeTimes[particle] + 0.7F) / Config.designScaleY;
                    }
                }

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    // Uses the unscaled step, so a fresh particle at a 0.016 step moves 50 × 0.016
                    // × 3 = 2.4 toward -y.
                    emitter.posY[i] -= 50.0F * deltaTime * (emitter.lifeTimes[i] + 2.0F);
                }
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Types 6 and 7: one burst per activation, scattered within 48 and sent along random
     * directions around +z, with speed easing from 220 to 176 and scale shrinking from 1.3 to 0.5.
     * Only layer 0 has a table entry for these types.
     */
    public boolean updateRing(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.5F;
        boolean anyAlive = false;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, false, 48.0F, 1.3F, 0.5F, 220.0F, 176.0F, 0.0F, 0.0F, 1.0F, 1.0F, 600.0F, 0.0F, 0.1F, 2.4F, 1.0F, -1.0F, -1.0F, 1, 0);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    // Adds to the y direction on every run without renormalising, so paths bend
                    // toward +y and the direction vector grows.
                    emitter.velocitiesY[i] += 2.4F * deltaTime;
                }
                break;
            case 100:
                anyAlive = this.updateParticles(index, timeStep * 0.9F, emitter, layer, false, 40.0F, 0.9F, 0.4F, 200.0F, 40.0F, 0.0F, 0.0F, 1.0F, 1.0F, 200.0F, 0.0F, 0.1F, 2.2F, 1.0F, -1.0F, -1.0F, 1, 0);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    float lifeFactor = 0.6F + 0.4F * MathUtil.sin(i + emitter.lifeTimes[i] * 40.0F);
                    emitter.colors[i * 4 + 3] *= lifeFactor;
                }
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-8 effect: one burst within 8 of the node, with scale 1.4 to 0.8 and speed easing from
     * 80 to 48 along random directions around +z.
     */
    public boolean updateDust(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.5F;
        boolean anyAlive = false;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, false, 8.0F, 1.4F, 0.8F, 80.0F, 48.0F, 0.0F, 0.0F, 1.0F, 1.0F, 600.0F, 0.0F, 0.1F, 2.4F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-10 effect. Layer 0 bursts like updateDust but faster, easing from 180 to 54. Layer 1 is
     * one still particle shrinking from 4 to 1 at 1.5 times layer 0's pace.
     */
    public boolean updateMist(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.2F;
        boolean anyAlive = false;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, false, 8.0F, 1.8F, 0.5F, 180.0F, 54.000004F, 0.0F, 0.0F, 1.0F, 1.0F, 600.0F, 0.0F, 0.1F, 2.4F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            case 1:
                anyAlive = this.updateParticles(index, timeStep * 1.5F, emitter, layer, false, 0.0F, 4.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.1F, 2.0F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            default:
                break;
        }

        return anyAlive;
    }

    /**
     * Type-9 effect at a fifth of the frame step. One burst is spread over half a life
     * (spawnStagger 0.5) and thrown toward -y at 600, then each particle is swayed in x and scaled
     * by its swayFactors entry.
     */
    public boolean updateSpiral(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 0.2F;
        boolean anyAlive = false;
        float intensity = this.intensities[index];
        int swayLength = swayFactors.length;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep, emitter, layer, false, 120.0F, 1.0F, 1.0F, 600.0F, 600.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.1F, 2.4F, 1.0F, -1.0F, -1.0F, 1, 0);
                int swayIndex = 0;

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    float lifeTime = emitter.lifeTimes[i];
                    // swayIndex is the particle's position in the range; it offsets the sway phase
                    // so neighbouring particles differ.
                    emitter.posX[i] += MathUtil.sin(30.0F * lifeTime + (float) swayIndex) * deltaTime * 30.0F;
                    float sway = swayFactors[swayIndex % swayLength];
                    // Extra -y drift of 120 × sway per unit of unscaled step; for example,
                    // position 1 (sway 0.5) adds 60.
                    emitter.posY[i] -= 120.0F * sway * deltaTime;
                    float wobbleX = MathUtil.sin(27.0F * lifeTime + (float) swayIndex);
                    float wobbleY = MathUtil.cos(lifeTime * 33.0F + (float) swayIndex);
                    // Replaces the generic scale with sway plus a ±10% wobble, for example
                    // 0.45..0.55 for sway 0.5.
                    emitter.scaleX[i] = (wobbleX * 0.1F + 1.0F) * sway;
                    emitter.scaleY[i] = (wobbleY * 0.1F + 1.0F) * sway;
                    swayIndex++;
                }
            // Case 0 falls through to the shared return.
            default:
                return anyAlive;
        }
    }

    /**
     * Type-11 effect of up to four one-shot layers, each at its own pace. Layer 0 speeds up from
     * 120 to 200 toward -y, layer 1 scatters around +z and bends toward +y, layer 2 is a still
     * particle shrinking from 4 to 2, and layer 3 drifts toward -y and is tinted once. layerCount
     * decides how many of them run.
     */
    public boolean updateFlame(int index, float deltaTime, AdvancedParticleEmitter emitter, int layer) {
        float timeStep = deltaTime * 1.0F;
        boolean anyAlive = false;

        switch (layer) {
            case 0:
                anyAlive = this.updateParticles(index, timeStep * 0.6F, emitter, layer, false, 80.0F, 2.4F, 1.0F, 120.0F, 200.0F, 0.0F, -1.0F, 0.0F, 0.1F, 300.0F, 0.0F, 0.15F, 1.2F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            case 1:
                anyAlive = this.updateParticles(index, timeStep * 1.0F, emitter, layer, false, 36.0F, 1.6F, 1.2F, 120.0F, 80.0F, 0.0F, 0.0F, 1.0F, 1.0F, 400.0F, 0.0F, 0.1F, 2.0F, 1.0F, -1.0F, -1.0F, 1, 0);

                for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                    // Same bend as updateRing layer 0, at 1.8 per unit of step.
                    emitter.velocitiesY[i] += 1.8F * deltaTime;
                }
                break;
            case 2:
                anyAlive = this.updateParticles(index, timeStep * 1.8F, emitter, layer, false, 0.0F, 4.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 200.0F, 0.0F, 0.1F, 1.0F, 1.0F, -1.0F, -1.0F, 1, 0);
                break;
            case 3:
                anyAlive = this.updateParticles(index, timeStep * 0.4F, emitter, layer, false, 44.0F, 4.0F, 2.0F, 100.0F, 70.0F, 0.0F, -1.0F, 0.0F, 0.5F, 300.0F, 0.0F, 0.4F, 1.2F, 1.0F, -1.0F, -1.0F, 1, 0);
                // First-run tint: red and green take 8 × (life + 0.7) divided by the design
                // scales.
                if (this.elapsedTimes[index] == 0.0F) {
                    for (int i = this.firstSlots[layer]; i < this.endSlots[layer]; ++i) {
                        int particle = emitter.order[i];
                        emitter.colors[particle * 4 + 0] = 8.0F * (emitter.lifeTimes[particle] + 0.7F) / Config.designScaleX;
                        emitter.colors[particle * 4 + 1] = 8.0F * (emitter.lifeTimes[particle] + 0.7F) / Config.designScaleY;
                    }
                }
                break;
            default:
                break;
        }

        return anyAlive;
    }
}
