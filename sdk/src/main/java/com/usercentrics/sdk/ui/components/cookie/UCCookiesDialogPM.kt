/*
 * Parcelable data for a cookie dialog: an optional URL and optional disclosure entries.
 */
package com.usercentrics.sdk.ui.components.cookie

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UCCookiesDialogPM (
    val url: String?,
    val disclosures: List<UCDeviceStorageContentPM>?
) : Parcelable
