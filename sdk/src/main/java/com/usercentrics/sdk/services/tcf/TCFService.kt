/*
 * Holds one SDK instance's TCF state. initialize fetches and decodes the vendor list, then setUp
 * rebuilds the TC model from the stored TC string and the settings. Every user decision goes
 * through update. It mutates the model, encodes it and saves the string with the disclosed-vendor
 * map. It then writes the IABTCF_ keys, and publish pushes everything to the CMP API model and
 * completes waiting TCFData callbacks. The helpers at the end derive all purpose, feature and
 * vendor sets from the selected vendors and the publisher restrictions; TCFDataMapper uses them
 * too. Until setUp runs there is no vendor list, so those sets are empty.
 */
package com.usercentrics.sdk.services.tcf

import com.usercentrics.sdk.acm.ACString
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor
import com.usercentrics.sdk.services.initialValues.variants.SharedInitialViewOptions
import com.usercentrics.sdk.services.initialValues.variants.TCFInitialViewOptions
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.tcf.facade.TCFFacade
import com.usercentrics.tcf.cmpApi.CallResponder
import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.CmpStatus
import com.usercentrics.tcf.cmpApi.DisplayStatus
import com.usercentrics.tcf.cmpApi.EventStatus
import com.usercentrics.tcf.core.GVL
import com.usercentrics.tcf.core.TCModel
import com.usercentrics.tcf.core.TCString
import com.usercentrics.tcf.core.model.PurposeRestriction
import com.usercentrics.tcf.core.model.RestrictionType
import com.usercentrics.tcf.core.model.Vector
import com.usercentrics.tcf.core.model.gvl.Vendor
import com.usercentrics.tcf.core.model.gvl.VendorList

/**
 * The TCF service: loads the vendor list, keeps the TC model (restored from the stored TC string),
 * applies the user's decisions, stores the TCF state and the IABTCF_* keys, and feeds the CMP API.
 */
internal class TCFService(
    private val logger: UsercentricsLogger,
    private val deviceStorage: DeviceStorage,
    private val httpRequests: HttpRequests,
    private val networkResolver: NetworkResolver
) : TCFUseCase, TCFFacade {

    /**
     * Serializes setUp, decisions, cmp id changes and snapshot building, so no encode or snapshot
     * sees another thread's half-applied change.
     */
    private val lock = Any()
    /**
     * Hands the snapshot built in publish to callbacks given to getTCFData(callback).
     */
    private val tcfDataCompleter = AsyncTCFDataCompleter()
    /**
     * Null until setUp. While it is null, selectedVendors returns an empty list, so every derived
     * id set is empty.
     */
    private var vendorList: VendorList? = null
    /**
     * Replaced by setUp with the model restored from storage; update mutates it in place.
     */
    private var model = TCModel()
    /**
     * Once set, applySettings uses it instead of settings.cmpId on every later setUp and update.
     */
    private var cmpIdOverride: Int? = null

    /**
     * Every helper reads the latest settings, so the derived id sets change whenever initialize
     * replaces them.
     */
    var settings: TCF2Settings = TCF2Settings()
        private set

    /** The CMP API (__tcfapi) of this SDK instance; calls made before initialization are queued. */
    val cmpApi: CallResponder by lazy { CallResponder(null, this) }

    /**
     * A missing consentOrPay block counts as false. When true, publisherRestrictions also applies
     * the consent-or-pay restriction codes.
     */
    override val isConsentOrPayEnabled: Boolean
        get() = settings.consentOrPay?.enableConsentOrPay == true

    val gdprApplies: Boolean
        get() = settings.gdprApplies

    /**
     * Loads the vendor list (async, on the request's thread) and restores the stored TC string.
     */
    fun initialize(tcf2: TCF2Settings, language: String, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        // Assigned before the request, so helpers and setUp see the new settings.
        settings = tcf2
        CmpApiModel.cmpStatus.set(CmpStatus.LOADING)
        // Both HTTP errors and decode or setUp errors end in fail, so onSuccess runs only after
        // setUp has finished.
        httpRequests.get(networkResolver.vendorListUrl(), null, { response ->
            val result = runCatching {
                setUp(json.decodeFromString(VendorList.serializer(), response.body), language)
            }
            // fail returns Unit, which is non-null, so the elvis branch, and with it onSuccess,
            // runs only when there is no exception.
            result.exceptionOrNull()?.let { fail(it, onFailure) } ?: onSuccess()
        }, { fail(it, onFailure) })
    }

    /**
     * Logs the cause, marks the CMP status as ERROR, then hands the cause to the caller.
     */
    private fun fail(cause: Throwable, onFailure: (Throwable) -> Unit) {
        logger.error("TCF: could not load the vendor list", cause)
        CmpApiModel.cmpStatus.set(CmpStatus.ERROR)
        onFailure(cause)
    }

    private fun setUp(list: VendorList, language: String) {
        synchronized(lock) {
            vendorList = list
            // The GVL is built from this service as its facade, so it reflects the vendor list
            // stored just above.
            val gvl = GVL.from(this, language)
            val restored = TCModel(gvl)
            val stored = deviceStorage.fetchTCFData().tcString
            // A blank stored string means no earlier decision, so decoding is skipped and the
            // fresh model is used.
            if (stored.isNotBlank()) {
                // A decode failure is logged and setup goes on rather than failing initialization.
                runCatching { TCString.decode(stored, restored) }
                    .onFailure { logger.error("TCF: the stored TC string could not be decoded", it) }
            }
            // Applying the GVL, the language and the settings after decoding lets the current
            // settings override the cmp id, version and restrictions the stored string carried.
            model = restored.also {
                it.applyGvl(gvl)
                it.consentLanguage = language
                applySettings(it)
                // lastUpdated 0 means no stored decision. Legitimate interests then default to on
                // for every LI purpose and every vendor with LI purposes, and consents stay empty.
                if (it.lastUpdated == 0L) {
                    it.purposeLegitimateInterests.setTo(legIntPurposeIds())
                    it.vendorLegitimateInterests.setTo(selectedVendors().filter { v -> legIntPurposes(v).isNotEmpty() }.map { v -> v.id })
                }
            }
            // A first run publishes no event; a restored decision publishes TC_LOADED.
            publish(if (model.lastUpdated == 0L) null else EventStatus.TC_LOADED)
        }
        // Runs after the lock is released, once the model has been published, so queued CMP API
        // calls see the loaded state.
        cmpApi.purgeQueuedCalls()
    }

    /** The CMP id the app sets (SDK.setCMPId); it wins over the settings' cmpId. */
    fun setCmpId(id: Int) = synchronized(lock) {
        // Also applied to the current model and the CMP API model at once, so the next encode and
        // any CMP API read use it.
        cmpIdOverride = id
        model.cmpId = id
        CmpApiModel.cmpId.set(id)
    }

    /**
     * Only the model's language changes; the vendor list is not reloaded, and the TC string
     * reflects the new language on its next encode.
     */
    fun changeLanguage(language: String) = synchronized(lock) { model.consentLanguage = language }

    /**
     * Read without the lock; null before setUp.
     */
    override fun getLoadedVendorList(): VendorList? = vendorList

    /**
     * Empty until a decision exists (lastUpdated 0); otherwise encoded from the current model on
     * every call.
     */
    override fun getTCString(): String = synchronized(lock) { if (model.lastUpdated == 0L) "" else TCString.encode(model) }

    fun getTCFData(callback: (TCFData) -> Unit) = tcfDataCompleter.onComplete(callback)

    /**
     * Built under the lock from the live model; before initialization it maps an empty vendor
     * selection.
     */
    fun getTCFData(): TCFData = synchronized(lock) { TCFDataMapper(this, model, selectedVendors()).map() }

    /** Call when the TCF UI shows, so CMP API listeners get "cmpuishown". */
    fun onCmpUIShown() {
        // The display and event status are set before exec runs the event queue, so listeners see
        // cmpuishown.
        CmpApiModel.displayStatus.set(DisplayStatus.VISIBLE)
        CmpApiModel.eventStatus.set(EventStatus.CMP_UI_SHOWN)
        CmpApiModel.eventQueue.exec()
    }

    /**
     * setTo replaces each vector. Vendors get a consent bit only when they have a consent toggle,
     * and an LI bit only when restrictions leave them LI purposes.
     */
    fun acceptAllDisclosed(layer: TCFDecisionUILayer, acString: String? = null) = update(layer, acString) {
        val vendors = selectedVendors()
        it.purposeConsents.setTo(consentPurposeIds())
        it.purposeLegitimateInterests.setTo(legIntPurposeIds())
        // Disabled special features are excluded because specialFeatureIds filters them.
        it.specialFeatureOptins.setTo(specialFeatureIds())
        it.vendorConsents.setTo(vendors.filter { v -> hasConsentToggle(v) }.map { v -> v.id })
        it.vendorLegitimateInterests.setTo(vendors.filter { v -> legIntPurposes(v).isNotEmpty() }.map { v -> v.id })
    }

    /**
     * Withdraws every consent; legitimate interests keep their state unless an unsaved decision
     * says otherwise.
     */
    fun denyAllDisclosed(
        layer: TCFDecisionUILayer,
        unsavedPurposeLIDecisions: Map<Int, Boolean>?,
        unsavedVendorLIDecisions: Map<Int, Boolean>?,
        acString: String? = null
    ) = update(layer, acString) {
        // Consents are cleared, but the legitimate-interest vectors keep their bits except where
        // an unsaved decision overrides them.
        it.purposeConsents.clear()
        it.specialFeatureOptins.clear()
        it.vendorConsents.clear()
        // Example: {2: false} unsets purpose 2's LI bit, and all other LI bits stay as they were.
        unsavedPurposeLIDecisions?.forEach { (id, value) -> setBit(it.purposeLegitimateInterests, id, value) }
        unsavedVendorLIDecisions?.forEach { (id, value) -> setBit(it.vendorLegitimateInterests, id, value) }
    }

    fun updateChoices(layer: TCFDecisionUILayer, decisions: TCFUserDecisions, acString: String? = null) = update(layer, acString) {
        // A null list or a null flag is skipped, leaving that bit as it was; ids are not checked
        // against the vendor list.
        decisions.purposes?.forEach { d ->
            d.consent?.let { value -> setBit(it.purposeConsents, d.id, value) }
            d.legitimateInterestConsent?.let { value -> setBit(it.purposeLegitimateInterests, d.id, value) }
        }
        decisions.specialFeatures?.forEach { d -> d.consent?.let { value -> setBit(it.specialFeatureOptins, d.id, value) } }
        decisions.vendors?.forEach { d ->
            d.consent?.let { value -> setBit(it.vendorConsents, d.id, value) }
            d.legitimateInterestConsent?.let { value -> setBit(it.vendorLegitimateInterests, d.id, value) }
        }
    }

    /**
     * The values TCFStrategyImpl.getInitialView needs, from the stored TCF state and the current
     * vendor list.
     */
    fun getInitialViewOptions(
        sharedInitialViewOptions: SharedInitialViewOptions,
        noGDPRConsentActionPerformed: Boolean
    ): TCFInitialViewOptions = synchronized(lock) {
        // Read fresh from storage, so the comparison uses the last saved decision.
        val stored = deviceStorage.fetchTCFData()
        // Without a stored string, purpose and vendor resurfacing stay false.
        val hasStored = stored.tcString.isNotBlank()
        val storedVendors = stored.vendorsDisclosedMap
        // Built from the current settings and vendor list, in the same form update saves.
        val current = disclosedVendorsMap()
        // When parsing yields null, ATP resurfacing is false.
        val acParts = ACString.parse(stored.acString)
        // A purpose change is a vendor present in both maps whose stored entry compares unequal. A
        // vendor is new when stored {1,2} meets current {1,2,3}; a removed vendor triggers
        // nothing. For ATPs, consented [1,5] plus disclosed [8] matches selected [8,5,1] as a set.
        TCFInitialViewOptions(
            storedTcStringPolicyVersion = TCString.policyVersion(stored.tcString),
            settingsTCFPolicyVersion = model.tcfPolicyVersion,
            resurfacePurposeChanged = settings.resurfacePurposeChanged && hasStored &&
                current.any { (id, vendor) -> storedVendors[id]?.let { it != vendor } ?: false },
            resurfaceVendorAdded = settings.resurfaceVendorAdded && hasStored && current.keys.any { it !in storedVendors },
            noGDPRConsentActionPerformed = noGDPRConsentActionPerformed,
            resurfaceATPChanged = settings.resurfaceATPListChanged && acParts != null &&
                (acParts.userConsented + acParts.disclosed).toSet() != settings.selectedATPIds.toSet(),
            resurfacePeriod = settings.resurfacePeriod,
            sharedInitialViewOptions = sharedInitialViewOptions
        )
    }

    /**
     * The order matters. The change runs before vendorsDisclosed and applySettings, so the encoded
     * string carries the current disclosure and restrictions. lastUpdated must be set before
     * encoding and publish.
     */
    private fun update(layer: TCFDecisionUILayer, acString: String?, change: (TCModel) -> Unit) {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // Every layer other than FIRST_LAYER is recorded as screen 2.
            model.consentScreen = if (layer == TCFDecisionUILayer.FIRST_LAYER) 1 else 2
            change(model)
            // Reset on each decision to exactly the currently selected vendors.
            model.vendorsDisclosed.setTo(selectedVendors().map { it.id })
            // created is set only on the first decision; lastUpdated moves every time, and once it
            // is non-zero getTCString returns an encoded string.
            if (model.created == 0L) model.created = now
            model.lastUpdated = now
            applySettings(model)
            // Encoded once, so storage, the IABTCF_TCString key and the CMP API all receive the
            // same string.
            val tcString = TCString.encode(model)
            val stored = deviceStorage.fetchTCFData()
            // A null acString keeps the stored one.
            deviceStorage.saveTCFData(StorageTCF(tcString, disclosedVendorsMap(), acString ?: stored.acString))
            writeIABKeys(tcString)
            // Also hides the CMP display and completes waiting TCFData callbacks.
            publish(EventStatus.USER_ACTION_COMPLETE)
        }
    }

    /**
     * The cmp id override wins over the settings. Restrictions are cleared and rebuilt:
     * NOT_ALLOWED reaches every vendor declaring the purpose for consent or LI, other types reach
     * only vendors listing it as flexible. Example: with purpose 3 as REQUIRE_LI, vendor 10 with
     * flexible [3] gets the restriction, and vendor 11 declaring 3 only for consent does not.
     */
    private fun applySettings(target: TCModel) {
        target.cmpId = cmpIdOverride ?: settings.cmpId
        target.cmpVersion = settings.cmpVersion
        target.isServiceSpecific = settings.isServiceSpecific
        target.publisherCountryCode = settings.publisherCountryCode
        target.purposeOneTreatment = settings.purposeOneTreatment
        val restrictions = target.publisherRestrictions.get()
        restrictions.clear()
        publisherRestrictions().forEach { (purposeId, type) ->
            selectedVendors().filter { vendor ->
                if (type == RestrictionType.NOT_ALLOWED) declaredPurposes(vendor).contains(purposeId)
                else vendor.flexiblePurposes.contains(purposeId)
            }.forEach { restrictions.add(it.id, PurposeRestriction(purposeId, type)) }
        }
    }

    /**
     * getTCString re-enters the lock, which JVM monitors allow. The event status is set before
     * exec so queued listeners see it, and the TCFData snapshot is built last from the updated
     * model.
     */
    private fun publish(eventStatus: EventStatus?) {
        CmpApiModel.cmpId.set(model.cmpId)
        CmpApiModel.cmpVersion.set(model.cmpVersion)
        CmpApiModel.tcfPolicyVersion.set(model.tcfPolicyVersion)
        CmpApiModel.gdprApplies.set(settings.gdprApplies)
        CmpApiModel.tcString.set(getTCString())
        CmpApiModel.tcModel.set(model)
        CmpApiModel.cmpStatus.set(CmpStatus.LOADED)
        if (eventStatus == EventStatus.USER_ACTION_COMPLETE) CmpApiModel.displayStatus.set(DisplayStatus.HIDDEN)
        CmpApiModel.eventStatus.set(eventStatus)
        CmpApiModel.eventQueue.exec()
        tcfDataCompleter.complete(TCFDataMapper(this, model, selectedVendors()).map())
    }

    private fun writeIABKeys(tcString: String) {
        val storage = deviceStorage.defaultKeyValueStorage
        // One character per id from 1 to length: with bits 1 and 3 set and maxId 3 the result is
        // "101".
        fun bits(vector: Vector, length: Int = vector.maxId) = (1..length).joinToString("") { if (vector.has(it)) "1" else "0" }
        storage.put("IABTCF_CmpSdkID", model.cmpId)
        storage.put("IABTCF_CmpSdkVersion", model.cmpVersion)
        storage.put("IABTCF_PolicyVersion", model.tcfPolicyVersion)
        // Boolean settings are written as 1 or 0.
        storage.put("IABTCF_gdprApplies", if (settings.gdprApplies) 1 else 0)
        storage.put("IABTCF_PublisherCC", model.publisherCountryCode)
        storage.put("IABTCF_PurposeOneTreatment", if (model.purposeOneTreatment) 1 else 0)
        storage.put("IABTCF_UseNonStandardTexts", if (model.useNonStandardStacks) 1 else 0)
        storage.put("IABTCF_TCString", tcString)
        storage.put("IABTCF_VendorConsents", bits(model.vendorConsents))
        storage.put("IABTCF_VendorLegitimateInterests", bits(model.vendorLegitimateInterests))
        storage.put("IABTCF_PurposeConsents", bits(model.purposeConsents))
        storage.put("IABTCF_PurposeLegitimateInterests", bits(model.purposeLegitimateInterests))
        storage.put("IABTCF_SpecialFeaturesOptIns", bits(model.specialFeatureOptins))
        storage.put("IABTCF_PublisherConsent", bits(model.publisherConsents))
        storage.put("IABTCF_PublisherLegitimateInterests", bits(model.publisherLegitimateInterests))
        storage.put("IABTCF_PublisherCustomPurposesConsents", bits(model.publisherCustomConsents))
        storage.put("IABTCF_PublisherCustomPurposesLegitimateInterests", bits(model.publisherCustomLegitimateInterests))
        val restrictions = model.publisherRestrictions.get()
        // Old restriction keys are removed first, so a purpose that is no longer restricted leaves
        // no stale key.
        storage.deleteKeys(storage.keys().filter { it.startsWith("IABTCF_PublisherRestrictions") })
        // One key per restricted purpose, with one character per vendor id from 1 to maxVendorId:
        // the restriction type's ordinal, or "_" when none. Example: only vendor 2 restricted on
        // this purpose, with ordinal 1, and maxVendorId 3 gives "_1_".
        restrictions.getAllRestrictions().map { it.purposeId }.distinct().forEach { purposeId ->
            storage.put("IABTCF_PublisherRestrictions$purposeId", (1..restrictions.maxVendorId).joinToString("") { vendorId ->
                restrictions.getRestrictions(vendorId).firstOrNull { it.purposeId == purposeId }?.restrictionType?.ordinal?.toString() ?: "_"
            })
        }
    }

    /**
     * Sets or clears one id, so a decision both grants and withdraws.
     */
    private fun setBit(vector: Vector, id: Int, value: Boolean) = if (value) vector.set(id) else vector.unset(id)

    // region vendor list helpers (used by TCFDataMapper too)

    /** The vendors of the settings' selection (every vendor when none is selected) in the vendor list. */
    fun selectedVendors(): List<Vendor> {
        // Vendors with a deletedDate are left out, and with no vendor list the result is empty.
        val vendors = vendorList?.vendors?.values?.filter { it.deletedDate == null } ?: return emptyList()
        val selected = settings.selectedVendorIds.toSet()
        // An empty selection means every vendor. The result is sorted by id, which fixes the order
        // of vendorsDisclosed, the vendor records and the disclosed map.
        return vendors.filter { selected.isEmpty() || it.id in selected }.sortedBy { it.id }
    }

    fun vendorListOrEmpty(): VendorList = vendorList ?: VendorList()

    /** purpose id -> restriction type, from the changed purposes and the consent-or-pay settings. */
    fun publisherRestrictions(): Map<Int, RestrictionType> {
        // Later writes override earlier ones: consent, then LI, then consent-or-pay, then
        // not-allowed. So a purpose listed in both purposes and notAllowedPurposes ends up
        // NOT_ALLOWED.
        val result = mutableMapOf<Int, RestrictionType>()
        settings.changedPurposes.purposes.forEach { result[it] = RestrictionType.REQUIRE_CONSENT }
        settings.changedPurposes.legIntPurposes.forEach { result[it] = RestrictionType.REQUIRE_LI }
        if (isConsentOrPayEnabled) {
            settings.consentOrPay?.publisherRestrictions?.forEach { (id, code) ->
                val purposeId = id.toIntOrNull() ?: return@forEach
                // A code is read as a RestrictionType ordinal, and out-of-range codes are ignored.
                RestrictionType.values().getOrNull(code)?.let { result[purposeId] = it }
            }
        }
        settings.changedPurposes.notAllowedPurposes.forEach { result[it] = RestrictionType.NOT_ALLOWED }
        return result
    }

    /**
     * A purpose declared for both consent and LI counts once.
     */
    private fun declaredPurposes(vendor: Vendor) = (vendor.purposes + vendor.legIntPurposes).toSet()

    /** The vendor's consent purposes after publisher restrictions. */
    fun consentPurposes(vendor: Vendor): List<Int> = effectivePurposes(vendor, consent = true)

    /** The vendor's legitimate-interest purposes after publisher restrictions. */
    fun legIntPurposes(vendor: Vendor): List<Int> = effectivePurposes(vendor, consent = false)

    /**
     * For each declared purpose: NOT_ALLOWED drops it. A flexible purpose under REQUIRE_CONSENT or
     * REQUIRE_LI moves to that basis, and otherwise the declared basis is kept. Example: purposes
     * [1,2], LI [3], flexible [2,3] and {1: NOT_ALLOWED, 2: REQUIRE_LI, 3: REQUIRE_CONSENT} give
     * consent [3] and LI [2].
     */
    private fun effectivePurposes(vendor: Vendor, consent: Boolean): List<Int> {
        // Recomputed on every call, so restrictions always follow the current settings.
        val restrictions = publisherRestrictions()
        return declaredPurposes(vendor).filter { purposeId ->
            val declaredAsConsent = vendor.purposes.contains(purposeId)
            when (restrictions[purposeId]) {
                RestrictionType.NOT_ALLOWED -> false
                RestrictionType.REQUIRE_CONSENT ->
                    if (vendor.flexiblePurposes.contains(purposeId)) consent else declaredAsConsent == consent
                RestrictionType.REQUIRE_LI ->
                    if (vendor.flexiblePurposes.contains(purposeId)) !consent else declaredAsConsent == consent
                null -> declaredAsConsent == consent
            }
        }.sorted()
    }

    /**
     * Special features count only when not disabled, because specialFeatureIds excludes disabled
     * ones.
     */
    fun hasConsentToggle(vendor: Vendor): Boolean =
        consentPurposes(vendor).isNotEmpty() || vendor.specialFeatures.any { it in specialFeatureIds() }

    /**
     * Union over the selected vendors after restrictions, deduplicated and ascending.
     */
    fun consentPurposeIds(): List<Int> = selectedVendors().flatMap { consentPurposes(it) }.distinct().sorted()

    fun legIntPurposeIds(): List<Int> = selectedVendors().flatMap { legIntPurposes(it) }.distinct().sorted()

    /**
     * Deduplicated before the disabled ones are removed; the result is ascending.
     */
    fun specialFeatureIds(): List<Int> = selectedVendors().flatMap { it.specialFeatures }.distinct()
        .filter { it !in settings.disabledSpecialFeatures }.sorted()

    /**
     * Saved with every decision and compared by getInitialViewOptions to detect changed purposes
     * and added vendors.
     */
    private fun disclosedVendorsMap(): Map<Int, StorageVendor> = selectedVendors().associate {
        it.id to StorageVendor(
            legitimateInterestPurposeIds = legIntPurposes(it),
            consentPurposeIds = consentPurposes(it),
            specialPurposeIds = it.specialPurposes.sorted()
        )
    }

    // endregion
}
