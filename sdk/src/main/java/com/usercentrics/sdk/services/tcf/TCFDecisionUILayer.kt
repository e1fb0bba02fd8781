/*
 * Consent layer of a decision; update() stores FIRST_LAYER as consentScreen 1, others as 2.
 */
package com.usercentrics.sdk.services.tcf

enum class TCFDecisionUILayer {
    FIRST_LAYER,
    SECOND_LAYER,
}
