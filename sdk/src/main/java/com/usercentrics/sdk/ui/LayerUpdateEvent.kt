/*
 * Declares two layer update events, ENTER and BACK, in that order.
 */
package com.usercentrics.sdk.ui

internal enum class LayerUpdateEvent {
    ENTER,
    BACK
}
