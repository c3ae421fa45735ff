package app.core

import android.os.Looper
import app.core.util.Logger
import app.tran.TranSdk
import app.tran.event.EventReporter

/**
 * What TranManager registers for an order; told when the order's result arrives.
 */
abstract class TranCore {
    /**
     * Called once the order's result arrives from the pay screen.
     */
    abstract fun onResult()

    companion object {
        @JvmField
        val LOG = Logger.Tag("TranCore")

        // True on any thread other than the main one, including threads with no looper.
        @JvmStatic
        fun isNotMainThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()

        @JvmStatic
        fun reportLoginSuccess(o: String?, u: String?, p: String?) {
            EventReporter.getInstance().report(TranSdk.getContext(), "login_success", u, "o", o, "u", u, "p", p)
        }
    }
}
