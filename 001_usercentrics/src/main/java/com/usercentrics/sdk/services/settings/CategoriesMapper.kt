package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

// Maps the API categories to legacy categories, adding a trailing "none" category
// for services that belong to no category.
@Suppress("MemberVisibilityCanBePrivate")
class CategoriesMapper {
    // Maps from raw settings, services and label translations to categories
    fun mapCategories(
        apiSettings: UsercentricsSettings,
         apiServices: List<UsercentricsService>,
         translations: LegalBasisLocalization
    ): List<LegacyCategory> {
        // Slug "none" is the exact value removeNoneCategory matches, so changing it here stops
        // that category being filtered out.
        val noneCategoryLegacy = UsercentricsCategory("none", "", "", false)
        val noneCategory = LegacyCategory(
            noneCategoryLegacy.description ?: "",
            noneCategoryLegacy.isEssential,
            noneCategoryLegacy.label ?: "",
            mapServices(apiSettings, apiServices, translations, noneCategoryLegacy),
            "none"
        )
        // Null API categories give an empty list, so the result always holds at least the "none"
        // entry.
        val newArray = (apiSettings.categories?.map { apiCategory ->
            LegacyCategory(
                apiCategory.description ?: "",
                apiCategory.isEssential,
                apiCategory.label ?: "",
                mapServices(apiSettings, apiServices, translations, apiCategory),
                apiCategory.categorySlug
            )
        }) ?: emptyList()
        // API categories keep their API order, and "none" is always appended last.
        val finalArray = ArrayList<LegacyCategory>().apply {
            addAll(newArray)
            add(noneCategory)
        }

        return finalArray
    }

    // Performs post processing of the mapped categories
    fun processCategories(categories: List<LegacyCategory>): List<LegacyCategory> {
        var result = categories
        // Both filters keep input order and return new lists; an empty input gives an empty list.
        result = removeNoneCategory(result)
        result = removeEmptyCategories(result)
        return result
    }

    private fun removeNoneCategory(categories: List<LegacyCategory>): List<LegacyCategory> =
        ArrayList<LegacyCategory>().apply {
            categories.forEach {
                if (it.slug != "none") {
                    add(it)
                }
            }
        }

    /**
     * A category is kept only if its services list is non-empty.
     */
    private fun removeEmptyCategories(categories: List<LegacyCategory>): List<LegacyCategory> =
        ArrayList<LegacyCategory>().apply {
            categories.forEach {
                if (it.services.isNotEmpty()) {
                    add(it)
                }
            }
        }
}
