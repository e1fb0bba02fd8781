package com.usercentrics.sdk.ui.extensions

import java.util.LinkedList

internal fun <T> LinkedList<T>.popOrNull(): T? = if (isEmpty()) null else pop()

internal fun <T> List<T>.emptyToNull(): List<T>? = if (isEmpty()) null else this

internal fun <T> MutableList<T>.addIfAbsent(item: T) {
    if (!contains(item)) {
        add(item)
    }
}
