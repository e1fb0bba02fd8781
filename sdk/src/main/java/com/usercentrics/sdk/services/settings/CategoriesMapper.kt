/*
 * Converts the settings' categories into legacy category objects, each given the services that
 * mapServices returns for it, and later prunes that list for use. mapCategories produces one entry
 * per settings category, in settings order, and then a synthetic "none" entry at the end.
 * processCategories is meant to run on that output: it drops the "none" entry and any category
 * that ended up with no services.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

internal class CategoriesMapper {

    fun mapCategories(
        apiSettings: UsercentricsSettings,
        apiServices: List<UsercentricsService>,
        translations: LegalBasisLocalization
    ): List<LegacyCategory> {

        // Proceed to adding "none" category.
        val noneApiCategory = UsercentricsCategory(
            categorySlug = "none",
            description = "",
            label = "",
            isEssential = false
        )

        // The "none" entry is built from the placeholder category, so it goes through the same
        // mapServices call as the real categories.
        val noneCategory = LegacyCategory(
            categoryDescription = noneApiCategory.description ?: "",
            isEssential = noneApiCategory.isEssential,
            label = noneApiCategory.label ?: "",
            services = mapServices(apiSettings, apiServices, translations, noneApiCategory),
            slug = noneApiCategory.categorySlug
        )

        // If the settings have no categories list, this becomes empty and the result holds only
        // the "none" entry.
        val mappedCategories: List<LegacyCategory> = apiSettings.categories?.map { apiCategory ->
            LegacyCategory(
                categoryDescription = apiCategory.description ?: "",
                isEssential = apiCategory.isEssential,
                label = apiCategory.label ?: "",
                services = mapServices(apiSettings, apiServices, translations, apiCategory),
                slug = apiCategory.categorySlug
            )
        } ?: emptyList()

        val allCategories = arrayListOf<LegacyCategory>()
        allCategories.addAll(mappedCategories)
        // "none" is always added last, after every mapped settings category.
        allCategories.add(noneCategory)
        return allCategories
    }

    /**
     * Example: [a with 2 services, b with 0, none with 1] becomes [a].
     */
    fun processCategories(categories: List<LegacyCategory>): List<LegacyCategory> {
        var result = removeNoneCategory(categories)
        result = removeEmptyCategories(result)
        return result
    }

    private fun removeNoneCategory(categories: List<LegacyCategory>): List<LegacyCategory> {
        return categories.filter { it.slug != "none" }
    }

    private fun removeEmptyCategories(categories: List<LegacyCategory>): List<LegacyCategory> {
        return categories.filter { it.services.isNotEmpty() }
    }
}
