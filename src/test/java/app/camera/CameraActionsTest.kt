/*
 * Runs ActionRunnable kinds through act against camera, surface, Firebase, font and session
 * objects under Robolectric, then checks what changed. Callbacks record into got, and direct runs
 * tasks on the calling thread, so effects can be checked right after act.
 */
package app.camera

import android.graphics.*
import android.hardware.camera2.*
import android.media.ImageReader
import android.view.Surface
import camera2compat.*
import camera2impl.*
import cameracore.*
import cameraimpl.*
import com.google.android.gms.tasks.TaskCompletionSource
import fonts.FontCallback
import imagewriter.ImageWriterHolder
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.*
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import surfaceoutput.*

@RunWith(RobolectricTestRunner::class)
class CameraActionsTest {
    // Fresh for each test, since JUnit builds a new instance for each test method.
    private val got = ArrayList<Any?>()
    private val direct = Executor(Runnable::run)
    private val surface = Surface(SurfaceTexture(0))
    // Robolectric's shadowed CameraManager; cameras added through shadowOf show up in its id list.
    private val cameraManager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)!!

    // Runs kind 12 for output with the shared surface and returns the completer's future, whose
    // value the tests check.
    private fun surfaceArrives(output: OutputSurface, request: SurfaceTarget = SurfaceTarget()) =
        completerAndFuture().let { (completer, future) -> act(12, PendingSurfaceRequest(output, request, completer), surface); future }

    // Runs kind 27 with a lister over the shadowed CameraManager and returns the lister together
    // with the future.
    private fun listCameras() = CameraLister(CameraManagerCompat(cameraManager)).let { lister ->
        completerAndFuture().let { (completer, future) -> act(27, lister, completer); lister to future }
    }

    private fun output(state: OutputState) = OutputSurface(direct).also { it.state = state }

    @Test
    fun waitingOutputGetsTheSurfaceAndClosesWhenTheRequestIsDone() {
        val request = SurfaceTarget()
        val output = output(OutputState.WAITING_FOR_SURFACE)
        val future = surfaceArrives(output, request)
        assertEquals(OutputState.READY to surface, output.state to output.surface)
        // The future resolves to output.future itself, hence assertSame.
        assertSame(output.future, future.get())
        // Release can reach the output only through a listener that kind 12 provided, so CLOSED
        // afterwards shows that this listener was registered.
        request.release()
        assertEquals(OutputState.CLOSED, output.state)
        assertTrue(output.future.isDone)
    }

    @Test
    fun surfaceArrivalByOutputState() {
        // Idle, cancelled and closed outputs make the future resolve to null.
        for (state in listOf(OutputState.IDLE, OutputState.CANCELLED, OutputState.CLOSED)) {
            assertNull(surfaceArrives(output(state)).get())
        }
        // An already provided request counts as finished; a waiting output then gets null and is
        // closed instead.
        val finished = SurfaceTarget().also { it.provide(surface, direct) { Unit } }
        val output = output(OutputState.WAITING_FOR_SURFACE)
        assertNull(surfaceArrives(output, finished).get())
        assertEquals(OutputState.CLOSED, output.state)
        // A READY output with a listener but no listenerExecutor records nothing; once direct is
        // set, the new surface reaches the listener.
        val ready = output(OutputState.READY).also { it.listener = { s -> got += s } }
        surfaceArrives(ready)
        assertTrue(got.isEmpty())
        ready.listenerExecutor = direct
        surfaceArrives(ready)
        assertEquals(listOf(surface), got)
    }

    @Test
    fun firebasePluginTasksComplete() {
        val constants = mapOf<String, Any>("APP_LANGUAGE_CODE" to "en")
        val plugins = listOf(FlutterFirebaseAuthPlugin(constants), FirebaseRemoteConfigPlugin(constants), FlutterFirebaseFirestorePlugin(constants),
            FlutterFirebasePerformancePlugin(constants), FlutterFirebaseStoragePlugin(constants))
        // Kinds and plugins pair by position: 13 Auth, 15 Remote Config, 17 Firestore, 19
        // Performance, 20 Storage.
        for ((kind, plugin) in listOf(13, 15, 17, 19, 20).zip(plugins)) {
            // task.result throws while the task is incomplete, so a kind that never completes its
            // source fails the test here.
            got += TaskCompletionSource<Map<String, Any>>().also { act(kind, plugin, it) }.task.result
        }
        assertEquals(List(5) { constants }, got)
        val appName = TaskCompletionSource<String>()
        ActionRunnable(appName, "secondary").run()
        val sink = FlutterRecorder()
        act(16, sink, arrayListOf("welcome"))
        // Here the target is the Boolean and the payload is the Result; its value lands in
        // sink.got after the list.
        act(18, true, object : GeneratedAndroidFirebaseFirestore.Result<Boolean> {
            override fun success(result: Boolean) { sink.got += result }
        })
        assertEquals(listOf("secondary", listOf("welcome"), true), listOf(appName.task.result) + sink.got)
    }

    @Test
    fun fontIsDelivered() {
        act(21, object : FontCallback {
            override fun deliverTypeface(typeface: Typeface) { got += typeface }
        }, Typeface.DEFAULT_BOLD)
        assertEquals(listOf(Typeface.DEFAULT_BOLD), got)
    }

    @Test
    fun captureResultsReachListenersAndDoneOnesAreRemoved() {
        val dispatcher = CaptureResultDispatcher()
        val (done, notDone) = listOf(true, false).map {
            object : CaptureResultListener {
                override fun onCaptureResult(result: TotalCaptureResult) = it.also { got += result }
            }
        }
        dispatcher.listeners += listOf(done, notDone)
        val result = TotalCaptureResultBuilder.newBuilder().build()
        act(22, dispatcher, result)
        // Both listeners see the result, so every listener is called whatever it returns.
        assertEquals(listOf(result, result), got)
        // Only the listener that returned false stays registered.
        assertEquals(setOf(notDone), dispatcher.listeners)
    }

    @Test
    fun sessionErrorIsReported() {
        val config = SessionConfig(listOf("preview"))
        act(23, object : SessionErrorListener {
            override fun onError(config: SessionConfig, error: SessionError) { got += config to error }
        }, config)
        assertEquals(listOf(config to SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET), got)
    }

    @Test
    fun surfaceAndTextureAreReleased() {
        // Overriding release records the call, so the test sees that kind 24 made it.
        val texture = object : SurfaceTexture(0) {
            override fun release() { got += "texture" }
        }
        val released = Surface(texture)
        act(24, released, texture)
        assertFalse(released.isValid)
        assertEquals(listOf("texture"), got)
    }

    @Test
    fun inactiveUseCaseKeepsItsEntryOnlyWhileAttached() {
        val camera = CameraController()
        val infos = camera.attachState.attachInfoMap
        for (id in listOf("preview", "capture", "analysis")) infos[id] = UseCaseAttachInfo(attached = id != "analysis", active = true)
        // An attached use case keeps its entry but turns inactive; an unattached one loses its
        // entry.
        act(25, camera, "preview")
        act(25, camera, "analysis")
        assertEquals(listOf("preview", "capture"), infos.keys.toList())
        assertFalse(infos["preview"]!!.active)
        // Rebuilt to hold only capture, the one use case left both attached and active.
        assertEquals(SessionConfig(listOf("capture")), camera.sessionConfig)
    }

    @Test
    fun captureRequestIsQueued() {
        val handler = CaptureSessionHandler()
        val request = CaptureRequestData(1)
        act(26, handler, request)
        assertEquals(listOf(request), handler.pendingRequests)
    }

    @Test
    fun eachCameraIsListedInASetOfItsOwn() {
        for (id in listOf("0", "1")) shadowOf(cameraManager).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics())
        val (lister, future) = listCameras()
        // Each id gets its own set with no label; the lists are compared as sets, so listing order
        // does not matter.
        assertEquals(setOf(CameraIdSet(listOf("0"), null), CameraIdSet(listOf("1"), null)), lister.cameras!!.toSet())
        assertEquals(lister.cameras, future.get())
    }

    // Shadow that makes getCameraIdList throw, as a disabled camera service does.
    @Implements(CameraManager::class)
    class RefusingCameraManager {
        @Implementation
        fun getCameraIdList(): Array<String> = throw CameraAccessException(CameraAccessException.CAMERA_DISABLED)
    }

    @Test
    @Config(shadows = [RefusingCameraManager::class])
    fun cameraListingFailsWhenTheServiceRefuses() {
        val (lister, future) = listCameras()
        assertNull(lister.cameras)
        assertTrue(lister.error!!.cause is CameraAccessError)
        // get wraps the failure in ExecutionException, whose cause must be the very exception the
        // lister stored.
        assertSame(lister.error, assertThrows(ExecutionException::class.java) { future.get() }.cause)
    }

    @Test
    fun frameAndImageWriterAreClosed() {
        val reader = ImageReader.newInstance(1, 1, PixelFormat.RGBA_8888, 1)
        // Draws and posts one empty frame, so acquireNextImage has an image to return.
        reader.surface.run { unlockCanvasAndPost(lockCanvas(null)) }
        val image = reader.acquireNextImage()
        val holder = ImageWriterHolder(null)
        act(99, FrameHolder(image), holder)
        // Reading timestamp throws once the image is closed, which shows that kind 99 closed the
        // frame.
        assertThrows(IllegalStateException::class.java) { image.timestamp }
        assertFalse(holder.active.get())
    }
}
