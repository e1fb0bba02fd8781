/*
 * Looks up the FirebaseAnalytics singleton by reflection, trying the FirebaseApp path first and
 * then the KTX accessor, and returns null instead of throwing when neither works.
 */
package com.usercentrics.sdk.mediation.sdk

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

fun resolveFirebaseAnalytics(): FirebaseAnalytics? = try {
    // This throws when the analytics class is not on the classpath, and the outer catch then
    // returns null.
    val analyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
    try {
        val appClass = Class.forName("com.google.firebase.FirebaseApp")
        // The default FirebaseApp supplies the application Context that getInstance needs.
        val app = appClass.getMethod("getInstance").invoke(null)
        val context = appClass.getMethod("getApplicationContext").invoke(app) as Context
        val getInstance = analyticsClass.getMethod("getInstance", Context::class.java)
        getInstance.invoke(null, context) as? FirebaseAnalytics
    } catch (e: Throwable) {
        // Fall back to the KTX extension accessor
        try {
            val firebaseClass = Class.forName("com.google.firebase.ktx.Firebase")
            // The Kotlin object's INSTANCE field gives the receiver that the static getAnalytics
            // extension takes as its argument.
            val firebaseInstance = firebaseClass.getField("INSTANCE").get(null)
            val extKt = Class.forName("com.google.firebase.analytics.ktx.FirebaseAnalyticsKtxKt")
            val getAnalytics = extKt.getMethod("getAnalytics", firebaseClass)
            getAnalytics.invoke(null, firebaseInstance) as? FirebaseAnalytics
        } catch (e1: Throwable) {
            null
        }
    }
} catch (e: Throwable) {
    null
}
