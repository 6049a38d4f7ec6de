/*
 * Static min, max and clamp helpers, plus builders for this package's IntProgression and IntRange.
 */
package app.ranges;

/**
 * The range helpers RangesKt forwards to.
 */
public class RangesKtBase {
    public static int minOf(int a, int b) {
        return Math.min(a, b);
    }

    public static long minOf(long a, long b) {
        return Math.min(a, b);
    }

    public static double minOf(double a, double b) {
        return Math.min(a, b);
    }

    public static int maxOf(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxOf(long a, long b) {
        return Math.max(a, b);
    }

    /**
     * Delegates to Kotlin's coerceIn, e.g. 15 clamped to 0..10 gives 10; a minimum above the
     * maximum throws IllegalArgumentException.
     */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    /**
     * Counts down by one, e.g. 5 downTo 1 gives 5, 4, 3, 2, 1.
     */
    public static IntProgression downTo(int value, int to) {
        return new IntProgression(value, to, -1);
    }

    /**
     * Keeps the direction of the progression; the step given must be positive.
     */
    public static IntProgression step(IntProgression progression, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // Rebuilds from the old first and last, so last is computed again: 10 downTo 1 with step 4
        // gets step -4 and yields 10, 6, 2, last 2.
        return new IntProgression(progression.first(), progression.last(), progression.step() > 0 ? step : -step);
    }

    public static IntRange rangeTo(int value, int that) {
        return new IntRange(value, that);
    }
}
