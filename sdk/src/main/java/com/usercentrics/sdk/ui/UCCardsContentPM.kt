/*
 * Carries one layer tab's content: an optional title, the cards to show, and an optional
 * controller ID.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM

internal class UCCardsContentPM(
    val title: String?,
    val cards: List<UCCardPM>,
    val controllerId: UCControllerIdPM?
) : UCLayerTabContentPM()
