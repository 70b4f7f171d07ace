/*
 * Runs ActionRunnable kinds against encoder objects: pending-set cancellation, serial stopping,
 * error and format reports, encoded data and observers. The recording callback appends to got, and
 * codec builds a STARTED encoder around it.
 */
package app.camera

import android.media.*
import cameraimpl.StateObserver
import com.google.firebase.remoteconfig.c_2
import encoder.*
import executor.SerialExecutor
import java.nio.ByteBuffer
import java.util.concurrent.*
import observable.ObservedValue
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncoderActionsTest {
    private val got = ArrayList<Any?>()
    private val callback = object : EncoderCallback {
        override fun onEncodedData(data: EncodedData) { got += data }
        override fun onOutputConfigUpdate(update: c_2) { got += update.mediaFormat }
        // Errors are kept as code paired with cause, so the message goes unchecked.
        override fun onEncodeError(code: Int, message: String?, cause: Throwable?) { got += code to cause }
    }

    /**
     * The defaults give frame rates of 30 and 30, so time lapse is off unless captureFrameRate
     * changes; the executor runs inline.
     */
    private fun codec(captureFrameRate: Int = 30, hasTimeLapse: Boolean = true, executor: Executor = Executor(Runnable::run)) =
        CodecCallback(Encoder(EncoderConfig(30, captureFrameRate), callback, executor, hasTimeLapse).also { it.state = Encoder.State.STARTED })

    @Test
    fun cancellationsDropThePendingBufferAndCompleter() {
        val encoder = codec().encoder
        val buffer = PendingBuffer(0).also { encoder.pendingBuffers += it }
        val completer = completerAndFuture().first.also { encoder.pendingCompleters += it }
        // Kind 2 drops the buffer and kind 4 drops the completer from the encoder's pending sets.
        act(2, encoder, buffer)
        act(4, encoder, completer)
        assertTrue(encoder.pendingBuffers.isEmpty() && encoder.pendingCompleters.isEmpty())
    }

    @Test
    fun stoppingRunsOnTheSerialExecutorInOrder() {
        val queued = ArrayList<Runnable>()
        val serial = SerialExecutor { queued += it }
        // Only one task reaches queued at a time: the first act's task goes straight there, while
        // the second waits inside the SerialExecutor until the first task's finally hands it on.
        // This is why removeAt(0) finds a task both times.
        val (first, second) = listOf(codec(), codec()).onEach { act(3, serial, it) }
        queued.removeAt(0).run()
        assertTrue(first.stopped && !second.stopped)
        queued.removeAt(0).run()
        assertTrue(second.stopped)
    }

    @Test
    fun codecErrorsAreReportedOnlyWhileTheEncoderRuns() {
        // The constructor is reached by reflection with isAccessible set; both int arguments are
        // 1.
        val error = MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(1, 1, "broken")
        // A CONFIGURED encoder ignores the error; a PAUSED one reports 1 with the exception and
        // moves to ERROR.
        val codec = codec().also { it.encoder.state = Encoder.State.CONFIGURED }
        act(8, codec, error)
        assertTrue(got.isEmpty())
        codec.encoder.state = Encoder.State.PAUSED
        act(8, codec, error)
        assertEquals(listOf(1 to error) to Encoder.State.ERROR, got to codec.encoder.state)
    }

    @Test
    fun formatChangeReachesTheCallbackWithTimeLapseKeys() {
        val format = MediaFormat()
        // captureFrameRate 10 against frameRate 30 makes time lapse active, so the format gains
        // time-lapse-enable 1 and time-lapse-fps 10 before it reaches the callback.
        act(9, codec(captureFrameRate = 10), format)
        assertEquals(listOf(format), got)
        assertEquals(listOf(1, 10), listOf("time-lapse-enable", "time-lapse-fps").map { format.getInteger(it) })
    }

    @Test
    fun formatChangeWithoutActiveTimeLapseWhenStoppedOrRejected() {
        val format = MediaFormat()
        act(9, codec(), format)
        act(9, codec(captureFrameRate = 10, hasTimeLapse = false), format)
        assertFalse(format.containsKey("time-lapse-enable"))
        // A stopped codec forwards nothing, and an executor that throws RejectedExecutionException
        // drops the update without act failing.
        act(9, codec().also { it.stopped = true }, format)
        act(9, codec(executor = { throw RejectedExecutionException() }), format)
        assertEquals(listOf(format, format), got)
    }

    @Test
    fun encodedDataReachesTheCallback() {
        val data = EncodedData(ByteBuffer.allocate(4), 33)
        act(11, callback, data)
        assertEquals(listOf(data), got)
    }

    @Test
    fun observersAreNotifiedAndRemoved() {
        val observer = object : StateObserver {
            override fun onUpdate(value: ObservedValue) { got += value }
        }
        val registry = ObserverRegistry().also { it.observers[observer] = Executor(Runnable::run) }
        val value = ObservedValue("STARTED")
        // Kind 5 notifies through a registry entry, kind 7 calls the observer directly, and kind 6
        // removes the observer without notifying it.
        act(5, registry.observers.entries.single(), value)
        act(7, observer, value)
        act(6, registry, observer)
        assertEquals(listOf(value, value), got)
        assertTrue(registry.observers.isEmpty())
    }
}
