package app.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.ParameterizedType
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Posts the builder's params form-encoded to its url and hands the parsed answer to its listener.
 * The server answers `{"code": n, "data": {...}}`.
 */
open class BaseRequest(protected val context: Context, private val builder: RequestBuilder<*>?, private val api: String?) {
    /**
     * Set only by parseResponse; it stays 0 until an answer has parsed.
     */
    var resultCode = 0

    /**
     * Sets [resultCode] from the answer's code and parses its data into the type argument of the
     * builder's listener.
     */
    open fun parseResponse(body: String?): Any? {
        // A body that is not a JSON object with a numeric code throws here; send turns that into a
        // null result.
        val json = JsonParser.parseString(body).asJsonObject
        resultCode = json.get("code").asInt
        // Only the listener class's own interfaces are read, so it must name ResultListener<X>
        // directly; otherwise this gives null.
        val type = builder?.listener?.javaClass?.genericInterfaces
            ?.filterIsInstance<ParameterizedType>()
            ?.firstOrNull { it.rawType == ResultListener::class.java }
            ?.actualTypeArguments?.get(0) ?: return null
        return Gson().fromJson(json.get("data"), type)
    }

    fun send() {
        val builder = builder ?: return
        // The network work runs on a new thread; the listener is only called on the main thread,
        // with null on any failure.
        Thread {
            val response = try {
                parseResponse(post(builder))
            } catch (e: Exception) {
                Logger.warn(LOG, "$api failed: $e")
                null
            }
            @Suppress("UNCHECKED_CAST")
            val listener = builder.listener as ResultListener<Any>?
            if (listener != null) {
                Handler(Looper.getMainLooper()).post { listener.onResult(response) }
            }
        }.start()
    }

    private fun post(builder: RequestBuilder<*>): String {
        val connection = URL(builder.baseUrl + builder.path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The user id goes as a request header, not in the form.
        builder.userId?.let { connection.setRequestProperty("uid", it) }
        val form = builder.params.entries.joinToString("&") {
            // For example, {"a b": "x&y"} is sent as a+b=x%26y.
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        connection.outputStream.use { it.write(form.toByteArray()) }
        // With an HTTP error status, reading inputStream throws, and send reports null.
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    companion object {
        private val LOG = Logger.Tag("BaseRequest")
        const val TRAN_CONFIG_PATH = "sdk/config"
        const val EVENT_PATH = "sdk/event"

        /**
         * This is read on each access, so a later init's NetConfig takes effect.
         */
        val BASE_URL: String
            get() = NetConfigHolder.netConfig.baseUrl

        val NEW_PRIVACY_BASE_URL: String
            get() = NetConfigHolder.netConfig.newPrivacyBaseUrl
    }
}
