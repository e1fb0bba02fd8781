package com.usercentrics.tcf.cmpApi

import com.usercentrics.sdk.RuleFixtures
import com.usercentrics.sdk.SdkTestSupport
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer.FIRST_LAYER
import com.usercentrics.sdk.services.tcf.TCFService
import com.usercentrics.tcf.cmpApi.command.CommandRespType
import com.usercentrics.tcf.cmpApi.response.BooleanVectorOrString
import com.usercentrics.tcf.cmpApi.response.Ping
import com.usercentrics.tcf.cmpApi.response.TCData
import com.usercentrics.tcf.core.model.gvl.VendorList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class CmpApiTest : SdkTestSupport() {

    private lateinit var tcf: TCFService

    @Before
    fun buildService() {
        CmpApiModel.reset()
        tcf = TCFService(RuleFixtures.logger, RuleFixtures.storage(app), RuleFixtures.syncRequests, NetworkResolver())
    }

    @After
    fun resetModel() = CmpApiModel.reset()

    private fun initialize() = tcf.initialize(RuleFixtures.settings("tcf-settings").data.tcf2!!, "en", {}, { throw it })

    private fun call(command: String, param: Any? = null, version: Int = 2): List<List<Any?>> =
        mutableListOf<List<Any?>>().also { answers -> tcf.cmpApi.apiCall(command, version, { answers += it }, listOf(param)) }

    private fun List<Any?>.value(): Any? = when (val response = first()) {
        is CommandRespType.Response -> response.value
        is CommandRespType.Boolean -> response.value
        is CommandRespType.VendorList -> response.value
        else -> response
    }

    private fun BooleanVectorOrString.map() = (this as BooleanVectorOrString.MapStringBool).value

    @Test
    fun pingAnswersBeforeAndAfterTheVendorListLoads() {
        val before = call("ping").single()
        assertEquals(true, before[1])
        assertEquals(CmpStatus.LOADING to 0, (before.value() as Ping).let { it.cmpStatus to it.gvlVersion })
        initialize()
        val after = call("ping").single().value() as Ping
        assertEquals(CmpStatus.LOADED to 48, after.cmpStatus to after.gvlVersion)
    }

    @Test
    fun callsBeforeTheModelIsSetAreAnsweredOnceItIs() {
        val queued = call("getTCData")
        assertTrue(queued.isEmpty())
        initialize()
        assertEquals(true, queued.single()[1])
        assertEquals(true, (queued.single().value() as TCData).gdprApplies)
    }

    @Test
    fun getTcDataReportsEveryVendorOrTheRequestedOnes() {
        initialize()
        tcf.acceptAllDisclosed(FIRST_LAYER)
        val all = call("getTCData").single().value() as TCData
        assertEquals(tcf.getTCString(), all.tcString)
        assertEquals(mapOf("1" to true, "2" to true, "3" to true, "4" to true), all.vendor.consents.map())
        val some = call("getTCData", listOf(2, 99)).single().value() as TCData
        assertEquals(mapOf("2" to true, "99" to false), some.vendor.consents.map())
    }

    @Test
    fun inAppTcDataAndVendorListAnswerWithoutParamAndAnOtherVendorListVersionFails() {
        initialize()
        assertEquals(true, call("getInAppTCData").single()[1])
        assertEquals(48, (call("getVendorList").single().value() as VendorList).vendorListVersion)
        assertEquals(listOf(null, false), call("getVendorList", 7).single())
    }

    @Test
    fun unsupportedVersionUnknownCommandAndBadParamFail() {
        initialize()
        val failure = listOf(null, false)
        assertEquals(failure, call("ping", version = 3).single())
        assertEquals(failure, call("getConsentData").single())
        assertEquals(failure, call("getTCData", "not a list").single())
        assertEquals(failure, call("removeEventListener", "x").single())
    }

    @Test
    fun eventListenersGetUpdatesUntilRemoved() {
        initialize()
        val updates = call("addEventListener")
        val listenerId = (updates.single().value() as TCData).listenerId!!
        tcf.acceptAllDisclosed(FIRST_LAYER)
        val update = updates[1].value() as TCData
        assertEquals(listenerId, update.listenerId)
        assertEquals(EventStatus.USER_ACTION_COMPLETE, update.eventStatus)
        assertEquals(tcf.getTCString(), update.tcString)

        assertEquals(true, call("removeEventListener", listenerId).single().value())
        tcf.denyAllDisclosed(FIRST_LAYER, null, null)
        assertEquals(2, updates.size)
        assertEquals(false, call("removeEventListener", listenerId).single().value())
    }
}
