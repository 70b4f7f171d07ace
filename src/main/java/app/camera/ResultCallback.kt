package app.camera

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

import scanner.YOLOResult

import tasks.PostedTask

/** Delivers an analysis result or an error, selected by [kind], to [result] on the main thread. */
class ResultCallback(
    val result: MethodChannel.Result,
    val kind: Int,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        // Kind 0 posts the result. Every other kind treats the value as an Exception, which
        // ActionRunnable kind 1 maps to an error code.
        when (kind) {
            0 -> {
                val analysis = value as YOLOResult
                Handler(Looper.getMainLooper()).post(PostedTask(29, this.result, analysis))
                return Unit
            }

            else -> {
                val e = value as Exception
                Handler(Looper.getMainLooper()).post(ActionRunnable(1, e, this.result))
                return Unit
            }
        }
    }
}
