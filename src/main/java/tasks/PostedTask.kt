/*
 * Runs a delivery chosen by kind: 8 hands a surface to an output's listener, 26 sends an event
 * error, 28 answers the barcode result, and 29 answers with a YOLOResult map. Other kinds do
 * nothing, and a target of the wrong type throws ClassCastException.
 */
package tasks

import android.view.Surface

import app.camera.BarcodeHandler
import app.camera.EventPublisher

import io.flutter.plugin.common.MethodChannel

import scanner.YOLOResult

import surfaceoutput.OutputSurface

/** Runs one of several posted tasks, selected by [kind], on [target] with [payload]. */
class PostedTask(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            8 -> {
                (target as OutputSurface).listener?.invoke(payload as Surface)
            }

            26 -> {
                (target as EventPublisher).publishError(payload as String)
            }

            28 -> {
                val barcodeHandler = target as BarcodeHandler
                barcodeHandler.pendingResult?.success(mapOf("name" to "barcode", "data" to payload))
                // Clearing it means a later kind 28 finds null and sends nothing.
                barcodeHandler.pendingResult = null
            }

            29 -> {
                (target as MethodChannel.Result).success((payload as YOLOResult).toMap())
            }
        }
    }
}
