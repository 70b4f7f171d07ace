package cameraimpl

/** Why a session's config can't be used as it is. */
enum class SessionError { SESSION_ERROR_SURFACE_NEEDS_RESET }
