package app.core.pay

/**
 * Kept by name in a TranModule's types map.
 */
interface ITranType {
    fun isSupported(): Boolean
}
