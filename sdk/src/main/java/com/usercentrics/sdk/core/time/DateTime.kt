/*
 * Wraps an immutable epoch-millisecond timestamp for ordering, month offsets and display.
 */
package com.usercentrics.sdk.core.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A point in time, in epoch milliseconds (UTC for month arithmetic, local zone for display).
 */
class DateTime(private val timestampInMillis: Long = System.currentTimeMillis()) : Comparable<DateTime> {

    fun timestamp(): Long = timestampInMillis

    fun addMonths(months: Int): DateTime {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = timestampInMillis
        // Calendar clamps to the last day of a shorter month, so the 31st plus one month never
        // spills into the following month.
        calendar.add(Calendar.MONTH, months)
        return DateTime(calendar.timeInMillis)
    }

    /**
     * No zone is set on the formatter, so output uses the JVM default time zone.
     */
    fun format(): String = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.ROOT).format(Date(timestampInMillis))

    override fun compareTo(other: DateTime): Int = timestampInMillis.compareTo(other.timestampInMillis)
}
