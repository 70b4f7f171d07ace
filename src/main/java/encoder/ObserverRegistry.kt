/*
 * Keyed by observer in a HashMap, so registering the same observer again replaces its executor.
 */
package encoder

import cameraimpl.StateObserver

import java.util.concurrent.Executor

/** The observers of a state, each with the executor it is told on. */
class ObserverRegistry {
    val observers = HashMap<StateObserver, Executor>()
}
