package app.core.util

import android.util.Log

object Logger {
    /**
     * The name is passed unchanged to logcat as the tag.
     */
    class Tag(val name: String)

    @JvmStatic
    fun debug(tag: Tag, msg: String) {
        Log.d(tag.name, msg)
    }

    @JvmStatic
    fun info(tag: Tag, msg: String) {
        Log.i(tag.name, msg)
    }

    @JvmStatic
    fun warn(tag: Tag, msg: String) {
        Log.w(tag.name, msg)
    }

    @JvmStatic
    fun error(tag: Tag, msg: String) {
        Log.e(tag.name, msg)
    }
}
