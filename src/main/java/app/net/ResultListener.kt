package app.net

/**
 * Hears a request's answer on the main thread; [response] is null when the call or its parse
 * failed. Implement it as an object expression: its type argument is the type the answer's data
 * is parsed into.
 */
interface ResultListener<T> {
    /**
     * This is not a fun interface, so a Kotlin lambda cannot be passed for it.
     */
    fun onResult(response: T?)
}
