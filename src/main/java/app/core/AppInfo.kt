package app.core

/**
 * Holds a single process-wide nullable string, shared through the companion object.
 */
class AppInfo {
    companion object {
        @JvmField
        var cachedValue: String? = null
    }
}
