/*
 * Holds a fixed build flag: isPrintEnabled returns true unconditionally, so callers checking it
 * print.
 */
package build;

/**
 * Facts about this build that library code asks for.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    /**
     * Whether the counting logger prints its notice: always, as no build turns it off.
     */
    public static boolean isPrintEnabled() {
        return true;
    }
}
