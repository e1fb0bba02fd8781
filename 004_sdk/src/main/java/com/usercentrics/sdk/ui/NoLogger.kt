package com.usercentrics.sdk.ui

import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.log.UsercentricsLogger

/**
 * Discards every message.
 */
internal class NoLogger : UsercentricsLogger {

    /**
     * Fails whenever JVM assertions are enabled, so constructing this logger throws AssertionError
     * in such runs.
     */
    init {
        assert(1 == 0) { "Missing logger dependency" }
    }

    override fun debug(message: String, cause: Throwable?) {
        // Intentionally does nothing
    }

    override fun warning(message: String, cause: Throwable?) {
        // Intentionally does nothing
    }

    override fun error(message: String, cause: Throwable?) {
        // Intentionally does nothing
    }
}
