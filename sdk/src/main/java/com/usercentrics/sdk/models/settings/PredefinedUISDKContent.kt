/*
 * Pairs a name with its stated use, both as plain text.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUISDKContent(
    val name: String,
    val use: String,
)
