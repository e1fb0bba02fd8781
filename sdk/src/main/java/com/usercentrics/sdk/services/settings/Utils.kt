/*
 * Builds consent data from settings templates. Controller and processor IDs hash a random UUID
 * with SHA256.digest. The resolve and find helpers merge a consent template with aggregator
 * service data. Template values win, then the aggregator entry, then a stub built from the
 * template.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.core.hash.SHA256
import com.usercentrics.sdk.core.hash.UUID
import com.usercentrics.sdk.v2.settings.data.ConsentTemplate
import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

internal fun generateControllerId(): String {
    val uuid = randomUuid()
    return hashFunction(uuid)
}

internal fun generateProcessorId(): String {
    val uuid = randomUuid()
    return hashFunction(uuid)
}

private fun randomUuid(): String {
    return UUID.random()
}

private fun hashFunction(input: String): String {
    return SHA256.digest(input)
}

internal fun resolveStatus(
    apiService: ServiceConsentTemplate,
    apiCategory: UsercentricsCategory?
): Boolean {
    val isEssential = apiCategory?.isEssential == true
    val defaultConsentStatus = apiService.defaultConsentStatus ?: false

    // An essential category forces true whatever the template says; a non-essential category with
    // a null default yields false.
    return if (isEssential) true else defaultConsentStatus
}

internal fun resolveLegalBasisList(
    apiService: ConsentTemplate,
    apiAggregatorService: UsercentricsService,
    translations: LegalBasisLocalization
): List<String> {
    if (apiService is ServiceConsentTemplate) {
        val apiServiceLegalBasisList = apiService.legalBasisList
        if (!apiServiceLegalBasisList.isNullOrEmpty()) {
            return apiServiceLegalBasisList.map {
                // Each key is replaced by its translation when one exists; untranslated keys, or a
                // null translation map, keep the raw key.
                translations.data?.get(it) ?: it
            }
        }
    }

    return when {
        apiAggregatorService.legalBasisList.isNotEmpty() -> {
            apiAggregatorService.legalBasisList
        }
        else -> {
            // When neither side has a list, legalGround becomes the only item.
            listOf(apiAggregatorService.legalGround)
        }
    }
}

internal fun findServicesFromAggregatorArray(
    apiService: ConsentTemplate,
    apiServices: List<UsercentricsService>
): UsercentricsService {
    // A match needs both templateId and version to agree; otherwise the stub carries only the
    // template's id, version and description.
    return apiServices.firstOrNull {
        apiService.templateId == it.templateId && apiService.version == it.version
    } ?: UsercentricsService(
        templateId = apiService.templateId,
        version = apiService.version,
        description = apiService.description
    )
}
