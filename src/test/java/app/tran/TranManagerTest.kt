package app.tran

import android.app.Activity
import android.content.Intent
import app.HostTest
import app.core.AppInfo
import app.core.TranCore
import app.core.TranOptionCallback
import app.core.pay.logic.TranOptionLogic
import app.core.util.Prefs
import com.sfhw.yapsdk.yap.model.TranError
import com.sfhw.yapsdk.yap.mvp.simple.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class TranManagerTest : HostTest() {
    private val manager = TranManager.getInstance()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun refusesToStartWithoutModuleOrRequiredField() {
        val host = newHost()
        // Init with no modules, so no tran type can be found.
        init(newPrivacy = false)
        manager.startTran(host, order("a1"), 1)
        assertEquals("The sdk is not initialized", toast())

        init(newPrivacy = false, cards)
        // An empty country is refused before any request is sent.
        manager.startTran(host, order("a2").apply { setCountry("") }, 1)
        assertEquals("The country can not be empty.", toast())
        // Gives any stray config request time to reach the server before checking that none did.
        Thread.sleep(200)
        assertTrue(requests("/sdk/config").isEmpty())
    }

    @Test
    fun webUiTypeOpensTheSimpleScreen() {
        server.uiType = "web"
        val host = newHost()
        manager.startTran(host, order("w1"), 3)
        waitFor { shadowOf(host).peekNextStartedActivityForResult() != null }
        assertEquals(SimpleActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun showsWhyNoScreenOpens() {
        val host = newHost()
        // An unknown ui type shows a toast that names it.
        server.uiType = "carrier-pigeon"
        manager.startTran(host, order("n1"), 3)
        waitFor { toast() == "UI type carrier-pigeon is not support" }

        server.uiType = "native"
        // A native ui whose tran type is in no module gives the null message.
        server.defaultSdkTranType = "wallet"
        manager.startTran(host, order("n2"), 3)
        waitFor { toast() == "iTranType is null or UI Type is null" }

        val noMid = order("n3").apply { setMid("") }
        // Runs the logic directly with debug on; an order with no mid gets a failed config, so
        // only the error toast shows and nothing is registered.
        TranOptionLogic(noMid, TranOptionCallback(manager, WeakReference(host), host, noMid, 3)).start(host, true)
        waitFor { toast() == "Failed to get the pay config" }
        assertNull(shadowOf(host).nextStartedActivityForResult)
        assertNull(manager.getOdr("n3"))
    }

    @Test
    fun keepsTheOrderUntilItsResultArrives() {
        val host = newHost()
        manager.startTran(host, order("s1"), 5)
        waitFor { manager.getOdr("s1") != null }
        assertEquals("100", manager.getAmount("s1"))
        // Request code 4 differs from the registered 5, so the order and its amount stay.
        TranManager.onActivityResult("s1", 4, 10002, Intent().putExtra("odrId", "s1"), Heard())
        assertEquals("100", manager.getAmount("s1"))
        // The matching request code and result 10005 drop the order together with its amount.
        TranManager.onActivityResult("s1", 5, 10005, Intent().putExtra("odrId", "s1"), Heard())
        assertNull(manager.getOdr("s1"))
        assertNull(manager.getAmount("s1"))
    }

    @Test
    fun handsEachResultToItsCallbackMethod() {
        val heard = Heard()
        fun result(odrId: String, resultCode: Int, data: Intent?) {
            // Each order is registered under request code 9 before its result is handed over.
            manager.register(odrId, object : TranCore() { override fun onResult() {} }, order(odrId), 9)
            TranManager.onActivityResult(odrId, 9, resultCode, data, heard)
        }
        result("r1", 10002, Intent().putExtra("odrId", "r1"))
        result("r2", 10001, Intent().putExtra("odrId", "r2").putExtra("errCode", 7).putExtra("errMsg", "declined"))
        result("r3", 10004, Intent().putExtra("odrId", "r3").putExtra("errMsg", "waiting"))
        result("r4", 10005, Intent().putExtra("odrId", "r4"))
        // A cancel with no intent counts as a cancel click; r7, with an intent, counts as a
        // cancel.
        result("r5", Activity.RESULT_CANCELED, null)
        // An intent that names another order is ignored.
        result("r6", 10002, Intent().putExtra("odrId", "another"))
        result("r7", Activity.RESULT_CANCELED, Intent().putExtra("odrId", "r7"))
        // A null callback hears nothing, and this call must not throw.
        TranManager.onActivityResult("r8", 9, Activity.RESULT_CANCELED, null, null)
        // 10002 means success, 10001 fail with errCode and errMsg, 10004 pending, 10005 cancel.
        assertEquals(listOf("success r1", "fail r2 7 declined", "pending r3 waiting", "cancel r4", "cancel click r5", "cancel r7"), heard)
    }

    @Test
    fun firstStartClearsTheSdkPreferences() {
        AppInfo.cachedValue = null
        Prefs.put(app, "stale", "x")
        manager.startTran(newHost(), order("v1"), 1)
        // startTran removes keys it did not write, then stores version_code.
        assertNull(Prefs.getString(app, "stale", null))
        assertEquals("294", Prefs.getString(app, "version_code", null))
    }

    /**
     * Records each call as text, so one list checks both the order of calls and their content.
     */
    private class Heard : ArrayList<String>(), TranResultCallback {
        override fun onCancelClick(odrId: String) { add("cancel click $odrId") }
        override fun onSuccess(odrId: String) { add("success $odrId") }
        override fun onFail(odrId: String, error: TranError) { add("fail $odrId ${error.code} ${error.msg}") }
        override fun onCancel(odrId: String) { add("cancel $odrId") }
        override fun onPending(odrId: String, msg: String?) { add("pending $odrId $msg") }
    }
}
