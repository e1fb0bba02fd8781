package com.usercentrics.sdk

/**
 * Whether the SDK runs on Apple tvOS; never on Android.
 */
internal fun isTVOS(): Boolean = false
