/*
 * Stores a listing's outcome; each onCamerasListed call overwrites both fields, so a later call
 * that reports only an error also clears an earlier list.
 */
package cameracore

import camera2compat.CameraManagerCompat

/** Keeps the last camera list, or the error that stopped it. */
class CameraLister(val cameraManager: CameraManagerCompat) {
    var cameras: List<CameraIdSet>? = null
    var error: CameraUnavailableException? = null

    fun onCamerasListed(cameras: List<CameraIdSet>?, error: CameraUnavailableException?) {
        this.cameras = cameras
        this.error = error
    }
}
