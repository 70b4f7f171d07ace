/*
 * Callers need to catch only CameraAccessError, whose cause keeps the original
 * CameraAccessException; other exceptions pass through unwrapped.
 */
package camera2compat

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager

/** Wraps Android's [CameraManager]; access failures become [CameraAccessError]. */
class CameraManagerCompat(val cameraManager: CameraManager) {
    fun getCameraIdList(): Array<String> = try {
        cameraManager.cameraIdList
    } catch (e: CameraAccessException) {
        throw CameraAccessError(e)
    }
}
