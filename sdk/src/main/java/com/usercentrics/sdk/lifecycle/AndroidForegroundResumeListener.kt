package com.usercentrics.sdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class AndroidForegroundResumeListener(
    private val application: Application?,
    private val callback: () -> Unit
) : ApplicationLifecycleListener {

    private var isSetUp = false

    // Counts how many activities are currently started.
    private var startedActivityCount = 0

    // Tracks app-level foreground transitions:
    // the callback is triggered only when the app goes from 0 started Activities (background)
    // to 1 or more (foreground), not on navigation between Activities.
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // Checked before the increment, so only the 0 → 1 transition fires the callback;
            // moving from one Activity to another keeps the count above 0.
            if (startedActivityCount == 0) {
                callback.invoke()
            }
            startedActivityCount++
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop without a matching start, such as for an Activity started before
            // registration, leaves the count at 0 instead of going negative.
            startedActivityCount = (startedActivityCount - 1).coerceAtLeast(0)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // no-op
        }

        override fun onActivityResumed(activity: Activity) {
            // no-op
        }

        override fun onActivityPaused(activity: Activity) {
            // no-op
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            // no-op
        }

        override fun onActivityDestroyed(activity: Activity) {
            // no-op
        }
    }


    override fun setup() {
        // Tearing down first stops a second setup from registering the callbacks twice, which
        // would count every start twice.
        if (isSetUp) {
            tearDown()
        }

        // With a null application nothing is registered, yet isSetUp still becomes true.
        application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        isSetUp = true
    }

    override fun tearDown() {
        if (!isSetUp) return
        application?.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        isSetUp = false
        // Reset so the first Activity started after the next setup fires the callback.
        startedActivityCount = 0
    }
}
