/*
 * Chains tasks: execute queues a task and starts work only when idle, and each finished task
 * starts the next.
 */
package executor

import java.util.concurrent.Executor

/** Runs its tasks one at a time, in the order given, on [executor]. */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var running = false

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.addLast(command)
        if (!running) next()
    }

    @Synchronized
    private fun next() {
        val task = tasks.removeFirstOrNull()
        running = task != null
        // Called from finally, so a throwing task does not stall the queue; running turns false
        // once the queue is empty.
        task?.let { executor.execute { try { it.run() } finally { next() } } }
    }
}
