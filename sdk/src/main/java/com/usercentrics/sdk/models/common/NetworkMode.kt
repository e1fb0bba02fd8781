/*
 * The network region the SDK works in: worldwide or the EU.
 */
package com.usercentrics.sdk.models.common

enum class NetworkMode {
    WORLD,
    EU,
}
