package app.tran.util

import android.app.Activity
import app.tran.event.EventReporter
import com.sfhw.yapsdk.yap.model.TranOdr

internal class EventTracker : BaseTracker() {
    companion object {
        @JvmStatic
        fun trackEvent(
            activity: Activity,
            action: String,
            tranOdr: TranOdr,
            url: String?,
            timeStamp: Long
        ) {
            // Reports one event with alternating key and value arguments; the user id is passed
            // both as the event user and under "uid".
            val reporter = EventReporter.getInstance()
            reporter.report(
                activity, action, tranOdr.getUid(),
                TranKeys.midKey, tranOdr.getMid(),
                "uid", tranOdr.getUid(),
                "amount", tranOdr.getTranAmt(),
                "unit", tranOdr.getUnit(),
                "phone", tranOdr.getPhoneNumber(),
                "callback_url", tranOdr.getCallbackUrl(),
                "channel_id", tranOdr.getChannelId(),
                TranKeys.odrNameKey, tranOdr.getOdrName(),
                "checksum", tranOdr.getChecksum(),
                TranKeys.extraKey, TranKeys.extraValue,
                TranKeys.odrIdKey, tranOdr.getmOdrId(),
                "timestamp", timeStamp,
                "web_url", url
            )
        }
    }
}
