/*
 * Decodes optional JSON banner settings, shows the first or second consent layer on the main
 * thread, and passes the user's response to UsercentricsUnreal. Before a layer is shown, the
 * status bar may be revealed, and statusBarWasShown records this so the response handler can hide
 * it again. The restore step is only ever queued from the response callback.
 */
package com.usercentrics.sdk.unreal

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.unreal.model.UnrealBannerSettings
import kotlinx.serialization.decodeFromString

class UsercentricsUnrealBanner internal constructor(
    internal val context: Context,
) {
    private val jsonParser = UnrealUIJsonParser()
    /**
     * Set only when showStatusBarIfNeeded actually reveals the bar, and cleared on restore, so the
     * bar is hidden again only if this object showed it.
     */
    private var statusBarWasShown = false

    fun showFirstLayer(bannerSettingsInJson: String? = null) {
        // Decoding runs on the caller's thread before posting, so malformed JSON throws to the
        // caller; a null argument falls back to default settings.
        val bannerSettings = if (bannerSettingsInJson != null) {
            jsonParser.json.decodeFromString<UnrealBannerSettings>(bannerSettingsInJson)
        } else {
            UnrealBannerSettings()
        }

        runOnMainThread {
            // Without generalStyleSettings the status bar is left untouched.
            bannerSettings.generalStyleSettings?.let { style ->
                showStatusBarIfNeeded(
                    statusBarColor = style.statusBarColor,
                    windowFullscreen = style.windowFullscreen
                )
            }

            // A new banner is built on every call, and its callback routes the response back
            // through this object.
            UsercentricsBanner(context, bannerSettings.toBannerSettings())
                .showFirstLayer { response ->
                    sendHandleBannerResponseUnrealMessage(response)
                }
        }
    }

    fun showSecondLayer(bannerSettingsInJson: String? = null) {
        val bannerSettings = if (bannerSettingsInJson != null) {
            jsonParser.json.decodeFromString<UnrealBannerSettings>(bannerSettingsInJson)
        } else {
            UnrealBannerSettings()
        }

        runOnMainThread {
            bannerSettings.generalStyleSettings?.let { style ->
                showStatusBarIfNeeded(
                    statusBarColor = style.statusBarColor,
                    windowFullscreen = style.windowFullscreen
                )
            }
            UsercentricsBanner(context, bannerSettings.toBannerSettings())
                .showSecondLayer { response ->
                    sendHandleBannerResponseUnrealMessage(response)
                }
        }
    }

    internal fun sendHandleBannerResponseUnrealMessage(
        consentUserResponse: UsercentricsConsentUserResponse?
    ) {
        // The restore is queued on the main thread, but handleBannerResponse runs immediately on
        // the current thread, so it can run before the bar is hidden.
        runOnMainThread {
            restoreStateOfStatusBar()
        }

        UsercentricsUnreal.handleBannerResponse(consentUserResponse.toUnrealPredefinedUIResponse())
    }

    private fun runOnMainThread(callback: () -> Unit) {
        // Posting always queues the callback, even when already on the main thread, so it runs
        // later rather than inline.
        Handler(context.mainLooper).post(callback)
    }

    /// Shows status bar only if windowFullscreen is not true and status bar color is set
    internal fun showStatusBarIfNeeded(
        statusBarColor: String?,
        windowFullscreen: Boolean?
    ) {
        if (statusBarColor == null) {
            return
        }

        if (windowFullscreen == true) {
            return
        }
        // A context that is not an Activity has no window, so the method returns without setting
        // the flag.
        val window = (context as? Activity)?.window ?: return

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Display the status bar
        windowInsetsController.show(WindowInsetsCompat.Type.statusBars())

        statusBarWasShown = true
    }


    private fun restoreStateOfStatusBar() {
        if (statusBarWasShown.not()) {
            return
        }
        // Same Activity check as when showing; without a window the flag stays set.
        val window = (context as? Activity)?.window ?: return

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Hide the status bar
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())

        statusBarWasShown = false

    }


}
