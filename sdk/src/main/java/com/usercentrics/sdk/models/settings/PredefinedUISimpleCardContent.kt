/*
 * Card content made of only a title and a description.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUISimpleCardContent(
    val title: String,
    val description: String
) : PredefinedUICardContent()
