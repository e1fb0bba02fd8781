/*
 * The SDK's exception type, carrying a message and an optional cause.
 */
package com.usercentrics.sdk.errors

class UsercentricsException(message: String, cause: Throwable? = null) : Exception(message, cause)
