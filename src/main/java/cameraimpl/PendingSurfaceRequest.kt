package cameraimpl

import androidx.concurrent.futures.CallbackToFutureAdapter

import cameracore.SurfaceTarget

import surfaceoutput.OutputSurface

/** An [output] waiting for a surface for [request]; [completer] takes the outcome. */
class PendingSurfaceRequest(val output: OutputSurface, val request: SurfaceTarget, val completer: CallbackToFutureAdapter.Completer<Any?>)
