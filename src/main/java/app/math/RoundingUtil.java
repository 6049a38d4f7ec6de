/*
 * Exposes MathBase's rounding as a static call on this class.
 */
package app.math;

public final class RoundingUtil extends MathBase {

     public static int round(double letterspacing) {
        return MathBase.round(letterspacing);
     }


}
