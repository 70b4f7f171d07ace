/*
 * Collects capture requests; submit only appends, in call order, and keeps duplicates.
 */
package camera2impl

/** Queues capture requests for the capture session. */
class CaptureSessionHandler {
    val pendingRequests = ArrayList<CaptureRequestData>()

    fun submit(request: CaptureRequestData) {
        pendingRequests.add(request)
    }
}
