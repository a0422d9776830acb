/*
 * Static helpers for copying, resizing, filling, comparing and searching int, float, byte, boolean
 * and String arrays. Every copy routine hands off to System.arraycopy and every fill to
 * Arrays.fill. copyOf and resize build their results on those copy helpers, and resize uses
 * MathUtil.minInt on the two lengths to limit how much is carried over.
 */
package game.engine;

import java.util.Arrays;

public class ArrayUtils {

    /**
     * Allocates an array of the same length and copies every element, so later writes to either
     * array leave the other unchanged.
     */
    public static int[] copyOf(int[] original) {
        int[] copy = new int[original.length];
        copyInts(original, 0, copy, 0, original.length);
        return copy;
    }

    public static float[] copyOf(float[] original) {
        float[] copy = new float[original.length];
        copyFloats(original, 0, copy, 0, original.length);
        return copy;
    }

    /**
     * Returns the same array object when its length already equals newSize. Otherwise it allocates
     * newSize slots and copies the leading elements, bounded by MathUtil.minInt of the two
     * lengths; the remaining slots are zero. A null array gives a fresh zero-filled array of
     * newSize.
     */
    public static int[] resize(int[] array, int newSize) {
        if (array == null || newSize != array.length) {
            int[] destArray = new int[newSize];
            if(array != null) {
                copyInts(array, 0, destArray, 0, MathUtil.minInt(destArray.length, array.length));
            }
            array = destArray;
        }
        return array;
    }

    /**
     * Same rule as the int version, but new trailing slots are null rather than zero.
     */
    public static String[] resize(String[] array, int newSize) {
        if (array == null || newSize != array.length) {
            String[] destArray = new String[newSize];
            if(array != null) {
                copyStrings(array, 0, destArray, 0, MathUtil.minInt(destArray.length, array.length));
            }
            array = destArray;
        }
        return array;
    }

    public static int[] newIntArray(int length, int init) {
        int[] array = new int[length];
        Arrays.fill(array, init);
        return array;
    }

    /**
     * The fill value is taken as an int and widened to float before Arrays.fill stores it.
     */
    public static float[] newFloatArray(int length, int init) {
        float[] array = new float[length];
        Arrays.fill(array, init);
        return array;
    }

    public static void fillInts(int[] destination, int initVal) {
        Arrays.fill(destination, initVal);
    }

    public static void fillFloats(float[] destination, float value) {
        Arrays.fill(destination, value);
    }

    public static void fillBooleans(boolean[] destination, boolean initVal) {
        Arrays.fill(destination, initVal);
    }

    public static void copyInts(int[] src, int srcPos, int[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    public static void copyStrings(String[] src, int srcPos, String[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    public static void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    public static void copyFloats(float[] src, int srcPos, float[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    /**
     * The length check comes before the loop, so a region that runs past the end of either array
     * returns false instead of throwing; for example, a.length 10 with aOffset 8 and size 4 needs
     * 12 and fails. A size of 0 passes the check, skips the loop and returns true.
     */
    public static boolean regionEquals(byte[] a, int aOffset, byte[] b, int bOffset, int size) {
        if(a.length < aOffset + size || b.length < bOffset + size) {
            return false;
        }

        for(int i = 0; i < size; i += 1) {
            if(a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Linear scan that returns the first matching index, or -1 when no element matches.
     */
    public static int indexOf(int[] array, int val) {
        for (int i = 0, len = array.length; i < len; i++) {
            if(array[i] == val) {
                return i;
            }
        }

        return -1;
    }

}
