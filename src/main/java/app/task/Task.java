/*
 * Base for schedulable work that holds a name, a daemon flag, a next execution time in nanoseconds
 * and the queue it belongs to. Subclasses supply runOnce. Callers assign the queue through
 * setQueue, which allows it to be set once and then only to that same queue again.
 */
package app.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A named unit of work that belongs to at most one queue.
 */
public abstract class Task {
    /**
     * This task's current queue.
     */
    private TaskQueue queue;
    private final String name;
    private final boolean daemon;
    private long nextExecuteNanos;

    public Task(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
        // Stays -1 until setNextExecuteNanos stores a time.
        nextExecuteNanos = -1L;
    }

    /**
     * Default-argument constructor: when bit 2 of {@code mask} is set, daemon is true.
     */
    public Task(String name, boolean daemon, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 gives daemon true whatever is passed; mask 0 keeps the passed value.
        this(name, (mask & 2) != 0 ? true : daemon);
    }

    public final boolean getDaemon() {
        return daemon;
    }

    public final String getName() {
        return name;
    }

    public final long getNextExecuteNanos() {
        return nextExecuteNanos;
    }

    public final TaskQueue getQueue() {
        return queue;
    }

    public final void setQueue(TaskQueue queue) {
        TaskQueue current = this.queue;
        // Assigning the current queue again does nothing; once a queue is set, any other value,
        // null included, throws.
        if (current == queue) {
            return;
        }
        if (current != null) {
            throw new IllegalStateException("task is in multiple queues");
        }
        this.queue = queue;
    }

    public abstract long runOnce();

    public final void setNextExecuteNanos(long nextExecuteNanos) {
        this.nextExecuteNanos = nextExecuteNanos;
    }

    @Override
    public String toString() {
        return name;
    }
}
