package app;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Paint state of the canvas painter and of raster text: colour, blend mode, bitmap filtering,
 * text size, alignment and gradient, kept in one android.graphics.Paint.
 */
public class PaintSpec {
	private static final PorterDuffXfermode ADD = new PorterDuffXfermode(PorterDuff.Mode.ADD);
	private static final PorterDuffXfermode MULTIPLY = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

	private Paint paint = new Paint();
	private int tint = -1;

	public PaintSpec() {
	}

	public Paint getPaint() {
		return paint;
	}

	public Paint toPaint() {
		return getPaint();
	}

	/** Plain colour: used for text and fills, so any bitmap tint and blend mode are dropped. */
	public void setColor(int argb) {
		setTint(-1);
		paint.setXfermode(null);
		paint.setColor(argb);
	}

	/**
	 * Colour from 0..1 components. The alpha applies to drawn bitmaps; the RGB part tints them
	 * (white leaves them unchanged).
	 */
	public void setArgb(float a, float r, float g, float b) {
		paint.setARGB(toByte(a), toByte(r), toByte(g), toByte(b));
		setTint(0xFF000000 | (toByte(r) << 16) | (toByte(g) << 8) | toByte(b));
	}

	private static int toByte(float v) {
		return Math.max(0, Math.min(255, (int) (v * 255.0f)));
	}

	private void setTint(int argb) {
		if (argb != tint) {
			tint = argb;
			paint.setColorFilter(argb == -1 ? null : new android.graphics.LightingColorFilter(argb & 0xFFFFFF, 0));
		}
	}

	/**
	 * Blend mode code (the sprite blend modes: 1 add, 2 modulate, others alpha blend) and the
	 * bitmap filter flag (0 point sampling, else linear).
	 */
	public void setState(int code, int filter) {
		setDrawMode(code);
		paint.setFilterBitmap(filter != 0);
	}

	public void setDrawMode(int code) {
		switch (code) {
			case 1:
				paint.setXfermode(ADD);
				break;
			case 2:
				paint.setXfermode(MULTIPLY);
				break;
			default:
				paint.setXfermode(null);
				break;
		}
	}

	public void setAntiAlias(boolean on) {
		paint.setAntiAlias(on);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public float getTextSize() {
		return paint.getTextSize();
	}

	public void setTextScale(float scale) {
		paint.setTextScaleX(scale);
	}

	/** Paint style by ordinal: 0 fill, 1 stroke, 2 fill and stroke. */
	public void setStyle(int style) {
		paint.setStyle(Paint.Style.values()[style]);
	}

	/** Text alignment: 0 left, 1 centre, 2 right of the x passed to drawText. */
	public void setAlpha(int align) {
		paint.setTextAlign(Paint.Align.values()[align]);
	}

	public float getFontSpacing() {
		return paint.getFontSpacing();
	}

	public void getTextBounds(String text, int start, int end, Rect bounds) {
		paint.getTextBounds(text, start, end, bounds);
	}

	public int getTextWidths(String text, float[] widths) {
		return paint.getTextWidths(text, widths);
	}

	public void setGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions) {
		paint.setShader(new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP));
	}

	public void clearGradient() {
		paint.setShader(null);
	}
}
