/*
 * Parcelable entry that pairs a title with its content lines; as a data class, it compares by
 * value.
 */
package com.usercentrics.sdk.ui.components.cookie

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UCDeviceStorageContentPM (
    val title: String,
    val content: List<String>
) : Parcelable
