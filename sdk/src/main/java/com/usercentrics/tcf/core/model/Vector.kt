/*
 * Holds positive ids in sorted order behind synchronized accessors. set and setTo silently drop
 * zero and negative ids. maxId, toList and the iterator all read the ids in ascending order.
 */
package com.usercentrics.tcf.core.model

import java.util.TreeSet

/**
 * A set of positive ids. Iteration yields (id, has(id)) for every id from 1 to maxId.
 */
class Vector : Iterable<Pair<Int, Boolean>> {
    private val ids = TreeSet<Int>()

    val maxId: Int
        @Synchronized get() = if (ids.isEmpty()) 0 else ids.last()

    val size: Int
        @Synchronized get() = ids.size

    @Synchronized
    fun has(id: Int): Boolean = ids.contains(id)

    @Synchronized
    internal fun set(id: Int) {
        if (id > 0) ids.add(id)
    }

    @Synchronized
    internal fun unset(id: Int) {
        ids.remove(id)
    }

    @Synchronized
    internal fun clear() = ids.clear()

    @Synchronized
    internal fun setTo(values: Iterable<Int>) {
        ids.clear()
        values.filter { it > 0 }.forEach { ids.add(it) }
    }

    @Synchronized
    fun toList(): List<Int> = ids.toList()

    override fun iterator(): Iterator<Pair<Int, Boolean>> {
        // Iterates over a snapshot, so later changes are not seen. For ids {2, 4} it yields
        // (1,false), (2,true), (3,false), (4,true), and it yields nothing when the set is empty.
        val snapshot = toList().toSet()
        return (1..(snapshot.maxOrNull() ?: 0)).map { it to snapshot.contains(it) }.iterator()
    }
}
