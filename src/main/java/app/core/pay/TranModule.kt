package app.core.pay

/**
 * A group of tran types that the host app hands to TranSdk.init.
 */
open class TranModule(val name: String) {
    /**
     * Keyed by tran type name; the host app fills it before init.
     */
    @JvmField
    val types: MutableMap<String, ITranType> = HashMap()
}
