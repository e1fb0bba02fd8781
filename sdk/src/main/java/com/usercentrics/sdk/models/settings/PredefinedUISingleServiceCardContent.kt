/*
 * Card content that wraps the details of exactly one service.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUISingleServiceCardContent(
    val service: PredefinedUIServiceDetails
) : PredefinedUICardContent()
