package app.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core.util.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id off the main thread, keeps it in [DeviceInfo.gaid] and tells the
 * listener on the main thread.
 */
class GaidFetcher(private val context: Context) {
    /**
     * Read only when the id arrives, so it may be set after start.
     */
    var listener: Listener? = null

    fun start() {
        Thread {
            try {
                val id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId()
                DeviceInfo.gaid = id
                // The id is stored before the listener is posted, so the listener can read
                // DeviceInfo.gaid.
                Handler(Looper.getMainLooper()).post { listener?.onGaidLoaded(id) }
            } catch (e: Exception) {
                // On failure, gaid keeps its old value and the listener is never called.
                Logger.warn(LOG, "advertising id: $e")
            }
        }.start()
    }

    interface Listener {
        fun onGaidLoaded(gaid: String?)
    }

    companion object {
        private val LOG = Logger.Tag("GaidFetcher")
    }
}
