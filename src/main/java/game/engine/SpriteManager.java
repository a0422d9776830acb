package game.engine;

import android.graphics.Rect;
import android.graphics.RectF;
import app.FileSlots;

public class SpriteManager extends NodeStore
{
	// ================================= Fields ==================================
	/** 0 draws sprites one at a time, 1 collects them into batches */
	public static int drawMode = 0;

	/** The origin offset of the sprite's quad, set by centerOrigin() */
	public static float[]	originX				= new float[8096], originY			= new float[8096];
	/** The width and height of the on-screen quad, set by setSize() and setRegion() */
	public static float[] width 	= new float[4096],
	 					  height 	= new float[4096];
	/** The RGBA color, set by setColorRgba() */
	public static float[]	colorR = new float[4096],
							colorG = new float[4096],
							colorB = new float[4096],
							alpha = new float[4096];
	/** If the sprite will be drawn */
	public static boolean[] visible = new boolean[4096];
	/** The blend mode */
	public static int[] blendMode = new int[4096];
	/** The blend flag passed to the renderer */
	public static int[] blendFlag = new int[4096];
	/** The wrap mode */
	public static int[] wrapMode = new int[4096];
	/** Lock flag of each sprite */
	public static boolean[] locked = new boolean[4096];
	/** Set when an animation changes the sprite */
	public static boolean[] dirty2 = new boolean[4096];
	/** Indicates if a sprite will be drawn according to the camera coordinates */
	public static boolean[] cameraRelative = new boolean[4096];
	/** The Z order of the sprite */
	public static int[] zOrder = new int[4096];
	/** The highest Z order given by bringToFront */
	private static int frontOrder = 0;
	// ============================= Private fields ==============================
	/** The number of sprites that exist in the game */
	private static int spriteCount = 0;
	/** The texture coordinates for the current frame, updated when markDirty2() is called.
	 * @note 4 floats per sprite */
	private static float[] uvs = new float[16384];
	/** The index of the current frame */
	private static int[] frameIndex = new int[4096];
	/** The color effect handle of each sprite */
	protected static int[] effectHandle = new int[4096];
	/** The clipping area, set by setClipRect() */
	private static float[] clipRect = new float[16384];

	/** Data about sprites, 8 ints per sprite, in the format:
	 * 		texture, offsetX, offsetY, width, height, numFrames, numColumns
	 *
	 * texture is the texture handle */
	private static int[] spriteData = new int[32768];

	/** Further data about sprites, 6 floats per sprite, in the format:
	 * 		offsetU, offsetV, frameU, frameV, frameWidth, frameHeight
	 *
	 * These values are set by setRegion() and used by computeUvs().
	 * offsetU and offsetV are the region's offset in texture coordinates
	 * frameU and frameV are the size of one frame in texture coordinates
	 * frameWidth and frameHeight are the size of one frame */
	private static float[] uvData = new float[24576];

	/** The quad for unbatched rendering */
	static MeshBuffer quadMesh = null;

	/** Temporary storage for modelviews (see updateTransform()) */
	private static float[] modelMatrix = new float[16];
	/** Temporary storage for the camera-transformed position (see updateTransform()) */
	private static float[] tempVec = new float[4];
	/** The default animation mode, set by setAnimation() */
	private static int[] animMode = new int[4096];
	/** The default animation frame rate, set by setAnimation() */
	private static float[] animFps = new float[4096];
	/** playAnimation() parameters and more. Format:
	 * 		startFrame, endFrame, playMode, repeatCount, direction
	 * playMode 0 means no animation.
	 * repeatCount counts down to 0 in updateAnimation(); 0 from the start repeats forever. */
	private static int[] animState = new int[20480];
	/** Per sprite: frames per second, and the counter used during updateAnimation() */
	private static float[] animTimer = new float[8192];

	/** The next animation request to occur when the current animation ends:
	 * If not -1, this corresponds to an index in queueData */
	private static int[] queuedAnim = new int[4096];
	/** Queued requests to playAnimation().
	 * Format:
	 * 		startFrame, endFrame, playMode, repeatCount, nextRequest
	 * nextRequest is an index into this same table or -1. */
	private static int[] queueData = new int[20480];
	/** The animation speeds for each queued animation. */
	private static float[] queueFps = new float[8192];


	// =============================== Batching ==================================

	/** Temporary storage for the inverted matrix (see containsPointMargin()) */
	private static float[] tempMatrix = new float[16];
	/** Temporary storage for the transformed point (see containsPointMargin()) */
	private static float[] tempPoint = new float[3];

	/** The mesh used for batch rendering */
	private static MeshBuffer batchMesh = null;
	/** For batched rendering, the current blend mode for the current batch of sprites */
	private static int batchBlend = -1;
	/** The current blend flag for the sprites in this batch */
	private static int batchMode = 0;
	/** For batched rendering, the current texture in use */
	private static int batchTexture = -1;
	/** The color of the sprite being added to the batch */
	private static float[] batchColor = new float[4];
	/** Spare color buffer */
	private static float[] tempColor = new float[4];
	/** The current count of how many entries in the batch we have (corresponds
	 * to the number of quads to render at once for the current batch). */
	private static int batchCount = 0;
	/** Spare matrix buffer */
	private static float[] tempMat2 = new float[16];
	/** Matrix rows and texture rectangle of each quad in the batch being accumulated,
	 * 16 floats per quad, up to 16 quads. */
	private static float[] batchVerts = new float[256];
	/** The color of each quad in the batch being accumulated, 4 floats per quad. */
	private static float[] batchUvs = new float[64];
	/** The source rectangle for canvas drawing */
	private static Rect srcRect = new Rect();
	/** The destination rectangle for canvas drawing */
	private static RectF dstRect = new RectF();
	/** The transform for rotated canvas drawing */
	private static float[] tempVert = new float[16];

	// ================================= Methods =================================
	/** Resets the node flags and clears the animation request queues. */
	public static void resetArrays()
	{
		// blank out everything
		for(int i = 0; i < 4096; i++)
		{
			// Only the node flags are blanked; createSprite rewrites the sprite fields when a slot
			// is reused.
			inUse[i] = false;
			parents[i] = -1;
		}

		// blank out any animation request queues
		for(int i = 0; i < 4096; i++)
		{
			queuedAnim[i] = -1;
			// A -1 first int marks a queue entry empty for startQueuedAnim. 4096 entries of 5 ints
			// cover all of queueData.
			queueData[i*5] = -1;
		}
	}

	/** Builds the quad mesh used to draw single sprites. */
	public static void initQuadMesh()
	{
		// Only backend 1 builds a quad; on other backends quadMesh stays null and createSprite
		// calls this each time.
		switch(RenderMode.mode)
		{
			case 1:
				quadMesh = new MeshBuffer();
				// A unit quad from (0,0) to (1,1); updateTransform scales it to the sprite's size.
				quadMesh.allocate(4, 35, -1);
				quadMesh.setPositions(new float[] {0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f}, 0, 0, 4);
				// Texture coordinates cover 0 to 1; the frame rectangle is passed at draw time via
				// setTexCoordRect.
				quadMesh.setTexCoords(new float[] {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f}, 0, 0, 4);
				quadMesh.uploadVertices(0, 0);

				break;

			default:
				break;
		}
	}

	// ============================= Creation/Deletion ===========================

	/** Creates a single, unattached sprite.
	 *
	 * @return A sprite handle, or -1 if there is no space left */
	public static int createSprite()
	{
		int sprite = -1;

		// if there is no quad mesh, create one now
		if(quadMesh == null)
			initQuadMesh();

		// reserve a node slot
		sprite = NodeStore.initNode(0, 4096);
		// Handles at or past 4096 would index past every per-sprite array.
		if(sprite >= 4096)
		{
			FileSlots.logError("Not enough space for sprites");
			return -1;
		}
		spriteCount++;

		// initialize default sprite values
		width[sprite]  					= 0.0f;
		height[sprite] 					= 0.0f;
		originX[sprite]       			= 0.0f;
		originY[sprite]       			= 0.0f;
		colorR[sprite]  				= 1.0f;
		colorG[sprite]  				= 1.0f;
		colorB[sprite]					= 1.0f;
		alpha[sprite]  					= 1.0f;
		// Only the first clip float is set: -1 there means no clip, and the other three are then
		// not read.
		clipRect[sprite*4 + 0]			= -1.0f; // clip = -1 represents no clipping area
		visible[sprite] 				= true;
		blendMode[sprite]  				= 0;
		cameraRelative[sprite] 			= false;
		zOrder[sprite] 					= 0;
		dirty2[sprite]					= false;
		blendFlag[sprite]				= 0;
		wrapMode[sprite]				= 0;

		// drawCanvas skips a texture of -1, and the first setTextureId or setRegion passes -1 to
		// releaseTexture as the old id.
		spriteData[sprite*8 + 0]        = -1; // no texture
		spriteData[sprite*8 + 5]        = 0;
		spriteData[sprite*8 + 6]        = 0;
		frameIndex[sprite]              = 0;
		queuedAnim[sprite]              = -1;
		effectHandle[sprite] 			= TweenPool.allocate();
		animMode[sprite] 				= 1; // forward
		animFps[sprite]   				= 30.0f;

		// set the node type
		setType(sprite, 2);

		return sprite;
	}

	/** Creates a perfect copy of an existing node.
	 *
	 * @param parent The source sprite
	 * @return The ID for the newly cloned sprite
	 */
	public static int cloneSprite(int parent)
	{
		// Animation playback state (animState, animTimer, queuedAnim) is not copied; only the
		// default mode and fps are.
		int child = -1;

		// verify a valid parent
		if(parent == -1)
			return -1;

		// Get the handle for new sprite
		child = NodeStore.initNode(0, 4096);
		if(child >= 4096)
		{
			FileSlots.logError("Not enough space for sprites");
			return -1;
		}
		copyNode(parent, child);
		spriteCount++;

		width[child] = width[parent];
		height[child] = height[parent];
		originX[child] = originX[parent];
		originY[child] = originY[parent];
		colorR[child] = colorR[parent];
		colorG[child] = colorG[parent];
		colorB[child] = colorB[parent];
		alpha[child] = alpha[parent];
		for(int i = 0; i < 4; i++) clipRect[child*4 + i] = clipRect[parent*4 + i];
		visible[child] = visible[parent];
		blendMode[child] = blendMode[parent];
		blendFlag[child] = blendFlag[parent];
		wrapMode[child] = wrapMode[parent];
		zOrder[child] = zOrder[parent];
		cameraRelative[child] = cameraRelative[parent];

		// The clone gets its own tween handle, so a color effect on one sprite never moves the
		// other. A running effect is not carried over.
		effectHandle[child] = TweenPool.allocate();
		frameIndex[child] = frameIndex[parent];
		queuedAnim[child] = -1;
		for(int i = 0; i < 8; i++) spriteData[child*8 + i] = spriteData[parent*8 + i];
		// The clone holds its own texture reference, which is balanced by releaseTexture in its
		// deleteSprite.
		TextureManager.retainTexture(spriteData[child*8]);
		for(int i = 0; i < 6; i++) uvData[child*6 + i] = uvData[parent*6 + i];
		animMode[child] = animMode[parent];
		animFps[child] = animFps[parent];

		// Flag for dirty UVs (since they were just created)
		markDirty2(child);
		return child;
	}

	public static void setTextureId(int sprite, int textureId)
	{
		// Save the old texture and replace the current one
		int oldTextureId = spriteData[sprite*8];
		spriteData[sprite*8 + 0] = textureId;

		// retain the new and release the old (in that order!)
		TextureManager.retainTexture(spriteData[sprite*8]);
		// Release comes after retain, so passing the sprite's current texture never lets its count
		// reach zero in between.
		TextureManager.releaseTexture(oldTextureId);
	}

	/* Centers the offsets for the image around it's center. This will make the origin of the image appear
	 * to be the image's center pixel.
	 *
	 * @param sprite A sprite handle
	 */
	public static void centerOrigin(int sprite)
	{
		// Run after the size is set: a new sprite has width 0, giving origin 0. A 64 x 48 sprite
		// gets 32, 24.
		originX[sprite] = width[sprite]/2.f;
		originY[sprite] = height[sprite]/2.f;
	}

	public static void centerOriginSnapped(int sprite)
	{
		// Keeps the origin on a whole unit for odd sizes; a width of 33 gives 16.5 before
		// rounding.
		originX[sprite] = MathUtil.round(width[sprite]/2.f);
		originY[sprite] = MathUtil.round(height[sprite]/2.f);
	}

	/*
	 * Destroys a sprite created by createSprite(). The sprite's handle is invalid after this operation.
	 *
	 * @param The sprite to destroy
	 */
	public static void deleteSprite(int sprite)
	{
		// check active sprites
		if(sprite < 0 || inUse[sprite] == false)
			return;

		// clean up data
		NodeStore.deleteNode(sprite);
		// The inUse check above makes a second delete return early, so the count and the texture
		// reference drop only once.
		spriteCount--;

		// stop any animations in progress
		animState[sprite*5 + 2] = 0;

		// stop any effects, release their data
		TweenPool.release(effectHandle[sprite]);

		// release the texture reference
		TextureManager.releaseTexture(spriteData[sprite*8 + 0]);
	}

	/** Returns the sprite's total frame count; does not return the number of animation keyframes
	 * @param sprite A sprite handle
	 */
	public static int getFrameCount(int sprite)
	{
		// Stays 0 until setRegion; playAnimation treats 0 as nothing to animate.
		return spriteData[sprite*8 + 5];
	}

    /** Edges of the sprite computed from its position, origin and scale. */
    public static float getLeft(int s)		{ return (posX[s] - originX[s]*scaleX[s]); }

    public static float getTop(int s)		{ return (posY[s] - originY[s]*scaleY[s]); }

    public static float getRight(int s)	{ return (posX[s] + (width[s] - originX[s])*scaleX[s]); }

    public static float getBottom(int s)	{ return (posY[s] + (height[s] - originY[s])*scaleY[s]); }

	public static float getWidth(int s)	{ return width[s]; }

	public static float getHeight(int s)	{ return height[s]; }

	// ================================ Texture Clipping ============================

	/** Sets which frame of a texture should be displayed.
	 * The frame wraps around the sprite's frame count.
	 *
	 * @param sprite A sprite handle
	 * @param frame The new frame number to display
	 */
	public static void setFrame(int sprite, int frame)
	{
		// only set frame and update if we have to
		if(frameIndex[sprite] != frame)
		{
			// The frame wraps by the frame count: with 5 frames, 7 becomes 2. The inequality test
			// uses the raw value. With a frame count of 0 the modulo throws ArithmeticException,
			// and a negative frame stays negative under Java's %.
			frameIndex[sprite] = frame % spriteData[sprite*8 + 5];
			markDirty2(sprite);
		}
	}

	/** Gets the current drawing frame of a sprite
	 * @return frameIndex
	 * @param sprite A sprite handle*/
	public static int getFrame(int sprite)
	{
		return frameIndex[sprite];
	}

	/** Sets the texture region and frame layout used to draw a sprite.
	 *
	 * @param sprite A sprite handle
	 * @param textureHandle The texture handle representing the sprite sheet
	 * @param xOffsetIn The x offset of the region in the texture
	 * @param yOffsetIn The y offset of the region in the texture
	 * @param imageWidthIn The width of the region in pixels, 0 for the texture's width
	 * @param imageHeightIn The height of the region in pixels, 0 for the texture's height
	 * @param numImages The number of frames
	 * @param numColumns The number of frame columns in the region.
	 *  It will be divided into the width to obtain the width of a frame.
	 * @param scale The factor applied to the offsets and sizes
	 */
	public static void setRegion(int sprite, int textureHandle,
			int xOffsetIn, int yOffsetIn,
			int imageWidthIn, int imageHeightIn,
			int numImages, int numColumns, float scale)
	{
		// use the texture's size when none is given
		if(imageWidthIn == 0)
			imageWidthIn = TextureManager.getWidth(textureHandle);
		if(imageHeightIn == 0)
			imageHeightIn = TextureManager.getHeight(textureHandle);

		// Scale is applied and then truncated toward zero: 33 * 0.5 = 16.5 becomes 16.
		int xOffset      = (int)(xOffsetIn * scale);
		int yOffset      = (int)(yOffsetIn * scale);
		int imageWidth   = (int)(imageWidthIn * scale);
		int imageHeight  = (int)(imageHeightIn * scale);
		// Size is kept at least 1 so the frame and UV math never gets a zero size.
		if(imageWidth == 0)
			imageWidth = 1;
		if(imageHeight == 0)
			imageHeight = 1;

		// Set the current frame to the first frame
		frameIndex[sprite] = 0;

		// Save the old texture and replace the current one
		int oldTextureId = spriteData[sprite*8];
		spriteData[sprite*8 + 0] = textureHandle;
		spriteData[sprite*8 + 1] = xOffset;
		spriteData[sprite*8 + 2] = yOffset;
		spriteData[sprite*8 + 3] = imageWidth;
		spriteData[sprite*8 + 4] = imageHeight;
		spriteData[sprite*8 + 5] = numImages;
		spriteData[sprite*8 + 6] = numColumns;
		// Rows round up: 10 frames in 4 columns gives 9 / 4 + 1 = 3 rows. numColumns 0 throws
		// ArithmeticException here.
		int numRows = (spriteData[sprite*8 + 5]-1)/spriteData[sprite*8 + 6]+1;

		// used to determine the texture coordinates for a frame
		float uvWidth  = (float)imageWidth / TextureManager.getWidth(textureHandle);
		float uvHeight = (float)imageHeight / TextureManager.getHeight(textureHandle);
		uvData[sprite*6 + 2] = uvWidth / (float)spriteData[sprite*8 + 6];
		uvData[sprite*6 + 3] = uvHeight / (float)numRows;
		uvData[sprite*6 + 0] = (float)xOffset / TextureManager.getWidth(textureHandle);
		uvData[sprite*6 + 1] = (float)yOffset / TextureManager.getHeight(textureHandle);

		// flag the transform and UVs for updating
		markDirty2(sprite);

		// Size of one frame in pixels: a 256 x 192 region with 4 columns and 3 rows gives 64 x 64.
		width[sprite] = (float)imageWidth / spriteData[sprite*8 + 6];
		height[sprite] = (float)imageHeight / numRows;
		uvData[sprite*6 + 4] = width[sprite];
		uvData[sprite*6 + 5] = height[sprite];

		// retain the new and release the old (in that order)
		TextureManager.retainTexture(spriteData[sprite*8]);
		// Same order as in setTextureId: if textureHandle equals the old texture, releasing first
		// could free a texture that is still in use.
		TextureManager.releaseTexture(oldTextureId);
	}

	/** Checks to see if a sprite already has a texture.
	 *
	 * @param sprite A sprite handle
	 * @return The texture or -1 if no texture has been set (or the sprite is invalid) */
	public static int getTextureId(int sprite)
	{
		// Only negative handles return -1; other handles read the table directly.
		if(sprite < 0)
			return -1;
		else
			return spriteData[sprite*8 + 0];
	}

	/** Sets the width and height of the drawn object. By default, sprites take up the space of their texture.
	 *
	 * @param sprite A sprite handle
	 * @param sizeW The width
	 * @param sizeH The height
	 */
	public static void setSize(int sprite, float sizeW, float sizeH)
	{
		// UVs are unchanged, so the frame is stretched to this size. Clip rectangles are measured
		// in these units.
		width[sprite] = sizeW;
		height[sprite] = sizeH;
	}

	/** Sets the dimensions of the subarea of the result rectangle to be clipped.
	 *
	 * @param sprite A sprite handle
	 * @param x The x value for the clip area, -1 for no clipping
	 * @param y The y value for the clip area
	 * @param w The width of the clip area
	 * @param h The height of the clip area
	 */
	public static void setClipRect(int sprite, float x, float y, float w, float h)
	{
		// save value
		clipRect[sprite*4 + 0] = x;

		// no clip?
		if(x == -1)
		{
			markDirty2(sprite); // flag moved/resized object
			return;
		}

		// limit bounds so they don't go past the result rectangle's border
		if(x < 0.0f)
			x = 0.0f;      // left
		// Clamped to the sprite size: width 64, x 50, w 30 gives w 14. The x saved above is
		// replaced by the clamped value below.
		if(x + w > width[sprite])
			w = width[sprite] - x;  // right
		if(y < 0.0f)
			y = 0.0f;      // top
		if(y + h > height[sprite])
			h = height[sprite] - y; // bottom

		// avoid negative crop sizes
		if(w < 0.0f)
			w = 0.0f;
		if(h < 0.0f)
			h = 0.0f;

		clipRect[sprite*4 + 0] = x;
		clipRect[sprite*4 + 1] = y;
		clipRect[sprite*4 + 2] = w;
		clipRect[sprite*4 + 3] = h;

		markDirty2(sprite); // flag moved/resized object


	}

	// =============================== Tint/Alpha ================================

	/** Sets the red, green, blue and alpha values of the sprite to one value.
	 *
	 * @param sprite A sprite handle
	 * @param tintIn The value for all four channels (0 to 1)
	 */
	public static void setTint(int sprite, float tintIn)
	{
		// Alpha is set too. A running effect is not stopped and will overwrite these values on the
		// next setAngle.
		colorB[sprite] = colorG[sprite] = colorR[sprite] =  alpha[sprite] = tintIn;
	}

	/** Sets the RGBA color of the sprite from a packed ARGB value.
	 *
	 * @param sprite A sprite handle
	 * @param color The color in the format AARRGGBB
	 */
	public static void setColorArgb(int sprite, int color)
	{
		// 0x80FF0000 gives alpha 128/255 ≈ 0.502 and red 1. & 0xff undoes the sign extension of >>
		// on the top byte.
		alpha[sprite] = ((color>>24) & 0xff) / 255.0f;
		colorR[sprite] = ((color>>16) & 0xff) / 255.0f;
		colorG[sprite] = ((color>>8)  & 0xff) / 255.0f;
		colorB[sprite] = (color       & 0xff) / 255.0f;
	}

	/** Sets the RGBA color of a sprite and stops any color effect on it (setEffect).
	 *
	 * @param sprite A sprite handle
	 * @param R The desired red value, from 0 to 1
	 * @param G The desired green value, from 0 to 1
	 * @param B The desired blue value, from 0 to 1
	 * @param A The desired alpha value, from 0 to 1
	 */
	public static void setColorRgba(int sprite, float R, float G, float B, float A)
	{
		// The tween is stopped first; otherwise the next setAngle would overwrite these values
		// from the tween.
		TweenPool.stopTween(effectHandle[sprite]);
		colorR[sprite] = R;
		colorG[sprite] = G;
		colorB[sprite] = B;
		alpha[sprite] = A;
	}

	/** Creates an effect to change the RGBA of a sprite over time.
	 *
	 * @param sprite A sprite handle
	 * @param Rf The final amount of red, from 0 to 1
	 * @param Gf The final amount of green, from 0 to 1
	 * @param Bf The final amount of blue, from 0 to 1
	 * @param Af The final amount of alpha, from 0 to 1
	 * @param duration The length of the effect; 0 sets the color at once
	 * @param easeMode The easing mode of the effect
	 **/
	public static void setEffect(int sprite,
			float Rf, float Gf, float Bf, float Af,
			float duration, int easeMode)
	{
		// start or stop the effect?
		if(duration == 0.0f)
		{
			// Only a duration of exactly 0 sets the color at once; negative durations still start
			// a tween.
			setColorRgba(sprite, Rf, Gf, Bf, Af);
		}
		else
		{
			// Get the effect's handle and set the effect's data accordingly
			int handle = effectHandle[sprite];
			TweenPool.setEasing(handle, easeMode);
			// start from the sprite's current RGBA
			TweenPool.setVertex(handle, colorR[sprite], colorG[sprite], colorB[sprite], alpha[sprite]);
			TweenPool.startTween(handle, duration, Rf, Gf, Bf, Af);
		}
	}

	/** Sets the RGB of a sprite and keeps its alpha; stops any color effect. */
	public static void setColorRgb(int sprite, float R, float G, float B)
	{
		setColorRgba(sprite, R, G, B, alpha[sprite]);
	}

	/** Sets the red, green and blue values of the sprite to one value; alpha is kept. */
	public static void setBrightness(int sprite, float value)
	{
		colorB[sprite] = colorG[sprite] = colorR[sprite] = value;
	}

	/** Changes the RGB of a sprite over time and keeps its current alpha (see setEffect). */
	public static void fadeColorTo(int sprite, float Rf, float Gf, float Bf, float duration, int easeMode)
	{
		setEffect(sprite, Rf, Gf, Bf, alpha[sprite], duration, easeMode);
	}

	// Other names the callers use for the color setters above.
	public static void setColor(int sprite, float R, float G, float B, float A) { setColorRgba(sprite, R, G, B, A); }
	public static void fadeColorTo(int sprite, float Rf, float Gf, float Bf, float Af, float duration, int easeMode) { setEffect(sprite, Rf, Gf, Bf, Af, duration, easeMode); }
	public static void fadeTo(int sprite, float Rf, float Gf, float Bf, float Af, float duration, int easeMode) { setEffect(sprite, Rf, Gf, Bf, Af, duration, easeMode); }
	public static void setTintEffect(int sprite, float Rf, float Gf, float Bf, float duration, int easeMode) { fadeColorTo(sprite, Rf, Gf, Bf, duration, easeMode); }

	/** Determines whether or not a sprite has a transition on it.
	 *
	 * @param sprite A sprite handle
	 * @return True if there is an effect on the sprite, false otherwise */
	public static boolean hasEffect(int sprite)
	{
		return TweenPool.isTweening(effectHandle[sprite]);
	}

	/**
	 * Builds the model matrix that stretches the unit quad to width x height around the origin,
	 * then loads it as a camera or model matrix. drawBatched reads the shared modelMatrix right
	 * after this call.
	 */
	public static void updateTransform(int sprite)
	{
		boolean cameraRel = cameraRelative[sprite];

		// compute the sprite's model matrix
		updateMatrix(sprite);

		// how much to strech out the quad on the screen
		float scaleU = -originX[sprite];
		float scaleV = -originY[sprite];
		float scaleX = width[sprite];
		float scaleY = height[sprite];
		int matrixOffset = sprite*16;

		// Check for clipping
		if(clipRect[sprite*4 + 0] != -1.0f)
		{
			// With a clip, the quad starts at the clip's corner and takes the clip's size instead
			// of the full sprite size.
			scaleU += clipRect[sprite*4 + 0];
			scaleV += clipRect[sprite*4 + 1];
			scaleX = clipRect[sprite*4 + 2];
			scaleY = clipRect[sprite*4 + 3];
		}

		// Check if camera-relative; if so, transform sprite by camera
		modelMatrix[12] = matrices[matrixOffset + 12];
		modelMatrix[13] = matrices[matrixOffset + 13];
		modelMatrix[14] = matrices[matrixOffset + 14];
		if(cameraRel) // not a mistake: this matrix uses camera
		{
			Node cam = Camera.getActive().getTarget();
			GlMath.transformPoint(cam.getMatrices(), cam.getMatrixOffset(), modelMatrix[12], modelMatrix[13], modelMatrix[14], tempVec);
			modelMatrix[12] = tempVec[0];
			modelMatrix[13] = tempVec[1];
			modelMatrix[14] = tempVec[2];
			// Camera scale applies both to the size and to the origin shift, so the sprite and its
			// pivot scale together.
			scaleX *= cam.getScaleX();
			scaleY *= cam.getScaleY();
			scaleU *= cam.getScaleX();
			scaleV *= cam.getScaleY();
		}

		// Now generate model matrix for sprite
		modelMatrix[0] = matrices[matrixOffset + 0] * scaleX;
		modelMatrix[1] = matrices[matrixOffset + 1] * scaleX;
		modelMatrix[4] = matrices[matrixOffset + 4] * scaleY;
		modelMatrix[5] = matrices[matrixOffset + 5] * scaleY;
		modelMatrix[10] = matrices[matrixOffset + 10];
		modelMatrix[2] = matrices[matrixOffset + 2] * scaleX;
		modelMatrix[6] = matrices[matrixOffset + 6] * scaleY;
		modelMatrix[8] = matrices[matrixOffset + 8];
		modelMatrix[9] = matrices[matrixOffset + 9];

		// set the position in "home space"
		modelMatrix[12] += matrices[matrixOffset + 0] * scaleU + matrices[matrixOffset + 4] * scaleV;
		modelMatrix[13] += matrices[matrixOffset + 1] * scaleU + matrices[matrixOffset + 5] * scaleV;
		modelMatrix[14] += matrices[matrixOffset + 2] * scaleU + matrices[matrixOffset + 6] * scaleV;
		// Elements 3, 7 and 11 are never written and stay 0 from allocation, which keeps the
		// matrix affine.
		modelMatrix[15] = 1.0f;

		// load the transform matrix
		if(cameraRel)
			Config.painter.loadCameraMatrix(modelMatrix, 0);
		else
			Config.painter.loadModelMatrix(modelMatrix, 0);
	}

	/** Flags a sprite as modified, so that the texture coordinates are recomputed.
	 *
	 * @param sprite The sprite handle */
	public static void markDirty2(int sprite)
	{
		// UVs are kept only for backend 1; the canvas path builds its source rectangle at each
		// draw.
		switch(RenderMode.mode)
		{
			case 1:
				computeUvs(sprite);
				break;

			default:
				break;
		}
	}

	/** Advances the sprite: node update, color effect and animation.
	 *
	 * @param sprite A sprite handle
	 * @param deltaTime The time passed since the last update */
	public static void setAngle(int sprite, float deltaTime)
	{
        // Order per update: updateAnimations, then the color effect, then the frame counter.
        updateAnimations(sprite, deltaTime);

		// transition over time, change color
		if(TweenPool.isTweening(effectHandle[sprite]))
		{
			TweenPool.advanceTween(effectHandle[sprite], deltaTime);
			// Tween vertices hold 4 floats per handle, in R, G, B, A order.
			colorR[sprite] = TweenPool.vertices[effectHandle[sprite]*4 + 0];
			colorG[sprite] = TweenPool.vertices[effectHandle[sprite]*4 + 1];
			colorB[sprite] = TweenPool.vertices[effectHandle[sprite]*4 + 2];
			alpha[sprite]  = TweenPool.vertices[effectHandle[sprite]*4 + 3];
		}

		// update counter and/or increment frame
		updateAnimation(sprite, deltaTime);

	}

	// Other names the callers use for the per-frame update.
	public static void update(int sprite, float deltaTime) { setAngle(sprite, deltaTime); }
	public static void updateAnim(int sprite, float deltaTime) { setAngle(sprite, deltaTime); }

	/** Draws a sprite object to the screen; will be rendered immediately if batching is disabled.
	 *
	 * @param sprite A sprite handle
	 * @note Sprites must have textures bound on them before this is called */
	public static void drawSprite(int sprite)
	{
		switch(RenderMode.mode)
		{
			case 1:
				// In mode 1 nothing is drawn until a batch change or flushBatch, so flushBatch
				// must run after the last sprite.
				switch(drawMode)
				{
					case 0:
						drawGl(sprite);
						break;

					case 1:
						drawBatched(sprite);
						break;

					default:
						break;
				}
				break;

			case 2:
				drawCanvas(sprite);
				break;

			default:
				break;
		}
	}

	public static void draw(int sprite) { drawSprite(sprite); }

	/** Sends any batched vertex data to the GPU. */
	public static void flushBatch()
	{
		if(drawMode == 1)
			submitBatch();
	}

	// =============================== Animation ================================

	/** Sets the default animation mode and frame rate, used by playAnimation()
	 * when it is passed -1 as mode or a frame rate of 0 or less.
	 *
	 * @param sprite A sprite handle
	 * @param mode The default animation mode
	 * @param fps The default frames per second */
	public static void setAnimation(int sprite, int mode, float fps)
	{
		animMode[sprite] = mode;
		animFps[sprite] = fps;
	}

	private static void startQueuedAnim(int handle)
	{
		int queueIndex = queuedAnim[handle];

		// check if we have an animation queued
		if((queueIndex == -1) || (queueData[queueIndex*5 + 0] == -1))
			return;

		// perform the queued animation
		playAnimation(handle,
				queueData[queueIndex*5 + 2],
				queueData[queueIndex*5 + 3],
				queueFps[queueIndex*2 + 0],
				queueData[queueIndex*5 + 0],
				queueData[queueIndex*5 + 1]);

		// dequeue
		queuedAnim[handle] = queueData[queueIndex*5 + 4];
		// nextRequest is read before the entry is freed; -1 in its first int frees it.
		queueData[queueIndex*5 + 0] = -1;
	}

	/** Sets the animation speed of a sprite as a multiple of its default frame rate. */
	public static void setTimeScale(int sprite, float scale)
	{
		animTimer[sprite*2 + 0] = animFps[sprite] * scale;
	}

	/** Gives a sprite the highest Z order so far. */
	public static void bringToFront(int sprite)
	{
		zOrder[sprite] = ++frontOrder;
	}

	/** Starts an animation.
	 *
	 * @param sprite A sprite handle
	 * @param mode The play mode (1 forward, 2 backward, 3 ping-pong, 4 single), 0 for none,
	 *  -1 for the sprite's default mode
	 * @param repeatCount How many times to play the animation, 0 for endless
	 * @param fps The frames per second, 0 or less for the sprite's default
	 * @param base1SpriteIndex The first frame
	 * @param offset1 The last frame, -1 for the sprite's last frame */
	public static void playAnimation(int sprite, int mode, int repeatCount, float fps,
			int base1SpriteIndex, int offset1)
	{
		// no animation (or nothing to animate?)
		if((spriteData[sprite*8 + 5] == 0) || (mode == 0))
		{
			// No frames (no region set yet) or mode 0 just stops any animation.
			animState[sprite*5 + 2] = 0;
			return;
		}

		// update the transform next time
		dirty2[sprite] = true;

		// use the sprite's default animation mode?
		mode = (mode == -1)? animMode[sprite] : mode;

		// use the sprite's default fps?
		fps = (fps <= 0)? animFps[sprite] : fps;

		// use the sprite's last frame
		offset1 = (offset1 == -1)? spriteData[sprite*8 + 5] - 1 : offset1;

		// setup requested state
		animState[sprite*5 + 2] = mode;
		// animState layout per sprite: 0 first frame, 1 last frame, 2 mode, 3 repeats left, 4
		// direction.
		animState[sprite*5 + 0] = base1SpriteIndex;
		animState[sprite*5 + 1] = offset1;

		// sets the target frames-per-second
		animTimer[sprite*2 + 0] = fps;
		// The counter resets so the first frame shows for a full 1/fps.
		animTimer[sprite*2 + 1] = 0;

		// get initial animation display frame, direction
		switch(animState[sprite*5 + 2])
		{
		// Modes 1, 3 and 4 start at the first frame moving forward; mode 2 and any other start at
		// the last frame moving back.
		case 1:
		case 3:
		case 4:
			frameIndex[sprite] = animState[sprite*5+0];
			animState[sprite*5 + 4] = 1; // forward
			break;

		default:
			frameIndex[sprite] = animState[sprite*5+1];
			animState[sprite*5 + 4] = -1; // backwards
			break;
		}

		// how many times to play this animation
		animState[sprite*5 + 3] = repeatCount;

		// flag the sprite data for modifications
		markDirty2(sprite);
	}

	/** Quickly turns an animation off.
	 *
	 * @param sprite A sprite handle */
	public static void stopAnimation(int sprite)
	{
		animState[sprite*5 + 2] = 0;
	}

	/** Self-documented function which checks if an animation is still playing.
	 *
	 * @param sprite A sprite handle
	 * @return Whether or not the animation has ended. */
	public static boolean isAnimationDone(int sprite)
	{
		return (animState[sprite*5 + 2] == 0);
	}

	public static boolean isPlaying(int sprite) { return !isAnimationDone(sprite); }

	static void updateAnimation(int sprite, float dtime)
	{
		int nFrames;

		// no animation?
		if(animState[sprite*5 + 2] == 0)
			return;

		// set for transform refresh
		nFrames = (animState[sprite*5 + 1] - animState[sprite*5 + 0]) + 1;
		dirty2[sprite] = true;

		// advance counter
		animTimer[sprite*2 + 1] += (animTimer[sprite*2 + 0] * dtime);

		// advance one or more frames?
		if(animTimer[sprite*2 + 1] >= 1.0f)
		{
			// With one frame or fewer to play, the animation stops at the first frame step.
			if(nFrames <= 1)
			{
				stopAnimation(sprite);
			}
			else
			{
				// ensure the frame is in the right range
				int frames = (int)animTimer[sprite*2 + 1];
				frameIndex[sprite] += (frames * animState[sprite*5 + 4]);
				animTimer[sprite*2 + 1] -= frames;
				int offset = frameIndex[sprite] - animState[sprite*5 + 0];

				// vary
				boolean endAnim = false;
				switch(animState[sprite*5 + 2])
				{
					case 1:
					case 4:
						// Forward and single modes past the end: on the last repeat, mode 1 holds
						// the last frame and mode 4 returns to the first. Otherwise the offset
						// wraps; with 4 frames, offset 5 becomes 1.
						if(offset >= nFrames)
						{
							endAnim = true;
							if(animState[sprite*5 + 3] == 1)
								offset = (animState[sprite*5 + 2] == 4)? 0 : nFrames - 1;
							else
								offset %= nFrames;
						}
						break;

					case 2:
						if(offset < 0)
						{
							endAnim = true;
							// Backward mode below the first frame: on the last repeat it holds the
							// first frame. Otherwise it wraps, so with 4 frames offset -1 becomes
							// 3.
							if(animState[sprite*5 + 3] == 1)
								offset = 0;
							else
								offset = (offset + nFrames) % nFrames;
						}
						break;

					case 3:
						// Ping-pong bounce: at the bottom it turns forward at offset 1 and counts
						// one cycle; at the top it turns back at nFrames - 2. With 4 frames it
						// shows 0,1,2,3,2,1,0,1... Only the bottom bounce counts toward
						// repeatCount. A multi-frame jump past either end lands on the fixed turn
						// frame, and the overshoot is dropped.
						if((offset < 0) && (animState[sprite*5 + 4] < 0))
						{
							endAnim = true;
							animState[sprite*5 + 4] = 1;
							offset = 1;
						}
						if((offset >= nFrames) && (animState[sprite*5 + 4] > 0))
						{
							offset = nFrames - 2;
							animState[sprite*5 + 4] = -1;
						}
						break;
				}

				// add the offset to the animation
				frameIndex[sprite] = offset + animState[sprite*5 + 0];
				markDirty2(sprite);

				// next image?
				if(endAnim)
				{
					// anim repeat
					if(animState[sprite*5 + 3] != 0)
					{
						if(--animState[sprite*5 + 3] == 0)
						{
							stopAnimation(sprite);

							// next queued animation
							if(queuedAnim[sprite] != -1)
								startQueuedAnim(sprite);
						}
					}
				}
			}
		}
	}

	/** Checks if x and y coordinates are within the sprite's area.
	 *
	 * @param sprite A sprite handle
	 * @param x An x value
	 * @param y A y value
	 * @return If the point is within the sprite's dimensions */
	public static boolean containsPoint(int sprite, float x, float y)
	{
		return containsPointMargin(sprite, x, y, 0, 0, 0, 0);
	}

	/** Determines if the point m and n are in the bounds provided by the margin and the
	 * sprite's bounds. If a sprite has no parent and no rotation, we can just perform
	 * a cheaper test instead of getting the matrix, inverting it, transforming the
	 * point, and then checking it locally.
	 *
	 * @param m The x point
	 * @param n The y point
	 * @param leftMargin How much to check in the left boundary of the sprite
	 * @param topMargin How much to check in the top boundary of the sprite
	 * @param rightMargin How much to check in the right boundary of the sprite
	 * @param bottomMargin How much to check in the bottom boundary of the sprite
	 *
	 * @return True if the point is within the sprite's boundaries
	 */
	public static boolean containsPointMargin(int sprite, float m, float n,
					float leftMargin, float topMargin,
					float rightMargin, float bottomMargin)
	{
		// Get the sprite's world position
		float posXi = posX[sprite], posYi = posY[sprite];


		// No parent and no rotation? cheaper test
		if(parents[sprite] == -1 && rotAxisY[sprite] == 0.0f)
		{
			// Sprite's dimensions (relative to center)
			float sxl = posXi - originX[sprite] * scaleX[sprite];
			// Bounds run from -origin to width - origin, scaled. Position 100, origin 32, width
			// 64, scale 2 gives 36 to 164. min and max handle negative scale. Left and top are
			// inclusive, right and bottom exclusive.
			float sxh = posXi + ((float)width[sprite] - originX[sprite]) * scaleX[sprite];
			float syl = posYi - originY[sprite] * scaleY[sprite];
			float syh = posYi + ((float)height[sprite] - originY[sprite]) * scaleY[sprite];

			// make sure the point is within bounds; return true if it is
			if(((Math.min(sxl, sxh) - leftMargin) <= m) && (m < (Math.max(sxl, sxh) + rightMargin)) &&
				((Math.min(syl, syh) - topMargin) <= n) && (n < (Math.max(syl, syh) + bottomMargin)))
				return true;
			else
				return false;
		}

		// rotation and/or scaling to account for

		// get the toLocal matrix for the sprite, invert it
		GlMath.invertAffine(matrices, sprite*16, tempMatrix, 0);

		// now transform (m, n) by the matrix
		GlMath.transformPoint(tempMatrix, 0, m, n, 0.0f, tempPoint);
		// The point is now in local space, where the node matrix's scale is already undone, so the
		// bounds below are unscaled.
		m = tempPoint[0];
		n = tempPoint[1];

		// range of space which defines the dimensions
		float sxl = -originX[sprite];
		float sxh = ((float)width[sprite] - originX[sprite]);
		float syl = -originY[sprite];
		float syh = ((float)height[sprite] - originY[sprite]);

		// determine if the point falls within the bounds
		if(((Math.min(sxl, sxh) - leftMargin) <= m) && (m < (Math.max(sxl, sxh) + rightMargin)) &&
			((Math.min(syl, syh) - topMargin) <= n) && (n < (Math.max(syl, syh) + bottomMargin)))
			return true;
		else
			return false;

	}

	/** Shorthand method for deleting all sprites in an array.
	 * Sanitizes the the array after it's done iterating.
	 *
	 * @param sprites An array of sprite handles*/
	public static void deleteAll(int[] sprites)
	{
		// if there are no sprites, there is nothing to clear
		if(sprites == null)
			return;

		// release each sprite
		for(int i = 0; i < sprites.length; i++)
		{
			// The -1 written here is ignored by deleteSprite, so clearing the same array again has
			// no effect.
			deleteSprite(sprites[i]);
			sprites[i] = -1;
		}
	}


	public static void deleteSprites(int[] sprites) { deleteAll(sprites); }

	/** Builds the texture coordinates for the current frame, stored in uvs.
	 * It uses the frame size in texture coordinates set by setRegion() and
	 * multiplies it by the column and row of the current frame. */
	public static void computeUvs(int sprite)
	{
		float x, y;
		float fU, fV;
		float scaleU, scaleV;

		// Frame grid position: frame 6 with 4 columns is column 2, row 1.
		x = frameIndex[sprite] % spriteData[sprite*8 + 6]; // current frame x
		y = frameIndex[sprite] / spriteData[sprite*8 + 6]; // current frame y

		scaleU = uvData[sprite*6 + 4];
		scaleV = uvData[sprite*6 + 5];
		fU = uvData[sprite*6 + 2];
		fV = uvData[sprite*6 + 3];

		// Example: offsetU 0.25, frame width 0.125, column 2 gives U = 0.5.
		uvs[sprite*4 + 0] = x * fU + uvData[sprite*6 + 0];
		uvs[sprite*4 + 1] = y * fV + uvData[sprite*6 + 1];

		// clip?
		if(clipRect[sprite*4 + 0] != -1.0f)
		{
			// Clip values are in sprite units, converted to a fraction of one frame: a clip x of
			// 16 on width 64 moves U by a quarter frame.
			uvs[sprite*4 + 0] += ((clipRect[sprite*4 + 0] / width[sprite])  * fU);
			uvs[sprite*4 + 1] += ((clipRect[sprite*4 + 1] / height[sprite]) * fV);
			uvs[sprite*4 + 2] = fU * (clipRect[sprite*4 + 2] / width[sprite]);
			uvs[sprite*4 + 3] = (clipRect[sprite*4 + 3] / height[sprite]) * fV;
		}
		else
		{
			// uvs[2] and uvs[3] hold the rectangle's size, not its right and bottom edges.
			uvs[sprite*4 + 2] = uvData[sprite*6 + 2];
			uvs[sprite*4 + 3] = uvData[sprite*6 + 3];
		}
	}

	// ========================= Immediate Rendering =============================

	/** Draws a sprite object to the screen without batching it, that is, renders it immediately
	 *
	 * @param sprite A sprite handle
	 * @note Sprites must have textures bound on them before this is called */
	public static void drawGl(int sprite)
	{
		int tid, tidmode;

		// positioning and basic management
		if(visible[sprite] == false)
			return;

		tid = spriteData[sprite*8 + 0];
		tidmode = TextureManager.getMode(tid);
		// Blend mode 5 needs extended blending; without it the sprite is not drawn at all.
		switch(blendMode[sprite])
		{
			case 5:
				if(Config.refractionEnabled)
				{
					tidmode = 2;
					Config.painter.setBlendFlag(tidmode);
				}
				else
					return; // blend mode 5 is unavailable
				break;

			default:
				Config.painter.setBlendFlag(blendFlag[sprite]);
				break;
		}

		// set up our texture
		Config.painter.bindTexture(tid, 0, false);

		// premultiply the color for tint, screen and premultiplied textures
		if((blendMode[sprite] == 1) || (tidmode == 1) || (blendMode[sprite] == 2))
		{
			float alphaColor = alpha[sprite];
			Config.painter.setColor(colorR[sprite] * alphaColor, colorG[sprite] * alphaColor, colorB[sprite] * alphaColor, alphaColor);
		}
		else
		{
			// shaded: scale the color by alpha and lift it towards grey
			if(blendMode[sprite] == 4)
			{
				// Shaded: alpha 0.5 gives a lift of 0.25, so a channel of 1 becomes 0.75. Alpha 0
				// gives flat 0.5 grey.
				float shadeScale = (1.0f - alpha[sprite]) * 0.5f;
				Config.painter.setColor((colorR[sprite] * alpha[sprite]) + shadeScale,
								 	 	 	colorG[sprite] * alpha[sprite] + shadeScale,
								 	 	 	colorB[sprite] * alpha[sprite] + shadeScale, alpha[sprite]);
			}
			else
				Config.painter.setColor(colorR[sprite], colorG[sprite], colorB[sprite], alpha[sprite]);
		}

		Config.painter.setDepthTest(false);

		// setup blending
		Config.painter.setBlendMode(blendMode[sprite], wrapMode[sprite], (tidmode == 1),
				(alpha[sprite] > 0.995f));

		// setup scaling matrix
		updateTransform(sprite);

		// draw the sprite quad
		Config.painter.setTexCoordRect(uvs, sprite*4);
		// Two triangles make the quad.
		quadMesh.draw(0, 2);
	}

	// ================================= Batching ================================

	/** Builds a mesh used to render sprites in a batch. 16 quads are allocated
	 * in a continuous chunk, each with its index as z coordinate. */
	private static void initBatchMesh()
	{
		int i;
		batchMesh = new MeshBuffer();
		// 64 vertices are 16 quads of 4, matching batchVerts (16 x 16 floats) and batchUvs (16 x 4
		// floats).
		batchMesh.allocate(4*16, 35, -1);
		float[] pos = new float[] {           0.0f,           0.0f, 0.0f,
						                      1.0f,           0.0f, 0.0f,
						                      0.0f,		      1.0f, 0.0f,
						                      1.0f,			  1.0f, 0.0f};
		float[] uvs = new float[] {           0.0f,           0.0f,
						                      1.0f,           0.0f,
						                      0.0f,           1.0f,
						                      1.0f,           1.0f};
		for(i = 0; i < 16; i++)
		{
			// All four vertices of quad i get z = i, the only value that tells the quads apart in
			// the uploaded mesh. Quad i's data sits at slot i of batchVerts and batchUvs.
			pos[pos.length-1] = pos[pos.length-4] = pos[pos.length-7] = pos[pos.length-10] = i;
			batchMesh.setPositions(pos, 0, i*4, 4);
			batchMesh.setTexCoords(uvs, 0, i*4, 4);
		}
		batchMesh.uploadVertices(0, 0);
	}

	/** Sets the color of the sprite to be added to the batch
	 *
	 * @param r1 The red value, from 0 to 1
	 * @param g1 The green value, from 0 to 1
	 * @param b1 The blue value, from 0 to 1
	 * @param a1 The alpha, from 0 to 1 */
	private static void setBatchColor(float r1, float g1, float b1, float a1)
	{
		batchColor[0] = r1;
		batchColor[1] = g1;
		batchColor[2] = b1;
		batchColor[3] = a1;
	}

	/** Takes all the data from a sprite and inputs it into the batch
	 *
	 * @param handle The sprite handle
	 * @param tid The texture's id */
	private static void appendBatchEntry(int handle, int tid)
	{
		int i, entry;
		float[] tempRef;
		boolean spriteBlendFlctr;

		int blendMode1 = blendMode[handle];
		int screen1    = blendFlag[handle];
		switch(blendMode1)
		{
			case 5:
				if(Config.refractionEnabled)
					screen1 = 2;
				else
					return; // not supported
				break;
		}

		// start a new batch when the state changes, or when the batch is empty or full
		spriteBlendFlctr = !((tid == batchTexture) && (blendMode1 == batchBlend) && (screen1 == batchMode) &&
				(batchCount != 0) && (batchCount != 16));
		if(spriteBlendFlctr)
		{
			submitBatch();
			batchMode = screen1;
			batchBlend = blendMode1;
			batchTexture = tid;
		}

		// append to current batch of sprites
		entry = batchCount*16;
		// modelMatrix must be the one updateTransform just built for this sprite. Nothing may
		// rebuild it between that call and this one.
		tempRef = modelMatrix;

		batchVerts[entry + 0 + 0] = tempRef[0];
		batchVerts[entry + 4 + 0] = tempRef[1];
		batchVerts[entry + 8 + 0] = tempRef[2];
		batchVerts[entry + 0 + 1] = tempRef[4];
		batchVerts[entry + 4 + 1] = tempRef[5];
		batchVerts[entry + 8 + 1] = tempRef[6];
		batchVerts[entry + 0 + 3] = tempRef[12];
		batchVerts[entry + 4 + 3] = tempRef[13];
		batchVerts[entry + 8 + 3] = tempRef[14];

		tempRef = uvs;
		i = handle*4;
		batchVerts[entry + 12+ 0] = tempRef[i + 0];
		batchVerts[entry + 12+ 1] = tempRef[i + 1];
		batchVerts[entry + 12+ 2] = tempRef[i + 2];
		batchVerts[entry + 12+ 3] = tempRef[i + 3];

		tempRef = batchUvs;
		// Despite its name, batchUvs holds each quad's RGBA color, 4 floats per quad.
		i = (batchCount * 4);
		tempRef[i + 0] = batchColor[0];
		tempRef[i + 1] = batchColor[1];
		tempRef[i + 2] = batchColor[2];
		tempRef[i + 3] = batchColor[3];
		batchCount++;// Note that we are acculumating vertex data; no draw is made.
	}

	/** Draws all the batched sprites in one go */
	private static void submitBatch()
	{
		int ORMaterialMode, flag1;
		// don't submit empty batch
		if(batchCount <= 0)
			return;

		// Pick the shader for the batch's blend flag
		switch(batchMode)
		{
			// Blend flag 2 uses shader 8 and also binds the screen target; flag 5 uses shader 7;
			// everything else uses shader 6.
			case 2:
				ORMaterialMode = 8;
				flag1 = 1;
				break;

			case 5:
				ORMaterialMode = 7;
				flag1 = 0;
				break;

			default: // plain texture
				ORMaterialMode = 6;
				flag1 = 0;
				break;
		}

		Config.painter.useShader(ORMaterialMode);

		// bind the batch texture
		Config.painter.bindTexture(batchTexture, 0, false);

		if(flag1 == 1)
			Material.bindScreenTarget(1);

		// Batches always use wrap mode 1 and never take the near-opaque path, whatever each
		// sprite's own wrapMode is.
		Config.painter.setBlendMode( batchBlend, 1,
										 // check if texture has premultiplied alpha
										(TextureManager.getMode(batchTexture) == 1),
										false );

		// the batch data already holds each sprite's matrix, so load the identity
		Config.painter.loadModelMatrix(GlMath.IDENTITY, 0);

		// transfer data to GPU
		Config.painter.setUniformArray(8, batchVerts, batchCount, 0);
		// Only the first batchCount entries are uploaded, so leftover data from a larger earlier
		// batch is not drawn.
		Config.painter.setUniformArray(9, batchUvs, batchCount, 0);

		// perform draw
		batchMesh.draw(0, batchCount * 2);

		// empty batch
		batchCount = 0;
	}

	/** Adds a sprite to the current batch.
	 *
	 * @param handle The sprite's handle */
	public static void drawBatched(int handle)
	{
		int tid, tidmode;
		float shadeScale;

		// positioning and basic management
		if(visible[handle] == false)
			return;

		// build the batch mesh if needed
		if(batchMesh == null)
			initBatchMesh();

		tid = spriteData[handle*8 + 0];
		tidmode = TextureManager.getMode(tid);

		// determine how to use the color/alpha and then pre-multiply it
		float alpha1 = alpha[handle];
		// Modes 1 and 2 always premultiply; mode 3 premultiplies only for premultiplied textures.
		switch(blendMode[handle])
		{
			case 1:
			case 2:
				setBatchColor(colorR[handle] * alpha1, colorG[handle] * alpha1, colorB[handle] * alpha1, alpha1);
				break;

			case 3:
				if(tidmode == 1)
					setBatchColor(colorR[handle] * alpha1, colorG[handle] * alpha1,
										                               colorB[handle] * alpha1,
										                               alpha1);
				else
					setBatchColor(colorR[handle], colorG[handle], colorB[handle], alpha[handle]);
				break;

			case 4:
				// scale the color by alpha and lift it towards grey
				shadeScale = (1.0f - alpha1) * 0.5f;
				setBatchColor( colorR[handle] * alpha1 + shadeScale,
							      colorG[handle] * alpha1 + shadeScale,
							      colorB[handle] * alpha1 + shadeScale,
							      alpha1 );
				break;

			default:
				// the other modes just get the object colors
				setBatchColor(colorR[handle], colorG[handle], colorB[handle], alpha[handle]);
				break;
		}

		// setup scaling matrix
		updateTransform(handle);
		appendBatchEntry(handle, tid);
	}

	/** Draws a sprite with the canvas renderer
	 *
	 * @param sprite A sprite handle
	 */
	public static void drawCanvas(int sprite)
	{
		float alphaResult = 0;

		// check if the sprite is visible and has a texture
		if(!visible[sprite])
			return;

		int id = spriteData[sprite*8 + 0];
		if(id == -1)
			return;

		// compute source rect
		int xOver = spriteData[sprite*8 + 3] / spriteData[sprite*8 + 6]; // width of one frame
		int yOver = (spriteData[sprite*8 + 5] - 1) / spriteData[sprite*8 + 6] + 1;
		yOver = spriteData[sprite*8 + 4] / yOver;
		int u = frameIndex[sprite] % spriteData[sprite*8 + 6]; // current frame x
		int v = frameIndex[sprite] / spriteData[sprite*8 + 6]; // current frame y
		float fW = width[sprite];
		float fH = height[sprite];

		// set up the source rect
		srcRect.left = u*xOver + spriteData[sprite*8 + 1];
		srcRect.top = v*yOver + spriteData[sprite*8 + 2];
		// right and bottom hold width and height until they are turned into edges below.
		srcRect.right = xOver;
		srcRect.bottom = yOver;
		if(clipRect[sprite*4 + 0] != -1)
		{
			srcRect.left = (int)(srcRect.left + clipRect[sprite*4 + 0]);
			srcRect.top = (int)(srcRect.top + clipRect[sprite*4 + 1]);
			// The clip is capped at one frame's size. The drawn size shrinks in proportion: a clip
			// width of 32 on a 64 px frame draws half the width.
			srcRect.right = MathUtil.minInt(xOver, (int)clipRect[sprite*4 + 2]);
			srcRect.bottom = MathUtil.minInt(yOver, (int)clipRect[sprite*4 + 3]);
			fW = width[sprite] * srcRect.right / xOver;
			fH = height[sprite] * srcRect.bottom / yOver;
		}
		// turn width and height into right and bottom
		srcRect.right += srcRect.left;
		srcRect.bottom += srcRect.top;

		// account for alpha, tint, and the blend mode
		float alpha1 = alpha[sprite];
		// Only the paint alpha is capped; the near-opaque test below uses the uncapped alpha.
		if(alpha1 > 1.0f)
			alpha1 = 1.0f;

		if(blendMode[sprite] == 1)
		{
			alphaResult = alpha1 * (colorR[sprite] + colorG[sprite] + colorB[sprite]) / 3.0f;
			RenderMode.painter.getPaint().setArgb(alphaResult, 1.0f, 1.0f, 1.0f);
		}
		else if(blendMode[sprite] == 2)
		{
			RenderMode.painter.getPaint().setColor(0xFFFFFFFF);
		}
		else
			RenderMode.painter.getPaint().setArgb(alpha1, colorR[sprite], colorG[sprite], colorB[sprite]);

		// modes
		RenderMode.painter.setPaintState(blendMode[sprite], alpha[sprite] > 0.995f, wrapMode[sprite]);

		// move into world position
		float x, y;
		x = posX[sprite];
		y = posY[sprite];
		int parent = parents[sprite];
		// Only the direct parent's position is added; its rotation and scale are not applied here.
		if(parent != -1)
		{
			x += posX[parent];
			y += posY[parent];
		}

		// check if we have any rotation
		if((rotAxisY[sprite] != 0.0f) || (scaleX[sprite] < 0)|| (scaleY[sprite] < 0))
		{
			GlMath.setRotateZTranslate(tempVert, 0,
					scaleX[sprite]*Camera.getMainTransform().getScaleX(), scaleY[sprite]*Camera.getMainTransform().getScaleY(), rotAxisY[sprite],
					 x*Camera.getMainTransform().getScaleX() + Config.offsetX + Camera.getMainTransform().getPosX(),
					 y*Camera.getMainTransform().getScaleY() + Config.offsetY + Camera.getMainTransform().getPosY(),
					 0);
			RenderMode.painter.setTransform(tempVert, 0);
			dstRect.left = -originX[sprite];
			dstRect.top = -originY[sprite];
			dstRect.right = dstRect.left + fW;
			dstRect.bottom = dstRect.top + fH;
			RenderMode.painter.drawBitmap(id, srcRect, dstRect, RenderMode.painter.getPaint());
			RenderMode.painter.resetTransform();
		}
		else
		{
			// we are axis aligned, use quick method
			dstRect.left = (x - originX[sprite]*scaleX[sprite])*Camera.getMainTransform().getScaleX()
					             + Camera.getMainTransform().getPosX() + Config.offsetX;
			dstRect.top = (y - originY[sprite]*scaleY[sprite])*Camera.getMainTransform().getScaleY()
					            + Camera.getMainTransform().getPosY() + Config.offsetY;
			dstRect.right = dstRect.left + fW*scaleX[sprite]*Camera.getMainTransform().getScaleX();
			dstRect.bottom = dstRect.top + fH*scaleY[sprite]*Camera.getMainTransform().getScaleY();

			RenderMode.painter.drawBitmap(id, srcRect, dstRect, RenderMode.painter.getPaint());
		}
	}

	/** Scales the sprite's origin and position, rounded to whole numbers. */
	public static void scaleSprite(int sprite, float scale)
	{
		// Math.round rounds half up: origin 33 at scale 1.5 is 49.5, which becomes 50.
		originX[sprite] = Math.round(originX[sprite] * scale);
		originY[sprite] = Math.round(originY[sprite] * scale);
		posX[sprite] = Math.round(posX[sprite] * scale);
		posY[sprite] = Math.round(posY[sprite] * scale);
	}

}
