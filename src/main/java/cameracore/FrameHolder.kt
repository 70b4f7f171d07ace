/*
 * Owns one Image; after close, its getters throw IllegalStateException, as the frame test checks.
 */
package cameracore

import android.media.Image

/** Holds one camera frame until it is closed. */
class FrameHolder(val image: Image) {
    fun close() {
        image.close()
    }
}
