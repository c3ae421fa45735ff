package app.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import app.support.DeviceInfo
import app.support.GaidFetcher
import app.core.util.Logger
import app.tran.TranSdk
import app.tran.util.BaseTracker

/***
 * 有configChanging说明activity被重建了
 */
class SessionTracker internal constructor(private val channelId: String) :
    Application.ActivityLifecycleCallbacks, GaidFetcher.Listener {
    /**
     * Set when tracker init must wait for the advertising id; onGaidLoaded clears it so
     * initialize runs at most once through that path.
     */
    private var needsInit = false
    private var activityCount = 0
    private var configChanging = false // 控制是否是重建
    private var checkScreenState = false
    private var screenInteractive = false

    // activity统计相关
    private var currentActivityName: String? = null
    private var currentActivityHash: Int? = null
    private var activityResumeTime = 0L
    private var totalSessionTime = 0L

    // 应用退到后台相关
    private var activityStartTime = 0L
    private var sessionDuration = 0L
    override fun onGaidLoaded(gaid: String?) {
        if (needsInit) {
            needsInit = false
            BaseTracker.initialize(channelId)
        }
    }

    /**
     * True until the first resume, so the advertising-id check and tracker init happen once per
     * instance.
     */
    private var firstResume = true
    override fun onActivityResumed(activity: Activity) {
        if(firstResume){
            firstResume = false
            // With no cached advertising id, init is deferred until the fetcher reports back;
            // otherwise it runs at once.
            if (TextUtils.isEmpty(DeviceInfo.gaid)) {
                needsInit = true
                val fetcher =
                    GaidFetcher(activity)
                fetcher.listener = this
                fetcher.start()
            } else {
                BaseTracker.initialize(channelId)
            }
        }
        val now = System.currentTimeMillis()
        // Closes any pending pause record; the time counts only if the same activity instance
        // comes back.
        recordActivityLeave(activity)
        if (checkScreenState) {
            val pm = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pm.isInteractive) {
                screenInteractive = true
            }
        }
        if (screenInteractive) {
            checkScreenState = false
        }
    }

    fun recordActivityLeave(activity: Activity) {
        val name = activity.localClassName
        if (name == currentActivityName) {
            val hash = activity.hashCode()
            // The name match alone is not enough, because a recreated activity has the same class
            // name but a new instance hash.
            if (currentActivityHash != null && hash == currentActivityHash) {
                val diff = System.currentTimeMillis() - activityResumeTime
                // Gaps of one second or less are dropped, so quick pause and resume pairs add
                // nothing.
                if (diff > 1000) {
                    totalSessionTime += diff
                }
            }
        }
        // Resets the record to -1 rather than null, so the null check above only skips before the
        // first pause.
        currentActivityHash = -1
        currentActivityName = null
        activityResumeTime = 0L
    }

    // activity 在页面间跳转
    override fun onActivityPaused(activity: Activity) {
        val name = activity.localClassName
        currentActivityName = name
        currentActivityHash = activity.hashCode()
        activityResumeTime = System.currentTimeMillis()
    }

    // app进出后台
    override fun onActivityStarted(activity: Activity) {
        // Adds the time since the last start only while the app is already foreground and the
        // screen was seen on.
        if (activityCount != 0 && screenInteractive) {
            sessionDuration = System.currentTimeMillis() - activityStartTime
            addSessionTime(sessionDuration)
        } else {
            checkScreenState = true
        }
        activityStartTime = System.currentTimeMillis()
        // A start after a configuration-change stop does not raise the count, because the matching
        // stop did not lower it.
        if (configChanging) configChanging = false else activityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        recordActivityLeave(activity)
        // Stops caused by recreation leave the count alone, so rotation is never treated as going
        // to the background.
        if (activity.isChangingConfigurations) {
            configChanging = true
        } else {
            activityCount--
            if (activityCount == 0) {
                screenInteractive = false
                sessionDuration = System.currentTimeMillis() - activityStartTime
                addSessionTime(sessionDuration)
            }
        }
    }

    /**
     * Adds to a running total kept in shared preferences; apply writes in the background, so two
     * quick calls may read the same old value.
     */
    fun addSessionTime(time: Long) {
        val oldTime =
            TranSdk.getContext()!!.getSharedPreferences("app_sp_file", Context.MODE_PRIVATE)
                .getLong("app_session_time", 0)
        val newTime = oldTime + time
        Logger.info(logger, "old time: $oldTime add time: $time new time: $newTime")
        val edit = TranSdk.getContext()!!.getSharedPreferences("app_sp_file", Context.MODE_PRIVATE).edit()
        edit.putLong("app_session_time", newTime)
        edit.apply()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Once the last stop has counted the session, a destroy adds nothing; while the app stays
        // foreground, the time is added here and the next interval starts from now.
        if (activityCount != 0 && screenInteractive) {
            sessionDuration = System.currentTimeMillis() - activityStartTime
            addSessionTime(sessionDuration)
            activityStartTime = System.currentTimeMillis()
        }
    }

    companion object {
        private val logger = Logger.Tag("TranLifeCycle")
    }
}
