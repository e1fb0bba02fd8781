/*
 * Launches UsercentricsActivity through the Activity Result API. The input settings travel through
 * the activity's companion field, not the intent. The response is read back from the parcelable
 * extra.
 */
package com.usercentrics.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.usercentrics.sdk.ui.activity.UserResponseParcelable

/**
 * A [ActivityResultContract] that opens [UsercentricsActivity] and returns the user's consent response.
 */
@Deprecated("This API will soon be removed in favor of UsercentricsBanner, check our documentation for more details: https://docs.usercentrics.com/cmp_in_app_sdk/latest/collect_consent/present_cmp/")
class UsercentricsActivityContract : ActivityResultContract<UsercentricsUISettings, UsercentricsConsentUserResponse?>() {

    override fun createIntent(context: Context, input: UsercentricsUISettings): Intent {
        val intent = Intent(context, UsercentricsActivity::class.java)
        UsercentricsActivity.settings = input
        return intent
    }

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, result: Intent?): UsercentricsConsentUserResponse? =
        when (resultCode) {
            // Any code other than RESULT_OK, such as RESULT_ERROR or a cancel, yields null; a
            // missing extra also yields null.
            Activity.RESULT_OK -> result?.getParcelableExtra<UserResponseParcelable>(UsercentricsActivity.SUCCESS_FEEDBACK_KEY)?.map()
            else -> null
        }
}
