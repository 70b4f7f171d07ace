/*
 * Callback only; observers are registered and removed through ObserverRegistry's map.
 */
package cameraimpl

import observable.ObservedValue

/** Told each new value of a state that it observes; handed in by its user. */
interface StateObserver {
    fun onUpdate(value: ObservedValue)
}
