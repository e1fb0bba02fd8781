/*
 * Checks two pure rules: which log calls a logger's level lets through, and how a theme colour is
 * lightened into its shades.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.log.LoggerWriter
import com.usercentrics.sdk.log.UsercentricsLoggerImpl
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel.DEBUG
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel.ERROR
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel.NONE
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel.WARNING
import com.usercentrics.sdk.ui.color.MainColorsMachine
import com.usercentrics.sdk.ui.color.UsercentricsShadedColor
import org.junit.Assert.assertEquals
import org.junit.Test

class SmallRulesTest {

    @Test
    fun loggerWritesOnlyMessagesAsSevereAsItsLevel() {
        // Maps every level to the levels its logger actually wrote after one debug, one warning
        // and one error call, in that order. Each level passes itself and everything more severe,
        // and NONE passes nothing.
        val written = UsercentricsLoggerLevel.values().associateWith { level ->
            mutableListOf<UsercentricsLoggerLevel>().also { out ->
                val logger = UsercentricsLoggerImpl(level, object : LoggerWriter {
                    override fun write(level: UsercentricsLoggerLevel, message: String, cause: Throwable?) { out += level }
                })
                logger.debug("d")
                logger.warning("w")
                logger.error("e", IllegalStateException())
            }
        }
        assertEquals(
            mapOf(NONE to emptyList(), ERROR to listOf(ERROR), WARNING to listOf(WARNING, ERROR), DEBUG to listOf(DEBUG, WARNING, ERROR)),
            written
        )
    }

    @Test
    fun shadesMixTheColorWithWhite() {
        // 80 %, 16 % and 2 % of #336699, the rest white, rounded down per channel
        val expected = UsercentricsShadedColor("#336699", "#5B84AD", "#DEE6EE", "#FAFBFC")
        // Worked red channel: 0x33 is 51, so 0.8·51 + 0.2·255 = 91.8 gives 91 = 0x5B, and 0.02·51
        // + 0.98·255 = 250.92 gives 250 = 0xFA. The three-digit #369 expands to the same colour,
        // and an eight-digit white gives white in every shade.
        assertEquals(expected, MainColorsMachine().generateShadedColor("#336699"))
        assertEquals(expected, MainColorsMachine().generateShadedColor("#369"))
        assertEquals(UsercentricsShadedColor("#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"), MainColorsMachine().generateShadedColor("#80FFFFFF"))
    }
}
