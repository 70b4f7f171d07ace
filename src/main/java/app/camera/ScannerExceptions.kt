package app.camera

/** The scanner was started while it was already running. */
class Obstacle : Exception()

/** The camera could not be opened. */
class CameraException : Exception()

/** The device has no camera. */
class NoCameraException : Exception()
