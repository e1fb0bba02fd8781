/*
 * Wraps ConsentsService as a plain function, so each invocation processes the consents buffer
 * once.
 */
package com.usercentrics.sdk.lifecycle

import com.usercentrics.sdk.v2.consent.service.ConsentsService

internal class ConsentsBufferForegroundResumeCallback(
    private val consentsService: ConsentsService
) : () -> Unit {
    override fun invoke() {
        consentsService.processConsentsBuffer()
    }
}
