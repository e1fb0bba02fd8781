/*
 * Shows the predefined consent UI in a full-screen activity for the Unity bridge. start opens it
 * from any context. onCreate builds a FrameLayout, places the predefined UI view in it and loads
 * it. When load reports a response, the response is converted for Unity and handed to
 * UsercentricsUnity, and then the activity finishes. Back presses do nothing, so the user can
 * close the activity only by answering in the UI.
 */
package com.usercentrics.sdk.unity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.UsercentricsPredefinedUI
import kotlin.jvm.JvmStatic

class UsercentricsUnityActivity : FragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UsercentricsUnityActivity::class.java))
        }
    }

    private lateinit var layout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android accepts window feature requests only before the content is set, so this runs
        // before setContentView.
        tryToHideActionBar()
        layout = FrameLayout(this)
        setupSimpleView()
        setContentView(layout)
        val predefinedUI = UsercentricsPredefinedUI(this)
        layout.addView(predefinedUI)
        predefinedUI.load {
            UsercentricsUnity.handleBannerResponse(it.toUnityPredefinedUIResponse())
            // This closes the activity only after the response has been forwarded.
            finish()
        }
    }

    private fun tryToHideActionBar() {
        // Any exception is swallowed, so the activity still opens even when the action bar cannot
        // be hidden.
        try {
            window.requestFeature(Window.FEATURE_ACTION_BAR)
            actionBar?.hide()
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        // making sure the activity isn't closed with simple user action.
    }

    /*
     * Full-size, centered container that fits system windows
     */
    private fun setupSimpleView() = layout.run {
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        this.layoutParams = layoutParams
        this.fitsSystemWindows = true
    }
}
