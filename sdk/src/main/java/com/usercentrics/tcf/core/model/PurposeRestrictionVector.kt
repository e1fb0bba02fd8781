/*
 * Maps each restriction to its vendor ids, and every access locks on the instance. add keeps each
 * vendor under a single restriction per purpose and drops entries that become empty.
 */
package com.usercentrics.tcf.core.model

/**
 * Publisher restrictions: each (purpose, restriction type) pair holds a sorted set of vendor ids.
 */
class PurposeRestrictionVector {
    private val map = linkedMapOf<PurposeRestriction, SortedList>()

    val numRestrictions: Int
        @Synchronized get() = map.size

    val maxVendorId: Int
        /**
         * The largest vendor id across all restrictions; it is 0 when there are no restrictions.
         */
        @Synchronized get() = map.values.maxOfOrNull { it.max() ?: 0 } ?: 0

    @Synchronized
    fun getRestrictions(vendorId: Int): List<PurposeRestriction> =
        map.filterValues { it.contains(vendorId) }.keys.toList()

    @Synchronized
    fun getAllRestrictions(): List<PurposeRestriction> = map.keys.toList()

    @Synchronized
    fun getVendors(restriction: PurposeRestriction): List<Int> = map[restriction]?.get() ?: emptyList()

    @Synchronized
    internal fun add(vendorId: Int, restriction: PurposeRestriction) {
        // A vendor holds at most one restriction type per purpose.
        map.entries.filter { it.key.purposeId == restriction.purposeId && it.key != restriction }
            .forEach { it.value.remove(vendorId) }
        val vendors = map.getOrPut(restriction) { SortedList() }
        // The contains check means a repeated add leaves a single entry for the vendor.
        if (!vendors.contains(vendorId)) vendors.add(vendorId)
        // Moving a vendor can empty another restriction's list, so this pruning keeps
        // numRestrictions counting only restrictions that still hold vendors.
        map.entries.removeAll { it.value.isEmpty() }
    }

    @Synchronized
    internal fun clear() = map.clear()
}
