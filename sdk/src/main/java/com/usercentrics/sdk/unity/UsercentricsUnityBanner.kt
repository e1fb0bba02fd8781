package com.usercentrics.sdk.unity

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.unity.model.UnityBannerSettings
import com.usercentrics.sdk.unity.model.UnityFirstLayerStyleSettings
import kotlinx.serialization.decodeFromString

class UsercentricsUnityBanner(private val context: Context) {

  private var statusBarWasShown = false
  private val jsonParser = UnityUIJsonParser()

  /**
   * This function simply shows the First Layer of the CMP.
   *
   * @param bannerSettings Optional JSON which can be used to adjust the style settings of the Banner as well as some other settings
   */
  fun showFirstLayer(bannerSettings: String? = null) {
    // A null argument falls back to default settings. Parsing runs on the calling thread, so
    // malformed JSON throws to the caller before anything is posted.
    val unityBannerSettings: UnityBannerSettings =
      bannerSettings?.let {
        jsonParser.json.decodeFromString<UnityBannerSettings>(it)
      } ?: UnityBannerSettings()
    // Banner work is posted to the context's main looper, so it runs later even when called from
    // the main thread.
    runOnMainThread {
      val generalStyleSettings = unityBannerSettings.generalStyleSettings
      showStatusBarIfNeeded(generalStyleSettings?.statusBarColor, generalStyleSettings?.windowFullscreen)
      val banner = UsercentricsBanner(context, unityBannerSettings.toBannerSettings())
      banner.showFirstLayer(::sendHandleBannerResponseUnityMessage)
    }
  }

  private fun parseFirstLayerStyleSettings(styleSettingsJson: String): FirstLayerStyleSettings {
    return jsonParser.json.decodeFromString<UnityFirstLayerStyleSettings>(styleSettingsJson).toFirstLayerSettings()
  }

  /**
   * This function can be used to show directly the Second Layer of the CMP.
   *
   * @param bannerSettings Optional JSON which can be used to adjust the style settings of the Banner as well as some other settings
   */
  fun showSecondLayer(bannerSettings: String? = null) {
    val unityBannerSettings: UnityBannerSettings =
      bannerSettings?.let {
        jsonParser.json.decodeFromString<UnityBannerSettings>(it)
      } ?: UnityBannerSettings()
    runOnMainThread {
      val generalStyleSettings = unityBannerSettings.generalStyleSettings
      showStatusBarIfNeeded(generalStyleSettings?.statusBarColor, generalStyleSettings?.windowFullscreen)
      val banner = UsercentricsBanner(context, unityBannerSettings.toBannerSettings())
      banner.showSecondLayer(::sendHandleBannerResponseUnityMessage)
    }
  }

  internal fun sendHandleBannerResponseUnityMessage(consentUserResponse: UsercentricsConsentUserResponse?) {
    // The status bar restore is posted, but the response is forwarded at once, so Unity may
    // receive it before the status bar is hidden again.
    runOnMainThread {
      restoreStateOfStatusBar()
    }
    UsercentricsUnity.handleBannerResponse(consentUserResponse.toUnityPredefinedUIResponse())
  }

  private fun runOnMainThread(block: () -> Unit) {
    Handler(context.mainLooper).post {
      block()
    }
  }

  /**
   * Acts only when a color is given, the window is not fullscreen and the context is an Activity.
   * The flag marks that this call showed the bar.
   */
  internal fun showStatusBarIfNeeded(statusBarColor: String?, windowFullscreen: Boolean?) {
    if (statusBarColor == null || windowFullscreen == true) {
      return
    }
    val window = (context as? Activity)?.window ?: return
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.show(WindowInsetsCompat.Type.statusBars())
    statusBarWasShown = true
  }

  private fun restoreStateOfStatusBar() {
    // Hides only a bar that showStatusBarIfNeeded showed, then clears the flag.
    if (!statusBarWasShown) {
      return
    }
    val window = (context as? Activity)?.window ?: return
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    insetsController.hide(WindowInsetsCompat.Type.statusBars())
    statusBarWasShown = false
  }
}
