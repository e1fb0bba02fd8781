// Stand-in for Firebase Crashlytics: only getInstance, which the SDK looks up; each call is recorded
// in `calls`.
package com.google.firebase.crashlytics

import java.util.Collections

class FirebaseCrashlytics private constructor() {
    companion object {
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

        private val instance = FirebaseCrashlytics()

        /**
         * Never throws, unlike Firebase's, which needs an initialized default app.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics {
            calls.add("getInstance()")
            return instance
        }
    }
}
