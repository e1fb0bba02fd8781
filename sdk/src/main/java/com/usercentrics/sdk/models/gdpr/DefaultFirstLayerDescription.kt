/*
 * Holds a short-description flag and two description texts, either of which may be null.
 */
package com.usercentrics.sdk.models.gdpr

class DefaultFirstLayerDescription internal constructor(
    val isShortEnabled: Boolean,
    val defaultDescription: String?,
    val shortDescription: String?
)
