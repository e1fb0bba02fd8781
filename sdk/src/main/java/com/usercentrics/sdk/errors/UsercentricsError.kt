package com.usercentrics.sdk.errors

/**
 * Handed to failure callbacks; the engines receive exception.toString().
 */
class UsercentricsError(val exception: UsercentricsException)
