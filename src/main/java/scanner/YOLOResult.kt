/*
 * Carries one analysis outcome to Flutter as nested maps and lists, flattening each box.
 */
package scanner

import android.graphics.RectF

/** What one analysis found, and the time it took. */
class YOLOResult(
    val detections: List<Detection>,
    val speedMs: Double,
) {
    /** One detected object, with its box in image pixels. */
    class Detection(val className: String, val confidence: Double, val box: RectF)

    /** The result in the values that Flutter's codec carries. */
    fun toMap(): Map<String, Any> = mapOf("detections" to detections.map {
        /**
         * Box order is left, top, right, bottom: RectF(1f, 2f, 3f, 4f) becomes [1.0, 2.0, 3.0,
         * 4.0] as floats.
         */
        mapOf("className" to it.className, "confidence" to it.confidence, "box" to listOf(it.box.left, it.box.top, it.box.right, it.box.bottom))
    }, "speedMs" to speedMs)
}
