/*
 * Toggle state tied to a consent id; only currentValue is mutable, so it can change after
 * construction while the other fields stay fixed.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIToggleSettings(
    val id: String,
    val title: String,
    val consentId: String,
    val isEnabled: Boolean,
    var currentValue: Boolean,
    val parentId: String?,
    val dependentsIds: List<String>
)
