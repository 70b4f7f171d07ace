/*
 * Pairs a provided surface with the listener to call on release; isFinished turns true at provide,
 * and a second provide replaces the first.
 */
package cameracore

import android.view.Surface

import java.util.concurrent.Executor

/** A request for a surface, served once. */
class SurfaceTarget {
    private var served: Triple<Surface, Executor, (Any?) -> Any>? = null

    fun isFinished() = served != null

    fun provide(surface: Surface, executor: Executor, listener: (Any?) -> Any) {
        served = Triple(surface, executor, listener)
    }

    /** Tells the provider, on its executor, that the surface is no longer used. */
    fun release() {
        // Does nothing before provide; each further call runs the listener again.
        served?.let { (surface, executor, listener) -> executor.execute { listener(surface) } }
    }
}
