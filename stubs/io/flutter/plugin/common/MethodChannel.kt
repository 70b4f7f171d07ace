// Stand-in for Flutter's engine, which hands the plugin a MethodChannel.Result for each call.
package io.flutter.plugin.common

class MethodChannel {
    /**
     * Unlike Flutter's MethodChannel.Result, this stub has no notImplemented method.
     */
    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
