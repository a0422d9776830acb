/*
 * Each call to charge raises an effect sprite, and the third call (chargeTime 3 > 2) tries to
 * cast. The cast starts at the cell next to the host and searches depth-first for a path through
 * passable cells to a cell where the path can end. It then shifts the tiles along that path one
 * step, with the board paused and gravity off. Finally it schedules TotemDischargeTask 0.7 seconds
 * later to spawn a new tile at the first path cell.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.jewellustjrn.Board;
import game.jewellustjrn.Gem;
import game.jewellustjrn.GameState;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;

public class TotemSpell {
    /**
     * This array has two uses. During the search it stores a classification per cell, with -1
     * meaning unvisited. Once a path is found it is refilled to hold the path's cell indices in
     * order.
     */
    private int[] cellState = new int[81];
    private int[] moves = new int[81];
	private int pathLength = 0;

	// state
	private float chargeTime 	= 0.0f;

	// fields
	SpriteGroup host 			= null;
	int effectId				= -1;
	
	private int cellIndex 		= -1; 
	private int startDirection 	= 0;

    public void attach(SpriteGroup host) {
		this.host = host;
		effectId = host.getHandle( host.getFlag( 3021 ));
		SpriteManager.playAnimation(effectId, 1, 0, 18.0f, 0, -1);
		SpriteManager.visible[effectId] = false;
		SpriteManager.setPositionXY(effectId, 0, SpriteManager.getHeight( effectId ));
	}

	public void reset() {		
	}

	// 0 = up, 1 = right, 2 = down, 3 = left; returns -1 when off the board
	private final int neighbor( final int index, int direction ) {
		int x = index % 9;
		int y = index / 9;

		switch( direction ) {
			case 0: 	y--; break;
			case 2: 	y++; break;
			case 3: 	x--; break;
			case 1: 	x++; break;
			default: break;
		}

		return Board.occupiedIndexAt(x, y);
	}

	private final boolean searchPath( int index, int direction, boolean turnRight ) {
		
		// A turnValue of 3 acts as a left turn (minus 1 mod 4). Trying a right turn from 0 tests
		// directions 0 and 1, skips a test while turning to 3, then tests 3. So the search never
		// tries to step backwards.
		int turnValue 		= 1 + ( turnRight ? 0 : 2 );
		int badTries		= 0;

		while( badTries < 4 ) {
			if( badTries == 2 ) direction = ( direction + turnValue ) % 4;
			else {
				int nextIndex = neighbor( index, direction );

				if( nextIndex != -1 && cellState[ nextIndex ] == -1 ) {
					int cellState = classifyCell( nextIndex );

					switch( cellState ) {
						case 1: {
							// At an endpoint, pathLength is not incremented. This leaves
							// pathLength+1 valid steps in moves[0..pathLength].
							moves[pathLength] = direction;
							this.cellState[index] = cellState;
							return true;
						}
						case 2: {
							moves[pathLength] = direction;
							this.cellState[index] = cellState;
							pathLength++;

							// Each deeper step picks its turn bias at random. On failure the
							// cell's mark and the step are undone before other directions are
							// tried.
							boolean searchCompleted = searchPath( nextIndex, direction, 0 == MathUtil.randomInt( 2 ) );

							if( searchCompleted )
								return true;

							this.cellState[index] = -1;
							pathLength--;
							break;
						}
					}
				}

				direction = ( direction + turnValue ) % 4;
			}

			badTries++;
		}
		return false;
	}

	// 0 = blocked, 1 = path can end here, 2 = path can pass through
	private static int classifyCell(int nextIndex) {
		// Chain tiles and tiles that match no case return 0, which means blocked.
		int cellState = 0;
		if (Board.isChainTile(nextIndex))
			return cellState;
		
		Gem nextTile = Board.getTileByIndex(nextIndex);			
		if(nextTile == null)
			cellState = 1;
		else if (nextTile.kind == 4176) 
			cellState = 2;
		else if( nextTile.isIdle() && !nextTile.isBlocker() && !nextTile.isLocked())
			cellState = 1;
		else if( nextTile.isIdle() || ( nextTile.kind == 12304 && nextTile.stunTurns == 0) )
			cellState = 2;

		return cellState;
	}

	private final void castSpell() {
		ArrayUtils.fillInts(this.cellState, -1);
		pathLength 			= 0;

		int initialIndex = Board.cellIndexAt(host.getScene().getPosX(), host.getScene().getPosY());
		initialIndex = neighbor( initialIndex, startDirection );

		if( initialIndex != -1 ) {
			boolean pathfound = searchPath( initialIndex, startDirection, false );

			if( pathfound ) {

				// start casting
				chargeTime = 0;

				ArrayUtils.fillInts(this.cellState, -1);
				int index = initialIndex;
				// Replays the recorded moves to turn the step list into the cells along the path.
				for ( int i = 0; i <= pathLength; i += 1 ) {
					this.cellState[i] = index;
					index = neighbor( index, this.moves[i] );
				}

				Board.pause();
				Board.setGravity( false );
				int cellIndex = initialIndex;

				// Walks the path from its far end back toward the host. At each step, the tile at
				// the next cell is either removed or activated, and then the current tile moves
				// into that next cell.
				for(int i = pathLength; i >= 0; i--) {
					cellIndex = this.cellState[i];
					int nextIndex = neighbor(cellIndex, moves[i]);
					Gem target = Board.getTileByIndex(nextIndex);
					
					if( target != null ) {
						if ( !target.isPowerup() && 0 == target.getSubtype() ) {
							target = Board.removeTile(nextIndex);
							target.replaceSprite();
						} else {
							Gem tmp = Board.getTileByIndex(cellIndex);
							if ( tmp != null ) {
								tmp.markFinished();
								Board.activateCell(nextIndex, false, false);
							}
						}
						target.row = -1;
						target.column = -1;
					}

					Gem tile = Board.removeTile(cellIndex);
					if (tile != null) {
						Board.swapTile( nextIndex, tile );
						tile.moveToIndex(nextIndex, 6, 0.4f);
					}
				}

				SpriteManager.setClipRect(effectId, -1.0f, 0, 0, 0);
				host.getAnimator().playFile("so_stemt_discahrge", 1, 1, 0);
				SoundPlayer.instance.playSound( R.raw.so_totem_act );

				int fx = ParticleManager.instance.spawnEffect(3);
				if( fx != -1 ) {
					ParticleManager.instance.setPosition( fx, Board.cellX(cellIndex), Board.cellY(cellIndex), 0 );
					ParticleManager.instance.activate( fx, 0.3f );
				}

				// When the loop ends, cellIndex is the first path cell, next to the host. The
				// delayed task spawns the new tile there.
				GameState.timer.schedule( this, new TotemDischargeTask( this, cellIndex ), 0.7f );
			}
		}
	}

	public void update(float delta) {
		host.update( delta );

		if( chargeTime > 0 ) {
			// The clip height is the sprite height minus its current y. With height 100 and posY
			// 40, the visible part is 60.
			float clipOffset = SpriteManager.getHeight( effectId ) - SpriteManager.posY[effectId];
			SpriteManager.setClipRect( effectId, 0, 0, SpriteManager.getWidth(effectId), clipOffset );
		}
	}

	public void charge() {
		chargeTime += 1.0f;
		SpriteManager.visible[effectId] = true;

		float height = SpriteManager.getHeight( effectId );
		// The first call moves the sprite to half its height and the second moves it to 0. If the
		// cast finds no path, chargeTime stays above 2, so every later call tries again.
		float offset = ( MathUtil.minFloat( chargeTime, 2.0f ) / 2.0f ) * height;
		SpriteManager.setPositionAnimated(effectId, 0, SpriteManager.getHeight( effectId ) - offset,0, 0.5f, 1);

		if( chargeTime > 2.0f ) {
			castSpell();
		}
	}
}
