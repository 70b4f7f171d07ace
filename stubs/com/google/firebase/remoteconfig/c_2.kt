// Stand-in for a shrunk class of the app's build holding a value of several kinds; kind 7: an encoder output config.
package com.google.firebase.remoteconfig

import android.media.MediaFormat

class c_2(val value: Any?, val kind: Int) {
    val mediaFormat: MediaFormat
        get() = value as MediaFormat
}
