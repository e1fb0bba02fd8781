/*
 * Groups two integer lists: user-consented entries and disclosed entries.
 */
package com.usercentrics.sdk.acm.data

data class ACStringParts(
    val userConsented: List<Int>,
    val disclosed: List<Int>
)
