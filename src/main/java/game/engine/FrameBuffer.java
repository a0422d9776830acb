/*
 * Wraps a GLES 2.0 framebuffer object whose color attachment is a texture that is also registered
 * as a sprite, so a scene rendered into it can later be drawn as that sprite. init sets the size
 * (the screen size for any dimension of zero or less), then builds the texture, the sprite, an
 * optional 16-bit depth renderbuffer, and a camera whose bounds span the buffer's pixels. bind
 * sends rendering into the buffer with a matching viewport and camera flip. unbind returns to the
 * default framebuffer, restores the saved viewport and sets the flip back to true. Without GLES
 * 2.0, or when setup fails, ready stays false and bind and unbind do nothing.
 */
package game.engine;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import app.FileSlots;

public class FrameBuffer {
	private boolean ready = false;
	private boolean flipped = false;

	private int textureHandle = -1;
	private int textureSlot = -1;
	private int width = 0;
	private int height = 0;

	private Camera camera = new Camera();

	private int framebufferId[] = new int[1];
	private int renderbufferId[] = new int[1];

	public boolean isReady() {
		return ready;
	}

	/** The camera flip the buffer is rendered with; draw its sprite with the same flip. */
	public boolean isFlipped() {
		return flipped;
	}
	

	public void init(int width, int height, boolean storeDepth) {
		if (!DeviceUtils.isGles2()) {
			this.ready = false;
			return;
		}

		this.width = width;
		this.height = height;
		
		if (width <= 0) this.width = Config.screenWidth;
		if (height <= 0) this.height = Config.screenHeight;

		// ready is set before createFramebuffer, which clears it on any failure, so after init it
		// tells whether the buffer can be used.
		this.ready = true;

		createFramebuffer(storeDepth);

		camera.setupTarget(0);
		camera.setBounds(0 , this.width, 0, this.height,
				2048.0f, -2048.0f);
		camera.getTarget().setPosition(0, 0, 0);
	}


	public void release() {
		SpriteManager.deleteSprite(this.textureSlot);
		this.textureSlot = -1;
		
		deleteBuffers();
	}

	public Camera getCamera() {
		return camera;
	}

	@TargetApi(8)
	private void createFramebuffer(boolean storeDepth) {
		// -1 tells deleteBuffers that no framebuffer was generated, which remains the case when
		// texture creation fails.
		framebufferId[0] = -1;
		
		int swapped = !DeviceUtils.highQuality ? 1 : 0;

		textureHandle = TextureManager.createBitmapTexture(width, height, swapped, true, 1);
		if (textureHandle == -1) {
			ready = false;
			return;
		}
		textureSlot = SpriteManager.createSprite();
		SpriteManager.setRegion(textureSlot, textureHandle,
				0, 0, width, height, 1, 1, 1.0f);
		// The sprite is placed at the origin.
		SpriteManager.posX[textureSlot] = SpriteManager.posY[textureSlot] = 0;

		
		
		GLES20.glGenFramebuffers(1, framebufferId, 0);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId[0]);

		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
				TextureManager.getGlId(textureHandle), 0);

		
		if (storeDepth) {			
			GLES20.glGenRenderbuffers(1, renderbufferId, 0);

			GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,
					renderbufferId[0]);

			// Depth storage takes the color texture's dimensions as TextureManager reports them,
			// since attachments of different sizes make the framebuffer incomplete in GLES 2.0.
			GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
					GLES20.GL_DEPTH_COMPONENT16,
					TextureManager.getWidth(textureHandle),
					TextureManager.getHeight(textureHandle));

			GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
					GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
					renderbufferId[0]);
		}

		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		// An incomplete framebuffer clears ready. Only the four listed status codes are logged.
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			ready = false;
			switch(status) {
			case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
				FileSlots.logError("GL_FRAMEBUFFER_UNSUPPORTED");
				break;

			case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
				FileSlots.logError("GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
				break;

			case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
				FileSlots.logError("GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT");
				break;
				
			case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
				FileSlots.logError("GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS");
				break;
			}
			
		}
		
		// Rebinds the default framebuffer so that later drawing does not go into this one.
		unbindRender();
	}
	

	private void deleteBuffers() {
		if (framebufferId[0] != -1) {
			GLES20.glDeleteFramebuffers(1, framebufferId, 0);
		}
		
		if (renderbufferId[0] != -1) {
			GLES20.glDeleteRenderbuffers(1, renderbufferId, 0);
		}
	}

	
	
	
	public int getTextureHandle() {
		return textureHandle;
	}

	public int getTextureSlot() {
		return textureSlot;
	}

	/**
	 * bind and unbind must be called in pairs, because bindForRender saves the viewport that
	 * unbindRender restores.
	 */
	public void bind() {
		if (!ready)
			return;
	
		Camera.setFlipped(this.flipped);
		bindForRender();
	}

	public void unbind() {
		if (!ready)
			return;
		
		unbindRender();
		Camera.setFlipped(true);
	}
	
	
	
	

	@TargetApi(8)
	private void bindForRender() {
		DeviceUtils.checkGlError();
		
		Config.painter.saveViewport();
		
		Config.painter.setViewport(0, 0, width, height);

		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId[0]);

		DeviceUtils.checkGlError();
	}

	@TargetApi(8)
	private void unbindRender() {
		DeviceUtils.checkGlError();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);// unbind
		DeviceUtils.checkGlError();
		
		Config.painter.restoreViewport();
		
	}
	
}
