/*
 * FlutterRecorder plays both a method result and an event sink and records into one list; the
 * helpers run actions, drain the main looper and expose a completer outside its attach block.
 */
package app.camera

import android.os.Looper

import androidx.concurrent.futures.CallbackToFutureAdapter

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Future

import org.robolectric.Shadows.shadowOf

/** Plays Flutter: keeps what reaches a result or sink, errors as code to message. */
class FlutterRecorder : MethodChannel.Result, EventChannel.EventSink {
    val got = ArrayList<Any?>()

    override fun success(result: Any?) {
        got += result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        // Details are dropped, so asserts compare against plain Pair values.
        got += errorCode to errorMessage
    }
}

fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

fun act(kind: Int, target: Any?, payload: Any?) = ActionRunnable(kind, target, payload).run()

/** A completer and the future that it completes. */
fun completerAndFuture(): Pair<CallbackToFutureAdapter.Completer<Any?>, Future<Any?>> {
    lateinit var completer: CallbackToFutureAdapter.Completer<Any?>
    // getFuture calls the lambda before returning, so completer is set by the time the pair is
    // built.
    return CallbackToFutureAdapter.getFuture { completer = it }.let { completer to it }
}
