/*
 * active starts true; the frame test expects closing a frame to clear it, even when writer is
 * null.
 */
package imagewriter

import android.media.ImageWriter

import java.util.concurrent.atomic.AtomicBoolean

/** An image writer, if one is open, and whether it is still in use. */
class ImageWriterHolder(var writer: ImageWriter?) {
    val active = AtomicBoolean(true)
}
