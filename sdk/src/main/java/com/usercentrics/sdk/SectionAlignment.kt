/*
 * Direction-neutral alignment for banner sections, mapped to Android Gravity for layout and read
 * from the settings' logo position; a null position stays null.
 */
package com.usercentrics.sdk

import android.view.Gravity
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

enum class SectionAlignment {
    START,
    CENTER,
    END;

    companion object {
        fun toGravity(alignment: SectionAlignment): Int = when (alignment) {
            START -> Gravity.START
            CENTER -> Gravity.CENTER
            END -> Gravity.END
        }

        internal fun from(position: FirstLayerLogoPosition?): SectionAlignment? = when (position) {
            FirstLayerLogoPosition.LEFT -> START
            FirstLayerLogoPosition.CENTER -> CENTER
            FirstLayerLogoPosition.RIGHT -> END
            null -> null
        }
    }
}
