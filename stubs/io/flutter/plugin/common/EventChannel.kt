// Stand-in for Flutter's engine, which hands a StreamHandler the sink of an event stream.
package io.flutter.plugin.common

class EventChannel {
    /**
     * Flutter's EventSink also has endOfStream; this stub lacks it.
     */
    interface EventSink {
        fun success(event: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }
}
