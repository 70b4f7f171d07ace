package cameracore

/** The ids of cameras that work as one, with a [label] to show, if any. */
data class CameraIdSet(val cameraIds: List<String>, val label: String?)
