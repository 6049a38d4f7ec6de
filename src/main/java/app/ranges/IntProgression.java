/*
 * Stores an int progression whose last element is the final value the step really reaches, e.g.
 * start 1, end 10, step 4 gives first 1 and last 9. The constructor rejects a zero step, and
 * iterator walks the stored first, last and step.
 */
package app.ranges;

import kotlin.collections.IntIterator;
import kotlin.internal.ProgressionUtilKt;

/**
 * Ints from first towards last by step; last is moved back to the final value actually reached.
 */
public class IntProgression {
    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    public final int first() {
        return first;
    }

    public final int last() {
        return last;
    }

    public final int step() {
        return step;
    }

    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
