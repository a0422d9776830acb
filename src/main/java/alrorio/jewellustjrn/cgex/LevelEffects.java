/*
 * Holds one level's optional visual effects in static fields. startAll releases anything left
 * over, makes the 64-slot sprite and timed-effect tables and gathers the ambient particle sprites
 * tagged 3300. Each init method then creates its effect only when its marker nodes exist in
 * LevelScreen, and releaseAll tears all of them down. Between those calls, onEvent feeds per-cell
 * gem events, onSlotEvent forwards animation events, updateAll advances timers, particles and
 * effects each frame, and drawOverlays redraws three effects; every effect call skips effects that
 * were not created.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.ArrayUtils;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.SceneContainer;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.Gem;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.MosaicLoader;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.StarRating;
import game.jewellustjrn.TileBoard;

public class LevelEffects {
    
    /**
     * Up to 64 sprite handles whose tweens updateTimers watches; -1 marks a free slot.
     */
    private static int[] slotIds = null;
    /**
     * Up to 64 particle effect ids, each with a countdown in effectTimers at the same index.
     */
    private static int[] effectIds = null;
    private static float[] effectTimers = null;
    
    /**
     * Sprites tagged 3300 that wobble on rotAxisY when gems are hit nearby; null when the level
     * has none.
     */
    private static int[] particleIds = null;
    /**
     * Two floats per particle: the centre x and y of its sprite bounds.
     */
    private static float[] particlePositions = null;
    /**
     * Four floats per particle: [0] wobble amplitude, [1] frequency between 4 and 8, [2] phase
     * time, [3] resting rotAxisY.
     */
    private static float[] particleStates = null;
    
    private static ChargeEffect chargeEffect = null;
    
    private static TotemAura sparkEffect = null;
    
    private static TotemSpell pulseEffect = null;
    
    private static CrossSkill shockEffect = null;
    
    private static GongSkill beamEffect = null;
    
    private static SoCellArrows ringEffect = null;
    
    private static LkShooter orbEffects[] = null;
    
    private static DemonCell fieldEffect = null;
    
    /**
     * Releasing first means a second start never keeps the previous level's effects. Rare chance
     * is reset to 0 here. Only initCharge, initPulse and initBeam raise it again, to 0.05 × (1 +
     * bonusPercent/100), which is 0.06 at a 20 percent bonus.
     */
    public static void startAll() {
        releaseAll();
        initParticles();
        
        TileBoard.setRareChance(0.0f);
        loadParticles(LevelScreen.instance);
        
        initCharge();
        initPulse();
        initRing();
        initOrb();
        initBeam();
        initField();
        initOrbs();
        initRing2();
    }
    
    public static void releaseAll() {
        clearParticles();
        resetParticles();
        
        releaseCharge();
        releasePulse();
        releaseRing();
        releaseOrb();
        releaseBeam();
        releaseField();
        releaseOrbs();
        releaseRing2();
    }
    
    /**
     * Called per cell with its gem; each handler returns at once when its effect is absent.
     */
    public static void onEvent(int cell, Gem gem) {
        onHitParticles(cell, gem);
        onCharge(cell, gem);
        onPulse(cell, gem);
        onBeam(cell, gem);
        onOrbs(cell, gem);
        onRing2(cell, gem);
    }

    public static void drawOverlays() {
        drawPulse();
        drawOrb();
        drawField();
    }
    
    /** Update all time-dependent animations */
    public static void updateAll(float delta) {
        // Timers run first and read slotIds and effectIds with no null check, so this must only
        // run between startAll and releaseAll.
        updateTimers(delta);
        updateParticles(delta);
        
        if (chargeEffect != null)
            chargeEffect.update(delta);
        if (sparkEffect != null)
            sparkEffect.update(delta);
        if (pulseEffect != null)
            pulseEffect.update(delta);
        if (shockEffect != null)
            shockEffect.update(delta);
        if (beamEffect != null)
            beamEffect.update(delta);
        if (ringEffect != null)
            ringEffect.update(delta);
        if (fieldEffect != null)
            fieldEffect.update(delta);
        if (orbEffects != null) {
            for (int idx = 0; idx < orbEffects.length; ++idx) {
                orbEffects[idx].update(delta);
            }
        }
    }
    
    /**
     * Event class 1 goes to the spark, shot, arrow and orb handlers, while fieldEffect gets every
     * event class and the slot sprites are drawn for every event.
     */
    public static void onSlotEvent(int node, int eventClass) {
        if (chargeEffect != null && eventClass == 1)
            chargeEffect.clearSparks(node);
        if (sparkEffect != null && eventClass == 1)
            sparkEffect.draw(node);
        if (beamEffect != null && eventClass == 1)
            beamEffect.clearShots(node);
        if (ringEffect != null && eventClass == 1)
            ringEffect.onStateChange(node);
        if (orbEffects != null && eventClass == 1) {
            for (int idx = 0; idx < orbEffects.length; ++idx)
                orbEffects[idx].onEvent(node);
        }
        if (fieldEffect != null) {
            fieldEffect.onAnimEvent(node, eventClass);
        }
        
        stopSlots(node);
    }
    
    /**
     * Both handle tables start with 64 free (-1) slots, and effectTimers is sized to match
     * effectIds.
     */
    public static void initParticles() {
        clearParticles();
        
        slotIds = ArrayUtils.newIntArray(64, -1);
        effectIds = ArrayUtils.newIntArray(64, -1);
        effectTimers = ArrayUtils.newFloatArray(effectIds.length, 0);
    }
    
    /**
     * Slot sprites are deleted and live particle effects released at once, whereas updateTimers
     * only requests a stop.
     */
    public static void clearParticles() {
        if (slotIds != null)
            SpriteManager.deleteAll(slotIds);
        
        if (effectIds != null) {
            for (int idx = 0; idx < effectIds.length; ++idx) {
                if (effectIds[idx] == -1)
                    continue;
                
                ParticleManager.instance.release(effectIds[idx]);
            }
        }
        
        slotIds = null;
        effectIds = null;
    }
    
    /**
     * Stores the handle in the first free slot; returns false and stores nothing when all 64 are
     * taken.
     */
    public static boolean addSlot(int nodeHandle) {
        boolean result = false;
        
        for (int idx = 0; idx < slotIds.length; ++idx) {
            if (slotIds[idx] == -1) {
                slotIds[idx] = nodeHandle;
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same first-free-slot rule as addSlot; time is the countdown before the effect is asked to
     * stop.
     */
    public static boolean addTimedEffect(int effectId, float time) {
        boolean result = false;
        
        for (int idx = 0; idx < effectIds.length; ++idx) {
            if (effectIds[idx] == -1) {
                effectIds[idx] = effectId;
                effectTimers[idx] = time;
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * A slot sprite is deleted only once its position, scale and rotation tweens have stopped and
     * no effect is left on it. A timed effect added with time 0 or less stops on the first update.
     */
    public static void updateTimers(float delta) {
        for (int idx = 0; idx < slotIds.length; ++idx) {
            if (slotIds[idx] == -1)
                continue;
            
            int nodeId = slotIds[idx];
            SpriteManager.setAngle(nodeId, delta);
            
            if (!SpriteManager.isAnimating(nodeId) && !SpriteManager.hasEffect(nodeId)) {
                SpriteManager.deleteSprite(nodeId);
                slotIds[idx] = -1;
            }
        }
        
        for (int idx = 0; idx < effectIds.length; ++idx) {
            if (effectIds[idx] == -1)
                continue;
            
            effectTimers[idx] -= delta;
            if (effectTimers[idx] <= 0) {
                // Expired effects are asked to stop rather than released, and their slot is free
                // for reuse right away.
                ParticleManager.instance.requestStop(effectIds[idx]);
                effectIds[idx] = -1;
            }
        }
    }

    public static void stopSlots(int node) {
        for (int idx = 0; idx < slotIds.length; ++idx) {
            if (slotIds[idx] != -1) {
                SpriteManager.drawSprite(slotIds[idx]);
            }
        }
    }

    /**
     * Sets the tile board's rare chance: the bonus-scaled 0.05 when high is true, otherwise 0.
     */
    public static void setMusicVolume(boolean high) {
        if (high)
            TileBoard.setRareChance(0.05f * (1.0f + StarRating.scorer.bonusPercent * 0.01f));
        else
            TileBoard.setRareChance(0);
    }

    public static void loadParticles(SceneContainer scene) {
        particleIds = collectNodeHandles(scene, 3300);
        
        if (particleIds != null) {
            // Phase time [2] starts at 0 and frequency [1] is random in 4..8.
            particleStates = ArrayUtils.newFloatArray(particleIds.length * 4, 0);
            particlePositions = ArrayUtils.newFloatArray(particleIds.length * 2, 0);
            
            for (int idx = 0; idx < particleIds.length; ++idx) {
                int nodeId = particleIds[idx];
                
                particlePositions[idx * 2 + 0] = (SpriteManager.getLeft(nodeId) + SpriteManager.getRight(nodeId)) / 2;
                particlePositions[idx * 2 + 1] = (SpriteManager.getTop(nodeId) + SpriteManager.getBottom(nodeId)) / 2;
                
                particleStates[idx * 4 + 0] = 0.0f;
                particleStates[idx * 4 + 1] = MathUtil.random() * 4 + 4;
                // The sprite's current rotAxisY is kept as the rest angle the wobble is added to.
                particleStates[idx * 4 + 3] = SpriteManager.rotAxisY[nodeId];
            }
        }
    }

    /**
     * Returns, in scene order, the sprite ids of nodes whose type is 65536 and whose uid equals
     * matchTag. At most 256 are kept, and null is returned when none match.
     */
    public static int[] collectNodeHandles(SceneContainer scene, int matchTag) {
        int[] result = ArrayUtils.newIntArray(256, -1);
        int collected = 0;
        int nodesCount = scene.getNodeCount();
        
        for (int idx = 0; idx < nodesCount; ++idx) {
            int handle = scene.getNodeAt(idx);
            
            if (scene.getNodeType(handle) != 65536)
                continue;
            if (scene.getNodeUid(handle) != matchTag)
                continue;
            
            if (collected < result.length) {
                result[collected] = scene.getSpriteId(handle);
                collected += 1;
            }
        }

        // Trims the 256-entry buffer to the count found.
        return (collected == 0) ? null : ArrayUtils.resize(result, collected);
    }
    
    public static void resetParticles() {
        particleIds = null;
        particlePositions = null;
        particleStates = null;
    }

    private static void updateParticles(float delta) {
        if (particleIds == null)
            return;
        
        for (int idx = 0; idx < particleIds.length; ++idx) {
            int nodeId = particleIds[idx];
            float spawnChance = particleStates[idx * 4 + 0];
            // Amplitude decays faster when larger: new = a − delta·0.1·(0.1 + 3a). With delta 1, a
            // = 0.1 drops to 0.06, while a = 0.01 falls below 0 and the particle rests.
            float newChance = spawnChance - delta * 0.1f * (0.1f + spawnChance * 3);
            
            if (newChance > 0) {
                float time = particleStates[idx * 4 + 2];
                particleStates[idx * 4 + 2] = time + delta;
                
                // Rotation = rest angle + sin(frequency × phase time) × amplitude.
                SpriteManager.rotAxisY[nodeId] =
                        particleStates[idx * 4 + 3] +
                        MathUtil.sin(particleStates[idx * 4 + 1] * particleStates[idx * 4 + 2]) * newChance;
            } else {
                // At rest the phase time becomes 0 or π divided by the frequency, points where the
                // sine is 0, so the next hit starts the wobble from the rest angle without a jump.
                particleStates[idx * 4 + 2] = (MathUtil.randomInt(2) * (float)Math.PI) / particleStates[idx * 4 + 1];
                newChance = 0.0f;
            }
            
            particleStates[idx * 4 + 0] = newChance;
        }
    }

    /**
     * Every particle within 875 units of the hit gem (where 70/distance exceeds 0.08) gains
     * amplitude, less as it nears the 0.1 cap.
     */
    public static void onHitParticles(int index, Gem gem) {
        if (particleIds == null)
            return;
        
        float gemX = gem.getView().getX();
        float gemY = gem.getView().getY();
        
        for (int idx = 0; idx < particleIds.length; ++idx) {
            float distX = gemX - particlePositions[idx * 2 + 0];
            float distY = gemY - particlePositions[idx * 2 + 1];
            
            float influence = 70.0f / GlMath.length2D(distX, distY);
            
            if (influence > 0.08f) {
                float lum = particleStates[idx * 4 + 0];
                // For example, amplitude 0 at distance 70 gives influence 1 and amplitude 0.05. A
                // second equal hit adds 1 × 0.5 × 0.05, giving 0.075.
                particleStates[idx * 4 + 0] = MathUtil.minFloat(influence * ((0.1f - lum) / 0.1f) * 0.05f + lum, 0.10f);
            }
        }
    }
    
    public static void onCharge(int cellId, Gem gem) {
        if (chargeEffect == null)
            return;
        
        // Only gems in state 2 send a spark from that cell's centre to the charge host; onPulse
        // and onBeam apply the same rule.
        if (gem.state == 2) {
            chargeEffect.spawnSpark(
                Board.cellX(cellId),
                Board.cellY(cellId)
            );
        }
    }

    public static void onPulse(int cellId, Gem gem) {
        if (sparkEffect == null)
            return;
        
        if (gem.state == 2) {
            sparkEffect.spawnShot(
                Board.cellX(cellId),
                Board.cellY(cellId)
            );
        }
    }
    
    public static void onBeam(int cellId, Gem gem) {
        if (beamEffect == null)
            return;
        
        if (gem.state == 2) {
            beamEffect.spawnShot(
                Board.cellX(cellId),
                Board.cellY(cellId)
            );
        }
    }

    public static void onOrbs(int cellId, Gem gem) {
        if (orbEffects == null)
            return;
        
        for (int idx = 0; idx < orbEffects.length; ++idx) {
            orbEffects[idx].onCellTouched(cellId);
        }
    }
    
    public static void onRing2(int cellId, Gem gem) {
        if (fieldEffect == null)
            return;
        
        fieldEffect.onSelect(cellId);
    }
    
    /**
     * Node 3001 starts the effect with loop false. When 3001 is missing, node 3003 is used and
     * true is passed as start's loop argument, giving the looping six-step variant. Sound node
     * 3002 must also exist.
     */
    public static void initCharge() {
        boolean oneShot = false;
        
        int drawNodeId = LevelScreen.instance.findNode(3001);
        if (drawNodeId == -1) {
            drawNodeId = LevelScreen.instance.findNode(3003);
            oneShot = true;
        }
        
        int soundNodeId = LevelScreen.instance.findNode(3002);
        if (drawNodeId == -1 || soundNodeId == -1)
            return;
        
        TileBoard.setRareChance(0.05f * (1.0f + StarRating.scorer.bonusPercent * 0.01f));
        
        chargeEffect = new ChargeEffect();
        chargeEffect.start(
            LevelScreen.instance.getGroup(drawNodeId),
            LevelScreen.instance.getGroup(soundNodeId),
            MosaicLoader.loader.getSprite(11), oneShot);
    }
    
    public static void releaseCharge() {
        if (chargeEffect != null) {
            chargeEffect.stop();
            chargeEffect = null;
        }
    }
    
    /**
     * Needs draw node 3010 and sound node 3011; the TotemAura it makes is stored in sparkEffect
     * and fed by onPulse.
     */
    public static void initPulse() {
        int drawNodeId = LevelScreen.instance.findNode(3010);
        int soundNodeId = LevelScreen.instance.findNode(3011);
        int sparksNodeId = LevelScreen.instance.findNode(3012);
        
        if (drawNodeId == -1 || soundNodeId == -1)
            return;
        
        TileBoard.setRareChance(0.05f * (1.0f + StarRating.scorer.bonusPercent * 0.01f));
        
        sparkEffect = new TotemAura();
        sparkEffect.init(
            LevelScreen.instance.getGroup(drawNodeId),
            LevelScreen.instance.getGroup(soundNodeId),
            LevelScreen.instance.getSpriteId(sparksNodeId),
            MosaicLoader.loader.getSprite(11), false);
    }

    public static void releasePulse() {
        if (sparkEffect != null) {
            sparkEffect.release();
            sparkEffect = null;
        }
    }
    
    /**
     * Node 3020 gives pulseEffect, which drawPulse charges on each overlay pass.
     */
    public static void initRing() {
        int drawNodeId = LevelScreen.instance.findNode(3020);
        if (drawNodeId == -1)
            return;
        
        pulseEffect = new TotemSpell();
        pulseEffect.attach(LevelScreen.instance.getGroup(drawNodeId));
    }
    
    public static void releaseRing() {
        if (pulseEffect != null) {
            pulseEffect.reset();
            pulseEffect = null;
        }
    }
    
    public static void drawPulse() {
        if (pulseEffect != null) {
            pulseEffect.charge();
        }
    }
    
    /**
     * Node 3030 gives shockEffect, which drawOrb casts on each overlay pass.
     */
    public static void initOrb() {
        int drawNodeId = LevelScreen.instance.findNode(3030);
        if (drawNodeId == -1)
            return;
        
        shockEffect = new CrossSkill();
        shockEffect.init(LevelScreen.instance.getGroup(drawNodeId));
    }
    
    public static void releaseOrb() {
        if (shockEffect != null) {
            shockEffect.reset();
            shockEffect = null;
        }
    }
    
    public static void drawOrb() {
        if (shockEffect != null) {
            shockEffect.cast();
        }
    }
    
    /**
     * Node 3040 gives beamEffect and raises the rare chance through setMusicVolume(true).
     */
    public static void initBeam() {
        int drawNodeId = LevelScreen.instance.findNode(3040);
        if (drawNodeId == -1)
            return;
        
        setMusicVolume(true);
        
        beamEffect = new GongSkill();
        beamEffect.init(
            LevelScreen.instance.getGroup(drawNodeId),
            MosaicLoader.loader.getSprite(11));
    }
    
    public static void releaseBeam() {
        if (beamEffect != null) {
            beamEffect.release();
            beamEffect = null;
        }
    }
    
    /**
     * ringEffect is kept only if setup on node 3050's handle succeeds.
     */
    public static void initField() {
        int drawNodeId = LevelScreen.instance.findNode(3050);
        if (drawNodeId == -1)
            return;
        
        ringEffect = new SoCellArrows();
        if (!ringEffect.setup(LevelScreen.instance.getNodeHandle(drawNodeId)))
            ringEffect = null;
    }
    
    public static void releaseField() {
        if (ringEffect != null) {
            ringEffect.release();
            ringEffect = null;
        }
    }
    
    public static void drawField() {
        if (ringEffect != null) {
            ringEffect.activate();
        }
    }
    
    /**
     * One LkShooter per child index returned for 3060; each receives every touched cell and every
     * class-1 slot event.
     */
    public static void initOrbs() {
        int[] drawNodeIds = LevelScreen.instance.getChildIndices(3060);
        if (drawNodeIds == null)
            return;
        
        orbEffects = new LkShooter[drawNodeIds.length];
        for (int idx = 0; idx < drawNodeIds.length; ++idx) {
            orbEffects[idx] = new LkShooter();
            orbEffects[idx].init(LevelScreen.instance.getGroup(drawNodeIds[idx]));
        }
    }
    
    public static void releaseOrbs() {
        if (orbEffects != null) {
            for (int idx = 0; idx < orbEffects.length; ++idx) {
                orbEffects[idx].release();
            }
            orbEffects = null;
        }
    }
    
    /**
     * fieldEffect is created only when nodes 3070 and 3071 both exist and both groups are
     * non-null.
     */
    public static void initRing2() {
        int drawNodeId = LevelScreen.instance.findNode(3070);
        int stensilNodeId = LevelScreen.instance.findNode(3071);
        if (drawNodeId == -1 || stensilNodeId == -1)
            return;
        
        SpriteGroup drawGroup = LevelScreen.instance.getGroup(drawNodeId);
        SpriteGroup stensilGroup = LevelScreen.instance.getGroup(stensilNodeId);
        
        if (stensilGroup == null || drawGroup == null)
            return;
        
        fieldEffect = new DemonCell();
        fieldEffect.init(drawGroup, stensilGroup);
    }
    
    public static void releaseRing2() {
        if (fieldEffect != null) {
            fieldEffect.reset();
            fieldEffect = null;
        }
    }
}
