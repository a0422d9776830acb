/*
 * A gem power that, when activated, sends one particle from the gem to every gem of the same
 * subtype and clears a plus-shaped group of cells where each particle lands. onSpawn attaches a
 * looping glow sprite. activate launches the particles, stores their sprite indices in
 * gem.pathCells, and pauses the board with gravity off. updateEffect runs each tick: it wobbles
 * the particles, detonates those that have stopped moving and, once none are still flying, calls
 * endChain to restore the board. onStep draws the live particles at step 1, and cleanup drives
 * updateEffect until the chain ends.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;

public class ChainLightningSkill extends Effect
{
    @Override
    public void onSpawn(Gem gem)
    {
        // The glow is a clone of asset sprite 23, bound to the gem's sprite at offset 0,0 and
        // looped.
        int glow_sprite_index = SpriteManager.cloneSprite(MosaicLoader.loader.getSpriteIndex(23));
        gem.glowSprite = glow_sprite_index;
        
        SpriteManager.setSpriteId(glow_sprite_index, gem.getSpriteId());
        SpriteManager.setSpritePosition(glow_sprite_index, 0.0F, 0.0F);
        SpriteManager.playAnimation(glow_sprite_index, -1, 0, -1.0F, 0, -1);
    }
    
    @Override
    public void cleanup(Gem gem)
    {
        // run the chain to its end
        if (gem.pathCells != null)
        {
            // Steps of 0.04 are fed until endChain clears pathCells; this finishes only once every
            // particle has stopped animating.
            do updateEffect(gem, 0.04F);
            while (gem.pathCells != null);

            if (gem.pathCells != null)
                endChain(gem);
        }
    }
    
    @Override
    public boolean activate(Gem gem)
    {
    	int sprite_index = gem.glowSprite;
        SpriteManager.setSpriteId(sprite_index, gem.getSpriteId());
        // The glow grows to 2.5 times its size over 0.3 while setEffect runs over the same 0.3.
        SpriteManager.animateScale(sprite_index, 2.5F, 2.5F, 1.0F, 0.3F, 3);
        SpriteManager.setEffect(sprite_index, 0.0F, 1.0F, 1.0F, 0.0F, 0.3F, 0);
        
        int subtype = gem.getSubtype();
        
        // A gem with subtype 0 launches nothing, but activation still returns true.
        if (subtype != 0)
        {
            // A value of -1 marks an empty slot, which updateEffect and onStep skip.
            int[] path_cells = new int[64];
            gem.pathCells = path_cells;
            
            ArrayUtils.fillInts(path_cells, -1);
            
            int j = 0;
            float f = gem.getView().getPosX();
            float f1 = gem.getView().getPosY();
            
            // one particle flies to each gem of the same subtype
            for (int i = 0; i < 81; i++)
            {
                Gem target = Board.getTileByIndex(i);
                if ((target != null) && (target.getSubtype() == subtype))
                {
                    target.setHighlight(true);
                    
                    // The particle starts at this gem's position and travels toward cell i at
                    // speed 800.
                    int particle_index = createSprite(MosaicLoader.loader.getSpriteIndex(3), i, 800.0F, f, f1, 0);
                    
                    path_cells[j] = particle_index;
                    
                    j++;
                }
            }
            
            // angle is reset to 0 and used below as the wobble phase clock.
            gem.angle = 0.0F;
            gem.replaceSprite();
            Board.pause();
            Board.setGravity(false);
            SoundPlayer.instance.playSound(R.raw.cg_sb5);
        }
        return true;
    }
    
    @Override
    public void updateEffect(Gem gem, float f)
    {
        int k = 0;
        super.updateEffect(gem, f);
        int[] path_cells = gem.pathCells;
        
        if (path_cells != null)
        {
            // angle accumulates elapsed time and drives the wobble.
            gem.angle += f;
            int flag = 0;
            
            do
            {
            	if (k >= path_cells.length)
                    break;
            	
            	int cell = path_cells[k];
                if (cell != -1)
                {
            		int particle_index = cell;
                    SpriteManager.setAngle(particle_index, f);
                    
                    // Index k offsets the phase so particles wobble out of step; the width and
                    // height scales move in opposite directions between 1.6 and 2.0.
                    float f2 = MathUtil.cos((gem.angle + k) * 20.0F) * 0.2F;
                    
                    SpriteManager.setScaleXY(particle_index, 1.8F + f2, 1.8F - f2);
                    
                    // A particle that has stopped animating has arrived. Its board cell comes from
                    // its position, and that cell plus its four neighbours are tapped.
                    if (!SpriteManager.isAnimating(particle_index))
                    {
                    	float f4 = SpriteManager.posX[particle_index];
                        float f5 = SpriteManager.posY[particle_index];
                    	
                        int i = Board.columnAt(f4);
                        int j = Board.rowAt(f5);
                        Board.tapCell(i, j);
                        Board.tapCell(i - 1, j);
                        Board.tapCell(i, j - 1);
                        Board.tapCell(i + 1, j);
                        Board.tapCell(i, j + 1);
                        
                        SpriteManager.deleteSprite(particle_index);
                        
                        // Clearing the slot makes later passes skip this particle.
                        path_cells[k] = -1;
                        SoundPlayer.instance.playWithLimit(R.raw.cg_krbreak1);
                    }
                    else
                    {
                        // flag records that at least one particle is still flying, which keeps the
                        // board paused.
                        flag = 1;
                    }
                }
                k++;
            } while (true);
            if (flag == 0)
                endChain(gem);
        }
    }
    
    private void endChain(Gem gem)
    {
        // Clearing pathCells is what stops updateEffect, onStep and cleanup from touching the
        // particles again.
        gem.pathCells = null;
        Board.setGravity(true);
        Board.resume();
    }
    
    @Override
    public void onStep(Gem gem, int i)
    {
        super.onStep(gem, i);
        
        switch (i)
        {
            // At step 1, every particle still in flight is drawn.
            case 1:
                if (gem.pathCells != null)
                {
                    int j = 0;
                    do
                    {
                        if (j >= gem.pathCells.length)
                            break;
                        if (gem.pathCells[j] != -1)
                        {
                        	SpriteManager.drawSprite(gem.pathCells[j]);
                        }
                        j++;
                    } while (true);
                }
                break;
        }
    }
}
