package game.engine;

/**
 * Fetched tagged variable values.
 */
class TaggedValue {
    /**
     * Holds one field per value kind. Fields that are not set keep their defaults.
     */
    public int intValue = 0;
    public float floatValue = 0;
    public String stringValue = null;
} // TaggedValue
