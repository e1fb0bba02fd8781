/*
 * Gathers the services of legacy categories into one flat list, ordered by sortedAlphaBy on name.
 * getServicesByIds then keeps only the services whose id is in the given list and re-sorts them by
 * id.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.extensions.sortedAlphaBy
import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.models.settings.LegacyService

internal class ServicesMapper {

    fun getServicesFromCategories(categories: List<LegacyCategory>): List<LegacyService> {
        val services = ArrayList<LegacyService>()
        categories.forEach { category ->
            services.addAll(category.services)
        }
        // Services are not de-duplicated, so a service listed under two categories appears twice.
        return services.sortedAlphaBy { it.name }
    }

    fun getServicesByIds(
        ids: List<String>,
        categories: List<LegacyCategory>
    ): List<LegacyService> {
        val services = getServicesFromCategories(categories)
        val servicesById = ArrayList<LegacyService>()
        services.forEach { service ->
            if (ids.contains(service.id)) {
                servicesById.add(service)
            }
        }
        return servicesById.sortedAlphaBy { it.id }
    }
}
