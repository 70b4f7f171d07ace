/*
 * Runs a scripted scanner session and prints what reaches the event and result recorders, for
 * reading rather than asserting.
 */
package app.camera

import android.graphics.RectF
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scanner.YOLOResult

/** Plays Flutter's engine and a camera scanner, and prints what the scanner bridge delivers to Flutter. */
@RunWith(RobolectricTestRunner::class)
class ScannerExample {
    @Test
    fun run() {
        val handler = BarcodeHandler()
        val events = FlutterRecorder()
        val result = FlutterRecorder()
        handler.eventPublisher.onListen(null, events)
        handler.pendingResult = result
        EventForwarder(handler, 1)(listOf("4006381333931", "https://example.org"))
        runMainLooper()
        // Re-arms the result, since the barcode answer above cleared it; the kind 0 error below
        // then answers it.
        handler.pendingResult = result
        EventForwarder(handler, 3)(1)
        EventForwarder(handler, 4)(0.25)
        EventForwarder(handler, 2)("Camera disconnected")
        EventForwarder(handler, 0)("Analysis failed")
        ResultCallback(result, 0)(YOLOResult(listOf(YOLOResult.Detection("person", 0.91, RectF(12f, 30f, 220f, 400f))), 18.4))
        ResultCallback(result, 1)(NoCameraException())
        // One drain delivers everything posted since the first drain.
        runMainLooper()
        events.got.forEach { println("event:  $it") }
        result.got.forEach { println("result: $it") }
    }
}
