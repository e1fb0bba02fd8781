/*
 * Creates the foreground resume listener. A context that is not an Application becomes null, so
 * that listener registers no callbacks.
 */
package com.usercentrics.sdk.lifecycle

import android.app.Application
import android.content.Context

internal class ForegroundResumeListenerProvider() {
    fun provide(
        appContext: Context?,
        callback: () -> Unit
    ): ApplicationLifecycleListener {
        return AndroidForegroundResumeListener(
            application = appContext as? Application,
            callback = callback
        )
    }
}
