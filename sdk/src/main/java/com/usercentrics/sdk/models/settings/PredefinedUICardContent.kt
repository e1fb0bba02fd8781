/*
 * The base of the content types that a predefined UI card can hold.
 */
package com.usercentrics.sdk.models.settings

sealed class PredefinedUICardContent
