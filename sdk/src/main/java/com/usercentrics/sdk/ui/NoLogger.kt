/*
 * A UsercentricsLogger that silently drops every error, debug and warning message it receives.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.log.UsercentricsLogger

internal class NoLogger : UsercentricsLogger {

    init {
        // Creating an instance throws an AssertionError, but only when JVM assertions are enabled.
        assert(false) { "Missing logger dependency" }
    }

    override fun error(message: String, cause: Throwable?) = Unit
    override fun debug(message: String, cause: Throwable?) = Unit
    override fun warning(message: String, cause: Throwable?) = Unit
}
