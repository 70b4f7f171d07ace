/*
 * Runs one deferred action picked by the integer kind, casting target and payload to the types
 * that branch expects, so a mismatched kind and argument fails with ClassCastException only when
 * run. The branches report scanner errors to a Flutter method result, keep encoder bookkeeping,
 * forward codec events, settle pending surface requests, fan out capture results, list cameras and
 * release surfaces or image writers. Instances are built by callers such as EventForwarder and
 * ResultCallback and posted to a Handler or executor. Kind 9 creates a kind 10 instance itself to
 * move delivery onto the encoder's callback executor.
 */
package app.camera

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

import androidx.concurrent.futures.CallbackToFutureAdapter

import camera2compat.CameraAccessError
import camera2compat.CameraManagerCompat

import camera2impl.CameraController
import camera2impl.CaptureRequestData
import camera2impl.CaptureResultDispatcher
import camera2impl.CaptureResultListener
import camera2impl.CaptureSessionHandler

import cameracore.CameraIdSet
import cameracore.CameraLister
import cameracore.CameraUnavailableException
import cameracore.FrameHolder
import cameracore.SurfaceTarget

import cameraimpl.PendingSurfaceRequest
import cameraimpl.SessionConfig
import cameraimpl.SessionError
import cameraimpl.SessionErrorListener
import cameraimpl.StateObserver
import cameraimpl.UseCaseAttachInfo

import com.google.android.gms.tasks.TaskCompletionSource

import encoder.CodecCallback
import encoder.EncodedData
import encoder.Encoder
import encoder.EncoderCallback
import encoder.EncoderConfig
import encoder.ObserverRegistry
import encoder.PendingBuffer

import executor.SerialExecutor

import fonts.FontCallback

import imagewriter.ImageWriterHolder

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.`FirebaseRemoteConfigPlugin$onListen$1`
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin

import listeners.ResultListener

import observable.ObservedValue

import surfaceoutput.OutputState
import surfaceoutput.OutputSurface

import tasks.PostedTask

import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several deferred actions, selected by [kind], on [target] with [payload]. */
class ActionRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Builds a kind 14 action, with the completion source as target and the name as payload,
     * matching the casts in that branch.
     */
    constructor(completion: TaskCompletionSource<*>, name: String) : this(14, completion, name)

    /**
     * The casts to generic types such as TaskCompletionSource<Map<String, Any>> or
     * ArrayList<String> check only the raw class, so wrong type arguments surface later, at the
     * point of use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // The pending result is cleared even when it was already null, so one stored result
            // gets at most this single error reply.
            0 -> {
                val barcodeHandler = target as BarcodeHandler
                val pending = barcodeHandler.pendingResult
                pending?.error("MOBILE_SCANNER_BARCODE_ERROR", payload as String, null)
                barcodeHandler.pendingResult = null
            }

            // Here the exception is the target and the result is the payload. For example, a
            // NoCameraException replies MOBILE_SCANNER_NO_CAMERA_ERROR, and any exception type not
            // listed gets MOBILE_SCANNER_GENERIC_ERROR.
            1 -> {
                val value = target as Exception
                val result = payload as MethodChannel.Result
                if (value is Obstacle) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null)
                } else if (value is CameraException) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null)
                } else if (value is NoCameraException) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null)
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
                }
            }

            2 -> {
                (target as Encoder).pendingBuffers.remove(payload as PendingBuffer)
            }

            // Adds a second hop: the callback is wrapped in a kind 1 DeferredRunnable and queued
            // on the serial executor rather than run here.
            3 -> {
                val callback = payload as CodecCallback
                val task = DeferredRunnable(callback, 1)
                (target as SerialExecutor).execute(task)
            }

            4 -> {
                (target as Encoder).pendingCompleters.remove(payload as CallbackToFutureAdapter.Completer<*>)
            }

            // Only the entry's key is used as the observer; the entry's value is ignored.
            5 -> {
                ((target as Map.Entry<*, *>).key as StateObserver).onUpdate(payload as ObservedValue)
            }

            6 -> {
                val observers = (target as ObserverRegistry).observers
                val observer = payload as StateObserver
                observers.remove(observer)
            }

            7 -> {
                (target as StateObserver).onUpdate(payload as ObservedValue)
            }

            // A codec error is handled only while the encoder is started, paused, stopping or
            // pending; in CONFIGURED, ERROR or RELEASED it is dropped.
            8 -> {
                val encoder = (target as CodecCallback).encoder
                when (encoder.state) {
                    Encoder.State.CONFIGURED, Encoder.State.ERROR, Encoder.State.RELEASED -> {
                    }

                    Encoder.State.STARTED, Encoder.State.PAUSED, Encoder.State.STOPPING, Encoder.State.PENDING_START,
                    Encoder.State.PENDING_START_PAUSED, Encoder.State.PENDING_RELEASE -> {
                        val error = payload as MediaCodec.CodecException
                        encoder.handleError(1, error.message, error)
                    }
                }
            }

            // A new output format is forwarded only if the codec callback is not stopped and the
            // encoder is in one of the active states.
            9 -> {
                val codec = target as CodecCallback
                val format = payload as MediaFormat
                if (!codec.stopped) {
                    when (codec.encoder.state) {
                        Encoder.State.CONFIGURED, Encoder.State.ERROR, Encoder.State.RELEASED -> {
                        }

                        Encoder.State.STARTED, Encoder.State.PAUSED, Encoder.State.STOPPING, Encoder.State.PENDING_START,
                        Encoder.State.PENDING_START_PAUSED, Encoder.State.PENDING_RELEASE -> {
                            val encoder = codec.encoder
                            // When time-lapse is on, the format is tagged before forwarding, e.g.
                            // a captureFrameRate of 5 sets time-lapse-fps to 5 with
                            // time-lapse-enable 1.
                            if (encoder.hasTimeLapse && encoder.isTimeLapseActive()) {
                                format.setInteger("time-lapse-enable", 1)
                                format.setInteger("time-lapse-fps", (codec.encoder.config as EncoderConfig).captureFrameRate)
                            }
                            // Read the callback and its executor together under the encoder's lock
                            val (encoderCallback, callbackExecutor) = synchronized(codec.encoder.lock) {
                                val current = codec.encoder
                                current.callback to current.callbackExecutor
                            }
                            // Delivery runs as a kind 10 action on the callback executor; if that
                            // executor rejects it, the format update is not delivered.
                            try {
                                callbackExecutor.execute(ActionRunnable(10, encoderCallback, format))
                            } catch (e: RejectedExecutionException) {
                            }
                        }
                    }
                }
            }

            // The format goes through c_2 with the argument 7 before reaching the callback.
            10 -> {
                val update = com.google.firebase.remoteconfig.c_2(payload as MediaFormat, 7)
                (target as EncoderCallback).onOutputConfigUpdate(update)
            }

            11 -> {
                val data = payload as EncodedData
                (target as EncoderCallback).onEncodedData(data)
            }

            12 -> {
                val pending = target as PendingSurfaceRequest
                val surface = payload as Surface
                val output = pending.output as OutputSurface
                // IDLE, CANCELLED and CLOSED complete with null, WAITING_FOR_SURFACE provides the
                // surface, and READY passes it to the listener.
                val completer = pending.completer
                // IDLE skips every check and falls through to complete with null.
                if (output.state != OutputState.IDLE) {
                    if (output.state == OutputState.WAITING_FOR_SURFACE) {
                        val request = pending.request as SurfaceTarget
                        // A request that has already finished gets no surface; the output is
                        // closed and the completer receives null.
                        if (request.isFinished()) {
                            completer.set(null)
                            output.close()
                            return
                        }
                        // The surface is stored and handed to the request, with a kind 2
                        // ResultListener, before the state becomes READY and the output's future
                        // completes the completer.
                        output.surface = surface
                        val listener = ResultListener(output, 2)
                        request.provide(surface, output.executor, listener)
                        output.state = OutputState.READY
                        completer.set(output.future)
                        return
                    }
                    if (output.state != OutputState.CANCELLED) {
                        if (output.state == OutputState.READY) {
                            // In READY the new surface goes to the listener as a PostedTask kind
                            // 8, only when both listener and listener executor are set.
                            if (output.listener != null) {
                                val listenerExecutor = output.listenerExecutor
                                listenerExecutor?.execute(PostedTask(8, output, surface))
                            }
                            return
                        }
                        // Only CANCELLED and CLOSED reach the null completion below; any state not
                        // covered here throws.
                        if (output.state != OutputState.CLOSED) {
                            throw IllegalStateException("State " + output.state + " is not handled")
                        }
                    }
                }
                completer.set(null)
            }

            13 -> {
                FlutterFirebaseAuthPlugin.M(target as FlutterFirebaseAuthPlugin, payload as TaskCompletionSource<Map<String, Any>>)
            }

            // The branch built by the secondary constructor.
            14 -> {
                FlutterFirebaseCorePlugin.m(target as TaskCompletionSource<String>, payload as String)
            }

            15 -> {
                FirebaseRemoteConfigPlugin.h(target as FirebaseRemoteConfigPlugin, payload as TaskCompletionSource<Map<String, Any>>)
            }

            // The payload list of keys is passed together with the event sink.
            16 -> {
                val keys = payload as ArrayList<String>
                `FirebaseRemoteConfigPlugin$onListen$1`.a(target as EventChannel.EventSink, keys)
            }

            17 -> {
                FlutterFirebaseFirestorePlugin.G(target as FlutterFirebaseFirestorePlugin, payload as TaskCompletionSource<Map<String, Any>>)
            }

            18 -> {
                FlutterFirebaseFirestorePlugin.P(target as Boolean, payload as GeneratedAndroidFirebaseFirestore.Result<Boolean>)
            }

            19 -> {
                FlutterFirebasePerformancePlugin.f(target as FlutterFirebasePerformancePlugin, payload as TaskCompletionSource<Map<String, Any>>)
            }

            20 -> {
                FlutterFirebaseStoragePlugin.u(target as FlutterFirebaseStoragePlugin, payload as TaskCompletionSource<Map<String, Any>>)
            }

            21 -> {
                (target as FontCallback).deliverTypeface(payload as Typeface)
            }

            // Sends one capture result to every registered listener.
            22 -> {
                val dispatcher = target as CaptureResultDispatcher
                val finished = HashSet<CaptureResultListener>()
                val listeners = dispatcher.listeners as HashSet<CaptureResultListener>
                for (listener in listeners) {
                    // A listener returning true is done and gets removed
                    if (listener.onCaptureResult(payload as TotalCaptureResult)) {
                        finished.add(listener)
                    }
                }
                // Finished listeners are removed only after the loop, because removing from the
                // HashSet while iterating it would throw ConcurrentModificationException.
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished)
                }
            }

            // Reports the given session config with the surface-needs-reset error.
            23 -> {
                val error = SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                (target as SessionErrorListener).onError(payload as SessionConfig, error)
            }

            // The Surface is released before the SurfaceTexture it was created on.
            24 -> {
                (target as Surface).release()
                (payload as SurfaceTexture).release()
            }

            // Deactivates a use case: its entry is dropped only if it is also detached, and the
            // session config is recomputed in every case, even when the id is absent.
            25 -> {
                val camera = target as CameraController
                val attachInfoMap = camera.attachState.attachInfoMap as LinkedHashMap<String, UseCaseAttachInfo>
                val useCaseId = payload as String
                if (attachInfoMap.containsKey(useCaseId)) {
                    val info = attachInfoMap[useCaseId]!!
                    info.active = false
                    if (!info.attached) {
                        attachInfoMap.remove(useCaseId)
                    }
                }
                camera.updateSessionConfig()
            }

            26 -> {
                (target as CaptureSessionHandler).submit(payload as CaptureRequestData)
            }

            // Each camera id becomes its own single-id set, e.g. ids "0" and "1" give two sets of
            // one id each.
            27 -> {
                val lister = target as CameraLister
                val completer = payload as CallbackToFutureAdapter.Completer<Any?>
                try {
                    val ids = (lister.cameraManager as CameraManagerCompat).getCameraIdList()
                    val cameras = ArrayList<CameraIdSet>(ids.size)
                    for (id in ids) {
                        val idList = arrayListOf(id)
                        cameras.add(CameraIdSet(idList, null))
                    }
                    // The lister is told the outcome before the completer in both paths; on
                    // CameraAccessError it gets a null list and a CameraUnavailableException.
                    lister.onCamerasListed(cameras, null)
                    completer.set(cameras)
                } catch (e: CameraAccessError) {
                    val error = CameraUnavailableException(e)
                    lister.onCamerasListed(null, error)
                    completer.setException(error)
                }
            }

            else -> {
                (target as FrameHolder).close()
                // Any kind not matched above lands here; after the frame holder is closed, the
                // active flag is cleared before the writer, if present, is closed.
                val holder = payload as ImageWriterHolder
                (holder.active as AtomicBoolean).set(false)
                val writer = holder.writer as ImageWriter?
                writer?.close()
            }
        }
    }
}
