/*
 * The two kinds of tab content, service cards or category cards, each grouped into sections.
 */
package com.usercentrics.sdk.models.settings

sealed class PredefinedUITabContent

class PredefinedUIServicesContent(
    val cardUISections: List<PredefinedUICardUISection>
) : PredefinedUITabContent()

class PredefinedUICategoriesContent(
    val cardUISections: List<PredefinedUICardUISection>
) : PredefinedUITabContent()
