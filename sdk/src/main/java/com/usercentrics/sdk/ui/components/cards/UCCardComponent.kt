package com.usercentrics.sdk.ui.components.cards

import com.usercentrics.sdk.ui.UCCardsContentPM
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.components.links.UCLinkPMLegacy

/**
 * One row of a card list: a section title, a card, the controller id or the exempt action.
 */
internal sealed interface UCCardComponent {
    companion object {
        /**
         * Each section gives its title, then its cards, then its controller id.
         */
        fun from(content: List<UCCardsContentPM>): List<UCCardComponent> = content.flatMap { section ->
            listOfNotNull<UCCardComponent>(section.title?.let { UCSectionTitlePM(it) }) + section.cards + listOfNotNull(section.controllerId)
        }
    }
}

internal class UCSectionTitlePM(val title: String?) : UCCardComponent

internal class UCControllerIdPM(
    val label: String,
    val value: String,
    val onCopy: () -> Unit
) : UCCardComponent

internal class UCExemptActionPM(
    val title: String?,
    val description: String?,
    val initialOptedOut: Boolean,
    val onToggleAll: (Boolean) -> Unit
) : UCCardComponent

/**
 * A card: title, optional description and switch, and sections shown when it is expanded.
 */
internal class UCCardPM(
    val id: String,
    val title: String,
    val description: String?,
    val toggle: UCTogglePM?,
    val sections: List<UCCardSectionPM>
) : UCCardComponent

internal sealed interface UCCardSectionPM

/**
 * A titled text with optional tags (shown as chips) and an optional link below.
 */
internal class UCContentTextSectionPM(
    val title: String?,
    val description: String?,
    val tags: List<String> = emptyList(),
    val link: UCLinkPMLegacy? = null
) : UCCardSectionPM

internal class UCContentHistorySectionPM(
    val title: String?,
    val decisionLabel: String?,
    val dateLabel: String?,
    val history: List<UCCardHistoryEntryPM>
) : UCCardSectionPM

internal class UCCardHistoryEntryPM(
    val status: Boolean,
    val decisionText: String?,
    val date: String?
)
