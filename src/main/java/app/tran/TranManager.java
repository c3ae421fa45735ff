/*
 * Keeps per-order payment state and routes the start and the result of each transaction. startTran
 * validates the order, clears cached config when a stored version code is low, warns about
 * unsupported modules, and hands the order to TranOptionLogic; startByUiType launches a native or
 * simple screen chosen by a ConfigResponse. register stores the caller's TranCore, order and
 * request code in the shared states map under the order id, and it must run before
 * onActivityResult for a result to be delivered. onActivityResult matches the request code,
 * notifies that TranCore, drops the state and maps the result code onto a TranResultCallback
 * method. Instance methods lock this object, while the static helpers lock INSTANCE, which is the
 * same monitor when the methods are called on INSTANCE.
 */
package app.tran;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sfhw.yapsdk.yap.model.TranError;
import com.sfhw.yapsdk.yap.model.TranOdr;
import com.sfhw.yapsdk.yap.model.TranOption;
import com.sfhw.yapsdk.yap.mvp.main.NativeActivity;
import com.sfhw.yapsdk.yap.mvp.simple.SimpleActivity;
import com.sfhw.yapsdk.yap.network.response.ConfigResponse;

import app.core.AppInfo;
import app.core.TranCore;
import app.core.TranOptionCallback;
import app.core.pay.ITranType;
import app.core.pay.TranModule;
import app.core.pay.logic.TranOptionLogic;
import app.tran.event.EventReporter;
import app.core.pay.util.CacheCleaner;
import app.tran.util.TranKeys;
import app.core.pay.util.TranReporter;
import app.core.util.Logger;
import app.core.util.Prefs;
import app.tran.config.ConfigLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TranManager {

    public static final Logger.Tag LOG = new Logger.Tag("TranServiceNative");
    /**
     * Shared instance that the static methods getCallback and onActivityResult read states from.
     */
    public static final TranManager INSTANCE = new TranManager();
    /**
     * One TranState per order id, added by register, changed by setOption and removed by
     * onActivityResult once a matching result reaches a registered TranCore.
     */
    public final HashMap<String, TranState> states = new HashMap<>();
    public boolean debugMode = false;


    public static TranManager getInstance() {
        return INSTANCE;
    }


    /**
     * Looks the state up under the INSTANCE lock and returns its TranCore, or null when the id is
     * unknown or was registered without a callback.
     */
    public static TranCore getCallback(String key) {
        TranState state;

        synchronized (INSTANCE) {
            state = INSTANCE.states.get(key);
        }

        TranCore resultCallback = null;

        if (state != null) {
            resultCallback = state.callback;
        }

        return resultCallback;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Unknown ids yield TranOption.NULL rather than null, so callers can use the result without a
     * null check.
     */
    public TranOption getOption(String odrId) {
        TranState state;

        synchronized (this) {
            state = states.get(odrId);
        }

        TranOption result = TranOption.NULL;
        if (state != null) {
            result = state.option;
        }

        return result;
    }


    /**
     * Always logs the message, but shows the toast only once TranSdk has a context.
     */
    public final void showErrorToast(String msg) {
        Logger.warn(LOG, "showErrorToast :" + msg);
        if (TranSdk.getContext() != null) {
            Toast.makeText(TranSdk.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the two report methods at the end, this one forwards without checking the calling
     * thread.
     */
    public void reportLoginSuccess(String oValue, String uValue, String pValue) {
        Logger.info(LOG, "loginSucReport");
        TranCore.reportLoginSuccess(oValue, uValue, pValue);
    }


    /**
     * Plain concatenation with no separator, so mid "m1", uid "u2" and id "7" give "m1u27".
     */
    public final String buildKey(TranOdr odr, String id) {
        return odr.getMid() + odr.getUid() + id;
    }

    /**
     * To obtain matched one TranOdr from {@link #states}
     */
    public TranOdr getOdr(String odrId) {
        TranState state;

        synchronized (this) {
            state = states.get(odrId);
        }

        // Stays null when no state exists for the id.
        TranOdr result = null;
        if (state != null) {
            result = state.odr;
        }

        return result;
    }

    /**
     * Returns the amount copied from odr.getTranAmt() at registration, or null for an unknown id.
     */
    public String getAmount(String odrId) {
        TranState state;

        synchronized (this) {
            state = states.get(odrId);
        }

        String result = null;
        if (state != null) {
            result = state.amount;
        }

        return result;
    }


    /**
     * In order to register the transaction callback from SDK
     */
    public void register(String odrId, TranCore callback, TranOdr odr, int requestCode) {
        // Creates and fills the state under the lock. Only the first registration with a
        // non-null callback for an id is kept; later calls leave requestCode, odr and amount as
        // they were.
        TranState state;

        synchronized (this) {
            state = states.get(odrId);
            if (state == null) {
                state = new TranState();
                states.put(odrId, state);
            }

            if (state.callback == null) {
                state.requestCode = requestCode;
                state.callback = callback;
                state.odr = odr;
                // odr must be non-null when this branch runs, because getTranAmt is called on it.
                state.amount = odr.getTranAmt();
            }
        }
    }


    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }


    /**
     * Static so it can be called from an Activity's own onActivityResult. It reads the shared
     * state through INSTANCE.
     */
    public static void onActivityResult(String odrId, int requestCode,
                                 int resultCode, Intent data, TranResultCallback callback) {

        Logger.info(LOG, "onActivityResult odrId:" + odrId + ", requestCode:" + requestCode + ", resultCode:" + resultCode);

        if (TextUtils.isEmpty(odrId)) {
            return;
        }

        // This check runs before the state lookup, so a plain cancel leaves the order registered
        // and a later result for it can still match.
        if (resultCode == Activity.RESULT_CANCELED && data == null) { // clicked cancel button
            Logger.debug(LOG, "click cancel.");
            if (callback != null) {
                callback.onCancelClick(odrId);
            }
            return;
        }

        // A missing state means the order was never registered or was already resolved, so the
        // same result arriving twice is dropped here.
        TranState state;
        synchronized (INSTANCE) {
            state = INSTANCE.states.get(odrId);
        }
        if (state == null) {
            return;
        }

        int sourceRequestCode = state.requestCode;
        // A state left at the default requestCode of -1 never matches. A result from a different
        // launch ends here and leaves the order registered for its own result.
        if (requestCode == -1 || sourceRequestCode != requestCode) {
            return;
        }

        // The registered TranCore is told first and the state is removed only when it had a
        // callback.
        TranCore resultCallback = getCallback(odrId);
        if (resultCallback != null) {
            resultCallback.onResult();
            synchronized (INSTANCE) {
                INSTANCE.states.remove(odrId);
            }
        }

        // A null listener or no Intent data ends here without any listener call.
        if (callback == null || data == null) {
            return;
        }

        // By this point the state may already be removed, so the early returns below end handling
        // for this order without any listener call.
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        // The odrId in the extras must equal the odrId passed in; a missing or different id is
        // ignored.
        String mOdrId = bundle.getString("odrId");

        if (TextUtils.isEmpty(mOdrId) || !mOdrId.equals(odrId)) {
            return;
        }

        // For example, resultCode 10001 with no "errCode" extra gives TranError(0, errMsg),
        // because Bundle.getInt returns 0 for a missing key.
        switch (resultCode) {
            case 10002:
                callback.onSuccess(mOdrId);

                break;
            case 10001:
                String errMsg = bundle.getString("errMsg");
                int errCode = bundle.getInt("errCode");

                callback.onFail(mOdrId, new TranError(errCode, errMsg));

                Logger.warn(LOG, "TranError:" + errMsg);

                break;
            // RESULT_CANCELED arrives here only with non-null data, so it is reported through
            // onCancel rather than onCancelClick.
            case Activity.RESULT_CANCELED:
            case 10005:
                callback.onCancel(mOdrId);

                break;
            case 10004:
                callback.onPending(mOdrId, bundle.getString("errMsg"));

                break;
            // Any result code other than 10001, 10002, 10004, 10005 and RESULT_CANCELED is reported
            // as success.
            default:
                callback.onSuccess(mOdrId);

                break;
        }
    }

    /**
     * Only updates an existing state; an unregistered id is ignored and no state is created.
     */
    public void setOption(String odrId, TranOption option) {
        TranState state;

        synchronized (this) {
            state = states.get(odrId);
        }

        if (state != null) {
            state.option = option;
        }
    }

    /**
     * The order is given the config's default type and group before the UI type is checked, so it
     * keeps those values even when no screen is launched. findTranType must resolve that default
     * type for any launch to happen.
     */
    public final void startByUiType(final ConfigResponse configResp, Activity activity, TranOdr tranOdr, int requestCode) {
        tranOdr.setTranType(configResp.getDefaultSdkTranType());
        tranOdr.setPMidGroup(configResp.getDefaultPMidGroup());
        ITranType iTranType = TranOptionLogic.findTranType(configResp.getDefaultSdkTranType());
        String uitype = configResp.getUiType();

        if (iTranType != null && uitype != null && !TextUtils.isEmpty(uitype)) {
            switch (uitype) {
                case "native":
                    // start native sdk.
                    NativeActivity.a(activity, tranOdr, requestCode);
                    break;
                case "simple":
                    // handled the same way as "web"
                case "web":
                    SimpleActivity.a(activity, tranOdr, requestCode);
                    break;
                default:
                    showErrorToast("UI type " + uitype + " is not support");
                    break;
            }
        } else {
            showErrorToast("iTranType is null or UI Type is null");
        }
    }


    /**
     * Every failure before the order reaches TranOptionLogic ends with a toast and a return, and
     * no callback is invoked.
     */
    public void startTran(Activity activity, final TranOdr tranOdr, int requestCode) {
        Logger.info(LOG, "startTran isDebug\uff1a" + debugMode);

        // Uses the activity for this toast because showErrorToast needs TranSdk's context, which
        // may be missing here.
        if (TranSdk.getContext() == null || TranSdk.getModules().isEmpty()) {
            Logger.warn(LOG, "showErrorToast : The sdk is not initialized");
            Toast.makeText(activity, "The sdk is not initialized", Toast.LENGTH_LONG).show();

            return;
        }


        if (tranOdr != null) {
            Logger.info(LOG, "tranOdr:" + tranOdr.printString());
        }


        // reset cached data when the stored version code is missing or older than 30
        if (AppInfo.cachedValue == null || AppInfo.cachedValue.length() == 0) {
            // The stored value is read from Prefs only while AppInfo.cachedValue is empty, and
            // later calls reuse the value held in memory. For example, "25" clears the cache,
            // resets the ConfigLoader and stores "294", while "40" is kept. A value that is not a
            // decimal integer makes Integer.parseInt throw NumberFormatException out of startTran.
            String cacheVal = Prefs.getString(TranSdk.getContext(), "version_code", null);
            AppInfo.cachedValue = cacheVal;
            if (cacheVal == null || cacheVal.length() == 0 || Integer.parseInt(AppInfo.cachedValue) < 30) {
                CacheCleaner.clear(TranSdk.getContext());
                ConfigLoader configLoader = ConfigLoader.get(TranSdk.getContext());
                if (configLoader != null) {
                    configLoader.reset();
                }
                Prefs.put(TranSdk.getContext(), "version_code", "294");
                AppInfo.cachedValue = "294";
            }
        } else {
            // Same reset as above, applied to the value already held in memory.
            if (Integer.parseInt(AppInfo.cachedValue) < 30) {
                CacheCleaner.clear(TranSdk.getContext());
                ConfigLoader configLoader = ConfigLoader.get(TranSdk.getContext());
                if (configLoader != null) {
                    configLoader.reset();
                }
                Prefs.put(TranSdk.getContext(), "version_code", "294");
                AppInfo.cachedValue = "294";
            }
        }
        // Fields are checked in a fixed order and checking stops at the first empty one, so the
        // user sees a single toast naming only that field.
        boolean invalid = false;
        if (tranOdr == null) {
            invalid = true;
            showErrorToast("the TranOdr obj is null.");
        } else if (TextUtils.isEmpty(tranOdr.getMid())) {
            invalid = true;
            showErrorToast("The mid can not be empty.");
        } else if (TextUtils.isEmpty(tranOdr.getmOdrId())) {
            invalid = true;
            showErrorToast("The m_odr_id can not be empty.");
        } else if (TextUtils.isEmpty(tranOdr.getUid())) {
            invalid = true;
            showErrorToast("The uid can not be empty.");
        } else if (TextUtils.isEmpty(tranOdr.getTranAmt())) {
            invalid = true;
            showErrorToast("The amount can not be empty.");
        } else if (TextUtils.isEmpty(tranOdr.getCountry())) {
            invalid = true;
            showErrorToast("The country can not be empty.");
        } else if (TextUtils.isEmpty(tranOdr.getPhoneNumber())) {
            invalid = true;
            showErrorToast("The phone number can not be empty");
        } else if (TextUtils.isEmpty(tranOdr.getUnit())) {
            invalid = true;
            showErrorToast("The unit can not be empty");
        }

        // TranReporter.reportStart runs only for an order that passed every check.
        if (!invalid) {
            TranReporter.reportStart(activity, tranOdr);

            String tip = null;
            if (TranSdk.getContext() != null) {
                // A module is unsupported as soon as one of its types reports isSupported false. A
                // module with no types counts as supported. The first unsupported module sets the
                // tip and stops the scan.
                for (TranModule module : TranSdk.getModules()) {
                    boolean allSupported = true;
                    for (Map.Entry<String, ITranType> entry : module.types.entrySet()) {
                        ITranType value = entry.getValue();
                        if (!(allSupported = value.isSupported())) {
                            break;
                        }

                    }
                    if (!allSupported) {
                        tip = "not support " + module.getName() + ", please contact us";
                        break;
                    }
                }

            } else {
                tip = "Please init first";
            }
            // The tip is only shown. The flow still goes on to TranOptionLogic even when a module
            // is unsupported.
            if (!TextUtils.isEmpty(tip)) {
                showErrorToast(tip);
            }


            // TranOptionCallback receives both a weak reference and the activity itself, along
            // with this manager, the order and the requestCode.
            WeakReference<Activity> weakReference = new WeakReference<>(activity);
            TranOptionLogic logic = new TranOptionLogic(tranOdr, new TranOptionCallback(this, weakReference, activity, tranOdr, requestCode));
            if (tranOdr != null && activity != null) {

                // The config-request event is reported with the order's fields before the option
                // lookup begins.
                EventReporter.getInstance().report(activity, "get_pay_config", tranOdr.getUid(),
                        TranKeys.midKey, tranOdr.getMid(),
                        TranKeys.odrIdKey, tranOdr.getmOdrId(),
                        "uid", tranOdr.getUid(),
                        "amount", tranOdr.getTranAmt(),
                        "unit", tranOdr.getUnit(),
                        "phone", tranOdr.getPhoneNumber(),
                        "callback_url", tranOdr.getCallbackUrl(),
                        "channel_id", tranOdr.getChannelId(),
                        TranKeys.odrNameKey, tranOdr.getOdrName(),
                        "checksum", tranOdr.getChecksum(),
                        TranKeys.extraKey, TranKeys.extraValue);
            }

            // debugMode is passed through here, so setDebugMode only affects transactions started
            // after it is called.
            logic.start(activity, debugMode);
        }
    }


    /**
     * Per-order record kept in states. requestCode stays -1 and option stays TranOption.NULL until
     * register and setOption fill them in.
     */
    public static class TranState {
        /**
         * A callback to notify caller upon async call completion.
         */
        public TranCore callback;

        /**
         * Keeps the TranOdr object.
         */
        public TranOdr odr;

        /**
         * Keeps the amount of the order.
         */
        public String amount;

        /**
         * Keeps the requestCode of startActivityForResult(...)
         */
        public int requestCode = -1;

        /**
         * The option for this transaction.
         */
        public TranOption option = TranOption.NULL;

    }


    /**
     * When called off the main thread this only logs an error and reports nothing.
     */
    public void reportTranButtonClick(Activity activity, String oValue, String pValue) {
        Logger.info(LOG, "tranBtnClickReport");
        if (TranCore.isNotMainThread()) {
            Logger.error(TranCore.LOG, "Err -> Method must be called in UI thread.");
        } else {
            TranReporter.reportTranButtonClick(activity, oValue, pValue);
        }
    }


    /**
     * Follows the same main-thread rule as reportTranButtonClick: off the UI thread it logs an
     * error and reports nothing.
     */
    public void reportTranSucIssued(Activity activity, String oValue, String uValue, String pValue) {
        Logger.info(LOG, "tranSucIssuedReport");
        if (TranCore.isNotMainThread()) {
            Logger.error(TranCore.LOG, "Err -> Method must be called in UI thread.");
        } else {
            TranReporter.reportTranSucIssued(activity, oValue, uValue, pValue);
        }
    }
}
