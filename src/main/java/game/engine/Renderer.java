package game.engine;

/**
 * Off-screen text target of a TextLabel: a sprite showing a bitmap texture that TextLabel2 draws
 * its lines into through the canvas painter's layer. getId() is the sprite.
 */
public class Renderer {
	private int sprite = -1;
	private int texture = -1;
	private int width = 0;
	private int height = 0;

	/** Creates the sprite; it has no texture until begin. */
	public void init() {
		sprite = SpriteManager.createSprite();
	}

	public int getId() {
		return sprite;
	}

	/**
	 * Makes the texture width x height (a new one when the size changes, with alpha when
	 * transparent is set) and shows it through the sprite at the given scale.
	 */
	public void begin(int width, int height, boolean transparent, float scale) {
		if (sprite == -1) return;
		if (texture == -1 || width != this.width || height != this.height) {
			int tex = TextureManager.createBitmapTexture(width, height, transparent ? 1 : 0, transparent, 3);
			if (tex == -1) return;
			this.width = width;
			this.height = height;
			SpriteManager.setTextureId(sprite, tex);
			// The sprite now holds the texture; the creation reference is dropped.
			TextureManager.releaseTexture(tex);
			texture = tex;
		}
		// The region also resets a size the previous text may have stretched.
		SpriteManager.setRegion(sprite, texture, 0, 0, width, height, 1, 1, scale);
	}

	/** Clears the texture to transparent before new text is drawn into it. */
	public void restore() {
		if (texture != -1 && TextureManager.getBitmap(texture) != null) {
			TextureManager.getBitmap(texture).getBitmap().eraseColor(0);
		}
	}

	/** Hands the drawn pixels to GL (GL mode keeps the bitmap beside the GL texture). */
	public void finish() {
		if (texture != -1) {
			TextureManager.reuploadTexture(texture);
		}
	}

	/** Empty text: the texture is cleared and handed on. */
	public void clear() {
		restore();
		finish();
	}

	/** Deletes the sprite, which releases the texture. */
	public void release() {
		SpriteManager.deleteSprite(sprite);
		sprite = -1;
		texture = -1;
	}
}
