/*
 * Turns a scanner callback into a one-argument function whose branch is fixed by the kind given at
 * construction. Errors, barcode lists and event errors are posted to the main looper, as
 * ActionRunnable kind 0 or PostedTask kinds 28 and 26. Torch and zoom states are published as name
 * and data maps directly on the calling thread. Every branch returns Unit.
 */
package app.camera

import android.os.Handler
import android.os.Looper

import tasks.PostedTask

/** Forwards scanner callbacks, selected by [kind], to the main thread or the event channel. */
class EventForwarder(
    val owner: BarcodeHandler,
    val kind: Int,
) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val message = value as String
                Handler(Looper.getMainLooper()).post(ActionRunnable(0, this.owner, message))
                return Unit
            }

            1 -> {
                val barcodeList = value as List<*>
                Handler(Looper.getMainLooper()).post(PostedTask(28, this.owner, barcodeList))
                return Unit
            }

            2 -> {
                val error = value as String
                val events = this.owner.eventPublisher
                Handler(Looper.getMainLooper()).post(PostedTask(26, events, error))
                return Unit
            }

            3 -> {
                val torchState = value as Int
                val events = this.owner.eventPublisher
                events.publish(mapOf("name" to "torchState", "data" to torchState))
                return Unit
            }

            else -> {
                val zoomScale = value as Double
                val events = this.owner.eventPublisher
                events.publish(mapOf("name" to "zoomScaleState", "data" to zoomScale))
                return Unit
            }
        }
    }
}
