/*
 * Callback only; the font test expects the given Typeface to be delivered exactly once.
 */
package fonts

import android.graphics.Typeface

/** Takes a font once it is loaded; handed in by the font's requester. */
interface FontCallback {
    fun deliverTypeface(typeface: Typeface)
}
