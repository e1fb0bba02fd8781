/*
 * Models an HTTP error body that carries one optional message.
 */
package com.usercentrics.sdk.domain.api.http

import kotlinx.serialization.Serializable

/**
 * A missing message field decodes as an empty string; an explicit null stays null.
 */
@Serializable
data class HttpErrorResponse(
    val message: String? = ""
)
