/*
 * Runs after the totem spell's delay to finish the cast. It spawns a tile of kind 12304 at the
 * cell the task was given, hides the effect sprite and moves it back to its starting height, then
 * turns gravity back on and resumes the board that castSpell paused.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.SpriteManager;
import game.jewellustjrn.Board;

class TotemDischargeTask implements Runnable {
	
	final TotemSpell owner;
	
	private final int cellIndex;
	
	TotemDischargeTask( TotemSpell owner, int cellIndex ) {
		this.owner = owner;
		this.cellIndex = cellIndex;
	}
	
	@Override
	public void run() {
		Board.spawnTile(12304, cellIndex, 0);
		owner.host.startAnimation(0, 0, 0);
		owner.host.update(0); 
		
		SpriteManager.visible[owner.effectId] = false;
		SpriteManager.setPositionXY( owner.effectId, 0, SpriteManager.getHeight( owner.effectId ));
		Board.setGravity( true );
		Board.resume();
	}

}
