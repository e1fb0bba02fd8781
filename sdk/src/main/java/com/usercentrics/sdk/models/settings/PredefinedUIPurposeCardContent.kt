/*
 * Purpose card content that pairs examples with vendor details, usable as PredefinedUICardContent.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIPurposeCardContent(
    val examples: PredefinedUISimpleCardContent,
    val vendors: PredefinedUIPurposeVendorDetails,
): PredefinedUICardContent()
