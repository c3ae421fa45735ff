package app.core.pay.util

import android.content.Context
import app.core.util.Prefs

object CacheCleaner {
    @JvmStatic
    fun clear(context: Context) {
        // Removes every key in the SDK's preferences file; apply writes it in the background.
        Prefs.of(context).edit().clear().apply()
    }
}
