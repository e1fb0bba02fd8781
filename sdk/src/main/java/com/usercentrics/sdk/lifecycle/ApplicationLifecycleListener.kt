/*
 * A contract with a setup step and a matching teardown step.
 */
package com.usercentrics.sdk.lifecycle

internal interface ApplicationLifecycleListener {
    fun setup()
    fun tearDown()
}
