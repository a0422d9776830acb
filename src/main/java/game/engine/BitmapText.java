package game.engine;

import app.FileSlots;
import app.XmlIndex;

/**
 * Bitmap font text display. Lays out a text string using a character map into the particles of a ParticleEmitter.
 * Magic codes: <b>\n</b>: New line, <b>\t</b>: Tab, <b>^AARRGGBB</b>: Set text color to the given hex ARGB value.
 */
public class BitmapText extends ParticleEmitter {

/**
  * Vertical distance between lines.
  */
    private int lineHeight = 0;

/**
  * True if every character advances by the frame width, false if per-character widths are used.
  */
    private boolean proportional = true;

/**
  * Horizontal text alignment mode (0 = left, 1 = center, 2 = right).
  */
    private int align = 0;

/**
  * Character map.
  */
    private String codeTable = null;

/**
  * Widths for each character.
  */
    private int[] widths = null;

/**
  * Width of each line of the current text.
  */
    private int[] lineWidths = new int[64];

/**
  * Text color.
  */
    private float[] color = { 1,1,1,1 };

    @Override
    public Object clone() {
    	// A clone reloads the font from the stored path. Laid-out characters are not carried over.
    	return this.ensureCapacity();
    }
    
    public BitmapText ensureCapacity() {
    	BitmapText b = new BitmapText();
    	b.load(this.text, this.fontId, this.fontScale);
    	// These are set after load because load resets proportional from the font definition.
    	b.proportional = this.proportional;
    	b.align = this.align;
    	b.color = ArrayUtils.copyOf(this.color);
    	
    	return b;
    } 
    
    /**
     * Set text color.
     * @param r Red.
     * @param g Green.
     * @param b Blue.
     * @param a Alpha.
     */
    public void setColor(float r, float g, float b, float a) {
        // The new color takes effect at the next layout. Characters already placed keep their
        // color.
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    } // setColor

    /**
     * Set text alignment.
     * @param newValue Text alignment mode.
     */
    public void setAlignment(int newValue) {
        align = newValue;
    } // setAlignment

    /**
     * Path of the last loaded font definition. Used for reloading.
     */
    private String text = "";

    /**
     * The last used texture group.
     */
    private int fontId = 1;

    /**
     * The last used scaling factor.
     */
    private float fontScale = 1;

/**
  * Color in effect while laying out text.
  */
    private float[] currentColor = { 1,1,1,1 };

/**
  * Scratch buffer for number formatting.
  */
    private char[] charBuffer = new char[32];

    /**
     * Load a font for rendering text.
     * @param textString Path of the font definition.
     * @param fontId Texture group passed to the texture manager.
     * @param scale The scaling factor to apply to text.
     */
    public void load(String textString, int fontId, float scale) {
        int i, textureId;

        this.text = textString;
        this.fontScale = scale;
        this.fontId = fontId;

        XmlIndex t = new XmlIndex();

        // If loading fails, only the stored path, id and scale change. The previous atlas and
        // metrics remain.
        if (t.loadFromSlot(textString, 0)) {
            int items = t.getChildCount(t.getRootIndex());
            int textItem = t.getFirstChild(t.getRootIndex());
        
            if (items == 0) {
                FileSlots.log(2, "engine", "Text not loaded:" + textString);
            } else {

                // Get page parameters.
                if (t.getAttribute2(textItem, "widths").length() != 0) {
                    // Widths are scaled once here, so layout uses them directly. For example,
                    // width 15 at scale 0.5 truncates to 7.
                    widths = EngineUtils.parseIntArray(t.getAttribute2(textItem, "widths"), false);
                    
                    for (i=0;i<widths.length;i++) {
                        widths[i] = (int)(widths[i]*scale);
                    }
                    
                    // A widths list switches off proportional, so characters advance by their own
                    // widths instead of the frame width.
                    proportional = false;
                } else {
                    proportional = true;
                } // if

                codeTable = t.getAttribute2(textItem, "codetable");

                int sizeX = Integer.parseInt(t.getAttribute2(textItem, "sizex"));
                int sizeY = Integer.parseInt(t.getAttribute2(textItem, "sizey"));

                int textureFrames = Integer.parseInt(t.getAttribute2(textItem, "frames_total"));
                int framesPerLine = Integer.parseInt(t.getAttribute2(textItem, "frames_per_line"));

                // Only the exact value "true" enables unpremultiplied alpha. A missing or
                // different value leaves it off.
                boolean unpremultAlpha = t.getAttribute2(textItem, "unpremult_alpha").length() != 0 && t.getAttribute2(textItem, "unpremult_alpha").equals("true");

                float[] ptr = new float[1];
                // res is returned through the one-element array. The atlas frame size is the
                // definition size times res.
                String resolvedPath = Scene.resolveTexturePath(Config.density > 0.5f, t.getAttribute2(textItem, "pic"), ptr);
                float res = ptr[0];

                textureId = TextureManager.loadTexture(resolvedPath, unpremultAlpha, fontId, 1);
                lineHeight = Integer.parseInt(t.getAttribute2(textItem, "line_height"));

                this.setAtlas(textureId, textureFrames, framesPerLine, (int)(sizeX*res), (int)(sizeY*res));

                // Scale the frame dimensions to the requested text size.
                frameWidth = MathUtil.round(frameWidth*scale/res);
                frameHeight = MathUtil.round(frameHeight*scale/res);
            } // if
        } // if
    } // load

    /**
     * Lay out a new text string.
     * @param text Text to show; may contain the magic codes.
     */
    public void setText(String text) {
        if (text.length() == 0) {
            layout(null, 0, true);
        } // if

        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        layout(chars, text.length(), true);
    } // setText

    /**
     * Lay out text into the particles. The character map and font widths should be loaded or the result will be
     * incorrect.
     * @param unicodeText Text to lay out.
     * @param length Length of the sub-buffer to use, in characters, or -1 for the whole buffer.
     * @param flush If true, reallocate particles when the count changes and upload the buffers.
     */
    public void layout(final char[] unicodeText, int length, boolean flush) {
        // -1 means the whole buffer. Any other value uses only the first length characters, so
        // reused buffers can hold stale data beyond it.
        if (length == -1) {
            length = unicodeText.length;
        }

        int j, k, m;
        int spriteCount = 0;
        int x = 0, y = 0;
        int yofs = 0;
        int maxWidth = 0;

        // Step 1: Find number of characters to effectively show and measure each line while we're at it.
        for (j=0;j<length;) {
            switch (unicodeText[j]) {
                case '\t':
                    j++;
                    break;

                case '\n':
                    yofs = 0;
                    y++;
                    j++;
                    break;

                case '^':
                    // A ^ consumes itself plus eight hex digits, so it must be followed by all
                    // eight.
                    j += 1+8;
                    break;

                default:
                    // A character missing from the code table maps to index 0 and still uses a
                    // sprite.
                    m = indexOfChar(unicodeText[j]);

                    spriteCount++;

                    if (proportional) {
                        yofs += frameWidth;
                    } else {
                        yofs += widths[m];
                    } // if

                    if (yofs > maxWidth) {
                        maxWidth = yofs;
                    }

                    // lineWidths holds 64 entries and is indexed by line number.
                    lineWidths[y] = yofs;
                    j++;
                break;
            } // switch
        } // for

        // Allocate the needed number of sprites.
        if (flush && count != spriteCount) {
            // Particles are reallocated only when flush is set and the count changes.
            this.allocate(spriteCount);
        } // if

        x = 0;
        y = 0;
        k = 0;
        boolean lineReset = true;

        // The color resets to the base color on each layout, so a ^ code affects only the rest of
        // this text.
        for (int q=0;q<4;q++) currentColor[q] = color[q];

        // Setup particle parameters (position, animation etc.).
        for (int idx=0;idx<length;) {
            if (lineReset) {
                lineReset = false;

                switch (align) {
                    case 0:
                        x = 0;
                    break;

                    case 1:
                        // For example, a 100-wide line starts at -50, plus pivotX.
                        x = -lineWidths[y]/2;
                    break;

                    case 2:
                        x = -lineWidths[y];
                    break;
                }

                x += pivotX;
            } // if

            switch (unicodeText[idx]) {
                case '\t':
                    // A tab advances three frame widths but adds nothing to the width measured in
                    // the first pass.
                    x += 3.f * frameWidth;
                    idx++;
                break;

                case '\n':
                    y += 1;
                    idx++;
                    lineReset = true;
                break;

                case '^':
                    // The digits are AARRGGBB. For example, ^80FF0000 gives red 1 and alpha
                    // 128/255, about 0.5.
                    long v = Long.parseLong(String.copyValueOf(unicodeText, idx+1, 8), 16);

                    currentColor[0] = (float)((v>>16)&0xFF) / 255.f;
                    currentColor[1] = (float)((v>>8)&0xFF) / 255.f;
                    currentColor[2] = (float)((v)&0xFF) / 255.f;
                    currentColor[3] = (float)((v>>24)&0xFF) / 255.f;
                    idx += 1+8;
                break;

                default:
                    m = indexOfChar(unicodeText[idx]);

                    float kern_off = 0.f;
                    
                    if (!proportional) {
                        // Narrow characters are centred in their frame. For example, frame 32 and
                        // width 20 shift the character left by 6.
                        kern_off = -Math.round((frameWidth-widths[m])/2.0f);
                    } // if

                    posX[k] = kern_off+(x+0);
                    posY[k] = lineHeight*y;
                    frame[k] = m;

                    scaleX[k] = 1;
                    scaleY[k] = 1;

                    angle[k] = 0;

                    colors[k*4+0] = currentColor[0];
                    colors[k*4+1] = currentColor[1];
                    colors[k*4+2] = currentColor[2];
                    colors[k*4+3] = currentColor[3];

                    alive[k] = true;

                    if (proportional) {
                        x += frameWidth;
                    } else {
                        x += widths[m];
                    } // if
				idx++;
				k++;
                break;
            } // switch
        } // for

        // bind runs even when flush is false.
        this.bind();

        // Initialize buffers with data.
        if (flush) {
            this.uploadBuffers(true,true,true);
        } // if
    } // layout

    /**
     * Return index of a given character inside the code table.
     * @param c Character to search for.
     * @return Index, or 0 if not found.
     */
    private int indexOfChar(char c) {
        // The search is linear per character. With duplicate entries, the first match wins.
        for (int i=0;i<codeTable.length();i++) {
            if (codeTable.charAt(i) == c) {
                return i;
            } // if
        } // for

        return 0;
    } // indexOfChar

    /**
     * Set a number to visualize.
     * @param value Value to visualize.
     */
    public void setIntText(int value) {
        // Only the digit count returned is laid out, not the whole reused buffer.
        int i = EngineUtils.formatNumber(value, charBuffer);
        layout(charBuffer, i, true);
    } // setIntText

    // Other names the callers use for setIntText and setAlignment.
    public void setValue(int value) { setIntText(value); }
    public void setMode(int newValue) { setAlignment(newValue); }
    public void setStyle(int newValue) { setAlignment(newValue); }
    public void setState(int newValue) { setAlignment(newValue); }
} // BitmapText
