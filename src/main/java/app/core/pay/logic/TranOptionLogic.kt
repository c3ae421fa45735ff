package app.core.pay.logic

import android.app.Activity
import app.core.TranCore
import app.core.TranOptionCallback
import app.core.pay.ITranType
import app.core.util.Logger
import app.net.ResultListener
import app.tran.TranSdk
import app.tran.config.ConfigLoader
import com.google.gson.Gson
import com.sfhw.yapsdk.yap.model.TranOdr
import com.sfhw.yapsdk.yap.network.response.ConfigResponse

/**
 * Loads the order's config and hands it, or the failure, to the callback.
 */
class TranOptionLogic(private val tranOdr: TranOdr, private val callback: TranOptionCallback) {
    fun start(activity: Activity?, debug: Boolean) {
        // With no activity, the application context is used; if there is none, no callback is ever
        // made.
        ConfigLoader.get(activity ?: TranSdk.getContext())?.load(tranOdr, object : ResultListener<ConfigResponse> {
            override fun onResult(response: ConfigResponse?) {
                if (debug) {
                    Logger.debug(TranCore.LOG, "config: " + Gson().toJson(response))
                }
                // Only status 1 counts as a config; null means the request or its parse failed.
                if (response != null && response.status == 1) {
                    callback.onConfig(response)
                } else {
                    callback.onError("Failed to get the pay config")
                }
            }
        })
    }

    companion object {
        /**
         * Modules are searched in the order given to init; the first with the name wins, otherwise
         * null.
         */
        @JvmStatic
        fun findTranType(name: String?): ITranType? =
            TranSdk.getModules().firstNotNullOfOrNull { it.types[name] }
    }
}
