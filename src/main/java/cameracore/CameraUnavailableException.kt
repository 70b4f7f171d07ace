package cameracore

/** The cameras could not be reached. */
class CameraUnavailableException(cause: Throwable) : Exception(cause)
