/*
 * Public logging contract; cause defaults to null, so a plain message can be logged.
 */
package com.usercentrics.sdk.log

interface UsercentricsLogger {
    fun debug(message: String, cause: Throwable? = null)
    fun warning(message: String, cause: Throwable? = null)
    fun error(message: String, cause: Throwable? = null)
}
