/*
 * Turns touch drags into a scroll position with momentum. Action 1 records the press, action 3
 * moves the position by sensitivity times the cursor travel, and action 2 starts a coasting slide.
 * update, called each frame, estimates a velocity from the displacement since the last press or
 * commit and, while sliding, moves the position and lowers the speed by friction. The position is
 * kept within 0..maxX and 0..maxY unless unbounded is set. commitPosition makes the current
 * position the new reference for deltaX, deltaY and the velocity estimate.
 */
package game.engine;

import app.FileSlots;

public class SlideController {
	public float positionX = 0.0f;
	public float positionY = 0.0f;
	public float deltaX = 0.0f;
	public float deltaY = 0.0f;

	private boolean unbounded = false;
	private float maxX = 100000;
	private float maxY = 100000;

	private float startX = 0.0f;
	private float startY = 0.0f;

	private float cursorX = 0.0f;
	private float cursorY = 0.0f;
	private float lastCursorX = 0.0f;
	private float lastCursorY = 0.0f;
	private float lastX = 0.0f;
	private float lastY = 0.0f;
	
	private long lastTime = -1;
	private float velocityX = 0.0f;
	private float velocityY = 0.0f;
	private float speed = 0.0f;
	private boolean sliding = false;
	private boolean moved = false;
	private float friction = 1.0f;
	private float maxSpeed = 900.0f;
	/**
	 * With -1, dragging 10 units to the right lowers positionX by 10.
	 */
	private float sensitivity = -1.0f;
	
	public void setBounds(float w, float h) {
		maxX = w;
		maxY = h;
	}
	
	
	public void setMaxSpeedRatio(float ratio) {
		maxSpeed = Config.displayScale*ratio;
	}
	
	
	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}
	
	
	public float getVelocityY() {
		return velocityY;
	}
	
	public float getSpeed() {
		return speed;
	}
	
	
	/**
	 * sliding stays true with zero speed, so the next update drives the speed below zero and ends
	 * the slide there.
	 */
	public void stopSlide() {
		if (sliding) {
			velocityX = velocityY = speed = 0.0f;
		}
	}
	
	
	public boolean onTouch(int action, float x, float y) {
		boolean slided = false;
		
		switch(action) {						
		case 1:
			lastCursorX = cursorX = x;
			lastCursorY = cursorY = y;
			startX = positionX;
			startY = positionY;
			lastX = x;
			lastY = y;
			lastTime = 0;
			
			velocityX = velocityY = speed = 0;
			sliding = false;		
			
			break;
			
		case 2:
			sliding = true;
			break;
			
		case 3:
			lastCursorX = x;
			lastCursorY = y;
			
			positionX = positionX + sensitivity*(lastCursorX - cursorX);
			positionY = positionY + sensitivity*(lastCursorY - cursorY);
			cursorX = lastCursorX;
			cursorY = lastCursorY;
			sliding = false;
			moved = true;

			clampPosition();
			
			// Compares against the position at the press or the last commit, after clamping; a
			// drag that pushes against a bound therefore returns false.
			slided = positionX != startX || positionY != startY;
			break;
		}
	
		
		
		return slided;
	}
	
	private void clampPosition() {		
		if (!unbounded) {
			if (positionX < 0) {
				positionX = 0;
			}
			
			if (positionY < 0) {
				positionY = 0;
			}
			
			if (positionX > maxX) {
				positionX = maxX;
			}
			
			if (positionY > maxY) {
				positionY = maxY;
			}
		}
	}
	
	public void update(float timeDelta)
	{
		deltaX = positionX - startX;
		deltaY = positionY - startY;
		
		// deltaX spans everything since the last press or commit, not only this frame.
		if ((!sliding || moved) && timeDelta > 0) {
			float cx = deltaX/timeDelta;
			float cy = deltaY/timeDelta;
			// The weight is 8*timeDelta capped at 1. At timeDelta 0.0167 it is about 0.13, so the
			// new sample counts for 13%.
			float weight = MathUtil.minFloat(8.0f * timeDelta, 1);

			// After normalization velocityX is only a direction, so the old term is multiplied by
			// speed to bring back its magnitude before blending.
			velocityX = cx*weight + velocityX*speed*(1.0f - weight);
			velocityY = velocityY*speed*(1.0f - weight) + cy*weight;
			speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
			// A speed of 3 or less counts as stopped. Above that the velocity becomes a unit
			// direction and the speed is capped at maxSpeed.
			if (speed > 3) {
				velocityX /= speed;
				velocityY /= speed;
			
				if (speed > maxSpeed) {
					speed = maxSpeed;
				}
			} else {
				speed = 0;
			}
		}
			
		if (sliding) {
			positionX += velocityX*speed*timeDelta;
			positionY += velocityY*speed*timeDelta;
			
			// With friction 1 the speed falls by 400 per second, so a slide at speed 900 stops
			// after 2.25 s.
			speed -= friction*400*timeDelta;
			
			if (speed < 0) {
				speed = 0;
				sliding = false;
				FileSlots.logDebug("SlideCtrl mov stop");
			}
		
			clampPosition();
			
			deltaX = positionX - startX;
			deltaY = positionY - startY;
		}
	}

	public void commitPosition() {
		startX = positionX;
		startY = positionY;
		moved = false;
	}
}
