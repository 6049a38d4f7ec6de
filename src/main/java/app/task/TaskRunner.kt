/*
 * Keeps one Logger, named after TaskRunner's class, shared by every caller.
 */
package app.task

import java.util.logging.Logger

/** Runs task queues; its logger receives the task log lines. */
class TaskRunner {
    companion object {
        val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
    }
}
