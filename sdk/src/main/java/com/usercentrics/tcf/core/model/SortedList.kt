/*
 * Keeps an ascending list of ints in an AtomicReference. Each change stores a whole new list
 * instead of editing the old one in place.
 */
package com.usercentrics.tcf.core.model

import java.util.concurrent.atomic.AtomicReference

internal class SortedList {
    private val list: AtomicReference<List<Int>> = AtomicReference(emptyList())

    fun get(): List<Int> = list.get()

    fun isEmpty(): Boolean = list.get().isEmpty()

    fun add(value: Int) {
        // Duplicates are kept. Example: [1, 3] plus 2 gives [1, 2, 3].
        list.set((list.get() + value).sorted())
    }

    fun remove(value: Int) {
        // Only the first occurrence is removed, so the order stays sorted.
        list.set(list.get() - value)
    }

    fun contains(value: Int): Boolean = list.get().contains(value)
    
    fun max(): Int? = list.get().maxOrNull()
}
