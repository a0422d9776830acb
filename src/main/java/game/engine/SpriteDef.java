package game.engine;

/**
 * Sprite definition.
 */
public class SpriteDef {
    public int index = 0;
    public String name = null;

    public int width = 0;
    public int height = 0;

    public int frameCount = 0;

    /**
     * Initialize a sprite definition.
     * @param name Internal name.
     * @param width Sprite width.
     * @param height Sprite height.
     */
    public SpriteDef(String name, int width, int height) {
        // With this constructor, index and frameCount stay 0.
        this.name = name;
        this.width = width;
        this.height = height;
    } // SpriteDef

    /**
     * Initialize a sprite definition.
     * @param name Internal name.
     * @param width Sprite width.
     * @param height Sprite height.
     * @param targetIndex Index.
     * @param frameCount Number of frames.
     */
    public SpriteDef(String name, int width, int height, int targetIndex, int frameCount) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        // targetIndex is stored as index.
        this.index = targetIndex;
    } // SpriteDef
} // SpriteDef
