/*
 * Runs a charge-up bomb power: as progress fills, one of three bar cells is lit and the pulse
 * sprite grows through three sizes, each fill level setting a tier in state. Activation pauses the
 * board and throws a clone of the pulse sprite to a random spot, with particles attached.
 * updateGlow then uses hits as a phase counter: 0 while the clone flies, 1 while it wobbles as
 * pulse runs down, and 2 while a pooled blast group plays. Entering phase 2 activates every tile
 * within a radius that grows with state. When the blast animation ends, the stage deactivates,
 * which resumes the board and frees the clone, the group and the particles.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;

public class BombStage extends Reel {
  private static final int[] stageIds = {
    78, 147
  };

  private static final int[] cellIds = {
    80, 81, 82
  };

  /**
   * Indexed by state (0 to 2): the pulse sprite's target scale, and the base size of the squash in
   * updateGlow.
   */
  private static final float[] scales = {
    0.52F, 0.7F, 1.0F
  };

  private float pulse = 0.0F;

  /**
   * Holds -1 whenever no clone of the pulse sprite exists; onStop checks this before drawing.
   */
  private int effectHandle = -1;

  private int soundHandle = -1;

  /**
   * Non-null only from the start of blast phase 2 until deactivation returns it to the pool.
   */
  private SpriteGroup effect = null;

  /**
   * The pulse sprite starts dimmed and hidden; advance makes it visible once the first third of
   * progress is reached.
   */
  public BombStage() {
    this.pulseSprite = MosaicLoader.loader.loadMosaic(147);
    SpriteManager.setBrightness(this.pulseSprite, 0.4F);
    SpriteManager.visible[this.pulseSprite] = false;
    SpriteManager.playAnimation(this.pulseSprite, -1, 0, -1.0F, 0, -1);
  }

  @Override
  public final int getSymbol() {
    return 2;
  }

  @Override
  public void setPosition(float x, float y) {
    setPositions(stageIds, x, y);
  }

  @Override
  public float getScaleLimit() {
    float r = 1.0F;
    switch (this.count) {
    case 1:
    case 2:
      r = 2.0F;
      break;
    } 
    return r;
  }

  @Override
  public final void advance(float delta) {
    super.advance(delta);
    // Example: progress at half of maxProgress gives t = 0.5, v = 1, state 0 and scale 0.52; full
    // progress gives v = 3 and state 2.
    float t = this.progress / this.maxProgress;
    if (t > 1.0F)
      t = 1.0F; 
    int v = (int)(t * 3.0F);
    boolean visible = (v - 1 != -1);
    SpriteManager.visible[this.pulseSprite] = visible;
    // state is only updated while the sprite is visible, so when v falls back to 0 state keeps its
    // previous tier.
    if (v - 1 != this.state && SpriteManager.visible[this.pulseSprite]) {
      this.state = v - 1;
      SpriteManager.setScaleAnimated(this.pulseSprite, scales[this.state], scales[this.state], 1.0F, 0.5F, 5);
    } 
    // At v = 3 no index matches, so all three bar cells are hidden. At t = 0.5 only cell 1 shows,
    // and its bar gets 1.5 - 1 = 0.5.
    for (int i = 0; i < cellIds.length; i++) {
      boolean v0 = (i == v);
      int frameHandle = MosaicLoader.loader.loadMosaic(cellIds[i]);
      SpriteManager.visible[frameHandle] = v0;
      if (v0)
        drawBar(cellIds[i], t * 3.0F - v); 
    } 
  }

  @Override
  public void activate() {
    super.activate();
    // At count 2 the stage starts fully charged.
    switch (this.count) {
    case 2:
      resetAndAdvance(this.maxProgress);
      return;
    } 
  }

  @Override
  public boolean setActive(boolean active) {
    if (!super.setActive(active))
      return false; 
    if (this.active) {
      Board.pause();
      // The thrown bomb is a clone, so the stage's own pulse sprite stays in place and is simply
      // hidden.
      this.effectHandle = SpriteManager.cloneSprite(this.pulseSprite);
      SpriteManager.setPosition(this.effectHandle, getX(), getY());
      this.soundHandle = ParticleManager.instance.spawnEffect(5);
      if (this.soundHandle != -1) {
        ParticleManager.instance.startNow(this.soundHandle);
        // Intensity rises with tier: state 0 gives 1.0 and state 2 gives 2.0.
        ParticleManager.instance.setIntensity(this.soundHandle, 0, (this.state + 1) * 0.5F + 0.5F);
        NodeStore.setParent(ParticleManager.instance.getHandle(this.soundHandle), this.effectHandle);
      }
      int offX = Board.horizontalStep() * MathUtil.randomInt(3);
      int offY = Board.verticalStep() * MathUtil.randomInt(3);
      // The landing cell is jittered around column and row 4 and shifted by a random multiple of
      // the board steps. A random part of 84 / 2 is added to the final coordinates.
      int cx = MathUtil.randomInt(7) - 3 + 4 + offX;
      int cy = MathUtil.randomInt(5) - 2 + 4 + offY;
      SpriteManager.setPositionAnimated(this.effectHandle, Board.columnX(cx) + 84.0F * MathUtil.random() / 2.0F, Board.rowY(cy) + 84.0F * MathUtil.random() / 2.0F, 0.0F, 1.0F, 1);
      this.hits = 0;
      SpriteManager.visible[this.pulseSprite] = false;
      collectWin();
      SoundPlayer.instance.playSound(R.raw.cg_bbang1);
    } else {
      // advance(0) refreshes the bar and pulse visibility that were hidden during activation
      // before the clone is deleted.
      Board.resume();
      advance(0.0F);
      SpriteManager.deleteSprite(this.effectHandle);
      this.effectHandle = -1;
      MosaicLoader.returnToPool(this.effect);
      this.effect = null;
      if (this.soundHandle != -1)
        ParticleManager.instance.requestStop(this.soundHandle); 
    } 
    return true;
  }

  @Override
  public void updateGlow(float delta) {
    super.updateGlow(delta);
    if (this.state == 2) {
      updatePulse(delta);
      SpriteManager.setBrightness(this.glowSprite, MathUtil.maxFloat(SpriteManager.scaleX[this.pulseSprite], 1.0F));
    } 
    MosaicLoader.loader.updateFrames(delta, stageIds);
    if (!this.active)
      return; 
    switch (this.hits) {
    case 0:
      SpriteManager.setAngle(this.effectHandle, delta);
      // The flight ends once the clone's animated move stops playing. Particles are told to stop
      // at that point, not removed.
      if (!SpriteManager.isPlaying(this.effectHandle)) {
        this.hits = 1;
        this.pulse = 1.0F;
        if (this.soundHandle != -1)
          ParticleManager.instance.requestStop(this.soundHandle); 
      } 
      return;
    case 1:
      if (this.pulse <= 0.0F) {
        SpriteManager.visible[this.effectHandle] = false;
        this.hits = 2;
        float x = SpriteManager.posX[this.effectHandle];
        float y = SpriteManager.posY[this.effectHandle];
        // The blast radius is compared squared to skip a square root: state 0 gives 1.9 * 84 =
        // 159.6, and state 2 gives 4.3 * 84 = 361.2.
        float r = (this.state * 1.2F + 1.9F) * 84.0F;
        float t_r = r * r;
        this.effect = MosaicLoader.acquire(MosaicLoader.loader.loadGroup(90), 90);
        this.effect.getScene().setPosition(SpriteManager.posX[this.effectHandle], SpriteManager.posY[this.effectHandle], 0.0F);
        this.effect.getScene().setScale(this.state * 0.4F + 0.7F);
        this.effect.getAnimator().playFile("cgeff_b3", 1, 1, 0.0F);
        for (int i = 0; i < 81; i++) {
          Gem tile = Board.getTileByIndex(i);
          if (tile != null) {
            float dx = tile.getView().getX() - x;
            float dy = tile.getView().getY() - y;
            if (dy * dy + dx * dx < t_r)
              Board.activateCell(i, true, true); 
          } 
        } 
        SoundPlayer.instance.playSound(R.raw.cg_sb5);
        resetAndAdvance(0.0F);
        return;
      } 
      float t = 1.0F - this.pulse;
      float limit = scales[this.state];
      // At t = 0 both axes have scale 1. They grow toward about 1.6 to 2.0 times limit as t nears
      // 1, and sin/cos out of phase make the two axes wobble against each other.
      float s0 = (MathUtil.sin(21.0F * t) * 0.2F + 0.8F) * t + 1.0F;
      float s1 = t * (MathUtil.cos(21.0F * t) * 0.2F + 0.8F) + 1.0F;
      SpriteManager.setScale(this.effectHandle, s0 * limit, s1 * limit);
      // pulse falls 1.6 per unit of delta, so the squash phase lasts about 0.625 units.
      this.pulse -= 1.6F * delta;
      return;
    case 2:
      this.effect.update(delta);
      // setActive(false) nulls effect here, and the immediate return keeps it from being touched
      // again this frame.
      if (!this.effect.getAnimator().isPlaying())
        setActive(false); 
      return;
    } 
  }

  @Override
  public void onStop(int code) {
    switch (code) {
    case 0:
      MosaicLoader.loader.releaseFrames(stageIds, 0);
      if (this.state == 2)
        stopPulse(); 
      if (this.effectHandle != -1)
        SpriteManager.drawSprite(this.effectHandle); 
      SpriteManager.drawSprite(this.glowSprite);
      break;
    } 
    // The blast group renders for every stop code, while sprites and frames are drawn only for
    // code 0.
    if (this.effect != null)
      this.effect.render(code); 
  }
}
