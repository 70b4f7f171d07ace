/*
 * A true return ends the listener; the dispatch test expects it to be removed then.
 */
package camera2impl

import android.hardware.camera2.TotalCaptureResult

/** Told of capture results until it returns true; handed in by its user. */
interface CaptureResultListener {
    fun onCaptureResult(result: TotalCaptureResult): Boolean
}
