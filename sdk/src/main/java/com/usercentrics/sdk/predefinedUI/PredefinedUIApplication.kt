/*
 * The services the predefined UI borrows from the SDK: its logger and the cookie information
 * service.
 */
package com.usercentrics.sdk.predefinedUI

import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.v2.cookie.service.UsercentricsCookieInformationService

/**
 * What the initialised SDK lends its predefined UI while it is shown.
 */
internal interface PredefinedUIApplication {
    val logger: UsercentricsLogger
    val cookieInformationService: UsercentricsCookieInformationService
}
