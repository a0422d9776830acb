/*
 * Holds one board piece on a 9-column grid of 84-unit cells, including its sprites, its animation
 * state machine and its hooks into an Effect listener. kind is a bit field: bits 0xf000 pick the
 * type (0 plain, 4096/8192 power-up, 12288 the isBlocker type, 16384 the isLocked type, 20480 the
 * isFrozen type), the low nibble is the subtype, and bits 0xff0 select lock or power frames.
 * setKind builds the sprites and release frees them. Each frame, update advances the state (0
 * idle, 1 falling, 2 dying, 3/6 animated move, 4 swap, 5 swap back) and returns true when a
 * movement has finished; setVisible draws. Board statics supply the origin, fall direction, time
 * and swap or removal callbacks.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.Node;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;

public class Gem {
    public int kind = 0;
    public int column = -1;
    public int row = -1;
    /**
     * State codes read by update: 0 idle, 1 falling, 2 dying, 3 and 6 animated move, 4 swap out, 5
     * swap back.
     */
    public int state = 0;
    public int phase = 0;
    public boolean selected = false;
    public boolean ready = true;
    public boolean swappable = true;
    public int stunTurns = 0;
    public int effect = 0;
    public float scale = 1.0f;
    /**
     * Target position in world units; falling, drag spring-back and hint placement all measure
     * against it.
     */
    private float homeX = 0.0f;
    private float homeY = 0.0f;
    /**
     * progress ramps 0..1 during a fall, and travelTime is the resulting speed in units per
     * second.
     */
    private float travelTime = 0.0f;
    private float progress = 0.0f;
    /**
     * Unit direction and length, capped at 20, of the current drag offset from home.
     */
    private float dragDx = 0.0f;
    private float dragDy = 0.0f;
    private float dragDistance = 0.0f;
    private int sprite = -1;
    private int overlaySprite = -1;
    private int shadowSprite = -1;
    private int effectSprite = -1;
    /**
     * Amplitude of the selection wobble on the shadow sprite; it decays at 0.8 per second.
     */
    private float shakeTime = 0.0f;
    private int hintSprite = -1;
    private int freezeSprite = -1;
    private Node view = null;
    /**
     * Set by markFinished and consumeStun and reset at the start of each update, so onFinished
     * runs onCleared at most once between updates.
     */
    private boolean finishing = false;
    private float hintAlpha = 0.0f;
    private Effect listener = null;
    public SpriteGroup layer = null;
    public int glowSprite = -1;
    public int slot = 0;
    public float angle = 0.0f;
    public int dragPhase = 0;
    public int[] pathCells = null;

    /**
     * Tables indexed by subtype minus one. gemFrames and gemResources cover low nibbles 1..9,
     * lockFrames covers power index 1..6 and powerFrames covers 1..5.
     */
    private static final int gemFrames[] = {49, 50, 51, 52, 53, 54, 55, 16, 17};
    private static final int gemResources[] = {115, 116, 117, 118, 119, 120, 121, 25, 42};
    private static final int lockFrames[] = {63, 64, 65, 18, 66, 67};
    private static final int powerFrames[] = {68, 20, 21, 22, 23};

    /**
     * Resets every gameplay field and fetches the listener before createSprites, so onSpawn sees
     * finished sprites. createSprites only clones a main sprite when sprite is -1, so a reused Gem
     * must be released first.
     */
    public final void setKind(int gemKind) {
        kind = gemKind;
        state = 0;
        row = -1;
        column = -1;
        dragDistance = 0.0f;
        phase = 0;
        ready = true;
        swappable = true;
        selected = false;
        stunTurns = 0;
        effect = 0;
        listener = EffectFactory.getEffect(kind);
        createSprites();
        angle = 0.0f;
        dragPhase = 0;
        pathCells = null;
        scale = 1.0f;
        if (listener != null) {
            listener.onSpawn(this);
        }
    }

    /**
     * Deletes every owned sprite and sets each id to -1, which makes the draw and update guards
     * skip them. kind 0 then marks the object as free.
     */
    public final void release() {
        if (listener != null) {
            listener.cleanup(this);
        }
        if (glowSprite != -1) {
            SpriteManager.deleteSprite(glowSprite);
            glowSprite = -1;
        }
        SpriteManager.deleteSprite(sprite);
        sprite = -1;
        SpriteManager.deleteSprite(overlaySprite);
        overlaySprite = -1;
        SpriteManager.deleteSprite(hintSprite);
        hintSprite = -1;
        SpriteManager.deleteSprite(shadowSprite);
        shadowSprite = -1;
        SpriteManager.deleteSprite(freezeSprite);
        freezeSprite = -1;
        SpriteManager.deleteSprite(effectSprite);
        effectSprite = -1;
        kind = 0;
    }

    public final boolean update(float dt) {
        boolean done = false;
        finishing = false;
        SpriteManager.setAngle(sprite, dt);
        if (overlaySprite != -1) {
            SpriteManager.setAngle(overlaySprite, dt);
        }
        if (effectSprite != -1) {
            SpriteManager.setAngle(effectSprite, dt);
            // Effect 2 spins and shimmers; cellIndex offsets the phase so neighbouring gems are
            // not in sync. The alpha stays around 0.8 ± 0.2.
            switch (effect) {
                case 2:
                    float cellIndex = getIndex();
                    SpriteManager.setRotationY(effectSprite, (Board.totalTime * 3.0f) + (0.1f * cellIndex));
                    float wave = cellIndex * 0.2f + Board.totalTime * 7.0f;
                    float amplitude = 0.2f * MathUtil.sin(wave);
                    SpriteManager.alpha[effectSprite] = MathUtil.clampFloat(MathUtil.cos(wave * 2.5f) * amplitude + 0.8f, 0.0f, 1.0f);
                    break;
                default:
                    break;
            }
        }
        if (listener != null) {
            listener.updateEffect(this, dt);
        }
        // Wobble of the selection shadow: rotation = sin(index + 6π·shakeTime)·0.7·shakeTime. With
        // shakeTime 0.5 the peak is 0.35, and it dies out after 0.625 s.
        if (selected && shakeTime > 0.0f) {
            int spriteId = shadowSprite;
            shakeTime -= 0.8f * dt;
            if (shakeTime < 0.0f) {
                shakeTime = 0.0f;
            }
            float cellIndex = getIndex();
            SpriteManager.rotAxisY[spriteId] = MathUtil.sin(cellIndex + (18.849556f * shakeTime)) * 0.7f * shakeTime;
        }
        switch (state) {
            case 0:
                // Spring-back after a drag: the offset shrinks 100 units per second, so the
                // 20-unit maximum returns in 0.2 s.
                if (dragDistance > 0.0f) {
                    dragDistance -= 100.0f * dt;
                    if (dragDistance < 0.0f) {
                        dragDistance = 0.0f;
                    }
                    SpriteManager.setPosition(sprite, this.homeX + (this.dragDistance * this.dragDx), this.homeY + (this.dragDistance * this.dragDy));
                }
                // Pop-in after a scale-down: scale grows 1 per second. Brightness is 1 + max(0,
                // 0.5·(1 − |7s − 1|)), which peaks at 1.5 when s = 1/7 and is back to 1 from s =
                // 2/7 on; at s = 0.5 it is 1.0.
                if (sprite != -1 && scale < 1.0f) {
                    scale += dt * 1.0f;
                    float colorScale;
                    if (scale > 1.0f) {
                        scale = 1.0f;
                        colorScale = 1.0f;
                    } else {
                        colorScale = MathUtil.maxFloat(0.0f, 0.5f * (-MathUtil.absFloat(7.0f * scale - 1.0f) + 1.0f)) + 1.0f;
                    }
                    SpriteManager.setColorRgba(sprite, colorScale, colorScale, colorScale, 1.0f);
                    break;
                }
                break;
            case 1:
                // Speed ramps to 1000 units per second over 0.5 s, since progress gains 2 per
                // second.
                progress += 2.0f * dt;
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
                travelTime = progress * 1000.0f;
                NodeStore.posX[sprite] = NodeStore.posX[sprite] + (Board.hasHorizontal * travelTime * dt);
                NodeStore.posY[sprite] = NodeStore.posY[sprite] + (Board.hasVertical * travelTime * dt);
                // Landing is found by overshooting home along the board's fall direction, and then
                // the sprite is snapped back. The shakeTime set here only shows if the gem is
                // selected.
                if ((Board.hasVertical > 0 && NodeStore.posY[sprite] > homeY) || ((Board.hasVertical < 0 && NodeStore.posY[sprite] < homeY) || ((Board.hasHorizontal > 0 && NodeStore.posX[sprite] > homeX) || (Board.hasHorizontal < 0 && NodeStore.posX[sprite] < homeX)))) {
                    NodeStore.posX[sprite] = homeX;
                    NodeStore.posY[sprite] = homeY;
                    state = 0;
                    progress = 0.0f;
                    done = true;
                    shakeTime = 0.5f;
                    break;
                }
                break;
            case 2:
                // Dying gems free themselves once their animations end. Plain gems also wait for
                // the effect sprite. Power-ups wait until the listener reports idle and then
                // return at once, because every sprite id is -1 after release.
                switch (kind & 0xf000) {
                    case 0:
                        if (SpriteManager.isAnimationDone(sprite) && !SpriteManager.isAnimating(sprite)) {
                            if (effectSprite == -1 || !SpriteManager.isAnimating(effectSprite)) {
                                release();
                                break;
                            }
                        }
                        break;
                    case 4096:
                    case 8192:
                        if (listener != null && listener.isIdle(this)) {
                            if (!SpriteManager.isAnimating(sprite)) {
                                release();
                                return done;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 3:
            case 6:
                if (!SpriteManager.isAnimating(sprite)) {
                    // Only state 3 reports its arrival to Board.useTile; state 6 just settles.
                    if (state == 3) {
                        Board.useTile(this);
                    }
                    state = 0;
                    done = true;
                    break;
                }
                break;
            case 4:
                // The swap result is resolved by the board here, and this step does not set done.
                if (!SpriteManager.isAnimating(sprite)) {
                    state = 0;
                    Board.resolveSwap();
                    break;
                }
                break;
            case 5:
                if (!SpriteManager.isAnimating(sprite)) {
                    state = 0;
                    done = true;
                    break;
                }
                break;
            default:
                break;
        }
        // The hint layer fades in at 3 per second while a bonus is active (full after 1/3 s) and
        // out at the same rate otherwise, following the main sprite's position.
        if (Board.isBonusActive() && hintAlpha < 1.0f) {
            hintAlpha = MathUtil.minFloat(hintAlpha + (dt * 3.0f), 1.0f);
        }
        if (!Board.isBonusActive() && hintAlpha > 0.0f) {
            hintAlpha = MathUtil.maxFloat(hintAlpha - (dt * 3.0f), 0.0f);
        }
        if (hintSprite != -1 && hintAlpha > 0.0f) {
            SpriteManager.setPosition(hintSprite, SpriteManager.posX[sprite], SpriteManager.posY[sprite]);
        }
        return done;
    }

    /**
     * Only mode 0 draws, in this back-to-front order: overlay, gem or gem/hint crossfade, effect,
     * selection shadow, freeze. The listener is called for every mode.
     */
    public final void setVisible(int mode) {
        switch (mode) {
            case 0:
                if (overlaySprite != -1) {
                    SpriteManager.drawSprite(overlaySprite);
                }
                if (sprite != -1) {
                    // During a crossfade the gem's alpha is 1 − hintAlpha and the hint's is
                    // hintAlpha. The gem color set here stays until it is set again.
                    if (hintAlpha <= 0.0f || hintSprite == -1) {
                        SpriteManager.drawSprite(sprite);
                    } else {
                        SpriteManager.setColorRgba(sprite, 1.0f, 1.0f, 1.0f, 1.0f - hintAlpha);
                        SpriteManager.drawSprite(sprite);
                        SpriteManager.alpha[hintSprite] = hintAlpha;
                        SpriteManager.drawSprite(hintSprite);
                    }
                }
                if (effectSprite != -1) {
                    SpriteManager.drawSprite(effectSprite);
                }
                if (selected) {
                    SpriteManager.drawSprite(shadowSprite);
                }
                if (freezeSprite != -1) {
                    SpriteManager.drawSprite(freezeSprite);
                    break;
                }
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onStep(this, mode);
        }
    }

    /**
     * Cell to world: column 3 gives 3·84 + originX = 252 + originX. view comes from createSprites,
     * so setKind must have run.
     */
    public final void snapToGrid() {
        moveTo(column * 84.0f + Board.originX, row * 84.0f + Board.originY);
        state = 0;
        view.setScale(1.0f);
    }

    public final int getSpriteId() {
        return sprite;
    }

    /**
     * Returns 0 for blocker and locked types, otherwise the low nibble. kind 0x2013 gives 3.
     */
    public final int getSubtype() {
        if ((kind & 0xf000) == 16384) {
            return 0;
        }
        return (kind & 0xf000) == 12288 ? 0 : kind & 0xf;
    }

    public final boolean isBlocker() {
        return (kind & 0xf000) == 12288;
    }

    public final boolean isLocked() {
        return (kind & 0xf000) == 16384;
    }

    public final boolean isFrozen() {
        return (kind & 0xf000) == 20480;
    }

    public final boolean isPowerup() {
        return (kind & 0xf000) == 4096 || (kind & 0xf000) == 8192;
    }

    public final Node getView() {
        return view;
    }

    public final void setPositionState(float x, float y, int newState, float time) {
        homeX = x;
        homeY = y;
        switch (newState) {
            case 1:
                // A gem sent new targets while already falling keeps its current speed, because
                // progress is only reset on entry into state 1.
                if (state != 1) {
                    progress = 0.0f;
                    break;
                }
                break;
            // Animated move: a full 2π turn with a scale pulse to 1.2 over the given time.
            case 3:
                SpriteManager.animatePosition(sprite, x, y, 0.0f, time, 1);
                SpriteManager.animateRotation(sprite, 6.2831855f, time, 0);
                SpriteManager.setScale(sprite, 1.0f);
                SpriteManager.animateScale(sprite, 1.2f, 1.2f, 1.0f, time, 4);
                break;
            case 4:
            case 5:
                float invStrength;
                SpriteManager.animatePosition(sprite, x, y, 0.0f, 0.25f, 1);
                // Traced: touched gem swapping out 1.08, touched gem swapping back 0.92, partner
                // swapping out 0.92, partner swapping back 1.08. So the two gems scale in opposite
                // directions and swap roles on the return.
                if (this == Board.lastTouched && newState == 4) {
                    invStrength = 1.08f;
                } else if (this == Board.lastTouched || newState != 5) {
                    invStrength = 0.92f;
                } else {
                    invStrength = 1.08f;
                }
                SpriteManager.setScale(sprite, 1.0f);
                SpriteManager.animateScale(sprite, invStrength, invStrength, 0.0f, 0.25f, 4);
                SpriteManager.setEffect(sprite, invStrength, invStrength, invStrength, 1.0f, 0.25f, 4);
                break;
            case 6:
                SpriteManager.animatePosition(sprite, x, y, 0.0f, time, 3);
                break;
            default:
                break;
        }
        state = newState;
    }

    /**
     * Places the gem in a cell and starts it falling toward that cell's position.
     */
    public final void setCell(int col, int r) {
        column = col;
        row = r;
        setPositionState(((float) col) * 84.0f + Board.originX, ((float) r) * 84.0f + Board.originY, 1, 0.0f);
    }

    /**
     * Index to cell on the 9-wide grid: idx 20 gives column 2, row 2. This is the inverse of
     * getIndex.
     */
    public final void moveToIndex(int idx, int newState, float time) {
        column = idx % 9;
        row = idx / 9;
        setPositionState(((float) column) * 84.0f + Board.originX, ((float) row) * 84.0f + Board.originY, newState, time);
    }

    /**
     * The freeze sprite is cloned once, reused while turns remain, and shows frame turns − 1 (2
     * turns gives frame 1). At 0 turns it is deleted. It is placed at the view's current position.
     */
    public void setStun(int turns) {
        stunTurns = turns;
        if (stunTurns > 0) {
            if (freezeSprite == -1) {
                freezeSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(24));
            }
            SpriteManager.setFrame(freezeSprite, stunTurns - 1);
            SpriteManager.setPosition(freezeSprite, view.getPosX(), view.getPosY());
        } else if (freezeSprite != -1) {
            SpriteManager.deleteSprite(freezeSprite);
            freezeSprite = -1;
        }
    }

    /**
     * Effect 1 uses asset 6 and effect 2 uses asset 10; any other value is recorded without a
     * sprite. The sprite is attached to the gem at local 0,0, and its frame depends on the scorer
     * mode.
     */
    public void setEffect(int fx) {
        int assetId;
        effect = fx;
        switch (effect) {
            case 1:
                assetId = 6;
                break;
            case 2:
                assetId = 10;
                break;
            default:
                return;
        }
        effectSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(assetId));
        SpriteManager.attachTo(effectSprite, sprite);
        SpriteManager.setPosition(effectSprite, 0.0f, 0.0f);
        SpriteManager.setFrame(effectSprite, StarRating.scorer.mode == 1 ? 1 : 0);
    }

    public final void setHighlight(boolean active) {
        // Gems whose low nibble is 0 and whose type is not 20480 (power-ups, blockers) only get a
        // scale pulse, and only power-ups when activated. All other gems loop frames 3..5 and
        // brighten while active, then return to frame 1.
        if ((kind & 15) == 0 && (kind & 0xf000) != 20480) {
            if (isPowerup() && active) {
                SpriteManager.setScale(sprite, 1.0f);
                SpriteManager.animateScale(sprite, 1.2f, 1.2f, 1.0f, 0.8f, 7);
            }
        } else if (active) {
            SpriteManager.playAnimation(sprite, 3, 5, 30.0f, 0, -1);
            SpriteManager.setTimeScale(sprite, 1.0f);
            SpriteManager.setEffect(sprite, 1.3f, 1.3f, 1.2f, 1.0f, 1.0f, 7);
        } else {
            SpriteManager.stopAnimation(sprite);
            SpriteManager.setTimeScale(sprite, 1.0f);
            SpriteManager.setFrame(sprite, 1);
        }
    }

    /**
     * Effect 1 is detached to world space and floats 120 units up while fading and growing over
     * 0.8 s. Effect 2 is simply hidden.
     */
    public void hideEffect() {
        if (effectSprite != -1) {
            switch (effect) {
                case 1:
                    SpriteManager.attachTo(effectSprite, -1);
                    SpriteManager.setPosition(effectSprite, homeX, homeY);
                    SpriteManager.animatePosition(effectSprite, homeX, homeY - 120.0f, 0.0f, 0.8f, 0);
                    SpriteManager.setEffect(effectSprite, 1.0f, 1.0f, 1.0f, 0.0f, 0.8f, 0);
                    SpriteManager.animateScale(effectSprite, 1.2f, 1.2f, 1.0f, 0.8f, 7);
                    break;
                case 2:
                    SpriteManager.visible[effectSprite] = false;
                    break;
                default:
                    break;
            }
        }
    }

    private void createSprites() {
        // the high bits of kind (0xf000) select the gem type
        int type = kind & 0xf000;
        int frame = -1;
        switch (type) {
            case 0:
                // Plain gems also get a hint sprite. The lookups assume the low nibble is 1..9, so
                // 0 would index −1.
                frame = gemFrames[(kind & 15) - 1];
                hintSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(gemResources[(kind & 15) - 1]));
                break;
            case 4096:
                frame = lockFrames[((kind & 0xff0) >> 4) - 1];
                break;
            case 8192:
                // Power-ups flagged as isFixed look like the plain gem of their subtype instead of
                // an animated power frame.
                if ((kind & 0x10000) == 0) {
                    frame = powerFrames[((kind & 0xff0) >> 4) - 1];
                    break;
                } else {
                    frame = gemFrames[getSubtype() - 1];
                    break;
                }
            case 12288:
                switch (kind) {
                    case 12304:
                        frame = 13;
                        break;
                    case 12320:
                        frame = 29;
                        break;
                    case 12336:
                        frame = 27;
                        break;
                    case 12352:
                        frame = 31;
                        break;
                    case 12368:
                        frame = 28;
                        break;
                    default:
                        break;
                }
                break;
            case 16384:
                switch (kind & 0xf00) {
                    case 256:
                        // This branch creates the main sprite itself, so the shared clone below is
                        // skipped and frame is unused. Its frame is taken from the low nibble.
                        sprite = SpriteManager.cloneSprite(MosaicLoader.mosaicHandle);
                        SpriteManager.setFrame(sprite, kind & 15);
                        overlaySprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(30));
                        SpriteManager.setPosition(overlaySprite, 0.0f, 0.0f);
                        frame = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 20480:
                switch (kind) {
                    case 20496:
                        frame = 14;
                        hintSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(40));
                        break;
                    case 20512:
                        frame = 15;
                        hintSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(41));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        if (sprite == -1) {
            sprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(frame));
        }
        view = new Node(sprite);
        shadowSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(56));
        SpriteManager.attachTo(shadowSprite, sprite);
        SpriteManager.setPosition(shadowSprite, 0.0f, 0.0f);
        if (overlaySprite != -1) {
            SpriteManager.attachTo(overlaySprite, sprite);
        }
        // Plain gems rest on frame 1, the same frame setHighlight returns to. Power-ups not
        // flagged isFixed start their looping animation.
        switch (type) {
            case 0:
                SpriteManager.setFrame(sprite, 1);
                return;
            case 4096:
            case 8192:
                if ((kind & 0x10000) == 0) {
                    SpriteManager.playAnimation(sprite, -1, 0, -1.0f, 0, -1);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Moves the gem immediately and makes the new spot its home, keeping the hint aligned.
     */
    public final void moveTo(float x, float y) {
        SpriteManager.setPosition(sprite, x, y);
        if (hintSprite != -1) {
            SpriteManager.setPosition(hintSprite, x, y);
        }
        homeX = x;
        homeY = y;
    }

    /**
     * Row-major index on the 9-wide grid; row 2, column 2 gives 20. An unplaced gem (−1, −1) gives
     * −10.
     */
    public final int getIndex() {
        return (row * 9) + column;
    }

    /**
     * A stunned gem only loses one stun turn and reports false. Plain gems and power-ups whose
     * activation succeeds are removed from the board. Blockers activate but stay, locked gems
     * refuse, and other types report true without removal.
     */
    public final boolean trySelect(boolean userInitiated) {
        if (consumeStun()) {
            return false;
        }
        switch (kind & 0xf000) {
            case 0:
                selected = false;
                if (userInitiated) {
                    replaceSprite();
                    break;
                }
                break;
            case 4096:
            case 8192:
                if (userInitiated) {
                    state = 2;
                    SpriteManager.animateScale(sprite, 2.0f, 2.0f, 1.0f, 0.2f, 3);
                    SpriteManager.setEffect(sprite, 1.0f, 1.0f, 1.0f, 0.0f, 0.2f, 0);
                }
                // A failed activation returns false without removal, even if the death animation
                // above has already started.
                if (listener != null && !listener.activate(this)) {
                    return false;
                }
                break;
            case 12288:
                if (listener != null) {
                    listener.activate(this);
                }
                return true;
            case 16384:
                return false;
            default:
                return true;
        }
        Board.removeTileAt(this);
        return true;
    }

    /**
     * Places the view directly at the cell position without updating homeX/homeY, which falls and
     * spring-back still use.
     */
    public final void placeAt(int c, int r) {
        column = c;
        row = r;
        state = 0;
        view.setPosition(((float) c) * 84.0f + Board.originX, ((float) r) * 84.0f + Board.originY, 0.0f);
    }

    /**
     * Adds the delta to the current offset vector and caps its length at 20. normalize2D returns
     * the length and leaves the direction in GlMath.normX/normY, which must be read right after
     * the call. Example: from rest, (30, 40) gives length 50 capped to 20, direction (0.6, 0.8),
     * shakeTime 1.
     */
    public final void drag(float dx, float dy) {
        dragDistance = GlMath.normalize2D((dragDx * dragDistance) + dx, (dragDy * dragDistance) + dy);
        if (dragDistance > 20.0f) {
            dragDistance = 20.0f;
        }
        dragDx = GlMath.normX;
        dragDy = GlMath.normY;
        shakeTime = dragDistance / 20.0f;
    }

    /**
     * Calls the listener directly, so it is only usable on gems whose kind got a non-null Effect
     * from EffectFactory.
     */
    public final boolean requestMove(boolean changeState) {
        return listener.canPlace(this, changeState);
    }

    /**
     * Fades the overlay's alpha to 0 over duration.
     */
    public final void fadeOverlay(float duration) {
        if (overlaySprite != -1) {
            SpriteManager.setEffect(overlaySprite, 1.0f, 1.0f, 1.0f, 0.0f, duration, 0);
        }
    }

    public final boolean isFixed() {
        return (kind & 0x10000) != 0;
    }

    public final void markFinished() {
        finishing = true;
    }

    /**
     * Swaps the gem sprite for a burst at the same position and enters the dying state, so update
     * releases the burst once its animation ends. The hint is hidden.
     */
    public final void replaceSprite() {
        if (sprite != -1) {
            int burst = createBurst();
            SpriteManager.deleteSprite(sprite);
            sprite = burst;
        }
        hintAlpha = 0.0f;
        state = 2;
        if (hintSprite != -1) {
            SpriteManager.visible[hintSprite] = false;
        }
    }

    /**
     * With r from MathUtil.random, the scale is 0.9 + 0.1r and the Y rotation is 0.1 − 0.05r. The
     * start frame is chosen from randomInt(2).
     */
    public final int createBurst() {
        float posX = SpriteManager.posX[sprite];
        float posY = SpriteManager.posY[sprite];
        int burstSprite = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(38));
        SpriteManager.setPosition(burstSprite, posX, posY);
        SpriteManager.setScale(burstSprite, (MathUtil.random() * 0.1f) + 0.9f);
        SpriteManager.setRotationY(burstSprite, (-0.05f * MathUtil.random()) + 0.1f);
        SpriteManager.playAnimation(burstSprite, -1, 1, -1.0f, 0, -1);
        SpriteManager.setFrame(burstSprite, MathUtil.randomInt(2));
        return burstSprite;
    }

    /**
     * Notifies the listener only once until the next update clears finishing.
     */
    public final void onFinished() {
        if (!finishing) {
            finishing = true;
            if (listener != null) {
                listener.onCleared(this);
            }
        }
    }

    public final Effect getListener() {
        return this.listener;
    }

    /**
     * Uses up one stun turn, plays a particle effect at the cell and a chain sound, and sets
     * finishing so a following onFinished in the same frame does nothing.
     */
    private boolean consumeStun() {
        if (stunTurns > 0) {
            setStun(stunTurns - 1);
            int eff = ParticleManager.instance.spawnEffect(7);
            if (eff != -1) {
                ParticleManager.instance.setPosition(eff, Board.columnX(column), Board.rowY(row), 0.0f);
                ParticleManager.instance.startNow(eff);
            }
            SoundPlayer.instance.playSound(R.raw.cg_chains);
            finishing = true;
            return true;
        }
        return false;
    }

    public final boolean isIdle() {
        return ready && stunTurns == 0;
    }

    /**
     * Like isIdle, but also requires the swappable flag.
     */
    public final boolean isIdleAndSwappable() {
        return ready && stunTurns == 0 && swappable;
    }
}
