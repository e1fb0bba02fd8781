/*
 * The privacy policy and imprint links of the legacy settings.
 */
package com.usercentrics.sdk.models.settings

class LegacyLinks(
    val privacyPolicy: PredefinedUILink,
    val imprint: PredefinedUILink
)
