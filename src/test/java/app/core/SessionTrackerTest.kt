package app.core

import android.app.Activity
import android.content.Context
import app.HostTest
import app.support.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTrackerTest : HostTest() {
    /**
     * Reads the SDK's preferences file directly, by the name Prefs uses.
     */
    private fun sessionTime() = app.getSharedPreferences("app_sp_file", Context.MODE_PRIVATE).getLong("app_session_time", 0)

    @Test
    fun addsTheForegroundTimeAtTheStop() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // 50 ms in the foreground, so the time stored at stop is at least 50.
        Thread.sleep(50)
        screen.pause().stop()
        val atStop = sessionTime()
        assertTrue(atStop >= 50)
        screen.destroy()
        // Destroying after stop must not add any more time.
        assertEquals(atStop, sessionTime())
    }

    @Test
    fun firstResumeFetchesTheAdIdThenInitializesTheTracker() {
        DeviceInfo.gaid = null
        newHost()
        waitFor { events("tracker_init").isNotEmpty() }
        // The fetched id was stored before tracker_init was sent.
        assertNotNull(DeviceInfo.gaid)
        val init = events("tracker_init").single().params
        assertEquals("channel-7", init["channel_id"])
        assertEquals(DeviceInfo.gaid, init["gaid"])
    }

    @Test
    fun knownAdIdInitializesTheTrackerAtOnce() {
        // With the id already known, the tracker is initialized without waiting for a fetch.
        DeviceInfo.gaid = "ad-known"
        newHost()
        waitFor { events("tracker_init").isNotEmpty() }
        assertEquals("ad-known", events("tracker_init").single().params["gaid"])
    }
}
