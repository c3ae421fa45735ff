package app.tran.event

import android.content.Context
import app.net.BaseRequest
import app.net.RequestBuilder

/**
 * Reports what happens in the SDK to the payment server's event path.
 */
class EventReporter private constructor() {
    /**
     * Sends one event; [pairs] alternate key and value, and a pair whose value is null is left out.
     */
    fun report(context: Context?, action: String, userId: String?, vararg pairs: Any?) {
        context ?: return
        val params = LinkedHashMap<String, String>()
        // action and user_id come first, so a later pair with the same key replaces their value.
        // Example: ("x", null, "o", "1", "p", null) gives {action=x, o=1}.
        val all = arrayOf("action", action, "user_id", userId, *pairs)
        // A trailing key with no value is dropped: an array of size 5 gives i = 0 and 2.
        for (i in 0 until all.size - 1 step 2) {
            all[i + 1]?.let { params[all[i].toString()] = it.toString() }
        }
        val builder = RequestBuilder<Any>()
        builder.baseUrl = BaseRequest.BASE_URL
        builder.path = BaseRequest.EVENT_PATH
        builder.userId = userId
        builder.params = params
        BaseRequest(context, builder, action).send()
    }

    companion object {
        private val INSTANCE = EventReporter()

        @JvmStatic
        fun getInstance(): EventReporter = INSTANCE
    }
}
