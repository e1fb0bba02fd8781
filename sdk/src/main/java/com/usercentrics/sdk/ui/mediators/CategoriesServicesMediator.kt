/*
 * Holds the toggle groups behind the cards' switches and collects the services' final states as
 * consent decisions. Category groups are keyed by card ID and service groups by service ID.
 * getGroup creates groups lazily while cards are mapped, and creating a category group also
 * creates and links the groups of its services. getUserDecisions is read at save time. reset
 * disposes every group and clears all maps, so the next mapping starts again from the settings'
 * values.
 */
package com.usercentrics.sdk.ui.mediators

import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUIDecision
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleGroup

/**
 * Keeps the switches of category cards and service cards in step: a category switch sets all its
 * services, a service switch turns its category on when all of the category's services are on. The
 * groups outlive the layer views, so choices survive navigation and language changes until reset.
 */
internal class CategoriesServicesMediator {

    /**
     * Insertion-ordered, so decisions come out in the order the services were first mapped.
     */
    private val serviceGroups = linkedMapOf<String, PredefinedUIToggleGroup>()
    private val categoryGroups = mutableMapOf<String, PredefinedUIToggleGroup>()
    /**
     * Essential services found inside categories. They always count as consented and are skipped
     * when a category switch changes.
     */
    private val essentialServiceIds = mutableSetOf<String>()
    /**
     * Maps a service ID to the switch ID its decision is reported under. getOrPut makes the first
     * ID registered win.
     */
    private val switchIds = mutableMapOf<String, String>()

    /**
     * The group of the card's main switch; null for a card without one.
     */
    fun getGroup(card: PredefinedUICardUI): PredefinedUIToggleGroup? {
        val switchSettings = card.mainSwitchSettings ?: return null
        val content = card.content
        // Services content marks a category card. Any other card with a switch is treated as one
        // service, keyed by its card ID.
        return if (content is PredefinedUIServicesCardContent) {
            categoryGroups.getOrPut(card.id) {
                createCategoryGroup(switchSettings.currentValue, switchSettings.id, content.services.map { it.service })
            }
        } else {
            switchIds.getOrPut(card.id) { switchSettings.id }
            // getOrPut keeps an existing group, so a service first created through its category
            // keeps that linked group.
            serviceGroups.getOrPut(card.id) { PredefinedUIToggleGroup(switchSettings.currentValue) }
        }
    }

    /**
     * One decision per service whose switch the user could see, keyed by the switch id.
     */
    fun getUserDecisions(): List<PredefinedUIDecision> = serviceGroups.map { (serviceId, group) ->
        val consent = serviceId in essentialServiceIds || group.currentState
        // Essential services report true even when their group is off.
        PredefinedUIDecision(serviceId = serviceId, values = mapOf(switchIds.getValue(serviceId) to consent))
    }

    fun reset() {
        (serviceGroups.values + categoryGroups.values).forEach { it.dispose() }
        serviceGroups.clear()
        categoryGroups.clear()
        essentialServiceIds.clear()
        switchIds.clear()
    }

    private fun createCategoryGroup(initialState: Boolean, switchId: String, services: List<LegacyService>): PredefinedUIToggleGroup {
        services.filter { it.isEssential }.forEach { essentialServiceIds.add(it.id) }
        // Each service gets the category's switch ID unless an ID was registered for it earlier.
        services.forEach { switchIds.getOrPut(it.id) { switchId } }
        val serviceIds = services.map { it.id }
        // Existing groups are reused, so a service inside two categories is linked to both.
        val groups = services.map { service ->
            serviceGroups.getOrPut(service.id) { PredefinedUIToggleGroup(service.isEssential || service.consent.status) }
        }
        val categoryGroup = PredefinedUIToggleGroup(initialState)
        // Changing the category sets every non-essential service to the same state.
        categoryGroup.observe { state ->
            groups.forEachIndexed { index, group ->
                if (serviceIds[index] !in essentialServiceIds) {
                    group.setState(state)
                }
            }
        }
        groups.forEach { group ->
            group.observe {
                // Any change to a service recomputes the category: it is on only when all of its
                // services are on.
                categoryGroup.setState(groups.all { it.currentState })
            }
        }
        return categoryGroup
    }
}
