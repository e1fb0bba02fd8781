/*
 * Serializable enum of three modes, which kotlinx serialization encodes by constant name by
 * default.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
enum class MspaMode {
    NOT_APPLICABLE,
    SERVICE_PROVIDER,
    OPT_OUT_OPTION
}
