/*
 * Draws through an Android Canvas for the canvas render path. Each call goes either to the frame
 * canvas from setCanvas or, while a layer is selected, to that layer bitmap's own canvas. setLayer
 * switches the target and marks a layer as pending. flush then asks the render thread for another
 * sizing pass. Draw calls given a null PaintSpec use the shared gPaint.
 */
package game.engine;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import app.PaintSpec;
import game.jewellustjrn.GameState;

public class CanvasGraphics extends Painter {

	private Canvas canvas;

    private PaintSpec gPaint = new PaintSpec();
	/**
	 * A value of -1 means no layer, so drawing goes to baseCanvas; any other value is passed to
	 * TextureManager.getBitmap as an id.
	 */
	private int layer = -1;
	private Canvas baseCanvas = null;

    private Matrix matrix = new Matrix();

	public void setLayer(int layer) {
		this.layer = layer;
		selectLayer(layer);
	}

	@Override
	public void flush() {
		if (hasPendingLayer()) {
			GameState.gameView.getRenderThread().refresh();
		}
	}

	@Override
	public void fill(int color) {
		// Replaces the pixels as the GL painter's clear does, so fill(0) clears the frame.
		drawColor(color);
	}

    public PaintSpec getPaint() {
        return gPaint;
    }

	public void setPaintState(int code, boolean blend, int color) {
		gPaint.setState(code, color);
	}

    public void setTransform(float[] m, int offset) {
        applyTransform(m, offset);
    }

    public void resetTransform() {
        resetMatrix();
    }

    public void drawBitmap(int png, Rect sr, RectF dr, PaintSpec p) {
        drawLayerBitmap(png, sr, dr, p);
    }

    public void drawText(String s, float x, float y, PaintSpec p) {
        drawStringAt(s, x, y, p);
    }

	public void setCanvas(Canvas canvas) {
		baseCanvas = canvas;
		// While a layer is selected, the frame canvas is only stored, and selecting layer -1 later
		// switches back to it.
		if (layer == -1) this.canvas = canvas;
	}

	private void selectLayer(int layer) {
		if (layer != -1) {
			setLayerPending();
			// The canvas changes but the matrix is not copied over, so call setTransform or
			// resetTransform again after switching layers.
			canvas = TextureManager.getBitmap(layer).canvas();
		} else {
			canvas = baseCanvas;
		}
	}

	private void applyTransform(float[] m, int offset) {
		// Canvas.setMatrix replaces the current transform instead of combining with it, so each
		// call sets the full transform.
		matrix.setValues(GlMath.extract3x3(m, offset));
        canvas.setMatrix(matrix);
	}

    private void resetMatrix() {
        matrix.reset();
        canvas.setMatrix(matrix);
    }

	private void drawLayerBitmap(int bmpId, Rect src, RectF dst, PaintSpec p) {
		canvas.drawBitmap(TextureManager.getBitmap(bmpId).getBitmap(), src, dst, (p != null ? p.toPaint() : getPaint().toPaint()));
	}

	public void drawRect(float x1, float y1, float x2, float y2, PaintSpec p) {
        canvas.drawRect(x1, y1, x2, y2, p != null ? p.toPaint() : getPaint().toPaint());
	}

	public void drawColor(int color) {
		canvas.drawColor(color, PorterDuff.Mode.SRC);
	}

	private void drawStringAt(String s, float x, float y, PaintSpec p) {

		canvas.drawText(s, x, y, (p != null ? p.toPaint() : getPaint().toPaint()));
	}


}
