package app.core.pay.util

import android.app.Activity
import app.tran.event.EventReporter
import app.tran.util.EventTracker
import com.sfhw.yapsdk.yap.model.TranOdr

object TranReporter {
    @JvmStatic
    fun reportStart(activity: Activity, tranOdr: TranOdr) {
        // The current time in milliseconds goes with the event.
        EventTracker.trackEvent(activity, "tran_start", tranOdr, null, System.currentTimeMillis())
    }

    @JvmStatic
    fun reportTranButtonClick(activity: Activity, o: String?, p: String?) {
        // No user id is sent with this event; null o or p are left out.
        EventReporter.getInstance().report(activity, "tran_button_click", null, "o", o, "p", p)
    }

    @JvmStatic
    fun reportTranSucIssued(activity: Activity, o: String?, u: String?, p: String?) {
        EventReporter.getInstance().report(activity, "tran_suc_issued", u, "o", o, "u", u, "p", p)
    }
}
