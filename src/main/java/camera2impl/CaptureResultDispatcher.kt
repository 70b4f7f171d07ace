/*
 * Listeners sit in a HashSet, so each is held once and in no set order.
 */
package camera2impl

/** Hands each capture result to its listeners. */
class CaptureResultDispatcher {
    val listeners = HashSet<CaptureResultListener>()
}
