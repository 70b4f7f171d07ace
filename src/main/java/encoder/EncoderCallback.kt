/*
 * Receives encoder output; in the tests a stopped CodecCallback forwards no format update.
 */
package encoder

import com.google.firebase.remoteconfig.c_2

/** Takes what an encoder produces; the encoder's user hands it in. */
interface EncoderCallback {
    fun onEncodedData(data: EncodedData)

    fun onOutputConfigUpdate(update: c_2)

    fun onEncodeError(code: Int, message: String?, cause: Throwable?)
}
