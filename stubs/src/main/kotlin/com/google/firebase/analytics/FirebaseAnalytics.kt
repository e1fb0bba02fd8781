// Stand-in for the Firebase Analytics SDK: only the members consent mediation calls. It keeps the
// consent and collection flag it was given and records every call in `calls`.
package com.google.firebase.analytics

import android.content.Context
import java.util.Collections

class FirebaseAnalytics private constructor() {

    enum class ConsentType { AD_STORAGE, AD_PERSONALIZATION, AD_USER_DATA, ANALYTICS_STORAGE }

    enum class ConsentStatus { GRANTED, DENIED }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent.putAll(consentSettings)
        calls.add("setConsent(${consentSettings.entries.joinToString { "${it.key}=${it.value}" }})")
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        analyticsCollectionEnabled = enabled
        calls.add("setAnalyticsCollectionEnabled($enabled)")
    }

    companion object {
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val consent: MutableMap<ConsentType, ConsentStatus> = Collections.synchronizedMap(linkedMapOf())

        @Volatile
        var analyticsCollectionEnabled: Boolean? = null

        internal val instance = FirebaseAnalytics()

        /**
         * Ignores the context and always returns the one shared instance, while Firebase's
         * getInstance uses the context it is given.
         */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
