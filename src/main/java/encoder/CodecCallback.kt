/*
 * Volatile, so a stop set from another thread is seen without locking.
 */
package encoder

/** The codec's callback for [encoder]; once [stopped], it forwards nothing. */
class CodecCallback(val encoder: Encoder) {
    @Volatile
    var stopped = false
}
