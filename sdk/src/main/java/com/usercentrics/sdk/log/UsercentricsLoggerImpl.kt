/*
 * Filters log calls against a configured level before passing them to a LoggerWriter. The three
 * public methods only tag the message with its level and share one check.
 */
package com.usercentrics.sdk.log

import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel

/**
 * Passes a message to the writer only when [level] is at least as verbose as the message.
 */
internal class UsercentricsLoggerImpl(
    private val level: UsercentricsLoggerLevel,
    private val writer: LoggerWriter
) : UsercentricsLogger {

    override fun debug(message: String, cause: Throwable?) = write(UsercentricsLoggerLevel.DEBUG, message, cause)

    override fun warning(message: String, cause: Throwable?) = write(UsercentricsLoggerLevel.WARNING, message, cause)

    override fun error(message: String, cause: Throwable?) = write(UsercentricsLoggerLevel.ERROR, message, cause)

    private fun write(messageLevel: UsercentricsLoggerLevel, message: String, cause: Throwable?) {
        // Compares enum ordinals, so the filter depends on the declaration order of
        // UsercentricsLoggerLevel, and a configured NONE silences every message.
        if (level != UsercentricsLoggerLevel.NONE && messageLevel.ordinal <= level.ordinal) {
            writer.write(messageLevel, message, cause)
        }
    }
}
