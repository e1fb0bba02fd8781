/*
 * Gets the FirebaseCrashlytics singleton by reflection and returns null whenever the class is
 * missing or any step throws.
 */
package com.usercentrics.sdk.mediation.sdk

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun resolveFirebaseCrashlytics(): FirebaseCrashlytics? = try {
    val crashlyticsClass = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics")
    val getInstance = crashlyticsClass.getMethod("getInstance")
    getInstance.invoke(null) as? FirebaseCrashlytics
} catch (e: Throwable) {
    null
}
