/*
 * Static numeric helpers: float wrappers over java.lang.Math, min, max, clamp, sign and absolute
 * value, power-of-two tests, random numbers, and sine tables that initTables fills.
 */
package game.engine;

public class MathUtil {
    /**
     * One entry per degree; the second table holds one per tenth of a degree, and both stay zero
     * until initTables runs.
     */
    private static float[] sinDegTable = new float[360];
    private static float[] sinFineTable = new float[3600];

    public static void initTables() {
        int i = 0;

        int i1;
        for(i1 = 0; i1 < 360; i1++) {
            sinDegTable[i1] = sin(i1 / 360.0F * (float)(Math.PI * 2));
        }

        for(i1 = i; i1 < 3600; i1++) {
            sinFineTable[i1] = sin(i1 / 3600.0F * (float)(Math.PI * 2));
        }
    }

    public static float sin(float arg) {
        return (float)Math.sin(arg);
    }

    public static float cos(float arg) {
        return (float)Math.cos(arg);
    }

    public static int nextPowerOfTwo(float value) {
        // 1.442695 is 1/ln 2, turning the natural log into log base 2; 100 gives about 6.64,
        // rounded up to 7, so the result is 128.
        return 1 << (int)Math.ceil(Math.log(value) * 1.442695);
    }

    // True when exactly one of the lowest 13 bits is set.
    public static boolean isPowerOfTwo(int value) {
        return (value >> 0 & 1) + (value >> 1 & 1) + (value >> 2 & 1) + (value >> 3 & 1) + (value >> 4 & 1) + (value >> 5 & 1) + (value >> 6 & 1)
                + (value >> 7 & 1) + (value >> 8 & 1) + (value >> 9 & 1) + (value >> 10 & 1) + (value >> 11 & 1) + (value >> 12 & 1) == 1;
    }

    public static int randomInt(int max) {
        // Math.random is below 1, so for a positive max the result lies from 0 to max-1; max 0
        // throws ArithmeticException from the remainder.
        return (int)(Math.random() * max) % max;
    }

    public static float random() {
        return (float)Math.random();
    }

    public static float sqrt(float value) {
        return (float)Math.sqrt(value);
    }

    public static float round(float value) {
        // Rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return (float)Math.floor(0.5F + value);
    }

    public static float floor(float value) {
        return (float)Math.floor(value);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    public static float polarAngle(float x, float y) {
        // Returns radians from 0 up to 2π measured from the positive x axis; (0,-1) gives acos(0)
        // = π/2, flipped to 3π/2, and a zero vector gives 0.
        float len = sqrt(x * x + y * y);
        float ret;
        if (len <= 0.0F) {
            ret = 0.0F;
        } else {
            ret = (float)Math.acos(x / len);
            if (y < 0.0F) {
                ret = 6.2831855F - ret;
            }
        }

        return ret;
    }

    public static int minInt(int a, int b) {
        return a >= b ? b : a;
    }

    public static long minLong(long a, long b) {
        return a >= b ? b : a;
    }

    public static float minFloat(float a, float b) {
        // When the comparison fails, including for NaN, b is returned; maxFloat follows the same
        // rule.
        return !(a < b) ? b : a;
    }

    public static int maxInt(int a, int b) {
        return a <= b ? b : a;
    }

    public static float maxFloat(float a, float b) {
        return !(a > b) ? b : a;
    }

    public static float clampFloat(float value, float min, float max) {
        float ret;
        if (value < min) {
            ret = min;
        } else if (value > max) {
            ret = max;
        } else {
            ret = value;
        }

        return ret;
    }

    public static int clampInt(int value, int min, int max) {
        int ret;
        if (value < min) {
            ret = min;
        } else if (value > max) {
            ret = max;
        } else {
            ret = value;
        }

        return ret;
    }

    public static float signFloat(float value) {
        // Zero, including -0.0, counts as positive and yields 1.
        return value < 0.0F ? -1.0F : 1.0F;
    }

    public static int signInt(int value) {
        return value < 0 ? -1 : 1;
    }

    public static int absInt(int value) {
        // Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
        return value < 0 ? -value : value;
    }

    public static float absFloat(float value) {
        return value < 0.0F ? -value : value;
    }

    public static float acos(float value) {
        return (float)Math.acos(value);
    }
}
