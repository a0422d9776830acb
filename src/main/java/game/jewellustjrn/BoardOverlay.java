/*
 * Draws a full-screen tinted overlay from an off-screen 512x512 frame buffer and stamps mask
 * sprites from a mask atlas. A single shared instance is created by init and bound to
 * Viewport.view. Drawing into the buffer is bracketed by hide, which binds it and pushes the
 * camera, and stop, which pops the camera and unbinds it. These two calls must stay paired. Each
 * frame, update eases the overlay's opacity toward shown or hidden, and draw renders it, with an
 * extra pulsing pass in mode 1.
 */
package game.jewellustjrn;

import game.engine.Camera;
import game.engine.FrameBuffer;
import game.engine.MathUtil;
import game.engine.SceneContainer;
import game.engine.SpriteManager;

public class BoardOverlay {
    private boolean visible = false;
    private float alpha = 0.0f;
    private float time = 0.0f;
    private int mode = 0;
    private Camera owner;
    private int spriteId = -1;
    private FrameBuffer batch;
    private SceneContainer maskAtlas;
    public static BoardOverlay instance = null;

    /**
     * Must run before instance is used, because attach loads the atlas and claims the sprite slot.
     */
    public static void init() {
        instance = new BoardOverlay();
        instance.attach(Viewport.view);
    }

    public BoardOverlay() {
        this.owner = null;
        this.batch = new FrameBuffer();
        this.maskAtlas = new SceneContainer();
    }

    /**
     * The overlay sprite is the buffer's texture slot, sized to the design resolution and shifted
     * by the negative viewport offset so it covers the visible area. It starts hidden with zero
     * opacity.
     */
    public void attach(Camera screen) {
        this.maskAtlas.loadFromPath("bin/levels/com_masks.bin");
        this.batch.init(512, 512, false);
        this.owner = screen;
        this.spriteId = this.batch.getTextureSlot();
        SpriteManager.setSize(this.spriteId, Viewport.designWidth, Viewport.designHeight);
        SpriteManager.setPosition(this.spriteId, (float) (-Viewport.offsetX), (float) (-Viewport.offsetY));
        SpriteManager.setColorRgba(this.spriteId, 0.9f, 0.9f, 1.0f, 0.85f);
        SpriteManager.blendMode[this.spriteId] = 2;
        SpriteManager.wrapMode[this.spriteId] = 1;
        this.alpha = 0.0f;
        setVisible(false);
    }

    /**
     * Resetting alpha while hidden makes a hidden overlay restart its fade from zero instead of
     * from a leftover value.
     */
    public void hide() {
        if (!this.visible) {
            this.alpha = 0.0f;
        }
        this.batch.bind();
        Camera.pushCamera();
        Camera.setActive(Viewport.view);
    }

    public void stop() {
        Camera.popCamera();
        this.batch.unbind();
    }

    public void setVisible(boolean visible) {
        setVisibleMode(visible, 0);
    }

    /**
     * Only mode 0 restores blend mode 2 here; other modes keep whatever blend mode the sprite
     * already has.
     */
    public void setVisibleMode(boolean visible, int mode) {
        this.visible = visible;
        this.mode = mode;
        switch (this.mode) {
            case 0:
                SpriteManager.blendMode[this.spriteId] = 2;
                return;
            default:
                return;
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Alpha moves 2.5 per second and is clamped to 0..1, so a full fade takes 0.4 s: with dt = 0.1
     * it rises 0.25 per frame. The sprite shows at most 0.7 opacity.
     */
    public void update(float dt) {
        if (this.visible) {
            this.alpha += 2.5f * dt;
        } else {
            this.alpha -= 2.5f * dt;
        }
        this.alpha = MathUtil.clampFloat(this.alpha, 0.0f, 1.0f);
        SpriteManager.alpha[this.spriteId] = this.alpha * 0.7f;
        this.time += dt;
    }

    public void draw() {
        if (this.alpha > 0.0f) {
            SpriteManager.drawSprite(this.spriteId);
        }
        // Mode 1 draws the sprite a second time with blend mode 1, its alpha scaled by 0.25 +
        // 0.25·sin(11t), which ranges over 0..0.5. Alpha and blend mode 2 are then restored so the
        // next update and draw see normal values.
        switch (this.mode) {
            case 1:
                SpriteManager.blendMode[this.spriteId] = 1;
                float glowAlpha = 0.25f + (0.25f * MathUtil.sin(this.time * 11.0f));
                float oldAlpha = SpriteManager.alpha[this.spriteId];
                float[] fArr = SpriteManager.alpha;
                int i = this.spriteId;
                fArr[i] = fArr[i] * glowAlpha;
                SpriteManager.drawSprite(this.spriteId);
                SpriteManager.alpha[this.spriteId] = oldAlpha;
                SpriteManager.blendMode[this.spriteId] = 2;
                return;
            default:
                return;
        }
    }

    public void placeMasks() {
        int spriteId = this.maskAtlas.getSpriteIndex(0);
        SpriteManager.setSize(spriteId, Viewport.designWidth, Viewport.designHeight);
        SpriteManager.setPosition(spriteId, (float) (-Viewport.offsetX), (float) (-Viewport.offsetY));
        SpriteManager.drawSprite(spriteId);
    }

    /**
     * Scales the atlas sprite to the requested size; a 64-wide mask drawn 84 wide gets scale
     * 1.3125. The toScreen helpers currently return their input unchanged.
     */
    public void placeMask(int mask, float x, float y, float width, float height) {
        int spriteId = this.maskAtlas.getSpriteIndex(mask);
        SpriteManager.setScaleXY(spriteId, width / SpriteManager.width[spriteId], height / SpriteManager.height[spriteId]);
        SpriteManager.setPosition(spriteId, toScreenX(x), toScreenY(y));
        SpriteManager.drawSprite(spriteId);
    }

    private float toScreenX(float x) {
        return x;
    }

    private float toScreenY(float y) {
        return y;
    }
}
