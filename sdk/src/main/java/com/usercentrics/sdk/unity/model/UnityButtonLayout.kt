/*
 * Converts a button layout deserialized from Unity into the SDK's ButtonLayout, picking column,
 * row or grid from type and dropping buttons whose conversion returns null.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.ButtonLayout
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnityButtonLayout(
    @Contextual val type: UnityButtonLayoutType = UnityButtonLayoutType.UNDEFINED,
    val buttons: List<UnityButtonSettings> = listOf(),
    val gridButtons: List<UnityButtonSettingsRow> = listOf()
) {
    fun toButtonLayout(): ButtonLayout? {
        return when (type) {
            // UNDEFINED, the default, gives no layout even when buttons are set.
            UnityButtonLayoutType.UNDEFINED -> null
            UnityButtonLayoutType.COLUMN -> ButtonLayout.Column(
                buttons = buttons.mapNotNull { it.toButtonSettings() }
            )
            UnityButtonLayoutType.ROW -> ButtonLayout.Row(
                buttons = buttons.mapNotNull { it.toButtonSettings() }
            )
            // Grid reads only gridButtons; a row whose buttons all drop stays as an empty list.
            UnityButtonLayoutType.GRID -> ButtonLayout.Grid(
                buttons = gridButtons.map { gridButton ->
                    gridButton.buttons.mapNotNull { button -> button.toButtonSettings() }
                }
            )
        }
    }
}
