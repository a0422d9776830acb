package app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * A texture's pixels: an android.graphics.Bitmap with the texture format it was made for
 * (0 opaque/jpg, 1 png with alpha, 2 pkm) and a canvas to draw into it.
 */
public class PixelImage {
	private Bitmap bitmap;
	private int format;
	private Canvas canvas = null;

	private PixelImage(Bitmap bitmap, int format) {
		this.bitmap = bitmap;
		this.format = format;
	}

	/** A blank image; withAlpha picks ARGB_8888, else RGB_565. */
	public static PixelImage create(int width, int height, int format, boolean withAlpha) {
		return new PixelImage(Bitmap.createBitmap(width, height, withAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565), format);
	}

	public static PixelImage decodeBytes(byte[] data, int offset, int length, int format) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, options(format));
		return b == null ? null : new PixelImage(b, format);
	}

	/** Decodes the file open in a FileSlots slot; the caller closes the slot. */
	public static PixelImage decodeSlot(int slot, int format) {
		Bitmap b = BitmapFactory.decodeStream(FileSlots.getInputStream(slot), null, options(format));
		return b == null ? null : new PixelImage(b, format);
	}

	private static BitmapFactory.Options options(int format) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = (format == 1) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		o.inScaled = false;
		o.inMutable = true;
		return o;
	}

	/** Frees the pixels; returns null so the caller can clear its reference in one step. */
	public static PixelImage recycle(PixelImage image) {
		if (image != null && image.bitmap != null) {
			image.bitmap.recycle();
			image.bitmap = null;
			image.canvas = null;
		}
		return null;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public int getFormat() {
		return format;
	}

	public boolean hasAlpha() {
		return bitmap.hasAlpha();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Canvas canvas() {
		if (canvas == null) {
			if (!bitmap.isMutable()) {
				bitmap = bitmap.copy(bitmap.getConfig(), true);
			}
			canvas = new Canvas(bitmap);
		}
		return canvas;
	}

	public void setPixel(int x, int y, int argb) {
		bitmap.setPixel(x, y, argb);
	}

	/**
	 * Scales the pixels by factor; with padPow2 the scaled image is placed at the top left of a
	 * power-of-two sized image (the rest stays transparent), as GL mode needs.
	 */
	public void scale(float factor, boolean padPow2) {
		int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
		int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
		Bitmap scaled = (w == bitmap.getWidth() && h == bitmap.getHeight()) ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (padPow2) {
			int pw = Integer.highestOneBit(w - 1) << 1;
			int ph = Integer.highestOneBit(h - 1) << 1;
			if (pw < 1) pw = 1;
			if (ph < 1) ph = 1;
			Bitmap padded = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
			new Canvas(padded).drawBitmap(scaled, 0, 0, null);
			if (scaled != bitmap) scaled.recycle();
			scaled = padded;
		}
		if (scaled != bitmap) {
			bitmap.recycle();
			bitmap = scaled;
			canvas = null;
		}
	}
}
