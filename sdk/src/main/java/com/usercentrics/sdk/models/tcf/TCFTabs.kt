/*
 * Holds two non-null tab label strings fixed at construction.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFTabs(
    val purposes: String,
    val vendors: String
)
