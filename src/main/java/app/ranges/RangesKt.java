/*
 * Static entry points for min and max, clamping and building progressions. Each one passes its
 * arguments unchanged to the method of the same name in RangesKtBase and returns that result.
 */
package app.ranges;

/**
 * Java picks the overload from the static argument types, so minOf(2, 3L) widens 2 and calls the
 * long version.
 */
public final class RangesKt extends RangesKtBase {
    public static int minOf(int a, int b) {
        return RangesKtBase.minOf(a, b);
    }

    public static long minOf(long a, long b) {
        return RangesKtBase.minOf(a, b);
    }

    public static double minOf(double a, double b) {
        return RangesKtBase.minOf(a, b);
    }

    public static int maxOf(int a, int b) {
        return RangesKtBase.maxOf(a, b);
    }

    public static long maxOf(long a, long b) {
        return RangesKtBase.maxOf(a, b);
    }

    /**
     * How a minimum above the maximum is handled is left to RangesKtBase, because nothing is
     * checked here.
     */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
    }

    public static IntProgression downTo(int value, int to) {
        return RangesKtBase.downTo(value, to);
    }

    public static IntProgression step(IntProgression progression, int step) {
        return RangesKtBase.step(progression, step);
    }

    public static IntRange rangeTo(int value, int that) {
        return RangesKtBase.rangeTo(value, that);
    }
}
