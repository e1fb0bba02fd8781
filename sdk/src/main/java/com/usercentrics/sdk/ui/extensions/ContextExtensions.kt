/*
 * Small Context helpers: a wrapper that applies the SDK theme, a LayoutInflater lookup, and a
 * plain-text clipboard copy.
 */
package com.usercentrics.sdk.ui.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.usercentrics.sdk.ui.R

/**
 * The SDK's views need the AppCompat/MaterialComponents attributes whatever theme the host uses.
 */
internal fun Context.themed(): Context = ContextThemeWrapper(this, R.style.Theme_Usercentrics)

internal fun Context.getInflater(): LayoutInflater = LayoutInflater.from(this)

internal fun Context.copyToClipboard(text: String, label: String) {
    // The as? cast with ?: return ends the call quietly when the service is missing or is not a
    // ClipboardManager.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
