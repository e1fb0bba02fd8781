package com.usercentrics.tcf.core.model

import java.util.concurrent.atomic.AtomicReference

class SortedList {
    private val list = AtomicReference(listOf<Int>())

    fun get(): List<Int> = list.get()

    fun isEmpty(): Boolean = list.get().isEmpty()

    fun add(value: Int) {
        // Keeps duplicates; re-sorting the copy keeps the list ascending.
        list.set(list.get().toMutableList().apply { add(value) }.sorted())
    }

    fun remove(value: Int) {
        // Drops only one matching entry; order stays ascending without re-sorting.
        list.set(list.get().toMutableList().apply { remove(value) })
    }

    fun contains(value: Int): Boolean = list.get().contains(value)

    fun max(): Int? = list.get().maxOrNull()
}
