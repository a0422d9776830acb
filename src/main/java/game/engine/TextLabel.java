/*
 * Renders a string into a sprite texture through a Renderer and positions the sprite through
 * SpriteManager, keeping its layout state in a TextLabel2. setText creates the Renderer on first
 * use and stores its argument as the label's font path. setTextLayout measures the text, adds
 * twice the shadow radius, applies the fixed and maximum sizes to get the texture size and scale,
 * and can call rebuildTexture to draw it. Blend mode, wrap mode and depth are kept in NodeStore
 * and SpriteManager slots indexed by the renderer id, so setText must run before those setters.
 * copy builds a new label by replaying these setters.
 */
package game.engine;

import android.graphics.Point;

import java.util.Locale;

import game.text.Messages;

public class TextLabel {
	public boolean visible = true;
	
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;
	private int width = 0;
	private int height = 0;
	
	private int fixedWidth = 0;
	private int fixedHeight = 0;
	
	private int textureWidth = 0;
	private int textureHeight = 0;
	private int maxWidth = 0;
	private int maxHeight = 0;
	
	private float scaleX = 1.f;
	private float scaleY = 1.f;
	
	// rendering state
	private Renderer renderer = null;
	private TextLabel2 label = new TextLabel2();
			

	// internal state
	private int textureId = 0;
	/**
	 * True means the texture matches the current layout. setTextLayout clears it and
	 * rebuildTexture sets it again, so rebuildTexture returns at once unless a layout has run
	 * since the last build.
	 */
	private boolean dirty = false;
	private float[] matrix = new float[16];
	
	@Override
	public Object clone() {
		return copy();
	}
	
	public TextLabel() {
	}
	
	
	
	/**
	 * The argument becomes the font path; the displayed string is set through setTextLayout.
	 */
	public void setText(String text) {
		if (renderer == null) {
			renderer = new Renderer();
			renderer.init();
		}
		
		label.setFontPath(text);
		label.setRenderer(renderer);
	}
	
	
	public void setTextSize(float textSize)
	{
		if (label != null) {
			label.setMinScale(textSize);
		}
	}
	
	public float getTextSize()
	{
		return label != null ? label.getMinScale() : 1.0f;
	}
	
	
	public int getCharCount() {
		return label.getMaxWidth();
	}
	
	public void release() {
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}
	}
	
	public final String getText() {
		return label.getFontPath();
	}
	
	public TextLabel copy() {
		TextLabel other = new TextLabel();
		other.setText(label.getFontPath());
		other.setLayout(label.getPaintScale(), label.getDefaultColor(), label.getAlpha());
		// The position is read from this label's sprite slot, so the source must already have a
		// renderer.
		other.setPosition(SpriteManager.posX[getTextureId()], SpriteManager.posY[getTextureId()]);
		other.setGlyphRun(getTextWidth(), getTextHeight(), getGlyphScale(), getGlyphIds(), getGlyphPositions());
		other.setFixedSize(fixedWidth, fixedHeight);
		other.setLineSpacing(getLineSpacing());
		other.setMaxSize(maxWidth, maxHeight);
		other.setPadding(getCharCount());
		other.setBlendMode(getBlendMode());
		other.setTextSize(getTextSize());
		other.setDepth(getDepth());
		// The text is replayed last, so the texture is built with every setting copied above.
		if (getLabel() != null) {
			other.setTextAndUpdate(getLabel());
		}
		return other;
	}
	
	
	public void setLayout(float paintScale, int defaultColor, int alpha) {
		label.setAlpha(alpha);
		label.setDefaultColor(defaultColor);
		label.setPaintScale(paintScale);
	}
		
	
	public void setTextAndUpdate(String text) {
		setTextLayout(text, true);
	}
	
	
	public String getLabel()
	{
		return label == null ? null : label.getText();
	}
		
	public void setOpacity(float opacity) {
		label.setPaintScale(opacity);
	}
	
	public void setLineSpacing(float lineSpacing) {
		label.setLineSpacing(lineSpacing);
	}
	
	public float getLineSpacing() {
		return label.getLineSpacing();
	}	
	
	

	public int layoutText(Point obtain, boolean trueType)
	{
		return label != null ? label.measure(obtain, trueType) : -1;
	}
	
	
	
	public void setTextLayout(String text, boolean updateTexture) {
		String text2 = (text==null) ? "" : text;
		
		// For a font path containing "dalek" in any case, the text is upper-cased using the
		// messages locale.
		if (label.getFontPath().toLowerCase(Locale.ENGLISH).contains("dalek")) {
			text2 = text2.toUpperCase(Messages.getLocale());
		}
		
		Point obtain = new Point(0, 0);
		label.setText(text2);
		
		
		// Empty or null text clears the renderer and keeps the sizes and dirty flag from the
		// previous layout.
		if (text2.length() == 0) {
			renderer.clear();
			return;
		}
		
		// measure's result is stored in textureId and used by updateLayout as the base of the
		// vertical origin.
		textureId = label.measure(obtain);
		obtain.x += label.shadowRadius*2;
		obtain.y += label.shadowRadius*2;
		
		
		this.width = obtain.x;
		this.height = obtain.y;
		
		dirty = false;
		
		int width = this.width;
		int height = this.height;
		scaleX = 1.0f;
		scaleY = 1.0f;
		if (fixedWidth > 0) {
			width = fixedWidth;
		}
		if (fixedHeight > 0) {
			height = fixedHeight;
		}
		
		// Example: a measured width of 300 with maxWidth 200 gives width 200 and scaleX 1.5. A
		// width of 150 stays 150 with scaleX 1.
		if (maxWidth > 0) {
			scaleX = width;
			width = MathUtil.minInt(width, maxWidth);
			scaleX = scaleX / width;
		}
		
		if (maxHeight > 0) {
			scaleY = height;
			height = MathUtil.minInt(height, maxHeight);
			scaleY = scaleY / height;
		}
		
		
		// The texture is at least 1 by 1.
		textureWidth = MathUtil.maxInt(1, width);
		textureHeight = MathUtil.maxInt(1, height);
		
		if (updateTexture) {
			rebuildTexture();
		}
	}

	public void rebuildTexture() {
		if (dirty == true) return;

		renderer.begin(textureWidth, textureHeight, true, 1.0f);
		
		// When text was shrunk, the sprite keeps the unshrunk size (200*1.5 = 300) with wrap mode
		// 2, and the tint matrix scales glyphs by 1/scale so they fit the smaller texture.
		if (scaleX > 1.f || scaleY > 1.f) {
			int spriteId = renderer.getId();
			SpriteManager.wrapMode[spriteId] = 2;
			SpriteManager.setSize(spriteId, textureWidth*scaleX, textureHeight*scaleY);
			
			if (scaleX > 1 && fixedWidth == 0) {
			}

			GlMath.setScale3(matrix, 0, 1.f/scaleX*1.f, 1.f/scaleY, 1.f);
			label.setTint(matrix);
		} else {
			GlMath.loadIdentity(matrix,0);
		}
		
		updateLayout();
		unbindTexture();
		
		renderer.finish();

		dirty = true;
	}
	
	private void unbindTexture() {
		renderer.restore();
		label.draw();
	}
	

	public void setBlendMode(int blendMode) {
		NodeStore.setParent(renderer.getId(), blendMode);
	}
	
	public int getBlendMode() {
		return NodeStore.getParent(renderer.getId());
	}
	
	public void setState(int state) {
		SpriteManager.wrapMode[renderer.getId()] = state;
	}
	
	public void setDepth(float depth) {
		SpriteManager.alpha[renderer.getId()] = depth;
	}
	
	public float getDepth() {
		return SpriteManager.alpha[renderer.getId()];
	}
	
	
	public int getTextureId() {
		return renderer.getId();
	}

	public int getSpriteId() { return getTextureId(); }

	public float getPaintScale() {
		return label.getPaintScale();
	}

	public int getAlpha() {
		return label.getAlpha();
	}

	/**
	 * Draws only when there is text, the renderer has a sprite and visible is set.
	 */
	public void draw() {
		if (label.getText().length() != 0) {
			int spriteId = renderer.getId();
			if (spriteId != -1 && visible) {
				SpriteManager.draw(spriteId);
			}
		}
	}


	public int getTextHeight() {
		return label.shadowRadius;
	}
	
	public int getTextWidth() {
		return label.shadowColor;
	}
	
	public void setFixedSize(int width, int height) {
		this.fixedWidth = width;
		this.fixedHeight = height;
	}
	
	public void setMaxSize(int width, int height) {
		this.maxWidth = width;
		this.maxHeight = height;
	}


	public void setGlyphRun(int units, int glyphs, float scale, int[] offsets, float[] widths) {
		label.setShadow(units, glyphs, scale);
		label.setGradient(offsets, widths);
	}
	
	public void setGlyphs(int[] offsets, float[] widths) {
		
		label.setGradient(offsets, widths);
	}
	
	public int getGlyphCount() {
		return label.getDefaultColor();	
	}
	
	public float getGlyphScale() {
		return label.shadowOffset;
	}
	
	public int[] getGlyphIds() {
		return label.gradientColors;
	}
	
	public float[] getGlyphPositions() {
		return label.gradientPositions;
	}

	public void setPadding(int padding) {
		label.setMaxWidth(padding);
	}
	
	public void setCharCount(int color) {
		label.setDefaultColor(color);
	}

	
	public void setPosition(float x, float y) {
		SpriteManager.setPositionXY(getTextureId(), x, y);
		updateLayout();
	}

	
	private void updateLayout() {
		int sprite = renderer.getId();
		
		if (sprite != -1) {
			int border = label.shadowRadius;
			label.originY = this.textureId + border;
		
			// sizeX is the unshrunk width. getAlpha selects the alignment: 0 puts the origin at
			// the left border, 1 at the center, and 2 at the right edge minus the border; any
			// other value leaves originX as it was.
			int sizeX = (int)(textureWidth * scaleX);
			switch (label.getAlpha()) {
			case 0:
				label.originX = border;
				break;
	
			case 1:
				label.originX = sizeX / 2;
				break;
	
			case 2:
				label.originX = sizeX - border;
				break;
				
			
			}
			label.refresh();
			
	
			// The text origin is copied to the sprite's origin.
			SpriteManager.originX[sprite] = label.originX;
			SpriteManager.originY[sprite] = label.originY;
	
		}
	}
}
