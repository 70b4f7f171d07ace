/*
 * Checks that scanner outcomes from ResultCallback and EventForwarder reach Flutter only once the
 * main looper runs, as recorded by FlutterRecorder.
 */
package app.camera

import android.graphics.RectF
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scanner.YOLOResult

@RunWith(RobolectricTestRunner::class)
class ScannerBridgeTest {
    private val result = FlutterRecorder()
    private val handler = BarcodeHandler()

    @Test
    fun analysisResultReachesFlutterOnTheMainLooper() {
        // Kind 0 with a YOLOResult; nothing arrives until the main looper is drained.
        ResultCallback(result, 0)(YOLOResult(listOf(YOLOResult.Detection("cat", 0.75, RectF(1f, 2f, 3f, 4f))), 12.5))
        assertTrue(result.got.isEmpty())
        runMainLooper()
        val cat = mapOf("className" to "cat", "confidence" to 0.75, "box" to listOf(1f, 2f, 3f, 4f))
        assertEquals(listOf(mapOf("detections" to listOf(cat), "speedMs" to 12.5)), result.got)
    }

    @Test
    fun eachExceptionGetsItsErrorCode() {
        listOf(Obstacle(), CameraException(), NoCameraException(), IllegalStateException()).forEach { ResultCallback(result, 1)(it) }
        runMainLooper()
        // Each exception type maps to its own code, and an IllegalStateException maps to GENERIC;
        // codes arrive in call order.
        val codes = listOf("ALREADY_STARTED", "CAMERA", "NO_CAMERA", "GENERIC").map { "MOBILE_SCANNER_${it}_ERROR" }
        assertEquals(codes, result.got.map { (it as Pair<*, *>).first })
    }

    @Test
    fun analysisOutcomeAnswersThePendingResultOnce() {
        handler.pendingResult = result
        // Kind 1 answers with the list; the kind 0 error after it finds the result cleared and is
        // dropped.
        EventForwarder(handler, 1)(listOf("A", "B"))
        EventForwarder(handler, 0)("too late")
        runMainLooper()
        assertEquals(listOf(mapOf("name" to "barcode", "data" to listOf("A", "B"))), result.got)
        // Once re-armed, a kind 0 error answers with the barcode error code and clears the result
        // again.
        handler.pendingResult = result
        EventForwarder(handler, 0)("no frame")
        runMainLooper()
        assertEquals("MOBILE_SCANNER_BARCODE_ERROR" to "no frame", result.got.last())
        assertNull(handler.pendingResult)
    }

    @Test
    fun scannerEventsReachTheSinkThatFlutterHandedIn() {
        handler.eventPublisher.onListen(null, result)
        // Kind 2 sends an error, and kinds 3 and 4 send named events; the error is expected last
        // although it was sent first.
        EventForwarder(handler, 2)("lost")
        EventForwarder(handler, 3)(1)
        EventForwarder(handler, 4)(0.5)
        runMainLooper()
        val events = listOf("torchState" to 1, "zoomScaleState" to 0.5).map { mapOf("name" to it.first, "data" to it.second) }
        assertEquals(events + ("MOBILE_SCANNER_BARCODE_ERROR" to "lost"), result.got)
    }
}
