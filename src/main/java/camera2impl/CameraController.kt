/*
 * sessionConfig is only a snapshot, so call updateSessionConfig after changing attachState; its
 * ids keep the map's insertion order.
 */
package camera2impl

import cameraimpl.SessionConfig
import cameraimpl.UseCaseAttachState

/** A camera's use cases and the session config that runs them. */
class CameraController {
    val attachState = UseCaseAttachState()
    var sessionConfig = SessionConfig(emptyList())

    /** Rebuilds [sessionConfig] from the use cases that are both attached and active. */
    fun updateSessionConfig() {
        sessionConfig = SessionConfig(attachState.attachInfoMap.filterValues { it.attached && it.active }.keys.toList())
    }
}
