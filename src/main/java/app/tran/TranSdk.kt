package app.tran

import android.app.Application
import android.content.Context
import app.core.SessionTracker
import app.core.pay.TranModule
import app.net.NetConfigHolder
import app.sdk.net.NetConfig

/**
 * The SDK's start: the host app calls [init] once before any transaction.
 */
object TranSdk {
    private var context: Context? = null
    private var modules: List<TranModule> = emptyList()

    @JvmStatic
    fun init(application: Application, channelId: String, netConfig: NetConfig, vararg modules: TranModule) {
        // The Application is kept rather than an activity, so holding it for the whole process
        // keeps no screen.
        context = application
        NetConfigHolder.netConfig = netConfig
        // Replaces any earlier modules; with none, findTranType finds nothing.
        this.modules = modules.toList()
        application.registerActivityLifecycleCallbacks(SessionTracker(channelId))
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun getModules(): List<TranModule> = modules
}
