/*
 * Holds the PredefinedUIApplication given to boot until tearDown clears it, and exposes its logger
 * and cookie information service. Before boot or after tearDown, the logger falls back to NoLogger
 * and the service is null. The field is volatile, so a value set on one thread is seen by readers
 * on others, such as the image loader thread.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.predefinedUI.PredefinedUIApplication
import com.usercentrics.sdk.v2.cookie.service.UsercentricsCookieInformationService

internal object PredefinedUIDependencyManager {

    @Volatile
    private var application: PredefinedUIApplication? = null

    val logger: UsercentricsLogger
        get() = application?.logger ?: NoLogger()

    val cookieInformationService: UsercentricsCookieInformationService?
        get() = application?.cookieInformationService

    fun boot(application: PredefinedUIApplication) {
        this.application = application
    }

    fun tearDown() {
        application = null
    }
}
