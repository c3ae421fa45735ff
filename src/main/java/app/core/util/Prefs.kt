package app.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences file.
 */
object Prefs {
    /**
     * SessionTrackerTest reads this file by name, so both must change together.
     */
    const val FILE = "app_sp_file"

    /**
     * MODE_PRIVATE: only this app can read the file.
     */
    internal fun of(context: Context): SharedPreferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(context: Context, key: String, default: String?): String? = of(context).getString(key, default)

    @JvmStatic
    fun put(context: Context, key: String, value: String) {
        of(context).edit().putString(key, value).apply()
    }
}
