// Stand-in for FlutterFire's Performance plugin (no Firebase here): it answers with the constants it is given.
package io.flutter.plugins.firebase.performance

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebasePerformancePlugin(val constants: Map<String, Any>) {
    companion object {
        /**
         * Sets the result at once on the calling thread; FlutterFire's plugin builds its constants
         * per Firebase app.
         */
        fun f(plugin: FlutterFirebasePerformancePlugin, source: TaskCompletionSource<Map<String, Any>>) = source.setResult(plugin.constants)
    }
}
