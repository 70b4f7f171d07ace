/*
 * Flutter calls onListen and onCancel to hand in or drop the sink; publish and publishError send
 * through whichever sink is current.
 */
package app.camera

import io.flutter.plugin.common.EventChannel

/** Keeps the event sink that Flutter hands in and sends the scanner's events through it. */
class EventPublisher : EventChannel.StreamHandler {
    var sink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        this.sink = events
    }

    override fun onCancel(arguments: Any?) {
        this.sink = null
    }

    fun publish(event: Map<String, Any?>) {
        // Before onListen or after onCancel the sink is null, so events are dropped, not queued.
        this.sink?.success(event)
    }

    fun publishError(message: String) {
        this.sink?.error("MOBILE_SCANNER_BARCODE_ERROR", message, null)
    }
}
