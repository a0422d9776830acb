package game.engine;

import game.jewellustjrn.GameState;
import game.jewellustjrn.Viewport;
import game.text.Messages;

/**
 * Holds the system font and the common level overlay: status text,
 * the common level sprites and their rendering.
 */
public class GameManager
{
    // ================================================================
    //  Fields
    // ================================================================

    private static BitmapText fontSystem = null;
    /**
     * false until the first typeText, so only the first layout call receives true as its third
     * argument.
     */
    private static boolean textShown = false;
    private static boolean ready = false;
    private static SceneContainer levelData = null;
    private static String statusText = "";

    // ================================================================
    //  Lifecycle
    // ================================================================

    public static void init()
    {
        fontSystem = new BitmapText();
        GameManager.fontSystem.load("xml/fonts/fontsys.xml", 3, 1.0f);
        final float density = ((Config.densityDpi > 160) ? (Config.densityDpi / 160) : 1.0f);
        if (density > 1.0f)
        {
            final float scale = MathUtil.floor(density * 4.0f + 1.0f) / 4.0f;
        }
        // The font node scale is fixed at 1 whatever the screen density.
        NodeStore.setScaleXY(GameManager.fontSystem.getNativeHandle(), 1.0f, 1.0f);
        GameManager.fontSystem.bind();
        levelData = new SceneContainer();
        // ready must be set before updateLevelPositions, which does nothing while it is false. It
        // is set when the common scene (overlay sprites and tip text) has loaded.
        GameManager.ready = levelData.loadFile("bin/levels/common.bin");
        updateLevelPositions();
    }

    public static void onPause() {}

    /**
     * Returns an empty string or, with even chance, a randomly picked message.
     */
    public static String getCode()
    {
        String code;
        if (MathUtil.random() > 0.5f)
        {
            code = "";
        }
        else
        {
            int offset = 0;
            if (GameState.profile.isExtraEnabled())
            {
                offset = 3;
            }
            // Message ids start at 385, or at 388 when the profile is active.
            final int messageId = offset + MathUtil.randomInt(8 - offset) + 385;
            code = EngineUtils.wrapText(Messages.get(messageId), 32, 5);
        }
        return code;
    }

    /** Sets the current status-bar text. */
    public static void setStatusText(final String s)
    {
        GameManager.statusText = s;
    }

    // ================================================================
    //  Text rendering helpers
    // ================================================================

    /**
     * Displays the current status text with a randomly picked style value.
     * @return an offset that grows with the text length beyond 20 characters
     */
    public static float showStatusText()
    {
        final TextLabel label = levelData.getRasterText(3);
        label.setTextAndUpdate(GameManager.statusText);
        // Example: a 30-character text gives 10 × 0.05 = 0.5; 20 characters or fewer give 0.
        final float n = MathUtil.maxInt(GameManager.statusText.length() - 20, 0) * 0.05f;
        final int[] values = { -80, -20225, -5177345, -5177424 };
        label.setCharCount(values[MathUtil.randomInt(values.length)]);
        return n;
    }

    /**
     * Lays out a block of text using the font system.
     */
    public static void typeText(final char[] array, final int n)
    {
        GameManager.fontSystem.layout(array, 50, !GameManager.textShown);
        GameManager.textShown = true;
        GameManager.fontSystem.uploadBuffers(false, false, true);
    }

    // ================================================================
    //  Layout
    // ================================================================

    /** Repositions level data sprites to match the current viewport. */
    public static void updateLevelPositions()
    {
        // onSizeChanged calls this too, possibly before init; the guard keeps the null levelData
        // from being used.
        if (GameManager.ready)
        {
            // Sprites 0 and 1 cover the design area plus 2 units, one past each edge once their
            // origins are centred.
            SpriteManager.width[levelData.getSpriteIndex(1)] = SpriteManager.width[levelData.getSpriteIndex(0)] = Viewport.designWidth + 2;
            SpriteManager.height[levelData.getSpriteIndex(1)] = SpriteManager.height[levelData.getSpriteIndex(0)] = Viewport.designHeight + 2;
            SpriteManager.centerOriginSnapped(levelData.getSpriteIndex(0));
            SpriteManager.centerOriginSnapped(levelData.getSpriteIndex(1));
            SpriteManager.centerOriginSnapped(levelData.getSpriteIndex(2));
            final float[] posX1 = SpriteManager.posX;
            final int sprite1 = levelData.getSpriteIndex(1);
            final float[] posX0 = SpriteManager.posX;
            final int sprite0 = levelData.getSpriteIndex(0);
            SpriteManager.posX[levelData.getSpriteIndex(2)] = 400.0f;
            posX0[sprite0] = 400.0f;
            posX1[sprite1] = 400.0f;
            final float[] posY1 = SpriteManager.posY;
            final int sprite1Y = levelData.getSpriteIndex(1);
            final float[] posY0 = SpriteManager.posY;
            final int sprite0Y = levelData.getSpriteIndex(0);
            SpriteManager.posY[levelData.getSpriteIndex(2)] = 600.0f;
            posY0[sprite0Y] = 600.0f;
            posY1[sprite1Y] = 600.0f;
        }
    }

    // ================================================================
    //  Rendering
    // ================================================================

    /**
     * Renders the game scene at the given opacity.
     */
    public static void renderGame(final float alpha)
    {
        // A NaN alpha passes this check and is drawn.
        if (!(alpha <= 0.0f))
        {
            // pushCamera and popCamera restore the caller's camera afterwards.
            Camera.pushCamera();
            Camera.setActive(Viewport.view);
            SpriteManager.alpha[levelData.getSpriteIndex(2)] = alpha;
            SpriteManager.alpha[levelData.getSpriteIndex(0)] = alpha * 1.0f;
            // Sprite 1 draws at 80% of alpha and the text at 70%; the text's alpha is indexed by
            // its texture id.
            SpriteManager.alpha[levelData.getSpriteIndex(1)] = alpha * 1.0f * 0.8f;
            SpriteManager.alpha[levelData.getRasterText(3).getTextureId()] = 0.7f * alpha;
            // Draw order is sprite 0, sprite 1, the text, then sprite 2 on top.
            SpriteManager.drawSprite(levelData.getSpriteIndex(0));
            SpriteManager.drawSprite(levelData.getSpriteIndex(1));
            levelData.getRasterText(3).draw();
            SpriteManager.drawSprite(levelData.getSpriteIndex(2));
            Camera.popCamera();
        }
    }

    /** Draws the first level sprite at full opacity when the given value is positive. */
    public static void renderOverlay(final float alpha)
    {
        // Only the sign of alpha matters; sprite 0 is drawn fully opaque, and its alpha stays 1
        // for later draws.
        if (!(alpha <= 0.0f))
        {
            Camera.pushCamera();
            Camera.setActive(Viewport.view);
            SpriteManager.alpha[levelData.getSpriteIndex(0)] = 1.0f;
            SpriteManager.drawSprite(levelData.getSpriteIndex(0));
            Camera.popCamera();
        }
    }

    // ================================================================
    //  End-of-frame flush
    // ================================================================

    /** Draws the font system with camera 0 selected. */
    public static void endFrame()
    {
        // fontSystem is null until init, so nothing is drawn before then.
        if (GameManager.ready)
        {
            Camera.pushCamera();
            Camera.selectCamera(0);
            fontSystem.draw();
            Camera.popCamera();
        }
    }
}
