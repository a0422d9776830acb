/*
 * Charges up as sparks fly into the caster, then fires a ray that removes one randomly chosen tile
 * of kind 12368 from the 9x9 board. spawnShot launches a spark toward the caster. Each frame,
 * update retires sparks whose animation has ended, adds charge for each one, and widens the effect
 * sprite's clip to match. At full charge it looks for a target and calls castRay. init must run
 * before update or spawnShot, because the sprite groups start out null.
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
import game.jewellustjrn.Gem;
import game.jewellustjrn.ParticleManager;
import game.jewellustjrn.SoundPlayer;

public class TotemAura {
	/**
	 * This field is static, so every instance shares it. init sets it back to 8, so eight landed
	 * sparks take charge from 0 to exactly 1.0.
	 */
	private static float chargeDivisor = 8.0f;
	
	static private int[] totemCells = new int[81];
	private float charge = 0.0f;

	// renderables
	private SpriteGroup caster = null;
	private SpriteGroup effectHost = null;
	private int effectId = -1;
	private int sparkTemplate = -1;
	
	/**
	 * Slots for up to eight spark sprite ids, where -1 marks a free slot. spawnShot fills the
	 * first free slot, and update frees a slot once its sprite stops animating.
	 */
	private int[] sparkIds = new int[8];
	Gem totem = null;
		
	public void init( SpriteGroup renderable, SpriteGroup host, int hostId, int sparkTemplate, boolean challenge ) {
		caster = renderable;
		effectHost = host;
		effectId = hostId;
		this.sparkTemplate = sparkTemplate;
		
		ArrayUtils.fillInts(sparkIds, -1 );
		chargeDivisor = 8.0f;
	}

	public void release() {
		SpriteManager.deleteAll( sparkIds );
	}
	
	public void update(float delta) {
		caster.update( delta );
		
		for( int i = 0; i < sparkIds.length; i++ ) {
			if( sparkIds[i] != -1 ) {
				SpriteManager.setAngle( sparkIds[i], delta );

				if( !SpriteManager.isAnimating( sparkIds[i] )) {
					SpriteManager.deleteSprite(sparkIds[i]);
					sparkIds[i] = -1;

					// Each landed spark adds 1/chargeDivisor. With three sparks charge is 0.375,
					// so the clip below shows 37.5% of the effect width.
					charge += ( 1.0f / chargeDivisor );
					caster.getAnimator().playFile( "cgex_totem_charge", 1, 1, 0 );
					SoundPlayer.instance.playWithLimit( R.raw.so_accum_b );
					SpriteManager.setClipRect( effectId, 0, 0, SpriteManager.getWidth( effectId ) * charge, SpriteManager.getHeight( effectId ));
				}
			}
		}

		// Once charge is full, update searches for a target each frame until one exists. The ray
		// fires when the target's state is 0, or at any state once a ninth spark raises charge to
		// 1.125.
		if( charge >= 1.0f ) {
			if( totem == null )
				findTotem();

			if( totem != null && (totem.state == 0 || charge > 1.1f) )
				castRay();
		}
		
		effectHost.update( delta );
		effectHost.visible = effectHost.getAnimator().isPlaying();
		
		SpriteManager.visible[effectId] = charge > 0;
	}

	private final void findTotem() {
		int totems = 0;
		
		// Gathers every cell whose tile has kind 12368, then picks one at random. If none is
		// found, totem stays null and update tries again on the next frame.
		for ( int i = 0; i < 81 ; i += 1 ) {
			Gem tile = Board.getTileByIndex( i );
			if( tile != null ) {
				if( tile.kind == 12368 ) {
					totemCells[totems] = i;
					totems++;
				}
			}
		}
		
		if( totems > 0 ) {
			totem = Board.getTileByIndex( totemCells[MathUtil.randomInt(totems)] );
		} else totem = null;
	}
	
	private final void castRay() {
		if (totem == null)
			return;
		
		charge = 0;
		int totemIndex = totem.getIndex();
		
		float dX = Board.cellX( totemIndex ) - caster.getScene().getPosX();
		float dY = Board.cellY( totemIndex ) - caster.getScene().getPosY();
		
		caster.getAnimator().playFile( "cgex_totem_discharge", 1, 1, 0 );
		effectHost.getScene().setPosition(caster.getScene().getPosX(), caster.getScene().getPosY(), 0);
		effectHost.getScene().setRotAxisY(MathUtil.polarAngle(dX, dY));
		// Stretches the ray by the caster-to-cell distance divided by 120, so a cell 240 units
		// away gives a scale of 2.
		effectHost.getScene().setScaleX(GlMath.length2D(dX, dY) / 120.0f);
		effectHost.getAnimator().playFile( "cgex_totem_ray", 1, 1, 0 );
		
		NodeStore.setRotationAnimated( caster.getScene().getIndex(), 0,  0.3f, 0);
		int fx = ParticleManager.instance.spawnEffect(11);
		if( fx != -1 )
			ParticleManager.instance.setPosition( fx, Board.cellX( totemIndex), Board.cellY( totemIndex), 1 );
		ParticleManager.instance.startNow(fx);
		
		SoundPlayer.instance.playSound( R.raw.so_totem_act );
		
		// The tile's listener removes it, and the field is cleared so the next full charge picks a
		// new target.
		totem.getListener().onRemove( totem );
		totem = null;
	}
	
	public void draw(int index) {
		for( int i = 0; i < sparkIds.length; i++ ) {
			if( sparkIds[i] != -1 ) {
				SpriteManager.drawSprite(sparkIds[i]);
			}
		}
	}
	
	public void spawnShot( float x, float y ) {
		for( int i = 0; i < sparkIds.length; i++ ) {
			if( sparkIds[i] == -1 ) {
				int sparkId = SpriteManager.cloneSprite(sparkTemplate);
				// Flight time is 0.0008 per unit of distance plus 0.1, so 500 units takes 0.5
				// seconds. If all eight slots are busy, the shot is dropped.
				float distance = GlMath.length2D(caster.getScene().getTranslateX() - x, caster.getScene().getTranslateY() - y);
				float duration = (distance * 0.0008f) + 0.1f;
				
				SpriteManager.setPositionXY(sparkId, x, y);
				SpriteManager.setRotationY(sparkId, MathUtil.polarAngle(caster.getScene().getPosX() - x, caster.getScene().getPosY() - y));
				SpriteManager.setPositionAnimated(sparkId, caster.getScene().getPosX(), caster.getScene().getPosY(), 0, duration, 2);
				SpriteManager.setScale(sparkId, 0.8f, 1.0f, 1.0f);
				SpriteManager.setScaleAnimated(sparkId, 1.2f, 1.1f, 1.0f, duration, 4 );
				SpriteManager.playAnimation( sparkId, 3, 0, 0, 0, -1 );
				sparkIds[i] = sparkId;
				break;
			}
		}
	}
}
