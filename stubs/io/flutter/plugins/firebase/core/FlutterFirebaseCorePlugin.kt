// Stand-in for FlutterFire's core plugin (no Firebase here): an app's name is the name asked for.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseCorePlugin {
    companion object {
        fun m(source: TaskCompletionSource<String>, appName: String) = source.setResult(appName)
    }
}
