/*
 * Closed range of ints from start to endInclusive with step 1, built on the first() and last() of
 * IntProgression. Any range whose first is above its last counts as empty. All empty ranges are
 * equal to each other and hash to -1, and EMPTY is the shared 1..0 instance returned through
 * Companion.getEmpty().
 */
package app.ranges;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion();
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return first() <= value && value <= last();
    }

    public static final IntRange getEMPTY() {
        return EMPTY;
    }

    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Empty ranges match whatever their bounds are, so 3..1 equals 1..0.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            }
            if (first() == ((IntRange) other).first() && last() == ((IntRange) other).last()) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67, and large bounds wrap in int arithmetic.
        return (first() * 31) + last();
    }

    public boolean isEmpty() {
        return first() > last();
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(last());
    }

    public Integer getStart() {
        return Integer.valueOf(first());
    }

    public String toString() {
        return first() + ".." + last();
    }

    public static final class Companion {
        private Companion() {
        }

        public final IntRange getEmpty() {
            return IntRange.getEMPTY();
        }
    }
}
