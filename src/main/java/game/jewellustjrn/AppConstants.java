/*
 * Final class with no members; it holds no constants and cannot be subclassed.
 */
package game.jewellustjrn;

public final class AppConstants {
}
