package encoder

/** The frame rates an encoder is set up with; time lapse is active while they differ. */
data class EncoderConfig(val frameRate: Int, val captureFrameRate: Int)
