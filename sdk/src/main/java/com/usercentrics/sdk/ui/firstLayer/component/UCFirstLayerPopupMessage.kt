/*
 * Shows a warning dialog in debuggable apps when the active CMP variant is TCF and its tcf2
 * version is "2", reading data from the Usercentrics instance and the app's flags.
 */
package com.usercentrics.sdk.ui.firstLayer.component

import android.content.pm.ApplicationInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager

internal fun LinearLayoutCompat.addPopup() {
    try {
        val cmpData = Usercentrics.getInstance().getCMPData()
        // A null tcf2, a version other than exactly "2", or any non-TCF variant gives false.
        val isTCF20 = when {
            cmpData.activeVariant == UsercentricsVariant.TCF -> {
                cmpData.settings.tcf2?.version == "2"
            }
            else -> false
        }

        val flags = context.applicationInfo.flags
        // The dialog needs both conditions, so apps without FLAG_DEBUGGABLE never see it.
        val isDebuggable = (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        if (isTCF20 && isDebuggable) {
            AlertDialog.Builder(context).apply {
                setMessage("Ooops!!! It seems you are still on the TCF v2.0 configuration. Before proceeding, make sure to switch to TCF 2.2 configuration from your Admin Interface. This will avoid unwanted conflicts and potential issues.")
                create()
                show()
            }
        }
    } catch (e: Exception) {
        // Any exception above is logged and not rethrown, so the caller continues.
        PredefinedUIDependencyManager.logger.error("Usercentrics not initialized", e)
    }
}
