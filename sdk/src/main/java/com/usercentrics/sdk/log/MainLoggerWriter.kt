/*
 * Writes log lines to Android's Log under one fixed tag. LoggerWriter is the seam that
 * UsercentricsLoggerImpl writes through after its level check.
 */
package com.usercentrics.sdk.log

import android.util.Log
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel

internal interface LoggerWriter {
    fun write(level: UsercentricsLoggerLevel, message: String, cause: Throwable?)
}

internal class MainLoggerWriter : LoggerWriter {

    override fun write(level: UsercentricsLoggerLevel, message: String, cause: Throwable?) {
        when (level) {
            UsercentricsLoggerLevel.DEBUG -> Log.d(TAG, message, cause)
            UsercentricsLoggerLevel.WARNING -> Log.w(TAG, message, cause)
            UsercentricsLoggerLevel.ERROR -> Log.e(TAG, message, cause)
            // NONE writes nothing, even when this writer is called directly.
            UsercentricsLoggerLevel.NONE -> Unit
        }
    }

    private companion object {
        const val TAG = "ConsentSDK"
    }
}
