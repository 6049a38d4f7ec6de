package app.task

/** A named queue that tasks belong to. */
class TaskQueue(val name: String)
