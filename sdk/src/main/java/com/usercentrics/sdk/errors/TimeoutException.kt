/*
 * Exception subtype with no message or cause, recognised only by its type.
 */
package com.usercentrics.sdk.errors

class TimeoutException : Exception()
