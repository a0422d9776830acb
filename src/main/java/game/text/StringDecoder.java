/*
 * Recovers text by index from two byte tables: getString picks the entry, splits off its key,
 * copies the rest into a shared buffer, has applyKeyStream rewrite it in place, then reads it as
 * UTF-8. One lock serializes calls because key and buffer are shared.
 */
package game.text;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StringDecoder {
    private static byte[] key = new byte[4];
    private static byte[] buffer = new byte[512];
    private static Lock lock = new ReentrantLock();

    // Indices past the first table continue in the second one; the last four bytes of each entry are its key.
    public static String getString(int idx) {
        byte[][] list = ByteTables.tables;
        if (idx >= ByteTables.tables.length) {
            idx -= ByteTables.tables.length;
            list = ByteTable.tables;
        }
        // Negative or too-large indices return an empty string instead of throwing.
        if (idx < 0 || idx >= list.length) return "";
        String result;
        lock.lock();
        try {
            System.arraycopy(list[idx], list[idx].length - key.length, key, 0, key.length);
            // A payload longer than the 512-byte buffer makes arraycopy throw, and the catch
            // returns an empty string.
            System.arraycopy(list[idx], 0, buffer, 0, list[idx].length - key.length);
            int len = list[idx].length - key.length;
            applyKeyStream(buffer, key, len, 19, 5);

            result = new String(buffer, 0, len, "UTF-8");
        } catch (Exception e) {
            result = "";
        } finally {
            lock.unlock();
        }
        return result;
    }

    // Decodes in place; an all-zero key leaves the data unchanged.
    private static void applyKeyStream(byte[] dst, byte[] key, int length, int offset, int factor) {
        boolean allZeroKey = true;
        for (byte k : key) {
            if (k != 0) {
                allZeroKey = false;
                break;
            }
        }

        if (allZeroKey) return;

        int keyLen = key.length;
        int limit = Math.min(length, dst.length);
        for (int i = 0, j = 0; i < limit; i += 1) {

            // With offset 19 and factor 5, index 0 subtracts 95 and index 1 subtracts 99,
            // truncated to a byte.
            dst[i] -= (i + offset) * factor - i;

            dst[i] ^= key[j];
            j += 1;
            // Wraps to the first key byte after the last.
            if (j >= keyLen) {
                j = 0;
            }
        }
    }
}
