/*
 * Exposes whether consent-or-pay is enabled; TCFService implements it.
 */
package com.usercentrics.sdk.services.tcf

internal interface TCFUseCase {
    val isConsentOrPayEnabled: Boolean
}
