// Stand-in for FlutterFire's Auth plugin (no Firebase here): it answers with the constants it is given.
package io.flutter.plugins.firebase.auth

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAuthPlugin(val constants: Map<String, Any>) {
    companion object {
        fun M(plugin: FlutterFirebaseAuthPlugin, source: TaskCompletionSource<Map<String, Any>>) = source.setResult(plugin.constants)
    }
}
