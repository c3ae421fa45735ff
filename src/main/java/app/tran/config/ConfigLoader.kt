package app.tran.config

import android.content.Context
import app.config.request.ConfigRequest
import app.net.NetConfigHolder
import app.net.ResultListener
import com.sfhw.yapsdk.yap.model.TranOdr
import com.sfhw.yapsdk.yap.network.response.ConfigResponse

/**
 * Loads an order's config from the payment server and keeps each one of status 1 by order id.
 */
class ConfigLoader private constructor(private val context: Context) {
    /**
     * Only status-1 answers are kept, so a failed load is tried again on the next call.
     */
    private val configs = HashMap<String, ConfigResponse>()

    fun load(tranOdr: TranOdr, listener: ResultListener<ConfigResponse>) {
        val odrId = tranOdr.getmOdrId()
        val kept = configs[odrId]
        if (kept != null) {
            // A kept config is handed back at once, on the caller's thread, and no request is
            // sent.
            listener.onResult(kept)
            return
        }
        ConfigRequest.create(context, tranOdr, NetConfigHolder.netConfig.newPrivacy, object : ResultListener<ConfigResponse> {
            override fun onResult(response: ConfigResponse?) {
                if (response != null && response.status == 1) {
                    configs[odrId] = response
                }
                listener.onResult(response)
            }
        }).send()
    }

    /**
     * Forgets every kept config; tests call it so each one starts with none.
     */
    fun reset() {
        configs.clear()
    }

    companion object {
        private var instance: ConfigLoader? = null

        @JvmStatic
        @Synchronized
        fun get(context: Context?): ConfigLoader? {
            if (context == null) {
                return null
            }
            // The first application context is kept for the whole process; later contexts are
            // ignored.
            return instance ?: ConfigLoader(context.applicationContext).also { instance = it }
        }
    }
}
