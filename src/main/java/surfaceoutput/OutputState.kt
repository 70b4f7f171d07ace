package surfaceoutput

/** Where an output stands on its way to a surface. */
enum class OutputState { IDLE, WAITING_FOR_SURFACE, CANCELLED, READY, CLOSED }
