/*
 * Defers emitting a GPP section change payload: invoking this callable emits it on the section
 * change event.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.gpp.GppSectionChangePayload

internal class EmitGppSectionChangeEvent(
    private val payload: GppSectionChangePayload
) : () -> Unit {
    override fun invoke() {
        UsercentricsEvent.gppSectionChangeEvent.emit(payload)
    }
}
