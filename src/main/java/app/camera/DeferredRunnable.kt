/*
 * Lets a codec stop run later on an executor: kind 1 marks its CodecCallback stopped, and every
 * other kind does nothing.
 */
package app.camera

import encoder.CodecCallback

/** Runs one deferred step, selected by [kind], on [target]. */
class DeferredRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                (target as CodecCallback).stopped = true
            }
        }
    }
}
