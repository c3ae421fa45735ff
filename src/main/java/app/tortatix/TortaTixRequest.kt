package app.tortatix

import android.content.Context
import app.net.BaseRequest
import app.net.RequestBuilder
import com.sfhw.webyap.yap.network.TortaTixResponse
import com.sfhw.yapsdk.yap.network.response.OdrResponse

/**
 * Parses the body through the base request and narrows it to TortaTixResponse; any failure,
 * including a failed cast, yields null rather than an exception.
 */
class TortaTixRequest(context: Context, builder: RequestBuilder<*>?, api: String?) : BaseRequest(context, builder, api) {
    override fun parseResponse(body: String?): Any? {
        var response: OdrResponse? = null
        try {
            response = super.parseResponse(body) as TortaTixResponse?
            if (resultCode == 1 && response != null) {
                response.setStatus(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            response = null
        }
        return response
    }

    companion object
}
