/*
 * Walks an arithmetic progression from first toward last by step, returning each value as a
 * primitive int. The constructor decides up front whether any element exists, and nextInt adds
 * step to next until it equals end, returns that value once, then marks the iterator exhausted.
 */
package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int end;
    private boolean hasMore;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // A positive step with first above last, or a non-positive step with first below last,
        // starts exhausted; for example (5, 3, 1) yields nothing.
        boolean z = true;
        if (this.step > 0) {
            if (first > last) {
                z = false;
            }
        } else if (first < last) {
            z = false;
        }
        this.hasMore = z;
        this.next = this.hasMore ? first : this.end;
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The end element is returned once, after which the iterator is exhausted.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
