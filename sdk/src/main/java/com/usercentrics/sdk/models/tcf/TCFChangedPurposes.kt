/*
 * Pairs two mutable integer lists; as a data class, equality and hash code compare both lists by
 * content.
 */
package com.usercentrics.sdk.models.tcf

/**
 * Both properties are var, so reassigning one changes the hash code of an instance already stored
 * in a hash-based collection.
 */
internal data class TCFChangedPurposes(
    var purposes: List<Int>,
    var legitimateInterestPurposes: List<Int>
)
