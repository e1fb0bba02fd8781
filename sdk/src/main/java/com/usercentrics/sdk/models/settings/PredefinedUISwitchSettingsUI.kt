/*
 * Switch state for a consent toggle, built directly or from a legacy service or a TCF holder.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUISwitchSettingsUI(
    val id: String,
    val label: String? = null,
    val disabled: Boolean,
    val currentValue: Boolean,
    val isExempt: Boolean = false
) {
    /**
     * The id is always "consent"; essential services get a disabled switch, and a null exemption
     * flag becomes false.
     */
    constructor(service: LegacyService): this(
        id = "consent",
        label = null,
        disabled = service.isEssential,
        currentValue = service.consent.status,
        isExempt = service.isExempt ?: false
    )

    /**
     * TCF switches are never disabled or exempt, and their state comes from the holder's consent
     * value.
     */
    constructor(tcfHolder: TCFHolder): this(
        id = "consent",
        label = null,
        disabled = false,
        currentValue = tcfHolder.consentValue,
        isExempt = false
    )
}
