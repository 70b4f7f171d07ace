package encoder

/** An input buffer that the codec handed out and that waits to be filled. */
class PendingBuffer(val index: Int)
