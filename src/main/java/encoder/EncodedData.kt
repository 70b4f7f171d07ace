package encoder

import java.nio.ByteBuffer

/** One encoded sample and its presentation time. */
class EncodedData(val buffer: ByteBuffer, val presentationTimeUs: Long)
