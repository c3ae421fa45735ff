package app.tran.util

import app.support.DeviceInfo
import app.tran.TranSdk
import app.tran.event.EventReporter

open class BaseTracker {
    companion object {
        @JvmStatic
        fun initialize(channelId: String) {
            // gaid is left out while DeviceInfo.gaid is still null.
            EventReporter.getInstance().report(TranSdk.getContext(), "tracker_init", null, "channel_id", channelId, "gaid", DeviceInfo.gaid)
        }
    }
}
