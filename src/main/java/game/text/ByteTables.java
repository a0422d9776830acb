package game.text;

/**
 * The first of the hidden string tables StringDecoder reads. The encoded data is not in this
 * source and, by the project's rule, is not reconstructed: the table is empty, so every
 * StringDecoder.getString answers "".
 */
public class ByteTables {
    public static final byte[][] tables = new byte[0][];
}
