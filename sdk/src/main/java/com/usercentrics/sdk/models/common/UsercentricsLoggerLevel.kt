/*
 * The log levels that decide which SDK messages reach the log.
 */
package com.usercentrics.sdk.models.common

/**
 * Ordered from quietest to most verbose: a level writes its own messages and those of every
 * level before it, NONE writes nothing.
 */
enum class UsercentricsLoggerLevel {
    NONE,
    ERROR,
    WARNING,
    DEBUG,
}
