/*
 * Shared state; a kind 28 posted task answers pendingResult once and then sets it to null.
 */
package app.camera

import io.flutter.plugin.common.MethodChannel

/** Holds the scanner's pending Flutter result and the publisher of its events. */
class BarcodeHandler {
    var pendingResult: MethodChannel.Result? = null
    val eventPublisher = EventPublisher()
}
