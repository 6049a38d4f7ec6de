/*
 * Task logging helpers. logTask writes a fine-level line with the queue name, a padded message and
 * the task name. formatDuration turns nanoseconds into a rounded string at least six characters
 * wide.
 */
package app.task;

import java.util.logging.Logger;

public final class TaskLoggerKt {

    public static final void logTask(Task task, TaskQueue queue, String message) {
        log(task, queue, message);
    }

    /** Format a duration in the nanosecond scale.  */
    public static final String formatDuration(long ns) {
        String result;
        // Each branch adds or subtracts half a unit before Java's truncating division, so values
        // round half away from zero: 1,499,999 ns gives (1,499,999 + 500,000) / 1,000,000 = 1 ms,
        // and -1,500 ns gives -2 µs. The 999,500 cutoffs move a value to the next unit once it
        // would round to 1000.
        if (ns <= -999_500_000L) {
            result = (ns - 500_000_000L) / 1_000_000_000L + " s ";
        } else if (ns <= -999_500L) {
            result = (ns - 500_000L) / 1_000_000L + " ms";
        } else if (ns <= 0L) {
            result = (ns - 500L) / 1_000L + " µs";
        } else if (ns < 999_500L) {
            result = (ns + 500L) / 1_000L + " µs";
        } else if (ns < 999_500_000L) {
            result = (ns + 500_000L) / 1_000_000L + " ms";
        } else {
            result = (ns + 500_000_000L) / 1_000_000_000L + " s ";
        }
        return String.format("%6s", result);
    }

    private static final void log(Task task, TaskQueue queue, String message) {
        Logger logger = TaskRunner.Companion.getLogger();
        String queueName = queue.getName();
        // Left-aligning the message to 22 columns keeps the task names lined up across log lines.
        String paddedMessage = String.format("%-22s", message);
        logger.fine(queueName + " " + paddedMessage + ": " + task.getName());
    }
}
