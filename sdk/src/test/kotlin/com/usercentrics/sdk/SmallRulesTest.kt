package com.usercentrics.sdk

import com.usercentrics.sdk.core.hash.SHA256
import com.usercentrics.sdk.core.time.DateTime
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
import java.util.Calendar
import java.util.TimeZone

class SmallRulesTest {

    @Test
    fun loggerWritesOnlyMessagesAsSevereAsItsLevel() {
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
        assertEquals(expected, MainColorsMachine().generateShadedColor("#336699"))
        assertEquals(expected, MainColorsMachine().generateShadedColor("#369"))
        assertEquals(UsercentricsShadedColor("#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"), MainColorsMachine().generateShadedColor("#80FFFFFF"))
    }

    @Test
    fun addMonthsClampsToTheMonthEndAndCrossesYears() {
        fun utc(year: Int, month: Int, day: Int) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(year, month - 1, day, 10, 30)
        }.timeInMillis
        assertEquals(DateTime(utc(2024, 2, 29)), DateTime(utc(2024, 1, 31)).addMonths(1))
        assertEquals(DateTime(utc(2025, 5, 30)), DateTime(utc(2024, 11, 30)).addMonths(6))
        assertEquals(DateTime(utc(2023, 11, 30)), DateTime(utc(2024, 5, 30)).addMonths(-6))
    }

    @Test
    fun sha256IsTheLowerCaseHexDigest() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHA256.digest("abc"))
    }
}
