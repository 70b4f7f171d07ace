/*
 * Callback only; the session-error test expects SESSION_ERROR_SURFACE_NEEDS_RESET along with the
 * config handed in.
 */
package cameraimpl

/** Told of a session's errors; handed in by the session's user. */
interface SessionErrorListener {
    fun onError(config: SessionConfig, error: SessionError)
}
