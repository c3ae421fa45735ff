package app.net

/**
 * What one call to the payment server needs: where it goes, who makes it, what it sends and who
 * hears the answer.
 */
class RequestBuilder<T> {
    var baseUrl: String? = null
    var path: String? = null
    var userId: String? = null
    var listener: ResultListener<T>? = null
    /**
     * Sent form-encoded in the map's iteration order.
     */
    var params: Map<String, String> = emptyMap()
}
