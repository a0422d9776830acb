/*
 * Drives a charge meter on a host sprite group, and start must run before any other call because
 * it binds the host, a sound group and the sprite handles. spawnSpark launches a spark from a
 * board cell toward the host, and update counts each spark whose flight has ended as one charge
 * step. Once charge reaches 1, update ramps a discharge value that swells and rocks the host, but
 * only if the host's board row holds no gem with a nonzero state or charge exceeds 1.1. When the
 * ramp passes 1, discharge() taps every cell of that row and resets the meter. In looping mode it
 * also picks a direction and schedules DischargePulseTask, and stop restores the host's starting Y
 * and deletes the remaining sparks.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.GlMath;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.Gem;
import game.jewellustjrn.SoundPlayer;

public class ChargeEffect {

    /**
     * start rebuilds this as 7, or 6 when looping, and each landed spark adds its reciprocal to
     * charge, so about seven sparks (six when looping) fill the meter. Being static, it holds the
     * value from the most recent start for every instance.
     */
    private static float MAX_CHARGE_TIME = 7f;
    private float baseY = 0.0f;
    /**
     * Fill level from 0 upward; it can go past 1 while a discharge waits for the row to clear, and
     * above 1.1 the discharge is forced.
     */
    private float charge = 0.0f;
    /**
     * Discharge ramp from 0 to just over 1, also used as the swell animation parameter; 0 means no
     * discharge is in progress.
     */
    private float discharge = 0.0f;
    
    SpriteGroup host = null;
    private SpriteGroup sound = null;
    private int chargeSprite = -1;
    private int dischargeSprite = -1;
    private int sparkSprite = -1;
    /**
     * Up to eight sparks in flight; -1 marks a free slot, and spawnSpark drops a new spark when
     * all eight are busy.
     */
    private int[] sparkIds = new int[8];
    private boolean looping = false;
    
    /**
     * +1 or -1; DischargePulseTask reads it to choose which way the host moves 84 units on Y after
     * a looping discharge.
     */
    float loopDirection = 1.0f;
    private float age = 0.0f;
    
    public void start(SpriteGroup node, SpriteGroup snd, int sprId, boolean loop) {
        host = node;
        sound = snd;
        
        // Flags 501 and 502 hold indices that getHandle turns into sprite handles; when a flag is
        // -1 the handle keeps its previous value.
        int chargeSpr = host.getFlag(501);
        if (chargeSpr != -1) {
            chargeSprite = host.getHandle(chargeSpr);
        }
        
        int disSpr = host.getFlag(502);
        if (disSpr != -1) {
            dischargeSprite = host.getHandle(disSpr);
        }
        
        sparkSprite = sprId;
        ArrayUtils.fillInts(sparkIds, -1);
        
        looping = loop;
        loopDirection = 1.0f;
        MAX_CHARGE_TIME = 7.0f;
        
        if (looping) {
            MAX_CHARGE_TIME -= 1.0f;
        }
        
        // Saved so stop can put the host back after looping discharges have moved it.
        baseY = host.getScene().getPosY();
    }
    
    public void stop() {
        host.getScene().setPosY(baseY);
        
        SpriteManager.deleteAll(sparkIds);
    }
    
    public void update(float time) {
        host.update(time);
        
        for (int spr = 0; spr < sparkIds.length; ++spr) {
            if (sparkIds[spr] != -1) {
                
                // Each spark in flight is handed the frame time through setAngle.
                SpriteManager.setAngle(sparkIds[spr], time);
                
                if (!SpriteManager.isPositionAnimating(sparkIds[spr])) {
                    /* Destroy a particle when animation ends */
                    SpriteManager.deleteSprite(sparkIds[spr]);
                    sparkIds[spr] = -1;
                    
                    // With MAX_CHARGE_TIME 7 each spark adds about 0.143, so the seventh brings
                    // charge near 1.0 and an eighth pushes it to about 1.14, past the 1.1
                    // override.
                    charge += 1.0f/MAX_CHARGE_TIME;
                    
                    // Snaps the host to 1.08 and tweens it back to 1 over 0.25, giving a bump per
                    // landed spark.
                    NodeStore.setScaleUniform(host.getScene().getIndex(), 1.08f);
                    
                    NodeStore.setScaleAnimated(host.getScene().getIndex(),
                        1.00f,
                        1.00f,
                        1.00f,
                        0.25f,
                        0);
                    
                    // White colour plus an effect flashes the charge sprite; while that effect
                    // runs, the idle branch below leaves its alpha alone.
                    SpriteManager.setColorRgba(chargeSprite, 1.0f, 1.0f, 1.0f, 1.0f);
                    
                    SpriteManager.setEffect(chargeSprite,
                            1.0f,
                            1.0f,
                            1.0f,
                            0.0f,
                            0.5f,
                            0
                    );
                    
                    SoundPlayer.instance.playWithLimit(R.raw.so_accum_b);
                }
            }
        }
        
        if (charge >= 1.0f) {
            // Row under the host, clamped to rows 0..8 so an off-board Y still checks a real row
            // of the nine-column board.
            int boardRow = MathUtil.clampInt(Board.rowAt(host.getScene().getTranslateY()), 0, 8);
            
            boolean rowClear = true;
            for (int boardColumn = 0; boardColumn < 9; ++boardColumn) {

                Gem gem = Board.getTile(boardColumn, boardRow);
                // Any gem with a nonzero state in that row holds the discharge back; empty cells
                // count as clear.
                if (gem != null && gem.state != 0) {
                    rowClear = false;
                    break;
                }
            }
            
            if (rowClear || charge > 1.1f) {
                
                // Only the first frame of the ramp, while discharge is still 0, plays the
                // activation sound.
                if (discharge == 0.0f) {
                    SoundPlayer.instance.playSound(R.raw.so_accum_act);
                }
                
                // At 3.2 per time unit the ramp passes 1 after about 0.31 units. discharge() then
                // zeroes it, so on that frame the swell below is written with animTime 0.
                discharge += 3.2f * time;
                if (discharge > 1.0f) {
                    discharge();
                }
                
                float animTime = discharge;

                // Scale grows with the ramp and wobbles: at animTime 1 the factor 0.8 + 0.2·sin
                // lies in 0.6..1.0, so sx ranges from 1.42 to 1.7.
                float sx = 1.0f + animTime * 0.7f * (0.8f+0.2f*MathUtil.sin(animTime * 15.0f));
                float sy = 1.0f + animTime * 0.7f * (0.8f+0.2f*MathUtil.cos(animTime * 15.0f));

                // 6.2831855 is 2π, so the Y-axis rock makes two full cycles as animTime goes from
                // 0 to 1, its amplitude growing to 0.1.
                float rot = MathUtil.cos(animTime * 2.0f * 6.2831855f) * 0.1f * animTime;

                host.getScene().setScaleX(sx);
                host.getScene().setScaleY(sy);
                host.getScene().setRotAxisY(rot);


                // At animTime 0 these alphas are 0.5 and 0.9; both reach 1 at the end of the ramp.
                SpriteManager.alpha[dischargeSprite] = 0.5f + 0.5f*animTime;
                SpriteManager.alpha[chargeSprite] = 0.9f + 0.1f*animTime;
            }
        } else {
            age += time;
            
            // pulse = 0.15·sin(age·(6c+3)) + 0.925c, so it speeds up and rises with charge c. At c
            // 0 it swings ±0.15 and val stays in 0..0.15; near c 1 it peaks around 1.075, so
            // elapsedVal tops out near 0.075.
            float pulse = MathUtil.sin(age * (6.0f * charge + 3.0f)) * 0.15f + 1.0f * charge - charge * 0.15f * 0.5f;
            
            float elapsedVal = MathUtil.clampFloat(pulse - 1.0f, 0.0f, 1.0f);

            float val = MathUtil.clampFloat(pulse, 0.0f, 1.0f);

            // While a flash effect is on a sprite, its alpha is left to the effect and only the
            // frame time is passed on.
            if (!SpriteManager.hasEffect(chargeSprite))
                SpriteManager.alpha[chargeSprite] = val;
            else
                SpriteManager.setAngle(chargeSprite, time);

            if (!SpriteManager.hasEffect(dischargeSprite))
                SpriteManager.alpha[dischargeSprite] = 0.2f*val + 0.5f*elapsedVal;
            else
                SpriteManager.setAngle(dischargeSprite, time);
        }
        
        sound.update(time);
        sound.visible = sound.getAnimator().isPlaying();
    }

    /**
     * Resets the meter, plays the discharge on the host's row and, when looping, schedules the
     * host's move to the next row.
     */
    private final void discharge() {
        charge = 0.0f;
        discharge = 0.0f;

        // The row here comes straight from rowAt, without the clamp used in update.
        int columnIndex = Board.columnAt(host.getScene().getTranslateX());
        int rowIndex = Board.rowAt(host.getScene().getTranslateY());

        // The discharge animation is centred on column 4 of the nine columns at the host's Y, so
        // it spans the whole row.
        float midX = Board.columnX(4);
        
        sound.getScene().setPosition(
            midX,
            host.getScene().getTranslateY(),
            0.0f);

        sound.getAnimator().playFile("cgex_discharge", 1, 1, 0.0f);
        SpriteManager.setColorRgba(chargeSprite, 1.0f, 1.0f, 1.0f, 1.0f);

        SpriteManager.setEffect(chargeSprite,
                1.0f,
                1.0f,
                1.0f,
                0.0f,
                0.7f,
                0
        );

        SpriteManager.setColorRgba(dischargeSprite, 1.0f, 1.0f, 1.0f, 1.0f);

        SpriteManager.setEffect(dischargeSprite,
                1.0f,
                1.0f,
                1.0f,
                0.0f,
                1.00f,
                2
        );

        
        NodeStore.setScaleUniform(host.getScene().getIndex(), 0.85f);
        
        NodeStore.setScaleAnimated(host.getScene().getIndex(),
                1.00f,
                1.00f,
                1.00f,
                0.30f,
                0);
        
        NodeStore.setRotationAnimated(host.getScene().getIndex(),
                0.00f,
                0.30f,
                0);
        
        // Taps all nine cells of the host's row.
        for (int colIndex = 0; colIndex < 9; ++colIndex) {
            Board.tapCell(colIndex, rowIndex);
        }
        
        SoundPlayer.instance.playSound(R.raw.cg_bkr1);
        
        // The second break sound follows 0.2 later through PlayBkrSoundTask.
        GameState.timer.schedule(this, new PlayBkrSoundTask(this), 0.2f);
            
        if (looping) {
            // Cells are indexed row * 9 + column. The direction flips at row 8 with +1 or row 0
            // with -1, or when the next cell that way is occupied. For example, at row 8 with +1
            // it becomes -1 and the host heads back.
            if (loopDirection > 0 &&
                    (rowIndex >= 8 || Board.isOccupied((rowIndex+1) * 9 + columnIndex))) {
                loopDirection *= -1.0f;
            } else if (loopDirection < 0 &&
                    (rowIndex <= 0 || Board.isOccupied((rowIndex-1) * 9 + columnIndex))) {
                loopDirection *= -1.0f;   
            }
            // The move itself happens 0.3 later in DischargePulseTask, using the direction just
            // chosen.
            GameState.timer.schedule(this, new DischargePulseTask(this), 0.3f);
        }
    }

    public void clearSparks(int node) {
        for (int spr = 0; spr < sparkIds.length; ++spr) {
            if (sparkIds[spr] != -1) {
                SpriteManager.drawSprite(sparkIds[spr]);
            }
        }
    }
    
    /**
     * Fills the first free slot with a clone of the spark sprite flying from (x, y) to the host;
     * update treats the end of that flight as one charge step.
     */
    public void spawnSpark(float x, float y) {
        for (int spr = 0; spr < sparkIds.length; ++spr) {
            if (sparkIds[spr] == -1) {
                int handle = SpriteManager.cloneSprite(sparkSprite);

                float proximity = GlMath.length2D(
                        host.getScene().getPosX() - x,
                        host.getScene().getPosY() -y);

                // Flight time grows with distance: 0.1 + 0.0008 per unit, so a spark 500 units
                // away takes 0.5.
                float timeCoeff = 0.1f + proximity * 0.0008f;

                SpriteManager.setPositionXY(handle,
                        x,
                        y
                );
                
                // Turns the spark to face the host.
                SpriteManager.setRotationY(handle, MathUtil.polarAngle(
                        host.getScene().getTranslateX() - x,
                        host.getScene().getTranslateY() - y
                ));
                
                SpriteManager.setPositionAnimated(handle,
                        host.getScene().getTranslateX(),
                        host.getScene().getTranslateY(),
                        0.0f,
                        timeCoeff,
                        2
                );
                
                SpriteManager.setScale(handle,
                        0.80f, 1.00f, 1.00f
                );

                // Widens from 0.8 to 1.2 over the same flight time.
                SpriteManager.setScaleAnimated(handle,
                        1.20f, 1.10f, 1.00f,
                        timeCoeff, 4
                );

                SpriteManager.playAnimation(handle, 3, 0, 0.0f, 0, -1);

                sparkIds[spr] = handle;
                break;
            }
        }
    }
}
