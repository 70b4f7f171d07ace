// Stand-in for FlutterFire's Remote Config plugin (no Firebase here): it answers with the constants it is given.
package io.flutter.plugins.firebase.firebaseremoteconfig

import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugin.common.EventChannel

class FirebaseRemoteConfigPlugin(val constants: Map<String, Any>) {
    companion object {
        fun h(plugin: FirebaseRemoteConfigPlugin, source: TaskCompletionSource<Map<String, Any>>) = source.setResult(plugin.constants)
    }
}

class `FirebaseRemoteConfigPlugin$onListen$1` {
    companion object {
        fun a(events: EventChannel.EventSink, updatedKeys: ArrayList<String>) = events.success(updatedKeys)
    }
}
