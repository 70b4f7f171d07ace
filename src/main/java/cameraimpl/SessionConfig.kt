package cameraimpl

/** The ids of the use cases that a capture session runs. */
data class SessionConfig(val useCaseIds: List<String>)
