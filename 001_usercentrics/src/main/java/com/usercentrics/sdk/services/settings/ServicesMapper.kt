package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.extensions.sortedAlphaBy
import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.models.settings.LegacyService

internal class ServicesMapper {

    fun getServicesFromCategories(
        categories: List<LegacyCategory>
    ): List<LegacyService> {
        val services = mutableListOf<LegacyService>()
        categories.forEach { category ->
            services.addAll(category.services)
        }
        // A service listed under several categories appears once per category; the result is
        // ordered by name, not by category.
        return services.sortedAlphaBy { it.name }
    }


    fun getServicesByIds(
        ids: List<String>,
        categories: List<LegacyCategory>
    ): List<LegacyService> {
        val services = getServicesFromCategories(categories = categories)
        val servicesById = mutableListOf<LegacyService>()
        services.forEach {
            // Ids with no matching service are skipped, and repeated ids add nothing extra.
            if (ids.contains(it.id)) {
                servicesById.add(it)
            }
        }
        return servicesById.sortedAlphaBy { it.name }
    }
}
