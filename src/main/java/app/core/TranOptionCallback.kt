package app.core

import android.app.Activity
import app.tran.TranManager
import com.sfhw.yapsdk.yap.model.TranOdr
import com.sfhw.yapsdk.yap.network.response.ConfigResponse
import java.lang.ref.WeakReference

/**
 * Takes an order's config to its pay screen while the starting activity is still alive. Only the
 * weak reference to that activity is kept, so a registered order does not hold it.
 */
class TranOptionCallback(
    private val manager: TranManager,
    private val weakReference: WeakReference<Activity>,
    activity: Activity?,
    private val tranOdr: TranOdr,
    private val requestCode: Int
) : TranCore() {
    fun onConfig(response: ConfigResponse) {
        // If the activity is gone, the config is dropped: nothing is registered and no screen
        // opens.
        val activity = weakReference.get() ?: return
        manager.register(tranOdr.getmOdrId(), this, tranOdr, requestCode)
        manager.startByUiType(response, activity, tranOdr, requestCode)
    }

    fun onError(msg: String) {
        manager.showErrorToast(msg)
    }

    override fun onResult() {
        // After the result, the reference is cleared and the activity is no longer reachable from
        // here.
        weakReference.clear()
    }
}
