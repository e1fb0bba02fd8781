/*
 * Implements the SDK by wiring storage, settings, location, TCF, additional consent mode, GPP,
 * CCPA and mediation services together. boot builds them in dependency order and decides whether
 * consent must be collected. Decision methods update the in-memory services list, persist it, send
 * it to the backend, run mediation and emit a payload. Session and language changes either rerun
 * boot or reload the settings while keeping decisions. Every read of a lateinit part assumes boot
 * has succeeded, which getInstance checks before handing the instance out.
 */
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.acm.AdditionalConsentModeService
import com.usercentrics.sdk.core.application.buildDeviceStorage
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.lifecycle.ApplicationLifecycleListener
import com.usercentrics.sdk.lifecycle.ConsentsBufferForegroundResumeCallback
import com.usercentrics.sdk.lifecycle.ForegroundResumeListenerProvider
import com.usercentrics.sdk.log.MainLoggerWriter
import com.usercentrics.sdk.log.UsercentricsLoggerImpl
import com.usercentrics.sdk.mediation.ConsentMediator
import com.usercentrics.sdk.mediation.data.ConsentMediationPayload
import com.usercentrics.sdk.mediation.data.TCFConsentPayload
import com.usercentrics.sdk.models.ccpa.CCPAData
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.models.common.UserSessionData
import com.usercentrics.sdk.models.common.UserSessionDataConsent
import com.usercentrics.sdk.models.common.UserSessionDataTCF
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.LegacyConsentHistoryEntry
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUIVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsent
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.predefinedUI.PredefinedUIApplication
import com.usercentrics.sdk.services.api.ConsentsApiImpl
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.api.http.HttpRequestsImpl
import com.usercentrics.sdk.services.ccpa.CCPAService
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorageProvider
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentHistory
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType
import com.usercentrics.sdk.services.deviceStorage.models.StorageService
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.gpp.Gpp
import com.usercentrics.sdk.services.gpp.GppData
import com.usercentrics.sdk.services.gpp.GppInitializer
import com.usercentrics.sdk.services.initialValues.variants.CCPAInitialViewOptions
import com.usercentrics.sdk.services.initialValues.variants.GDPRInitialViewOptions
import com.usercentrics.sdk.services.initialValues.variants.SharedInitialViewOptions
import com.usercentrics.sdk.services.initialValues.variants.TCFStrategyImpl
import com.usercentrics.sdk.services.settings.LoadedSettings
import com.usercentrics.sdk.services.settings.SettingsService
import com.usercentrics.sdk.services.settings.generateControllerId
import com.usercentrics.sdk.services.settings.mapGDPROptions
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.services.tcf.TCFService
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.ui.PredefinedUIHolder
import com.usercentrics.sdk.v2.banner.service.buildPredefinedUIViewData
import com.usercentrics.sdk.v2.consent.data.ConsentStringObject
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.sdk.v2.consent.service.ConsentsServiceImpl
import com.usercentrics.sdk.v2.file.FileStorageResolver
import com.usercentrics.sdk.v2.location.api.LocationApi
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.location.service.ILocationService
import com.usercentrics.sdk.v2.location.service.LocationService
import com.usercentrics.sdk.v2.settings.data.CCPARegion
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.tcf.cmpApi.CmpApiModel
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * The SDK on top of its parts. Initialization, session changes and language changes run on the
 * instance's background thread; the decision methods run on the caller's thread. One lock guards
 * the mutable state; events are emitted after it is released.
 */
internal class UsercentricsSDKImpl(
    private val context: Context?,
    private val options: UsercentricsOptions
) : UsercentricsSDK() {

    /**
     * This lock guards every mutable field below, and it is re-entered, for example when boot's
     * implicit TCF accept-all runs applyDecisions inside it.
     */
    private val lock = Any()
    /**
     * One daemon thread runs boot, clearUserSession and changeLanguage in submission order, so
     * they never overlap, and it does not keep the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "consent-sdk").apply { isDaemon = true } }
    internal val logger = UsercentricsLoggerImpl(options.loggerLevel, MainLoggerWriter())
    internal val http = HttpRequestsImpl(options.timeoutMillis.toInt())
    private val network = NetworkResolver()
    private val jsonParser = JsonParser()
    private val settingsService = SettingsService(http, network)
    /**
     * The mediator is lazy, so its adapters are built only on the first mediate call; a null
     * context gives them a null application context.
     */
    private val mediator by lazy { ConsentMediator(logger, ConsentMediator.defaultAdapters(logger, context?.applicationContext)) }

    /**
     * These are assigned in boot; reading any lateinit field before boot succeeds throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storage: DeviceStorage
    private lateinit var consentsService: ConsentsServiceImpl
    internal lateinit var tcf: TCFService
    private lateinit var acm: AdditionalConsentModeService
    private lateinit var gpp: Gpp
    private lateinit var ccpa: CCPAService
    internal lateinit var loaded: LoadedSettings
    internal lateinit var variant: UsercentricsVariant
    /**
     * This default location is used until boot asks the location service, and again as the
     * fallback when that lookup fails.
     */
    private var location = UsercentricsLocation()
    internal var services: List<LegacyService> = emptyList()
    private var controllerId = ""
    /**
     * This holds the result of boot's initial-view rules; restoreUserSession sets it to false.
     */
    private var shouldCollectConsent = true
    private var resumeListener: ApplicationLifecycleListener? = null

    // The UI factory holder keeps weak references only.
    private var uiApplication: PredefinedUIApplication? = null
    /**
     * This holds a strong reference to the latest holder, so the weak reference in the factory
     * holder stays reachable until tearDown clears it.
     */
    private var uiHolder: PredefinedUIHolder? = null

    /**
     * Boot failures are caught and passed to onDone as a failed Result, never thrown on the worker
     * thread.
     */
    fun start(onDone: (Result<UsercentricsReadyStatus>) -> Unit) = worker.execute { onDone(runCatching { boot() }) }

    /** Runs after the work already queued, then the worker stops taking work. */
    fun tearDown() {
        // The cleanup is queued rather than run now, so a boot still in progress finishes before
        // the listener and UI references are dropped.
        worker.execute {
            synchronized(lock) {
                resumeListener?.tearDown()
                resumeListener = null
                uiApplication = null
                uiHolder = null
            }
        }
        // After shutdown, execute throws RejectedExecutionException, which onWorker turns into a
        // failure callback.
        worker.shutdown()
    }

    private fun boot(): UsercentricsReadyStatus = synchronized(lock) {
        // A repeated boot, as from clearUserSession, drops the previous foreground listener before
        // building a new one.
        resumeListener?.tearDown()
        val provider = KeyValueStorageProvider(context)
        storage = buildDeviceStorage(
            provider.provideDefault(), provider.provideCustom("usercentrics"),
            FileStorageResolver().buildFileStorage(context), logger, jsonParser
        )
        consentsService = ConsentsServiceImpl(ConsentsApiImpl(http, network, jsonParser), storage, logger)
        // A failed location lookup is logged and replaced by a default location, so boot carries
        // on.
        location = try {
            LocationService(LocationApi(logger, http, network, jsonParser)).getLocation()
        } catch (e: Exception) {
            logger.error("The location could not be determined", e)
            UsercentricsLocation()
        }
        val stored = storage.fetchSettings()
        // The stored language, controller id, service decisions and version are reused only when
        // they belong to the same settings id.
        val sameSettings = stored.id == options.settingsId
        // The language comes from the option if it is not blank, else from the stored language for
        // the same settings, else "en"; for example, option "" with stored "de" for the same id
        // gives "de".
        val language = options.defaultLanguage.ifBlank { stored.language.takeIf { sameSettings }.orEmpty() }.ifBlank { "en" }
        // A blank stored id, or one stored for a different settings id, gets a freshly generated
        // controller id.
        controllerId = stored.controllerId.takeIf { sameSettings && it.isNotBlank() } ?: generateControllerId()
        loaded = settingsService.loadSettings(options.settingsId, language, controllerId)
        val storedServices = if (sameSettings) stored.services.associateBy { it.id } else emptyMap()
        // Loaded services take their stored history and status; essential services are forced to
        // true, and a blank stored processor id keeps the loaded one.
        services = loaded.legacy.services.map { service ->
            val saved = storedServices[service.id] ?: return@map service
            service.copy(
                consent = UsercentricsConsent(saved.history.map { it.toConsentHistory() }, saved.status || service.isEssential),
                processorId = saved.processorId.ifBlank { service.processorId }
            )
        }
        // TCF wins over CCPA when both are enabled; with neither enabled, the variant is GDPR.
        variant = when {
            loaded.legacy.isTcfEnabled -> UsercentricsVariant.TCF
            loaded.legacy.isCcpaEnabled -> UsercentricsVariant.CCPA
            else -> UsercentricsVariant.GDPR
        }
        tcf = TCFService(logger, storage, http, network)
        acm = AdditionalConsentModeService(http, network, storage.defaultKeyValueStorage, logger)
        // Only the TCF variant loads the vendor list and the additional consent mode, and its
        // initialization blocks boot until it is done.
        if (variant == UsercentricsVariant.TCF) {
            initializeTCF(language)
            acm.initialize(loaded.data.tcf2, storage.fetchTCFData().acString)
        }
        gpp = Gpp(storage.defaultKeyValueStorage, logger)
        // GPP gets a location service fixed to the location already looked up, so no second lookup
        // happens.
        val knownLocation = location
        val gppInitializer = GppInitializer(gpp, object : ILocationService {
            override fun getLocation() = knownLocation
        }, logger)
        gppInitializer.initialize(loaded.data.ccpa, gppEnabled = variant == UsercentricsVariant.CCPA)
        ccpa = CCPAService(storage, gppInitializer)
        // CCPA gets its settings only when the variant is CCPA and the location is covered;
        // otherwise it is initialized with null.
        ccpa.initialize(loaded.data.ccpa?.takeIf { variant == UsercentricsVariant.CCPA && ccpaApplies(it) })
        // Boot stores the previous version, or an empty one for a new settings id, so
        // versionChangeRequiresReshow stays true on later boots until a decision stores the loaded
        // version through storeSettings' default.
        storeSettings(version = if (sameSettings) stored.version else "")

        val noDecision = storage.lastInteractionTimestamp() == null
        val shared = SharedInitialViewOptions(
            versionChangeRequiresReshow = sameSettings && stored.version.isNotEmpty() && stored.version != loaded.data.version,
            manualResurface = false
        )
        // Each variant has its own rule for whether the banner must be shown, and TCF may instead
        // accept all implicitly and report false.
        shouldCollectConsent = when (variant) {
            UsercentricsVariant.TCF -> collectTCF(shared, noDecision)
            UsercentricsVariant.CCPA -> collectCCPA(CCPAInitialViewOptions(loaded.data.ccpa, sharedInitialViewOptions = shared), noDecision)
            UsercentricsVariant.GDPR -> collectGDPR(
                GDPRInitialViewOptions(mapGDPROptions(loaded.data), location.countryCode.uppercase() in EU_COUNTRIES, shared), noDecision
            )
        }
        // Mediation runs with the decisions as booted, including any implicit TCF acceptance made
        // just above.
        mediate()
        // The listener lives until tearDown or the next boot, and both tear it down first.
        resumeListener = ForegroundResumeListenerProvider()
            .provide(context?.applicationContext, ConsentsBufferForegroundResumeCallback(consentsService))
            .also { it.setup() }
        consentsService.processConsentsBuffer()
        readyStatus()
    }

    private fun initializeTCF(language: String) {
        // A TCF variant without TCF settings fails the boot.
        val tcf2 = loaded.data.tcf2 ?: throw UsercentricsException("The TCF settings are missing")
        // tcf.initialize reports through callbacks, so a latch turns it into a blocking call on
        // the worker thread.
        val done = CountDownLatch(1)
        var failure: Throwable? = null
        tcf.initialize(tcf2, language, { done.countDown() }, {
            failure = it
            done.countDown()
        })
        // The wait is twice the network timeout, for example 20 seconds with the default 10_000
        // ms, before boot fails.
        if (!done.await(options.timeoutMillis * 2, TimeUnit.MILLISECONDS)) throw UsercentricsException("The TCF vendor list did not load in time")
        // The latch's countDown and await pair makes the failure written in the callback visible
        // here.
        failure?.let { throw UsercentricsException("The TCF vendor list could not be loaded", it) }
    }

    private fun collectTCF(shared: SharedInitialViewOptions, noDecision: Boolean): Boolean {
        val strategy = TCFStrategyImpl(logger, storage)
        // Implicit acceptance happens only when there is no decision yet and the strategy allows
        // it for the current gdprApplies value; the banner is then not shown.
        if (noDecision && strategy.shouldAcceptAllImplicitlyOnInit(tcf.gdprApplies)) {
            acceptAllForTCF(TCFDecisionUILayer.FIRST_LAYER, UsercentricsConsentType.IMPLICIT)
            return false
        }
        return strategy.getInitialView(tcf.getInitialViewOptions(shared, noDecision)) == InitialView.FIRST_LAYER
    }

    private fun collectCCPA(options: CCPAInitialViewOptions, noDecision: Boolean): Boolean {
        // Without CCPA settings, the banner is never shown.
        val settings = options.ccpaOptions ?: return false
        val applies = ccpaApplies(settings)
        // Reshow when the last interaction is older than reshowAfterDays; for example, 365 days
        // configured and 400 days elapsed gives true, and no timestamp gives false.
        val reshow = storage.lastInteractionTimestamp()?.let {
            System.currentTimeMillis() - it > TimeUnit.DAYS.toMillis(settings.reshowAfterDays.toLong())
        } ?: false
        val shared = options.sharedInitialViewOptions
        // All conditions must hold: CCPA applies here, the settings show on page load, and at
        // least one reason to show exists.
        return applies && settings.showOnPageLoad &&
            (noDecision || reshow || shared.versionChangeRequiresReshow || shared.manualResurface)
    }

    /**
     * US users are covered for region US, otherwise only California; for example, regionCode
     * "us-ca" becomes "US-CA" and then "CA".
     */
    private fun ccpaApplies(settings: CCPASettings) = location.isInUS &&
        (settings.region == CCPARegion.US || location.regionCode.uppercase().removePrefix("US-") == "CA")

    private fun collectGDPR(options: GDPRInitialViewOptions, noDecision: Boolean): Boolean {
        // With EU-only display enabled, users outside the EU never see the banner, whatever their
        // decision state.
        if (options.gdprOptions?.displayCmpOnlyToEUUsers == true && !options.isInEU) return false
        val shared = options.sharedInitialViewOptions
        return noDecision || shared.versionChangeRequiresReshow || shared.manualResurface
    }

    /**
     * The status is built from the current fields, so it must run after shouldCollectConsent and
     * services are final.
     */
    private fun readyStatus() = UsercentricsReadyStatus(shouldCollectConsent, services.map { it.mapConsent() }, null, location)

    /**
     * Persists the controller id, settings id, language and each service's history, processor id
     * and status; the version defaults to the loaded settings version.
     */
    private fun storeSettings(version: String = loaded.data.version) = storage.saveSettings(
        StorageSettings(
            controllerId = controllerId,
            id = options.settingsId,
            language = loaded.data.language,
            services = services.map { service ->
                StorageService(
                    history = service.consent.history.map { StorageConsentHistory.fromConsentHistory(it) },
                    id = service.id,
                    processorId = service.processorId,
                    status = service.consent.status
                )
            },
            version = version
        )
    )

    // region decisions

    /**
     * Sets the services' consents (essential ones stay on), stores them, sends them to the backend,
     * runs mediation and emits the consent update.
     */
    private fun applyDecisions(
        action: UsercentricsConsentAction,
        type: UsercentricsConsentType,
        decide: (LegacyService) -> Boolean?
    ): List<UsercentricsServiceConsent> {
        // Everything from updating services to building the payload happens under one lock, so
        // concurrent decisions cannot interleave their history entries or saved state.
        val payload = synchronized(lock) {
            // One timestamp serves every history entry and the backend request of this decision.
            val now = System.currentTimeMillis()
            val changed = mutableListOf<LegacyService>()
            services = services.map { service ->
                val status = (decide(service) ?: return@map service) || service.isEssential
                val entry = LegacyConsentHistoryEntry(action, status, type, loaded.data.language, now)
                service.copy(consent = UsercentricsConsent(service.consent.history + entry, status)).also { changed += it }
            }
            storeSettings()
            // The strings are read after the callers' TCF and ACM updates, which run before
            // applyDecisions; empty strings are left out of the backend request.
            val tcString = if (variant == UsercentricsVariant.TCF) tcf.getTCString() else ""
            val acString = acm.getAcString()
            consentsService.saveConsents(
                SaveConsentsData(
                    DataTransferObject.create(loaded.data, controllerId, changed, action, type, now),
                    tcString.takeIf { it.isNotEmpty() }?.let { ConsentStringObject(it, storage.fetchTCFData().vendorsDisclosedMap) },
                    acString.takeIf { it.isNotEmpty() }
                )
            )
            // Mediation runs inside the lock with the new statuses, before the event is emitted.
            mediate()
            currentPayload()
        }
        UsercentricsEvent.updatedConsentEvent.emit(payload)
        return payload.consents
    }

    private fun mediate() {
        // Only purposes and vendors whose consent == true are passed; null and false are both left
        // out.
        val tcfPayload = if (variant == UsercentricsVariant.TCF) tcf.getTCFData().let { data ->
            TCFConsentPayload(
                data.tcString,
                data.purposes.filter { it.consent == true }.map { it.id },
                data.vendors.filter { it.consent == true }.map { it.id }
            )
        } else null
        // Each service id maps to its current status, and the CCPA flag is null outside the CCPA
        // variant.
        mediator.mediate(
            ConsentMediationPayload(
                dps = services.associate { it.id to it.consent.status },
                tcf = tcfPayload,
                ccpaOptedOut = if (variant == UsercentricsVariant.CCPA) ccpa.isOptedOut() else null,
                variant = variant
            )
        )
    }

    override fun acceptAll(consentType: UsercentricsConsentType) =
        applyDecisions(UsercentricsConsentAction.ACCEPT_ALL_SERVICES, consentType) { true }

    override fun denyAll(consentType: UsercentricsConsentType) =
        applyDecisions(UsercentricsConsentAction.DENY_ALL_SERVICES, consentType) { false }

    override fun saveDecisions(decisions: List<UserDecision>, consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> {
        // A duplicate service id keeps its last decision, because associate keeps the last value.
        val byId = decisions.associate { it.serviceId to it.consent }
        // Services missing from decisions give null and stay as they are.
        return applyDecisions(UsercentricsConsentAction.UPDATE_SERVICES, consentType) { byId[it.id] }
    }

    override fun acceptAllForTCF(decisionUILayer: TCFDecisionUILayer, consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> {
        // TCF and ACM choices are saved first, in a separate lock section, so the TC and AC
        // strings that acceptAll sends already include them.
        synchronized(lock) { tcf.acceptAllDisclosed(decisionUILayer, acm.acceptAll()) }
        return acceptAll(consentType)
    }

    override fun denyAllForTCF(
        decisionUILayer: TCFDecisionUILayer,
        consentType: UsercentricsConsentType,
        unsavedPurposeLIDecisions: Map<Int, Boolean>?,
        unsavedVendorLIDecisions: Map<Int, Boolean>?
    ): List<UsercentricsServiceConsent> {
        synchronized(lock) {
            // This follows the same order as acceptAllForTCF: the TCF and ACM denial first, then
            // all services are denied.
            tcf.denyAllDisclosed(decisionUILayer, unsavedPurposeLIDecisions, unsavedVendorLIDecisions, acm.denyAll())
        }
        return denyAll(consentType)
    }

    override fun saveDecisionsForTCF(
        tcfDecisions: TCFUserDecisions,
        fromLayer: TCFDecisionUILayer,
        serviceDecisions: List<UserDecision>,
        consentType: UsercentricsConsentType
    ): List<UsercentricsServiceConsent> {
        // The ad tech provider choices go to ACM, and its result is passed into the TCF update.
        synchronized(lock) { tcf.updateChoices(fromLayer, tcfDecisions, acm.saveDecisions(tcfDecisions.adTechProviders)) }
        return saveDecisions(serviceDecisions, consentType)
    }

    override fun saveOptOutForCCPA(isOptedOut: Boolean, consentType: UsercentricsConsentType): List<UsercentricsServiceConsent> {
        synchronized(lock) { ccpa.saveOptOutForCCPA(isOptedOut) }
        // The opt-out is saved to CCPA first, then mirrored onto all services, with essential
        // services still staying true.
        return if (isOptedOut) denyAll(consentType) else acceptAll(consentType)
    }

    // endregion

    // region sessions and language

    override fun restoreUserSession(
        controllerId: String,
        onSuccess: (UsercentricsReadyStatus) -> Unit,
        onFailure: (UsercentricsError) -> Unit
    ) {
        // Both outcomes go through postToMain, so onSuccess and onFailure run on the main looper.
        consentsService.getRemoteUserConsents(controllerId, { history ->
            val result = runCatching {
                // associateBy keeps the last entry per template id, so when one service has two
                // entries, the later one in the list wins.
                val latest = history.associateBy { it.templateId }
                // An empty history fails the restore and leaves all state untouched.
                if (latest.isEmpty()) throw UsercentricsException("No session was found for the controller id $controllerId")
                val payload = synchronized(lock) {
                    services = services.map { service ->
                        val remote = latest[service.id] ?: return@map service
                        // Unknown action or updatedBy texts fall back to UPDATE_SERVICES and
                        // EXPLICIT; the remote timestamp is in seconds, so 12 becomes 12000 ms.
                        val entry = LegacyConsentHistoryEntry(
                            action = UsercentricsConsentAction.values().firstOrNull { it.text == remote.action }
                                ?: UsercentricsConsentAction.UPDATE_SERVICES,
                            status = remote.status,
                            type = UsercentricsConsentType.values().firstOrNull { it.text == remote.updatedBy }
                                ?: UsercentricsConsentType.EXPLICIT,
                            language = loaded.data.language,
                            timestampInMillis = TimeUnit.SECONDS.toMillis(remote.timestampInSeconds.toLong())
                        )
                        // Remote entries are appended to the local history, and essential services
                        // stay true.
                        service.copy(consent = UsercentricsConsent(service.consent.history + entry, remote.status || service.isEssential))
                    }
                    // The restored id replaces the local one and is stored, so later boots with
                    // the same settings id reuse it.
                    this.controllerId = controllerId
                    shouldCollectConsent = false
                    storeSettings()
                    currentPayload() to readyStatus()
                }
                // The event is emitted on the thread that delivered the remote history, before
                // onSuccess is posted to the main looper.
                UsercentricsEvent.updatedConsentEvent.emit(payload.first)
                payload.second
            }
            postToMain { result.fold(onSuccess) { onFailure(it.toUsercentricsError()) } }
        }, { postToMain { onFailure(UsercentricsError(it)) } })
    }

    override fun clearUserSession(onSuccess: (UsercentricsReadyStatus) -> Unit, onError: (UsercentricsError) -> Unit) =
        onWorker(onSuccess, onError) {
            // CmpApiModel is reset before boot, which re-enters the lock already held here,
            // rebuilds everything and returns the ready status passed to onSuccess.
            synchronized(lock) {
                resetPersistedStorage(context)
                CmpApiModel.reset()
                boot()
            }
        }

    override fun changeLanguage(lang: String, onSuccess: () -> Unit, onFailure: (UsercentricsError) -> Unit) =
        onWorker({ _: Unit -> onSuccess() }, onFailure) { switchLanguage(lang) }

    /** Reloads the settings in [language]; the services keep their decisions. Blocking. */
    internal fun switchLanguage(language: String) {
        val id = synchronized(lock) {
            // An unavailable language fails before any network call; the current language returns
            // early and still counts as success.
            if (language !in loaded.data.languagesAvailable) {
                throw UsercentricsException("The language '$language' is not available for these settings")
            }
            if (language == loaded.data.language) return
            controllerId
        }
        // The blocking load runs outside the lock, so decision methods are not held up by the
        // network in the meantime.
        val reloaded = settingsService.loadSettings(options.settingsId, language, id)
        synchronized(lock) {
            // The services keep their decisions, including those made while loading.
            val byId = services.associateBy { it.id }
            loaded = reloaded
            // Services are matched by id: a service dropped from the reloaded settings loses its
            // decision, and a new one starts with its loaded consent.
            services = reloaded.legacy.services.map { service ->
                byId[service.id]?.let { service.copy(consent = it.consent, processorId = it.processorId) } ?: service
            }
            if (variant == UsercentricsVariant.TCF) tcf.changeLanguage(language)
            // The stored version is kept, so a language change does not clear a pending
            // version-change reshow.
            storeSettings(storage.fetchSettings().version)
        }
    }

    /**
     * Runs the task on the worker and posts its outcome to the main looper, turning any exception
     * into an SDK error.
     */
    private fun <T> onWorker(onSuccess: (T) -> Unit, onFailure: (UsercentricsError) -> Unit, task: () -> T) {
        try {
            worker.execute {
                val result = runCatching(task)
                postToMain { result.fold(onSuccess) { onFailure(it.toUsercentricsError()) } }
            }
        } catch (e: RejectedExecutionException) {
            // A rejected task means tearDown has already shut the worker down.
            postToMain { onFailure(UsercentricsException("This SDK instance was replaced by a newer initialization", e).toUsercentricsError()) }
        }
    }

    /**
     * The TC string is read only for TCF; the USP and AC strings are always included.
     */
    private fun currentPayload() = UpdatedConsentPayload(
        services.map { it.mapConsent() },
        controllerId,
        if (variant == UsercentricsVariant.TCF) tcf.getTCString() else "",
        ccpa.getUSPData().uspString,
        acm.getAcString()
    )

    // endregion

    // region data

    override fun getControllerId(): String = synchronized(lock) { controllerId }

    override fun getConsents(): List<UsercentricsServiceConsent> = synchronized(lock) { services.map { it.mapConsent() } }

    /**
     * Services and categories come from the loaded settings rather than the in-memory consent
     * state, and null categories become an empty list.
     */
    override fun getCMPData(): UsercentricsCMPData = synchronized(lock) {
        UsercentricsCMPData(
            settings = loaded.data,
            services = loaded.data.services,
            categories = loaded.data.categories.orEmpty(),
            activeVariant = variant,
            userLocation = location,
            legalBasis = loaded.translations
        )
    }

    override fun getUserSessionData(): String = synchronized(lock) {
        // Services without any history are left out; each entry carries the type and time of the
        // service's last history entry.
        val consents = services.mapNotNull { service ->
            val last = service.consent.history.lastOrNull() ?: return@mapNotNull null
            UserSessionDataConsent(service.consent.status, service.id, StorageConsentType.fromConsentType(last.type), last.timestampInMillis)
        }
        val tcfData = if (variant == UsercentricsVariant.TCF) {
            val stored = storage.fetchTCFData()
            // Disclosed vendor ids are sorted, so the JSON does not depend on the stored map's
            // order.
            UserSessionDataTCF(tcf.getTCString(), stored.vendorsDisclosedMap.keys.sorted(), acm.getAcString())
        } else null
        json.encodeToString(UserSessionData.serializer(), UserSessionData(consents, controllerId, loaded.data.language, tcfData))
    }

    override fun getUSPData(): CCPAData = synchronized(lock) { ccpa.getUSPData() }

    override fun getTCFData(callback: (TCFData) -> Unit) {
        // Only the service and the flag are read under the lock, so the asynchronous TCF callback
        // runs without it.
        val (service, active) = synchronized(lock) { tcf to (variant == UsercentricsVariant.TCF) }
        // Outside TCF, the callback runs at once on the caller's thread.
        if (active) service.getTCFData(callback) else callback(service.getTCFData())
    }

    override fun getAdditionalConsentModeData(): AdditionalConsentModeData = synchronized(lock) { acm.getData() }

    override fun getGPPData(): GppData = synchronized(lock) { gpp.getGppData() }

    override fun getGPPString(): String? = synchronized(lock) { gpp.getGppString() }

    override fun setGPPConsent(sectionName: String, fieldName: String, fieldValue: Any) {
        val saved = synchronized(lock) { gpp.setGppConsent(sectionName, fieldName, fieldValue) }
        // A false result is only logged, and the caller gets no error.
        if (!saved) logger.warning("GPP: $sectionName.$fieldName was not set to $fieldValue")
    }

    override fun track(event: UsercentricsAnalyticsEventType) {
        logger.debug("Analytics event: ${event.name}")
        // For example, event E with settings id "abc" and variant "A B" gives
        // event=E&settingsId=abc&abVariant=A+B; without a variant, that pair is dropped.
        val query = listOfNotNull("event" to event.name, "settingsId" to options.settingsId, getABTestingVariant()?.let { "abVariant" to it })
            .joinToString("&") { (name, value) -> "$name=${URLEncoder.encode(value, "UTF-8")}" }
        // Success is ignored and failures are only logged.
        http.get("${network.analyticsUrl()}?$query", null, {}, { logger.error("The analytics event could not be sent", it) })
    }

    override fun setCMPId(id: Int) = synchronized(lock) { tcf.setCmpId(id) }

    override fun setABTestingVariant(variantName: String) = synchronized(lock) { storage.setABTestingVariant(variantName) }

    override fun getABTestingVariant(): String? = synchronized(lock) { storage.getABTestingVariant() }

    override fun getUIFactoryHolder(context: Context, variant: PredefinedUIVariant): PredefinedUIFactoryHolder = synchronized(lock) {
        // The application object is created once and reused, while the holder is rebuilt on every
        // call so its view data reflects current consents.
        val application = uiApplication ?: SDKPredefinedUIApplication(this).also { uiApplication = it }
        val holder = PredefinedUIHolder(buildViewData(), SDKConsentManager(this), SDKViewHandlers(this))
        // cookieLabels reads from this latest holder.
        uiHolder = holder
        if (this.variant == UsercentricsVariant.TCF) tcf.onCmpUIShown()
        PredefinedUIFactoryHolder(WeakReference(application), WeakReference(holder))
    }

    /**
     * This is null until a UI holder has been built.
     */
    internal fun cookieLabels() = synchronized(lock) { uiHolder?.data?.settings?.internationalizationLabels?.cookieInformation }

    internal fun buildViewData() = synchronized(lock) {
        val byId = services.associateBy { it.id }
        // Categories get the current in-memory services by id, so their consents match the
        // services list; unknown ids keep the category's own copy.
        val categories = loaded.legacy.categories.map { category -> category.copy(services = category.services.map { byId[it.id] ?: it }) }
        // TCF data, gdprApplies and the CCPA opt-out are passed as lambdas, so they are read
        // whenever the view-data builder calls them.
        buildPredefinedUIViewData(
            variant, loaded.legacy, controllerId, categories, services,
            { tcf.getTCFData() }, { tcf.gdprApplies }, { ccpa.isOptedOut() }
        ) ?: throw IllegalStateException("The settings hold no UI settings for the variant $variant")
    }

    // endregion

    private companion object {
        // EU and EEA countries, where the GDPR applies.
        val EU_COUNTRIES = (
            "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO"
            ).split(' ').toSet()
    }
}
