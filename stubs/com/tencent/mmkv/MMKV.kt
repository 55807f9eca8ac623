// Stand-in for MMKV (com.tencent.mmkv): its served AAR holds only Android-native
// libraries, which cannot load on the JVM, so this only prepares the root directory.
package com.tencent.mmkv

import android.content.Context
import java.io.File

/** Stand-in for MMKV's entry point. */
class MMKV {
    companion object {
        /** Makes the MMKV root directory under [Context.getFilesDir] and returns its path. */
        @JvmStatic
        fun initialize(context: Context): String {
            // Unlike MMKV, this loads no native library; it only makes the directory.
            val root = File(context.filesDir, "mmkv")
            root.mkdirs()
            return root.absolutePath
        }
    }
}
