/*
 * Turns a double into the nearest int, e.g. 2.5 gives 3.
 */
package app.math;

public class MathBase {

    /**
     * Rounds half up to the nearest int.
     */
    public static int round(double value) {
        return (int) Math.round(value);
    }
}
