/*
 * Turns pairs of host-scene sprites into tap buttons. Per slot it keeps the glow sprite, the
 * hit-area sprite, the caller's glow key and an invisible clone of the glow, all in parallel
 * arrays indexed by slot. update and render drive only the clones, and only while active. onTouch
 * picks the first visible hit area under a type 1 event, runs the flash, posts the slot's key and
 * starts a 0.3 s cooldown.
 */
package alrorio.jewellustjrn.scene;

import alterforce.jewellust_lite.R;

import app.InputEvent;
import app.InputHandler;
import game.engine.ArrayUtils;
import game.engine.Scene;
import game.engine.SpriteManager;
import game.jewellustjrn.GameState;
import game.jewellustjrn.SoundPlayer;

public class GemSpriteGroup
{
  private Scene   spriteHost = null; // Scene that own all the sprite. 
  private boolean active = true; // Animate and draw the glow sprites.
  /**
   * Seconds since the last accepted tap. It starts exactly at the threshold, so the first tap
   * needs at least one update with positive delta before onTouch's strict > check passes.
   */
  private float   timer = 0.3f;
  
  private int[] hitIds = new int[0];
  private int[] glowIds = new int[0];
  private int[] slotKeys = new int[0];
  private int[] spriteIds = new int[0]; // Glow clones flashed on tap.
  
  public GemSpriteGroup(Scene host)
  {
    spriteHost = host;
  }

  /**
   * gemSet is a flat list of (glow key, hit key) pairs, and an odd trailing element is dropped by
   * the integer division: a length of 5 gives 2 slots.
   */
  public void setSlots(int[] gemSet)
  {
    active = true;
    clearSlots();
    for (int i=0;i<gemSet.length/2;i++)
    {
      addSlot(gemSet[i*2+0], gemSet[i*2+1]);
    }
  }
  
  /**
   * setSlots forces active to true, so the enabled flag has to be applied after it.
   */
  public void setSlotsEnabled(int[] gemSet, boolean enabled)
  {
    setSlots(gemSet);
    active = enabled;
  }
  
  private void addSlot(int glow, int hit)
  {
    int indGlow = spriteHost.findSprite(glow);
    int[] nextArr = new int[glowIds.length+1];
    ArrayUtils.copyInts(glowIds, 0, nextArr, 0, glowIds.length);
    nextArr[nextArr.length-1] = indGlow;
    glowIds = nextArr;
    //-----------------------------------
    nextArr = new int[hitIds.length+1];
    ArrayUtils.copyInts(hitIds, 0, nextArr, 0, hitIds.length);
    nextArr[nextArr.length-1] = spriteHost.findSprite(hit);
    hitIds = nextArr;
    //-----------------------------------
    nextArr = new int[slotKeys.length+1];
    ArrayUtils.copyInts(slotKeys, 0, nextArr, 0, slotKeys.length);
    nextArr[nextArr.length-1] = glow;
    slotKeys = nextArr;
    //-----------------------------------
    int sprite = SpriteManager.cloneSprite(indGlow);
    SpriteManager.alpha[sprite] = 0f;
    SpriteManager.blendMode[sprite] = 1;
    nextArr = new int[spriteIds.length+1];
    ArrayUtils.copyInts(spriteIds, 0, nextArr, 0, spriteIds.length);
    nextArr[nextArr.length-1] = sprite;
    spriteIds = nextArr;
  }
  
  public void clearSlots()
  {
    // Only the clones are deleted here; the glow and hit sprites belong to spriteHost and stay.
    SpriteManager.deleteSprites(spriteIds);
    hitIds = new int[0];
    glowIds = new int[0];
    slotKeys = new int[0];
    spriteIds = new int[0];
  }
  
  public void release()
  {
    clearSlots();
  }
  
  public void update(float delta)
  {
    // The cooldown keeps counting while inactive, so a re-enabled group accepts a tap at once if
    // 0.3 s have passed.
    timer += delta;
    if (active == false)
    {
      return;
    }
    for (int i=0;i<spriteIds.length;i++)
    {
      SpriteManager.update(spriteIds[i], delta);
    }
  }
  
  public void render()
  {
    if (active == false)
    {
      return;
    }
    for (int i=0;i<spriteIds.length;i++)
    {
      SpriteManager.draw(spriteIds[i]);
    }
  }
  
  public boolean onTouch(InputEvent evt)
  {
    if (evt.type == 1 && timer > 0.3f)
    {
      for (int i=0;i<glowIds.length;i++)
      {
        if (SpriteManager.visible[hitIds[i]] && SpriteManager.containsPoint(hitIds[i], evt.x, evt.y))
        {
          SpriteManager.setScale(glowIds[i], 1f, 1f);
          SpriteManager.setScale(spriteIds[i], 1f, 1f);
          SpriteManager.setColor(spriteIds[i], 1f, 1f, 1f, 0);
          SpriteManager.scaleTo(glowIds[i], 0.95f, 0.95f, 1f, 0.3f, 7);
          SpriteManager.scaleTo(spriteIds[i], 0.95f, 0.95f, 1f, 0.3f, 7);
          SpriteManager.fadeColorTo(spriteIds[i], 1f, 1f, 1f, 1f, 0.3f, 7);
          // The posted code is the caller's glow key, not a sprite index, so listeners can match
          // it against the keys they passed to setSlots.
          InputHandler.instance.postEvent(20, slotKeys[i], -1, 0, 0.1f);
          //-- Play sound -----
          GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run()
            {
              SoundPlayer.instance.playSound(R.raw.menu_btn);
            }
          }, 0.1f);
          //-------------------
          timer = 0;
          // Returning on the first hit means overlapping hit areas trigger only the lowest-indexed
          // slot.
          return true;
        }
      }
    }
    return false;
  }
}
