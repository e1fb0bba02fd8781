/*
 * Platform values for published apps; this enum carries no @Serializable annotation.
 */
package com.usercentrics.sdk.v2.settings.data

enum class PublishedAppPlatform {
    ANDROID,
    IOS,
}
