package app.config.request

import app.HostTest
import app.net.BaseRequest
import app.net.RequestBuilder
import app.net.ResultListener
import app.support.DeviceInfo
import app.tortatix.TortaTixRequest
import app.tran.util.TranKeys
import com.sfhw.webyap.yap.network.TortaTixResponse
import com.sfhw.yapsdk.yap.model.TranOdr
import com.sfhw.yapsdk.yap.network.response.ConfigResponse
import com.sfhw.yapsdk.yap.network.response.OdrResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRequestTest : HostTest() {
    private val ignore = object : ResultListener<ConfigResponse> {
        override fun onResult(response: ConfigResponse?) {}
    }

    @Test
    fun sendsEveryRequiredKeyAndOnlyTheOptionalOnesThatAreSet() {
        val odr = TranOdr().apply { setmOdrId("c1"); setUid("u1"); setMid("m1"); setUnit(""); setEmail("a@b.c") }
        // A null gaid must be left out of the request.
        DeviceInfo.gaid = null
        ConfigRequest.create(app, odr, false, ignore).send()
        waitFor { requests("/sdk/config").isNotEmpty() }
        DeviceInfo.gaid = "ad-1"
        // true picks the new-privacy base url, so this request lands on /np/sdk/config.
        ConfigRequest.create(app, odr, true, ignore).send()
        waitFor { requests("/np/sdk/config").isNotEmpty() }
        // Required keys are sent even when empty or unset; optional ones such as email and gaid
        // are sent only when set.
        val required = mapOf(TranKeys.odrIdKey to "c1", "uid" to "u1", "mid" to "m1", "pay_amount" to "", "callback_url" to "", "checksum" to "")
        assertEquals(required + ("email" to "a@b.c"), requests("/sdk/config").single().params)
        // gaid appears only in the second request, because it was set after the first was sent.
        assertEquals(required + ("email" to "a@b.c") + ("gaid" to "ad-1"), requests("/np/sdk/config").single().params)
    }

    @Test
    fun parsesTheAnswerIntoTheListenersType() {
        val config = ConfigRequest.create(app, order("p1"), false, ignore)
        // parseResponse is called directly, with no network involved.
        assertEquals("web", (config.parseResponse("""{"code":1,"data":{"uiType":"web"}}""") as ConfigResponse).uiType)
        checkStatus(config)
        val builder = RequestBuilder<TortaTixResponse>()
        builder.listener = object : ResultListener<TortaTixResponse> {
            override fun onResult(response: TortaTixResponse?) {}
        }
        // TortaTixRequest must also turn code 1 into status 1.
        checkStatus(TortaTixRequest(app, builder, "torta"))
    }

    private fun checkStatus(request: BaseRequest) {
        assertEquals(1, (request.parseResponse("""{"code":1,"data":{}}""") as OdrResponse).status)
        assertNotEquals(1, (request.parseResponse("""{"code":0,"data":{}}""") as OdrResponse?)?.status)
        // Input that is not JSON must give null instead of throwing.
        assertNull(request.parseResponse("not json"))
    }
}
