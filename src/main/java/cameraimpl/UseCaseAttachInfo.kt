package cameraimpl

/** Whether a use case is attached to the camera, and whether it is active. */
class UseCaseAttachInfo(var attached: Boolean, var active: Boolean)
