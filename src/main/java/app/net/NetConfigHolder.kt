package app.net

import app.sdk.net.NetConfig

/**
 * The config must be assigned inside this module before the first read, or lateinit throws.
 */
object NetConfigHolder {
    @JvmStatic
    lateinit var netConfig: NetConfig
        internal set
}
