package game.engine;

/**
 * Sprite definition: one entry of SceneContainer's property, type and constant tables.
 */
public class SpriteDef {
    public String name = null;

    /** Value kind (1 int, 2 float, 3 string) of a property, or the value of a type or constant. */
    public int code = 0;
    /** Scratch slot a property is read into. */
    public int index = 0;
    /** Node type a property applies to, 0 for every type. */
    public int gate = 0;
    /** Value used when a property is absent or unreadable. */
    public int fallback = 0;

    /**
     * Initialize a sprite definition.
     * @param name Internal name.
     * @param code Value kind, or the value of a type or constant.
     * @param index Scratch slot.
     */
    public SpriteDef(String name, int code, int index) {
        // With this constructor, gate and fallback stay 0.
        this.name = name;
        this.code = code;
        this.index = index;
    } // SpriteDef

    /**
     * Initialize a sprite definition.
     * @param name Internal name.
     * @param code Value kind.
     * @param index Scratch slot.
     * @param gate Node type the entry applies to, 0 for all.
     * @param fallback Default value.
     */
    public SpriteDef(String name, int code, int index, int gate, int fallback) {
        this.name = name;
        this.code = code;
        this.index = index;
        this.gate = gate;
        this.fallback = fallback;
    } // SpriteDef
} // SpriteDef
