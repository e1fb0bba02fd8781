/*
 * Tracks the user's Additional Consent decisions for the selected ad-tech providers and mirrors
 * the resulting string into key-value storage. initialize must run first: it fixes the selected
 * ids and the string version, fetches provider details, and restores consents from a stored
 * string. acceptAll, denyAll and saveDecisions all go through update, which replaces the consented
 * set, rewrites storage and returns the new string. getData builds the provider view from the same
 * state.
 */
package com.usercentrics.sdk.acm

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.AdditionalConsentModeData
import com.usercentrics.sdk.acm.data.ACStringParts
import com.usercentrics.sdk.acm.data.AdditionalConsentModeListResponse
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorage
import com.usercentrics.sdk.services.tcf.interfaces.AdTechProviderDecision
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import kotlinx.serialization.decodeFromString

/**
 * Additional Consent Mode: the ad-tech providers selected in the TCF settings (selectedATPIds),
 * their details from the provider list ({"providers": {"<id>": [name, privacyPolicyUrl]}}) and the
 * user's consent to each. The AC string is also kept under IABTCF_AddtlConsent in the default
 * storage.
 */
internal class AdditionalConsentModeService(
    private val requests: HttpRequests,
    private val networkResolver: NetworkResolver,
    private val storage: KeyValueStorage,
    private val logger: UsercentricsLogger
) {
    /**
     * Distinct and ascending after initialize, so encoded ids come out in ascending order and each
     * only once.
     */
    private var selectedIds: List<Int> = emptyList()
    private var version = 2
    /**
     * Provider id mapped to [name, privacyPolicyUrl]. It is empty when nothing is selected or the
     * list failed to load.
     */
    private var providerDetails: Map<Int, List<String>> = emptyMap()
    /**
     * Always a subset of selectedIds, because every writer either filters against it or starts
     * from it.
     */
    private var consentedIds: Set<Int> = emptySet()

    /**
     * Loads the provider list (a blocking request) and restores the consents of the stored AC
     * string (StorageTCF.acString).
     */
    fun initialize(tcf2Settings: TCF2Settings?, storedAcString: String?) {
        selectedIds = tcf2Settings?.selectedATPIds.orEmpty().distinct().sorted()
        // A null setting keeps version 2; only an explicit false selects version 1.
        version = if (tcf2Settings?.acmV2Enabled == false) 1 else 2
        // Skips the blocking request when no provider is selected.
        providerDetails = if (selectedIds.isEmpty()) emptyMap() else loadProviders()
        // Stored consents for providers no longer selected are dropped, and a missing or
        // unparsable string leaves none consented.
        consentedIds = ACString.parse(storedAcString)?.userConsented.orEmpty().filter { it in selectedIds }.toSet()
        // Brings storage in line with the current selection, deleting the key when nothing is
        // selected.
        persist()
    }

    fun acceptAll(): String = update(selectedIds.toSet())

    fun denyAll(): String = update(emptySet())

    /**
     * Applies per-provider decisions; providers without a decision keep their state.
     */
    fun saveDecisions(decisions: List<AdTechProviderDecision>): String {
        val updated = consentedIds.toMutableSet()
        // Decisions for unselected ids are ignored, and for a repeated id the last decision wins.
        decisions.filter { it.id in selectedIds }.forEach { if (it.consent) updated.add(it.id) else updated.remove(it.id) }
        return update(updated)
    }

    /**
     * "" when no ad-tech provider is selected.
     */
    fun getAcString(): String {
        if (selectedIds.isEmpty()) return ""
        // Every selected id lands in exactly one part: selected [3, 8, 12] with 8 consented gives
        // consented [8] and disclosed [3, 12].
        val parts = ACStringParts(
            userConsented = selectedIds.filter { it in consentedIds },
            disclosed = selectedIds.filterNot { it in consentedIds }
        )
        return ACString.encode(parts, version)
    }

    /**
     * adTechProviders lists the selected providers found in the provider list.
     */
    fun getData(): AdditionalConsentModeData {
        // Selected providers missing from the loaded list are left out, so this list can be
        // shorter than selectedIds.
        val providers = selectedIds.mapNotNull { id ->
            val details = providerDetails[id] ?: return@mapNotNull null
            AdTechProvider(
                id = id,
                name = details.getOrElse(0) { "" },
                privacyPolicyUrl = details.getOrElse(1) { "" },
                consent = id in consentedIds
            )
        }
        return AdditionalConsentModeData(acString = getAcString(), adTechProviders = providers)
    }

    private fun update(consented: Set<Int>): String {
        consentedIds = consented
        // Storage is written before the string is returned, so callers get exactly what was
        // persisted.
        persist()
        return getAcString()
    }

    private fun persist() {
        val acString = getAcString()
        if (acString.isEmpty()) storage.deleteKey(AC_STRING_KEY) else storage.put(AC_STRING_KEY, acString)
    }

    private fun loadProviders(): Map<Int, List<String>> = try {
        // Blocking call with no headers; it throws on a transport failure or non-2xx status, which
        // the catch below absorbs.
        val body = requests.getSync(networkResolver.acmProvidersUrl(), null)
        json.decodeFromString<AdditionalConsentModeListResponse>(body).providers
            .mapNotNull { (id, details) -> id.toIntOrNull()?.let { it to details } }
            .toMap()
    } catch (e: Exception) {
        // Any failure leaves the details empty, so getData lists no providers while the AC string
        // still covers every selected id.
        logger.error("ACM: could not load the ad-tech provider list", e)
        emptyMap()
    }

    private companion object {
        const val AC_STRING_KEY = "IABTCF_AddtlConsent"
    }
}
