/*
 * Adapts a Kotlin no-argument function into a Task, running it each time runOnce is called.
 */
package app.task;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * A task whose work is the given {@code block}.
 */
public final class LambdaTask extends Task {
    final String name;
    final boolean daemon;
    final Function0<Unit> block;

    public LambdaTask(String name, boolean daemon, Function0<Unit> block) {
        super(name, daemon);
        this.name = name;
        this.daemon = daemon;
        this.block = block;
    }

    @Override
    public long runOnce() {
        block.invoke();
        // Returns -1 every time, after the block finishes; an exception thrown by the block
        // propagates out of runOnce instead.
        return -1L;
    }
}
