// Stand-in for FlutterFire's Firestore plugin (no Firebase here): it answers with the constants it is given.
package io.flutter.plugins.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseFirestorePlugin(val constants: Map<String, Any>) {
    companion object {
        fun G(plugin: FlutterFirebaseFirestorePlugin, source: TaskCompletionSource<Map<String, Any>>) = source.setResult(plugin.constants)

        fun P(value: Boolean, result: GeneratedAndroidFirebaseFirestore.Result<Boolean>) = result.success(value)
    }
}

class GeneratedAndroidFirebaseFirestore {
    interface Result<T> {
        fun success(result: T)
    }
}
