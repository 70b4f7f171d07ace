// Stand-in for the shrunk completer class of the app's build; it hands on to concurrent-futures.
package androidx.concurrent.futures

/** Completes [future] once: [b] with a value, [d] with a failure. */
class k_2(val future: ResolvableFuture<Any?> = ResolvableFuture.create()) {
    fun b(value: Any?) = future.set(value)

    fun d(error: Throwable) = future.setException(error)
}
