/*
 * Holds a block of text, splits it into lines with a color and layout flags for each line, fits it
 * to a maximum width and draws it through RenderMode.painter. setText does the parsing, then
 * undoes and recomputes the fit, so the max width, minimum scale, shadow radius and font take
 * effect on the next setText. measure computes the pixel size from the parsed lines. draw stamps
 * an optional soft shadow made of offset copies, then draws each line in its own color, with the
 * vertical gradient reapplied by rebuildBuffer. The draw position comes from the public originX
 * and originY.
 */
package game.engine;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.PaintSpec;

import game.jewellustjrn.GameState;

// Measures and renders a UI text string.
public class TextLabel2
{
	/** Creates a text label. */
	public TextLabel2()
	{
		// The setText call at the end builds empty line arrays, so the other methods never see
		// null arrays after construction.
		paint = new PaintSpec();
		paint.setAntiAlias(true);
		paint.setTextSize(10.0f);
		paint.setStyle(Color.TRANSPARENT);
		paint.setAlpha(Color.TRANSPARENT);

		setText("");
	}
	public PaintSpec getPaint()
	{
		return (paint);
	}
	public final String getFontPath()
	{
		return (fontPath);
	}
	public void setMinScale(float value)
	{
		minScale = value;
	}
	public float getMinScale()
	{
		return (minScale);
	}
	/**
	 * The shadow radius also widens the measured size by twice the radius and sets the number of
	 * stamps in draw; setText must run again for the fit to include it.
	 */
	public void setShadow(int shadowColor, int shadowRadius, float shadowOffset)
	{
		this.shadowColor = shadowColor;
		this.shadowRadius = shadowRadius;
		this.shadowOffset = shadowOffset;
		onShadowChanged();
	}
	public void setGradient(int[] colors, float[] positions)
	{
		if (gradientColors != null)
		{
			gradientColors = null;
			gradientPositions = null;
		}
		gradientColors = colors;
		gradientPositions = positions;

		rebuildBuffer();
	}
	public void refresh()
	{
		rebuildBuffer();
	}
	/**
	 * The gradient spans the whole text's bounds vertically, from originY plus the bounds bottom
	 * to originY plus the bounds top, so it follows the origin at the time of the call; draw calls
	 * this again on every draw.
	 */
	private void rebuildBuffer()
	{
		if (text != null)
		{
			if (gradientColors != null)
			{
				getPaint().getTextBounds(text, 0, text.length(), boundsRect);
				getPaint().setGradient(originX, originY + boundsRect.bottom, originX, originY + boundsRect.top, gradientColors, gradientPositions);
			}
			else
			{
				paint.clearGradient();
			}
		}
	}
	private void onShadowChanged()
	{
	}
	public void setAlpha(int alpha)
	{
		getPaint().setAlpha(alpha);
		this.alpha = alpha;
	}
	public int getAlpha()
	{
		return (alpha);
	}
	public String getText()
	{
		return (text);
	}
	public void setText(String text)
	{
		if (text == null)
			text = "";

		// A line may start with "^" and an 8-digit hex ARGB color.

		this.text = text;
		if (text == null || text.length() == 0)
		{
			lines = new String [0];
			lineColors = new int [0];
			centeredLines = new boolean [0];
			lineBreaks = new boolean [0];
		}
		else
		{
			// Count lines.
			int lineCount = 1;
			// Each \n or \r ends a line, so lineCount is the number of separators plus one; \r\n
			// counts as two breaks, with an empty line between them.
			int pos = 0;
			int nextPos, nextCr, nextClr;
			while (pos != -1)
			{
			    nextPos = pos;
			    nextPos = text.indexOf('\n', nextPos);
			    nextCr = text.indexOf('\r', pos);
			    if (nextCr != -1 && (nextCr < nextPos || nextPos == -1))
			    	nextPos = nextCr;
			    if (nextPos != -1)
			    {
			    	pos = nextPos + 1;
			    	lineCount++;
			    }
			    else
			    	pos = -1;
			}
			lines = new String [lineCount];
			lineColors = new int [lines.length];
			centeredLines = new boolean [lines.length];
			lineBreaks = new boolean [lines.length];
			lineColors [0] = defaultColor;
			
			if (lines.length > 0)
			{
			    int currentLine = 0;
			    pos = 0;
				nextPos =0;
			    while (nextPos != -1)
			    {
			    	// A color code is recognized only at the very start of a line.
			    	nextClr = text.indexOf('^', pos);
			    	if (nextClr == pos)
			    	{
			    		boolean invalid = false;
			    		long maybe = -1;

			    		// For example, "^FF00FF00Hi" passes the check: the line color becomes
			    		// 0xFF00FF00 and pos skips the 9 code characters, leaving the line text
			    		// "Hi". A bad or too short code leaves the caret in the text and uses
			    		// defaultColor.
			    		if (pos + 9 <= text.length())
			    		{
			    			// Check for a good 8-hex-digit argument.
				    		for (int i = 0; i < 8; i++)
				    		{
				    			char ch = text.charAt(pos + 1 + i);
				    			if (!Character.isDigit(ch) && !(ch >= 'A' && ch <= 'F') && !(ch >= 'a' && ch <= 'f'))
				    			{
				    				invalid = true;
				    				break;
				    			}
				    		}
				    		try
				    		{
				    			maybe = Long.parseLong(text.substring(pos + 1, pos + 1 + 8), 16);
				    		}
				    		catch (Exception e)
				    		{
				    			invalid = true;
				    		}
				    		if (!invalid)
				    		{
				    			// The mask keeps the low 32 bits, so an alpha byte of 0x80 or more
				    			// gives a negative int, the usual packed ARGB form.
				    			lineColors [currentLine] = (int) (maybe & 0xffffffffL);
				    			pos += 9;
				    		}
				    		else
				    		{
				    			// Use the default color.
				    			lineColors [currentLine] = defaultColor;
				    		}
			    		}
			    		else
			    			lineColors [currentLine] = defaultColor;
			    	}
			    	else
			    	{
			    		// Use the default color.
			    		lineColors [currentLine] = defaultColor;
			    	}
			    	nextPos = text.indexOf('\n', pos);
			    	nextCr = text.indexOf('\r', pos);

			    	// A line ended by \r gets extra spacing below it.
			    	if (nextCr != -1 && (nextCr < nextPos || nextPos == -1))
			    	{
			    		lineBreaks [currentLine] = true;
			    		nextPos = nextCr;
			    	}
			    	else
			    	{
			    		lineBreaks [currentLine] = false;
			    	}

			    	// A line containing '~' loses its first and last characters and doesn't advance the line position.
			    	if (nextPos != -1)
			    	{
			    		// An empty segment, as between two adjacent separators, becomes a single
			    		// space, so measure and draw always get a non-empty string.
			    		if (nextPos <= pos)
			    		{
			    			lines [currentLine] = " ";
			    		}
			    		else
			    		{
			    			lines [currentLine] = text.substring(pos, nextPos);
			    		}
			    		// A tilde anywhere in the line sets the flag and drops the first and last
			    		// characters, so "~Title~" becomes "Title", and drawLines draws the next
			    		// line at the same height.
			    		int firstTildaIndex = lines [currentLine].indexOf('~', 0);
			    		if (firstTildaIndex != -1)
			    		{
			    			centeredLines [currentLine] = true;
			    			lines [currentLine] = lines [currentLine].substring(1, lines [currentLine].length() - 1);
			    		}
			    		else
			    		{
			    			centeredLines [currentLine] = false;
			    		}
			    		currentLine++;
			    		pos = nextPos + 1;
			    	}
			    	else
			    	{
			    		// Don't leave the last line null :P
			    		if (pos != text.length())
			    			lines [currentLine] = text.substring(pos, text.length());
			    		else
			    			lines [currentLine] = " ";
			    		if (lines [currentLine].indexOf('~', 0) != -1)
			    		{
			    			centeredLines [currentLine] = true;
			    			lines [currentLine] = lines [currentLine].substring(1, lines [currentLine].length() - 1);
			    		}
			    	}
			    }
			}
			else
			{
				lines [0] = text;
			}
		}
		// The previous fit is undone before measuring: scale goes back to 1 and the text size is
		// divided by the last fitRatio. A size of 9 fitted by 0.9 returns to 10.
		setScale(1);
		setPaintScale(getPaintScale() / fitRatio);
		fitRatio = 1;

		measure(tempSize);
		// The shadow spreads shadowRadius pixels on each side, so it counts toward the width.
		tempSize.x += shadowRadius * 2;

		// Shrink text that is wider than the max width.
		if (maxWidth != 0 && tempSize.x > maxWidth)
		{
			// The font itself is shrunk first, but no further than minScale; with the default
			// minScale of 1 this step is skipped.
			if (minScale < 1)
			{
				// For example, maxWidth 200, a width of 250 and minScale 0.9 give a ratio of 0.8,
				// which is clamped to 0.9; if the new width is 225, the step below sets the scale
				// to 200/225 × 0.98, about 0.87.
				float ratio = (float)maxWidth / tempSize.x;
				if (ratio < minScale)
					ratio = minScale;
				setPaintScale(ratio * getPaintScale());
				fitRatio = ratio;

				measure(tempSize);
				tempSize.x += shadowRadius * 2;
			}
			if (tempSize.x > maxWidth)
			{
				// Leave a 2 percent margin.
				float ratio = (float)maxWidth / tempSize.x;
				setScale(ratio * 0.98f);
			}
		}
		// Gradient bounds depend on the new text and size, so the gradient is rebuilt after
		// fitting.
		rebuildBuffer();
		onShadowChanged();
	}
	public void setPaintScale(float scale)
	{
		getPaint().setTextSize(scale);
	}
	public float getPaintScale()
	{
		return (getPaint().getTextSize());
	}
	public void setScale(float scale)
	{
		this.scale = scale;
		getPaint().setTextScale(scale);
	}
	public void setFontPath(String file)
	{
		fontPath = file;
		loadTypeface(file);
	}
	public void setDefaultColor(int argb)
	{
		defaultColor = argb;
	}
	public int getDefaultColor()
	{
		return (defaultColor);
	}
	public void setLineSpacing(float spacing)
	{
		this.lineSpacing = spacing;
	}
	public float getLineSpacing()
	{
		return (lineSpacing);
	}
	public int measure(Point origin)
	{
		return (measure(origin, true));
	}
	/**
	 * Writes the block's width and height into origin and returns the first line's baseline
	 * offset; a null origin measures nothing and returns 0. With firstFont true, the first line
	 * counts its ink height instead of a full line height.
	 */
	public int measure(Point origin, boolean firstFont)
	{
		int baseline = 0;
		if (origin != null)
		{
			// Add the border.
			origin.x = 0;
			origin.y = shadowRadius * 2;

			// Height starts at twice the shadow radius; each line then adds its spacing, and the
			// last line also adds its bounds bottom below the baseline.
			int lineHeight = (int)(getPaint().getFontSpacing() * lineSpacing);
			float [] spaceWidth = new float [1];
			getPaint().getTextWidths(" ", spaceWidth);
			for (int i = 0; i < lines.length; i++)
			{
				getPaint().getTextBounds(lines[i], 0, lines[i].length(), lineBounds);
				if (i == 0 && firstFont)
					origin.y += lineBounds.height();
				else
					origin.y += lineHeight;

				// Distance from the first line's top to its baseline.
				if (i == 0)
					baseline = -lineBounds.top;
				if (i == lines.length - 1)
					origin.y += lineBounds.bottom;

				// Leading and trailing spaces are counted and added at one space width each on top
				// of the line's bounds width; the widest line sets origin.x.
				int spaceCount = 0;
				if (lines[i].length() > 0)
				{
					for (int j = 0; j < lines[i].length(); j++)
					{
						if (lines[i].charAt(j) != ' ')
							break;
						spaceCount++;
					}
					for (int j = lines[i].length() - 1; j >= 0; j--)
					{
						if (lines[i].charAt(j) != ' ')
							break;
						spaceCount++;
					}
				}
				if (lineBounds.width() + (int)(spaceCount * spaceWidth[0]) > origin.x)
					origin.x = lineBounds.width() + (int)(spaceCount * spaceWidth[0]);
			}
		}
		return (baseline);
	}
	public void setRenderer(Renderer renderer)
	{
		this.renderer = renderer;
	}
	public void setTint(float[] color)
	{
		tint = color;
	}
	/**
	 * setRenderer must be called first, since the layer comes from the renderer's ID.
	 */
	public void draw()
	{
		int radius = shadowRadius;

		RenderMode.painter.setLayer(SpriteManager.getTextureId(this.renderer.getId()));
		if (tint != null)
		{
			RenderMode.painter.setTransform(tint, 0);
		}
		else
		{
			RenderMode.painter.resetTransform();
		}
		paint.setDrawMode(3);

		// Draw the shadow by stamping the text around the offset at reduced alpha.
		if (radius != 0)
		{
			// The shadow's alpha is split across the stamps: radius 2 and alpha 200 give 200/4 =
			// 50 per stamp, drawn 25 times in a 5 by 5 grid shifted by shadowOffset.
			int color = (shadowColor >> 24) & 0xff;
			color /= (radius * radius);
			color = (color << 24) + (shadowColor & 0x00ffffff);
			// The gradient is cleared so the shadow uses a flat color; rebuildBuffer restores it
			// for the main pass.
			paint.clearGradient();
			paint.setColor(color);
			for (int i = -radius; i <= radius; i++)
			{
				for (int j = -radius; j <= radius; j++)
				{
					drawLines(i + shadowOffset, j + shadowOffset, false);
				}
			}
		}

		paint.setColor(defaultColor);
		rebuildBuffer();
		drawLines(0, 0, true);

		// Clears the layer set at the start of draw.
		RenderMode.painter.setLayer(-1);
	}
	/**
	 * The shadow pass keeps the single shadow color; the colored pass sets each line's parsed
	 * color.
	 */
	private void drawLines(float offsetX, float offsetY, boolean colored)
	{
		int currentY = 0;
		int lineHeight = (int)((int)(getPaint().getFontSpacing()) * lineSpacing);
		for (int i = 0; i < lines.length; i++)
		{
			if (colored)
				paint.setColor(lineColors [i]);
			RenderMode.painter.drawText(lines [i], originX + offsetX, originY + currentY + offsetY, getPaint());
			// Tilde lines leave currentY unchanged, so the next line overlaps them; lines ended by
			// \r get an extra quarter line below.
			if (!centeredLines [i])
				currentY += lineHeight;
			if (lineBreaks [i])
				currentY += lineHeight / 4;
		}
	}
	/**
	 * While wrapDisabled is set, 0 is stored, which turns off fitting in setText.
	 */
	public void setMaxWidth(int width)
	{
		if (wrapDisabled)
			maxWidth = 0;
		else
			maxWidth = width;
	}
	public int getMaxWidth()
	{
		return (maxWidth);
	}
	/**
	 * An empty path or a failed asset load falls back to the DroidSansFallback family. The new
	 * face only counts toward the fit at the next setText.
	 */
	private void loadTypeface(String path)
	{
		Typeface face = null;
		AssetManager assets = GameState.activity.getAssets();
		if (path.length() > 0)
		{
			if (assets == null)
				assets = GameState.activity.getAssets();
			try
			{
				face = Typeface.createFromAsset(assets, path);
			}
			catch (Exception e)
			{
				face = Typeface.create("DroidSansFallback", Typeface.NORMAL);
			}
		}
		else
		{
			face = Typeface.create("DroidSansFallback", Typeface.NORMAL);
		}
		if (face != null)
			paint.getPaint().setTypeface(face);
	}
	/**
	 * Shadow settings read by measure, setText and draw.
	 */
	public int shadowColor = 0;
	public int shadowRadius = 0;
	public float shadowOffset = 0;
	/**
	 * Gradient stops passed to the paint by rebuildBuffer; null means a flat color.
	 */
	public int[] gradientColors = null;
	public float[] gradientPositions = null;

	private String text = null;
	/**
	 * Per-line arrays that all have the same length and are rebuilt together by setText.
	 */
	private String lines[] = null;
	private int lineColors[] = null;
	private boolean centeredLines[] = null;
	private boolean lineBreaks[] = null;

	private PaintSpec paint = null;
	/**
	 * Draw position used by drawLines and rebuildBuffer.
	 */
	public int originX = 0;
	public int originY = 0;
	private Renderer renderer = null;
	private int defaultColor = Color.WHITE;
	private int alpha = 0;
	private int maxWidth = 0;

	private float scale = 1;
	private float minScale = 1;
	/**
	 * The text size factor applied by the last fit, kept so the next setText can undo it.
	 */
	private float fitRatio = 1;
	private String fontPath = "";
	private Rect boundsRect = new Rect();

	/** When set, labels ignore the max width. */
	public static boolean wrapDisabled = false;

	private float lineSpacing = 1;
	private Rect lineBounds = new Rect();
	private float[] tint = null;
	/**
	 * Static scratch point, shared by every label.
	 */
	private static Point tempSize = new Point(0, 0);
};
