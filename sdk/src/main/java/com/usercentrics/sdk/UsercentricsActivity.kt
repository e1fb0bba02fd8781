/*
 * Hosts the predefined consent view full-screen and returns the user's response as an activity
 * result. Callers must set the companion's settings before launch. A null response finishes with
 * RESULT_ERROR. Otherwise RESULT_OK carries a parcelable under SUCCESS_FEEDBACK_KEY.
 */
package com.usercentrics.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window

import androidx.fragment.app.FragmentActivity

import com.usercentrics.sdk.ui.activity.UserResponseParcelable

/**
 * An [Activity] class to show and manage user’s CMP consents in [Usercentrics]' predefined UI
 */
@Deprecated("This API will soon be removed in favor of UsercentricsBanner, check our documentation for more details: https://docs.usercentrics.com/cmp_in_app_sdk/latest/collect_consent/present_cmp/")
class UsercentricsActivity : FragmentActivity() {

    /**
     * Built on first access in onCreate, reading settings at that moment; a null value falls back
     * to default settings in the view's constructor.
     */
    private val predefinedUI by lazy {
        UsercentricsPredefinedUI(this, settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(predefinedUI)
        predefinedUI.load(::onDismissViewCallback)
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when the view reports that it did not consume the
        // press.
        if (false == predefinedUI.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * requestFeature must run before setContentView, hence the order in onCreate; runCatching
     * swallows any failure from it.
     */
    private fun hideActionBar() = runCatching {
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        actionBar?.hide()
    }

    private fun onDismissViewCallback(result: UsercentricsConsentUserResponse?) {
        if (result == null) {
            setResult(RESULT_ERROR, Intent())
        } else {
            val activityResult = Intent().putExtra(
                SUCCESS_FEEDBACK_KEY,
                UserResponseParcelable.from(result)
            )
            setResult(Activity.RESULT_OK, activityResult)
        }
        finish()
    }

    companion object {
        internal var settings: UsercentricsUISettings? = null
        const val SUCCESS_FEEDBACK_KEY = "feedback"
        const val RESULT_ERROR = 100
    }
}
