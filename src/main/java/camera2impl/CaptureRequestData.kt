package camera2impl

/** A capture request, made from one of the camera's request templates. */
class CaptureRequestData(val templateType: Int)
