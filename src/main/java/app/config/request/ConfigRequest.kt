package app.config.request

import android.content.Context
import android.text.TextUtils
import app.net.BaseRequest
import app.net.RequestBuilder
import app.net.ResultListener
import app.support.DeviceInfo
import app.tran.util.TranKeys
import com.sfhw.yapsdk.yap.model.TranOdr
import com.sfhw.yapsdk.yap.network.response.ConfigResponse
import java.util.TreeMap

class ConfigRequest(context: Context, builder: RequestBuilder<*>, api: String) :
    BaseRequest(context, builder, api) {
    override fun parseResponse(body: String?): Any? {
        var response: ConfigResponse? = null
        try {
            // A body that does not parse as ConfigResponse is logged and returned as null.
            response = super.parseResponse(body) as ConfigResponse?
            if (resultCode == 1 && response != null) {
                response.setStatus(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            response = null
        }
        return response
    }

    companion object {
        /**
         * Builds the config request for an order; the base URL depends on the privacy flag.
         */
        fun create(
            context: Context,
            tranOdr: TranOdr,
            isNewPrivacy: Boolean,
            resultListener: ResultListener<ConfigResponse>
        ): ConfigRequest {
            val builder = RequestBuilder<ConfigResponse>()
            if (isNewPrivacy) {
                builder.baseUrl = BaseRequest.NEW_PRIVACY_BASE_URL
            } else {
                builder.baseUrl = BaseRequest.BASE_URL
            }
            builder.path = BaseRequest.TRAN_CONFIG_PATH
            builder.userId = tranOdr.getUid()
            builder.listener = resultListener
            // TreeMap keeps the parameters sorted by key, so their order does not depend on
            // insertion order.
            val params: MutableMap<String, String> = TreeMap()
            // Required fields are always sent, with null mapped to an empty string so the key is
            // present.
            params[TranKeys.odrIdKey] = tranOdr.getmOdrId() ?: ""
            params["uid"] = tranOdr.getUid() ?: ""
            params["mid"] = tranOdr.getMid() ?: ""
            params["pay_amount"] = tranOdr.getTranAmt() ?: ""
            params["callback_url"] = tranOdr.getCallbackUrl() ?: ""
            params["checksum"] = tranOdr.getChecksum() ?: ""
            // Optional fields are sent only when non-empty, so null or blank values leave the key
            // out entirely.
            if (!TextUtils.isEmpty(tranOdr.getReturnUrl())) {
                params["return_url"] = tranOdr.getReturnUrl()
            }
            if (!TextUtils.isEmpty(tranOdr.getUnit())) {
                params["unit"] = tranOdr.getUnit()
            }
            if (!TextUtils.isEmpty(tranOdr.getPhoneNumber())) {
                params["phone_number"] = tranOdr.getPhoneNumber()
            }
            if (!TextUtils.isEmpty(tranOdr.getChannelId())) {
                params["channel_id"] = tranOdr.getChannelId()
            }
            if (!TextUtils.isEmpty(tranOdr.getOdrName())) {
                params[TranKeys.odrNameKey] = tranOdr.getOdrName()
            }
            if (!TextUtils.isEmpty(tranOdr.getCountry())) {
                params["location"] = tranOdr.getCountry()
            }
            if (!TextUtils.isEmpty(tranOdr.getUserName())) {
                params["user_name"] = tranOdr.getUserName()
            }
            if (!TextUtils.isEmpty(tranOdr.getEmail())) {
                params["email"] = tranOdr.getEmail()
            }
            if (!TextUtils.isEmpty(tranOdr.getTranChannel())) {
                params["pay_channel"] = tranOdr.getTranChannel()
            }
            // The advertising id is added only once it is known; before the fetch finishes it is
            // left out.
            val gaId = DeviceInfo.gaid
            if (!TextUtils.isEmpty(gaId)) {
                params["gaid"] = gaId
            }
            builder.params = params
            // The path doubles as the api name passed to the base request.
            return ConfigRequest(context, builder, BaseRequest.TRAN_CONFIG_PATH)
        }
    }
}
