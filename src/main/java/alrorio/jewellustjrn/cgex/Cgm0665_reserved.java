/*
 * Runs a timed board event: when a collect callback arrives with key 1 after a move, while moves
 * remain, a sprite group flies in a straight line across one randomly chosen row or column. Each
 * non-idle tile it passes over is activated. startDevilAction pauses the board, turns gravity off,
 * and starts the flight, scaling, particles, group animation and sound. process follows the group
 * every frame and restores the board once its node stops animating, and draw renders the group
 * only while the event runs. mMovePerf, mDevilActive and mPsid carry the state between these
 * callbacks.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScreen;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;
import game.jewellustjrn.StarRating;

public class Cgm0665_reserved extends TutorialStep {

	public static final int GRP_DEVIL = 119;
    public static final int SP_DEVIL_1BG = 120;
    public static final int SP_DEVIL_2JAW = 121;
    public static final int SP_DEVIL_3HEAD = 122;
    public static final int SP_DEVIL_4EYE1 = 123;
    public static final int SP_DEVIL_4EYE2 = 124;
    public static final int SP_GF_ROOT = 125;
    public static final int SP_GF_ROOTBIAS = 126;
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;
	
	// =========================================================================
    private SpriteGroup mGrpDevil = null;
    /**
     * Cell most recently handled during a flight, or -1 before the first one, so a cell is checked
     * once when the group enters it rather than on every frame it stays over it.
     */
    private int mLastCell = -1;
    /**
     * True from startDevilAction until process sees the group stop animating; it gates process,
     * draw and any new start in onCollectKr.
     */
    private boolean mDevilActive = false;
    
    /**
     * Particle effect id from spawnEffect, with -1 meaning none; every stop request checks it
     * first.
     */
    int mPsid = -1;
    /**
     * Offset added to the group's position when looking up the cell under it, set per direction in
     * startDevilAction.
     */
    private float mDx = 0;
    private float mDy = 0;
    
    /**
     * Set by onMovePerformed and cleared on every onCollectKr call, so only the first collect
     * after a move can start the event.
     */
    private boolean mMovePerf = false;
    
    // =========================================================================
    @Override
    public void init() {
    	mGrpDevil = LevelScreen.instance.getGroup(GRP_DEVIL);
    	// Devil group is managed manually
    	mGrpDevil.visible = false; 
    }


    // =========================================================================
    @Override
    public void process(float dt) {
    	if (mDevilActive) {
    		int devil = mGrpDevil.getScene().getIndex();
    		// The sample point trails the group along its path: flying right along a row, it looks
    		// 33.6 units to the left of the group's position.
    		int cell = Board.cellIndexAt(
    			NodeStore.posX[devil] + mDx, NodeStore.posY[devil] + mDy);
    		
    		// The position animation must be running, so no cell is activated during the scheduled
    		// delay while the group waits at its start; -1 means the sample point is off the
    		// board.
    		if (NodeStore.isPositionAnimating(devil) &&  cell != -1 && cell != mLastCell) {
    	        // Only tiles that exist and are not idle are activated, but mLastCell moves on
    	        // either way.
    	        if (Board.getTileByIndex(cell) != null && 
    	        	!Board.getTileByIndex(cell).isIdle()) {
    	        		Board.activateCell(cell, true, false);
    	        }
    	        mLastCell = cell;
    		}
    		mGrpDevil.update(dt);
    		// Once the node has nothing left animating (both the flight and the scale change), the
    		// pause and gravity change made in startDevilAction are undone.
    		if (!NodeStore.isAnimating(devil)) {
    			mGrpDevil.getAnimator().stop();
    			Board.resume();
    			Board.setGravity(true);
    			
    			if (mPsid != -1) {
                    ParticleManager.instance.requestStop(mPsid);
                }
    			
    			mDevilActive = false;
    		}
    	}
    }


    // =========================================================================
    @Override
    public void draw(int mode, int phase) {
    	if (!mDevilActive) {
    		return;
    	}
    	
        switch (phase) {
            case 1:
                // Group is drawn without its background sprite
                mGrpDevil.visible = true;
                // BG is hidden
                SpriteManager.visible[getSprite(120)] = false;
                mGrpDevil.render(0);
                SpriteManager.visible[getSprite(120)] = true;
                break;
            case 2:
                // Background sprite is drawn on its own
                SpriteManager.drawSprite(getSprite(120));
                break;
        }
        // Reset after either phase so the group stays hidden from drawing done outside this
        // method.
        mGrpDevil.visible = false;
    }

    
    // =========================================================================
    @Override
    public boolean handle(app.InputEvent input) {
        return false;
    }

    
    // =========================================================================
    @Override
    public void onMovePerformed() {
        mMovePerf = true;
    }
    
    
    // =========================================================================
    @Override
    public void onCollectKr(int key) {
    	// All four must hold: moves remain, a move happened since the last collect, no event is
    	// running, and the key is 1.
    	if (StarRating.scorer.moves > 0 && mMovePerf &&
    			!mDevilActive && key == 1) {
    		startDevilAction();
    	}
        mMovePerf = false;
    }
    
    
    // =========================================================================
    private void startDevilAction() {
    	int devil = mGrpDevil.getScene().getIndex();
    	
    	// Row or column for the flight line, taken from randomInt's result plus one.
    	int sez = MathUtil.randomInt(7) + 1;
		// Picks one of the two cases below: 0 flies along a row, 1 along a column.
		int dir = MathUtil.randomInt(2);
		
		Board.pause();
		Board.setGravity(false);
		
		// Trailing offset used to find the cell under the devil
		float dX = 33.600002f;
		// Distance the devil flies past the board edge
        float dY = 42.0f;
        
		switch (dir) {
		case 0: // Fly from column 0 past column 8
	        NodeStore.setPositionXY(devil, Board.columnX(0), Board.rowY(sez));
			// The target is 42 units beyond column 8 so the group leaves the board, and the move
			// starts after 0.8 seconds.
			doFly(devil, Board.columnX(8) + dY, Board.rowY(sez), 0.8f);
			mDx = -dX;
			mDy = 0f;
			break;
		case 1: // Fly from row 8 past row 0
	        NodeStore.setPositionXY(devil, Board.columnX(sez), Board.rowY(8));
			// The column flight goes from row 8 to 42 units past row 0, and the sample point sits
			// 33.6 units on the row-8 side, behind the group.
			doFly(devil, Board.columnX(sez), Board.rowY(0) - dY, 0.8f);
			mDx = 0f;
			mDy = dX;
			break;
		}
		float ms = 1.4f;
		// Scale is reset to 1 first so the animation toward 1.4 always starts from the same size.
		NodeStore.setScaleXY(devil, 1f, 1f);
		NodeStore.setScaleAnimated(devil, ms, ms, 
			1.0f, 0.84f, 7);
		
		mPsid = ParticleManager.instance.spawnEffect(5);
        ParticleManager.instance.startNow(mPsid);
        if (mPsid != -1) {
            ParticleManager.instance.setIntensity(mPsid, 0, 1.5f);
            // Parenting the effect to the group's world node makes it move with the flying sprite.
            NodeStore.setParent(ParticleManager.instance
				.getHandle(mPsid), mGrpDevil.getWorldId());
        }
		
		mGrpDevil.getAnimator().playFile("grp_devil_act", 1, 0, 0f);
		
		// Cleared so the first valid cell on the new path is always handled.
		mLastCell = -1;
		mDevilActive = true;
		
		SoundPlayer.instance.playSound(R.raw.cg_eff_devil);
    }
    
    
    // =========================================================================
    private void doFly(final int sprite, final float x, final float y, float delay) {
        // The move starts from the timer after delay seconds; until then the group stays where
        // setPositionXY placed it.
        GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
            	// The effect is asked to stop when the move begins, then the position animation
            	// starts at speed 1.5.
            	if (mPsid != -1) {
                    ParticleManager.instance.requestStop(mPsid);
                }
            	float speed = 1.5f;
                NodeStore.setPositionAnimated(sprite, x, y, 0f, speed, 0);
            }
        }, delay);
    }
}
