/*
 * List and number helpers used across the SDK.
 */
package com.usercentrics.sdk.extensions

import java.text.Collator
import java.util.Locale

internal fun <T> List<T>.isMultiple(): Boolean = size > 1

/**
 * Sorts by the selected text, ignoring case and accents.
 */
internal fun <T> List<T>.sortedAlphaBy(selector: (T) -> String): List<T> {
    // PRIMARY strength makes "a", "A" and "á" compare equal, and sortedWith is stable, so tied
    // items keep their order.
    val collator = Collator.getInstance(Locale.ROOT).apply { strength = Collator.PRIMARY }
    return sortedWith { a, b -> collator.compare(selector(a), selector(b)) }
}

/**
 * Truncates, so 1999 ms gives 1 s.
 */
internal fun Long.millisToSeconds(): Long = this / 1000
