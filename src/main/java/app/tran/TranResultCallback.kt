package app.tran

import com.sfhw.yapsdk.yap.model.TranError

/**
 * Implemented by the host app; [TranManager.onActivityResult] calls the method that the pay
 * screen's result names.
 */
interface TranResultCallback {
    fun onCancelClick(odrId: String)
    fun onSuccess(odrId: String)
    fun onFail(odrId: String, error: TranError)
    fun onCancel(odrId: String)
    /**
     * Only a pending result carries a message, and it may be null.
     */
    fun onPending(odrId: String, msg: String?)
}
