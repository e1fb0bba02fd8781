/*
 * Service content with text, plus a storage button and an SDK button, either of which may be null.
 */
package com.usercentrics.sdk.models.settings

class PredefinedUIStorageInformationServiceContent(
    val content: String,
    val button: PredefinedUIStorageInformationButtonInfo?,
    val sdkButton: PredefinedUISDKButtonInfo?
) : PredefinedUIServiceContent()
