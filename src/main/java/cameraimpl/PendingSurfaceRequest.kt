package cameraimpl

import androidx.concurrent.futures.k_2

import cameracore.SurfaceTarget

import surfaceoutput.OutputSurface

/** An [output] waiting for a surface for [request]; [completer] takes the outcome. */
class PendingSurfaceRequest(val output: OutputSurface, val request: SurfaceTarget, val completer: k_2)
