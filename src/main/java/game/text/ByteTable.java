package game.text;

/**
 * The second of the hidden string tables StringDecoder reads (indexes past ByteTables continue
 * here). The encoded data is not in this source and, by the project's rule, is not
 * reconstructed: the table is empty.
 */
public class ByteTable {
    public static final byte[][] tables = new byte[0][];
}
