/*
 * Shared encoder state; callback and callbackExecutor are vars that handleError reads together
 * under lock, so the two it uses always belong together.
 */
package encoder

import androidx.concurrent.futures.CallbackToFutureAdapter

import java.util.concurrent.Executor

/** A media encoder's state, which the codec's callbacks read and change. */
class Encoder(
    val config: EncoderConfig,
    var callback: EncoderCallback,
    var callbackExecutor: Executor,
    val hasTimeLapse: Boolean,
) {
    enum class State { CONFIGURED, STARTED, PAUSED, STOPPING, PENDING_START, PENDING_START_PAUSED, PENDING_RELEASE, ERROR, RELEASED }

    val lock = Any()
    var state = State.CONFIGURED
    val pendingBuffers = HashSet<PendingBuffer>()
    val pendingCompleters = HashSet<CallbackToFutureAdapter.Completer<*>>()

    /**
     * Example: frameRate 30 with captureFrameRate 10 gives true, and the format test then expects
     * time-lapse keys when hasTimeLapse is also true.
     */
    fun isTimeLapseActive() = config.captureFrameRate != config.frameRate

    /** Moves to [State.ERROR] and tells the callback on its executor. */
    fun handleError(code: Int, message: String?, cause: Throwable?) {
        state = State.ERROR
        val (callback, executor) = synchronized(lock) { this.callback to this.callbackExecutor }
        // The callback may run later or on another thread; by then state is already ERROR.
        executor.execute { callback.onEncodeError(code, message, cause) }
    }
}
