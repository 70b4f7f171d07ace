/*
 * close marks the output CLOSED and completes future with null, which is how anything holding
 * future learns of the close.
 */
package surfaceoutput

import android.view.Surface

import androidx.concurrent.futures.ResolvableFuture

import java.util.concurrent.Executor

/** An output that waits for a surface; once READY, new ones go to [listener]. */
class OutputSurface(val executor: Executor) {
    var state = OutputState.IDLE
    var surface: Surface? = null
    var listener: ((Surface) -> Unit)? = null
    var listenerExecutor: Executor? = null

    /** Completes when the output closes. */
    val future: ResolvableFuture<Any?> = ResolvableFuture.create()

    fun close() {
        state = OutputState.CLOSED
        // A second close leaves future as it was, since a ResolvableFuture keeps only its first
        // value.
        future.set(null)
    }
}
