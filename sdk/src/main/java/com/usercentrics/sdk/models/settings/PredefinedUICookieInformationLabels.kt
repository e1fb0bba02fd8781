/*
 * Holds the labels of the cookie and device storage details, including the unit words that
 * cookieMaxAgeLabel puts after a number.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUICookieInformationLabels(
    val title: String,
    val titleDetailed: String,
    val storageInformationDescription: String,
    val cookieStorage: String,
    val nonCookieStorage: String,
    val maximumAge: String,
    val cookieRefresh: String,
    val storageType: String,
    val storageDomain: String,
    val storagePurposes: String,
    val yes: String,
    val no: String,
    val loading: String,
    val error: String,
    val tryAgain: String,
    val second: String,
    val seconds: String,
    val minute: String,
    val minutes: String,
    val hour: String,
    val hours: String,
    val day: String,
    val days: String
) {
    /**
     * The age in the largest whole unit, e.g. 172800 gives "2 days" and 90 gives "90 seconds".
     */
    fun cookieMaxAgeLabel(seconds: Long): String {
        // Whole days win over whole hours and minutes. For example, 90000 is not a whole number of
        // days but is 25 whole hours, so it gives "25 hours", and 5400 gives "90 minutes".
        val (value, singular, plural) = when {
            seconds >= DAY && seconds % DAY == 0L -> Triple(seconds / DAY, day, days)
            seconds >= HOUR && seconds % HOUR == 0L -> Triple(seconds / HOUR, hour, hours)
            seconds >= MINUTE && seconds % MINUTE == 0L -> Triple(seconds / MINUTE, minute, minutes)
            // An age of at least a day that fits no whole unit is cut to days, so 90061 gives "1
            // day". A shorter age of that kind stays in seconds, so 3601 gives "3601 seconds".
            seconds >= DAY -> Triple(seconds / DAY, day, days)
            else -> Triple(seconds, second, this.seconds)
        }
        // Only exactly 1 takes the singular; 0 gives "0 seconds".
        return "$value ${if (value == 1L) singular else plural}"
    }

    private companion object {
        const val MINUTE = 60L
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR
    }
}
