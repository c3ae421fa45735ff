package app.tran.event

import app.HostTest
import app.tran.TranManager
import app.tran.util.TranKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class EventReporterTest : HostTest() {
    private val manager = TranManager.getInstance()

    @Test
    fun eachReportReachesTheServerWithoutItsNullValues() {
        val host = newHost()
        // The null p must be left out of the params.
        manager.reportLoginSuccess("o1", "u1", null)
        // tran_button_click carries no user_id.
        manager.reportTranButtonClick(host, "o2", "p2")
        manager.reportTranSucIssued(host, "o3", "u3", "p3")
        waitFor { listOf("login_success", "tran_button_click", "tran_suc_issued").all { events(it).isNotEmpty() } }
        assertEquals(mapOf("action" to "login_success", "user_id" to "u1", "o" to "o1", "u" to "u1"), events("login_success").single().params)
        assertEquals(mapOf("action" to "tran_button_click", "o" to "o2", "p" to "p2"), events("tran_button_click").single().params)
        assertEquals(mapOf("action" to "tran_suc_issued", "user_id" to "u3", "o" to "o3", "u" to "u3", "p" to "p3"), events("tran_suc_issued").single().params)
    }

    @Test
    fun startTranReportsTheStartAndTheConfigFetch() {
        // The checksum set on the order must reach the tran_start event.
        manager.startTran(newHost(), order("t1").apply { setChecksum("c1") }, 1)
        waitFor { events("tran_start").isNotEmpty() && events("get_pay_config").isNotEmpty() }
        val start = events("tran_start").single().params
        assertEquals("u1", start["user_id"])
        assertEquals("t1", start[TranKeys.odrIdKey])
        assertEquals("c1", start["checksum"])
        assertTrue(start.containsKey("timestamp"))
        // web_url and callback_url stay out when the order does not set them.
        assertFalse(start.containsKey("web_url"))
        val config = events("get_pay_config").single().params
        assertEquals("m1", config[TranKeys.midKey])
        assertEquals("t1", config[TranKeys.odrIdKey])
        assertEquals(TranKeys.extraValue, config[TranKeys.extraKey])
        assertFalse(config.containsKey("callback_url"))
    }

    @Test
    fun dropsReportsMadeOffTheMainThread() {
        val host = newHost()
        // Reports made from a background thread must be dropped.
        thread {
            manager.reportTranButtonClick(host, "o", "p")
            manager.reportTranSucIssued(host, "o", "u", "p")
        }.join()
        // Sent from the main thread; once it arrives, the earlier reports would have had time to
        // arrive too.
        manager.reportLoginSuccess("o", "u", "p")
        waitFor { events("login_success").isNotEmpty() }
        // Gives any stray report time to reach the server before checking that none did.
        Thread.sleep(200)
        assertTrue(events("tran_button_click").isEmpty())
        assertTrue(events("tran_suc_issued").isEmpty())
    }
}
