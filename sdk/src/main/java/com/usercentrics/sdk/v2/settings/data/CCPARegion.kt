/*
 * kotlinx decodes these by constant name, so renaming one changes the format.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Where the CCPA banner is shown: California only, or the whole US.
 */
@Serializable
enum class CCPARegion {
    US_CA_ONLY,
    US
}
