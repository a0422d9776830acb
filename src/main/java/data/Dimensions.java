/*
 * Plain mutable holder for three integer sizes, with no checks on them.
 */
package data;

public final class Dimensions {
    public int width;
    public int height;
    public int depth;
}
