package app

import android.app.Activity
import android.os.Looper
import app.core.AppInfo
import app.core.pay.ITranType
import app.core.pay.TranModule
import app.sdk.net.NetConfig
import app.tran.TranSdk
import app.tran.config.ConfigLoader
import com.sfhw.yapsdk.yap.model.TranOdr
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.PayServer

/**
 * Starts PayServer and initializes the SDK as a host app does, with one module holding "card".
 */
abstract class HostTest {
    lateinit var server: PayServer
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A module with "card", always supported; tests that call init without it find no tran type.
     */
    val cards = TranModule("cards").apply { types["card"] = object : ITranType { override fun isSupported() = true } }

    @Before
    fun startSdk() {
        server = PayServer()
        init(newPrivacy = false, cards)
        // ConfigLoader lives for the whole process, so configs kept by earlier tests are dropped
        // here.
        ConfigLoader.get(app)!!.reset()
        AppInfo.cachedValue = "294"
    }

    @After
    fun stopServer() = server.stop()

    fun init(newPrivacy: Boolean, vararg modules: TranModule) =
        TranSdk.init(app, "channel-7", NetConfig(server.url(), server.url() + "np/", newPrivacy), *modules)

    fun newHost(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    fun order(id: String) = TranOdr().apply {
        setmOdrId(id); setUid("u1"); setMid("m1"); setTranAmt("100"); setCountry("ID"); setPhoneNumber("0812"); setUnit("IDR")
    }

    /** Runs the main looper until [done] holds, as the answers of the server come in. */
    fun waitFor(done: () -> Boolean) {
        // 500 rounds of 10 ms give each wait about five seconds before it fails.
        repeat(500) {
            // Answers reach their listeners through the main looper, which runs only when idled.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * The server records requests on its own threads, so the list is read under its lock.
     */
    fun requests(path: String) = synchronized(server.requests) { server.requests.filter { it.path == path } }

    fun events(action: String) = requests("/sdk/event").filter { it.params["action"] == action }
}
