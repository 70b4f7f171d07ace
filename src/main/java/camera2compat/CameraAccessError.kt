package camera2compat

/** The camera service refused access. */
class CameraAccessError(cause: Throwable) : Exception(cause)
